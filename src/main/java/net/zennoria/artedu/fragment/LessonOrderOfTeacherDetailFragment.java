/*
 * Lists the orders for one class page by page. newInstance stores the class id under "classid",
 * and onCreated reads it back, sets a 2-pixel divider and hands a TeacherOrderAdapter to setup
 * with a count of 10. buildUrl and buildListUrl produce the same path, with startPage sent as it
 * arrives. Each loaded page goes to onDataLoaded, which passes the rows and the page number to
 * adapter.loadItems.
 */
package net.zennoria.artedu.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.List;

import net.zennoria.artedu.adapter.TeacherOrderAdapter;
import net.zennoria.artedu.model.response.LessonLiveOrder;
import net.zennoria.artedu.util.UserSession;

public class LessonOrderOfTeacherDetailFragment extends BaseLoadFragment<LessonLiveOrder> {
    public final static Integer TYPE_FIRST = 0;
    public final static Integer TYPE_SECOND = 1;
    private long classId;
    private TeacherOrderAdapter adapter;

    public LessonOrderOfTeacherDetailFragment() {
    }

    @Override
    public boolean isPagingEnabled() {
        return true;
    }

    @Override
    public void onCreated() {
        // The stored Long is unboxed into a primitive long, so a missing "classid" entry throws a
        // NullPointerException here.
        classId = (Long) arguments.getSerializable("classid");
        adapter = new TeacherOrderAdapter(getActivity());
        getListView().setDividerHeight(2);
        setup(adapter, 10, LessonLiveOrder.class);
    }

    public static Fragment newInstance(Long classId) {
        Fragment f = new LessonOrderOfTeacherDetailFragment();
        Bundle b = new Bundle();
        b.putSerializable("classid", classId);
        f.setArguments(b);
        return f;
    }

    @Override
    public String buildUrl(Integer startPage, Integer countPerPage) {
        // Unlike the recommended-lesson lists, startPage is not shifted, so a startPage of 1 is
        // sent as pageNum=1.
        return "/lesson/order/get/class/order/list?classId=" + classId + "&pageNum=" + startPage + "&count=" + countPerPage;
    }

    @Override
    public String buildListUrl(Integer startPage, Integer countPerPage) {
        UserSession.isLoggedIn();
        return "/lesson/order/get/class/order/list?classId=" + classId + "&pageNum=" + startPage + "&count=" + countPerPage;
    }

    @Override
    public void onFirstPageLoaded(List<LessonLiveOrder> datas) {

    }

    @Override
    public void onMoreDataLoaded(List<LessonLiveOrder> datas) {

    }

    @Override
    public void onDataLoaded(List<LessonLiveOrder> datas, int currentPage) {
        // The page number goes along with the rows, so the adapter can tell a first page from a
        // later one.
        adapter.loadItems(datas, currentPage);
    }
}
