/*
 * Shows one top-level lesson category from the newer recommend endpoint. The list holds a search
 * bar and sub-category row, an advert header, a header that combines featured lessons and
 * recommended teachers, a footer that opens the full list, and the new lessons as adapter rows.
 * onActivityCreated builds the sub-menu and header views and calls loadNewRecommend, whose success
 * callback passes the payload to showRecommendData. Two counters page separately: featuredPageNum
 * drives refreshTeacherList for the featured block and lessonPageNum drives refreshLessonList for
 * the bottom list, six items each, and both reset to 1 after a short page. lessonType.isActivity
 * switches the sub-menu labels, the search bar and several click targets.
 */
package net.zennoria.artedu.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.zennoria.artedu.R;
import net.zennoria.artedu.adapter.RecommendLessonAdapter;
import net.zennoria.artedu.util.DensityUtils;
import net.zennoria.artedu.util.UserSession;
import net.zennoria.artedu.fragment.BaseFragment;
import net.zennoria.artedu.model.request.RefreshRecommendParam;
import net.zennoria.artedu.model.request.RefreshTeacherParam2;
import net.zennoria.artedu.model.response.HomeRecommendResult;
import net.zennoria.artedu.model.response.LessonLiveEntity;
import net.zennoria.artedu.model.response.LessonLiveType;
import net.zennoria.artedu.model.response.LessonResult;
import net.zennoria.artedu.model.response.WsUserHome;
import net.zennoria.artedu.ui.live.LessonHomeDetailActivity;
import net.zennoria.artedu.view.CateAdvertView;
import net.zennoria.artedu.view.CateRecommendTeacherView2;
import net.zennoria.artedulib.net.HttpUtils;
import net.zennoria.artedulib.net.IHttpCallback;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_cate_list)
public class CateListFragment2 extends BaseFragment {


    /**
     * Hosts every section: the sub-menu, advert and combined recommend views are headers, a footer
     * links to the full list, and new lessons come through lessonAdapter.
     */
    @ViewInject(R.id.cate_recommend_list)
    private ListView recommendList;

    // 二级分类
    private ViewGroup subCateRoot;
    /**
     * Row that gets one inflated item per label built in setupSubMenu.
     */
    private ViewGroup subCateLayout;

    // 占位
    @ViewInject(R.id.loading_progress)
    private ProgressBar loadingProgress;
    /**
     * These three placeholders are always passed to DensityUtils as loading, error, empty in that
     * order.
     */
    @ViewInject(R.id.net_error)
    private View netErrorView;
    @ViewInject(R.id.empty)
    private View emptyView;

    private CateAdvertView advertView;
    /**
     * Shows the featured lessons, the recommended teachers and the "new" section marker, and
     * reports clicks to RecommendLessonHandler.
     */
    private CateRecommendTeacherView2 recommendView;

    /**
     * Null only when the arguments lack the category; reloadRecommend and the click handlers
     * dereference it.
     */
    private LessonLiveType lessonType;
    /**
     * featuredPageNum pages the featured lesson block with 6 per page.
     * lessonPageNum pages the lesson list at the bottom.
     */
    private int featuredPageNum = 1;
    private int lessonPageNum = 1;

    /**
     * Null until the first successful load reaches showRecommendData, so refreshLessonList's
     * callback depends on that load having finished.
     */
    private RecommendLessonAdapter lessonAdapter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Read under the same key that newInstance writes.
        lessonType = (LessonLiveType) arguments.getSerializable("KEY_CATE_DATA");

        if (lessonType == null) {
            // Without a category, the error placeholder is shown and no views or headers are
            // created.
            DensityUtils.showMiddleOnly(loadingProgress, netErrorView, emptyView);
            return;
        }
        // 二级分类
        setupSubMenu(lessonType.lessonLiveSubTypes);

        advertView = new CateAdvertView(getActivity());
        recommendView = new CateRecommendTeacherView2(getActivity());
        // Passes isActivity so the header can choose its titles.
        recommendView.setTitleType(lessonType.isActivity);
        recommendView.setOnRecommendClickListener(new RecommendLessonHandler());
        UserSession.getUser();

        reloadRecommend();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void reloadRecommend() {
        // No null check here; both callers call it only when lessonType is set.
        loadNewRecommend(lessonType.id);
    }

