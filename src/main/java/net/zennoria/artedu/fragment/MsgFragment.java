/*
 * Shows either system messages or subscription messages, chosen by an Integer type passed through
 * the fragment arguments. The type picks the endpoint, tells MessageContentAdapter whether the
 * rows are system messages, and gives system lists a 1-pixel divider. Pages of ten are fetched by
 * BaseLoadFragment; for example, page 3 of system messages requests
 * "/msg/system?pageNum=3&count=10".
 */
package net.zennoria.artedu.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.List;

import net.zennoria.artedu.adapter.MessageContentAdapter;
import net.zennoria.artedu.util.UserSession;
import net.zennoria.artedu.model.response.MsgContent;

public class MsgFragment extends BaseLoadFragment<MsgContent> {

    public static final Integer TYPE_SYSTEM = 0;
    public static final Integer TYPE_SUBSCRIBE = 1;

    private Integer msgType;
    private MessageContentAdapter messageAdapter;

    @Override
    public String buildUrl(Integer pageNum, Integer count) {
        UserSession.checkLogin(context);
        // Any type that does not match TYPE_SYSTEM, including null, falls through to the
        // subscription endpoint.
        if (msgType == TYPE_SYSTEM) {
            return "/msg/system"+"?pageNum="+pageNum + "&count="+count;
        }else {
            return "/msg/subscribe" +"?pageNum="+pageNum+ "&count="+count;
        }
    }

    @Override
    public String buildListUrl(Integer pageNum, Integer count) {
        UserSession.checkLogin(context);
        if (msgType == TYPE_SYSTEM) {
            return "/msg/system"+"?pageNum="+pageNum + "&count="+count;
        }else {
            return "/msg/subscribe" +"?pageNum="+pageNum+ "&count="+count;
        }
    }

    @Override
    public void onCreated() {
        msgType = (Integer) arguments.getSerializable("KEY_MSG_TYPE");
        // The adapter receives a flag that is true only for system messages.
        messageAdapter = new MessageContentAdapter(getActivity(),msgType==TYPE_SYSTEM);
        // Only the system list gets the thin divider; the subscription list keeps the list's
        // default divider.
        if (msgType==TYPE_SYSTEM) {
            getListView().setDividerHeight(1);
        }
        setup(messageAdapter, 10, MsgContent.class);
    }

    public static Fragment newInstance(Integer msgType) {
        Fragment fragment = new MsgFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("KEY_MSG_TYPE", msgType);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onFirstPageLoaded(List<MsgContent> t) {

    }

    @Override
    public void onMoreDataLoaded(List<MsgContent> t) {

    }

    @Override
    public boolean isPagingEnabled() {
        return true;
    }

    @Override
    public void onDataLoaded(List<MsgContent> t, int offset) {
        // Each page and its offset go to the adapter.
        messageAdapter.loadItems(t,offset);
    }
}
