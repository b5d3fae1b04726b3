/*
 * Binds LessonLiveOrder items to item_my_agent_detail, building a holder once per new row. Each
 * bind fills the title, a price line built from price, currency and valid days, and the order
 * number and payment time. detailMode decides only whether the bottom block holding those last two
 * shows. setDetailMode switches detail on for good and does not refresh rows by itself.
 */
package net.zennoria.artedu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiao.nicevideoplayer.f_2;

import net.zennoria.artedu.R;
import net.zennoria.artedu.model.response.LessonLiveOrder;
import net.zennoria.artedu.util.DateUtils;

/**
 * The class orders the user bought: class title and price; in detail mode each row also shows its
 * order number and payment time. Refunded orders (payOrderState 3) are greyed.
 */
public class LessonLiveOrderAdapter extends BaseListAdapter<LessonLiveOrder> {
    private boolean detailMode;

    public LessonLiveOrderAdapter(Context context) {
        super(context);
    }

    public void setDetailMode() {
        this.detailMode = true;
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
        LessonLiveOrder order = getItem(position);
        // A missing classEntity shows an empty title.
        holder.titleView.setText(order.classEntity == null ? "" : order.classEntity.title);
        // isPayCoin 1 labels the price in 艺贝 and any other value in 元. The line reads price, unit,
        // "/节 可看", validDayCount and then "天".
        String price = f_2.a(order.orderPrice) + (order.isPayCoin == 1 ? "艺贝" : "元") + "/节 可看" + order.validDayCount + "天";
        holder.priceView.setText(order.payOrderState == 3 ? price + " 已退款" : price);
        // The order number and time below are filled even when this block is hidden.
        holder.bottomLayout.setVisibility(detailMode ? View.VISIBLE : View.GONE);
        holder.priceNumView.setText("订单号： " + order.orderNum);
        holder.timeView.setText("支付时间： " + DateUtils.formatYearMonthDayTime(order.payTime));
        // Both branches set colours, because a recycled row could otherwise carry a refunded
        // order's grey into an order that was not refunded.
        if (order.payOrderState == 3) {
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
}
