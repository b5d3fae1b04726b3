/*
 * Shows the buy-order log for one payment order number as a single unpaged list. newInstance
 * stores a class id under "classid" and the payOrderNum under its own key. onCreated reads both,
 * sets a 2-pixel divider and hands a TeacherTaokeOrderAdapter to setup with a count of 10. Both
 * URL builders return the same path keyed only by payOrderNum, and onDataLoaded passes each result
 * to adapter.loadItems.
 */
package net.zennoria.artedu.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.List;

import net.zennoria.artedu.adapter.TeacherTaokeOrderAdapter;
import net.zennoria.artedu.model.response.LessonLiveOrder;

public class LessonOrderOfTeacherTaokeDetailFragment extends BaseLoadFragment<LessonLiveOrder> {
    public final static Integer TYPE_FIRST = 0;
    public final static Integer TYPE_SECOND = 1;
    private Long classId;
    private String payOrderNum;
    private TeacherTaokeOrderAdapter adapter;

    public LessonOrderOfTeacherTaokeDetailFragment() {
    }

    @Override
    public boolean isPagingEnabled() {
        return false;
    }

    @Override
    public void onCreated() {
        // newInstance boxes the primitive long into a Long before storing it, so this cast
        // matches.
        classId = (Long) arguments.getSerializable("classid");
        payOrderNum = arguments.getString("payOrderNum");
        adapter = new TeacherTaokeOrderAdapter(getActivity());
        getListView().setDividerHeight(2);
        setup(adapter, 10, LessonLiveOrder.class);
    }

    /**
     * The return type is Fragment, so callers need a cast to reach members of this class.
     */
    public static Fragment newInstance(long classId, String payOrderNum) {
        Fragment f = new LessonOrderOfTeacherTaokeDetailFragment();
        Bundle b = new Bundle();
        b.putSerializable("classid", classId);
        b.putString("payOrderNum", payOrderNum);
        f.setArguments(b);
        return f;
    }

    @Override
    public String buildUrl(Integer startPage, Integer countPerPage) {
        // The path ignores startPage and countPerPage, so every request returns the same full log.
        return "/lesson/order/get/buy/order/log?payOrderNum=" + payOrderNum;
    }

    @Override
    public String buildListUrl(Integer startPage, Integer countPerPage) {
        return "/lesson/order/get/buy/order/log?payOrderNum=" + payOrderNum;
    }

    @Override
    public void onFirstPageLoaded(List<LessonLiveOrder> datas) {

    }

    @Override
    public void onMoreDataLoaded(List<LessonLiveOrder> datas) {

    }

    @Override
    public void onDataLoaded(List<LessonLiveOrder> datas, int currentPage) {
        // The page number is passed along with the rows to the adapter.
        adapter.loadItems(datas, currentPage);
    }

}
