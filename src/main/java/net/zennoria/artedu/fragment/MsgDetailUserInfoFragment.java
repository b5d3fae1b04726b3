/*
 * Lists the ShortVideoThumupLog entries for one toUserId and svid pair, fetched page by page from
 * /msgs/get/thumup/content into a ZanUserListAdapter. newInstance puts both ids in the arguments
 * and onCreated reads them back, so each request carries both. An id that is missing is
 * concatenated as the text "null"; for example, user 7 with no svid on page 1 gives
 * "...?toUserId=7&svid=null&pageNum=1&count=10".
 */
package net.zennoria.artedu.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.List;

import net.zennoria.artedu.adapter.ZanUserListAdapter;
import net.zennoria.artedu.model.response.ShortVideoThumupLog;
import net.zennoria.artedu.util.UserSession;

public class MsgDetailUserInfoFragment extends BaseLoadFragment<ShortVideoThumupLog> {

    public static final Integer TYPE_FIRST = 0;
    public static final Integer TYPE_SECOND = 1;

    private Long toUserId;
    private ZanUserListAdapter zanAdapter;
    private Long svid;

    @Override
    public String buildUrl(Integer pageNum, Integer count) {
        return "/msgs/get/thumup/content"+"?toUserId="+toUserId+"&svid="+svid+"&pageNum="+pageNum + "&count="+count;
    }

    @Override
    public String buildListUrl(Integer pageNum, Integer count) {
       // Only the list URL checks the login; buildUrl builds the same string without it.
       UserSession.checkLogin(context);
        return "/msgs/get/thumup/content"+"?toUserId="+toUserId+"&svid="+svid+"&pageNum="+pageNum + "&count="+count;
    }

    @Override
    public void onCreated() {
        // The user id uses the "KEY_MSG_TYPE" key and svid uses its own key; both must match
        // newInstance.
        toUserId = (Long) arguments.getSerializable("KEY_MSG_TYPE");
        svid = (Long) arguments.getSerializable("svid");
        zanAdapter = new ZanUserListAdapter(getActivity());
        getListView().setDividerHeight(2);
        setup(zanAdapter, 10, ShortVideoThumupLog.class);
    }

    public static Fragment newInstance(Long toUserId,Long svid) {
        Fragment fragment = new MsgDetailUserInfoFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("KEY_MSG_TYPE", toUserId);
        arguments.putSerializable("svid", svid);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onFirstPageLoaded(List<ShortVideoThumupLog> t) {

    }

    @Override
    public void onMoreDataLoaded(List<ShortVideoThumupLog> t) {

    }

    @Override
    public boolean isPagingEnabled() {
        return true;
    }

    @Override
    public void onDataLoaded(List<ShortVideoThumupLog> t, int offset) {
        // Each page and its offset go straight to the adapter.
        zanAdapter.loadItems(t,offset);
    }
}
