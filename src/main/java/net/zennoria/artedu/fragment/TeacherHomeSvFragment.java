/*
 * Shows one user's short videos in a vertical list on a teacher home screen. onCreated reads the
 * user from the arguments set by newInstance, then builds or resets the adapter. It turns on
 * delete mode when the logged-in account matches the shown user, registers the adapter with the
 * base class through setup, and hooks row recycling and scrolling. The base class fetches the list
 * from buildListUrl and hands results to the loaded callbacks. While the first row is the first
 * one visible, scrolling switches the hosting activity's scroll intercept on, and any other
 * position switches it off.
 */
package net.zennoria.artedu.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.util.List;

import net.zennoria.artedu.adapter.ShortVideoMyRecyclerAdapter;
import net.zennoria.artedu.adapter.ShortVideoRecyclerAdapter;
import net.zennoria.artedu.model.response.ShortVideoEntity;
import net.zennoria.artedu.model.response.UserAccount;
import net.zennoria.artedu.model.response.WsUserHome;
import net.zennoria.artedu.model.response.WsUserSvRate;
import net.zennoria.artedu.ui.BaseActivity;
import net.zennoria.artedu.ui.TeacherHomeActivity;
import net.zennoria.artedu.ui.TeacherHomeActivity2;
import net.zennoria.artedu.util.UserSession;
import net.zennoria.artedu.view.TeacherHomeHeaderView;

/**
 * 老师个人主页风采
 */

public class TeacherHomeSvFragment extends BaseLoadRecyclerFragment<ShortVideoEntity> {
    private ShortVideoMyRecyclerAdapter videoAdapter;
    private WsUserHome userHome;
    private Long userId;
    private TeacherHomeActivity teacherHomeActivity;

    /**
     * The user is stored as a Serializable under "KEY_USER_HOME", and onCreated reads it back from
     * the same key, so the fragment should be created through this method.
     */
    public static TeacherHomeSvFragment newInstance(WsUserHome userHome) {
        TeacherHomeSvFragment fragment = new TeacherHomeSvFragment();
        Bundle args = new Bundle();
        args.putSerializable("KEY_USER_HOME", userHome);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String buildUrl(Integer pageNum, Integer count) {
        return null;
    }

    @Override
    public String buildListUrl(Integer pageNum, Integer count) {
        // The base page index is shifted up by one. For index 0, a count of 10 and userId 42, the
        // URL is /shortvideo/examine/get/user/videos?userId=42&pageNum=1&count=10.
        return "/shortvideo/examine/get/user/videos?userId=" + userId + "&pageNum=" + (pageNum + 1) + "&count=" + count;
    }

    @Override
    public void onMoreDataLoaded(List<ShortVideoEntity> items) {
        videoAdapter.appendItems(items);
        videoAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFirstPageLoaded(List<ShortVideoEntity> items) {
        videoAdapter.appendItems(items);
        videoAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean isPagingEnabled() {
        return false;
    }

    @Override
    public void onDataLoaded(List<ShortVideoEntity> items, int what) {
        // This replaces the adapter contents, whereas the first-page and more-data callbacks
        // append to them.
        videoAdapter.setItems(items);
        videoAdapter.notifyDataSetChanged();
    }


    public void setListener(ActionListener listener) {

    }

    @Override
    public void onCreated() {
        userHome = (WsUserHome) arguments.getSerializable("KEY_USER_HOME");
        userId = userHome.id;
        if (context instanceof TeacherHomeActivity) {
            teacherHomeActivity = (TeacherHomeActivity) context;
        }

        // On a repeat onCreated the existing adapter is kept but emptied, so appended first-page
        // results do not stack on top of an earlier load.
        if (videoAdapter == null) {
            videoAdapter = new ShortVideoMyRecyclerAdapter((BaseActivity) getActivity());
        } else {
            videoAdapter.setItems(null);
            videoAdapter.notifyDataSetChanged();
        }
        // Delete mode is set only when someone is logged in and the account id matches the shown
        // user's id; otherwise the adapter keeps its default mode.
        if(UserSession.isLoggedIn()){
            UserAccount account = UserSession.getUser();
            if(userId == account.id){
                videoAdapter.setDeleteMode(true);
            }
        }

        // The adapter is registered with a page size of 10, which becomes the count in
        // buildListUrl.
        setup(videoAdapter, 10, ShortVideoEntity.class);
        // Recycled holders are passed back to the adapter so it can react when a row leaves the
        // screen.
        getRecyclerView().setRecyclerListener(new RecyclerView.RecyclerListener() {
            @Override
            public void onViewRecycled(RecyclerView.ViewHolder holder) {
                if (holder instanceof ShortVideoRecyclerAdapter.VideoViewHolder) {
                    videoAdapter.onViewRecycled((ShortVideoMyRecyclerAdapter.VideoViewHolder) holder);
                }
            }
        });
        getRefreshLayout().setEnabled(false);
        RecyclerView recyclerView = getRecyclerView();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The listener expects a LinearLayoutManager on the list and a
                // TeacherHomeActivity2 as the host activity.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int position = layoutManager.findFirstVisibleItemPosition();
                TeacherHomeActivity2 teacherHomeActivity2 = (TeacherHomeActivity2) getActivity();
                if (position == 0) {
                    teacherHomeActivity2.setScrollIntercept(true);
                } else {
                    teacherHomeActivity2.setScrollIntercept(false);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }
        });
        recyclerView.setFocusable(false);

        new TeacherHomeHeaderView(this.context);
    }

    public interface ActionListener {
        void onUserSvRateChanged(WsUserSvRate userSvRate);
    }
}
