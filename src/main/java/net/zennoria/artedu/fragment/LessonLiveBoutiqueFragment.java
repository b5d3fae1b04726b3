/*
 * Shows recommended lessons for one lesson type as a single unpaged list. newInstance stores a
 * LessonLiveType under "KEY_USER_HOME", and onCreated reads it back, prepares the adapter and
 * hands it to the base loader's setup with a count of 10. The base loader builds its request from
 * buildListUrl, and onFirstPageLoaded appends the results to the adapter. Pull-to-refresh is
 * turned off, and the retry or more action opens LessonListActivity for the same type.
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

public class LessonLiveBoutiqueFragment extends BaseLoadRecyclerFragment<LessonLiveEntity> {

    public void setChangeListener(View.OnClickListener changeListener) {

    }

    /**
     * Returns false so this list is treated as unpaged, which is why onMoreDataLoaded and
     * onDataLoaded are left empty.
     */
    @Override
    public boolean isPagingEnabled() {
        return false;
    }

    /**
     * The adapter is kept across onCreated calls, so a second call reuses it and clears its items
     * rather than building a new one.
     */
    private LessonLiveBoutiqueRecyclerAdapter adapter;
    private LessonLiveType liveType;
    private Long lessonTypeId;

    public LessonLiveBoutiqueFragment() {
    }

    @Override
    public void onCreated() {
        // This assumes the arguments came from newInstance. Without the "KEY_USER_HOME" entry,
        // liveType is null and the next line throws a NullPointerException.
        liveType = (LessonLiveType) arguments.getSerializable("KEY_USER_HOME");
        lessonTypeId = liveType.id;
        if (adapter == null) {
            adapter = new LessonLiveBoutiqueRecyclerAdapter(getActivity());
            // The rate style is applied only when the adapter is created, so a reused adapter
            // keeps the style from its first type.
            adapter.setRateStyle(liveType.isActivity);
        } else {
            // Old rows must be cleared first because onFirstPageLoaded appends rather than
            // replaces. Without this, a reload would show the earlier list followed by the new
            // one.
            adapter.setItems(null);
            adapter.notifyDataSetChanged();
        }
        setup(adapter, 10, LessonLiveEntity.class);
        setOnRetryListener(new LoadMoreRecyclerAdapterWrapper.OnClickMoreListener() {
            @Override
            public void onClickMore() {
                // Both trailing ids are passed as 0, so the list activity opens for the whole
                // type.
                LessonListActivity.start(getActivity(), liveType, 0L, 0L);
            }
        });
        getRefreshLayout().setEnabled(false);
    }

    public static LessonLiveBoutiqueFragment newInstance(LessonLiveType item) {
        LessonLiveBoutiqueFragment f = new LessonLiveBoutiqueFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY_USER_HOME", item);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public String buildUrl(Integer startPage, Integer countPerPage) {
        // Returns null because this fragment builds its requests only through buildListUrl.
        return null;
    }

    @Override
    public String buildListUrl(Integer startPage, Integer countPerPage) {
        // The page index is shifted to start at one, so a startPage of 0 with a count of 10 is
        // sent as pageNum=1&count=10.
        startPage = startPage + 1;
        return "/browse/lesson/recommend/lesson?lessonTypeId=" + lessonTypeId + "&pageNum=" + startPage + "&count=" + countPerPage;
    }

    @Override
    public void onFirstPageLoaded(List<LessonLiveEntity> datas) {
        adapter.appendItems(datas);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onMoreDataLoaded(List<LessonLiveEntity> datas) {

    }

    @Override
    public void onDataLoaded(List<LessonLiveEntity> datas, int currentPage) {

    }
}
