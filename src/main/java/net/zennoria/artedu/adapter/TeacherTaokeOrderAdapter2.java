/*
 * Binds a teacher's lesson-package orders with their settlement and refund state. Each row shows
 * the buyer, the amount paid, the order number and pay time, a line of deductions, the teacher's
 * settled or pending share with its time, and a full or partial refund line. A full refund hides
 * the deduction line, the settlement block and the divider. Rows are recycled, so every view that
 * a branch may hide is set visible again at the start of each bind.
 */
package net.zennoria.artedu.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.math.BigDecimal;

import net.zennoria.artedu.R;
import net.zennoria.artedu.model.response.LessonPacketOrder;
import net.zennoria.artedu.model.response.UserAccount;
import net.zennoria.artedu.ui.TeacherHomeActivity2;
import net.zennoria.artedu.util.DateUtils;

public class TeacherTaokeOrderAdapter2 extends BaseListAdapter<LessonPacketOrder> {
    public TeacherTaokeOrderAdapter2(Context context) {
        super(context);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        TaokeOrderHolder viewHolder;
        if (convertView == null) {
            viewHolder = new TaokeOrderHolder();
            convertView = View.inflate(context, R.layout.item_order_of_teacher_taoke, null);
            viewHolder.avatar = (SimpleDraweeView) convertView.findViewById(R.id.iv_header);
            viewHolder.name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.price = (TextView) convertView.findViewById(R.id.tv_price_num);
            viewHolder.orderNum = (TextView) convertView.findViewById(R.id.tv_ordernum);
            viewHolder.payTime = (TextView) convertView.findViewById(R.id.tv_pay_time);
            viewHolder.refundNum = (TextView) convertView.findViewById(R.id.tv_refund_num);
            viewHolder.beforeMoney = (TextView) convertView.findViewById(R.id.tv_befor_money);
            viewHolder.afterMoney = (TextView) convertView.findViewById(R.id.tv_after_money);
            viewHolder.rule = (TextView) convertView.findViewById(R.id.tv_rule);
            viewHolder.line = convertView.findViewById(R.id.view_line);
            viewHolder.bottomView = (LinearLayout) convertView.findViewById(R.id.ly_botton_view);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (TaokeOrderHolder) convertView.getTag();
        }

        // This reset is needed because a recycled row that last showed a fully refunded order
        // would otherwise keep its rule, bottom block and divider hidden.
        viewHolder.rule.setVisibility(View.VISIBLE);
        viewHolder.bottomView.setVisibility(View.VISIBLE);
        viewHolder.line.setVisibility(View.VISIBLE);

        final LessonPacketOrder order = getItem(position);
        UserAccount payUserAccount = order.payUserAccount;
        if (payUserAccount != null) {
            viewHolder.avatar.setImageURI(payUserAccount.headerPhoto);
            viewHolder.name.setText(order.payUserAccount.name);
        } else {
            viewHolder.avatar.setImageURI((Uri) null);
            viewHolder.name.setText("");
        }

        // Each share may be null and is then read as 0, so the zero checks below never meet a
        // null.
        double toTheacherBillRealMoney = (order.toTheacherBillRealMoney == null ? 0 : order.toTheacherBillRealMoney.doubleValue());
        double toZennoriaBillMoney = (order.toZennoriaBillMoney == null ? 0 : order.toZennoriaBillMoney.doubleValue());
        double toScholarAuthMoney = (order.toScholarAuthMoney == null ? 0 : order.toScholarAuthMoney.doubleValue());
        double toSellChannelBillMoney = (order.toSellChannelBillMoney == null ? 0 : order.toSellChannelBillMoney.doubleValue());
        double toAgentBill = (order.toAgentBill == null ? 0 : order.toAgentBill.doubleValue());


        // isCoin 1 switches the amount labels from 元 to 艺贝; any other value keeps 元.
        String unit = "元";
        if (order.isCoin == 1) {
            unit = "艺贝";
        }

        String rule = "扣除（";

        // The deduction line is hidden when the platform, scholarship and channel amounts are all
        // zero, even if the agent amount is not zero.
        if (toZennoriaBillMoney == 0 && toScholarAuthMoney == 0 && toSellChannelBillMoney == 0) {
            viewHolder.rule.setVisibility(View.GONE);
        }

        // Each non-zero part is appended with its label, using the field's own text form rather
        // than the double read above.
        if (toZennoriaBillMoney != 0) {
            rule += "平台维护费：" + order.toZennoriaBillMoney + unit + " ";
        }
        if (toScholarAuthMoney != 0) {
            rule += "奖学金： " + order.toScholarAuthMoney + unit + " ";
        }

        // The agent amount appears under the same commission label only when there is no channel
        // amount, so the line never holds more than one commission entry.
        if (toSellChannelBillMoney != 0) {
            rule += "分销佣金： " + order.toSellChannelBillMoney + unit;
        } else {
            if (toAgentBill != 0) {
                rule += "分销佣金： " + order.toAgentBill + unit;
            }
        }

        rule = rule + ")";

        viewHolder.rule.setText(rule);

        // isFinishBill 1 shows the teacher's share as settled, with the real settlement time, in
        // the search-text colour; any other value shows it as pending, with the expected time, in
        // the main colour.
        if (order.isFinishBill == 1) {
            viewHolder.beforeMoney.setText("已结算： " + toTheacherBillRealMoney + unit);
            viewHolder.afterMoney.setText("结算时间： " + DateUtils.formatYearMonthDayTime(order.realBillTime));
            viewHolder.beforeMoney.setTextColor(context.getResources().getColor(R.color.color_search_text));
            viewHolder.afterMoney.setTextColor(context.getResources().getColor(R.color.color_search_text));
            viewHolder.rule.setTextColor(context.getResources().getColor(R.color.color_search_text));

        } else {
            viewHolder.beforeMoney.setText("待结算： " + toTheacherBillRealMoney + unit);
            viewHolder.afterMoney.setText("预计结算时间： " + DateUtils.formatYearMonthDayTime(order.expireBillTime));
            viewHolder.beforeMoney.setTextColor(context.getResources().getColor(R.color.main_color));
            viewHolder.afterMoney.setTextColor(context.getResources().getColor(R.color.main_color));
            viewHolder.rule.setTextColor(context.getResources().getColor(R.color.main_color));
        }

        // The refund line is shown only when packetBackMoney is positive.
        if(order.packetBackMoney <= 0)
           viewHolder.refundNum.setVisibility(View.GONE);
        else
            viewHolder.refundNum.setVisibility(View.VISIBLE);
        if (order.isCoin == 1) {

            // BigDecimal.compareTo returns -1, 0 or 1, so 0 or -1 means the price paid is no more
            // than the refund. A price of 100 with a refund of 100 or 120 counts as a full refund;
            // a refund of 30 is partial.
            int payMoney = order.price.compareTo(new BigDecimal(order.packetBackMoney));

            if (payMoney == 0 || payMoney == -1) {
                viewHolder.refundNum.setText("全部退款： " + order.packetBackMoney + "艺贝");
                viewHolder.bottomView.setVisibility(View.GONE);
                viewHolder.rule.setVisibility(View.GONE);
                viewHolder.line.setVisibility(View.GONE);
            } else {
                viewHolder.refundNum.setText("部分退款： " + order.packetBackMoney + "艺贝");
            }
            // In coin mode the paid amount is labelled 艺贝, which is also the value of unit here.
            viewHolder.price.setText("已支付： " + order.price + "艺贝");
        } else {
            // Outside coin mode the same comparison decides between a full and a partial refund,
            // with amounts labelled by unit.
            viewHolder.price.setText("已支付： " + order.price + unit);
            int payMoney = order.price.compareTo(new BigDecimal(order.packetBackMoney));

            if (payMoney == 0 || payMoney == -1) {
                viewHolder.bottomView.setVisibility(View.GONE);
                viewHolder.line.setVisibility(View.GONE);
                viewHolder.rule.setVisibility(View.GONE);
                viewHolder.refundNum.setText("全部退款： " + order.packetBackMoney + unit);
            } else {

                viewHolder.refundNum.setText("部分退款： " + order.packetBackMoney + unit);
            }

        }

        viewHolder.orderNum.setText("订单号： " + order.payOrderNum);
        viewHolder.payTime.setText("支付时间： " + DateUtils.formatYearMonthDayTime(order.payTime));

        // Set on each bind so the listener reads this row's order.
        viewHolder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (order.payUserAccount == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                // This reads payUserAccount with the same null check used above, and the id is
                // passed under the teacher-id key.
                bundle.putLong("KEY_TEACHER_ID", order.payUserAccount.id);
                TeacherHomeActivity2.start(context, bundle);
            }
        });

        return convertView;
    }

    /**
     * Holds one row's views; line and bottomView only have their visibility changed and are never
     * filled.
     */
    class TaokeOrderHolder {
        public SimpleDraweeView avatar;
        public View line;
        public TextView name;
        public TextView price;
        public TextView orderNum;
        public TextView payTime;
        public TextView refundNum;
        public TextView beforeMoney;
        public TextView afterMoney;
        public TextView rule;
        public LinearLayout bottomView;
    }
}
