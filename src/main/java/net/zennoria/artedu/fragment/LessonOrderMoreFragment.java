/*
 * Shows the sub-records of a withdrawal history entry passed in through the arguments, without any
 * network request. Both URL builders return null. onCreated reads the
 * WithdrawDepositHistoryResponse2 stored under "bean", sets up the adapter and fills it directly
 * from subRecords. The three load callbacks are empty because the rows are already in place.
 */
package net.zennoria.artedu.fragment;

import android.os.Bundle;

import java.util.List;

import net.zennoria.artedu.adapter.WithdrawHistoryAdapter;
import net.zennoria.artedu.model.response.LessonSalesScholarOrder;
import net.zennoria.artedu.model.response.WithdrawDepositHistoryResponse2;

public class LessonOrderMoreFragment extends BaseLoadFragment<LessonSalesScholarOrder> {
    WithdrawHistoryAdapter adapter;
    private WithdrawDepositHistoryResponse2 response;

    public LessonOrderMoreFragment() {

    }

    @Override
    public boolean isPagingEnabled() {
        return true;
    }

    @Override
    public void onCreated() {
        // The "bean" entry must exist and its subRecords must be non-null, or the size call on the
        // next line throws.
        response = (WithdrawDepositHistoryResponse2) arguments.getSerializable("bean");
        adapter = new WithdrawHistoryAdapter(getActivity());
        // The count is set to one more than the number of records, so 3 sub-records give a count
        // of 4.
        setup(adapter, response.subRecords.size() + 1, LessonSalesScholarOrder.class);
        // The records are placed in the adapter directly after setup, and nothing here fetches
        // them.
        adapter.setItems(response.subRecords);
        adapter.notifyDataSetChanged();
    }

    public static LessonOrderMoreFragment newInstance(WithdrawDepositHistoryResponse2 bean) {
        LessonOrderMoreFragment f = new LessonOrderMoreFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", bean);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public String buildUrl(Integer startPage, Integer countPerPage) {
        return null;
    }

    @Override
    public String buildListUrl(Integer startPage, Integer countPerPage) {
        return null;
    }

    @Override
    public void onFirstPageLoaded(List<LessonSalesScholarOrder> datas) {

    }

    @Override
    public void onMoreDataLoaded(List<LessonSalesScholarOrder> datas) {

    }

    @Override
    public void onDataLoaded(List<LessonSalesScholarOrder> datas, int currentPage) {

    }
}
