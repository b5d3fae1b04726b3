/*
 * Lists teachers filtered by lesson type and search type, loading PAGE_COUNT per page through a
 * load-more wrapper around TeacherAdapter. onCreate reads the lesson types from AppCache and the
 * preselected type from extras, builds the type menu and loads page 1. Menu clicks reset paging
 * and reload, and the load-more callback asks for the next page. Each request captures filterSeq,
 * so replies that arrive after a filter change are dropped. Results are regrouped into blocks of
 * five, one lead entry holding up to four grid entries, before they reach the adapter.
 */
package net.zennoria.artedu.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import net.zennoria.artedu.R;
import net.zennoria.artedu.adapter.LoadMoreAdapter;
import net.zennoria.artedu.adapter.TeacherAdapter;
import net.zennoria.artedu.util.AppCache;
import net.zennoria.artedu.util.DensityUtils;
import net.zennoria.artedu.util.TimeOptions;
import net.zennoria.artedu.util.UserSession;
import net.zennoria.artedu.location.GeoLocator;
import net.zennoria.artedu.model.request.TeacherListParam;
import net.zennoria.artedu.model.response.LessonLiveType;
import net.zennoria.artedu.model.response.LessonMenu;
import net.zennoria.artedu.model.response.TeacherListModel;
import net.zennoria.artedu.model.response.TeacherListResult;
import net.zennoria.artedu.model.response.WsUserHome;
import net.zennoria.artedu.view.HorizontalScrollMenuView;
import net.zennoria.artedulib.net.HttpUtils;
import net.zennoria.artedulib.net.IHttpCallback;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_teacher_list)
public class TeacherListActivity extends BaseActivity implements LoadMoreAdapter.LoadMoreListener {

    /**
     * Page size; a reply shorter than this marks the last page.
     */
    private static final int PAGE_COUNT = 10;
    private TeacherAdapter teacherAdapter;

    private long lessonTypeId; //课程分类
    private long searchTypeId; //查看类型

    /**
     * 1-based, and advanced only when a full page arrives, so a retry or load-more asks for the
     * page that has not yet been received.
     */
    private int pageNum = 1;
    /**
     * Bumped on every filter change; callbacks compare it with the value captured when their
     * request was sent.
     */
    private int filterSeq;
    private LoadMoreAdapter listAdapter;

    @ViewInject(R.id.teacher_menu_type)
    private HorizontalScrollMenuView typeMenu;

    @ViewInject(R.id.teacher_menu_search_type)
    private HorizontalScrollMenuView searchTypeMenu;

    @ViewInject(R.id.teacher_list)
    private ListView teacherList;

    @ViewInject(R.id.loading_progress)
    private View loadingView;

    @ViewInject(R.id.net_error)
    private View errorView;

    @ViewInject(R.id.empty)
    private View emptyView;


    /**
     * Both menus store the chosen id and then reset paging before loading, so page 1 of the new
     * filter is fetched and replies from the old one are ignored.
     */
    private void bindMenuListeners() {
        typeMenu.setOnMenuClickListener(new HorizontalScrollMenuView.MenuClickListener() {
            @Override
            public void onMenuClick(LessonMenu menu) {
                lessonTypeId = menu.id;
                resetPaging();
                loadTeachers();
            }
        });
        searchTypeMenu.setOnMenuClickListener(new HorizontalScrollMenuView.MenuClickListener() {
            @Override
            public void onMenuClick(LessonMenu menu) {
                searchTypeId = menu.id;
                resetPaging();
                loadTeachers();
            }
        });
    }

    /**
     * On page 1 the rows are cleared and the list marked with load state 1; on a later page only
     * the state changes, so earlier rows stay.
     */
    private void handleEmptyResult() {
        if (pageNum == 1) {
            listAdapter.setLoadState(1);
            teacherAdapter.clearTeachers();
            listAdapter.notifyDataSetChanged();
        } else {
            listAdapter.setLoadState(1);
        }
    }

    @Event(R.id.btn_title_back)
    private void onClick(View view) {
        finish();
    }

    /**
     * Reloads whatever pageNum currently holds.
     */
    @Event(R.id.btn_retry)
    private void onRetryClick(View view) {
        loadTeachers();
    }

    /**
     * A first-page failure shows only the error view; a later-page failure keeps the list and sets
     * load state 2 on the footer.
     */
    private void handleLoadError() {
        if (pageNum == 1) {
            DensityUtils.showMiddleOnly(loadingView, errorView, emptyView);
        } else {
            listAdapter.setLoadState(2);
        }
    }

    private void loadTeachers() {
        if (pageNum == 1) {
            // Only the first page shows the full-screen loading view; later pages rely on the
            // load-more footer.
            DensityUtils.showFirstOnly(loadingView, errorView, emptyView);
        }

        TeacherListParam param = new TeacherListParam();
        param.lessonTypeId = this.lessonTypeId;
        param.searchType = searchTypeId;
        param.city = GeoLocator.getInstance().getCity(this);
        param.pageNum = pageNum;
        param.count = PAGE_COUNT;
        // Captured so that each callback can tell whether the filter changed while its request was
        // in flight.
        final int seq = filterSeq;

        HttpUtils.doGet(param, new IHttpCallback<TeacherListResult>() {

            @Override
            public void onNetFail(int errCode, String errMsg) {
                if (seq != filterSeq) return;
                handleLoadError();
            }

            @Override
            public void onNetResult() {
                if (seq != filterSeq) return;
                DensityUtils.hideAllThree(loadingView, errorView, emptyView);
            }

            @Override
            public void onNetSuccess(TeacherListResult result) {
                if (seq != filterSeq) return;
                List<WsUserHome> teachers = result.data;
                if (teachers == null) {
                    handleEmptyResult();
                } else {
                    appendTeachers(teachers);
                }
            }
        });
    }

