/*
 * Binds each purchased-lesson order (LessonPayOrder) into a row showing the buyer's avatar and
 * name, a mini-program badge, a refund marker, the title, price, order number and payment time.
 * bindView inflates a row and sizes its poster only when no view is passed in, and it caches the
 * looked-up children in a PayOrderViewHolder stored as the view's tag; later binds read that tag
 * back. On every bind the badge and refund marker are hidden first and then shown only when the
 * order needs them. Click handlers open the buyer's home page, the lesson detail or the order
 * detail, each reading from the order captured for that row.
 */
package net.zennoria.artedu.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.xiao.nicevideoplayer.f_2;

import net.zennoria.artedu.ArtEduApplication;
import net.zennoria.artedu.R;
import net.zennoria.artedu.model.response.LessonPayOrder;
import net.zennoria.artedu.ui.MyOrderBuyLessonDetailActivity;
import net.zennoria.artedu.ui.TeacherHomeActivity2;
import net.zennoria.artedu.ui.live.LessonHomeDetailActivity;
import net.zennoria.artedu.util.DateUtils;

/**
 * Items come from BaseListAdapter; the only per-row state lives in the holder kept on each view's
 * tag.
 */
public class MyBuyLessonAdapter extends BaseListAdapter<LessonPayOrder> {

    public MyBuyLessonAdapter(Context context) {
        super(context);
    }


    @Override
    public View bindView(final int position, View convertView, ViewGroup parent) {
        MyBuyLessonAdapter.PayOrderViewHolder holder;
        if (convertView == null) {
            holder = new MyBuyLessonAdapter.PayOrderViewHolder();
            convertView = View.inflate(context, R.layout.item_my_order_buy_lesson_fragment, null);
            holder.posterImage = (SimpleDraweeView) convertView.findViewById(R.id.iv_poster);
            holder.headerImage = (SimpleDraweeView) convertView.findViewById(R.id.iv_header);
            holder.smallTypeIcon = (ImageView) convertView.findViewById(R.id.iv_small_type);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
            holder.refundText = (TextView) convertView.findViewById(R.id.tv_tuikuan_show);
            holder.priceText = (TextView) convertView.findViewById(R.id.tv_price);
            holder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
            holder.orderCountText = (TextView) convertView.findViewById(R.id.tv_order_count);
            holder.orderTimeText = (TextView) convertView.findViewById(R.id.tv_order_time);
            // The poster width is 3/7 of the screen width minus 62, and its height keeps a 246:140
            // ratio, all in integer math. For a 1080 screen: 1018*3/7 = 436 wide and 436*140/246 =
            // 248 tall. This runs only for freshly inflated views, which is enough because reused
            // views keep their params.
            int screenWidth = ArtEduApplication.screenWidth - 62;
            int imageWidth = screenWidth * 3 / 7;
            ViewGroup.LayoutParams params = holder.posterImage.getLayoutParams();
            params.width = imageWidth;
            params.height = imageWidth * 140 / 246;
            holder.posterImage.setLayoutParams(params);
            convertView.setTag(holder);
        } else {
            holder = (MyBuyLessonAdapter.PayOrderViewHolder) convertView.getTag();
        }
        // The badge and refund marker are reset to GONE before being shown again on condition,
        // because the holder may still carry a previous row's state.
        final LessonPayOrder item = getItem(position);
        holder.smallTypeIcon.setVisibility(View.GONE);
        holder.refundText.setVisibility(View.GONE);
        if (item.userAccount != null) {
            holder.headerImage.setImageURI(item.userAccount.headerPhoto);
            holder.nameText.setText(item.userAccount.name);
            if (item.userAccount.wxThird != null) {
                holder.smallTypeIcon.setVisibility(View.VISIBLE);
                // principal_type 1 picks the qiye icon; any other value, including 0, picks the
                // geren icon.
                if (item.userAccount.wxThird.principal_type == 1) {
                    holder.smallTypeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_small_program_qiye_big));
                } else {
                    holder.smallTypeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_small_program_geren_big));
                }
            }
        } else {
            // The cast picks the setImageURI(Uri) overload, since a bare null would be ambiguous
            // with the String overload.
            holder.headerImage.setImageURI((Uri) null);
            holder.nameText.setText("");
        }
        // Any positive refundCount shows the marker; zero or a negative count leaves it hidden
        // from the reset above.
        if (item.refundCount > 0) {
            holder.refundText.setVisibility(View.VISIBLE);
        }
        // With no lessonEntity, the texts, poster and click listeners are cleared, so a recycled
        // view does not keep the previous order's content and handlers.
        if (item.lessonEntity != null) {
            String showString = "";
            // isPacket 1 shows the price per set (元/套) with only the lesson title. Any other value
            // shows it per lesson (元/节). Because lessonEntity is non-null inside this block, the
            // lesson title gets "/" and the class title appended whenever classEntity exists, as
            // in "Lesson A/Class 3".
            if (item.isPacket == 1) {
                // price must be non-null here, since floatValue is called on it; validDayCount
                // supplies the number of viewable days in the text.
                showString = f_2.a(item.price.floatValue()) + "元/套 可看" + item.validDayCount + "天";
                holder.titleText.setText(item.lessonEntity.title);
            } else {
                showString = f_2.a(item.price.floatValue()) + "元/节 可看" + item.validDayCount + "天";
                if (item.lessonEntity != null && item.classEntity != null) {
                    holder.titleText.setText(item.lessonEntity.title + "/" + item.classEntity.title);
                } else if (item.lessonEntity != null) {
                    holder.titleText.setText(item.lessonEntity.title);
                } else if (item.classEntity != null) {
                    holder.titleText.setText(item.classEntity.title);
                }
            }
            holder.priceText.setText(showString);
            holder.orderCountText.setText("订单号： " + item.orderNum);
            holder.orderTimeText.setText("支付时间：" + DateUtils.formatYearMonthDayTime(item.payTime));
            holder.posterImage.setImageURI(item.lessonEntity.posterUrl);
            // Listeners are replaced on every bind and capture this row's final item, so a click
            // acts on the order currently shown, not on one that was bound to this view earlier.
            holder.headerImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // orders may come without a user account
                    if (item.userAccount == null) {
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putLong("KEY_TEACHER_ID", item.userAccount.id);
                    TeacherHomeActivity2.start(context, bundle);
                }
            });
            holder.posterImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LessonHomeDetailActivity.launch(context, item.lessonEntity.id);
                }
            });

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The detail screen gets the order number and lesson title under the keys
                    // orderNum and title.
                    Bundle bundle = new Bundle();
                    bundle.putString("orderNum", item.orderNum);
                    bundle.putString("title", item.lessonEntity.title);
                    MyOrderBuyLessonDetailActivity.start(context, bundle);
                }
            });
        } else {
            holder.priceText.setText("");
            holder.titleText.setText("");
            holder.orderCountText.setText("");
            holder.orderTimeText.setText("");
            holder.posterImage.setImageURI((Uri) null);
            holder.headerImage.setOnClickListener(null);
            holder.posterImage.setOnClickListener(null);
            convertView.setOnClickListener(null);
        }

        return convertView;
    }

    class PayOrderViewHolder {

        public SimpleDraweeView posterImage;
        public SimpleDraweeView headerImage;
        public TextView nameText;
        public TextView priceText;
        public TextView titleText;
        public TextView orderCountText;
        public TextView orderTimeText;
        public TextView refundText;
        public ImageView smallTypeIcon;
    }
}
