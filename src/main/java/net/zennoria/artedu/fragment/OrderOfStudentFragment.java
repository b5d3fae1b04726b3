/*
 * Shows a student's lessons in a LessonStudyAdapter, filtered by the type passed to
 * createWithType. onCreated reads the type from the arguments and hands it to the adapter;
 * buildListUrl sends the same type as isBuyLesson. A poster tap and a row tap both open
 * LessonHomeDetailActivity for the lesson. A start-lesson tap opens the live room through
 * BaseLiveActivity. Rows reach the adapter only through onFirstPageLoaded.
 */
package net.zennoria.artedu.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;

import java.util.List;

import net.zennoria.artedu.adapter.LessonStudyAdapter;
import net.zennoria.artedu.model.response.LessonLiveEntity;
import net.zennoria.artedu.model.response.LessonStudy;
import net.zennoria.artedu.ui.live.BaseLiveActivity;
import net.zennoria.artedu.ui.live.LessonHomeDetailActivity;

public class OrderOfStudentFragment extends BaseLoadFragment<LessonStudy> {

    private int type;

    LessonStudyAdapter adapter;


    public static Fragment createWithType(int type) {
        Fragment f = new OrderOfStudentFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("type", type);
        f.setArguments(arguments);
        return f;
    }

    @Override
    public boolean isPagingEnabled() {
        return true;
    }

    @Override
    public void onDataLoaded(List<LessonStudy> data, int totalCount) {

    }

    @Override
    public void onMoreDataLoaded(List<LessonStudy> data) {

    }

    @Override
    public void onFirstPageLoaded(List<LessonStudy> data) {
        // Only the first page is given to the adapter; pages passed to onDataLoaded or
        // onMoreDataLoaded are not shown.
        adapter.setItems(data);
    }

    @Override
    public String buildUrl(Integer pageNum, Integer pageSize) {
        return null;
    }

    @Override
    public String buildListUrl(Integer pageNum, Integer pageSize) {
        // pageNum and pageSize are not sent; for type 1 this yields
        // "/lesson/order/myorder/student?isBuyLesson=1".
        return "/lesson/order/myorder/student?isBuyLesson=" + Integer.toString(type);
    }

    @Override
    public void onCreated() {
        // getInt returns 0 when the key is missing, so that becomes the type sent to the adapter
        // and the query.
        type = arguments.getInt("type");
        adapter = new LessonStudyAdapter(getActivity(), true,type);
        adapter.setOnStartLessonClickListener(new LessonStudyAdapter.OnStartLessonClickListener() {
            @Override
            public void onPosterClick(LessonLiveEntity item) {
                LessonHomeDetailActivity.launch(getActivity(), item.id);
            }

            @Override
            public void onStartLessonClick(LessonLiveEntity item) {
                // Opens the live room with the lesson id, a null third argument and the id of the
                // lesson's user.
                BaseLiveActivity.startLessonRoom(getActivity(), item.id, null, item
                        .userId);
            }
        });
        // 1000 is handed to setup as its count argument; buildListUrl does not put it into the
        // query.
        setup(adapter, 1000, LessonStudy.class);
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions at or beyond the adapter's count are ignored, so getItem only receives
                // an index the adapter holds.
                if (position < adapter.getCount()) {
                    LessonStudy item = (LessonStudy) adapter.getItem(position);
                    // item.lessonEntity must be non-null here, because its id is read on the next
                    // line.
                    LessonLiveEntity lessonEntity = item.lessonEntity;
                    LessonHomeDetailActivity.launch(getActivity(), lessonEntity.id);
                }
            }
        });

    }
}
