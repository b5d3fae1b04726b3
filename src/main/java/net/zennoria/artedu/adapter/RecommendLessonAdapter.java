/*
 * Shows recommended lessons as cards with a poster sized from the screen width, a title, a teacher
 * name, a hot count and a new badge. Tapping a card opens the lesson detail screen. The whole list
 * is replaced through updateLessons, and the count, item and id methods read that list directly.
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
import net.zennoria.artedu.model.response.UserAccount;
import net.zennoria.artedu.ui.live.LessonHomeDetailActivity;

public class RecommendLessonAdapter extends BaseListAdapter {

    private Context viewContext;

    public RecommendLessonAdapter(Context context) {
        super(context);
        this.viewContext = context;
    }

    /**
     * Replaces the whole list and redraws. A null list leaves the adapter empty, since getCount
     * treats null as zero.
     */
    public void updateLessons(List<LessonLiveEntity> lessons) {
        this.setItems( lessons );
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return getItems() == null ? 0 : getItems().size();
    }

    /**
     * There is no bounds or null check here, so callers must stay within getCount.
     */
    @Override
    public Object getItem(int position) {
        return getItems().get(position);
    }

    @Override
    public long getItemId(int position) {

        // Positions serve as ids, so an id names a slot rather than a lesson across updates.
        return position;
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {


        RecommendViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = View.inflate(viewContext, R.layout.item_recommend_list, null);
            viewHolder = new RecommendViewHolder();

            viewHolder.coverImage = (SimpleDraweeView) convertView.findViewById(R.id.item_rec_teacher_img);

            viewHolder.newBadge = (ImageView) convertView.findViewById(R.id.item_teacher_home_img_new);
            viewHolder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.teacherName = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.peopleCountText = (TextView) convertView.findViewById(R.id.tv_peo_num);


            convertView.setTag(viewHolder);
        } else {
            viewHolder = (RecommendViewHolder) convertView.getTag();
        }
        final LessonLiveEntity lesson = (LessonLiveEntity) getItems().get(position);
        // The width is three sevenths of the screen and the height keeps a 270:144 shape, computed
        // in integer steps from left to right. For a 1080 pixel screen, 3240 / 7 = 462 and 462 *
        // 144 / 270 = 246.
        FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(ArtEduApplication.screenWidth * 3 / 7, (ArtEduApplication.screenWidth * 3 / 7 * 144 / 270));
        viewHolder.coverImage.setLayoutParams(fp);

        viewHolder.coverImage.setImageURI(lesson.posterUrl);
        UserAccount user = lesson.user;
        if ( user != null ) {
            viewHolder.teacherName.setText(user.name);
        }
        viewHolder.titleText.setText(lesson.title);

        String formatCount = com.xiao.nicevideoplayer.f_2.b(Long.valueOf(lesson.applyUserCount), viewContext);
        viewHolder.peopleCountText.setText("热度" + formatCount);
        // The badge shows only when isNew is exactly 1 and is hidden otherwise, which also clears
        // it on recycled cards.
        if( lesson.isNew == 1 ){
            viewHolder.newBadge.setVisibility(View.VISIBLE);
        }else{
            viewHolder.newBadge.setVisibility(View.GONE);
        }

        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LessonHomeDetailActivity.launch(viewContext, lesson.id);
            }
        });

        return convertView;
    }

    class RecommendViewHolder {
        SimpleDraweeView coverImage;
        public ImageView newBadge;
        public TextView titleText;
        public TextView teacherName;
        public TextView peopleCountText;
    }

}
