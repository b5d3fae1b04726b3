/*
 * Shows ShortVideoTipLog payment records, one per row. Each row pairs the tipping user's avatar
 * and name with the tipped post's poster and description, the amount, the order number and the
 * payment time. Rows are reused through an OrderRewardHolder kept in the view tag, and the poster
 * size is fixed once, when a row is first inflated. Tapping the avatar opens that user's
 * TeacherHomeActivity2 page. Tapping the poster opens the video detail screen or the image detail
 * screen, depending on the content type.
 */
package net.zennoria.artedu.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.xiao.nicevideoplayer.f_2;

import net.zennoria.artedu.ArtEduApplication;
import net.zennoria.artedu.R;
import net.zennoria.artedu.model.response.ShortVideoEntity;
import net.zennoria.artedu.model.response.ShortVideoTipLog;
import net.zennoria.artedu.ui.TeacherHomeActivity2;
import net.zennoria.artedu.ui.shortvideo.ImageDetailActivity;
import net.zennoria.artedu.ui.shortvideo.ShortVideoDetailActivity2;
import net.zennoria.artedu.util.DateUtils;

public class OrderRewardAdapter extends BaseListAdapter<ShortVideoTipLog> {

    public OrderRewardAdapter(Context context) {
        super(context);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {

        View rootView;
        OrderRewardHolder holder;
        if (convertView == null) {
            holder = new OrderRewardHolder();
            rootView = View.inflate(context, R.layout.item_my_order_reward, null);
            holder.poster = (SimpleDraweeView)rootView.findViewById(R.id.iv_poster);
            holder.header = (SimpleDraweeView)rootView.findViewById(R.id.iv_header);
            holder.smallType = (ImageView)rootView.findViewById(R.id.iv_small_type);
            holder.name = (TextView)rootView.findViewById(R.id.tv_name);
            holder.price = (TextView)rootView.findViewById(R.id.tv_price);
            holder.title = (TextView)rootView.findViewById(R.id.tv_title);
            holder.orderCount = (TextView)rootView.findViewById(R.id.tv_order_count);
            holder.orderTime = (TextView)rootView.findViewById(R.id.tv_order_time);
            // The poster is two fifths of the screen width after a 62 px margin, with its height
            // kept at a 220:124 ratio. For a 1080 px screen, (1080 - 62) * 2 / 5 = 407 and 407 *
            // 124 / 220 = 229. Multiplying before dividing keeps integer precision.
            int posterWidth = (ArtEduApplication.screenWidth - 62) *2/5;
            ViewGroup.LayoutParams layoutParams = holder.poster.getLayoutParams();
            layoutParams.width = posterWidth;
            layoutParams.height = posterWidth * 124/220;
            holder.poster.setLayoutParams(layoutParams);

            rootView.setTag(holder);
        } else {
            rootView = convertView;
            holder = (OrderRewardHolder)rootView.getTag();
        }

        final ShortVideoTipLog tipLog = getItem(position);

        // The badge is reset before binding, so a recycled row shows it only when this record's
        // user has wxThird set.
        holder.smallType.setVisibility(View.GONE);
        if (tipLog.sveUserAccount != null) {
            holder.header.setImageURI(tipLog.sveUserAccount.headerPhoto);
            holder.name.setText(tipLog.sveUserAccount.name);
            if(tipLog.sveUserAccount.wxThird!= null){
                holder.smallType.setVisibility(View.VISIBLE);
                if(tipLog.sveUserAccount.wxThird.principal_type ==1){
                    holder.smallType.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_small_program_qiye_big));
                }else{
                    holder.smallType.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_small_program_geren_big));
                }
            }
        } else {
            // Without a user, the avatar and name are cleared so that a recycled row does not keep
            // the previous user's picture or text.
            holder.header.setImageURI((String) null);
            holder.name.setText("");
        }

        // The tip is converted to a float and formatted by f_2.a, and then the unit suffix is
        // appended.
        holder.price.setText(f_2.a(tipLog.tip.floatValue()) +"元");
        holder.title.setText(tipLog.shortVideo.description);
        holder.orderCount.setText("订单号： "+tipLog.orderNum);
        holder.poster.setImageURI(tipLog.shortVideo.posterUlr);
        holder.orderTime.setText("支付时间： "+ DateUtils.formatYearMonthDayTime(tipLog.payTime));

        // The click re-checks sveUserAccount, so avatar taps on rows without a user are ignored.
        // The user id is passed under KEY_TEACHER_ID.
        holder.header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tipLog.sveUserAccount != null) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("KEY_TEACHER_ID", tipLog.sveUserAccount.id);
                    TeacherHomeActivity2.start(context, bundle);
                }
            }
        });

        holder.poster.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShortVideoEntity videoEntity = tipLog.shortVideo;
                // contentType 0 opens the video detail screen and any other value opens the image
                // detail screen. Both are opened by id alone, with false as the flag.
                if(videoEntity.contentType==0){
                    ShortVideoDetailActivity2.startById(context, videoEntity.id,
                            false, null);
                }else{
                    ImageDetailActivity.start(context, videoEntity.id,false);
                }
            }
        });

        return rootView;
    }

    class OrderRewardHolder {
        public SimpleDraweeView poster;
        public SimpleDraweeView header;
        //小程序标志
        public ImageView smallType;
        public TextView name;
        public TextView price;

        public TextView title;
        public TextView orderCount;
        public TextView orderTime;
    }
}
