/*
 * Lists scholarship-package sales orders: each LessonSalesScholarPackageOrder row shows the
 * payer's photo and name, an optional account-type icon, the price with its viewing days, the
 * order number and the payment time. Tapping the photo opens the payer's home screen, and tapping
 * the row opens the order's detail screen with the title held by the adapter. setTitle supplies
 * that title and can be called at any time, because the row listener reads the field when clicked,
 * not when bound.
 */
package net.zennoria.artedu.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.xiao.nicevideoplayer.CountFormatter;

import net.zennoria.artedu.R;
import net.zennoria.artedu.model.response.LessonSalesScholarPackageOrder;
import net.zennoria.artedu.model.response.UserAccount;
import net.zennoria.artedu.ui.TeacherHomeActivity2;
import net.zennoria.artedu.ui.order.LessonRewardDetailActivity;
import net.zennoria.artedu.util.DateUtils;

public class LessonRewardAdapter2 extends BaseListAdapter<LessonSalesScholarPackageOrder> {

    /**
     * Shared by every row; it stays null until setTitle is called, and the detail screen then
     * receives a null title.
     */
    private String title;

    public LessonRewardAdapter2(Context context) {
        super(context);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        RewardViewHolder holder = null;
        if (convertView == null) {
            holder = new RewardViewHolder();
            convertView = View.inflate(context, R.layout.item_lesson_reward_second, null);
            holder.header = (SimpleDraweeView) convertView.findViewById(R.id.iv_header);
            holder.typeIcon = (ImageView) convertView.findViewById(R.id.iv_small_type);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.orderNum = (TextView) convertView.findViewById(R.id.tv_ordernum);
            holder.payTime = (TextView) convertView.findViewById(R.id.tv_pay_time);
            convertView.setTag(holder);
        }else{
            holder = (RewardViewHolder) convertView.getTag();
        }

        final LessonSalesScholarPackageOrder order = getItem(position);
        // The icon is hidden first and shown again only when the payer has wxThird data, so a
        // reused row never keeps an icon from its previous order.
        holder.typeIcon.setVisibility(View.GONE);
        UserAccount user = order.payedUserAccount;
        if(user != null){
            holder.header.setImageURI(user.headerPhoto);
            holder.name.setText(order.payedUserAccount.name);
            if(order.payedUserAccount.wxThird != null){
                holder.typeIcon.setVisibility(View.VISIBLE);
                // principal type 1 is a company account, otherwise a personal one
                if(order.payedUserAccount.wxThird.principal_type == 1){
                    holder.typeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_small_program_qiye_big));
                }else{
                    holder.typeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_small_program_geren_big));
                }
            }
        }

        // The money is formatted by CountFormatter.formatMoney and joined with fixed text and
        // dayCount, so the text ends with the day count followed by a fixed suffix.
        String price = CountFormatter.formatMoney(order.money) + "元/套 可看"+order.dayCount+"天";
        holder.price.setText(price);
        holder.orderNum.setText("订单号： "+order.pckOrderNum);
        // payTime goes through DateUtils.formatYearMonthDayTime and is placed after a fixed label,
        // as the order number is above.
        holder.payTime.setText("支付时间： "+ DateUtils.formatYearMonthDayTime(order.payTime));

        holder.header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The payer is read again at click time; with no payer the tap does nothing, and
                // otherwise its id is passed under KEY_TEACHER_ID.
                if(order.payedUserAccount != null){
                    Bundle b = new Bundle();
                    b.putLong("KEY_TEACHER_ID", order.payedUserAccount.id);
                    TeacherHomeActivity2.start(context, b);
                }
            }
        });

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail screen receives the adapter's title, the order's dayCount as
                // validDayCount and its pckOrderNum as orderNum.
                Bundle b = new Bundle();
                b.putString("title", title);
                b.putInt("validDayCount", order.dayCount);
                b.putString("orderNum", order.pckOrderNum);
                LessonRewardDetailActivity.start(context, b);
            }
        });

        return convertView;
    }

    public void setTitle(String title){
        this.title = title;
    }

    class RewardViewHolder{
        public SimpleDraweeView header;
        public ImageView typeIcon;
        public TextView name;
        public TextView price;
        public TextView orderNum;
        public TextView payTime;
    }
}
