/*
 * Binds a teacher's refunded live-lesson orders: the buyer's avatar and name, the price and
 * viewing period, the class title, the order number, the pay and refund times, and the refunded
 * amount. Tapping the avatar opens the buyer's home screen. Rows are recycled through a holder
 * kept in the view tag.
 */
package net.zennoria.artedu.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import net.zennoria.artedu.R;
import net.zennoria.artedu.model.response.LessonLiveOrder;
import net.zennoria.artedu.ui.TeacherHomeActivity2;
import net.zennoria.artedu.util.DateUtils;

public class TeacherLiveOrderAdapter extends BaseListAdapter<LessonLiveOrder> {
    public TeacherLiveOrderAdapter(Context context) {
        super(context);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        LiveOrderHolder viewHolder;
        // All view lookups happen once, when the row is first inflated; later binds reuse the
        // holder from the tag.
        if (convertView == null) {
            viewHolder = new LiveOrderHolder();
            convertView = View.inflate(context, R.layout.item_order_of_teacher_tuike, null);
            viewHolder.avatar = (SimpleDraweeView) convertView.findViewById(R.id.iv_header);
            viewHolder.name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.price = (TextView) convertView.findViewById(R.id.tv_price_num);
            viewHolder.content = (TextView) convertView.findViewById(R.id.tv_content);
            viewHolder.orderNum = (TextView) convertView.findViewById(R.id.tv_ordernum);
            viewHolder.payTime = (TextView) convertView.findViewById(R.id.tv_pay_time);

            viewHolder.outLessonTime = (TextView) convertView.findViewById(R.id.tv_out_lesson_time);
            viewHolder.outMoney = (TextView) convertView.findViewById(R.id.tv_out_money);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (LiveOrderHolder) convertView.getTag();
        }

        final LessonLiveOrder order = getItem(position);
        // With no buyer account the avatar and name are cleared, so a recycled row does not keep
        // showing the previous buyer.
        if (order.payUserAccount != null) {
            viewHolder.avatar.setImageURI(order.payUserAccount.headerPhoto);
            viewHolder.name.setText(order.payUserAccount.name);
        } else {
            viewHolder.avatar.setImageURI((Uri) null);
            viewHolder.name.setText("");
        }

        // The price line joins the formatted order price to validDayCount; with validDayCount 7,
        // for example, the line ends in 可看7天.
        String priceStr = com.xiao.nicevideoplayer.f_2.a(order.orderPrice) + "元/节 可看" + order.validDayCount + "天";
        viewHolder.price.setText(priceStr);

        if (order.classEntity != null) {
            viewHolder.content.setText(order.classEntity.title);
        }
        // DateUtils formats both the pay time and the cancel time below.
        viewHolder.orderNum.setText("订单号： " + order.payOrderNum);
        viewHolder.payTime.setText("支付时间： " + DateUtils.formatYearMonthDayTime(order.payTime));


        viewHolder.outLessonTime.setText("退款时间： " + DateUtils.formatYearMonthDayTime(order.cancelTime));
        // isPayCoin 0 labels the refund in 元 and any other value labels it in 艺贝; in both cases
        // the amount shown is the full order price.
        if(order.isPayCoin == 0) {
            viewHolder.outMoney.setText("已退款： " + com.xiao.nicevideoplayer.f_2.a(order.orderPrice) + "元");
        } else {
            viewHolder.outMoney.setText("已退款： " + com.xiao.nicevideoplayer.f_2.a(order.orderPrice) + "艺贝");
        }
        // Set on every bind so the listener captures this row's order and not the one a recycled
        // row showed before.
        viewHolder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (order.payUserAccount == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                // payUserAccount is read here with the same null check used when binding.
                bundle.putLong("KEY_TEACHER_ID", order.payUserAccount.id);
                TeacherHomeActivity2.start(context, bundle);
            }
        });


        return convertView;
    }

    class LiveOrderHolder {
        public SimpleDraweeView avatar;
        public TextView name;
        public TextView price;
        public TextView content;
        public TextView orderNum;
        public TextView payTime;

        public TextView outLessonTime;
        public TextView outMoney;
    }
}
