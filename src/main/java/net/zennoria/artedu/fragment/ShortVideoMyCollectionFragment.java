/*
 * Shows the user's favorite short videos as one list of up to 1000 items, with paging off, and
 * plays the topmost visible video about a second after scrolling stops. buildListUrl sends the
 * zero-based page plus one. onMoreDataLoaded replaces the list and switches between the list and
 * emptyView, and every resume after the first one reloads from page 0. showEmptyState shows a
 * location prompt only when type is 10000 and no location is saved.
 */
package net.zennoria.artedu.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import java.util.List;

import net.zennoria.artedu.R;
import net.zennoria.artedu.adapter.ShortVideoMyCollectionRecyclerAdapter;
import net.zennoria.artedu.adapter.ShortVideoRecyclerAdapter;
import net.zennoria.artedu.model.response.ShortVideoEntity;
import net.zennoria.artedu.util.UserLocalStore;
import net.zennoria.artedu.view.SetLocationView;

import org.xutils.view.annotation.ViewInject;

public class ShortVideoMyCollectionFragment extends BaseLoadRecyclerFragment<ShortVideoEntity> {
    private ShortVideoMyCollectionRecyclerAdapter adapter;
    /**
     * Nothing in this class sets it, so shouldShowLoadingOnStart returns true.
     */
    private boolean noMoreData = false;
    private Handler handler = new Handler();
    /**
     * newInstance adds no "key_type", so getInt returns 0 unless the caller adds that key; the
     * 10000 branches then never run.
     */
    private int type;
    private SetLocationView locationView;

    /**
     * Shown in place of the list when a reload returns no items.
     */
    @ViewInject(R.id.ic_emp)
    private View emptyView;
    /**
     * isForce is passed unchanged to the adapter's switchPlayingHolder.
     */
    public void autoPlayVisibleVideo(boolean isForce) {
        if (adapter == null || adapter.getItems() == null || adapter.getItems().size() < 1)
            return;

        Log.d("mylog", "type " + type + " isHidden " + isHidden() + "  getUserVisibleHint=" + getUserVisibleHint());
        // Skips the work when the fragment is flagged as not visible to the user.
        if (getRecyclerView() == null || !getUserVisibleHint()) return;
        int[] location = new int[2];
        getRecyclerView().getLocationInWindow(location);
        LinearLayoutManager layoutManager = (LinearLayoutManager) getRecyclerView().getLayoutManager();
        final int firstCompletelyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

        // Falls back to the first partly visible row when no row is fully visible, for example
        // when p would be -1 but row 2 is cut off, which gives p = 2.
        int p = firstCompletelyVisibleItemPosition < 0 ? firstVisibleItemPosition : firstCompletelyVisibleItemPosition;

        Log.d("mylog", "firstCompletelyVisibleItemPosition " + p);
        try {
            // A row that is not this adapter's VideoViewHolder throws a ClassCastException, which
            // the catch logs and ends.
            ShortVideoMyCollectionRecyclerAdapter.VideoViewHolder holder =
                    (ShortVideoMyCollectionRecyclerAdapter.VideoViewHolder) getRecyclerView().findViewHolderForLayoutPosition(p);
            if (holder == null || holder.getVideoPlayer() == null) {
                Log.d("mylog", "holder.getVideoPlayer() = null ");
                return;
            }

            adapter.switchPlayingHolder(holder, firstVisibleItemPosition, p, isForce, location[1]);
        }catch (Exception e){

            Log.d("mylog", "holder.getVideoPlayer() = null ");
            return;
        }


    }

    @Override
    public String buildUrl(Integer pageNum, Integer count) {
        return String.format("/interest/my/favorite/shortVideos?pageNum=%d&count=%d",
                pageNum,
                count);
    }

    @Override
    protected boolean shouldShowLoadingOnStart() {
        return noMoreData ? false : true;
    }

