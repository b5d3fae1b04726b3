/*
 * Shows the user's own bargain events as cards with a sized poster, a title, status text, a
 * countdown and action buttons, and routes taps to the bargain detail screen or the lesson detail
 * screen. Each row's look is picked by event.status: 1 runs a countdown with a bargain button, 2
 * shows the success message with the number of granted days, and any other value shows the expired
 * text with a re-bargain button. Rows are recycled through a holder kept in the tag, so every bind
 * resets button visibility and rebinds the click listeners for the current event.
 */
package net.zennoria.artedu.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import net.zennoria.artedu.ArtEduApplication;
import net.zennoria.artedu.R;
import net.zennoria.artedu.model.response.LessonSalesBargainEvent;
import net.zennoria.artedu.ui.bargain.BargainRecordMyDetailActivity;
import net.zennoria.artedu.ui.live.LessonHomeDetailActivity;
import net.zennoria.artedu.util.DateUtils;
import net.zennoria.artedu.view.CountDownView;

public class BargainRecordAdapter3 extends BaseListAdapter<LessonSalesBargainEvent> {
    public BargainRecordAdapter3(Context context) {
        super(context);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        final BargainViewHolder holder;
        if (convertView == null) {
            holder = new BargainViewHolder();
            convertView = View.inflate(context, R.layout.item_bargain_record_my, null);
            holder.posterImage = (SimpleDraweeView) convertView.findViewById(R.id.iv_poster);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            holder.endView = (TextView) convertView.findViewById(R.id.tv_end);
            holder.endMoneyView = (TextView) convertView.findViewById(R.id.tv_end_money);
            holder.timeEndView = (TextView) convertView.findViewById(R.id.tv_time_end);
            holder.countDownView = (CountDownView) convertView.findViewById(R.id.countdown_view);
            holder.bargainButton = (TextView) convertView.findViewById(R.id.button_kanjia);
            holder.rebargainButton = (TextView) convertView.findViewById(R.id.button_chongxinkanjia);

            // Poster size is fixed once per inflated row: two posters fit across the screen after
            // 68 px of margins, at a 262:148 ratio. A 1080 px screen gives width (1080-68)/2 = 506
            // and height 506*148/262 = 285 after integer division.
            int width = (ArtEduApplication.screenWidth - 68) / 2;
            ViewGroup.LayoutParams params = holder.posterImage.getLayoutParams();
            params.width = width;
            params.height = width * 148 / 262;
            holder.posterImage.setLayoutParams(params);

            convertView.setTag(holder);
        } else {
            holder = (BargainViewHolder) convertView.getTag();
        }
        final LessonSalesBargainEvent event = getItem(position);
        holder.posterImage.setImageURI(event.ruleEntity.lessonEntity.posterUrl);
        // isPackage 1 shows only the lesson title; any other value appends the class title after a
        // slash, so classEntity must then be non-null.
        if (event.ruleEntity.isPackage == 1) {
            holder.titleView.setText(event.ruleEntity.lessonEntity.title);

        } else {
            holder.titleView.setText(event.ruleEntity.lessonEntity.title + "/" + event.ruleEntity.classEntity.title);
        }
        // Both buttons are hidden first because a recycled row may still show a button from its
        // previous event; the branches below re-show only the one they need, and status 2 shows
        // neither.
        holder.bargainButton.setVisibility(View.GONE);
        holder.rebargainButton.setVisibility(View.GONE);
        // 1进行中，2砍价成功，其他为已过期
        if (event.status == 1) {
            holder.endMoneyView.setVisibility(View.VISIBLE);
            holder.endView.setText("离免费还差");
            // The remaining amount is srcPrice minus progressPrice, taken as floats and passed to
            // f_2.a, with 元 appended.
            String numPrice = com.xiao.nicevideoplayer.f_2.a(
                    event.srcPrice.floatValue() - event.progressPrice.floatValue());
            holder.endMoneyView.setText(numPrice + "元");
            holder.timeEndView.setText("距离结束：");
            holder.timeEndView.setTextColor(context.getResources().getColor(R.color.color_search_text));

            holder.countDownView.setVisibility(View.VISIBLE);
            // The countdown is visible and fed endTime only while the event is in progress; the
            // other two branches hide it.
            holder.countDownView.setData(event.endTime);
            holder.bargainButton.setVisibility(View.VISIBLE);
        } else if (event.status == 2) {
            holder.endMoneyView.setVisibility(View.GONE);
            holder.timeEndView.setTextColor(context.getResources().getColor(R.color.main_color));
            holder.timeEndView.setText("砍价成功,您已获得免费观看该课程" + event.ruleEntity.days + "天的权限");
            // For a successful event the endView line holds the success date instead of the
            // remaining amount, and the amount view is hidden.
            holder.endView.setText("成功时间：" + DateUtils.formatYearMonthDay(event.turnoverTime));
            holder.countDownView.setVisibility(View.GONE);
        } else {
            holder.endMoneyView.setVisibility(View.VISIBLE);
            holder.endView.setText("离免费还差");
            String numPrice = com.xiao.nicevideoplayer.f_2.a(
                    event.srcPrice.floatValue() - event.progressPrice.floatValue());
            holder.endMoneyView.setText(numPrice + "元");
            holder.rebargainButton.setVisibility(View.VISIBLE);
            holder.timeEndView.setTextColor(context.getResources().getColor(R.color.color_search_text));
            holder.timeEndView.setText("未在24小时内完成，砍价已过期");
            holder.countDownView.setVisibility(View.GONE);
        }
        // Listeners are set on every bind, not only on inflation, so they capture the event bound
        // now rather than the one the recycled row last held.
        holder.bargainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle data = new Bundle();
                data.putSerializable("LessonSalesBargainEvent", event);
                BargainRecordMyDetailActivity.start(context, data);
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the row body opens the detail screen only for status 2; for any other
                // status the click does nothing.
                if (event.status == 2) {
                    Bundle data = new Bundle();
                    data.putSerializable("LessonSalesBargainEvent", event);
                    BargainRecordMyDetailActivity.start(context, data);
                }
            }
        });
        // The poster and the re-bargain button both open the lesson page by ruleEntity.lessonId.
        holder.posterImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LessonHomeDetailActivity.launch(context, event.ruleEntity.lessonId);
            }
        });
        holder.rebargainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LessonHomeDetailActivity.launch(context, event.ruleEntity.lessonId);
            }
        });
        return convertView;
    }

    class BargainViewHolder {
        public SimpleDraweeView posterImage;
        public TextView titleView;
        public TextView endView;
        public TextView endMoneyView;
        public TextView timeEndView;
        public CountDownView countDownView;
        public TextView bargainButton;
        public TextView rebargainButton;
    }
}
