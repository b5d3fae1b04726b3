/*
 * Renders one list row per sales channel log: the owner's avatar and name, an order count, and an
 * expiry time whose colour and extra label depend on whether it has already passed. Rows reuse
 * inflated views through a holder stored in the view tag, so every bind has to reset the expiry
 * label before deciding whether to show it.
 */
package net.zennoria.artedu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Date;

import net.zennoria.artedu.R;
import net.zennoria.artedu.model.response.LessonSellChannelLog;
import net.zennoria.artedu.model.response.UserAccount;
import net.zennoria.artedu.util.DateUtils;

public class AgentDetailInfoAdapter extends BaseListAdapter<LessonSellChannelLog> {
    public AgentDetailInfoAdapter(Context context) {
        super(context);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        ChannelLogHolder holder = null;
        if (convertView == null) {
            holder = new ChannelLogHolder();
            convertView = View.inflate(context, R.layout.item_my_agent_detail_info, null);
            holder.headerView = (SimpleDraweeView) convertView.findViewById(R.id.iv_header);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
            holder.orderText = (TextView) convertView.findViewById(R.id.tv_ordernum);
            holder.timeText = (TextView) convertView.findViewById(R.id.time);
            holder.typeText = (TextView) convertView.findViewById(R.id.tv_order_type);
            convertView.setTag(holder);
        } else {
            holder = (ChannelLogHolder) convertView.getTag();
        }
        // Hidden first because a recycled row may still show the label from an expired item bound
        // earlier.
        holder.typeText.setVisibility(View.GONE);
        LessonSellChannelLog log = getItem(position);
        UserAccount userAccount = log.ownedUserAccount;
        // Avatar and name are set only when the log carries an owner account.
        if (userAccount != null) {
            holder.headerView.setImageURI(userAccount.headerPhoto);
            holder.nameText.setText(log.ownedUserAccount.name);
        }
        holder.orderText.setText(log.orderCount + "单");
        holder.timeText.setText("到期时间： " + DateUtils.formatYearMonthDayTime(log.expiryTime));
        // Expiry is judged against the device clock in epoch milliseconds: an expiryTime of 1000
        // with a current time of 2000 counts as expired and shows the label with the search-text
        // colour, while an equal or later expiry takes the category-text colour.
        long nowTime = (new Date()).getTime();
        if (log.expiryTime < nowTime) {
            holder.typeText.setVisibility(View.VISIBLE);
            holder.timeText.setTextColor(context.getResources().getColor(R.color.color_search_text));
        } else {
            holder.timeText.setTextColor(context.getResources().getColor(R.color.color_cate_text));
        }
        return convertView;
    }

    class ChannelLogHolder {
        public SimpleDraweeView headerView;
        public TextView nameText;
        public TextView timeText;
        public TextView orderText;
        public TextView typeText;
    }
}