    @Override
    public void onCreated() {
        type = arguments.getInt("key_type");

        adapter = new ShortVideoMyCollectionRecyclerAdapter(getActivity());
        // A page size of 1000 with paging off means one request is meant to bring the whole list.
        setup(adapter, 1000, ShortVideoEntity.class);

        if (type == 10000) {
            adapter.setShowDistance(true);
        }


        getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 0 is RecyclerView's idle state; each idle event posts its own one-second
                // auto-play task.
                if (newState == 0) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            autoPlayVisibleVideo(false);
                        }
                    }, 1000);
                }


                Log.d("mylog", "onScrollStateChanged " + "newState  " + newState);
            }
        });

        // Hands recycled video holders to the adapter, so it can act on them before the views are
        // reused.
        getRecyclerView().setRecyclerListener(new RecyclerView.RecyclerListener() {
            @Override
            public void onViewRecycled(RecyclerView.ViewHolder holder) {
                if (holder instanceof ShortVideoRecyclerAdapter.VideoViewHolder) {
                    Log.d("mylog", "onViewRecycled getPostion "
                            + ((ShortVideoRecyclerAdapter.VideoViewHolder) holder).getBindPosition());
                    adapter.onViewRecycled((ShortVideoMyCollectionRecyclerAdapter.VideoViewHolder) holder);
                } else {
                    Log.d("mylog", "onViewRecycled ");
                }

            }
        });
    }

    public static Fragment newInstance() {

        Fragment fragment = new ShortVideoMyCollectionFragment();
        Bundle bundle = new Bundle();

        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * False until the first onResume; it keeps the first resume from starting a second load.
     */
    private boolean resumed = false;

    @Override
    public void onResume() {
        super.onResume();
        // Every resume after the first resets pageNum and reloads, so favorites changed on another
        // screen show up.
        if (resumed) {
            pageNum = 0;
            loadFirstPage();
        }
        resumed = true;
    }

    @Override
    public String buildListUrl(Integer integer, Integer integer1) {
        // Adds one to the page: page 0 is sent as pageNum=1.
        return String.format("/interest/my/favorite/shortVideos?pageNum=%d&count=%d",
                integer + 1,
                integer1);

    }

    @Override
    public void onDataLoaded(List<ShortVideoEntity> result, int totalRecords) {

    }

    @Override
    public void onFirstPageLoaded(final List<ShortVideoEntity> items) {

        // The list is made visible only when items arrive; the items are appended, not swapped in.
        if (items.size() > 0) {
            getRecyclerView().setVisibility(View.VISIBLE);
        }
        adapter.appendItems(items);

        if (items.size() < 1) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    autoPlayVisibleVideo(true);
                }
            }, 800);

        }
    }

    @Override
    protected void showEmptyState(boolean showErrorIfEmpty) {
        // The location prompt appears only for type 10000 with no saved location, and the view is
        // created once and reused.
        if (type == 10000 && UserLocalStore.getInstance().getLocation() == null) {
            if (locationView == null)
                locationView = new SetLocationView(context);

            addFullWidthView(locationView);

        } else {
            if (locationView != null) {
                locationView.getParent();
                // Removes the location prompt before the normal empty state is shown.
                removeLocationView(locationView);
            }

            super.showEmptyState(showErrorIfEmpty);
        }
    }

    @Override
    public void onMoreDataLoaded(final List<ShortVideoEntity> items) {
        // With no items, emptyView replaces the list; otherwise the list is shown again.
        if (items.size() < 1) {
            emptyView.setVisibility(View.VISIBLE);
            getRecyclerView().setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            getRecyclerView().setVisibility(View.VISIBLE);
        }

        // Replaces the whole list with this result.
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
        if (items == null || items.size() < 1) {
            showEmptyState(true);
        }
        if (items.size() > 1) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    autoPlayVisibleVideo(true);
                }
            }, 800);

        }
    }

    @Override
    public boolean isPagingEnabled() {
        // Paging is off, so each load is a single request.
        return false;
    }
}
