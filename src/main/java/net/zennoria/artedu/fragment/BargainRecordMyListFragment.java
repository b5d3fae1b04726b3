/*
 * Lists the help records of one bargain event, ten per page. newInstance stores the event in the
 * arguments, and onCreated reads it back and calls setup. From then on BaseLoadFragment asks
 * buildListUrl for each page and hands the parsed logs to onDataLoaded, which passes them to the
 * adapter.
 */
package net.zennoria.artedu.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.List;

import net.zennoria.artedu.adapter.BargainRecordAdapter4;
import net.zennoria.artedu.model.response.LessonSalesBargainEvent;
import net.zennoria.artedu.model.response.LessonSalesBargainLog;

/**
 * Helpers who cut the price of one of my bargains, paged 10 at a time.
 */
public class BargainRecordMyListFragment extends BaseLoadFragment<LessonSalesBargainLog> {
    private BargainRecordAdapter4 adapter;
    private LessonSalesBargainEvent bargainEvent;

    public static Fragment newInstance(LessonSalesBargainEvent bargainEvent) {
        Fragment fragment = new BargainRecordMyListFragment();
        Bundle bundle = new Bundle();
        // The key must match the one onCreated reads. The event travels as a Serializable.
        bundle.putSerializable("lessonSalesBargainEvent", bargainEvent);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onDataLoaded(List<LessonSalesBargainLog> logs, int pageNum) {
        // pageNum is the index from 0 that showResult derives, so page 1 arrives here as 0.
        adapter.loadItems(logs, pageNum);
    }

    @Override
    public String buildListUrl(Integer page, Integer pageSize) {
        // eventId comes from the event read in onCreated, which the base class runs before its
        // first reload. page counts from 1.
        return "/lesson/bargain/get/help/bargain/list?eventId=" + bargainEvent.id + "&pageNum=" + page + "&count=" + pageSize;
    }

    @Override
    public void onCreated() {
        // The event is cast back from the arguments bundle that newInstance filled.
        bargainEvent = (LessonSalesBargainEvent) arguments.getSerializable("lessonSalesBargainEvent");
        adapter = new BargainRecordAdapter4(getActivity());
        setup(adapter, 10, LessonSalesBargainLog.class);
    }

    @Override
    public String buildUrl(Integer page, Integer pageSize) {
        // BaseLoadFragment's loading only calls buildListUrl, so this null is never requested.
        return null;
    }

    @Override
    public void onFirstPageLoaded(List<LessonSalesBargainLog> list) {

    }

    @Override
    public void onMoreDataLoaded(List<LessonSalesBargainLog> list) {

    }

    @Override
    public boolean isPagingEnabled() {
        // With paging on, a page of 10 items leaves the footer able to load the next page. Fewer
        // items end the list.
        return true;
    }

}
