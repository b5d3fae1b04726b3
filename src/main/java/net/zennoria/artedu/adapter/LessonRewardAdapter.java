/*
 * Binds each LessonSalesScholarAuthor into a reward row. The row shows its lessonEntity's poster,
 * title, counts, rating and heat, the author's view and package counts, four amounts, and a
 * validity line picked by status. Child views are cached in a RewardViewHolder kept as the row's
 * tag, and the four count icons are sized and attached only when a row is first inflated. Poster
 * and share taps go to the OnRewardItemClickListener when one is set. A tap anywhere else on the
 * row opens LessonRewardListSecondActivity with the author's id and the lesson title.
 */
package net.zennoria.artedu.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.xiao.nicevideoplayer.f_2;

import net.zennoria.artedu.R;
import net.zennoria.artedu.model.response.LessonLiveEntity;
import net.zennoria.artedu.model.response.LessonSalesScholarAuthor;
import net.zennoria.artedu.ui.order.LessonRewardListSecondActivity;
import net.zennoria.artedu.util.DateUtils;
import net.zennoria.artedu.util.DensityUtils;

public class LessonRewardAdapter extends BaseListAdapter<LessonSalesScholarAuthor> {

    /**
     * Optional: each poster and share handler checks it for null at tap time, so those taps do
     * nothing until setOnItemClickListener is called.
     */
    private OnRewardItemClickListener listener;

    public LessonRewardAdapter(Context context) {
        super(context);
    }

