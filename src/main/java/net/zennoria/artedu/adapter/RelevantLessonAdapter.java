/*
 * Feeds a grid of related lessons from a list given through setLessons, reusing cells through a
 * RelevantViewHolder stored as each cell's tag. Each poster is sized once on inflation to half the
 * screen width, with a 319:170 width-to-height ratio. A cell tap opens LessonHomeDetailActivity
 * for that lesson's id.
 */
package net.zennoria.artedu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.xiao.nicevideoplayer.f_2;

import java.util.List;

import net.zennoria.artedu.ArtEduApplication;
import net.zennoria.artedu.R;
import net.zennoria.artedu.model.response.LessonLiveEntity;
import net.zennoria.artedu.ui.live.LessonHomeDetailActivity;

public class RelevantLessonAdapter extends BaseAdapter {

    /**
     * Used to inflate cells and to start the detail screen.
     */
    private Context context;
    private List<LessonLiveEntity> lessons;


    public RelevantLessonAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // Reports 0 items until setLessons supplies a list, so the grid stays empty rather than
        // reading a null list.
        return lessons == null ? 0 : lessons.size();
    }

    @Override
    public Object getItem(int position) {
        return lessons.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RelevantViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context,
                    R.layout.item_grid_view_lesson_relevant, null);
            holder = new RelevantViewHolder();
            holder.poster = (SimpleDraweeView) convertView.findViewById(R.id.item_rec_teacher_img);
            holder.newBadge = (ImageView) convertView.findViewById(R.id.item_teacher_home_img_new);
            holder.headerImage = (SimpleDraweeView) convertView.findViewById(R.id.header_image);
            holder.title = ((TextView) convertView.findViewById(R.id.tv_title_content));
            holder.classCount = (TextView) convertView.findViewById(R.id.tv_name);
            holder.heatText = (TextView) convertView.findViewById(R.id.tv_peo_num);
            // Integer math gives the poster size. With screenWidth 1080, width is 540 and height
            // is 540 * 170 / 319 = 287, with the fraction dropped.
            int width = ArtEduApplication.screenWidth / 2;
            int height = width * 170 / 319;
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
            holder.poster.setLayoutParams(params);
            convertView.setTag(holder);
        } else {
            holder = (RelevantViewHolder) convertView.getTag();
        }
        // The header image is hidden on every bind. The class-count text starts from a fixed
        // default that is replaced only when the lesson has a user.
        holder.headerImage.setVisibility(View.GONE);
        holder.classCount.setText("共10节课");
        final LessonLiveEntity result = lessons.get(position);
        holder.poster.setImageURI(result.posterUrl);
        // The badge is set both ways so that a cell recycled from a new lesson does not keep its
        // badge.
        if (result.isNew == 1) {
            holder.newBadge.setVisibility(View.VISIBLE);
        } else {
            holder.newBadge.setVisibility(View.GONE);
        }
        if (result.user != null) {
            holder.classCount.setText("共" + result.classCount + "节课");
        }
        holder.title.setText(result.title);
        String formatHeat = f_2.b(result.applyUserCount, context);
        holder.heatText.setText("热度" + formatHeat);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LessonHomeDetailActivity.launch(context, result.id);
            }
        });
        return convertView;
    }

    /**
     * Keeps the given list itself, not a copy, and calls notifyDataSetChanged so the grid redraws
     * from it.
     */
    public void setLessons(List<LessonLiveEntity> lessons) {
        this.lessons = lessons;
        notifyDataSetChanged();
    }

    class RelevantViewHolder {
        SimpleDraweeView poster;
        ImageView newBadge;
        public SimpleDraweeView headerImage;
        public TextView title;
        public TextView classCount;
        public TextView heatText;
    }

}
