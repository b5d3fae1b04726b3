/*
 * Lists the live-lesson orders attached to one payment order number, with paging turned off.
 * newInstance packs the order number and a valid-day count into the arguments. onCreated reads
 * both, passes the day count to the adapter and registers the adapter with the base loader, whose
 * results land in onDataLoaded.
 */
package net.zennoria.artedu.fragment;

import android.os.Bundle;

import java.util.List;

import net.zennoria.artedu.adapter.LiveOrderAdapter;
import net.zennoria.artedu.model.response.LessonLiveOrder;

public class MyAgentLessonDetailFragment extends BaseLoadFragment<LessonLiveOrder> {

    /**
     * Read from the arguments; Bundle.getInt yields 0 when the key is absent.
     */
    private int validDayCount;
    private String orderNum;
    LiveOrderAdapter adapter;
    @Override
    public String buildUrl(Integer page, Integer limit) {
      return null;
    }

    @Override
    public String buildListUrl(Integer page, Integer limit) {
        // The URL carries no page or count, so the whole list comes back in one load.
        return "/lesson/order/get/liveOrder/list?payOrderNum="+orderNum;
    }

    @Override
    public boolean isPagingEnabled() {
        return false;
    }

    @Override
    public void onDataLoaded(List data, int count) {
        adapter.loadItems(data, count);
    }

    @Override
    public void onFirstPageLoaded(List data) {

    }

    @Override
    public void onCreated() {
        validDayCount = arguments.getInt("validDayCount");
        // The key here is "ordNum", so newInstance and this line must keep the same spelling. A
        // missing key gives null, and the URL then reads payOrderNum=null.
        orderNum = arguments.getString("ordNum");
        adapter = new LiveOrderAdapter(getActivity());

        // The day count is given to the adapter before the adapter is handed to setup.
        adapter.setViewDays(validDayCount);
        setup(adapter, 10, LessonLiveOrder.class);
    }


    public static MyAgentLessonDetailFragment newInstance(String orderNum, int validDayCount) {
        MyAgentLessonDetailFragment fragment = new MyAgentLessonDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("ordNum", orderNum);
        bundle.putInt("validDayCount", validDayCount);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onMoreDataLoaded(List<LessonLiveOrder> data) {

    }
}