    public void setOnItemClickListener(OnRewardItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        RewardViewHolder holder = null;
        if (convertView == null) {
            holder = new RewardViewHolder();
            convertView = View.inflate(context, R.layout.item_lesson_reward_list, null);
            holder.poster = (SimpleDraweeView) convertView.findViewById(R.id.item_my_lesson_img);
            holder.title = (TextView) convertView.findViewById(R.id.item_my_lesson_title);
            holder.advanceCount = (TextView) convertView.findViewById(R.id.item_my_lesson_advance_count);
            holder.finishCount = (TextView) convertView.findViewById(R.id.item_my_lesson_finish_count);
            holder.userCount = (TextView) convertView.findViewById(R.id.item_my_lesson_user_count);
            holder.rate = (TextView) convertView.findViewById(R.id.item_my_lesson_rate);
            holder.detailLayout = (LinearLayout) convertView.findViewById(R.id.ll_detail);
            holder.evaluateButton = convertView.findViewById(R.id.item_my_lesson_evaluate);
            holder.shareButton = convertView.findViewById(R.id.item_my_lesson_share);
            holder.startButton = convertView.findViewById(R.id.item_my_lesson_start);
            holder.pv = (TextView) convertView.findViewById(R.id.tv_pv);
            holder.orderCount = (TextView) convertView.findViewById(R.id.tv_order_count);
            holder.myPv = (TextView) convertView.findViewById(R.id.tv_my_pv);
            holder.myOrderCount = (TextView) convertView.findViewById(R.id.tv_my_order_count);
            holder.lookCount = (TextView) convertView.findViewById(R.id.tv_peo_look_num);
            holder.packageCount = (TextView) convertView.findViewById(R.id.tv_order_num);
            holder.validTime = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
            // The icon side is 10 dp converted to pixels. setBounds is required because
            // setCompoundDrawables draws each drawable at the bounds it already has. This runs
            // only on inflation, since a recycled row keeps its compound drawables.
            int iconSide = DensityUtils.dpToPx(context, 10.0F);
            Drawable advanceDrawable = context.getResources().getDrawable(R.drawable.ind_advant_count);
            advanceDrawable.setBounds(0, 0, iconSide, iconSide);
            holder.advanceCount.setCompoundDrawables(advanceDrawable, null, null, null);
            Drawable finishDrawable = context.getResources().getDrawable(R.drawable.ind_class_end_count);
            finishDrawable.setBounds(0, 0, iconSide, iconSide);
            holder.finishCount.setCompoundDrawables(finishDrawable, null, null, null);
            Drawable userCountDrawable = context.getResources().getDrawable(R.drawable.ind_apply_count);
            userCountDrawable.setBounds(0, 0, iconSide, iconSide);
            holder.userCount.setCompoundDrawables(userCountDrawable, null, null, null);
            Drawable rateDrawable = context.getResources().getDrawable(R.drawable.ind_lesson_rate);
            rateDrawable.setBounds(0, 0, iconSide, iconSide);
            holder.rate.setCompoundDrawables(rateDrawable, null, null, null);
        } else {
            holder = (RewardViewHolder) convertView.getTag();
        }
        final LessonSalesScholarAuthor author = getItem(position);
        final LessonLiveEntity lesson = author.lessonEntity;
        // A null posterUrl falls back to the bundled default image; a non-null one is loaded with
        // setImageURI.
        if (lesson.posterUrl == null) {
            holder.poster.setImageResource(R.drawable.default_im);
        } else {
            holder.poster.setImageURI(lesson.posterUrl);
        }
        String advanceCount = context.getResources().getString(R.string.lesson_advance_count, lesson.classCount);
        // The apply-user count goes through f_2.b with the context, and the result is shown after
        // a fixed text prefix.
        String format = f_2.b(lesson.applyUserCount, context);
        String finished = context.getResources().getString(R.string.lesson_class_end_count, lesson.finishedClassCount);
        holder.title.setText(lesson.title);
        // favorableRate is shown as it is with a percent sign appended, so a value of 95 shows as
        // 95%.
        holder.rate.setText(lesson.favorableRate + "%");
        holder.advanceCount.setText(advanceCount);
        holder.userCount.setText("热度" + format);
        holder.finishCount.setText(finished);
        // Handlers are created on every bind and capture the current author, so a recycled row
        // reports the item it now shows rather than the one it was inflated for.
        holder.poster.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onPosterClick(author);
                }
            }
        });
        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onShareClick(author);
                }
            }
        });
        // Each count and amount is followed by a fixed unit suffix; the four amounts pass through
        // f_2.a first.
        holder.lookCount.setText(author.brCount + "次");
        holder.packageCount.setText(author.pckCount + "单");
        holder.pv.setText(f_2.a(author.cashPrice) + "元");
        holder.orderCount.setText(f_2.a(author.beiPrice) + "艺贝");
        holder.myPv.setText(f_2.a(author.cashBalance) + "元");
        holder.myOrderCount.setText(f_2.a(author.beiBalance) + "艺贝");
        // Status 1 shows the end time in the normal color. Status 2 shows one fixed message and
        // any other value shows another fixed text, both in the grey color.
        int status = author.status;
        if (status == 1) {
            holder.validTime.setText("有效期至：" + DateUtils.formatYearMonthDayTime(author.endTime));
            holder.validTime.setTextColor(context.getResources().getColor(R.color.color_cate_text));
        } else if (status == 2) {
            holder.validTime.setText("你已退课，资质已取消，佣金不予结算");
            holder.validTime.setTextColor(context.getResources().getColor(R.color.color_search_text));
        } else {
            holder.validTime.setText("已过期");
            holder.validTime.setTextColor(context.getResources().getColor(R.color.color_search_text));
        }
        // The row click opens the detail list directly rather than going through the listener; the
        // bundle key lessonId carries author.id.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putLong("lessonId", author.id);
                bundle.putString("title", lesson.title);
                LessonRewardListSecondActivity.start(context, bundle);
            }
        });
        return convertView;
    }


    class RewardViewHolder {
        public SimpleDraweeView poster;
        public TextView title;
        public TextView advanceCount;
        public TextView finishCount;
        public TextView userCount;
        public TextView rate;
        public LinearLayout detailLayout;
        public View evaluateButton;
        public View shareButton;
        public View startButton;
        public TextView pv;
        public TextView orderCount;
        public TextView myPv;
        public TextView myOrderCount;
        public TextView lookCount;
        public TextView packageCount;
        public TextView validTime;
    }

    public interface OnRewardItemClickListener {

        void onPosterClick(LessonSalesScholarAuthor author);

        void onShareClick(LessonSalesScholarAuthor author);

    }

}
