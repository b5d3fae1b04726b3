/*
 * Lists the package orders tied to one author page by page. newInstance stores the author id under
 * "key_lesson_id" and a title under "title". onCreated reads both, passes the title to a
 * LessonRewardAdapter2 and calls setup with a count of 10. buildListUrl forms the request from
 * authorId with startPage sent as it arrives, and onDataLoaded hands each page to
 * adapter.loadItems.
 */
package net.zennoria.artedu.fragment;

import android.os.Bundle;

import java.util.List;

import net.zennoria.artedu.adapter.LessonRewardAdapter2;
import net.zennoria.artedu.model.response.LessonSalesScholarPackageOrder;

/**
 * 收入页
 */
public class LessonRewardSecondFragment extends BaseLoadFragment<LessonSalesScholarPackageOrder> {
    LessonRewardAdapter2 adapter;
    /**
     * Filled from the "key_lesson_id" entry, which newInstance uses for the author id.
     */
    private Long authorId;
    /**
     * This is public and set from the arguments in onCreated, then copied into the adapter.
     */
    public String title;

    public LessonRewardSecondFragment() {
    }

    @Override
    public boolean isPagingEnabled() {
        return true;
    }

    public static LessonRewardSecondFragment newInstance(Long authorId, String title) {
        LessonRewardSecondFragment f = new LessonRewardSecondFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("key_lesson_id", authorId);
        bundle.putString("title", title);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public String buildUrl(Integer startPage, Integer countPerPage) {
        return null;
    }

    @Override
    public String buildListUrl(Integer startPage, Integer countPerPage) {
        // startPage is not shifted, so a startPage of 2 with a count of 10 is sent as
        // pageNum=2&count=10.
        return "/lesson/scholar/get/pacKage/order?authorId=" + authorId + "&pageNum=" + startPage + "&count=" + countPerPage;
    }

    @Override
    public void onCreated() {
        // Bundle.getLong returns 0 when the key is missing, so requests would then be made for
        // authorId=0.
        authorId = arguments.getLong("key_lesson_id");
        title = arguments.getString("title");
        adapter = new LessonRewardAdapter2(getActivity());
        adapter.setTitle(title);
        setup(adapter, 10, LessonSalesScholarPackageOrder.class);
    }

    @Override
    public void onFirstPageLoaded(List<LessonSalesScholarPackageOrder> datas) {

    }

    @Override
    public void onMoreDataLoaded(List<LessonSalesScholarPackageOrder> datas) {

    }

    @Override
    public void onDataLoaded(List<LessonSalesScholarPackageOrder> datas, int currentPage) {
        // The rows and the page number go to the adapter.
        adapter.loadItems(datas, currentPage);
    }
}
