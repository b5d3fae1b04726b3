/*
 * Lists either system messages or subscription messages, chosen by a type read from the fragment
 * arguments. onCreated reads the type, configures the adapter and list, and registers them with
 * the base loader. The loader then builds each request URL from that same type and passes the
 * results to onDataLoaded.
 */
package net.zennoria.artedu.fragment;

import java.util.List;

import net.zennoria.artedu.adapter.MessageContentAdapter;
import net.zennoria.artedu.util.UserSession;
import net.zennoria.artedu.model.response.MsgContent;

/**
 * 系统消息
 */
public class MsgSysFragment extends BaseLoadFragment<MsgContent> {
    public static final Integer TYPE_SYSTEM = 0;
    public static final Integer TYPE_SUBSCRIBE = 1;

    /**
     * Set once in onCreated from the "KEY_MSG_TYPE" argument. Both URL builders and the adapter
     * depend on it, so whoever creates this fragment must place an Integer there.
     */
    private Integer msgType;
    private MessageContentAdapter adapter;

    @Override
    public String buildUrl(Integer page, Integer limit) {
        UserSession.getUser();

        if (msgType == TYPE_SYSTEM) {
            // TYPE_SYSTEM lists system messages; any other type, including null, falls through to
            // subscriptions.
            return "/msg/system?pageNum=" + page + "&count=" + limit;
        } else {
            // For example, type 1, page 2 and limit 10 give "/msg/subscribe?pageNum=2&count=10".
            return "/msg/subscribe?pageNum=" + page + "&count=" + limit;
        }
    }

    @Override
    public String buildListUrl(Integer page, Integer limit) {
        UserSession.getUser();
        if (msgType == TYPE_SYSTEM) {
            return "/msg/system?pageNum=" + page + "&count=" + limit;
        } else {
            return "/msg/subscribe?pageNum=" + page + "&count=" + limit;
        }
    }
    @Override
    public boolean isPagingEnabled() {
        return true;
    }

    @Override
    public void onCreated() {
        msgType = (Integer) arguments.getSerializable("KEY_MSG_TYPE");
        // The boolean tells the adapter whether it is showing system messages. Only the system
        // list also gets a 1-pixel divider; other types keep the default.
        adapter = new MessageContentAdapter(getActivity(), msgType == TYPE_SYSTEM);
        if (msgType == TYPE_SYSTEM) {
            getListView().setDividerHeight(1);
        }
        setup(adapter, 10, MsgContent.class);
    }


    @Override
    public void onFirstPageLoaded(List<MsgContent> data) {
    }

    @Override
    public void onDataLoaded(List<MsgContent> data, int total) {
        adapter.loadItems(data, total);
    }

    @Override
    public void onMoreDataLoaded(List<MsgContent> data) {

    }
}
