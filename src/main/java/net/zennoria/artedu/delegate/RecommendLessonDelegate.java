/*
 * Renders lesson entries of a mixed BaseData list as recommendation cards. The delegate receives
 * the whole list plus a position and claims rows that hold a LessonLiveEntity. It inflates the
 * card layout in createView, and each bindView fills the poster, live indicator, popularity, title
 * and teacher. Binding also sizes the card from the screen width and wires a click that reports
 * the lesson id to the listener.
 */
package net.zennoria.artedu.delegate;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import net.zennoria.artedu.ArtEduApplication;
import net.zennoria.artedu.R;
import net.zennoria.artedu.adapter.MultiTypeListAdapter;
import net.zennoria.artedu.model.response.LessonLiveEntity;
import net.zennoria.artedu.model.response.UserAccount;
import net.zennoria.artedu.util.DensityUtils;
import net.zennoria.artedulib.net.model.BaseData;

public class RecommendLessonDelegate extends AbstractItemDelegate<List<BaseData>> {

    private MultiTypeListAdapter.DataChangeListener clickListener;

    public RecommendLessonDelegate(int itemViewType) {
        super(itemViewType);
    }

    public void setClickListener(MultiTypeListAdapter.DataChangeListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public boolean isForViewType(List<BaseData> item, int position) {
        return item.get(position) instanceof LessonLiveEntity;
    }


    @Override
    public View createView(Context context, ViewGroup parent) {
        View view = View.inflate(context, R.layout.item_list_recommend, null);
        return view;
    }

    @Override
    public void bindView(View view, Context context,  List<BaseData> item, int position) {
        ViewGroup root = view.findViewById(R.id.item_rec_lesson_root);
        SimpleDraweeView mLessonPic= view.findViewById(R.id.item_rec_lesson_img_bg);
        ImageView mLessonImgStatus=view.findViewById(R.id.item_rec_lesson_img_status);
        TextView mLessonCount=view.findViewById(R.id.item_rec_lesson_txt_student);
        TextView mLessonName=view.findViewById(R.id.item_rec_lesson_txt_name);
        SimpleDraweeView mTeacherImg=view.findViewById(R.id.item_rec_lesson_img_teacher);
        TextView mTeacherName=view.findViewById(R.id.item_rec_lesson_txt_teacher);

        final LessonLiveEntity lesson=(LessonLiveEntity)item.get(position);
        mLessonPic.setImageURI(lesson.posterUrl);
        // View.inflate with a null root leaves the view without LayoutParams until a parent
        // attaches them, hence the null check; the height is then 34/64 of the screen width, e.g.
        // 1080 * 34 / 64 = 573 px after integer division.
        ViewGroup.LayoutParams params = root.getLayoutParams();
        if (params != null) {
            params.height = ArtEduApplication.screenWidth * 34 /  64;
            root.setLayoutParams(params);
        }
        // The status icon shows only while at least one class is live.
        if (lesson.classLivingCount > 0) {
            mLessonImgStatus.setVisibility(View.VISIBLE);
        } else {
            mLessonImgStatus.setVisibility(View.GONE);
        }
        mLessonCount.setText("热度" + lesson.applyUserCount);
        // Only non-empty titles are written, so an empty one leaves whatever text the TextView
        // already holds.
        if (!TextUtils.isEmpty(lesson.title)){
            mLessonName.setText(lesson.title);
        }
        UserAccount user=lesson.user;
        // Avatar and teacher name are set only when the lesson carries a user.
        if (user!=null){
            mTeacherImg.setImageURI(lesson.user.headerPhoto);
            mTeacherName.setText(lesson.user.name);
        }
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              if (clickListener!=null){
                clickListener.onItemChanged(lesson.id);
              }
            }
        });
        // The last card in its group gets no bottom gap; every other card gets 10 dp converted to
        // pixels.
        if (lesson.c_is_item_end) {
            view.setPadding(0, 0, 0, 0);
        } else {
            view.setPadding(0, 0, 0, DensityUtils.dpToPx(context, 10f));
        }
    }
}
