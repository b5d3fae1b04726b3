/*
 * Shows one short video above a two-column staggered grid of related videos, with title,
 * evaluation and related-list views stacked under the player. onCreated reads the entity and the
 * own-video flag from the arguments, builds the player and list views in initLayout, binds the
 * video's data in bindVideoData, then installs the grid layout manager. The player is either taken
 * from the shared NiceVideoPlayerManager or made here and handed to it. When a shared player is
 * reused, its controller's earlier download callback is saved and restored in onDestroy. A scroll
 * listener adds up the vertical offset and, once it passes the player's height, shows a titled bar
 * and a small video box that scrolls back to the top when tapped. Related pages are filtered
 * through a map of seen ids, so each id appears only once in the grid.
 */
package net.zennoria.artedu.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;
import com.xiao.nicevideoplayer.TxVideoPlayerController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.zennoria.artedu.ArtEduApplication;
import net.zennoria.artedu.R;
import net.zennoria.artedu.adapter.ShortVideoEvaluateFragmentAdapter2;
import net.zennoria.artedu.model.response.ShortVideoEntity;
import net.zennoria.artedu.ui.QRcodeActivity;
import net.zennoria.artedu.ui.shortvideo.ShortVideoDetailActivity2;
import net.zennoria.artedu.util.VideoCacheHelper;
import net.zennoria.artedu.view.ListviewEvaluateView;
import net.zennoria.artedu.view.ListviewRelevantView;
import net.zennoria.artedu.view.ShortVideoEvaluateHeaderView;
import net.zennoria.artedu.view.ShortVideoResponder;
import net.zennoria.artedu.view.ShortVideoTitleView;
import net.zennoria.artedu.view.ShortVideoTitleViewGrey;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class ShortVideoEvaluateFragment2 extends BaseLoadRecyclerFragment<ShortVideoEntity> {
    /**
     * xUtils binds this to the title bar back button; it calls j() and then o() on the player
     * before it finishes the host activity.
     */
    @Event(value = {R.id.title_bar_back})
    private void onClick(View v) {
        if (v.getId() == R.id.title_bar_back) {
            videoPlayer.j();
            videoPlayer.o();
            getActivity().finish();
        }
    }
    @ViewInject(R.id.ll_small_video)
    LinearLayout smallVideoLayout;
    @ViewInject(R.id.rl_title)
    RelativeLayout titleLayout;
    @ViewInject(R.id.title_bar_text)
    TextView titleText;

    private ShortVideoEvaluateFragmentAdapter2 relatedAdapter;
    private StaggeredGridLayoutManager layoutManager;
    private ShortVideoEvaluateHeaderView headerView;
    private LinearLayout playerContainer;
    private NiceVideoPlayer videoPlayer;
    /**
     * Running sum of every dy passed to the scroll listener, compared with the player container's
     * height. It is never reset.
     */
    private long scrollOffset;
    private TxVideoPlayerController playerController;
    /**
     * Set only in the reuse branch of initPlayer, together with downloadCallback, which holds the
     * controller's callback from before this fragment replaced it. onDestroy restores that
     * callback.
     */
    private TxVideoPlayerController cachedController;
    private TxVideoPlayerController.e_2 downloadCallback;
    private ShortVideoEntity shortVideo;
    private ShortVideoTitleViewGrey titleViewGrey;
    private ShortVideoTitleView titleView;
    private ListviewEvaluateView evaluateView;
    private ListviewRelevantView relevantView;
    private LinearLayout moreContainer;
    private boolean isMyVideo = false;
    /**
     * Made when the fragment is constructed, so the delayed start runs on that thread's looper.
     */
    Handler handler = new Handler();

    /**
     * Ids already placed in the grid. Key and value are both the video id, and only whether the
     * key is present is checked. It is cleared on each first-page load.
     */
    private HashMap<Long, Long> seenIds = new HashMap<>();
    @Override
    public void onCreated() {
        // Keys match those written by newInstance. KEY_ENTITY must be present, because initPlayer
        // and initLayout read shortVideo's fields without a null check.
        shortVideo = (ShortVideoEntity) arguments.getSerializable("KEY_ENTITY");
        isMyVideo = arguments.getBoolean("KEY_IS_MY_VIDEO");
        relatedAdapter = new ShortVideoEvaluateFragmentAdapter2(getActivity());
        setup(relatedAdapter, 20, ShortVideoEntity.class);
        getRefreshLayout().setEnabled(false);
        // initLayout must come before bindVideoData, because it creates the player, the controller
        // and the title views that bindVideoData fills; bindVideoData skips any of them that are
        // null.
        initLayout();
        bindVideoData();
        // Two vertical columns. With GAP_HANDLING_NONE the manager does not move items between
        // spans to close gaps.
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        getRecyclerView().setLayoutManager(layoutManager);
    }

    /**
     * Starts playback 200 ms later through the handler. By then initPlayer has already put the
     * player into its container.
     */
    private void startPlayerDelayed() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                videoPlayer.start();
            }
        }, 200);
    }

    private void bindVideoData() {
        // playerController is assigned only when initPlayer made a new player. A reused shared
        // player therefore keeps its current source and labels here, but it is still started
        // below.
        if (null != videoPlayer && null != playerController) {
            // The second argument passed to a() is a server path built from idPv; for example,
            // idPv 42 gives /shortvideo/examine/sv/url?svIdPv=42.
            String examineUrl = "/shortvideo/examine/sv/url?svIdPv=" + shortVideo.idPv;
            videoPlayer.a(shortVideo.url, examineUrl, null);
            videoPlayer.a(shortVideo.width, shortVideo.height);
            playerController.setLenght(shortVideo.duration);
            playerController.setTitle(shortVideo.description);
            playerController.setPvCount(shortVideo.pv);
            playerController.setBackPosterUrl(shortVideo.posterUlr);
        }
        startPlayerDelayed();
        if (titleView != null) {
            titleView.setShortVideo(shortVideo);
        }
        if (titleViewGrey != null) {
            titleViewGrey.setShortVideo(shortVideo);
        }
    }

    /**
     * Sizes a container to the full screen width and an aspect-based height, adds it through
     * setFooterView, and gets or creates the player inside it. It then sizes the small floating
     * box.
     */
    private void initPlayer() {
        playerContainer = new LinearLayout(context);
        int w = ArtEduApplication.screenWidth;
        int h;
        if (shortVideo.height > 0 && shortVideo.width > 0) {
            // Height follows the video's aspect ratio at full screen width, e.g. 1080 wide for a
            // 640x360 video gives 1080*360/640 = 607.
            h = w * shortVideo.height / shortVideo.width;
        } else {
            // Without both dimensions a 640:360 ratio is assumed; for example, a width of 720
            // gives a height of 405.
            h = (int) (w * 360f / 640f);
        }
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(w, h);
        playerContainer.setLayoutParams(lp);
        setFooterView(playerContainer);
        // The manager's c() may return an existing player. On null, a new player and controller
        // are built here and passed back to the manager's c(videoPlayer).
        videoPlayer = NiceVideoPlayerManager.h().c();
        if (videoPlayer == null) {
            videoPlayer = new NiceVideoPlayer(context);
            playerController = new TxVideoPlayerController(context);
            videoPlayer.setController(playerController);
            // The controller's download action stores this fragment's video through
            // VideoCacheHelper.
            playerController.setDownloadCallback(new TxVideoPlayerController.e_2() {
                @Override
                public void a() {
                    VideoCacheHelper.cacheShortVideo(getActivity(), shortVideo);
                }
            });
            // The listener opens QRcodeActivity, passing type 3 and this video's id as sveId.
            playerController.setBackOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent2 = new Intent(getActivity(), QRcodeActivity.class);
                    intent2.putExtra("mType", 3);
                    intent2.putExtra("sveId", shortVideo.id);
                    context.startActivity(intent2);
                }
            });
            playerContainer.addView(videoPlayer, w, h);
            NiceVideoPlayerManager.h().c(videoPlayer);
        } else {
            // Reuse the shared player: move it into this container and keep its previous callback for onDestroy
            playerContainer.removeAllViews();
            videoPlayer.a(playerContainer, w, h);
            videoPlayer.setTopVis(false);
            // The cast relies on the shared player's controller being a TxVideoPlayerController,
            // which is what the creation branch installs.
            cachedController = (TxVideoPlayerController) videoPlayer.getController();

            // The old callback is kept before it is replaced, so onDestroy can put it back.
            downloadCallback = cachedController.getDownloadCallback();
            cachedController.setDownloadCallback(new TxVideoPlayerController.e_2() {
                @Override
                public void a() {
                    VideoCacheHelper.cacheShortVideo(getActivity(), shortVideo);

                }
            });
            videoPlayer.r();
        }

        // The small box's short side is a third of the screen width. A landscape video (w > h)
        // fixes the height and scales the width; a portrait video fixes the width. For example, a
        // 1080 screen and a 640x360 video give smallW 360 and a width of 360*640/360 = 640.
        LinearLayout.LayoutParams smallLayoutParams = (LinearLayout.LayoutParams) smallVideoLayout.getLayoutParams();
        if (w > h) {
            int smallW = (int) (ArtEduApplication.screenWidth / 3.f);
            smallLayoutParams.height = smallW;
            if (shortVideo.height > 0) {
                smallLayoutParams.width = smallW * shortVideo.width / shortVideo.height;
            } else {
                smallLayoutParams.width = (int) (smallW * 640f / 360f);
            }
        } else {
            int smallW = (int) (ArtEduApplication.screenWidth / 3.f);
            smallLayoutParams.width = smallW;
            if (shortVideo.height > 0) {
                smallLayoutParams.height = smallW * shortVideo.height / shortVideo.width;
            } else {
                smallLayoutParams.height = (int) (smallW * 360f / 640f);
            }
        }
        smallVideoLayout.setLayoutParams(smallLayoutParams);
    }

    /**
     * Adds views through setFooterView in this order: the player container, then either the grey
     * title view (own video) or the title view with its evaluation and related lists, then the
     * header view. It then attaches the scroll listener and shows the title bar.
     */
    private void initLayout() {
        initPlayer();
        if (isMyVideo) {
            titleViewGrey = new ShortVideoTitleViewGrey(getActivity());
            setFooterView(titleViewGrey);
        } else {
            titleView = new ShortVideoTitleView(getActivity());
            evaluateView = new ListviewEvaluateView(getActivity());
            relevantView = new ListviewRelevantView(getActivity());
            // ly_more in the title view receives, in this order, the optional responder, the
            // evaluation view and the related view.
            moreContainer = (LinearLayout) titleView.findViewById(R.id.ly_more);
            evaluateView.setData(shortVideo);
            relevantView.setData(shortVideo);
            // The related list stays hidden until its data arrives. If its listener reports no
            // data, the list is removed from the container.
            relevantView.setVisibility(View.GONE);
            // An asking video with no answer yet gets the responder, which opens the answer screen.
            if (shortVideo.isAsk == 1 && shortVideo.answerId == null) {
                ShortVideoResponder responderView = new ShortVideoResponder(getActivity());
                responderView.setVideoEntity(shortVideo);
                moreContainer.addView(responderView);
            }
            moreContainer.addView(evaluateView);
            moreContainer.addView(relevantView);
            relevantView.setNoDataBack(new ListviewRelevantView.DataStateListener() {
                @Override
                public void onNoData() {
                    moreContainer.removeView(relevantView);
                }

                @Override
                public void onDataLoaded() {
                    relevantView.setVisibility(View.VISIBLE);
                }
            });
            // Once the evaluation view reports a lesson loaded, the related list is dropped from
            // the container. The evaluates callback does nothing.
            evaluateView.setNoDataBack(new ListviewEvaluateView.DataLoadListener() {
                @Override
                public void onLessonLoaded() {
                    moreContainer.removeView(relevantView);
                }

                @Override
                public void onEvaluatesLoaded() {

                }
            });
            setFooterView(titleView);
        }
        headerView = new ShortVideoEvaluateHeaderView(context);
        setFooterView(headerView);
        getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The container's layout height set in initPlayer is the threshold; for example,
                // 607 means the switch happens once scrollOffset reaches 608.
                int videoHeight = playerContainer.getLayoutParams().height;
                scrollOffset += dy;
                if (scrollOffset > videoHeight) {
                    titleLayout.setBackgroundColor(context.getResources().getColor(R.color.app_bg));
                    titleText.setText(shortVideo.description);
                    // The visibility checks make each branch act once per crossing of the
                    // threshold, not on every scroll event. The player's a() receives the small
                    // box only on the way down.
                    if (smallVideoLayout.getVisibility() == View.GONE) {
                        smallVideoLayout.setVisibility(View.VISIBLE);
                        smallVideoLayout.setClickable(true);
                        smallVideoLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                getRecyclerView().smoothScrollToPosition(0);
                            }
                        });
                        videoPlayer.a(smallVideoLayout);
                    }
                } else {
                    titleLayout.setBackground(null);
                    titleText.setText("");
                    if (smallVideoLayout.getVisibility() == View.VISIBLE) {
                        smallVideoLayout.setVisibility(View.GONE);
                        videoPlayer.j();
                        smallVideoLayout.setClickable(false);
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Two ints because the grid has two spans; each int receives the first completely
                // visible position in its span.
                int[] first = new int[2];
                layoutManager.findFirstCompletelyVisibleItemPositions(first);
                // stopRefresh is called unless scrolling has just gone idle with position 0 fully
                // visible in either span.
                if (!(newState == RecyclerView.SCROLL_STATE_IDLE && (first[1] == 0 || first[0] == 0))) {
                    stopRefresh();
                }
            }
        });
        titleLayout.setVisibility(View.VISIBLE);
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Request 118 with RESULT_OK forwards key_result to the evaluation view. initLayout creates
     * that view only when isMyVideo is false, and data must be non-null on this path.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101) {
            if (resultCode == Activity.RESULT_OK) {
                boolean isVald = data.getBooleanExtra("key_result", false);
            }
        } else if (requestCode == 118) {
            if (resultCode == Activity.RESULT_OK) {
                boolean reload = data.getBooleanExtra("key_result", false);
                evaluateView.setInputLoading(reload);
            }
        }
    }



    /**
     * Puts the saved callback back on the shared controller, so its download action stops caching
     * this fragment's video.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (cachedController != null && downloadCallback != null) {
            cachedController.setDownloadCallback(downloadCallback);
        }
    }

    /**
     * Re-applies the current entity on each resume, which refreshes the evaluation view and the
     * host's comment count.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (shortVideo != null) {
            setShortVideo(shortVideo);
        }
    }

    /**
     * Does nothing when there is no player. When f() returns false, it calls j() then o(), the
     * same pair the back button uses.
     */
    public void setupRecyclerView() {
        if (videoPlayer == null) {
            return;
        }
        if (videoPlayer.f() == false) {
            videoPlayer.j();
            videoPlayer.o();
        }
    }




    /**
     * Keeps the first item for each id, in input order, and records that id in seenIds, so ids
     * from earlier pages are dropped as well. For example, input ids [5, 7, 5] with 7 already seen
     * give [5]; an empty input gives an empty list.
     */
    private List<ShortVideoEntity> filterDuplicates(List<ShortVideoEntity> shortVideoEntities) {
        List<ShortVideoEntity> shortVideoEntities1 = new ArrayList<>();
        for (ShortVideoEntity shortVideoEntity : shortVideoEntities) {
            Long get = seenIds.get(shortVideoEntity.id);
            if (get != null) {
                continue;
            } else {
                seenIds.put(shortVideoEntity.id, shortVideoEntity.id);
                shortVideoEntities1.add(shortVideoEntity);
            }
        }
        return shortVideoEntities1;
    }

    @Override
    public String buildUrl(Integer pageIndex, Integer rows) {
        return null;
    }

    @Override
    public String buildListUrl(Integer pageIndex, Integer rows) {
        // pageIndex becomes 1-based: index 0 with 20 rows requests pageNum=1&count=20 for this
        // video's id.
        return "/shortvideo/examine/get/new/related/shortVideo" + "?sveId=" + shortVideo.id + "&pageNum=" + (pageIndex + 1) + "&count=" + rows;
    }

    /**
     * The keys match those read in onCreated, and putSerializable needs the entity to be
     * Serializable.
     */
    public static Fragment newInstance(ShortVideoEntity shortVideoEntity, boolean isMyVideo) {
        Fragment fragment = new ShortVideoEvaluateFragment2();
        Bundle args = new Bundle();
        args.putSerializable("KEY_ENTITY", shortVideoEntity);
        args.putBoolean("KEY_IS_MY_VIDEO", isMyVideo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void showEmptyState(boolean show) {
        if (show) {
            getRecyclerView().setVisibility(View.VISIBLE);
            headerView.setVisibility(View.GONE);
            LinearLayout emptyLayout = new LinearLayout(context);
            setFooterView(emptyLayout);
        } else {
            super.showEmptyState(show);
        }

    }

    @Override
    public void onDataLoaded(List<ShortVideoEntity> items, int size) {

    }

    /**
     * The host must be a ShortVideoDetailActivity2, or the cast throws ClassCastException. The
     * entity's commentCount is passed to it.
     */
    public void setShortVideo(ShortVideoEntity shortVideo) {
        this.shortVideo = shortVideo;
        if (evaluateView != null) {
            evaluateView.setData(shortVideo);
        }
        ShortVideoDetailActivity2 activity = (ShortVideoDetailActivity2) getActivity();
        activity.setCommentCount(shortVideo.commentCount);
    }

    /**
     * seenIds is cleared first, so a reload starts with no ids seen. The page is then filtered,
     * replaces the adapter's items, and the header and grid are shown.
     */
    @Override
    public void onFirstPageLoaded(List<ShortVideoEntity> items) {
        seenIds.clear();
        items = filterDuplicates(items);
        relatedAdapter.setItems(items);
        relatedAdapter.notifyDataSetChanged();
        headerView.setVisibility(View.VISIBLE);
        getRecyclerView().setVisibility(View.VISIBLE);
    }

    @Override
    public void onMoreDataLoaded(List<ShortVideoEntity> items) {
        headerView.setVisibility(View.VISIBLE);
        items = filterDuplicates(items);
        relatedAdapter.appendItems(items);
        relatedAdapter.notifyDataSetChanged();
        getRecyclerView().setVisibility(View.VISIBLE);
    }

    @Override
    public boolean isPagingEnabled() {
        return false;
    }
}
