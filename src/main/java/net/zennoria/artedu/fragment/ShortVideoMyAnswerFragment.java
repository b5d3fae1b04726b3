/*
 * Lists the user's rush-to-answer short videos, ten per page, with paging on. buildListUrl turns
 * the zero-based page into the server's page number, and the load callbacks either replace the
 * adapter's list or extend it.
 */
package net.zennoria.artedu.fragment;

import java.util.List;

import net.zennoria.artedu.adapter.ShortVideoRecyclerAdapter;
import net.zennoria.artedu.model.response.ShortVideoEntity;

public class ShortVideoMyAnswerFragment extends BaseLoadRecyclerFragment<ShortVideoEntity> {
    private ShortVideoRecyclerAdapter adapter;

    @Override
    public String buildUrl(Integer pageNum, Integer count) {
        // The page number is sent unchanged here, unlike buildListUrl.
        return String.format(
                "/shortvideo/operation/get/rushtoanswer/list?pageNum=%d&count=%d",
                pageNum,
                count);
    }

    @Override
    public String buildListUrl(Integer pageNum, Integer count) {
        // Adds one to the page: page 0 is sent as pageNum=1.
        return String.format(
                "/shortvideo/operation/get/rushtoanswer/list?pageNum=%d&count=%d",
                pageNum + 1,
                count);
    }

    @Override
    public void onCreated() {

        adapter = new ShortVideoRecyclerAdapter(getActivity());
        setup(adapter, 10, ShortVideoEntity.class);
    }

    @Override
    public void onDataLoaded(List<ShortVideoEntity> result, int totalRecords) {

    }

    @Override
    public void onFirstPageLoaded(List<ShortVideoEntity> items) {
        // The first page always replaces what the adapter held.
        adapter.setItems(items);
    }

    @Override
    public void onMoreDataLoaded(List<ShortVideoEntity> items) {
        // Page 0 (a refresh) replaces the list; later pages are appended.
        if (pageNum == 0) {
            adapter.setItems(items);
        } else {
            adapter.appendItems(items);
        }
    }

    @Override
    public boolean isPagingEnabled() {
        // Paging is on, so later pages arrive in onMoreDataLoaded.
        return true;
    }
}