    /**
     * 刷新推荐精品
     */
    private void updateTeacherList(List<LessonLiveEntity> teachers) {
        // Only a non-empty page replaces the featured lessons, and null is passed in the teacher
        // slot.
        if (teachers != null && teachers.size() > 0) {
            recommendView.setData(teachers, null);
        }
        advanceLessonPage(teachers);
    }

    private void advanceLessonPage(List<LessonLiveEntity> list) {
        // Six is a full page: 6 lessons move page 1 to 2, and 5, none or null reset to 1.
        if (list == null || list.size() < 6) {
            // 无更多
            featuredPageNum = 1;
        } else {
            // 下一页
            featuredPageNum++;
        }
    }

    /**
     * 底部课程列表翻页
     */
    private void advanceNewLessonPage(List<LessonLiveEntity> list) {
        // Same six-item rule as the featured counter, kept separately for the bottom list: after a
        // first load of 6 new lessons the next refresh asks for page 2.
        if (list == null || list.size() < 6) {
            // 无更多
            lessonPageNum = 1;
        } else {
            // 下一页
            lessonPageNum++;
        }
    }

    @Event(R.id.cate_txt_sub_all)
    private void onBtnClick(View v) {
        switch (v.getId()) {
            case R.id.cate_txt_sub_all:
                // 点击二级分类“全部”
                LessonListActivity.start(getActivity(), lessonType, 0, 0);
                break;
        }
    }

    /**
     * Checks lessonType itself because reloadRecommend dereferences it without a check.
     */
    @Event(R.id.retry)
    private void onRetryClick(View v) {
        // 重试
        if (lessonType == null) {
            return;
        }
        reloadRecommend();
    }

