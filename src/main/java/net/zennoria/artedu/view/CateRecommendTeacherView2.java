/*
 * Builds a category-page block with two recommendation sections, a grid of lessons and a
 * horizontal row of teachers, plus clickable titles and refresh controls. init inflates the
 * layout, injects the views and creates both adapters. setData then fills the adapters and shows
 * or hides each section's title depending on whether its list has items. Tapping a lesson opens
 * the lesson detail screen directly. Title, refresh and tuijian clicks go to the
 * RecommendClickListener, which is also handed to the teacher adapter.
 */
package net.zennoria.artedu.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.zennoria.artedu.R;
import net.zennoria.artedu.adapter.CateRecommendTeacherView2Adapter;
import net.zennoria.artedu.adapter.RecommendTeacherAdapter3;
import net.zennoria.artedu.model.response.LessonLiveEntity;
import net.zennoria.artedu.model.response.WsUserHome;
import net.zennoria.artedu.ui.live.LessonHomeDetailActivity;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * description: 分类页推荐老师
 */

public class CateRecommendTeacherView2 extends LinearLayout {

    /**
     * Horizontal row of teacher cards backed by teacherAdapter.
     */
    @ViewInject(R.id.recyclerView)
    private RecyclerView teacherRecycler;
    private CateRecommendTeacherView2Adapter teacherAdapter;
    /**
     * Backs the lesson grid, whose items are LessonLiveEntity records.
     */
    private RecommendTeacherAdapter3 lessonAdapter;

    @ViewInject(R.id.cate_item_title)
    private TextView titleView;
    @ViewInject(R.id.cate_item_gridview)
    private GridView gridView;

    @ViewInject(R.id.cate_item_refresh)
    private View refreshView;

    @ViewInject(R.id.cate_item_divider)
    private View divider;
    @ViewInject(R.id.tuijian_teacher)
    private TextView tuijianTeacherLabel;

    @ViewInject(R.id.ly_shangxin_title)
    private View shangxinTitle;
    @ViewInject(R.id.ly_jingpin_title)
    private View jingpinTitle;
    @ViewInject(R.id.ly_tuijian_title)
    private View tuijianTitle;

    /**
     * Assigning this field directly does not reach teacherAdapter. setOnRecommendClickListener
     * updates both.
     */
    public RecommendClickListener recommendListener;

    public CateRecommendTeacherView2(Context context) {
        this(context, null);
    }

    /**
     * xUtils registers this for five ids during inject, and each id maps to its own callback. A
     * click that arrives while no listener is set is dropped.
     */
    @Event(value = {R.id.tv_shangxin, R.id.cate_item_title, R.id.cate_item_refresh, R.id.cate_item_refresh2, R.id.tuijian_teacher})
    private void onTeacherClick(View v) {
        switch (v.getId()) {
            case R.id.tv_shangxin:
                if (recommendListener != null) {
                    recommendListener.onShangXinClick();
                }
                break;
            case R.id.cate_item_title:
                if (recommendListener != null) {
                    recommendListener.onTitleClick();
                }
                break;
            case R.id.cate_item_refresh:
                if (recommendListener != null) {
                    recommendListener.onRefresh();
                }
                break;
            case R.id.cate_item_refresh2:
                if (recommendListener != null) {
                    recommendListener.onRefresh2Click();
                }
                break;
            case R.id.tuijian_teacher:
                if (recommendListener != null) {
                    recommendListener.onTuiJianClick();
                }
                break;
        }
    }

    /**
     * 精品课的显示
     */
    public void setJingPinViSIBLE(int visable) {
        jingpinTitle.setVisibility(visable);
    }

    /**
     * teacherAdapter is created in init during construction, so this can be called any time after
     * the constructor returns.
     */
    public void setOnRecommendClickListener(RecommendClickListener listener) {
        this.recommendListener = listener;
        teacherAdapter.setListener(listener);
    }

    /**
     * Only the first refresh view is toggled; cate_item_refresh2 keeps its current state.
     */
    public void setRefreshBtnEnable(boolean ok) {
        refreshView.setEnabled(ok);
        refreshView.setClickable(ok);
    }

    /**
     * 上新的显示
     */
    public void setShangXinViSIBLE(int visable) {
        shangxinTitle.setVisibility(visable);
    }

    /**
     * Type 1 shows the first label text. Every other value, including 0, falls back to the second.
     */
    public void setTitleType(int type) {
        if (type == 1) {
            tuijianTeacherLabel.setText("推荐主办方");
        } else {
            tuijianTeacherLabel.setText("推荐老师");
        }
    }

    /**
     * 推荐的显示
     */
    public void setTuiJianViSIBLE(int visable) {
        tuijianTitle.setVisibility(visable);
    }

    public CateRecommendTeacherView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CateRecommendTeacherView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflation comes before inject because the annotated ids are looked up among the inflated
     * children.
     */
    private void init() {
        LinearLayout.inflate(getContext(), R.layout.layout_cate_recommend_teacher2, this);
        x.view().inject(this);
        setGravity(Gravity.CENTER_HORIZONTAL);

        divider.setVisibility(View.GONE);
        // This block's grid title uses the boutique string resource.
        titleView.setText(R.string.boutique);
        lessonAdapter = new RecommendTeacherAdapter3(getContext());
        gridView.setAdapter(lessonAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only non-null LessonLiveEntity items open a detail screen, keyed by the entity's
                // id. No listener is involved in this path.
                if (parent.getAdapter() != null && parent.getAdapter().getItem(position) != null && parent.getAdapter().getItem(position) instanceof LessonLiveEntity) {
                    LessonLiveEntity exp = (LessonLiveEntity) parent.getAdapter().getItem(position);
                    LessonHomeDetailActivity.launch(getContext(), exp.id);
                }
            }
        });

        // A horizontal LinearLayoutManager makes the RecyclerView scroll sideways as a single row.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        teacherRecycler.setLayoutManager(layoutManager);
        // Declares that adapter changes do not change the RecyclerView's own size, which lets it
        // skip a relayout on updates.
        teacherRecycler.setHasFixedSize(true);
        teacherAdapter = new CateRecommendTeacherView2Adapter(getContext());
        teacherRecycler.setAdapter(teacherAdapter);
    }

    /**
     * Handles each list on its own. A non-empty list updates its adapter and shows its section
     * title. A null or empty list hides the title without touching the adapter. For example,
     * setData with three lessons and null fills the grid, shows jingpinTitle and hides
     * tuijianTitle.
     */
    public void setData(List<LessonLiveEntity> lessons, List<WsUserHome> teacherList) {
        if (lessons != null && lessons.size() > 0) {
            lessonAdapter.updateLessons(lessons);
            setJingPinViSIBLE(View.VISIBLE);
        } else if (lessons == null || lessons.size() < 1) {
            setJingPinViSIBLE(View.GONE);
        }

        if (teacherList != null && teacherList.size() > 0) {
            // notifyDataSetChanged after setItems makes the RecyclerView rebind its rows to the
            // new teachers.
            teacherAdapter.setItems(teacherList);
            teacherAdapter.notifyDataSetChanged();
            setTuiJianViSIBLE(View.VISIBLE);
        } else if (teacherList == null || teacherList.size() < 1) {
            setTuiJianViSIBLE(View.GONE);
        }

    }

    /**
     * onTeacherSelected is not called anywhere in this class; the listener is instead passed to
     * teacherAdapter.
     */
    public interface RecommendClickListener {

        public void onShangXinClick();

        public void onTitleClick();

        public void onTuiJianClick();

        public void onTeacherSelected(WsUserHome home);

        public void onRefresh2Click();

        public void onRefresh();
    }


}
