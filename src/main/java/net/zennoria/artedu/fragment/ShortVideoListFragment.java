/*
 * Shows a vertical feed of short videos whose source is picked by the key_type argument: type 0
 * uses a refresh endpoint with a once-per-day flag, type 10000 a list built from the saved
 * location, and any other value a typed list. buildListUrl builds each request and, on page 0, may
 * empty the adapter and the shared playedIds map. The load callbacks pass results through
 * filterNewItems, which drops ids already shown, and then redraw the list. About a second after a
 * load, or after scrolling stops, autoPlayVisibleVideo asks the adapter to play the topmost
 * visible row, unless the auto-play preference is off.
 */
package net.zennoria.artedu.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.zennoria.artedu.adapter.ShortVideoRecyclerAdapter;
import net.zennoria.artedu.model.request.WsLocation;
import net.zennoria.artedu.model.response.ShortVideoEntity;
import net.zennoria.artedu.ui.SettingActivity;
import net.zennoria.artedu.ui.user.UserPhoneLoginActivity;
import net.zennoria.artedu.util.DateUtils;
import net.zennoria.artedu.util.PrefsUtils;
import net.zennoria.artedu.util.UserLocalStore;
import net.zennoria.artedu.util.UserSession;
import net.zennoria.artedu.view.DialogHelper;
import net.zennoria.artedu.view.SetLocationView;

public class ShortVideoListFragment extends BaseLoadRecyclerFragment<ShortVideoEntity> {
    /**
     * Created on the first onCreated and reused, after being emptied, if onCreated runs again.
     */
    private ShortVideoRecyclerAdapter adapter;
    /**
     * Nothing in this class sets it, so shouldShowLoadingOnStart returns true.
     */
    private boolean noMoreData = false;
    /**
     * Used only to delay auto-play, so the list can settle before a row is picked.
     */
    private Handler handler = new Handler();
    /**
     * Read from the "key_type" argument in onCreated; it selects the URL branch in buildUrl and
     * buildListUrl.
     */
    private int type;
    /**
     * Ids already added to the adapter; only a key's presence is checked, and the value repeats
     * the id.
     */
    private HashMap<Long, Long> playedIds = new HashMap<>();
    /**
     * Created lazily by showEmptyState and reused after that.
     */
    private SetLocationView locationView;

    /**
     * isForce is not used here; it is passed unchanged to updatePlayingHolder.
     */
    public void autoPlayVisibleVideo(boolean isForce) {
        // The default is true, so auto-play stays on until the setting is stored as false.
        if (!PrefsUtils.getBoolean("sp_is_auto_play", true)) {
            return;
        }

        if (adapter == null || adapter.getItems() == null || adapter.getItems().size() < 1)
            return;

        Log.d("mylog", "type " + type + " isHidden " + isHidden() + "  getUserVisibleHint=" + getUserVisibleHint());
        // Skips the work when the fragment is flagged as not visible to the user, so a page that
        // is off screen does not start playback.
        if (getRecyclerView() == null || !getUserVisibleHint()) return;
        int[] location = new int[2];
        // location[1] is the list's top edge in window coordinates, which the adapter receives as
        // its last argument.
        getRecyclerView().getLocationInWindow(location);
        // The cast needs the list to use a LinearLayoutManager; any other layout manager throws
        // before the try block.
        LinearLayoutManager layoutManager = (LinearLayoutManager) getRecyclerView().getLayoutManager();
        final int firstCompletelyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

        // findFirstCompletelyVisibleItemPosition gives -1 when no row fits fully, for example a
        // row taller than the list; then the partly visible first row is used. Example: rows 3 and
        // 4 are each cut off, so the first call gives -1 and p becomes 3.
        int p = firstCompletelyVisibleItemPosition < 0 ? firstVisibleItemPosition : firstCompletelyVisibleItemPosition;

        Log.d("mylog", "firstCompletelyVisibleItemPosition " + p);
        try {
            // If the row at p is not a VideoViewHolder, the cast throws a ClassCastException; the
            // catch below logs it and returns without playing.
            ShortVideoRecyclerAdapter.VideoViewHolder holder =
                    (ShortVideoRecyclerAdapter.VideoViewHolder) getRecyclerView().findViewHolderForLayoutPosition(p);
            if (holder == null || holder.getVideoPlayer() == null) {
                Log.d("mylog", "holder.getVideoPlayer() = null ");
                return;
            }

            // Passes both positions, so the adapter can tell a fully visible row from a partly
            // visible fallback.
            adapter.updatePlayingHolder(holder, firstVisibleItemPosition, p, isForce, location[1]);
        } catch (Exception e) {
            Log.d("mylog", "holder.getVideoPlayer() = null ");
            return;
        }


    }

