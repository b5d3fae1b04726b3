/*
 * Fills the lesson section of the shared search row for LessonLiveEntity items. The constructor's
 * context is kept for resource and size lookups in bindView, and the keyword set before binding
 * drives highlighting of the title. Each bind shows the lesson section after the base hides the
 * sections, then writes the cover, title, class count, publish time and popularity. It also
 * attaches 10 dp icons and routes clicks to onVideoClick with the lesson id.
 */
package net.zennoria.artedu.delegate;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import net.zennoria.artedu.R;
import net.zennoria.artedu.adapter.ShortVideoListAdapter;
import net.zennoria.artedu.model.response.LessonLiveClassEntity;
import net.zennoria.artedu.model.response.LessonLiveEntity;
import net.zennoria.artedu.util.DateUtils;
import net.zennoria.artedu.util.DensityUtils;
import net.zennoria.artedu.util.EditTextChecker;
import net.zennoria.artedulib.net.model.BaseData;

public class SearchLessonDelegate extends SearchItemDelegate<List<BaseData>> {

    private ShortVideoListAdapter.ItemActionListener clickListener;

    /**
     * Search text to highlight; null or empty means the title is shown plain.
     */
    private String keyword;

    /**
     * Context from construction, used instead of the bind parameter for dimensions and drawables.
     */
    private Context context;

    public SearchLessonDelegate(int itemViewType, Context context) {
        super(itemViewType);
        this.context = context;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setClickListener(ShortVideoListAdapter.ItemActionListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public boolean isForViewType(List<BaseData> item, int position) {
        return item.get(position) instanceof LessonLiveEntity;
    }

    @Override
    public View createView(Context context, ViewGroup parent) {
        // super inflates with the sections hidden; only the lesson section is shown here.
        View view = super.createView(context,parent);
        view.findViewById(R.id.item_list_search_lesson).setVisibility(View.VISIBLE);
        return view;
    }

    @Override
    public void bindView(View view, Context context, List<BaseData>  item, int position) {
        super.bindView(view,context,item,position);
        // The base bind has just hidden the sections again, so the lesson section must be reshown
        // after it.
        view.findViewById(R.id.item_list_search_lesson).setVisibility(View.VISIBLE);

        SimpleDraweeView sdvLessonCover = view.findViewById(R.id.item_search_lesson_img);
        TextView tvLessonTitle = view.findViewById(R.id.item_search_lesson_title);
        TextView tvAdvanceCount = view.findViewById(R.id.item_search_lesson_advance_count);
        TextView tvPublishTime = view.findViewById(R.id.item_search_lesson_time);
        TextView tvApplyCount = view.findViewById(R.id.item_search_lesson_user_count);
        final LessonLiveEntity lesson = (LessonLiveEntity) item.get(position);
        sdvLessonCover.setImageURI(lesson.posterUrl);
        int color = context.getResources().getColor(R.color.green);
        // Matches of the keyword in the title are coloured with the green resource; without a
        // keyword the raw title is set.
        if (keyword != null && keyword.length() > 0) {
            String title = lesson.title;
            CharSequence builder = EditTextChecker.highlightKeyword(title, keyword, color);
            tvLessonTitle.setText(builder);
        } else {
            tvLessonTitle.setText(lesson.title);
        }

        List<LessonLiveClassEntity> classList = lesson.classList;
        if (classList != null) {
            classList.size();
        }
        tvAdvanceCount.setText("共" + lesson.classCount + "节课");
        tvPublishTime.setText(DateUtils.formatMonthDayTime(lesson.createTime) + "发布");
        tvApplyCount.setText("热度" + com.xiao.nicevideoplayer.f_2.b(lesson.applyUserCount, this.context));

        // One 10 dp square size is shared by all three icons.
        int drawable_width = DensityUtils.dpToPx(this.context, 10);
        Drawable drawable = this.context.getResources().getDrawable(R.drawable.icon_lesson_count);
        // setCompoundDrawables, unlike its WithIntrinsicBounds variant, draws with the bounds
        // already set on the drawable, so each icon is sized before it is attached.
        drawable.setBounds(0, 0, drawable_width, drawable_width);
        tvAdvanceCount.setCompoundDrawables(drawable, null, null, null);

        drawable = this.context.getResources().getDrawable(R.drawable.ind_lesson_time);
        drawable.setBounds(0, 0, drawable_width, drawable_width);
        tvPublishTime.setCompoundDrawables(drawable, null, null, null);

        drawable = this.context.getResources().getDrawable(R.drawable.ind_apply_count);
        drawable.setBounds(0, 0, drawable_width, drawable_width);
        tvApplyCount.setCompoundDrawables(drawable, null, null, null);

        // The whole row is clickable and reports the lesson id through onVideoClick; with no
        // listener set the click is ignored.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onVideoClick(lesson.id);
                }
            }
        });
    }

}
