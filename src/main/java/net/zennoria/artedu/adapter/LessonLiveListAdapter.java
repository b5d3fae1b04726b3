/*
 * Binds LessonLiveEntity items to the item_recommend_list row, building a LessonHolder once per
 * new row and keeping it in the tag. addData appends to the base list through addAll.
 * setIsActivity only changes a field and does no refresh of its own, so the prefix applies from
 * the next bind onward.
 */
package net.zennoria.artedu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import net.zennoria.artedu.ArtEduApplication;
import net.zennoria.artedu.R;
import net.zennoria.artedu.model.response.LessonLiveEntity;

/**
 * Lessons of one category. In an activity category (isActivity 1) the account shown is the
 * organiser rather than the teacher.
 */
public class LessonLiveListAdapter extends BaseListAdapter<LessonLiveEntity> {
    private int isActivity;

    public LessonLiveListAdapter(Context context) {
        super(context);
    }

    public void setIsActivity(int isActivity) {
        this.isActivity = isActivity;
    }

    public void addData(List<LessonLiveEntity> lessons) {
        addAll(lessons);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        LessonHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_recommend_list, null);
            holder = new LessonHolder();
            holder.coverImage = (SimpleDraweeView) convertView.findViewById(R.id.item_rec_teacher_img);
            holder.newBadge = (ImageView) convertView.findViewById(R.id.item_teacher_home_img_new);
            holder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
            holder.teacherName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.peopleCountText = (TextView) convertView.findViewById(R.id.tv_peo_num);
            // The cover size is fixed when the row is created. Example: screenWidth 1080 gives
            // width 1080 * 3 / 7 = 462 and height 462 * 144 / 270 = 246, using integer division
            // each time.
            int width = ArtEduApplication.screenWidth * 3 / 7;
            holder.coverImage.setLayoutParams(new FrameLayout.LayoutParams(width, width * 144 / 270));
            convertView.setTag(holder);
        } else {
            holder = (LessonHolder) convertView.getTag();
        }
        LessonLiveEntity lesson = getItem(position);
        holder.coverImage.setImageURI(lesson.posterUrl);
        holder.titleText.setText(lesson.title);
        // A lesson with no user shows an empty name, still prefixed in activity mode.
        String name = lesson.user == null ? "" : lesson.user.name;
        holder.teacherName.setText(isActivity == 1 ? "主办方：" + name : name);
        // applyUserCount is boxed to a Long for the call, and the result follows the "热度" label.
        holder.peopleCountText.setText("热度" + com.xiao.nicevideoplayer.f_2.b(Long.valueOf(lesson.applyUserCount), context));
        // Both branches are set because a recycled row may still show another lesson's badge.
        holder.newBadge.setVisibility(lesson.isNew == 1 ? View.VISIBLE : View.GONE);
        return convertView;
    }

    class LessonHolder {
        SimpleDraweeView coverImage;
        ImageView newBadge;
        TextView titleText;
        TextView teacherName;
        TextView peopleCountText;
    }
}
