/*
 * Renders each agent lesson-packet purchase record as a list row, reusing inflated rows through an
 * OrderHolder kept in the view tag. bindView reads one LessonPacketOrder and fills in several
 * parts of the row: the payer's avatar, name and account-type icon, the order number, the amount
 * paid with any refund, and the pay time. It also fills a settlement amount and time, whose
 * wording and colour depend on whether the bill is finished. One unit suffix, chosen from isCoin,
 * is shared by the paid, refunded and settled amounts. Tapping the avatar opens the payer's home
 * page when the order has a payer.
 */
package net.zennoria.artedu.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.math.BigDecimal;

import net.zennoria.artedu.R;
import net.zennoria.artedu.model.response.LessonPacketOrder;
import net.zennoria.artedu.model.response.UserAccount;
import net.zennoria.artedu.ui.TeacherHomeActivity2;
import net.zennoria.artedu.util.DateUtils;

/**
 * 我的代理课程购买记录adapter
 */
public class AgentOrderAdapter extends BaseListAdapter<LessonPacketOrder> {

    /**
     * Items live in BaseListAdapter; callers fill them with setItems, loadItems or addAll and then
     * notify the list themselves.
     */
    public AgentOrderAdapter(Context context) {
        super(context);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        // The findViewById lookups run only when a row is first inflated; recycled rows take the
        // holder back from the tag.
        OrderHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_my_agent_lesson_second, null);
            holder = new OrderHolder();
            holder.avatar = (SimpleDraweeView) convertView.findViewById(R.id.iv_header);
            holder.typeIcon = (ImageView) convertView.findViewById(R.id.iv_small_type);
            holder.userName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.priceText = (TextView) convertView.findViewById(R.id.tv_price);
            holder.orderNumText = (TextView) convertView.findViewById(R.id.tv_ordernum);
            holder.payTimeText = (TextView) convertView.findViewById(R.id.tv_pay_time);
            holder.settleMoneyText = (TextView) convertView.findViewById(R.id.tv_ove_money);
            holder.settleTimeText = (TextView) convertView.findViewById(R.id.tv_ove_time);

            convertView.setTag(holder);
        } else {
            holder = (OrderHolder) convertView.getTag();
        }

        final LessonPacketOrder order = getItem(position);

        // Hidden by default, so a recycled row, or a payer without wxThird, shows no type icon;
        // only the wxThird branch makes it visible again.
        holder.typeIcon.setVisibility(View.GONE);
        UserAccount payUserAccount = order.payUserAccount;
        if (payUserAccount != null) {
            holder.avatar.setImageURI(payUserAccount.headerPhoto);
            // Name and avatar come from the payer; without one they are cleared below so a
            // recycled row does not keep the previous payer's name and avatar.
            holder.userName.setText(order.payUserAccount.name);

            if (order.payUserAccount.wxThird != null){
                holder.typeIcon.setVisibility(View.VISIBLE);
                // principal_type 1 picks the enterprise-style icon; any other value picks the
                // personal-style icon.
                if (order.payUserAccount.wxThird.principal_type == 1) {
                    holder.typeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_small_program_qiye_big));
                } else holder.typeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_small_program_geren_big));
            }
        } else {
            // The cast picks the Uri overload of setImageURI for the null argument.
            holder.avatar.setImageURI((android.net.Uri) null);
            holder.userName.setText("");
        }

        holder.orderNumText.setText("订单号： " + order.payOrderNum);

        String priceUnit;
        // The same unit applies to every amount in the row; for example, isCoin 0 with price 98
        // and packetBackMoney 20 gives "已支付： 98元, 已退： 20元".
        if (order.isCoin == 1) {//1 艺贝 0 普通金额
            priceUnit = "艺贝";
        } else {
            priceUnit = "元";
        }

        String priceText;
        // A refund of zero or less leaves the refund part out, so the row reads only "已支付： 98元".
        if (order.packetBackMoney <= 0) {
            priceText= "已支付： " + order.price + priceUnit;
        } else {
            priceText= "已支付： " + order.price + priceUnit + ", 已退： " + order.packetBackMoney + priceUnit;
        }

        holder.priceText.setText(priceText);
        holder.payTimeText.setText("支付时间：" + DateUtils.formatYearMonthDayTime(order.payTime));

        // isFinishBill 1 shows the settled amount and the actual bill time in the search-text
        // colour; any other value shows the pending amount and the expected bill time in the main
        // colour.
        if (order.isFinishBill == 1) {
            // orZero makes a missing settlement amount print as 0 rather than as "null".
            holder.settleMoneyText.setText("已结算： " + orZero(order.toSellChannelBillMoney) + priceUnit);
            holder.settleTimeText.setText("结算时间： "+ DateUtils.formatYearMonthDayTime(order.realBillTime));

            // Both branches set the colours, because a recycled row keeps whatever colour the
            // previous order gave it.
            holder.settleMoneyText.setTextColor(context.getResources().getColor(R.color.color_search_text));
            holder.settleTimeText.setTextColor(context.getResources().getColor(R.color.color_search_text));
        } else {
            holder.settleMoneyText.setText("待结算： " + orZero(order.toSellChannelBillMoney) + priceUnit);
            holder.settleTimeText.setText("预计结算时间： "+ DateUtils.formatYearMonthDayTime(order.expireBillTime));

            holder.settleMoneyText.setTextColor(context.getResources().getColor(R.color.main_color));
            holder.settleTimeText.setTextColor(context.getResources().getColor(R.color.main_color));
        }

        // A new listener on every bind captures this row's order, so a recycled avatar opens the
        // payer shown now; with no payer the tap does nothing.
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (order.payUserAccount != null) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("KEY_TEACHER_ID", order.payUserAccount.id);
                    TeacherHomeActivity2.start(context, bundle);
                }

            }
        });

        return convertView;
    }

    /**
     * Returns a new zero BigDecimal for null and otherwise returns the argument unchanged.
     */
    private BigDecimal orZero(BigDecimal bigDecimal) {
        return bigDecimal == null ? new BigDecimal(0) : bigDecimal;
    }

    /**
     * The child views of one row, looked up once per inflated view and stored in its tag.
     */
    class OrderHolder {
        public SimpleDraweeView avatar;
        public ImageView typeIcon;
        public TextView userName;
        public TextView priceText;
        public TextView orderNumText;
        public TextView payTimeText;
        public TextView settleMoneyText;
        public TextView settleTimeText;
    }
}
