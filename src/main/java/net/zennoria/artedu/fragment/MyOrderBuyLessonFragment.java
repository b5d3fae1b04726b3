/*
 * Lists the current user's lesson payment orders in a MyBuyLessonAdapter, with paging and
 * pull-to-refresh turned off. newInstance attaches an empty arguments bundle. onCreated creates
 * the adapter and registers it through setup. onDataLoaded passes each result and its total to the
 * adapter. onResume calls reload, so the list is fetched again whenever the fragment resumes.
 */
package net.zennoria.artedu.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.List;

import net.zennoria.artedu.adapter.MyBuyLessonAdapter;
import net.zennoria.artedu.model.response.LessonPayOrder;

public class MyOrderBuyLessonFragment extends BaseLoadFragment<LessonPayOrder> {
    public static Fragment newInstance() {
        Fragment fragment = new MyOrderBuyLessonFragment();
        Bundle arguments = new Bundle();
        fragment.setArguments(arguments);
        return fragment;
    }

    private MyBuyLessonAdapter adapter;

    @Override
    public boolean isPagingEnabled() {
        return false;
    }

    @Override
    public void onDataLoaded(List<LessonPayOrder> data, int totalCount) {
        adapter.loadItems(data, totalCount);
    }

    @Override
    public void onMoreDataLoaded(List<LessonPayOrder> data) {

    }

    @Override
    public void onFirstPageLoaded(List<LessonPayOrder> data) {

    }

    @Override
    public String buildUrl(Integer pageNum, Integer pageSize) {
        return null;
    }

    @Override
    public String buildListUrl(Integer pageNum, Integer pageSize) {
        // With pageNum 1 and pageSize 10 this yields
        // "/lesson/order/my/payOrder/log?pageNum=1&count=10".
        return "/lesson/order/my/payOrder/log?pageNum=" + pageNum + "&count=" + pageSize;
    }

    @Override
    public void onCreated() {
        adapter = new MyBuyLessonAdapter(getActivity());
        setup(adapter, 10, LessonPayOrder.class);
        getListRefreshLayout().setEnabled(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after super.onResume, so the base class has finished resuming before the reload
        // starts.
        reload();
    }
}
