/*
 * Backs a grid of lesson cards from a list of LessonLiveEntity: setItems swaps in the list and
 * refreshes, getCount and getItem read it, and getView inflates or reuses a card and fills it.
 * Each card shows a poster, a new badge, the author's photo and name, the title and a formatted
 * applicant count, and a tap opens the lesson's detail screen by id.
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
import com.xiao.nicevideoplayer.CountFormatter;

import java.util.List;

import net.zennoria.artedu.ArtEduApplication;
import net.zennoria.artedu.R;
import net.zennoria.artedu.model.response.LessonLiveEntity;
import net.zennoria.artedu.model.response.UserAccount;
import net.zennoria.artedu.ui.live.LessonHomeDetailActivity;

public class LessonGridAdapter extends BaseAdapter {

    private Context context;
    private List<LessonLiveEntity> items;

    public LessonGridAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list object itself rather than a copy, then asks the grid to redraw;
     * passing null makes getCount report 0.
     */
    public void setItems(List<LessonLiveEntity> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id follows the grid slot rather than the lesson shown in
        // it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_grid_view_lesson_relevant, null);
            holder = new GridViewHolder();
            holder.poster = (SimpleDraweeView) convertView.findViewById(R.id.item_rec_teacher_img);
            holder.newMark = (ImageView) convertView.findViewById(R.id.item_teacher_home_img_new);
            holder.headerImage = (SimpleDraweeView) convertView.findViewById(R.id.header_image);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title_content);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.popularity = (TextView) convertView.findViewById(R.id.tv_peo_num);

            // The poster is sized once, when the card is created: half the screen width, with
            // height at a 170:319 ratio using integer division, e.g. a 1080 px screen gives 540 ×
            // 287.
            int imgWidth = ArtEduApplication.screenWidth / 2;
            int imgHeight = imgWidth * 170 / 319;
            holder.poster.setLayoutParams(new FrameLayout.LayoutParams(imgWidth, imgHeight));

            convertView.setTag(holder);
        }else{
            holder = (GridViewHolder) convertView.getTag();
        }

        final LessonLiveEntity entity = items.get(position);
        holder.poster.setImageURI(entity.posterUrl);
        // Only isNew == 1 shows the badge; both branches are needed since a reused card may still
        // have it visible.
        if(entity.isNew == 1){
            holder.newMark.setVisibility(View.VISIBLE);
        }else{
            holder.newMark.setVisibility(View.GONE);
        }

        UserAccount user = entity.user;
        if (user != null) {
            holder.headerImage.setImageURI(user.headerPhoto);
            holder.name.setText(entity.user.name);
        }
        holder.title.setText(entity.title);
        // applyUserCount is widened to long for CountFormatter.formatCount, and the result follows
        // a fixed label.
        String content = CountFormatter.formatCount((long) entity.applyUserCount, context);
        holder.popularity.setText("热度" + content);
        // entity is final, so each card's listener opens the lesson bound at that moment;
        // rebinding a reused card replaces the listener.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LessonHomeDetailActivity.launch(context, entity.id);
            }
        });
        return convertView;
    }

    class GridViewHolder{

        SimpleDraweeView poster;
        public ImageView newMark;
        public SimpleDraweeView headerImage;
        public TextView title;
        public TextView name;
        public TextView popularity;
    }
}
