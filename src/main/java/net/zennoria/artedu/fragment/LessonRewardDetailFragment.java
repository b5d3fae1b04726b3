/*
 * Shows the scholar-order lines of one package order in a single request. newInstance stores the
 * order number under "ordNum" and a valid-day count under "validDayCount". onCreated reads the
 * order number, creates a RewardDetailAdapter and passes it to setup with a count of 10.
 * buildListUrl forms the request from the order number alone, and onDataLoaded hands the result to
 * adapter.loadItems.
 */
package net.zennoria.artedu.fragment;

import android.os.Bundle;

import java.util.List;

import net.zennoria.artedu.adapter.RewardDetailAdapter;
import net.zennoria.artedu.model.response.LessonSalesScholarOrder;

public class LessonRewardDetailFragment extends BaseLoadFragment<LessonSalesScholarOrder> {
    private String orderNum;
    RewardDetailAdapter adapter;

    public LessonRewardDetailFragment() {

    }

    @Override
    public boolean isPagingEnabled() {
        // Returns false to match the request below, which carries no page parameters.
        return false;
    }

    public static LessonRewardDetailFragment newInstance(String ordNum, int validDayCount) {
        LessonRewardDetailFragment f = new LessonRewardDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("ordNum", ordNum);
        bundle.putInt("validDayCount", validDayCount);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onCreated() {
        int validDayCount = arguments.getInt("validDayCount");
        // A missing "ordNum" entry leaves orderNum null, and the request path then holds the text
        // "null".
        orderNum = arguments.getString("ordNum");
        adapter = new RewardDetailAdapter(getActivity());
        setup(adapter, 10, LessonSalesScholarOrder.class);
    }

    @Override
    public String buildUrl(Integer startPage, Integer countPerPage) {
        return null;
    }

    @Override
    public String buildListUrl(Integer startPage, Integer countPerPage) {
        // The request carries no paging parameters, so the whole result comes back in one load.
        return "/lesson/scholar/get/class/order?pckOrderNum=" + orderNum;
    }

    @Override
    public void onFirstPageLoaded(List<LessonSalesScholarOrder> datas) {

    }

    @Override
    public void onMoreDataLoaded(List<LessonSalesScholarOrder> datas) {

    }

    @Override
    public void onDataLoaded(List<LessonSalesScholarOrder> datas, int currentPage) {
        // The rows are handed to the adapter along with the page number.
        adapter.loadItems(datas, currentPage);

    }
}
