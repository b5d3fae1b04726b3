/*
 * Shows the live-lesson orders that belong to one payment order number, with no paging and no
 * pull-to-refresh. It uses a LessonLiveOrderAdapter switched into detail mode. createWithOrderNum
 * stores orderNum in the arguments and onCreated reads it back. buildListUrl sends orderNum as
 * payOrderNum and ignores the page arguments. onDataLoaded passes the loaded rows and their total
 * to the adapter.
 */
package net.zennoria.artedu.fragment;

import android.os.Bundle;

import java.util.List;

import net.zennoria.artedu.adapter.LessonLiveOrderAdapter;
import net.zennoria.artedu.model.response.LessonLiveOrder;

public class MyOrderBuyLessonDetailFragment extends BaseLoadFragment<LessonLiveOrder> {

    private String orderNum;
    LessonLiveOrderAdapter adapter;

    public static MyOrderBuyLessonDetailFragment createWithOrderNum(String orderNum) {
        MyOrderBuyLessonDetailFragment f = new MyOrderBuyLessonDetailFragment();
        Bundle arguments = new Bundle();
        arguments.putString("orderNum", orderNum);
        f.setArguments(arguments);
        return f;
    }

    @Override
    public boolean isPagingEnabled() {
        return false;
    }

    @Override
    public void onCreated() {
        orderNum = arguments.getString("orderNum");
        adapter = new LessonLiveOrderAdapter(getActivity());
        // Detail mode is set before setup, so the adapter is configured before it is registered.
        adapter.setDetailMode();
        getListRefreshLayout().setEnabled(false);
        setup(adapter, 10, LessonLiveOrder.class);

    }

    @Override
    public void onDataLoaded(List<LessonLiveOrder> data, int totalCount) {
        adapter.loadItems(data, totalCount);
    }

    @Override
    public void onMoreDataLoaded(List<LessonLiveOrder> data) {

    }

    @Override
    public void onFirstPageLoaded(List<LessonLiveOrder> data) {

    }

    @Override
    public String buildUrl(Integer pageNum, Integer pageSize) {
        return null;
    }

    @Override
    public String buildListUrl(Integer pageNum, Integer pageSize) {
        // For orderNum "A1" this yields "/lesson/order/get/liveOrder/list?payOrderNum=A1"; a null
        // orderNum is concatenated as the text "null".
        return "/lesson/order/get/liveOrder/list?payOrderNum=" + orderNum;
    }
}
