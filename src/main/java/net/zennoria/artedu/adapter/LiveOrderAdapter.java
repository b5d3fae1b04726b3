/*
 * Lists live-lesson orders, showing each class title and a price line with a viewing period. When
 * payOrderState is 2 the row is greyed out and a bottom section is shown. The viewing period is
 * one value for the whole list, set through setViewDays.
 */
package net.zennoria.artedu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.zennoria.artedu.R;
import net.zennoria.artedu.model.response.LessonLiveOrder;

public class LiveOrderAdapter extends BaseListAdapter<LessonLiveOrder> {
    /**
     * The number of days shown in every price line stays 0 until setViewDays is called, and a
     * change appears only on rows bound afterwards.
     */
    private int viewDays;

    public LiveOrderAdapter(Context context) {
        super(context);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        final LiveOrderViewHolder holder;
        if (convertView == null) {
            holder = new LiveOrderViewHolder();
            convertView = View.inflate(context, R.layout.item_my_agent_detail, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            holder.priceView = (TextView) convertView.findViewById(R.id.tv_price);
            holder.bottomLayout = (LinearLayout) convertView.findViewById(R.id.ly_botton_view);
            holder.priceNumView = (TextView) convertView.findViewById(R.id.tv_price_num);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        } else {
            holder = (LiveOrderViewHolder) convertView.getTag();
        }
        final LessonLiveOrder lessonLiveOrder = getItem(position);
        // The bottom section is hidden on every bind so a recycled row from a state-2 order does
        // not keep it; the state-2 branch shows it again.
        holder.bottomLayout.setVisibility(View.GONE);
        holder.titleView.setText(lessonLiveOrder.classEntity.title);
        // orderPrice goes through f_2.a, then 元/节 and the day count are appended; with viewDays 7
        // the line ends in "可看7天".
        String price = com.xiao.nicevideoplayer.f_2.a(lessonLiveOrder.orderPrice)
                + "元/节 可看" + viewDays + "天";
        holder.priceView.setText(price);
        if (lessonLiveOrder.payOrderState == 2) {
            holder.bottomLayout.setVisibility(View.VISIBLE);
            // Both branches set both text colours, because a recycled row keeps whatever colours
            // it had last.
            holder.titleView.setTextColor(context.getResources().getColor(R.color.color_search_text));
            holder.priceView.setTextColor(context.getResources().getColor(R.color.color_search_text));
        } else {
            holder.titleView.setTextColor(context.getResources().getColor(R.color.color_cate_text));
            holder.priceView.setTextColor(context.getResources().getColor(R.color.main_color));
        }
        return convertView;
    }

    class LiveOrderViewHolder {
        public TextView titleView;
        public TextView priceView;
        public TextView priceNumView;
        public TextView timeView;
        public LinearLayout bottomLayout;
    }

    public void setViewDays(int viewDays) {
        this.viewDays = viewDays;
    }
}
