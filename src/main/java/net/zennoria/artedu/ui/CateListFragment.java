/*
 * Shows one top-level lesson category in a single ListView: a sub-category row, an advert header,
 * a recommended-teacher header and the recommended lessons as adapter rows. The category is read
 * from the fragment arguments. onActivityCreated builds the sub-menu and header views, then calls
 * loadRecommend, whose success callback hands the payload to showRecommendData to rebuild the
 * headers and the adapter. teacherPageNum is shared by the initial load and the teacher refresh,
 * so each refresh asks for the next page of four. Clicks on lessons, teachers and sub-categories
 * open other screens for the current lessonType.
 */
package net.zennoria.artedu.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.zennoria.artedu.R;
import net.zennoria.artedu.adapter.MultiTypeListAdapter;
import net.zennoria.artedu.util.DensityUtils;
import net.zennoria.artedu.util.UserSession;
import net.zennoria.artedu.fragment.BaseFragment;
import net.zennoria.artedu.model.request.RefreshTeacherParam;
import net.zennoria.artedu.model.response.HomeRecommendResult;
import net.zennoria.artedu.model.response.LessonLiveType;
import net.zennoria.artedu.model.response.TeacherListResult;
import net.zennoria.artedu.model.response.UserAccount;
import net.zennoria.artedu.model.response.WsUserHome;
import net.zennoria.artedu.ui.live.LessonHomeDetailActivity;
import net.zennoria.artedu.view.CateAdvertView;
import net.zennoria.artedu.view.CateRecommendTeacherView;
import net.zennoria.artedulib.net.HttpUtils;
import net.zennoria.artedulib.net.IHttpCallback;
import net.zennoria.artedulib.net.model.BaseData;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 一级分类
 */
@ContentView(R.layout.fragment_cate_list)
public class CateListFragment extends BaseFragment implements MultiTypeListAdapter.DataChangeListener {

    /**
     * Hosts every section: the sub-category menu, advert and teacher views are header views, and
     * the lessons come through the adapter.
     */
    @ViewInject(R.id.cate_recommend_list)
    private ListView recommendList;

    // 二级分类
    private ViewGroup subCateRoot;
    /**
     * Row that receives one inflated item per shown sub-category, filled only in setupSubMenu.
     */
    private ViewGroup subCateLayout;

    // 占位
    @ViewInject(R.id.loading_progress)
    private ProgressBar loadingProgress;
    /**
     * Every call passes loadingProgress, netErrorView and emptyView in that order, so the helper's
     * first, middle and last refer to loading, network error and empty.
     */
    @ViewInject(R.id.net_error)
    private View netErrorView;
    @ViewInject(R.id.empty)
    private View emptyView;

    /**
     * Both header views are created once in onActivityCreated and stay null when the category
     * argument is missing.
     */
    private CateAdvertView advertView;
    private CateRecommendTeacherView recommendTeacherView;

    /**
     * Null only when the arguments lack the category; every click handler that reads lessonType.id
     * assumes it is set.
     */
    private LessonLiveType lessonType;
    /**
     * User snapshot taken at creation; onStart compares against it to detect a later login.
     */
    private UserAccount account;

    /**
     * One-based page requested by the next teacher refresh; it starts at 1 and returns to 1 after
     * a short page.
     */
    private int teacherPageNum = 1;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        lessonType = (LessonLiveType) arguments.getSerializable("KEY_CATE_DATA");
        // Without a category, the network-error placeholder is shown and all view setup is
        // skipped.
        if (lessonType == null) {
            DensityUtils.showMiddleOnly(loadingProgress, netErrorView, emptyView);
            return;
        }
        // 二级分类
        setupSubMenu(lessonType.lessonLiveSubTypes);

        // Created once and reused across reloads; showRecommendData only removes and re-adds them
        // as headers.
        advertView = new CateAdvertView(getActivity());
        recommendTeacherView = new CateRecommendTeacherView(getActivity());
        recommendTeacherView.setOnRecommendClickListener(new RecommendTeacherHandler());

