/*
 * Lists the reminder contents for one theme, fetched page by page from
 * /msgs/get/msg/remind/content into a RemindMessageAdapter. The theme id travels in the fragment
 * arguments and is added to every request, and both URL builders check the login first. For
 * example, theme 5, page 2 gives "/msgs/get/msg/remind/content?themeId=5&pageNum=2&count=10".
 */
package net.zennoria.artedu.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.List;

import net.zennoria.artedu.adapter.RemindMessageAdapter;
import net.zennoria.artedu.model.response.MsgRemindContentEntity;
import net.zennoria.artedu.util.UserSession;

public class MsgDetailFragment extends BaseLoadFragment<MsgRemindContentEntity> {

    public static final Integer TYPE_FIRST = 0;
    public static final Integer TYPE_SECOND = 1;

    private Long themeId;
    private RemindMessageAdapter remindAdapter;

    @Override
    public String buildUrl(Integer pageNum, Integer count) {
        UserSession.checkLogin(context);
        return "/msgs/get/msg/remind/content"+"?themeId="+themeId+"&pageNum="+pageNum + "&count="+count;
    }

    @Override
    public String buildListUrl(Integer pageNum, Integer count) {
        UserSession.checkLogin(context);
        return "/msgs/get/msg/remind/content"+"?themeId="+themeId+"&pageNum="+pageNum + "&count="+count;
    }

    @Override
    public void onCreated() {
        // The id is stored under the "KEY_MSG_TYPE" key, so this key must match the one
        // newInstance writes.
        themeId = (Long) arguments.getSerializable("KEY_MSG_TYPE");
        remindAdapter = new RemindMessageAdapter(getActivity());
        getListView().setDividerHeight(2);
        // Ten items per page with a 2-pixel divider between rows.
        setup(remindAdapter, 10, MsgRemindContentEntity.class);
    }

    public static Fragment newInstance(Long themeId) {
        Fragment fragment = new MsgDetailFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("KEY_MSG_TYPE", themeId);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onFirstPageLoaded(List<MsgRemindContentEntity> t) {

    }

    @Override
    public void onMoreDataLoaded(List<MsgRemindContentEntity> t) {

    }

    @Override
    public boolean isPagingEnabled() {
        return true;
    }

    @Override
    public void onDataLoaded(List<MsgRemindContentEntity> t, int offset) {
        // Forwards each page and its offset to the adapter.
        remindAdapter.loadItems(t,offset);
    }
}
