/*
 * Binds each live-lesson order (LessonLiveOrder) seen by a teacher into a row showing the payer,
 * the paid amount, the order number, the deductions taken, and either the refund, the settled
 * amount or the pending settlement. Rows are cached through an OrderViewHolder kept on the view's
 * tag. Each bind first restores ruleText's visibility, builds the deduction text from three
 * nullable money fields, and reads the teacher's share from a fourth. It then picks texts and
 * colours from payOrderState and isFinishBill, overwriting the values left by any row bound to the
 * same view before. Amounts are labelled 元 or, for coin payments, 艺贝.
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
import net.zennoria.artedu.util.ToastUtils;

public class TeacherOrderAdapter extends BaseListAdapter<LessonLiveOrder> {

    public TeacherOrderAdapter(Context context) {
        super(context);
    }


    @Override
    public View bindView(final int position, View convertView, ViewGroup parent) {
        TeacherOrderAdapter.OrderViewHolder holder;
        if (convertView == null) {
            holder = new TeacherOrderAdapter.OrderViewHolder();
            convertView = View.inflate(context, R.layout.item_lesson_order_of_teacher_detail, null);
            holder.headerImage = (SimpleDraweeView) convertView.findViewById(R.id.iv_header);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
            holder.payTitleText = (TextView) convertView.findViewById(R.id.tv_pay_title);
            holder.payMoneyText = (TextView) convertView.findViewById(R.id.tv_pay_money);
            holder.payTimeText = (TextView) convertView.findViewById(R.id.tv_pay_time);
            holder.orderNumText = (TextView) convertView.findViewById(R.id.tv_ordernum);
            holder.orderTypeText = (TextView) convertView.findViewById(R.id.tv_order_type);
            holder.overTimeText = (TextView) convertView.findViewById(R.id.tv_over_time);
            holder.ruleText = (TextView) convertView.findViewById(R.id.tv_rule);
            // settleMoneyText is bound to tv_order_num, while orderNumText is bound to
            // tv_ordernum.
            holder.settleMoneyText = (TextView) convertView.findViewById(R.id.tv_order_num);
            convertView.setTag(holder);
        } else {
            holder = (TeacherOrderAdapter.OrderViewHolder) convertView.getTag();
        }
        // Visibility is restored first because ruleText may be hidden below, for no deductions or
        // a refunded order, and the view can then be reused for another order.
        holder.ruleText.setVisibility(View.VISIBLE);
        holder.payTimeText.setVisibility(View.VISIBLE);
        final LessonLiveOrder item = getItem(position);
        // With no payer account the name and avatar are cleared, so a recycled row does not keep
        // the previous payer's values.
        if (item.payUserAccount != null) {
            holder.headerImage.setImageURI(item.payUserAccount.headerPhoto);
            holder.nameText.setText(item.payUserAccount.name);
        } else {
            holder.headerImage.setImageURI((Uri) null);
            holder.nameText.setText("");
        }
        holder.orderNumText.setText("订单号： " + item.orderNum);
        String unit = "元";
        // isPayCoin 1 switches every amount label in the row from 元 to 艺贝.
        if (item.isPayCoin == 1) {
            unit = "艺贝";
        }
        //结算金额
        double toTheacherBillMoney = item.toTheacherBillRealMoney == null ? 0.00D : item.toTheacherBillRealMoney.doubleValue();
        double toZennoriaBillMoney = item.toZennoriaBillMoney == null ? 0.00D : item.toZennoriaBillMoney.doubleValue();
        double scholarMoney = item.scholarAuthMoney == null ? 0.00D : item.scholarAuthMoney.doubleValue();
        double channelBillMoney = item.toSellChannelBillMoney == null ? 0.00D : item.toSellChannelBillMoney.doubleValue();
        String showString = "扣除（";
        // When all three deductions are zero the rule line is hidden, though its text is still
        // built and set below.
        if (toZennoriaBillMoney == 0.00D && scholarMoney == 0.00D && channelBillMoney == 0.00D) {
            holder.ruleText.setVisibility(View.GONE);
        }
        // Only non-zero parts join the text, each as a label, the f_2.a result and the unit. With
        // a platform fee of 2, a commission of 1.5 and no scholarship, the text holds the
        // platform-fee and commission parts between 扣除（ and the closing bracket.
        if (toZennoriaBillMoney != 0.00D) {
            showString += "平台维护费：" + f_2.a(toZennoriaBillMoney) + unit + " ";
        }
        if (scholarMoney != 0.00D) {
            showString += "奖学金： " + f_2.a(scholarMoney) + unit + " ";
        }
        if (channelBillMoney != 0.00D) {
            showString += "分销佣金： " + f_2.a(channelBillMoney) + unit;
        }
        showString += ")";
        holder.ruleText.setText(showString);
        holder.payTitleText.setText("已支付： ");
        // orderPrice, and refundMoney below, are concatenated directly rather than passed through
        // f_2, so they appear in their own string form.
        holder.payMoneyText.setText(item.orderPrice + unit);
        // States 2 and 3 both render as refunded; any other state falls to the split on
        // isFinishBill.
        switch (item.payOrderState) {
            case 2:
            case 3:
                //已退款
                holder.ruleText.setVisibility(View.GONE);
                holder.orderTypeText.setText("已退款： ");
                holder.settleMoneyText.setText(item.refundMoney + unit);
                // Refund time uses the year-month-day formatter, while every other time in this
                // method uses the month-day one.
                holder.overTimeText.setText("退款时间： " + DateUtils.formatYearMonthDayTime(item.cancelTime));
                holder.payTimeText.setText("支付时间： " + DateUtils.formatMonthDayTime(item.payTime));
                holder.nameText.setTextColor(context.getResources().getColor(R.color.color_search_text));
                holder.settleMoneyText.setTextColor(context.getResources().getColor(R.color.color_search_text));
                holder.payTitleText.setTextColor(context.getResources().getColor(R.color.color_search_text));
                holder.payMoneyText.setTextColor(context.getResources().getColor(R.color.color_search_text));
                holder.orderTypeText.setTextColor(context.getResources().getColor(R.color.color_search_text));
                holder.overTimeText.setTextColor(context.getResources().getColor(R.color.color_search_text));
                holder.orderNumText.setTextColor(context.getResources().getColor(R.color.color_search_text));
                holder.payTimeText.setTextColor(context.getResources().getColor(R.color.color_search_text));
                break;
            default:
                // isFinishBill 1 shows the teacher's actual settled amount and billTime. Otherwise
                // the same amount is shown as pending, with billExpireTime as the expected
                // settlement time.
                if (item.isFinishBill == 1) {
                    // 已结算
                    holder.payTimeText.setText("支付时间： " + DateUtils.formatMonthDayTime(item.payTime));
                    holder.orderTypeText.setText("实际结算： ");
                    // The settled figure is toTheacherBillRealMoney, 0 when null, passed through
                    // f_2.b rather than f_2.a.
                    holder.settleMoneyText.setText(f_2.b(toTheacherBillMoney) + unit);
                    holder.overTimeText.setText("结算时间： " + DateUtils.formatMonthDayTime(item.billTime));
                    holder.nameText.setTextColor(context.getResources().getColor(R.color.color_search_text));
                    holder.settleMoneyText.setTextColor(context.getResources().getColor(R.color.color_search_text));
                    holder.payTitleText.setTextColor(context.getResources().getColor(R.color.color_search_text));
                    holder.payMoneyText.setTextColor(context.getResources().getColor(R.color.color_search_text));
                    holder.orderTypeText.setTextColor(context.getResources().getColor(R.color.color_search_text));
                    holder.overTimeText.setTextColor(context.getResources().getColor(R.color.color_search_text));
                    holder.ruleText.setTextColor(context.getResources().getColor(R.color.color_search_text));
                    holder.orderNumText.setTextColor(context.getResources().getColor(R.color.color_search_text));
                    holder.payTimeText.setTextColor(context.getResources().getColor(R.color.color_search_text));
                } else {
                    //预计结算时间
                    holder.payTimeText.setText("支付时间： " + DateUtils.formatMonthDayTime(item.payTime));
                    holder.orderTypeText.setText("待结算： ");
                    holder.settleMoneyText.setText(f_2.b(toTheacherBillMoney) + unit);
                    holder.overTimeText.setText("预计结算时间： " + DateUtils.formatMonthDayTime(item.billExpireTime));
                    // The pending branch highlights the money texts with main_color and dims the
                    // rest with color_cate_text; the refunded and settled branches use
                    // color_search_text throughout.
                    holder.nameText.setTextColor(context.getResources().getColor(R.color.color_cate_text));
                    holder.settleMoneyText.setTextColor(context.getResources().getColor(R.color.main_color));
                    holder.payTitleText.setTextColor(context.getResources().getColor(R.color.main_color));
                    holder.payMoneyText.setTextColor(context.getResources().getColor(R.color.main_color));
                    holder.orderTypeText.setTextColor(context.getResources().getColor(R.color.main_color));
                    holder.overTimeText.setTextColor(context.getResources().getColor(R.color.color_cate_text));
                    holder.ruleText.setTextColor(context.getResources().getColor(R.color.color_cate_text));
                    holder.orderNumText.setTextColor(context.getResources().getColor(R.color.color_cate_text));
                    holder.payTimeText.setTextColor(context.getResources().getColor(R.color.color_cate_text));
                }
                break;

        }

        // The avatar listener is replaced on each bind. With a payer account it opens the home
        // page, passing the payer's id under KEY_TEACHER_ID; without one it shows a toast instead.
        holder.headerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.payUserAccount != null) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("KEY_TEACHER_ID", item.payUserAccount.id);
                    TeacherHomeActivity2.start(context, bundle);
                } else {
                    ToastUtils.show(context, "用户信息获取异常");
                }
            }
        });
        return convertView;
    }

    class OrderViewHolder {
        public SimpleDraweeView headerImage;
        public TextView nameText;
        public TextView payMoneyText;
        public TextView payTitleText;
        public TextView ruleText;
        public TextView payTimeText;
        public TextView orderNumText;
        public TextView orderTypeText;
        public TextView settleMoneyText;
        public TextView overTimeText;
    }

    /**
     * Row ids are the positions themselves, so they identify places in the list, not particular
     * orders.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
