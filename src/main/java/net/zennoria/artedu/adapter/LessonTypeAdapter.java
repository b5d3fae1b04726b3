/*
 * Lists top-level lesson types, each row a title over an expandable grid of its subtypes. Each
 * inflated row owns one LessonSubTypeAdapter kept in its holder, and a recycled row swaps that
 * adapter's data for the current type instead of building a new adapter.
 */
package net.zennoria.artedu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.zennoria.artedu.R;
import net.zennoria.artedu.model.response.LessonLiveType;
import net.zennoria.artedu.view.ExpandableGridView;

public class LessonTypeAdapter extends BaseListAdapter<LessonLiveType> {
    public LessonTypeAdapter(Context context, List<LessonLiveType> types) {
        super(context);

        // Items are loaded once here from the list given to the constructor.
        this.addAll(types);

    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        LessonTypeHolder holder = null;
        if (convertView == null) {
            holder = new LessonTypeHolder();
            convertView = View.inflate(context, R.layout.item_lesson_type, null);
            holder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
            holder.gridView = (ExpandableGridView) convertView.findViewById(R.id.gridView);
            // The nested adapter is created only along with a new row view; later binds reuse it
            // through the holder.
            LessonSubTypeAdapter adapter = new LessonSubTypeAdapter(context);
            holder.adapter = adapter;
            holder.gridView.setAdapter(adapter);
            convertView.setTag(holder);
        } else {
            holder = (LessonTypeHolder) convertView.getTag();
        }
        LessonLiveType t = getItem(position);
        holder.titleText.setText(t.name);
        List<LessonLiveType> subTypes = t.lessonLiveSubTypes;
        // When a type has no subtypes, the grid is emptied.
        if (subTypes != null) {
            // The parent type is handed in with its subtypes, and notifyDataSetChanged redraws the
            // nested grid for the new data.
            holder.adapter.setDataWithSelected(subTypes, t);
            holder.adapter.notifyDataSetChanged();
        } else {
            holder.adapter.setDataWithSelected(new ArrayList<LessonLiveType>(), t);
            holder.adapter.notifyDataSetChanged();
        }
        return convertView;
    }

    class LessonTypeHolder {
        public TextView titleText;
        public ExpandableGridView gridView;
        public LessonSubTypeAdapter adapter;
    }
}
