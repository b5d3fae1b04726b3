/*
 * Renders lesson cards with a poster sized from the screen width, the teacher's avatar, name and
 * badge, and a rating line. Each card also shows a new marker, a release time, a heat count and a
 * lesson count. Tapping a card opens LessonHomeDetailActivity for the bound lesson's id. Tapping
 * the avatar opens TeacherHomeActivity2 with the teacher's id under KEY_TEACHER_ID. Each holder
 * keeps the lesson it last bound, so both click handlers act on the item currently shown.
 */
package net.zennoria.artedu.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.text.SimpleDateFormat;

import net.zennoria.artedu.ArtEduApplication;
import net.zennoria.artedu.R;
import net.zennoria.artedu.model.response.LessonLiveEntity;
import net.zennoria.artedu.model.response.UserAccount;
import net.zennoria.artedu.ui.TeacherHomeActivity2;
import net.zennoria.artedu.ui.live.LessonHomeDetailActivity;
import net.zennoria.artedu.util.DateUtils;
import net.zennoria.artedu.util.DensityUtils;

public class LessonLiveBoutiqueRecyclerAdapter extends BaseRecyclerAdapter<LessonLiveBoutiqueRecyclerAdapter.VideoViewHolder, LessonLiveEntity> {
    /**
     * Chooses the rating string: 1 uses favorite_rate4, and any other value, including the default
     * 0, uses favorite_rate. It is read during bind, so a change only shows on rows bound
     * afterward.
     */
    private int rateStyle;

    public LessonLiveBoutiqueRecyclerAdapter(Context context) {
        super(context);
        new SimpleDateFormat("yyyy年MM月dd日");
    }

    public void setRateStyle(int rateStyle) {
        this.rateStyle = rateStyle;
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        LessonLiveEntity item = getItem(position);
        holder.bind(item, position);
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.item_list_lesson, parent, false);
        return new VideoViewHolder(convertView);
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {
        private final SimpleDraweeView posterImage;
        private final ImageView typeIcon;
        private final ImageView newIcon;
        private final SimpleDraweeView teacherAvatar;
        private final TextView teacherName;
        private final TextView introText;
        private final TextView timeText;
        private final TextView studentCountText;
        private final TextView lessonCountText;
        private final TextView favorableRateText;

        /**
         * Set on each bind and read at click time by both the card and avatar handlers.
         */
        private LessonLiveEntity lesson;

        public VideoViewHolder(View view) {
            super(view);
            posterImage = view.findViewById(R.id.item_lesson_img);
            typeIcon = view.findViewById(R.id.iv_small_type);
            newIcon = view.findViewById(R.id.item_teacher_home_img_new);
            teacherAvatar = view.findViewById(R.id.item_lesson_img_teacher);
            teacherName = view.findViewById(R.id.item_lesson_txt_teacher);
            introText = view.findViewById(R.id.item_lesson_txt_intro);
            timeText = view.findViewById(R.id.item_lesson_time);
            studentCountText = view.findViewById(R.id.item_lesson_student_count);
            lessonCountText = view.findViewById(R.id.item_lesson_count);
            favorableRateText = view.findViewById(R.id.tv_haopinglv);

            // setCompoundDrawables draws with the drawable's own bounds, so each icon is given a
            // 9dp square before being attached to the left of its text.
            int dimen = DensityUtils.dpToPx(context, 9);
            Drawable drawable = context.getResources().getDrawable(R.drawable.icon_time);
            drawable.setBounds(0, 0, dimen, dimen);
            timeText.setCompoundDrawables(drawable, null, null, null);

            Drawable drawable1 = context.getResources().getDrawable(R.drawable.icon_green_user_count);
            drawable1.setBounds(0, 0, dimen, dimen);
            studentCountText.setCompoundDrawables(drawable1, null, null, null);

            Drawable drawable2 = context.getResources().getDrawable(R.drawable.icon_lesson_count);
            drawable2.setBounds(0, 0, dimen, dimen);
            lessonCountText.setCompoundDrawables(drawable2, null, null, null);

            bindItemClick(view);
        }

        private void bindItemClick(View view) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LessonHomeDetailActivity.launch(outerAdapter().context, lesson.id);
                }
            });
        }


        public void bind(LessonLiveEntity lesson, int position) {
            // The badge is hidden up front and shown again only when the teacher has wxThird, so a
            // recycled card does not keep an old badge.
            typeIcon.setVisibility(View.GONE);
            this.lesson = lesson;
            ViewGroup.LayoutParams postParams = posterImage.getLayoutParams();
            if (postParams != null) {
                // Keeps a 64:34 width-to-height ratio against the full screen width; e.g. 1080 px
                // wide gives 1080*34/64 = 573.75, truncated by integer division to 573 px.
                postParams.height = (ArtEduApplication.screenWidth * 34) / 64;
                posterImage.setLayoutParams(postParams);
            }
            posterImage.setImageURI(lesson.posterUrl);

            UserAccount teacher = lesson.user;
            if (teacher != null) {
                teacherAvatar.setImageURI(teacher.headerPhoto);
                teacherName.setText(lesson.user.name);
                if (lesson.user.wxThird != null){
                    typeIcon.setVisibility(View.VISIBLE);
                    // principal_type 1 selects one badge drawable; any other value gets the other.
                    if (lesson.user.wxThird.principal_type == 1){
                        typeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_small_program_qiye_small));
                    }else {
                        typeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_small_program_geren_small));
                    }
                }
            }
            if (rateStyle == 1){
                favorableRateText.setText(context.getResources().getString(R.string.favorite_rate4,lesson.favorableRate));
            }else {
                favorableRateText.setText(context.getResources().getString(R.string.favorite_rate,lesson.favorableRate));
            }
            introText.setText(lesson.title);
            // The listener reads the holder's lesson field when tapped rather than the bind
            // argument, so it follows later rebinds. It does nothing when the lesson or its user
            // is null.
            teacherAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LessonLiveEntity current = VideoViewHolder.this.lesson;
                    if (current != null && current.user != null) {
                        Bundle bundle = new Bundle();
                        bundle.putLong("KEY_TEACHER_ID", current.user.id);
                        TeacherHomeActivity2.start(context, bundle);
                    }
                }
            });
            if (lesson.isNew == 1) {
                newIcon.setVisibility(View.VISIBLE);
            } else {
                newIcon.setVisibility(View.GONE);
            }
            // A zero releaseTime falls back to createTime; either one is passed to
            // DateUtils.formatTimeAgo and followed by a fixed suffix.
            if (lesson.releaseTime != 0) {
                timeText.setText(DateUtils.formatTimeAgo(lesson.releaseTime) + "发布");
            } else {
                timeText.setText(DateUtils.formatTimeAgo(lesson.createTime) + "发布");
            }
            // applyUserCount is boxed to Long for f_2.b, whose result is shown after a fixed
            // prefix.
            String format = com.xiao.nicevideoplayer.f_2.b(Long.valueOf(lesson.applyUserCount), context);
            studentCountText.setText("热度" + format);
            // The count comes from the classCount field, not from a class list as in the compact
            // row adapter.
            lessonCountText.setText("共" + lesson.classCount + "节课");
        }

        private LessonLiveBoutiqueRecyclerAdapter outerAdapter() {
            return LessonLiveBoutiqueRecyclerAdapter.this;
        }
    }
}