    /**
     * Builds the search bar, the sub-category row, the lesson click handler and the footer. The
     * row header is added only when sub-types exist, but the item listener and footer are always
     * set.
     */
    private void setupSubMenu(List<LessonLiveType> subTypeList) {
        View subMenu = View.inflate(getActivity(), R.layout.layout_cate_sub_menu, null);

        subCateRoot = (ViewGroup) subMenu.findViewById(R.id.cate_root_subcate);
        subCateLayout = (LinearLayout) subMenu.findViewById(R.id.cate_linear_subcate);
        LinearLayout ly_search = (LinearLayout) subMenu.findViewById(R.id.ly_search);
        ly_search.setVisibility(View.VISIBLE);
        ly_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Search starts with -1 as the type id and an empty keyword.
                SearchActivity.start(getActivity(), Long.valueOf(-1), "");
            }
        });
        TextView search_edit_key = (TextView) subMenu.findViewById(R.id.search_edit_key);
        //获取Drawable资源
        int h = DensityUtils.dpToPx(getContext(), 20);
        Drawable drawable = getContext().getResources().getDrawable(R.drawable.seach);
        //必须设置图片大小，否则不显示
        drawable.setBounds(0, 0, h, h);
        search_edit_key.setCompoundDrawables(drawable, null, null, null);

        if (subTypeList != null && subTypeList.size() != 0) {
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
            List<String> list = new ArrayList<>();
            // With isActivity 1 the labels are all sub-type names, with no cap. Otherwise three
            // fixed labels are shown whatever the sub-types are, and the sub-type list only
            // decides whether the row appears.
            if (lessonType.isActivity == 1) {
                List<LessonLiveType> lessonTypes = lessonType.lessonLiveSubTypes;
                for (int i = 0; i < lessonTypes.size(); i++) {
                    String name = lessonTypes.get(i).name;
                    list.add(name);

                }

            } else {
                list.add("免费");
                list.add("直播");
                list.add("点播");
            }
            for (int i = 0; i < list.size(); i++) {

                View item = View.inflate(getActivity(), R.layout.item_cate_submenu, null);
                TextView tv = (TextView) item.findViewById(R.id.cate_txt_sub);
                tv.setText(list.get(i));

                // hold位置
                final int position = i;

                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 点击二级分类
                        if (lessonType.isActivity == 1) {
                            LessonListActivity.start(getActivity(), lessonType,
                                    lessonType.lessonLiveSubTypes.get(position).id, position + 1);
                        } else {
                            LessonListActivity.start(getActivity(), lessonType, 0, position + 1);

                        }
                    }
                });
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                subCateLayout.addView(item, lp);
            }
            recommendList.addHeaderView(subCateRoot);

            if (lessonType.isActivity == 1) {
                // Activity categories keep the row but hide the search bar.
                ly_search.setVisibility(View.GONE);
            }
        } else {
            // In this case the inflated menu, search bar included, is never added to the list.
            subCateRoot.setVisibility(View.GONE);
        }
        recommendList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // With headers or a footer, ListView's wrapping adapter returns null data for
                // those positions, so this check skips them and only lesson rows open details.
                if (adapterView == null || adapterView.getAdapter().getItem(i) == null) {
                    return;
                }
                if (adapterView.getAdapter().getItem(i) instanceof LessonLiveEntity) {
                    LessonLiveEntity entity = (LessonLiveEntity) adapterView.getAdapter().getItem(i);
                    LessonHomeDetailActivity.launch(getContext(), entity.id);
                }

            }
        });

        // Added once here, so reloads do not duplicate it; tapping opens the full category list.
        View footerView = View.inflate(getActivity(), R.layout.layout_no_more_click_more, null);
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LessonListActivity.start(getActivity(), lessonType, 0, 0);
            }
        });
        recommendList.addFooterView(footerView);
    }

    private void loadNewRecommend(long lessonTypeId) {
        // The loading placeholder is shown first; a reply without data shows the empty one and a
        // failure shows the error one with retry.
        DensityUtils.showFirstOnly(loadingProgress, netErrorView, emptyView);
        HashMap<String, Object> params = new HashMap<>(1);
        params.put("lessonTypeId", lessonTypeId);
        HttpUtils.doGet("/browse/lesson/type/recommend/new", params, new IHttpCallback<HomeRecommendResult>() {
            @Override
            public void onNetSuccess(HomeRecommendResult result) {
                HomeRecommendResult.CateRecommendData data = result.data;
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

    private void refreshLessonList(long lessonTypeId) {
        RefreshRecommendParam param = new RefreshRecommendParam();
        param.lessonTypeId = lessonTypeId;
        param.pageNum = lessonPageNum;
        // Six per page, matching the threshold in advanceNewLessonPage.
        param.count = 6;
        HttpUtils.doGet(param, new IHttpCallback<LessonResult>() {



            @Override
            public void onNetSuccess(LessonResult result) {
                if (result != null) {
                    List<LessonLiveEntity> data = result.data;
                }
                onLessonListLoaded(result.data);
            }

            @Override
            public void onNetFail(int code, String msg) {
                // Failure only shows a toast and leaves lessonPageNum unchanged, so the next
                // refresh asks for the same page.
                Toast.makeText(getActivity(), "刷新失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNetResult() {

            }
        });
    }

    /**
     * Stores the category under KEY_CATE_DATA, where onActivityCreated reads it back.
     */
    public static Fragment newInstance(LessonLiveType lessonLiveType) {

        Fragment recordFragment = new CateListFragment2();
        Bundle args = new Bundle();
        args.putSerializable("KEY_CATE_DATA", lessonLiveType);
        recordFragment.setArguments(args);
        return recordFragment;
    }


    /**
     * 刷新底部课程列表
     */
    private void onLessonListLoaded(List<LessonLiveEntity> list) {
        // A non-empty page is handed to lessonAdapter and the "new" marker is made visible; an
        // empty page only resets lessonPageNum.
        if (list != null && list.size() > 0) {
            lessonAdapter.updateLessons(list);
            recommendView.setShangXinViSIBLE(View.VISIBLE);
        }
        advanceNewLessonPage(list);
    }


    private void showRecommendData(HomeRecommendResult.CateRecommendData data) {
        // Removal first keeps repeated loads from stacking headers; the sub-menu header added in
        // setupSubMenu is not touched.
        recommendList.removeHeaderView(advertView);
        recommendList.removeHeaderView(recommendView);

        boolean hasData = false;
        if (data.advertEntityList != null && data.advertEntityList.size() > 0) {
            hasData = true;
            advertView.setData(data.advertEntityList);
            recommendList.addHeaderView(advertView);
        }

        // 精品课程与推荐老师
        if (data.recommendLessonList != null && data.recommendLessonList.size() > 0) {
            hasData = true;
            recommendView.setData(data.recommendLessonList, data.recommendTeacherList);
            recommendList.addHeaderView(recommendView);
            advanceLessonPage(data.recommendLessonList);

        }
        List<LessonLiveEntity> newLessonList = new ArrayList<>();
        if (data.newLessonList != null && data.newLessonList.size() > 0) {
            newLessonList.addAll(data.newLessonList);
        }
        if (newLessonList.size() > 0) {
            hasData = true;
        }

        // A fresh adapter on every load replaces rows from any earlier load.
        lessonAdapter = new RecommendLessonAdapter(getActivity());

        // The "new" marker follows the new-lesson list: shown when it has items, hidden when it is
        // empty.
        if (newLessonList.size() > 0) {
            recommendView.setShangXinViSIBLE(View.VISIBLE);
        } else {
            recommendView.setShangXinViSIBLE(View.GONE);
        }
        lessonAdapter.updateLessons(newLessonList);
        advanceNewLessonPage(newLessonList);

        recommendList.setAdapter(lessonAdapter);

        // The empty placeholder is used only when adverts, featured lessons and new lessons are
        // all missing.
        if (!hasData) {
            DensityUtils.showLastOnly(loadingProgress, netErrorView, emptyView);
        }
    }


    private void refreshTeacherList(long lessonTypeId) {
        RefreshTeacherParam2 param = new RefreshTeacherParam2();
        param.lessonTypeId = lessonTypeId;
        param.pageNum = featuredPageNum;
        // Requests featured lessons, not teachers, six per page to match advanceLessonPage.
        param.count = 6;
        HttpUtils.doGet(param, new IHttpCallback<LessonResult>() {
            @Override
            public void onNetSuccess(LessonResult result) {
                if (result != null) {
                    List<LessonLiveEntity> data = result.data;
                }
                updateTeacherList(result.data);
            }

            @Override
            public void onNetFail(int code, String msg) {
                Toast.makeText(getActivity(), "刷新失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNetResult() {

            }
        });
    }


    /**
     * Routes the clicks from the combined recommend header to screens and refreshes for the
     * current category.
     */
    private class RecommendLessonHandler implements CateRecommendTeacherView2.RecommendClickListener {

        @Override
        public void onTitleClick() {
            //精品在线课程更多操作，或者线下活动展示
            Intent intent;
            // lessonType extra 0 means featured; the list's fragments style rows by isActivity.
            if (lessonType.isActivity == 0) {
                intent = new Intent(getContext(), LessonLiveEnityMatchActivity.class);
                intent.putExtra("LessonLiveType", lessonType);

                intent.putExtra("lessonType", 0);
                intent.putExtra("title", "精品");
                startActivity(intent);
            } else {
                intent = new Intent(getContext(), LessonLiveEnityMatchActivity.class);

                intent.putExtra("LessonLiveType", lessonType);
                intent.putExtra("lessonType", 0);
                intent.putExtra("title", "精品");
                startActivity(intent);
            }

        }

        @Override
        public void onShangXinClick() {
            //点击最新的时候
            Intent intent;
            if (lessonType.isActivity == 0) {
                intent = new Intent(getContext(), LessonLiveEnityMatchActivity.class);
                intent.putExtra("LessonLiveType", lessonType);
                intent.putExtra("lessonType", 1);
                intent.putExtra("title", "最新");
                startActivity(intent);
            } else {
                intent = new Intent(getContext(), LessonLiveEnityMatchActivity.class);
                intent.putExtra("LessonLiveType", lessonType);
                intent.putExtra("lessonType", 1);
                intent.putExtra("title", "最新");

                startActivity(intent);

            }

        }

        @Override
        public void onRefresh2Click() {
            //刷新底部课程列表
            refreshLessonList(lessonType.id);

        }

        @Override
        public void onTuiJianClick() {
            if (lessonType.isActivity == 0) {
                Bundle cache = new Bundle();
                cache.putLong("typeId", lessonType.id);

                RecommendTeacherActivity.start(getActivity(), cache);

            } else {
                Intent intent = new Intent(getContext(), RecommendTeacherMatchActivity.class);
                intent.putExtra("LessonLiveType", lessonType);
                intent.putExtra("title", "推荐主办方");
                startActivity(intent);

            }


        }

        @Override
        public void onTeacherSelected(WsUserHome teacher) {
            Bundle cache = new Bundle();
            // The teacher screen reads the id from the bundle under KEY_TEACHER_ID.
            cache.putLong("KEY_TEACHER_ID", teacher.id);
            TeacherHomeActivity2.start(getActivity(), cache);
        }

        @Override
        public void onRefresh() {
            // 刷新老师列表
            refreshTeacherList(lessonType.id);

        }
    }
}
