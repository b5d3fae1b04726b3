/*
 * Grid adapter for recommended lessons. Each cell has a poster sized to half the screen width, a
 * new badge, the owner's avatar and name, the title and a heat figure. The list starts null, so
 * the grid is empty until updateLessons supplies data. Cells reuse a TeacherViewHolder stored in
 * the view's tag.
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

public class RecommendTeacherAdapter3 extends BaseAdapter {

    private Context context;

    /**
     * Filled once when a cell is inflated, so later binds skip findViewById.
     */
    class TeacherViewHolder {
        SimpleDraweeView ivRecTeacher;
        public TextView tvTitleContent;
        public SimpleDraweeView ivHeader;
        public TextView tvName;//名字
        public TextView tvPeoNum;//热度
        public ImageView ivNew;//new
    }

    private List<LessonLiveEntity> lessons;

    public RecommendTeacherAdapter3(Context context) {
        this.context = context;
    }

    public void updateLessons( List<LessonLiveEntity> lessons){
        this.lessons = lessons;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list, which is the state before updateLessons is first called, counts as zero
        // cells.
        return lessons == null ? 0 : lessons.size();
    }

    @Override
    public Object getItem(int position) {
        return lessons.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {
        TeacherViewHolder holder;
        // A null convertView means no recycled cell exists, so the layout is inflated and its
        // views are cached.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_grid_recommend_teacher2, null);
            holder = new TeacherViewHolder();
            holder.ivRecTeacher = (SimpleDraweeView) convertView.findViewById(R.id.item_rec_teacher_img);
            holder.ivNew = (ImageView) convertView.findViewById(R.id.item_teacher_home_img_new);
            holder.ivHeader = (SimpleDraweeView) convertView.findViewById(R.id.header_image);
            holder.tvTitleContent = (TextView) convertView.findViewById(R.id.tv_title_content);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tvPeoNum = (TextView) convertView.findViewById(R.id.tv_peo_num);
            convertView.setTag(holder);
        } else {
            holder = (TeacherViewHolder) convertView.getTag();
        }

        final LessonLiveEntity item = lessons.get(position);

        final int itemWidth = ArtEduApplication.screenWidth / 2;
        // Height keeps a 170:319 ratio to half the screen width. With screenWidth 1080 the poster
        // is 540 wide and 540*170/319 = 287 high, using integer division.
        final int itemHeight = ArtEduApplication.screenWidth / 2 * 170 / 319;
        holder.ivRecTeacher.setLayoutParams(new FrameLayout.LayoutParams(itemWidth, itemHeight));
        holder.ivRecTeacher.setImageURI(item.posterUrl);
        // isNew 1 shows the badge; any other value hides it, so a recycled cell does not keep an
        // old badge.
        if (item.isNew == 1) {
            holder.ivNew.setVisibility(View.VISIBLE);
        } else {
            holder.ivNew.setVisibility(View.GONE);
        }
        // The avatar and name are written only when user is non-null.
        if (item.user !=  null) {
            holder.ivHeader.setImageURI(item.user.headerPhoto);
            holder.tvName.setText(item.user.name);
        }
        holder.tvTitleContent.setText(item.title);

        // The heat value comes from f_2.b called with applyUserCount and the context, and is
        // prefixed with the heat label.
        String hot = f_2.b(item.applyUserCount,context);
        holder.tvPeoNum.setText("热度" + hot);

        return convertView;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