    /**
     * Incrementing filterSeq first makes any reply still in flight stale before the rows are
     * cleared.
     */
    private void resetPaging() {
        filterSeq++;
        pageNum = 1;
        teacherAdapter.clearTeachers();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An unchecked cast of the cached type list; when the cache has no entry, the activity
        // finishes before any view is set up.
        List<LessonLiveType> types = (List<LessonLiveType>) AppCache.getInstance().get("KEY_LESSON_TYPES");
        lessonTypeId = intentExtras.getLong("KEY_TYPE_SEL");
        if (types == null) {
            finish();
            return;
        }
        DensityUtils.setEmptyViewVisible(teacherList, emptyView);
        setupTypeMenu(types);
        bindMenuListeners();
        teacherAdapter = new TeacherAdapter(this);
        listAdapter = new LoadMoreAdapter(this, teacherAdapter);
        teacherList.setAdapter(listAdapter);
        listAdapter.setLoadMoreListener(this);
        loadTeachers();
    }

    private void appendTeachers(List<WsUserHome> teachers) {
        // For example, 10 teachers move pageNum from 1 to 2 with state 0, while 7 teachers set
        // state 1 and leave pageNum unchanged.
        if (teachers.size() < PAGE_COUNT) {
            listAdapter.setLoadState(1);
        } else {
            pageNum += 1;
            listAdapter.setLoadState(0);
        }
        for (WsUserHome user : teachers) {
            Log.d("mylog", user.id + "   " + user.name);
        }
        teacherAdapter.addTeachers(toTeacherModels(teachers));
        listAdapter.notifyDataSetChanged();
    }

    /**
     * 设置顶部类型选择菜单
     */
    private void setupTypeMenu(List<LessonLiveType> types) {
        List<LessonMenu> menus = new ArrayList<LessonMenu>();
        for (LessonLiveType t : types) {
            menus.add(new LessonMenu(t.id, t.name, lessonTypeId == t.id));
        }
        typeMenu.setMenusWithType(1, menus);
        if(UserSession.getUser() == null) {
            searchTypeMenu.setVisibility(View.GONE);
        }
    }

    /**
     * 启动方法
     * @param typeSel 课程类型id
     */
    public static void start(Activity from, long typeSel) {
        Bundle extras = new Bundle();
        extras.putLong("KEY_TYPE_SEL", typeSel);
        Intent intent = new Intent(from, TeacherListActivity.class);
        intent.putExtras(extras);
        from.startActivity(intent);
    }

    /**
     * Loads pageNum, which appendTeachers has already moved past the last full page.
     */
    @Override
    public void onLoadMore() {
        loadTeachers();
    }

    /**
     * Every fifth teacher (index 0, 5, 10…) starts a group, and the next four go into its grid.
     * For example, 12 teachers give 3 groups: 0 with 1–4, 5 with 6–9, and 10 with 11; the initial
     * capacity 12 / 5 + 1 is also 3. A null list returns null.
     */
    private List<TeacherListModel> toTeacherModels(List<WsUserHome> teachers) {
        if (teachers == null) return null;
        int total = teachers.size();
        List<TeacherListModel> teacherGroups = new ArrayList<TeacherListModel>(total / 5 + 1);
        for (int i = 0; i < total; i++) {
            WsUserHome t = teachers.get(i);
            if (i % 5 == 0) {
                TeacherListModel tm = new TeacherListModel();
                tm.teacherId = t.id;
                if(t.homeInfor!=null){
                    tm.posterUrl = t.homeInfor.posterUrl;
                }
                tm.name = t.name;
                tm.favorableRate = t.favorableRate;
                // The address is "" when both parts are empty; otherwise it is the city if that is
                // non-empty and not the text "null", followed by "." and the section under the
                // same test. "A" and "B" give "A.B", and an empty city with section "B" gives
                // ".B".
                if (TextUtils.isEmpty(t.city) && TextUtils.isEmpty(t.section)) {
                    tm.addr = "";
                } else {
                    String tcity = DensityUtils.emptyIfNull(t.city);
                    String tsection = DensityUtils.emptyIfNull(t.section);
                    if (tcity != null && tcity.length() > 0 && !tcity.equals("null"))
                        tm.addr = tcity;
                    else
                        tm.addr = "";
                    if (tsection != null && tsection.length() > 0 && !tsection.equals("null"))
                        tm.addr = tm.addr + "." + tsection;
                }
                tm.gridTeacherModel = new ArrayList<TeacherListModel>(4);
                teacherGroups.add(tm);
            } else {
                // A group always exists here, because index 0 takes the first branch and creates
                // one.
                TeacherListModel group = teacherGroups.get(teacherGroups.size() - 1);
                TeacherListModel gtm = new TeacherListModel();
                gtm.teacherId = t.id;
                if(t.homeInfor!=null){
                    gtm.posterUrl = t.homeInfor.posterUrl;
                }
                gtm.name = t.name;
                gtm.favorableRate = t.favorableRate;
                if (TextUtils.isEmpty(t.city) && TextUtils.isEmpty(t.section)) {
                    gtm.addr = "";
                } else {
                    String tcity = DensityUtils.emptyIfNull(t.city);
                    String tsection = DensityUtils.emptyIfNull(t.section);
                    if (tcity != null && tcity.length() > 0 && !tcity.equals("null"))
                        gtm.addr = tcity;
                    else
                        gtm.addr = "";
                    if (tsection != null && tsection.length() > 0 && !tsection.equals("null"))
                        gtm.addr = gtm.addr + "." + tsection;
                }
                group.gridTeacherModel.add(gtm);
            }
        }
        return teacherGroups;
    }
}
