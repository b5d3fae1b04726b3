/*
 * Lists the current user's short-video tip records in an OrderRewardAdapter, with paging and
 * pull-to-refresh turned off. newInstance attaches an empty bundle. onCreated creates the adapter
 * and registers it through setup. onDataLoaded passes each result and its total to the adapter.
 * onResume calls reload, so the records are fetched again on every return.
 */
package net.zennoria.artedu.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.List;

import net.zennoria.artedu.adapter.OrderRewardAdapter;
import net.zennoria.artedu.model.response.ShortVideoTipLog;

public class MyOrderRewardFragment extends BaseLoadFragment<ShortVideoTipLog> {

    public static Fragment newInstance() {
        Fragment fragment = new MyOrderRewardFragment();
        Bundle arguments = new Bundle();
        fragment.setArguments(arguments);
        return fragment;
    }

    private OrderRewardAdapter adapter;

    @Override
    public boolean isPagingEnabled() {
        return false;
    }

    @Override
    public void onDataLoaded(List<ShortVideoTipLog> data, int totalCount) {
        adapter.loadItems(data, totalCount);
    }

    @Override
    public void onMoreDataLoaded(List<ShortVideoTipLog> data) {

    }

    @Override
    public void onFirstPageLoaded(List<ShortVideoTipLog> data) {

    }

    @Override
    public String buildUrl(Integer pageNum, Integer pageSize) {
        return null;
    }

    @Override
    public String buildListUrl(Integer pageNum, Integer pageSize) {
        // With pageNum 1 and pageSize 10 this yields
        // "/shortvideo/examine/get/mytip/log?pageNum=1&count=10".
        return "/shortvideo/examine/get/mytip/log?pageNum=" + pageNum + "&count=" + pageSize;
    }

    @Override
    public void onCreated() {
        adapter = new OrderRewardAdapter(getActivity());
        setup(adapter, 10, ShortVideoTipLog.class);
        getListRefreshLayout().setEnabled(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Called after super.onResume, so each resume requests the tip records again.
        reload();
    }

}
