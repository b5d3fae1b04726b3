/*
 * Shows the newest lessons for one lesson type. newInstance puts a LessonLiveType under
 * "KEY_USER_HOME", and onCreated reads it, creates or clears the adapter and passes it to setup
 * with a count of 10. Requests go to the newlesson path built by buildListUrl. Paging is reported
 * as disabled, but each of the three load callbacks appends its rows to the adapter and refreshes
 * it. Pull-to-refresh is off, and the retry or more action opens LessonListActivity for the same
 * type.
 */
package net.zennoria.artedu.fragment;

import android.os.Bundle;
import android.view.View;

import java.util.List;

import net.zennoria.artedu.adapter.LessonLiveBoutiqueRecyclerAdapter;
import net.zennoria.artedu.adapter.LoadMoreRecyclerAdapterWrapper;
import net.zennoria.artedu.model.response.LessonLiveEntity;
import net.zennoria.artedu.model.response.LessonLiveType;
import net.zennoria.artedu.ui.LessonListActivity;

public class LessonLiveNewsFragment extends BaseLoadRecyclerFragment<LessonLiveEntity> {


    public void setChangeListener(View.OnClickListener changeListener) {

    }

    @Override
    public boolean isPagingEnabled() {
        return false;
    }

    /**
     * The adapter is reused across onCreated calls, and its items are cleared instead of
     * rebuilding it.
     */
    private LessonLiveBoutiqueRecyclerAdapter adapter;
    private LessonLiveType liveType;
    private Long lessonTypeId;

    public LessonLiveNewsFragment() {

    }

    @Override
    public void onCreated() {
        // A missing "KEY_USER_HOME" entry leaves liveType null, so reading its id on the next line
        // throws.
        liveType = (LessonLiveType) arguments.getSerializable("KEY_USER_HOME");
        lessonTypeId = liveType.id;
        if (adapter == null) {
            adapter = new LessonLiveBoutiqueRecyclerAdapter(getActivity());
            adapter.setRateStyle(liveType.isActivity);
        } else {
            // The list must be emptied first because every load callback appends, and a reload
            // would otherwise stack onto the earlier rows.
            adapter.setItems(null);
            adapter.notifyDataSetChanged();
        }
        setup(adapter, 10, LessonLiveEntity.class);
        setOnRetryListener(new LoadMoreRecyclerAdapterWrapper.OnClickMoreListener() {
            @Override
            public void onClickMore() {
                // Both extra ids are passed as 0, so the list activity opens for the type as a
                // whole.
                LessonListActivity.start(getActivity(), liveType, 0L, 0L);
            }
        });
        getRefreshLayout().setEnabled(false);
    }

    public static LessonLiveNewsFragment newInstance(LessonLiveType item) {
        LessonLiveNewsFragment f = new LessonLiveNewsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY_USER_HOME", item);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public String buildUrl(Integer startPage, Integer countPerPage) {
        // Returns null because only buildListUrl is used to form requests here.
        return null;
    }

    @Override
    public String buildListUrl(Integer startPage, Integer countPerPage) {
        // Shifts the page index to start at one, so a startPage of 2 is sent as pageNum=3.
        startPage = startPage + 1;
        return "/browse/lesson/recommend/newlesson?lessonTypeId=" + lessonTypeId + "&pageNum=" + startPage + "&count=" + countPerPage;
    }

    @Override
    public void onFirstPageLoaded(List<LessonLiveEntity> datas) {
        adapter.appendItems(datas);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onMoreDataLoaded(List<LessonLiveEntity> datas) {
        // These rows are appended, not replaced, so any rows already loaded stay above them.
        adapter.appendItems(datas);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDataLoaded(List<LessonLiveEntity> datas, int currentPage) {
        // This also appends. If the base loader delivers the same rows both here and to another
        // callback, they would appear twice.
        adapter.appendItems(datas);
        adapter.notifyDataSetChanged();
    }
}
