/*
 * Binds UserRedPacket items to item_my_order_red_packet, creating a RedPacketHolder once per new
 * row and reading it back from the tag afterwards. Each bind fills the receiver, amount, message,
 * order number and payment time. It also sets a fresh avatar listener that opens
 * TeacherHomeActivity2 for the receiver.
 */
package net.zennoria.artedu.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.xiao.nicevideoplayer.f_2;

import net.zennoria.artedu.R;
import net.zennoria.artedu.model.response.UserRedPacket;
import net.zennoria.artedu.ui.TeacherHomeActivity2;
import net.zennoria.artedu.util.DateUtils;

/**
 * Red packets the user sent: receiver, amount, message, order number and payment time.
 */
public class UserRedPacketAdapter extends BaseListAdapter<UserRedPacket> {

    public UserRedPacketAdapter(Context context) {
        super(context);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        RedPacketHolder holder;
        if (convertView == null) {
            holder = new RedPacketHolder();
            convertView = View.inflate(context, R.layout.item_my_order_red_packet, null);
            holder.header = (SimpleDraweeView) convertView.findViewById(R.id.iv_header);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.orderCount = (TextView) convertView.findViewById(R.id.tv_order_count);
            holder.orderTime = (TextView) convertView.findViewById(R.id.tv_order_time);
            convertView.setTag(holder);
        } else {
            holder = (RedPacketHolder) convertView.getTag();
        }
        final UserRedPacket packet = getItem(position);
        if (packet.receiveUserAccount != null) {
            holder.header.setImageURI(packet.receiveUserAccount.headerPhoto);
            holder.name.setText(packet.receiveUserAccount.name);
        }
        // A null money shows as 0, any other amount is passed on as a float, and "元" follows.
        holder.price.setText(f_2.a(packet.money == null ? 0f : packet.money.floatValue()) + "元");
        holder.content.setText(packet.message);
        holder.orderCount.setText("订单号： " + packet.orderNum);
        holder.orderTime.setText("支付时间： " + DateUtils.formatYearMonthDayTime(packet.payTime));
        // Replaced on every bind so a recycled row opens the receiver of the packet it now shows.
        holder.header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Uses receiveUserId rather than the account object, so the tap still opens a page
                // when receiveUserAccount is null.
                bundle.putLong("KEY_TEACHER_ID", packet.receiveUserId);
                TeacherHomeActivity2.start(context, bundle);
            }
        });
        return convertView;
    }

    class RedPacketHolder {
        public SimpleDraweeView header;
        public TextView name;
        public TextView price;
        public TextView content;
        public TextView orderCount;
        public TextView orderTime;
    }
}
