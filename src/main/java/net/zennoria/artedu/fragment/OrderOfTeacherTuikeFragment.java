/*
 * Shows a paged list of LessonLiveOrder records for one lesson, fetched from the lesson back-order
 * endpoint. newInstance stores the id in the arguments under KEY_TYPE. onCreated reads it into
 * lessonId before calling setup, so the URL builders that the base class calls already see it.
 * Loaded rows reach the adapter only through onDataLoaded.
 */
package net.zennoria.artedu.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import java.util.List;

import net.zennoria.artedu.adapter.TeacherLiveOrderAdapter;
import net.zennoria.artedu.model.response.LessonLiveOrder;

public class OrderOfTeacherTuikeFragment extends BaseLoadFragment<LessonLiveOrder> {

    public static final Integer MODE_FIRST = 0;
    public static final Integer MODE_SECOND = 1;

    private long lessonId;
    private ListView listView;
    private TeacherLiveOrderAdapter adapter;

    /**
     * Both builders return the same URL. For example, lessonId 7, page 2 and count 10 give
     * ...?lessonId=7&pageNum=2&count=10.
     */
    @Override
    public String buildUrl(Integer pageNum, Integer count) {
        return "/lesson/order/get/back/order?lessonId=" + lessonId +
                "&pageNum=" + pageNum +
                "&count=" + count;
    }

    @Override
    public String buildListUrl(Integer pageNum, Integer count) {
        return "/lesson/order/get/back/order?lessonId=" + lessonId +
                "&pageNum=" + pageNum +
                "&count=" + count;
    }

    @Override
    public void onCreated() {
        lessonId = arguments.getLong("KEY_TYPE");

        listView = getListView();
        listView.setDividerHeight(2);
        getListRefreshLayout().setEnabled(true);
        adapter = new TeacherLiveOrderAdapter(getActivity());
        listView.setHeaderDividersEnabled(false);
        // Ten is the page size handed to the base loader, along with the row class.
        setup(adapter, 10, LessonLiveOrder.class);
    }

    public static Fragment newInstance(long orderId) {
        Fragment fragment = new OrderOfTeacherTuikeFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("KEY_TYPE", orderId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onFirstPageLoaded(List<LessonLiveOrder> items) {

    }

    @Override
    public void onMoreDataLoaded(List<LessonLiveOrder> items) {

    }

    /**
     * The adapter gets the rows and the total count, and then the list is redrawn. The first-page
     * and more-data hooks above do nothing.
     */
    @Override
    public void onDataLoaded(List<LessonLiveOrder> items, int totalCount) {
        adapter.loadItems(items, totalCount);
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean isPagingEnabled() {
        return true;
    }
}
