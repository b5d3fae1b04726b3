/*
 * Shows one row per bargain event, each with the user's avatar and name, a line built from the
 * event rule's day count and the event's bargain count. Rows are inflated once and then reused:
 * the view holder is stored in the row's tag, so later binds only reset the texts, image and
 * background.
 */
package net.zennoria.artedu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import net.zennoria.artedu.R;
import net.zennoria.artedu.model.response.LessonSalesBargainEvent;

public class BargainRecordAdapter2 extends BaseListAdapter<LessonSalesBargainEvent> {
    public BargainRecordAdapter2(Context context) {
        super(context);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        // The holder caches the row's child views so findViewById runs only when a row is first
        // inflated.
        BargainRecordHolder holder = null;
        if(convertView == null){
            holder = new BargainRecordHolder();
            convertView = View.inflate(context, R.layout.item_bargain_record_list, null);
            holder.layout = convertView.findViewById(R.id.ly_all_view);
            holder.headerView = convertView.findViewById(R.id.iv_header);
            holder.nameView = convertView.findViewById(R.id.tv_name);
            holder.contentView = convertView.findViewById(R.id.tv_content);
            holder.peopleCountView = convertView.findViewById(R.id.tv_people_num);
            holder.extraPeopleCountView = convertView.findViewById(R.id.tv_people_num);
            convertView.setTag(holder);
        }else{
            holder = (BargainRecordHolder) convertView.getTag();
        }
        // The item must have a non-null user and ruleEntity, since both are read without a check.
        LessonSalesBargainEvent item = getItem(position);
        holder.headerView.setImageURI(item.user.headerPhoto);
        holder.nameView.setText(item.user.name);
        holder.contentView.setText("0元观看"+item.ruleEntity.days+"天");
        holder.peopleCountView.setText("砍"+item.bargainCount+"刀");

        // First and last rows get rounded backgrounds
        if (position==0){
            holder.layout.setBackground(context.getResources().getDrawable(R.drawable.bg_yuanjiao_vote_list_top));
        }else if (position==getItems().size()-1){
            holder.layout.setBackground(context.getResources().getDrawable(R.drawable.bg_yuanjiao_vote_list_botton));
        }else{
            holder.layout.setBackgroundColor(context.getResources().getColor(R.color.color_search_bg));
        }

        return convertView;
    }

    class BargainRecordHolder{
        public LinearLayout layout;
        public SimpleDraweeView headerView;
        public TextView nameView;
        public TextView contentView;
        public TextView peopleCountView;
        public TextView extraPeopleCountView;
    }
}
