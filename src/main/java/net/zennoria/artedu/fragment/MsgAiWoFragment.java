/*
 * Shows a paged list of the user's own messages, which BaseLoadFragment fetches from
 * /msgs/get/my/msg ten items at a time and passes to a MsgRemindMyAdapter. Every resume resets to
 * page 1 and reloads, so the list is fresh whenever the screen comes back into view.
 */
package net.zennoria.artedu.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.List;

import net.zennoria.artedu.adapter.MsgRemindMyAdapter;
import net.zennoria.artedu.model.response.MsgRemindMy;
import net.zennoria.artedu.util.UserSession;

public class MsgAiWoFragment extends BaseLoadFragment<MsgRemindMy> {

    public static final Integer TYPE_FIRST = 0;
    public static final Integer TYPE_SECOND = 1;

    private Long msgType;
    private MsgRemindMyAdapter aiWoAdapter;

    @Override
    public String buildUrl(Integer pageNum, Integer count) {
        return "/msgs/get/my/msg" +"?pageNum="+pageNum + "&count=" + count;
    }

    @Override
    public String buildListUrl(Integer pageNum, Integer count) {
        // Only the list URL checks the login; buildUrl produces the same path without that check.
        UserSession.checkLogin(context);
        return "/msgs/get/my/msg"+"?pageNum=" + pageNum+ "&count=" + count;
    }

    @Override
    public void onCreated() {
        msgType = (Long) arguments.getSerializable("KEY_MSG_TYPE");
        aiWoAdapter = new MsgRemindMyAdapter(getActivity());
        getListView().setDividerHeight(18);
        // Page size 10, so the first request is "/msgs/get/my/msg?pageNum=1&count=10".
        setup(aiWoAdapter, 10, MsgRemindMy.class);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resetting pageNum before reload makes every return to the screen start again from the
        // first page.
        pageNum = 1;
        reload();
    }

    public static Fragment newInstance(Long msgType) {
        Fragment fragment = new MsgAiWoFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("KEY_MSG_TYPE", msgType);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onFirstPageLoaded(List<MsgRemindMy> t) {

    }

    @Override
    public void onMoreDataLoaded(List<MsgRemindMy> t) {

    }

    @Override
    public boolean isPagingEnabled() {
        return true;
    }

    @Override
    public void onDataLoaded(List<MsgRemindMy> t, int offset) {
        // Each loaded page is passed along with its offset, and the adapter places the items.
        aiWoAdapter.loadItems(t,offset);
    }
}
