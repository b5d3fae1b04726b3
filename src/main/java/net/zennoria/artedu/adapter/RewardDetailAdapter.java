/*
 * Binds scholarship commission orders (LessonSalesScholarOrder) into item_lesson_reward_detail
 * rows, styling each row by its numeric status. Title color and type visibility are reset before
 * the status switch and the price text is written after it, so every branch starts from the same
 * base and a recycled row carries nothing over from its previous item.
 */
package net.zennoria.artedu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.zennoria.artedu.R;
import net.zennoria.artedu.model.response.LessonSalesScholarOrder;
import net.zennoria.artedu.util.DateUtils;

public class RewardDetailAdapter extends BaseListAdapter<LessonSalesScholarOrder> {
    public RewardDetailAdapter(Context context) {
        super(context);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        RewardDetailHolder holder;
        if (convertView == null) {
            holder = new RewardDetailHolder();
            convertView = View.inflate(context, R.layout.item_lesson_reward_detail, null);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.type = (TextView) convertView.findViewById(R.id.tv_type);
            holder.time = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        } else {
            holder = (RewardDetailHolder) convertView.getTag();
        }

        LessonSalesScholarOrder orderEntity = getItem(position);

        // Reads the title through lessonLiveOrder and classEntity; both must be non-null or the
        // bind throws a NullPointerException.
        holder.title.setText(orderEntity.lessonLiveOrder.classEntity.title);
        holder.title.setTextColor(context.getResources().getColor(R.color.color_cate_text));
        // Reset here because status 4 and the default branch hide the type label; without it a row
        // reused after such an item would keep the label hidden.
        holder.type.setVisibility(View.VISIBLE);
        // Status 2 shows "未结算" with billExpireTime as the expected settlement date, 3 shows "已结算"
        // with billTime, 4 shows the refund message, and any other value, such as 0 or 5, falls to
        // the default message; only 2 and 3 keep the type label visible.
        switch (orderEntity.status) {
            case 2:
                holder.price.setTextColor(context.getResources().getColor(R.color.main_color));
                holder.time.setTextColor(context.getResources().getColor(R.color.main_color));
                holder.time.setText("预计结算时间： " + DateUtils.formatYearMonthDayTime(orderEntity.billExpireTime));

                holder.type.setText("未结算");
                holder.type.setTextColor(context.getResources().getColor(R.color.main_color));
                break;
            case 3:
                holder.price.setTextColor(context.getResources().getColor(R.color.color_cate_text));
                holder.time.setTextColor(context.getResources().getColor(R.color.color_cate_text));
                holder.time.setText("预计结算时间： " + DateUtils.formatYearMonthDayTime(orderEntity.billTime));

                holder.type.setText("已结算");
                holder.type.setTextColor(context.getResources().getColor(R.color.color_cate_text));
                break;
            // Branches 4 and default grey the title as well as price and time, overriding the
            // color set just before the switch.
            case 4:
                holder.price.setTextColor(context.getResources().getColor(R.color.color_search_text));
                holder.title.setTextColor(context.getResources().getColor(R.color.color_search_text));
                holder.type.setVisibility(View.GONE);
                holder.time.setTextColor(context.getResources().getColor(R.color.color_search_text));
                holder.time.setText("用户退课，您的佣金不予结算");
                break;
            default:
                holder.price.setTextColor(context.getResources().getColor(R.color.color_search_text));
                holder.title.setTextColor(context.getResources().getColor(R.color.color_search_text));
                holder.type.setVisibility(View.GONE);
                holder.time.setTextColor(context.getResources().getColor(R.color.color_search_text));
                holder.time.setText("您已失去该奖学资质，您的佣金不予结算");
                break;

        }

        // The money value is concatenated between fixed text, so 12.5 becomes "您的佣金： 12.5元".
        holder.price.setText("您的佣金： " + orderEntity.money + "元");
        return convertView;
    }

    class RewardDetailHolder {

        public TextView title;
        public TextView price;
        public TextView type;
        public TextView time;

    }
}
