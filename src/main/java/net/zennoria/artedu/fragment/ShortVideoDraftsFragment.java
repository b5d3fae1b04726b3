/*
 * Shows the user's locally saved short-video drafts in a two-column staggered grid. Nothing comes
 * from the network, so both URL builders return null. onCreated builds the adapter, reads the
 * drafts from UserLocalStore and either hands them to showResult or shows the empty state.
 * onResume repeats all of this.
 */
package net.zennoria.artedu.fragment;

import android.support.v7.widget.StaggeredGridLayoutManager;

import java.util.List;

import net.zennoria.artedu.adapter.ShortVideoDraftsRecyclerAdapter;
import net.zennoria.artedu.model.request.ShortVideoSubmitParam;
import net.zennoria.artedu.util.UserLocalStore;

public class ShortVideoDraftsFragment extends BaseLoadRecyclerFragment<ShortVideoSubmitParam>{

    ShortVideoDraftsRecyclerAdapter adapter;

    @Override
    public void onFirstPageLoaded(List<ShortVideoSubmitParam> items) {
        // Only the first-page hook fills the adapter; the other two load hooks do nothing.
        adapter.setItems(items);
    }

    @Override
    public void onDataLoaded(List<ShortVideoSubmitParam> items, int totalCount) {

    }

    @Override
    public void onMoreDataLoaded(List<ShortVideoSubmitParam> items) {

    }

    @Override
    public boolean isPagingEnabled() {
        return true;
    }

    @Override
    public String buildUrl(Integer pageNum, Integer count) {
        return null;
    }

    @Override
    public String buildListUrl(Integer pageNum, Integer count) {
        return null;
    }

    @Override
    public void onCreated() {

        adapter = new ShortVideoDraftsRecyclerAdapter(getActivity());
        setup(adapter, 10, ShortVideoSubmitParam.class);

        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        getRecyclerView().setLayoutManager(layoutManager);

        List<ShortVideoSubmitParam> drafts = UserLocalStore.getInstance().getDrafts();
        // A null list and an empty list both lead to the empty state.
        if(drafts!= null && drafts.size()>0){
            showResult(drafts);
        }else{
            showEmptyState(true);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Running onCreated on every resume builds a new adapter and layout manager and rereads
        // the drafts, so drafts saved elsewhere show up.
        onCreated();
    }
}
