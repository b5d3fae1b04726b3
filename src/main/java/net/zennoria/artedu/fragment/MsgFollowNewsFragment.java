/*
 * Shows the logged-in user's friend news feed, paged from /msgs/get/my/feed into a
 * FollowNewsAdapter, under a header with a horizontal strip of friends. onResume decides what is
 * visible. A logged-in user gets the feed reloaded, the friend strip fetched separately and the
 * login prompt hidden. Anyone else sees only the login prompt, with the list and empty view
 * hidden. buildListUrl also refuses to build a URL when nobody is logged in.
 */
package net.zennoria.artedu.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.zennoria.artedu.R;
import net.zennoria.artedu.adapter.FollowNewsAdapter;
import net.zennoria.artedu.adapter.MsgFollowNewsRecycleAdapter;
import net.zennoria.artedu.util.UserSession;
import net.zennoria.artedu.model.response.MsgFriendNewsFeed;
import net.zennoria.artedu.model.response.MsgNewsMyFriendResponse;
import net.zennoria.artedu.ui.user.UserPhoneLoginActivity;
import net.zennoria.artedulib.net.HttpUtils;
import net.zennoria.artedulib.net.IHttpCallback;

import org.xutils.view.annotation.ViewInject;

public class MsgFollowNewsFragment extends BaseLoadFragment<MsgFriendNewsFeed> {

    public static final Integer TYPE_FIRST = 0;
    public static final Integer TYPE_SECOND = 1;

    private Long msgType;
    private FollowNewsAdapter followAdapter;
    private RecyclerView recyclerView;
    private MsgFollowNewsRecycleAdapter recycleAdapter;
    private View headerView;
    @ViewInject(R.id.ly_login_allview)
    LinearLayout loginLayout;
    @ViewInject(R.id.tv_login)
    TextView loginText;

    @Override
    public String buildUrl(Integer pageNum, Integer count) {
        return "/msgs/get/my/feed" +"?pageNum="+pageNum + "&count="+count;
    }

    @Override
    public String buildListUrl(Integer pageNum, Integer count) {
        UserSession.checkLogin(context);
        if (UserSession.isLoggedIn()) {
            return "/msgs/get/my/feed"+ "?pageNum=" + pageNum+ "&count=" + count;
        } else {
            // With no logged-in user, null is returned instead of a feed URL.
            return null;
        }
    }

    @Override
    public void onCreated() {
        msgType = (Long) arguments.getSerializable("KEY_MSG_TYPE");
        followAdapter = new FollowNewsAdapter(getActivity());
        // The header is inflated once with no parent and reused; loadFriendList attaches or
        // detaches it.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_follow_news, null);
        recyclerView = (RecyclerView)headerView.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        // Horizontal layout, so the friend strip scrolls sideways inside the vertical list's
        // header.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recycleAdapter = new MsgFollowNewsRecycleAdapter(context);
        recyclerView.setAdapter(recycleAdapter);

        getListView().setDividerHeight(18);
        setup(followAdapter, 10, MsgFriendNewsFeed.class);

        // Opens phone login; when the user comes back, onResume checks the session again and loads
        // the feed if login succeeded.
        loginText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,UserPhoneLoginActivity.class);
                startActivity(intent);
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();

        if (UserSession.isLoggedIn()) {
            // Loads the feed and the friend strip as two separate requests, so either one may
            // finish first.
            reload();
            loadFriendList();
            loginLayout.setVisibility(View.GONE);
            getListView().setVisibility(View.VISIBLE);
        } else {

            loginLayout.setVisibility(View.VISIBLE);
            // The base class's empty view is hidden too, so a logged-out user sees only the login
            // prompt.
            emptyView.setVisibility(View.GONE);
            getListView().setVisibility(View.GONE);
        }
    }

    private void loadFriendList() {
        // Always asks for the first 10 friends; the strip is not paged.
        HttpUtils.doGet("/msgs/get/my/friend?pageNum=1&count=10", null, new IHttpCallback<MsgNewsMyFriendResponse>() {
            @Override
            public void onNetFail(int errCode, String errMsg) {

            }

            @Override
            public void onNetSuccess(MsgNewsMyFriendResponse data) {
                if(data.data.size()>0)
                {
                    // The header is removed before it is added, so repeated resumes leave at most
                    // one copy; ListView ignores the removal of a header that is not attached.
                    getListView().removeHeaderView(headerView);
                    getListView().addHeaderView(headerView);
                    recycleAdapter.setItems(data.data);
                    recycleAdapter.notifyDataSetChanged();
                }else
                {
                    // An empty friend list drops the header, and the feed shows without the strip.
                    getListView().removeHeaderView(headerView);
                }
            }

            @Override
            public void onNetResult() {

            }
        });
    }

    public static Fragment newInstance(Long msgType) {
        Fragment fragment = new MsgFollowNewsFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("KEY_MSG_TYPE", msgType);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onFirstPageLoaded(List<MsgFriendNewsFeed> t) {

    }

    @Override
    public void onMoreDataLoaded(List<MsgFriendNewsFeed> t) {

    }

    @Override
    public boolean isPagingEnabled() {
        return true;
    }

    @Override
    public void onDataLoaded(List<MsgFriendNewsFeed> t, int offset) {
        // Each feed page and its offset go to the adapter.
        followAdapter.loadItems(t,offset);
    }
}
