/*
 * Lists the teacher's lessons as LessonLiveEntity rows in an OrderAdapter, with paging enabled.
 * buildUrl and buildListUrl produce the same teacher-order address with page number and size.
 * onCreated creates the adapter, registers it through setup and installs a row click listener. A
 * tap opens OrderOfTeacherActivity2 with the tapped lesson's id in a bundle under "lessonId".
 */
package net.zennoria.artedu.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.util.List;

import net.zennoria.artedu.adapter.OrderAdapter;
import net.zennoria.artedu.model.response.LessonLiveEntity;
import net.zennoria.artedu.ui.order.OrderOfTeacherActivity2;

public class OrderOfTeacherFragment extends BaseLoadFragment<LessonLiveEntity> {


    OrderAdapter adapter;


    @Override
    public boolean isPagingEnabled() {
        return true;
    }

    @Override
    public void onDataLoaded(List<LessonLiveEntity> data, int totalCount) {
        adapter.loadItems(data, totalCount);
    }

    @Override
    public void onMoreDataLoaded(List<LessonLiveEntity> data) {

    }

    @Override
    public void onFirstPageLoaded(List<LessonLiveEntity> data) {

    }

    @Override
    public String buildUrl(Integer pageNum, Integer pageSize) {
        // With pageNum 1 and pageSize 10 this yields
        // "/lesson/order/new/myorder/teacher?pageNum=1&count=10"; buildListUrl returns the same
        // string.
        return "/lesson/order/new/myorder/teacher?pageNum=" + pageNum + "&count=" + pageSize;
    }

    @Override
    public String buildListUrl(Integer pageNum, Integer pageSize) {
        return "/lesson/order/new/myorder/teacher?pageNum=" + pageNum + "&count=" + pageSize;
    }

    @Override
    public void onCreated() {
        // The adapter is created with false as its flag; OrderOfStudentFragment passes true to its
        // own adapter.
        adapter = new OrderAdapter(getActivity(),false);
        setup(adapter, 10, LessonLiveEntity.class);
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps at positions at or past the adapter's count end here before any item is
                // read.
                if (position >= adapter.getCount()) {
                    return;
                }

                LessonLiveEntity item = adapter.getItem((int) id);
                Bundle b = new Bundle();
                // The lesson id goes into the bundle under "lessonId", and
                // OrderOfTeacherActivity2.start receives that bundle.
                b.putLong("lessonId", item.id);
                OrderOfTeacherActivity2.start(getContext(), b);
            }
        });
    }
}
