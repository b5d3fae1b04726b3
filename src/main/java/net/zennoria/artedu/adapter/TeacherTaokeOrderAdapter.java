/*
 * Binds LessonLiveOrder items to item_order_of_teacher_tuike. A TaokeOrderHolder is built once per
 * new row and kept in its tag. Each bind fills the payer, price line, class title, order number
 * and payment time, and shows the refund time and amount only for state 3. The avatar gets a new
 * click listener on every bind; it captures that bind's order and opens TeacherHomeActivity2 for
 * the payer.
 */
package net.zennoria.artedu.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.xiao.nicevideoplayer.f_2;

import net.zennoria.artedu.R;
import net.zennoria.artedu.model.response.LessonLiveOrder;
import net.zennoria.artedu.ui.TeacherHomeActivity2;
import net.zennoria.artedu.util.DateUtils;

/**
 * The class orders inside one package order: payer, class, price and payment; the refund lines
 * show only for a refunded class (payOrderState 3).
 */
public class TeacherTaokeOrderAdapter extends BaseListAdapter<LessonLiveOrder> {
    public TeacherTaokeOrderAdapter(Context context) {
        super(context);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        TaokeOrderHolder holder;
        if (convertView == null) {
            holder = new TaokeOrderHolder();
            convertView = View.inflate(context, R.layout.item_order_of_teacher_tuike, null);
            holder.avatar = (SimpleDraweeView) convertView.findViewById(R.id.iv_header);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.price = (TextView) convertView.findViewById(R.id.tv_price_num);
            holder.content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.orderNum = (TextView) convertView.findViewById(R.id.tv_ordernum);
            holder.payTime = (TextView) convertView.findViewById(R.id.tv_pay_time);
            holder.outLessonTime = (TextView) convertView.findViewById(R.id.tv_out_lesson_time);
            holder.outMoney = (TextView) convertView.findViewById(R.id.tv_out_money);
            convertView.setTag(holder);
        } else {
            holder = (TaokeOrderHolder) convertView.getTag();
        }
        final LessonLiveOrder order = getItem(position);
        if (order.payUserAccount != null) {
            holder.avatar.setImageURI(order.payUserAccount.headerPhoto);
            holder.name.setText(order.payUserAccount.name);
        } else {
            // Clearing both views keeps a recycled row from showing an earlier payer when this
            // order has no account.
            holder.avatar.setImageURI((Uri) null);
            holder.name.setText("");
        }
        // Here only isPayCoin 0 means 元; every other value is labelled 艺贝.
        String unit = order.isPayCoin == 0 ? "元" : "艺贝";
        holder.price.setText(f_2.a(order.orderPrice) + unit + "/节 可看" + order.validDayCount + "天");
        holder.content.setText(order.classEntity == null ? "" : order.classEntity.title);
        // This list shows payOrderNum as the order number.
        holder.orderNum.setText("订单号： " + order.payOrderNum);
        holder.payTime.setText("支付时间： " + DateUtils.formatYearMonthDayTime(order.payTime));
        // One visibility value drives both refund lines.
        int refund = order.payOrderState == 3 ? View.VISIBLE : View.GONE;
        holder.outLessonTime.setVisibility(refund);
        holder.outMoney.setVisibility(refund);
        // The refund texts are set for every order; when the state is not 3 they are only hidden.
        holder.outLessonTime.setText("退款时间： " + DateUtils.formatYearMonthDayTime(order.cancelTime));
        holder.outMoney.setText("已退款： " + f_2.a(order.refundMoney) + unit);
        // A listener is set on each bind, replacing the one a recycled row had, so a tap always
        // uses the order now shown.
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no payer account a tap does nothing.
                if (order.payUserAccount != null) {
                    Bundle bundle = new Bundle();
                    // The payer's id is passed under KEY_TEACHER_ID.
                    bundle.putLong("KEY_TEACHER_ID", order.payUserAccount.id);
                    TeacherHomeActivity2.start(context, bundle);
                }
            }
        });
        return convertView;
    }

    class TaokeOrderHolder {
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
