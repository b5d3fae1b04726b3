/*
 * Lists withdrawal requests. Each row shows the amount, the application time, a coloured status
 * label and, for most statuses, a second time line. The status comes from an ordered chain: split
 * records first, then paymentStatus 1, then authStatus 0, 1 and 2. Only split requests show the
 * detail link, which opens LessonOrderMoreActivity with the whole item as a Serializable and a
 * split-details title.
 */
package net.zennoria.artedu.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.zennoria.artedu.R;
import net.zennoria.artedu.model.response.WithdrawDepositHistoryResponse2;
import net.zennoria.artedu.ui.LessonOrderMoreActivity;
import net.zennoria.artedu.util.DateUtils;

public class WithdrawHistoryAdapter extends BaseListAdapter<WithdrawDepositHistoryResponse2> {

    public WithdrawHistoryAdapter(Context context) {
        super(context);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        WithdrawHolder holder;
        if (convertView == null) {
            holder = new WithdrawHolder();
            convertView = View.inflate(context, R.layout.item_withdraw_deposit, null);

            holder.money = (TextView) convertView.findViewById(R.id.tv_tixian_money);
            holder.type = (TextView) convertView.findViewById(R.id.tv_tixian_type);
            holder.endTime = (TextView) convertView.findViewById(R.id.tv_tixian_end_time);
            holder.startTime = (TextView) convertView.findViewById(R.id.tv_tixian_start_time);
            holder.detail = (TextView) convertView.findViewById(R.id.tv_detail);

            convertView.setTag(holder);
        } else {
            holder = (WithdrawHolder) convertView.getTag();
        }

        final WithdrawDepositHistoryResponse2 item = getItem(position);
        // money is in hundredths and is cast to float before dividing, so 12345 fills the
        // tixian_money format as 123.45 instead of 123.
        holder.money.setText(context.getResources().getString(R.string.tixian_money, (float) item.money / 100));
        // Hidden on every bind and shown again only in the split branch, so a recycled row does
        // not keep the link.
        holder.detail.setVisibility(View.GONE);

        holder.startTime.setText("申请时间：" + DateUtils.formatMonthDayTime(item.createTime));

        // A non-null, non-empty subRecords list overrides every status field. An item with two sub
        // records and paymentStatus 2 is still labelled as split.
        if (null != item.subRecords && item.subRecords.size() >= 1) {// 已拆单
            holder.endTime.setVisibility(View.VISIBLE);
            holder.type.setText("已拆单");
            holder.type.setTextColor(context.getResources().getColor(R.color.color_search_text));
            holder.money.setTextColor(context.getResources().getColor(R.color.color_cate_text));
            holder.endTime.setTextColor(context.getResources().getColor(R.color.color_search_text));
            holder.endTime.setText("转账时间：" + DateUtils.formatMonthDayTime(item.realPaymentTime));
            holder.detail.setVisibility(View.VISIBLE);
        } else if (item.paymentStatus == 1){// 已转账
            holder.endTime.setVisibility(View.VISIBLE);
            holder.type.setText("已转账");
            holder.type.setTextColor(context.getResources().getColor(R.color.color_search_text));
            holder.money.setTextColor(context.getResources().getColor(R.color.color_search_text));
            holder.endTime.setTextColor(context.getResources().getColor(R.color.color_search_text));
            holder.endTime.setText("转账时间：" + DateUtils.formatMonthDayTime(item.realPaymentTime));
        } else if (item.authStatus == 0) {// 审核中
            // INVISIBLE instead of GONE keeps the line's space, so the row height matches the
            // other statuses.
            holder.endTime.setVisibility(View.INVISIBLE);
            holder.type.setText("审核中");
            holder.type.setTextColor(context.getResources().getColor(R.color.main_color));
            holder.money.setTextColor(context.getResources().getColor(R.color.color_cate_text));
        } else if (item.authStatus == 1) {// 审核通过
            // Under authStatus 1, paymentStatus 2 shows the failure label with paymentRemark and
            // the payment time. Any other payment status shows the approved label with the remark
            // and the audit time. Both use the year-month-day format, while the other branches use
            // month-day.
            if (item.paymentStatus == 2) {// 转账失败
                holder.type.setText("转账失败 " + item.paymentRemark);
                holder.endTime.setText("转账时间："  + DateUtils.formatYearMonthDayTime(item.realPaymentTime));
                holder.endTime.setTextColor(context.getResources().getColor(R.color.color_search_text));
                holder.type.setTextColor(context.getResources().getColor(R.color.red));
            } else {
                holder.type.setText("审核已通过 " + item.paymentRemark);
                holder.endTime.setText("审核时间：" + DateUtils.formatYearMonthDayTime(item.auditTime));
                holder.endTime.setTextColor(context.getResources().getColor(R.color.color_cate_text));
            }
            holder.money.setTextColor(context.getResources().getColor(R.color.color_cate_text));
            holder.endTime.setVisibility(View.VISIBLE);
        }  else if (item.authStatus == 2) { // 审核不通过
            holder.endTime.setVisibility(View.VISIBLE);
            holder.type.setText("已驳回");
            holder.type.setTextColor(context.getResources().getColor(R.color.red));
            holder.money.setTextColor(context.getResources().getColor(R.color.color_search_text));
            holder.endTime.setTextColor(context.getResources().getColor(R.color.color_search_text));
            holder.endTime.setText("处理时间：" + DateUtils.formatMonthDayTime(item.realPaymentTime));
        }

        // The listener is attached on every row, but the link is visible only for split requests.
        holder.detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle data = new Bundle();
                    data.putSerializable("bean", item);
                    data.putString("title", "拆单详情");
                    LessonOrderMoreActivity.start(context, data);
                }
            });

        return convertView;
    }

    class WithdrawHolder {
        public TextView money;
        public TextView type;
        public TextView endTime;
        public TextView startTime;
        public TextView detail;
    }
}
