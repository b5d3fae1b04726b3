/*
 * Shows the user's favorite lessons fetched in pages of 10 from the favorites endpoint, and opens
 * a lesson's detail screen when a row is tapped. The first page and every later page both replace
 * the adapter's items wholesale through setItems.
 */
package net.zennoria.artedu.fragment;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;

import net.zennoria.artedu.adapter.LessonFavoriteAdapter;
import net.zennoria.artedu.model.response.LessonLiveEntity;
import net.zennoria.artedu.ui.live.LessonHomeDetailActivity;

public class FavoriteFragment extends BaseLoadFragment<LessonLiveEntity> {

    LessonFavoriteAdapter adapter;

    @Override
    public void onFirstPageLoaded(List<LessonLiveEntity> lessonLiveEntityList) {
        adapter.setItems(lessonLiveEntityList);
    }

    @Override
    public void onMoreDataLoaded(List<LessonLiveEntity> lessonLiveEntityList) {
        adapter.setItems(lessonLiveEntityList);
    }

    @Override
    public void onCreated() {
        adapter = new LessonFavoriteAdapter(getActivity());
        setup(adapter, 10, LessonLiveEntity.class);
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row id, not the position, is the index passed to getItem, and the chosen
                // entity's id goes to the detail screen.
                LessonLiveEntity lessonLiveEntity = adapter.getItem((int) id);
                LessonHomeDetailActivity.launch(getActivity(), lessonLiveEntity.id);
            }
        });
    }

    @Override
    public String buildUrl(Integer pageNum, Integer count) {
        // Both URL builders return the same path without paging parameters, so paging depends on
        // the base class.
        return "/interest/my/favorite/lessons";
    }

    @Override
    public void onDataLoaded(List<LessonLiveEntity> lessonVideoList, int totalCount) {

    }

    @Override
    public boolean isPagingEnabled() {
        return true;
    }

    @Override
    public String buildListUrl(Integer pageNum, Integer count) {
        return "/interest/my/favorite/lessons";
    }
}
