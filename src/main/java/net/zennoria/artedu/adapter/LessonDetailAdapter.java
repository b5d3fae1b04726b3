/*
 * Adapts a list of LessonLiveClassEntity items into rows with a title, price, advance duration, a
 * time line and an operation icon. The live status picks which timestamp is shown and how it is
 * labelled, which icon appears, and whether name and time use the active or the greyed colour. For
 * statuses 1 and 2, recordStatus refines the icon choice. setEntities swaps the backing list and
 * refreshes the rows.
 */
package net.zennoria.artedu.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.List;

import net.zennoria.artedu.R;
import net.zennoria.artedu.model.response.LessonLiveClassEntity;
import net.zennoria.artedu.util.DensityUtils;

public class LessonDetailAdapter extends BaseAdapter {
    private Context                    context;
    private List<LessonLiveClassEntity> entities;
    /**
     * Shared by all rows; the pattern gives month, day and 24-hour time, so a lesson at 14:05 on 7
     * March reads 03月07日 14:05.
     */
    private SimpleDateFormat dateFormat;

    public LessonDetailAdapter(Context context, List<LessonLiveClassEntity> entities) {
        this.context  = context;
        this.entities = entities;
        dateFormat = new SimpleDateFormat("MM月dd日 HH:mm");
    }

    /**
     * Stores the given list reference and redraws; passing null shows an empty list because
     * getCount treats null as zero rows.
     */
    public void setEntities(List<LessonLiveClassEntity> entities) {
        this.entities = entities;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return entities == null ? 0 : entities.size();
    }

    @Override
    public Object getItem(int position) {
        return entities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids are not stable across setEntities calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LessonDetailViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_list_lesson_detail, null);
            holder = new LessonDetailViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.item_lesson_detail_name);
            holder.timeView = (TextView) convertView.findViewById(R.id.item_lesson_detail_time);
            holder.priceView = (TextView) convertView.findViewById(R.id.item_lesson_detail_price);
            holder.durationView = (TextView) convertView.findViewById(R.id.item_lesson_detail_duration);
            holder.operView = (ImageView) convertView.findViewById(R.id.item_lesson_detail_oper);
            holder.abnormalView = (TextView) convertView.findViewById(R.id.tv_abnormal);

            convertView.setTag(holder);

            // The time icon is sized once per inflated row to a 9dp square; setCompoundDrawables
            // uses the bounds already set on the drawable, so setBounds must come first.
            int width = DensityUtils.dpToPx(context, 9.0F);
            int height = width;
            Drawable drawable = context.getResources().getDrawable(R.drawable.icon_time);
            drawable.setBounds(0,0, width,height);
            holder.timeView.setCompoundDrawables(drawable,null,null,null);
        } else {
            holder = (LessonDetailViewHolder) convertView.getTag();
        }
        LessonLiveClassEntity entity = entities.get(position);
        holder.nameView.setText(entity.title);
        // freeType 0 shows free, and 1 shows the price with a yuan suffix, e.g. 30 gives 30元.
        switch (entity.freeType) {
            case 0:
                holder.priceView.setText("免费");
                break;
            case 1:
                holder.priceView.setText(entity.price+"元");
                break;
        }

        holder.durationView.setText(entity.advanceDuration + "分种");

        // Status 1 shows advanceTime as the preview time, 2 shows liveBeginTime as the start time,
        // and any other status shows liveEndTime as the end time; the chosen field must be
        // non-null for format.
        switch (entity.liveStatus) {
            case 1:
                holder.timeView.setText("预告时间："+dateFormat.format(entity.advanceTime));
                break;
            case 2:
                holder.timeView.setText("开始时间："+dateFormat.format(entity.liveBeginTime));
                break;
            default:
                holder.timeView.setText("结束时间："+dateFormat.format(entity.liveEndTime));
                break;
        }

        switch (entity.liveStatus) {
            case 1:
            case 2:
                // recordStatus is boxed, so the null check comes first; a value of 2, 3 or 4 shows
                // the record view icon, and anything else shows the live icon.
                if (entity.recordStatus != null && (entity.recordStatus == 2 || entity.recordStatus == 3
                        || entity.recordStatus == 4))
                    holder.operView.setImageResource(R.drawable.icon_lesson_record_view);
                else
                    holder.operView.setImageResource(R.drawable.icon_lesson_detail_zhibo);
                break;
            case 3:
            case 4:
                holder.operView.setImageResource(R.drawable.icon_lesson_detail_huifang);
                break;
            // Status 5 hides the abnormal label and shows the error icon; unknown statuses clear
            // both the icon and its click listener.
            case 5:
                holder.abnormalView.setVisibility(View.GONE);
                holder.operView.setImageResource(R.drawable.icon_lesson_error);
                break;
            default:
                holder.operView.setImageBitmap(null);
                holder.operView.setOnClickListener(null);
        }

        // Only status 1 keeps the active colour; both branches set the colour so a recycled row
        // never inherits the previous item's.
        if(entity.liveStatus != 1) {
            holder.nameView.setTextColor(context.getResources().getColor(R.color.color_search_text));
            holder.timeView.setTextColor(context.getResources().getColor(R.color.color_search_text));
        } else {
            holder.nameView.setTextColor(context.getResources().getColor(R.color.color_cate_text));
            holder.timeView.setTextColor(context.getResources().getColor(R.color.color_cate_text));
        }

        return convertView;
    }

    class LessonDetailViewHolder {
        TextView nameView;
        TextView timeView;
        TextView priceView;
        TextView durationView;
        ImageView operView;
        TextView abnormalView;
    }
}
