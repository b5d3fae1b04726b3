/*
 * Lists the user's own short videos, ten per page, with deleting enabled in the adapter. A
 * broadcast receiver is registered on the activity in onCreated and unregistered in onDestroy; any
 * broadcast with this class's action name resets pageNum and reloads from the start.
 * onMoreDataLoaded appends later pages, and on page 0 it replaces the list and switches between
 * the list and emptyView.
 */
package net.zennoria.artedu.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import java.util.List;

import net.zennoria.artedu.R;
import net.zennoria.artedu.adapter.ShortVideoMyRecyclerAdapter;
import net.zennoria.artedu.model.response.ShortVideoEntity;

import org.xutils.view.annotation.ViewInject;

public class ShortVideoMyFragment extends BaseLoadRecyclerFragment<ShortVideoEntity> {
    private ShortVideoMyRecyclerAdapter adapter;

    @ViewInject(R.id.ic_emp)
    private View emptyView;
    @Override
    public String buildUrl(Integer pageNum, Integer count) {
        // The page number is sent unchanged here, unlike buildListUrl.
        return String.format(
                "/shortvideo/operation/get/myvideo?pageNum=%d&count=%d",
                pageNum,
                count);
    }

    @Override
    public String buildListUrl(Integer pageNum, Integer count) {
        // Adds one to the page: page 0 is sent as pageNum=1.
        return String.format(
                "/shortvideo/operation/get/myvideo?pageNum=%d&count=%d",
                pageNum + 1,
                count);
    }

    @Override
    public void onCreated() {

        adapter = new ShortVideoMyRecyclerAdapter(getActivity());
        setup(adapter, 10, ShortVideoEntity.class);
        // Turns on delete mode for the adapter's rows.
        adapter.setDeleteMode(true);
        receiver =new UPReceiver();

        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction("net.zennoria.artedu.fragment.ShortVideoMyFragment");
        // The receiver is registered on the activity, not the fragment, so onDestroy must
        // unregister it or the activity keeps the registration.
        getActivity().registerReceiver(receiver,intentFilter);
    }

    @Override
    public void onDestroy() {
        if (receiver != null) {
            // The check guards the case where onCreated never ran and no receiver exists.
            getActivity().unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    @Override
    public void onDataLoaded(List<ShortVideoEntity> result, int totalRecords) {

    }

    @Override
    public void onFirstPageLoaded(List<ShortVideoEntity> items) {
        // The first page is appended to what the adapter already holds.
        adapter.appendItems(items);
    }

    @Override
    public void onMoreDataLoaded(List<ShortVideoEntity> items) {

        // Later pages are appended. On page 0 (a refresh) the list is replaced, and an empty
        // result hides it in favor of the empty view.
        if (pageNum > 0) {
            adapter.appendItems(items);
            adapter.notifyDataSetChanged();
            return;
        }
        if(items.size() <1){
            emptyView.setVisibility(View.VISIBLE);
            getRecyclerView().setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            getRecyclerView().setVisibility(View.VISIBLE);
        }
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
        if(items ==null ||items.size() <1){
            showEmptyState(true);
        }

    }

    @Override
    public boolean isPagingEnabled() {
        return true;
    }

    private UPReceiver receiver;
    /**
     * Any broadcast with the matching action starts a full reload from page 0.
     */
    public class UPReceiver extends  BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            pageNum = 0;
            loadFirstPage();
        }
    }
}
