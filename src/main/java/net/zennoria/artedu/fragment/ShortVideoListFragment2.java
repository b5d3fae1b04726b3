/*
 * Shows the daily short-video feed in a two-column staggered grid. Page 0, and every buildUrl
 * call, request the refresh endpoint with a flag that is true only on the first request of a new
 * day, tracked in the "NowDay" preference; later pages request the type 0 list. Loaded items pass
 * through filterNewItems, which skips ids already in playedIds. First-page results are appended,
 * while onMoreDataLoaded resets playedIds and replaces the list. A scroll listener calls
 * stopRefresh unless the grid is idle with position 0 fully visible in one of its columns.
 */
package net.zennoria.artedu.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.zennoria.artedu.adapter.ShortVideoListAdapter2;
import net.zennoria.artedu.model.response.ShortVideoEntity;
import net.zennoria.artedu.util.DateUtils;
import net.zennoria.artedu.util.PrefsUtils;

public class ShortVideoListFragment2 extends BaseLoadRecyclerFragment<ShortVideoEntity> {
    private ShortVideoListAdapter2 adapter;

    /**
     * Ids already placed in the adapter; only a key's presence is checked.
     */
    private HashMap<Long, Long> playedIds = new HashMap<>();

    /**
     * Set at the end of onCreated. The scroll listener reads it only on scroll events, which come
     * after that.
     */
    private StaggeredGridLayoutManager layoutManager;

    @Override
    public String buildUrl(Integer pageNum, Integer count) {
        // Uses the same "NowDay" key as ShortVideoListFragment, so whichever screen requests first
        // on a new day sends true.
        String todayStr = DateUtils.formatMonthDay(System.currentTimeMillis());
        boolean isFirstRefresh;
        String nowDayStr = PrefsUtils.getString("NowDay", null);
        if (nowDayStr == null || nowDayStr.length() < 1) {
            isFirstRefresh = true;
            PrefsUtils.putString("NowDay", todayStr);
        } else if (nowDayStr.equals(todayStr)) {
            isFirstRefresh = false;
        } else {
            isFirstRefresh = true;
            PrefsUtils.putString("NowDay", todayStr);
        }
        return String.format("/shortvideo/examine/get/lists/refresh?firstRefresh=%s", isFirstRefresh);
    }

    public static Fragment newInstance() {

        Fragment fragment = new ShortVideoListFragment2();
        Bundle bundle = new Bundle();

        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public String buildListUrl(Integer integer, Integer integer1) {
        if (integer == 0) {
            // A refresh empties the id filter, so items seen before can be shown again.
            playedIds.clear();

            String todayStr = DateUtils.formatMonthDay(System.currentTimeMillis());
            boolean isFirstRefresh;
            String nowDayStr = PrefsUtils.getString("NowDay", null);
            if (nowDayStr == null || nowDayStr.length() < 1) {
                isFirstRefresh = true;
                PrefsUtils.putString("NowDay", todayStr);
            } else if (nowDayStr.equals(todayStr)) {
                isFirstRefresh = false;
            } else {
                isFirstRefresh = true;
                PrefsUtils.putString("NowDay", todayStr);
            }
            return String.format("/shortvideo/examine/get/lists/refresh?firstRefresh=%s", isFirstRefresh);
        } else {
            // Later pages always ask for type 0 and send the page number unchanged.
            return String.format("/shortvideo/examine/get/lists?type=0&pageNum=%d&count=%d", integer, integer1);
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onCreated() {
        adapter = new ShortVideoListAdapter2(getActivity());
        // Twenty items per request; the top padding is 20 pixels, not dp.
        setup(adapter, 20, ShortVideoEntity.class);
        getRefreshLayout().setPadding(0, 20, 0, 0);

        getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int[] edges = new int[2];
                // Fills one entry per column with that column's first fully visible position, or
                // -1 if there is none.
                layoutManager.findFirstCompletelyVisibleItemPositions(edges);

                // Example: idle with edges {0, 1} does nothing; idle with edges {4, 5}, or any
                // dragging or settling state, calls stopRefresh.
                if (newState == 0 && (edges[1] == 0 || edges[0] == 0)) {
                    // idle at the top: nothing to do
                } else {
                    stopRefresh();
                }


            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        getRecyclerView().setDrawingCacheEnabled(true);
        getRecyclerView().setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        // Two vertical columns. GAP_HANDLING_NONE stops the manager from moving items between
        // columns to close gaps.
        layoutManager = new StaggeredGridLayoutManager(2,
                StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        getRecyclerView().setLayoutManager(layoutManager);
    }

    @Override
    public void onDataLoaded(List<ShortVideoEntity> result, int totalRecords) {

    }

    /**
     * Keeps the first copy of each unseen id, records it in playedIds, and keeps the order.
     */
    private List<ShortVideoEntity> filterNewItems(List<ShortVideoEntity> items) {
        List<ShortVideoEntity> newItems = new ArrayList<>();
        for (ShortVideoEntity item : items) {
            if (playedIds.get(item.id) != null) {
                continue;
            }

            playedIds.put(item.id, item.id);
            newItems.add(item);
        }
        return newItems;
    }

    @Override
    public void onFirstPageLoaded(final List<ShortVideoEntity> items) {
        adapter.appendItems(filterNewItems(items));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onMoreDataLoaded(final List<ShortVideoEntity> items) {
        // Clearing first limits duplicate removal to this batch, which replaces the whole list.
        playedIds.clear();
        adapter.setItems(filterNewItems(items));
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean isPagingEnabled() {
        return false;
    }
}
