/*
 * Shows a teacher's lessons on the teacher home page as a vertical list with pull-to-refresh
 * switched off. The teacher's home record arrives through newInstance, and onCreated takes the
 * user id from it for the lesson URL. buildListUrl supplies that URL, while buildUrl returns null.
 * While the list scrolls, it passes true or false to the host TeacherHomeActivity2's
 * setScrollIntercept, depending on whether the first item is visible.
 */
package net.zennoria.artedu.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.util.List;

import net.zennoria.artedu.adapter.LessonSmallRecyclerAdapter;
import net.zennoria.artedu.model.response.LessonLiveEntity;
import net.zennoria.artedu.model.response.WsUserHome;
import net.zennoria.artedu.model.response.WsUserLessonRate;
import net.zennoria.artedu.ui.TeacherHomeActivity;
import net.zennoria.artedu.ui.TeacherHomeActivity2;
import net.zennoria.artedu.view.TeacherHomeHeaderView;

/**
 * 教师主页-课程（直播、录播）
 */
public class TeacherHomeLessonFragment extends BaseLoadRecyclerFragment<LessonLiveEntity> {
    private Long userId;
    private LessonSmallRecyclerAdapter lessonAdapter;
    /**
     * Set only when the context is a TeacherHomeActivity; otherwise it stays null.
     */
    private TeacherHomeActivity homeActivity;
    private WsUserHome userHome;


    public static TeacherHomeLessonFragment newInstance(WsUserHome userHome) {
        TeacherHomeLessonFragment userHomeLessonLiveFragment = new TeacherHomeLessonFragment();
        Bundle bundles = new Bundle();
        bundles.putSerializable("KEY_USER_HOME", userHome);
        userHomeLessonLiveFragment.setArguments(bundles);
        return userHomeLessonLiveFragment;
    }

    @Override
    public String buildUrl(Integer pageNum, Integer pageSize) {
        return null;
    }

    @Override
    public String buildListUrl(Integer pageNum, Integer pageSize) {
        //因为该界面无下拉刷新，所以刷新接口传1
        return "/browse/lesson/teacher/lessons?userId=" + userId + "&pageNum=" + (pageNum + 1) + "&count=" + pageSize;
    }

    @Override
    public void onCreated() {
        // The argument must hold a WsUserHome, because its id is read at once.
        userHome = (WsUserHome) arguments.getSerializable("KEY_USER_HOME");
        userId = userHome.id;

        if (context instanceof TeacherHomeActivity) {
            homeActivity = (TeacherHomeActivity) context;
        }
        // A second onCreated on the same instance clears and reuses the existing adapter.
        if (lessonAdapter == null) {
            lessonAdapter = new LessonSmallRecyclerAdapter(getActivity());
        } else {
            lessonAdapter.setItems(null);
            lessonAdapter.notifyDataSetChanged();
        }

        setup(lessonAdapter, 10, LessonLiveEntity.class);
        getRefreshLayout().setEnabled(false);
        //根据首个可见项通知宿主页面
        getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Requires a LinearLayoutManager on the list and a TeacherHomeActivity2 host,
                // otherwise the casts fail. True is sent only when position 0 is the first visible
                // item, meaning the top of the list is at least partly on screen.
                int firstItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                TeacherHomeActivity2 activity = (TeacherHomeActivity2) getActivity();
                if (firstItem == 0)
                    activity.setScrollIntercept(true);
                else
                    activity.setScrollIntercept(false);
            }
        });
        getRecyclerView().setFocusable(false);
        TeacherHomeHeaderView headerView = new TeacherHomeHeaderView(context);

    }

    @Override
    public boolean isPagingEnabled() {
        return false;
    }

    @Override
    public void onDataLoaded(List<LessonLiveEntity> response, int pageNum) {
        // Replaces the list contents with the response.
        lessonAdapter.setItems(response);
        lessonAdapter.notifyDataSetChanged();
    }

    @Override
    public void onMoreDataLoaded(List<LessonLiveEntity> response) {
        // Adds the response after the lessons already shown.
        lessonAdapter.appendItems(response);
        lessonAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFirstPageLoaded(List<LessonLiveEntity> response) {
        lessonAdapter.appendItems(response);
        lessonAdapter.notifyDataSetChanged();
    }

    public void setLessonListener(LessonListener lessonListener) {
    }

    /**
     * Callback for a change in the user's lesson rate, receiving the new WsUserLessonRate.
     */
    public interface LessonListener {
        void onUserLessonRateChanged(WsUserLessonRate userLessonRate);
    }
}
