/*
 * Binds a user's studied lessons (LessonStudy items wrapping a LessonLiveEntity) into item_order2
 * rows and forwards poster and start-button taps to an OnStartLessonClickListener. The mode given
 * at construction decides whether a validity line is shown: in mode 1 each row compares the
 * current time with the item's validEndTime and shows either a grey expired state or the end date.
 * Views are cached in a LessonStudyHolder kept as the row's tag. The listener can be set at any
 * time, because the click handlers read it only when a tap happens.
 */
package net.zennoria.artedu.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.xiao.nicevideoplayer.f_2;

import java.util.Date;

import net.zennoria.artedu.R;
import net.zennoria.artedu.model.response.LessonLiveEntity;
import net.zennoria.artedu.model.response.LessonStudy;
import net.zennoria.artedu.util.DateUtils;

public class LessonStudyAdapter extends BaseListAdapter<LessonStudy> {
    /**
     * Fixed at construction; only the value 1 turns the validity line on, any other value hides
     * it.
     */
    private final int mode;
    /**
     * May stay null; taps are then ignored rather than forwarded.
     */
    public OnStartLessonClickListener listener;

    public LessonStudyAdapter(Context context, boolean isNew, int mode) {
        super(context);
        this.mode = mode;
    }

    @SuppressLint("StringFormatMatches")
    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        LessonStudyHolder holder;
        if (convertView == null) {
            holder = new LessonStudyHolder();
            convertView = View.inflate(context, R.layout.item_order2, null);
            holder.poster = (SimpleDraweeView) convertView
                    .findViewById(R.id.iv_poster);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.timeType = (TextView) convertView.findViewById(R.id.tv_time_type);
            holder.advanceCount = (TextView) convertView
                    .findViewById(R.id.tv_advance_count);
            holder.classEndCount = (TextView) convertView
                    .findViewById(R.id.tv_class_end_count);
            holder.applyCount = (TextView) convertView
                    .findViewById(R.id.tv_apply_count);
            holder.lessonRate = (TextView) convertView
                    .findViewById(R.id.tv_lesson_rate);
            holder.startLessonButton = (TextView) convertView
                    .findViewById(R.id.btn_start_lesson);
            holder.timeTypeLayout = convertView
                    .findViewById(R.id.ly_time_type);
            convertView.setTag(holder);
        } else {
            holder = (LessonStudyHolder) convertView.getTag();
        }
        LessonStudy item = getItem(position);
        // When lessonEntity is null the row is cleared, so a recycled view does not keep the
        // previous item's content.
        if (item.lessonEntity != null) {
            LessonLiveEntity entity = ((LessonStudy) this.getItem(position)).lessonEntity;
            String posterUrl = entity.posterUrl;
            if (posterUrl == null) {
                holder.poster.setImageResource(R.drawable.default_im);
            } else {
                holder.poster.setImageURI(posterUrl);
            }
            String advanceCountStr;
            // The advance count comes from the entity's classCount field, not from the size of a
            // class list.
            int listSize = entity.classCount;
            advanceCountStr = context.getResources().getString(
                    R.string.lesson_advance_count, listSize);
            String applyCountStr = f_2
                    .b(entity.applyUserCount, context);
            String classEndCountStr;
            classEndCountStr = context.getResources().getString(
                    R.string.lesson_class_end_count, entity.finishedClassCount);
            if (mode == 1) {
                // Date.getTime() is epoch milliseconds, so validEndTime must use the same unit for
                // the comparison to hold; a row whose end time equals the current millisecond
                // still counts as valid, since only a strictly later current time marks it
                // expired.
                long currentTime = new Date().getTime();
                holder.timeTypeLayout.setVisibility(View.VISIBLE);
                // Expired rows get the "已过期" label and their title, time, advance, heat and rate
                // views turn color_search_text; the else branch sets them back to color_cate_text
                // so a reused row does not stay grey.
                if (currentTime > item.validEndTime) {
                    holder.timeType.setText("已过期");
                    holder.timeType.setTextColor(context.getResources().getColor(R.color.color_search_text));
                    holder.title.setTextColor(context.getResources().getColor(R.color.color_search_text));
                    holder.advanceCount.setTextColor(context.getResources().getColor(R.color.color_search_text));
                    holder.applyCount.setTextColor(context.getResources().getColor(R.color.color_search_text));
                    holder.lessonRate.setTextColor(context.getResources().getColor(R.color.color_search_text));
                } else {
                    holder.advanceCount.setTextColor(context.getResources().getColor(R.color.color_cate_text));
                    holder.timeType.setTextColor(context.getResources().getColor(R.color.color_cate_text));
                    holder.title.setTextColor(context.getResources().getColor(R.color.color_cate_text));
                    holder.applyCount.setTextColor(context.getResources().getColor(R.color.color_cate_text));
                    holder.lessonRate.setTextColor(context.getResources().getColor(R.color.color_cate_text));
                    holder.timeType.setText("有效期：" + DateUtils.formatYearMonthDayTime(item.validEndTime));
                }

            } else {
                holder.timeTypeLayout.setVisibility(View.GONE);
            }
            holder.title.setText(entity.title);
            // The rate and a literal "%" are passed as two format arguments to
            // recommend_teacher_good; the lint check on format argument counts is suppressed for
            // this method.
            holder.lessonRate.setText(context.getResources().getString(R.string.recommend_teacher_good, entity.favorableRate, "%"));
            holder.advanceCount.setText(advanceCountStr);
            holder.applyCount.setText("热度" + applyCountStr);
            holder.classEndCount.setText(classEndCountStr);
            // The entity is stored as the button's tag and the handler reads it back from the
            // tapped view, so a tap reports the entity bound most recently to that row; a new
            // listener object is created on each bind.
            holder.startLessonButton.setTag(entity);
            holder.startLessonButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        LessonLiveEntity lessonLiveEntity = (LessonLiveEntity) view
                                .getTag();
                        listener.onStartLessonClick(lessonLiveEntity);
                    }
                }
            });
            holder.poster.setTag(entity);
            holder.poster.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        LessonLiveEntity lessonLiveEntity = (LessonLiveEntity) view
                                .getTag();
                        listener.onPosterClick(lessonLiveEntity);
                    }
                }
            });
        } else {
            holder.poster.setImageResource(R.drawable.default_im);
            holder.title.setText("");
            holder.advanceCount.setText("");
            holder.applyCount.setText("");
            holder.classEndCount.setText("");
            holder.lessonRate.setText("");
            holder.timeTypeLayout.setVisibility(View.GONE);
            // Tags and click handlers are dropped too, so a tap on an empty row calls no listener
            // method.
            holder.startLessonButton.setTag(null);
            holder.startLessonButton.setOnClickListener(null);
            holder.poster.setTag(null);
            holder.poster.setOnClickListener(null);
        }

        return convertView;
    }

    /**
     * Replaces any earlier listener; passing null stops forwarding.
     */
    public void setOnStartLessonClickListener(OnStartLessonClickListener listener) {
        this.listener = listener;
    }


    /**
     * Both methods receive the LessonLiveEntity of the tapped row, taken from the view's tag.
     */
    public interface OnStartLessonClickListener {

        public void onPosterClick(LessonLiveEntity liveClassEntity);

        public void onStartLessonClick(LessonLiveEntity liveClassEntity);

    }

    class LessonStudyHolder {

        public SimpleDraweeView poster;
        public View timeTypeLayout;
        public TextView timeType;
        public TextView title;
        public TextView advanceCount;
        public TextView classEndCount;
        public TextView applyCount;
        public TextView lessonRate;
        public TextView startLessonButton;

    }
}
