/*
 * Loads the user's friend messages from the server in pages of 10, with the page number and page
 * size put into the request query. Each loaded batch goes to the adapter through onDataLoaded
 * together with the total count, while the first-page and more-data hooks do nothing. The fragment
 * must be built through newInstance so that the message type is present in its arguments when
 * onCreated runs.
 */
package net.zennoria.artedu.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.List;

import net.zennoria.artedu.adapter.FollowListAdapter;
import net.zennoria.artedu.util.UserSession;
import net.zennoria.artedu.model.response.MsgNewsMyFriend;

public class GuanZhuAllFragment extends BaseLoadFragment<MsgNewsMyFriend> {

    /**
     * Message-type values for the list; newInstance takes a Long, so these Integer constants are
     * not passed to it as they are.
     */
    public static final Integer TYPE_ALL = 0;
    public static final Integer TYPE_UNREAD = 1;
    private FollowListAdapter adapter;

    private Long msgType;
    @Override
    public String buildUrl(Integer pageNum, Integer count) {
        return "/msgs/get/my/friend?pageNum="+pageNum+"&count="+count;
    }

    @Override
    public String buildListUrl(Integer pageNum, Integer count) {
        UserSession.getUser();
        return "/msgs/get/my/friend?pageNum="+pageNum+"&count="+count;
    }

    @Override
    public void onCreated() {
        // The cast expects a Long and fails if the stored value is of another Serializable type; a
        // missing key yields null.
        msgType = (Long) arguments.getSerializable("KEY_MSG_TYPE");

        adapter = new FollowListAdapter(getActivity());
        // Divider height is set before setup, so the list has it before any rows are bound.
        getListView().setDividerHeight(2);
        setup(adapter, 10, MsgNewsMyFriend.class);
    }

    public static Fragment newInstance(Long msgType){
        Fragment fragment = new GuanZhuAllFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY_MSG_TYPE", msgType);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onDataLoaded(List<MsgNewsMyFriend> MsgNewsMyFriendList, int totalCount) {
        // Data arrives in this hook rather than in onFirstPageLoaded or onMoreDataLoaded, and the
        // total count is passed along with the page.
        adapter.loadItems(MsgNewsMyFriendList,totalCount);
    }

    @Override
    public void onFirstPageLoaded(List<MsgNewsMyFriend> msgNewsMyFriendList) {

    }

    @Override
    public void onMoreDataLoaded(List<MsgNewsMyFriend> msgNewsMyFriendList) {

    }

    @Override
    public boolean isPagingEnabled() {
        return true;
    }
}