        // Stored before the first load so that onStart can tell whether a user logged in after the
        // fragment was created.
        account = UserSession.getUser();
        reloadRecommend();
    }

    @Override
    public void onStart() {
        super.onStart();
        UserAccount current = UserSession.getUser();
        // Reloads only when no user existed at creation and one exists now.
        if (account == null && current != null) {
            // 登录后重新拉取一次分类数据
            reloadRecommend();
        }
    }

    /**
     * Opens the full lesson list for this category with 0 for both extra arguments, the same call
     * as the "all" entry.
     */
    @Override
    public void onDataChanged() {
        // 点击更多
        LessonListActivity.start(getActivity(), lessonType, 0, 0);
    }

    /**
     * The adapter's item id is forwarded unchanged as the lesson id.
     */
    @Override
    public void onItemChanged(long itemId) {
        // 点击课程
        LessonHomeDetailActivity.launch(getActivity(), itemId);
    }

    private void reloadRecommend() {
        // Guard needed because retry can be clicked on the error placeholder shown for a missing
        // category.
        if (lessonType == null) {
            return;
        }
        loadRecommend(lessonType.id);
    }

    /**
     * Four per page is the full size: a reply of 4 teachers moves page 1 to 2, while a reply of 3,
     * none or null resets to 1, so refreshing cycles back to the first page.
     */
    private void advanceTeacherPage(List<WsUserHome> teachers) {
        if (teachers == null || teachers.size() < 4) {
            // 无更多
            teacherPageNum = 1;
        } else {
            // 下一页
            teacherPageNum++;
        }
    }

    private void refreshTeacherList(long lessonTypeId) {
        RefreshTeacherParam param = new RefreshTeacherParam();
        param.lessonTypeId = lessonTypeId;
        param.pageNum = teacherPageNum;
        // The count of 4 must match the threshold in advanceTeacherPage, or paging would reset too
        // early or never.
        param.count = 4;
        HttpUtils.doGet(param, new IHttpCallback<TeacherListResult>() {

            @Override
            public void onNetSuccess(TeacherListResult result) {
                onTeacherListLoaded(result.data);
            }

            @Override
            public void onNetFail(int code, String msg) {
                // On failure only a toast is shown; teacherPageNum is untouched, so the next
                // refresh asks for the same page.
                Toast.makeText(getActivity(), "刷新失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNetResult() {

            }
        });
    }

    /**
     * The inflated menu also gets a direct click listener in setupSubMenu, and both paths open the
     * same full list.
     */
    @Event(R.id.cate_txt_sub_all)
    private void onBtnClick(View v) {
        switch (v.getId()) {
            case R.id.cate_txt_sub_all:
                // 点击二级分类“全部”
                LessonListActivity.start(getActivity(), lessonType, 0, 0);
                break;
        }
    }

    @Event(R.id.retry)
    private void onRetryClick(View v) {
        // 重试
        reloadRecommend();
    }

    /**
     * The menu is inflated without a parent and becomes a list header only when there are
     * sub-types. An empty or null list hides the root and returns early, so no header is added.
     */
    private void setupSubMenu(List<LessonLiveType> subTypeList) {
        View subMenu = View.inflate(getActivity(), R.layout.layout_cate_sub_menu, null);

        subCateRoot = (ViewGroup) subMenu.findViewById(R.id.cate_root_subcate);
        subCateLayout = (LinearLayout) subMenu.findViewById(R.id.cate_linear_subcate);

        if (subTypeList == null || subTypeList.size() == 0) {
            subCateRoot.setVisibility(View.GONE);
            return;
        }
        // 显示二级分类
        subCateRoot.setVisibility(View.VISIBLE);

        // 跳转到类目下子类目列表页
        subMenu.findViewById(R.id.cate_txt_sub_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LessonListActivity.start(getActivity(), lessonType, 0, 0);
            }
        });

        int size = subTypeList.size();
        // At most five sub-types are shown; with 7 only the first five get items, and the rest are
        // reachable through "all".
        if (size > 5) {
            size = 5;
        }
        for (int i = 0; i < size; i++) {
            View item = View.inflate(getActivity(), R.layout.item_cate_submenu, null);
            TextView tv = (TextView) item.findViewById(R.id.cate_txt_sub);
            tv.setText(subTypeList.get(i).name);

            // hold位置
            final int position = i;
            // The id is read from lessonType.lessonLiveSubTypes at click time by index; this is
            // the same list passed in from onActivityCreated.
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 点击二级分类
                    LessonListActivity.start(getActivity(), lessonType,
                            lessonType.lessonLiveSubTypes.get(position).id, 0);
                }
            });
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            subCateLayout.addView(item, lp);
        }
        // Added here, before showRecommendData adds its headers, so the menu stays the first
        // header across reloads.
        recommendList.addHeaderView(subCateRoot);
    }

    private void onTeacherListLoaded(List<WsUserHome> teachers) {
        // An empty or null reply keeps the teachers already shown but still resets the page
        // counter.
        if (teachers != null && teachers.size() > 0) {
            recommendTeacherView.setTeachers(teachers);
        }
        advanceTeacherPage(teachers);
    }

    private void showRecommendData(HomeRecommendResult.CateRecommendData data) {
        // Removing first keeps reloads from stacking duplicate headers; ListView ignores a removal
        // of a view it does not hold.
        recommendList.removeHeaderView(advertView);
        recommendList.removeHeaderView(recommendTeacherView);

        boolean hasData = false;
        if (data.advertEntityList != null && data.advertEntityList.size() > 0) {
            hasData = true;
            advertView.setData(data.advertEntityList);
            recommendList.addHeaderView(advertView);
        }
        if (data.recommendTeacherList != null && data.recommendTeacherList.size() > 0) {
            hasData = true;
            recommendTeacherView.setTeachers(data.recommendTeacherList);
            recommendList.addHeaderView(recommendTeacherView);
            // Sets the paging state from the first payload: 4 teachers means the first refresh
            // requests page 2.
            advanceTeacherPage(data.recommendTeacherList);
        }
        List<BaseData> items = new ArrayList<>();
        if (data.recommendLessonList != null && data.recommendLessonList.size() > 0) {
            hasData = true;
            items.addAll(data.recommendLessonList);
        }
        if (items.size() > 0) {
            hasData = true;
        }
        // A new adapter is set on every load, even with no lessons, so rows from an earlier load
        // are cleared.
        MultiTypeListAdapter adapter = new MultiTypeListAdapter(getActivity(), items);
        adapter.setListener(this);
        recommendList.setAdapter(adapter);

        // The empty placeholder is used only when adverts, teachers and lessons are all missing.
        if (!hasData) {
            DensityUtils.showLastOnly(loadingProgress, netErrorView, emptyView);
        }
    }

    /**
     * 获取分类推荐
     */
    private void loadRecommend(long lessonTypeId) {
        // The loading placeholder is shown before the request is sent.
        DensityUtils.showFirstOnly(loadingProgress, netErrorView, emptyView);
        HashMap<String, Object> params = new HashMap<>(1);
        params.put("lessonTypeId", lessonTypeId);

        HttpUtils.doGet("/browse/lesson/type/recommend", params, new IHttpCallback<HomeRecommendResult>() {
            @Override
            public void onNetSuccess(HomeRecommendResult result) {
                HomeRecommendResult.CateRecommendData data = result.data;
                // A reply without data shows the empty placeholder, and a failed request shows the
                // error placeholder with its retry button.
                if (data == null) {
                    DensityUtils.showLastOnly(loadingProgress, netErrorView, emptyView);
                } else {
                    showRecommendData(data);
                }
            }

            @Override
            public void onNetFail(int code, String msg) {
                DensityUtils.showMiddleOnly(loadingProgress, netErrorView, emptyView);
            }

            @Override
            public void onNetResult() {
                DensityUtils.hideAllThree(loadingProgress, netErrorView, emptyView);
            }
        });
    }

    /**
     * 推荐老师
     */
    private class RecommendTeacherHandler implements CateRecommendTeacherView.RecommendClickListener {

        @Override
        public void onTeacherSelected(WsUserHome teacher) {
            // 展示老师主页
            Bundle cache = new Bundle();
            // The teacher screen reads the id from the bundle under KEY_TEACHER_ID.
            cache.putLong("KEY_TEACHER_ID", teacher.id);
            TeacherHomeActivity2.start(getActivity(), cache);
        }

        /**
         * Requests the page held in teacherPageNum and then advances or resets it.
         */
        @Override
        public void onRefresh() {
            // 刷新老师列表
            refreshTeacherList(lessonType.id);
        }

        /**
         * Opens the full teacher list filtered by this category id.
         */
        @Override
        public void onMoreClick() {
            // 全部名师
            TeacherListActivity.start(getActivity(), lessonType.id);
        }
    }
}
