/*
 * Lists recommended teachers for one lesson type in the user's city, as a single unpaged list
 * without pull-to-refresh. newInstance stores the lesson type id under lessonTypeId, and onCreated
 * reads it back before registering the adapter through setup. onDataLoaded passes each result,
 * with its total, to the adapter.
 */
package net.zennoria.artedu.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.List;

import net.zennoria.artedu.adapter.RecommendTeacherAdapter;
import net.zennoria.artedu.location.GeoLocator;
import net.zennoria.artedu.model.response.WsUserHome;

public class RecommendTeacherFragment extends BaseLoadFragment<WsUserHome> {

    private RecommendTeacherAdapter adapter;
    private long lessonTypeId;

    @Override
    public void onFirstPageLoaded(List<WsUserHome> items) {
    }

    @Override
    public void onDataLoaded(List<WsUserHome> items, int totalCount) {
        adapter.loadItems(items, totalCount);
    }

    @Override
    public void onMoreDataLoaded(List<WsUserHome> items) {
    }

    @Override
    public boolean isPagingEnabled() {
        return false;
    }

    @Override
    public String buildUrl(Integer pageNum, Integer count) {
        return null;
    }

    @Override
    public String buildListUrl(Integer pageNum, Integer count) {
        // The city is looked up through GeoLocator each time the URL is built, and searchType is
        // fixed at 0. For example, lessonTypeId 3, page 1 and count 10 give
        // ...?lessonTypeId=3&pageNum=1&count=10&searchType=0&city=...
        String city = GeoLocator.getInstance().getCity(context);
        return "/browse/lesson/teachers?lessonTypeId=" + lessonTypeId +
                "&pageNum=" + pageNum +
                "&count=" + count +
                "&searchType=0" +
                "&city="+ city;
    }

    @Override
    public void onCreated() {
        // The key must match the one newInstance writes.
        lessonTypeId = arguments.getLong("lessonTypeId");

        adapter = new RecommendTeacherAdapter(getActivity());
        setup(adapter, 10, WsUserHome.class);
        // Refresh is switched off after setup has configured the list.
        getListRefreshLayout().setEnabled(false);
    }

    public static Fragment newInstance(long lessonTypeId) {
        Fragment fragment = new RecommendTeacherFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("lessonTypeId", lessonTypeId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();

    }
}
