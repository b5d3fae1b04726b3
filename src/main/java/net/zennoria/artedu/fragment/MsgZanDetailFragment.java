/*
 * Shows a paged list of short-video thumbs-up records from the thumup endpoint for one user.
 * newInstance packs the user id into the arguments, and onCreated unpacks it and registers the
 * adapter with the base loader. The loader then builds request URLs from that id and hands each
 * loaded page to onDataLoaded.
 */
package net.zennoria.artedu.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.List;

import net.zennoria.artedu.adapter.ZanDetailListAdapter;
import net.zennoria.artedu.util.UserSession;
import net.zennoria.artedu.model.response.ShortVideoThumup;

public class MsgZanDetailFragment extends BaseLoadFragment<ShortVideoThumup> {
    public static final Integer TYPE_FIRST = 0;
    public static final Integer TYPE_SECOND = 1;

    private Long toUserId;
    private ZanDetailListAdapter adapter;

    @Override
    public String buildUrl(Integer page, Integer limit) {
        // For example, toUserId 7, page 1 and limit 10 give
        // "/msgs/get/thumup/shortVideo?toUserId=7&pageNum=1&count=10", the same string
        // buildListUrl returns.
        return "/msgs/get/thumup/shortVideo" + "?toUserId=" + toUserId + "&pageNum=" + page + "&count=" + limit;

    }

    @Override
    public String buildListUrl(Integer page, Integer limit) {
        UserSession.getUser();
        return "/msgs/get/thumup/shortVideo" + "?toUserId=" + toUserId + "&pageNum=" + page + "&count=" + limit;
    }

    @Override
    public boolean isPagingEnabled() {
        return true;
    }

    @Override
    public void onCreated() {
        // The key says message type but holds the user id. It must match the key and the Long type
        // used in newInstance, or the cast fails.
        toUserId = (Long) arguments.getSerializable("KEY_MSG_TYPE");
        adapter = new ZanDetailListAdapter(getActivity());
        // A 2-pixel divider separates rows; it is set before setup registers the adapter.
        getListView().setDividerHeight(2);
        setup(adapter, 10, ShortVideoThumup.class);
    }

    public static Fragment newInstance(Long toUserId) {
        Fragment fragment = new MsgZanDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY_MSG_TYPE", toUserId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onFirstPageLoaded(List<ShortVideoThumup> data) {
    }

    @Override
    public void onDataLoaded(List<ShortVideoThumup> data, int total) {
        adapter.loadItems(data, total);

    }

    @Override
    public void onMoreDataLoaded(List<ShortVideoThumup> data) {

    }
}
