/*
 * Lists the users on the current account's blacklist, shown with the fans adapter and loaded from
 * one fixed endpoint. Tapping an avatar opens that user's teacher home by id. Tapping the follow
 * control asks the server to remove the user from the blacklist and removes the row locally once
 * the server confirms.
 */
package net.zennoria.artedu.fragment;

import android.os.Bundle;

import java.util.List;

import net.zennoria.artedu.adapter.FansAdapter;
import net.zennoria.artedu.model.response.WsUserHome;
import net.zennoria.artedu.ui.TeacherHomeActivity2;
import net.zennoria.artedu.util.ToastUtils;
import net.zennoria.artedulib.net.HttpUtils;
import net.zennoria.artedulib.net.IHttpCallback;
import net.zennoria.artedulib.net.model.BaseResult;

public class UserBlackFragment extends BaseLoadFragment<WsUserHome> {
    private FansAdapter blackListAdapter;

    @Override
    public void onCreated() {
        blackListAdapter = new FansAdapter(getActivity());
        blackListAdapter.setOnItemListener(new FansAdapter.FansListener() {
            @Override
            public void onHeaderClick(Integer position) {
                WsUserHome userHome = blackListAdapter.getItem(position);
                Bundle bundle = new Bundle();
                // The teacher screen receives the user's id as a long under "KEY_TEACHER_ID".
                bundle.putLong("KEY_TEACHER_ID", userHome.id);
                TeacherHomeActivity2.start(getActivity(), bundle);
            }

            @Override
            public void onFollowClick(Integer position) {
                WsUserHome userHome = blackListAdapter.getItem(position);
                // The position captured at tap time is carried into the request callback and used
                // there to remove the row.
                removeBlackUser(position,userHome.id);
            }
        });
        setup(blackListAdapter, 10, WsUserHome.class);
    }

    private void removeBlackUser(final Integer position, Long blackUserId){
        // On failure the server message is shown as a toast and the row stays in the list.
        HttpUtils.doGet("/blacklist/delete?blackUserId=" + blackUserId, null, new IHttpCallback<BaseResult>() {
            @Override
            public void onNetFail(int i, String s) {
                ToastUtils.show(getActivity(), s);
            }

            @Override
            public void onNetSuccess(BaseResult baseResult) {
                // The row leaves the list only after the server confirms, and notifyAdapterChanged
                // then refreshes the list.
                blackListAdapter.removeItem(position);
                notifyAdapterChanged();
            }

            @Override
            public void onNetResult() {

            }
        });
    }

    @Override
    public String buildUrl(Integer integer, Integer integer2) {
        return null;
    }

    @Override
    public void onFirstPageLoaded(List<WsUserHome> list) {
        blackListAdapter.setItems(list);
    }

    @Override
    public void onDataLoaded(List<WsUserHome> list, int i) {

    }

    @Override
    public String buildListUrl(Integer pageNum, Integer count) {
        // The same URL is returned whatever page and count are passed in.
        return "/blacklist";
    }

    @Override
    public void onMoreDataLoaded(List<WsUserHome> list) {

    }

    @Override
    public boolean isPagingEnabled() {
        return true;
    }
}