    @Override
    protected boolean shouldShowLoadingOnStart() {
        return noMoreData ? false : true;
    }

    @Override
    public void onCreated() {

        // The flag is cleared before the dialog opens, so the dialog shows only once unless the
        // preferences are wiped.
        if (PrefsUtils.getBoolean("sp_is_first_login", true)) {
            PrefsUtils.putBoolean("sp_is_first_login", false);
            DialogHelper.showCustomButtonsDialog(context, "默认短视频自动播放，如果关闭自动播放，请到设置中关闭", null,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The listener opens settings for a signed-in user and the phone login
                            // screen otherwise.
                            if (UserSession.isLoggedIn()) {
                                SettingActivity.start(getActivity());
                            } else {
                                Intent intent =
                                        new Intent(context, UserPhoneLoginActivity.class);
                                context.startActivity(intent);
                            }
                        }
                    },
                    "取消", "去设置");
        }

        // newInstance stores this key; if it is absent, Bundle.getInt returns 0, which selects the
        // daily feed.
        type = arguments.getInt("key_type");

        // When onCreated runs again, the adapter is kept but emptied, and playedIds is cleared so
        // earlier ids do not filter out the new load.
        if (adapter == null) {
            adapter = new ShortVideoRecyclerAdapter(getActivity());
        } else {
            adapter.setItems(null);
            playedIds.clear();
            adapter.notifyDataSetChanged();
        }
        // Ten items per request.
        setup(adapter, 10, ShortVideoEntity.class);

        // Distances are shown only for the location-based list.
        if (type == 10000) {
            adapter.setShowDistance(true);
        }


        getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 0 is RecyclerView's idle state. Each idle event posts its own one-second task,
                // and earlier tasks are not cancelled, so quick scrolls can queue several
                // auto-play calls.
                if (newState == 0) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            autoPlayVisibleVideo(false);
                        }
                    }, 1000);
                }
            }
        });

        // Hands each recycled video holder to the adapter, so the adapter can act on it before the
        // view is reused.
        getRecyclerView().setRecyclerListener(new RecyclerView.RecyclerListener() {
            @Override
            public void onViewRecycled(RecyclerView.ViewHolder holder) {
                if (holder instanceof ShortVideoRecyclerAdapter.VideoViewHolder) {
                    ShortVideoRecyclerAdapter.VideoViewHolder myHolder = (ShortVideoRecyclerAdapter.VideoViewHolder) holder;
                    Log.d("mylog", "onViewRecycled getPostion " + myHolder.getBindPosition());
                    adapter.onViewRecycled(myHolder);
                } else {
                    Log.d("mylog", "onViewRecycled ");
                }

            }
        });
    }

    @Override
    public String buildUrl(Integer pageNum, Integer count) {

        // Picks the same endpoints as buildListUrl, but never touches the adapter or playedIds.
        if (type == 0) {
            String todayStr = DateUtils.formatMonthDay(System.currentTimeMillis());
            boolean isFirstRefresh;
            String nowDayStr = PrefsUtils.getString("NowDay", null);
            // firstRefresh is true when no day has been stored or the stored day is not today; in
            // both cases today is saved, so later calls on the same day send false.
            if (nowDayStr == null || nowDayStr.length() < 1) {
                isFirstRefresh = true;
                PrefsUtils.putString("NowDay", todayStr);
            } else if (nowDayStr.equals(todayStr)) {
                isFirstRefresh = false;
            } else {
                isFirstRefresh = true;
                PrefsUtils.putString("NowDay", todayStr);
            }
            // %s formats the boolean as "true" or "false".
            return String.format("/shortvideo/examine/get/lists/refresh?firstRefresh=%s", isFirstRefresh);
        } else if (type == 10000) {
            // Without a saved location there is no location URL, so an empty path is returned.
            if (UserLocalStore.getInstance().getLocation() != null) {
                WsLocation location = UserLocalStore.getInstance().getLocation();
                return String.format("/shortvideo/examine/get/near/shortvideos?latitude="
                                + location.latitude + "&longitude=" + location.longitude + "&pageNum=%d&count=%d",
                        pageNum,
                        count);
            }
            return "";
        } else {
            return String.format("/shortvideo/examine/get/lists?type=%d&pageNum=%d&count=%d",
                    type,
                    pageNum,
                    count);
        }

    }

    public static Fragment newInstance(int type) {

        Fragment fragment = new ShortVideoListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("key_type", type);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public String buildListUrl(Integer integer, Integer integer1) {
        if (type == 10000) {
            // Page 0 is a refresh: the list and the id filter are emptied, and the page is bumped
            // so the server gets pageNum=1. The increment changes only this local parameter.
            if (integer == 0) {
                adapter.setItems(null);
                playedIds.clear();
                integer++;
            }
            if (UserLocalStore.getInstance().getLocation() != null) {
                WsLocation location = UserLocalStore.getInstance().getLocation();
                return String.format("/shortvideo/examine/get/near/shortvideos?latitude="
                                + location.latitude + "&longitude=" + location.longitude + "&pageNum=%d&count=%d",
                        integer,
                        integer1);
            }
            return "";
        } else if (type == 0) {
            // Only the items are cleared on a daily-feed refresh; playedIds is left as it is here.
            if (integer == 0) {
                adapter.setItems(null);
            }

            boolean isFirstRefresh = false;
            // Same day check as buildUrl. Example: the stored day is yesterday, so this call sends
            // true and saves today, and the next refresh today sends false.
            if (integer == 0) {
                String todayStr = DateUtils.formatMonthDay(System.currentTimeMillis());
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
                // Later pages of the daily feed use the typed list with type 0.
                return String.format("/shortvideo/examine/get/lists?type=%d&pageNum=%d&count=%d",
                        type,
                        integer,
                        integer1);
            }
        } else {
            // Example for page 0 with type 3 and count 10: the query becomes
            // type=3&pageNum=01&count=10.
            if (integer == 0) {
                adapter.setItems(null);
                playedIds.clear();
                // the page number is sent with a literal "1" appended
                return String.format("/shortvideo/examine/get/lists?type=%d&pageNum=%d1&count=%d",
                        type,
                        integer,
                        integer1);
            } else {
                return String.format("/shortvideo/examine/get/lists?type=%d&pageNum=%d&count=%d",
                        type,
                        integer,
                        integer1);
            }
        }


    }

    /**
     * Left empty; results are handled in onFirstPageLoaded and onMoreDataLoaded.
     */
    @Override
    public void onDataLoaded(List<ShortVideoEntity> result, int totalRecords) {

    }

    /**
     * Keeps the first copy of each id not yet in playedIds and records it, so the order is kept.
     * Example: ids [5, 7, 5] with 7 already played give [5].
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
        // Appends to any items already in the adapter. Auto-play is scheduled when the server
        // returned items, even if the filter removed all of them.
        adapter.appendItems(filterNewItems(items));
        adapter.notifyDataSetChanged();
        if (items.size() > 0) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    autoPlayVisibleVideo(true);
                }
            }, 1000);

        }
    }

    @Override
    protected void showEmptyState(boolean showErrorIfEmpty) {
        // The location list with no saved location shows a full-width SetLocationView in place of
        // the usual empty state.
        if (type == 10000 && UserLocalStore.getInstance().getLocation() == null) {
            if (locationView == null)
                locationView = new SetLocationView(context);

            addFullWidthView(locationView);
        } else {
            if (locationView != null) {
                locationView.getParent();
                // Once a location exists, or for other types, the location view is removed before
                // the normal empty state is shown.
                removeLocationView(locationView);
            }

            super.showEmptyState(showErrorIfEmpty);
        }


    }

    @Override
    public void onMoreDataLoaded(final List<ShortVideoEntity> items) {

        // Clearing first means duplicates are removed only within this batch, which then replaces
        // the whole list.
        playedIds.clear();
        adapter.setItems(filterNewItems(items));
        adapter.notifyDataSetChanged();
        if (items.size() > 0) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    autoPlayVisibleVideo(true);
                }
            }, 1000);
        }
    }

    @Override
    public boolean isPagingEnabled() {
        // Paging is off for this list.
        return false;
    }
}
