/*
 * Shows a single-choice list of lessons, each row a title and a checkbox mirroring the entity's
 * isTrue flag. Tapping a row marks that lesson alone as selected in the shared item list, then
 * calls back into the hosting BargainRecordSelectLessonActivity.
 */
package net.zennoria.artedu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import net.zennoria.artedu.R;
import net.zennoria.artedu.model.response.LessonLiveClassEntity;
import net.zennoria.artedu.ui.bargain.BargainRecordSelectLessonActivity;

public class BargainSelectLessonAdapter extends BaseListAdapter<LessonLiveClassEntity> {
    public BargainSelectLessonAdapter(Context context) {
        super(context);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        SelectLessonHolder holder = null;
        if (convertView == null) {
            holder = new SelectLessonHolder();
            convertView = View.inflate(context, R.layout.item_bargain_record_select_lesson, null);
            holder.titleText = (TextView) convertView.findViewById(R.id.tv_content);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_button);
            convertView.setTag(holder);
        } else {
            holder = (SelectLessonHolder) convertView.getTag();
        }
        final LessonLiveClassEntity classEntity = getItem(position);
        holder.titleText.setText(classEntity.title);
        // The checkbox ignores taps, so the row's own listener is the only way to change the
        // selection.
        holder.checkBox.setClickable(false);
        holder.checkBox.setChecked(classEntity.isTrue);
        // The context must be a BargainRecordSelectLessonActivity, since the click casts it to
        // one.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every item is rewritten, so only entities whose id matches the tapped one end up
                // true and all others false.
                for (int i = 0; i < getItems().size(); i++) {
                    LessonLiveClassEntity entity = getItems().get(i);
                    if (entity.id != classEntity.id) {
                        entity.isTrue = false;
                    } else {
                        entity.isTrue = true;
                    }
                }
                ((BargainRecordSelectLessonActivity)context).returnSelectedClass();
            }
        });
        return convertView;
    }

    class SelectLessonHolder {
        public TextView titleText;
        public CheckBox checkBox;
    }
}
