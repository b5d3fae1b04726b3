/*
 * Fills a grid of subtypes as toggleable radio-style items: selected items show a green name and
 * the selected icon, others the category colour and the unselected icon. The selected flag lives
 * on each LessonLiveType, and a tap flips it and redraws the grid, so several subtypes can be
 * selected at once and the choice survives rebinding.
 */
package net.zennoria.artedu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.zennoria.artedu.R;
import net.zennoria.artedu.model.response.LessonLiveType;

public class LessonSubTypeAdapter extends BaseListAdapter<LessonLiveType> {
    /**
     * The parent type, passed in with the items by setDataWithSelected.
     */
    LessonLiveType selectedType;

    public LessonSubTypeAdapter(Context context) {
        super(context);
    }

    /**
     * Replaces the items through the base class, then records the parent type; LessonTypeAdapter
     * calls notifyDataSetChanged right after this.
     */
    public void setDataWithSelected(List<LessonLiveType> datas, LessonLiveType selectedType) {
        super.setItems(datas);
        this.selectedType = selectedType;
    }

    @Override
    public View bindView(final int position, View convertView, ViewGroup parent) {
        SubTypeHolder holder = null;
        if (convertView == null) {
            holder = new SubTypeHolder();
            convertView = View.inflate(context, R.layout.item_lesson_sub_type, null);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
            holder.iconImage = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.container = (LinearLayout) convertView.findViewById(R.id.ll);
            convertView.setTag(holder);
        } else {
            holder = (SubTypeHolder) convertView.getTag();
        }
        final LessonLiveType subType = getItem(position);
        if (subType.isSelect) {
            holder.nameText.setText(subType.name);
            holder.nameText.setTextColor(context.getResources().getColor(R.color.green));
            holder.iconImage.setImageResource(R.drawable.radio_s);
        } else {
            holder.nameText.setText(subType.name);
            holder.nameText.setTextColor(context.getResources().getColor(R.color.color_cate_text));
            holder.iconImage.setImageResource(R.drawable.radio_n);
        }
        // The listener is replaced on each bind so it toggles the subtype now bound here;
        // notifyDataSetChanged reruns bindView to repaint the colour and icon.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                subType.isSelect = !subType.isSelect;
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    class SubTypeHolder {
        public TextView nameText;
        public ImageView iconImage;
        public LinearLayout container;
    }

}
