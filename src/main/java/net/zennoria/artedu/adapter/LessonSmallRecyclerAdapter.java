/*
 * Renders compact lesson rows with a poster, title, release time, heat count, number of classes
 * and a new marker. Tapping a row opens LessonHomeDetailActivity with the id of the lesson last
 * bound to that holder. The class count is the size of the lesson's classList, or 0 when that list
 * is null.
 */
package net.zennoria.artedu.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.text.SimpleDateFormat;
import java.util.List;

import net.zennoria.artedu.R;
import net.zennoria.artedu.model.response.LessonLiveClassEntity;
import net.zennoria.artedu.model.response.LessonLiveEntity;
import net.zennoria.artedu.ui.live.LessonHomeDetailActivity;
import net.zennoria.artedu.util.DateUtils;
import net.zennoria.artedu.util.DensityUtils;

public class LessonSmallRecyclerAdapter extends BaseRecyclerAdapter<LessonSmallRecyclerAdapter.VideoViewHolder, LessonLiveEntity> {

    public LessonSmallRecyclerAdapter(Context context) {
        super(context);
        new SimpleDateFormat("MM-dd HH:mm");
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        LessonLiveEntity item = getItem(position);
        holder.bind(item);
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.item_list_teache_home_lesson, parent, false);
        return new VideoViewHolder(convertView);
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView posterImage;
        private TextView titleText;
        private TextView timeText;
        private TextView userCountText;
        private TextView lessonCountText;
        private ImageView newTag;
        private ImageView newIcon;


        /**
         * Assigned at the end of bind and read by the row click handler to get the lesson id.
         */
        private LessonLiveEntity lesson;

        public VideoViewHolder(View view) {
            super(view);
            posterImage = view.findViewById(R.id.item_teacher_home_img_lesson);
            newTag = view.findViewById(R.id.item_teacher_home_img_new);
            titleText = view.findViewById(R.id.item_teacher_home_txt_name);
            timeText = view.findViewById(R.id.item_teacher_home_txt_time);
            userCountText = view.findViewById(R.id.item_teacher_home_txt_user_count);
            lessonCountText = view.findViewById(R.id.item_teacher_home_txt_lesson_count);
            newIcon = view.findViewById(R.id.iv_new);

            // Icons are 10dp squares; setCompoundDrawables uses the bounds set here rather than
            // the drawable's intrinsic size.
            int dimen = DensityUtils.dpToPx(context, 10);

            Drawable drawable = context.getResources().getDrawable(R.drawable.icon_lesson_count);
            drawable.setBounds(0, 0, dimen, dimen);
            lessonCountText.setCompoundDrawables(drawable, null, null, null);

            Drawable drawable1 = context.getResources().getDrawable(R.drawable.icon_time);
            drawable1.setBounds(0, 0, dimen, dimen);
            timeText.setCompoundDrawables(drawable1, null, null, null);

            Drawable drawable2 = context.getResources().getDrawable(R.drawable.icon_lesson_user);
            drawable2.setBounds(0, 0, dimen, dimen);
            userCountText.setCompoundDrawables(drawable2, null, null, null);

            bindItemClick(view);
        }

        private void bindItemClick(View view) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // lesson is read when tapped, so a recycled holder opens the lesson it now
                    // shows.
                    LessonHomeDetailActivity.launch(outerAdapter().context, lesson.id);
                }
            });
        }

        public void bind(LessonLiveEntity lesson) {
            posterImage.setImageURI(lesson.posterUrl);
            titleText.setText(lesson.title);
            // A zero releaseTime falls back to createTime before formatting with
            // DateUtils.formatTimeAgo and adding a fixed suffix.
            if (lesson.releaseTime != 0) {
                timeText.setText(DateUtils.formatTimeAgo(lesson.releaseTime) + "发布");
            } else {
                timeText.setText(DateUtils.formatTimeAgo(lesson.createTime) + "发布");
            }

            // applyUserCount is boxed to Long for f_2.b, whose result is shown after a fixed
            // prefix.
            String format = com.xiao.nicevideoplayer.f_2.b(Long.valueOf(lesson.applyUserCount), context);
            userCountText.setText("热度" + format);

            // A null classList counts as 0; e.g. a list with three entries shows 3 and a null list
            // shows 0.
            int count = 0;
            List<LessonLiveClassEntity> lessonLiveClassEntities = lesson.classList;
            if (lessonLiveClassEntities != null) {
                count = lessonLiveClassEntities.size();
            }
            lessonCountText.setText("共" + count + "节课");
            // Only isNew == 1 shows the icon; any other value hides it, which also clears it on a
            // recycled row.
            if (lesson.isNew == 1) {
                newIcon.setVisibility(View.VISIBLE);
            } else {
                newIcon.setVisibility(View.GONE);
            }
            this.lesson = lesson;
        }

        private LessonSmallRecyclerAdapter outerAdapter() {
            return LessonSmallRecyclerAdapter.this;
        }
    }
}
