/*
 * Shows one short video above its list of comments, using a list whose header rows hold the
 * player, title, answer and comment-count views. onCreated reads the video entity and owner flag
 * from the arguments, builds the headers, then binds the entity to them. Scrolling past the first
 * row moves the player into a small floating layout and fills the title bar; scrolling back undoes
 * this. When a player is already current in NiceVideoPlayerManager it is reused, its controller's
 * download callback is swapped, and onDestroy puts the old callback back. Payment screens report
 * back through onActivityResult with request codes 100 and 118.
 */
package net.zennoria.artedu.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;
import com.xiao.nicevideoplayer.TxVideoPlayerController;

import java.util.List;

import net.zennoria.artedu.ArtEduApplication;
import net.zennoria.artedu.R;
import net.zennoria.artedu.adapter.EvaluateAdapter2;
import net.zennoria.artedu.model.response.ShortVideoEntity;
import net.zennoria.artedu.model.response.ShortVideoEvaluate;
import net.zennoria.artedu.ui.BaseActivity;
import net.zennoria.artedu.ui.PayActivity;
import net.zennoria.artedu.ui.QRcodeActivity;
import net.zennoria.artedu.ui.shortvideo.ShortVideoDetailActivity;
import net.zennoria.artedu.util.VideoCacheHelper;
import net.zennoria.artedu.view.GridViewRelevantView;
import net.zennoria.artedu.view.ImView;
import net.zennoria.artedu.view.LessonHomeEvaluateHeaderView;
import net.zennoria.artedu.view.ListviewRelevantView;
import net.zennoria.artedu.view.ShortVideoAnswerView;
import net.zennoria.artedu.view.ShortVideoMyHasAnswerView;
import net.zennoria.artedu.view.ShortVideoMyNoAnswerView;
import net.zennoria.artedu.view.ShortVideoMyNoSelectedView;
import net.zennoria.artedu.view.ShortVideoResponder;
import net.zennoria.artedu.view.ShortVideoTitleView;
import net.zennoria.artedu.view.ShortVideoTitleViewGrey;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Typed on ShortVideoEvaluate to match the class passed to setup in onCreated and the lists
 * received in onDataLoaded.
 */
public class ShortVideoEvaluateFragment extends BaseLoadFragment<ShortVideoEvaluate> {
    private EvaluateAdapter2 evaluateAdapter;
    /**
     * Read from the arguments in onCreated and replaced by setVideoEntity; the headers, URLs and
     * callbacks all read it, so it must be set before setupListHeaders runs.
     */
    private ShortVideoEntity videoEntity;

    private ShortVideoTitleView titleView;
    private ShortVideoTitleViewGrey titleViewGrey;
    /**
     * Chooses the header set: true adds only the grey title view, false adds the title, related
     * videos and, for asked videos, an answer or responder view.
     */
    private boolean isMyVideo = false;

    private LessonHomeEvaluateHeaderView headerView;
    private ShortVideoMyNoAnswerView noAnswerView;
    private ShortVideoMyNoSelectedView noSelectedView;
    /**
     * answerView and responderView are created only when isMyVideo is false, so they stay null
     * otherwise, and bindVideoData checks them.
     */
    private ShortVideoAnswerView answerView;
    private ShortVideoResponder responderView;
    private ShortVideoMyHasAnswerView hasAnswerView;

    /**
     * Either the manager's current player or a new one; the scroll listener,
     * updateBottomBarPosition and the back button use it without a null check, so setupPlayerView
     * must run first.
     */
    private NiceVideoPlayer player;
    /**
     * Assigned only when a new player is built; it stays null when an existing player is reused.
     */
    private TxVideoPlayerController playerController;

    /**
     * First list header, sized to the video's aspect ratio; its position in the window is compared
     * with the list's in updateBottomBarPosition.
     */
    private LinearLayout playerContainer;

    @ViewInject(R.id.rl_title)
    RelativeLayout titleBar;
    @ViewInject(R.id.title_bar_text)
    TextView titleText;

    /**
     * Non-null only on the reuse path, where they hold the reused controller and its earlier
     * callback for onDestroy to restore.
     */
    private TxVideoPlayerController.e_2 savedDownloadCallback;
    private TxVideoPlayerController savedController;
    private GridViewRelevantView relevantGridView;
    private ListviewRelevantView relevantListView;
    private LinearLayout moreContainer;
    @ViewInject(R.id.imViewBottom)
    ImView bottomInputView;
    @ViewInject(R.id.ll_small_video)
    LinearLayout smallVideoLayout;
    /**
     * Inflated in setupListHeaders but attached only as a footer through setEmptyVisible.
     */
    private View emptyView2;

    @Event(R.id.title_bar_back)
    private void onClick(View view) {
        // Calls player.j and player.o before finishing the host activity.
        if (view.getId() == R.id.title_bar_back) {
            player.j();
            player.o();
            getActivity().finish();
        }
    }

    /**
     * Created with the fragment, so it posts to the looper of the thread that built the fragment.
     */
    Handler handler = new Handler();

    private void startPlayerDelayed() {
        // Posts one start of the player, 200 ms later.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                player.start();
            }
        },200);
    }

    /**
     * 绑定短视频的数据
     */
    private void bindVideoData() {
        // playerController is null when an existing player was reused, so the URL, size and
        // controller text are set only for a new player; startPlayerDelayed still runs in both
        // cases.
        if (player != null && playerController != null) {
            // Example: idPv 42 gives the cache flag "/shortvideo/examine/sv/url?svIdPv=42".
            String cacheFlag = "/shortvideo/examine/sv/url?svIdPv=" + videoEntity.idPv;
            player.a(videoEntity.url, cacheFlag, null);
            player.a(videoEntity.width, videoEntity.height);

            playerController.setLenght(videoEntity.duration);
            playerController.setTitle(videoEntity.description);
            playerController.setPvCount(videoEntity.pv);
            playerController.setBackPosterUrl(videoEntity.posterUlr);
        }
        startPlayerDelayed();
        if (titleView != null) {
            titleView.setShortVideo(videoEntity);
        }
        if (answerView != null) {
            answerView.setVideoEntity(videoEntity);
            // Request code 100 is matched in onActivityResult, which then calls
            // answerView.updatePlayState.
            answerView.setListener(new ShortVideoAnswerView.PayListener() {
                @Override
                public void onOrderCreated(String orderId) {
                    PayActivity.startForResult(getActivity(), orderId, 100);
                }
            });
        }
        if (responderView != null) {
            responderView.setVideoEntity(videoEntity);
        }
        if (titleViewGrey != null) {
            titleViewGrey.setShortVideo(videoEntity);
        }
        if (noSelectedView != null) {
            noSelectedView.setVideoEntity(videoEntity);
        }
        if (noAnswerView != null) {
            noAnswerView.setVideoEntity(videoEntity);
        }
        if (hasAnswerView != null) {
            hasAnswerView.setVideoEntity(videoEntity);
        }
        bottomInputView.setActivity(getActivity());
        // Request code 118 is matched in onActivityResult, which reads "key_result" from the
        // returned intent.
        bottomInputView.setmListener(new ImView.TipListener() {
            @Override
            public void onTipOrder(String orderId) {
                PayActivity.startForResult(getActivity(), orderId, 118);
            }
        });
        bottomInputView.setId(videoEntity.id);
    }


    private void setupPlayerView() {

        // context is inherited from the base fragment; the container is a fixed-size header row.
        playerContainer = new LinearLayout(context);

        int windowsWidth = ArtEduApplication.screenWidth;
        int height = 0;
        // Height follows the video's ratio with integer math, multiplying before dividing.
        // Example: screen width 1080 and a 1920x1080 video give 1080*1080/1920 = 607; unknown
        // sizes fall back to 16:9, giving 1080*360/640 = 607.
        if (videoEntity.height > 0 && videoEntity.width > 0) {
            height = windowsWidth * videoEntity.height / videoEntity.width;
        } else {
            height = (int) (windowsWidth * 360f / 640f);
        }
        // AbsListView.LayoutParams is needed because the container is added as a ListView header.
        playerContainer.setLayoutParams(new AbsListView.LayoutParams(windowsWidth, height));
        getListView().addHeaderView(playerContainer);

        // Reusing the manager's current player lets an existing player instance be moved into this
        // screen instead of creating a second one.
        player = NiceVideoPlayerManager.instance().getCurrentNiceVideoPlayer();
        if (player == null) {
            player = new NiceVideoPlayer(context);
            playerController = new TxVideoPlayerController(context);
            player.setController(playerController);
            playerController.setDownloadCallback(new TxVideoPlayerController.e_2() {
                @Override
                public void a() {
                    VideoCacheHelper.cacheShortVideo((BaseActivity) getActivity(), videoEntity);
                }
            });
            playerController.setBackOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), QRcodeActivity.class);
                    intent.putExtra("mType", 3);
                    intent.putExtra("sveId", videoEntity.id);
                    context.startActivity(intent);

                }
            });
            // Only a new player is added directly; a reused one is passed to player.a with the
            // container and size instead.
            playerContainer.addView(player, windowsWidth, height);

        } else {
            // reuse the player that is already playing and keep its previous download callback for onDestroy
            playerContainer.removeAllViews();
            player.a(playerContainer, windowsWidth, height);
            player.setTopVis(false);
            savedController = (TxVideoPlayerController) player.getController();
            savedDownloadCallback = savedController.getDownloadCallback();
            savedController.setDownloadCallback(new TxVideoPlayerController.e_2() {
                @Override
                public void a() {
                    VideoCacheHelper.cacheShortVideo((BaseActivity) getActivity(), videoEntity);
                }
            });
        }

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) smallVideoLayout.getLayoutParams();
        // Sizes the floating layout to a third of the screen width. For a wide header the height
        // is fixed first: screen 1080 gives h = 360, and a 1920x1080 video gives width
        // 360*1920/1080 = 640. Otherwise the width is fixed at 360 and the height follows the
        // ratio, falling back to 16:9.
        if (windowsWidth > height) {
            int h = (int) (ArtEduApplication.screenWidth / 3f);
            layoutParams.height = h;
            if (videoEntity.height > 0) {
                layoutParams.width = h * videoEntity.width / videoEntity.height;
            } else {
                layoutParams.width = (int) (h * 640f / 360f);
            }
        } else {
            int wd = (int) (ArtEduApplication.screenWidth / 3f);
            layoutParams.width = wd;
            if (videoEntity.height > 0) {
                layoutParams.height = wd * videoEntity.height / videoEntity.width;
            } else {
                layoutParams.height = (int) (wd * 360f / 640f);
            }
        }
        smallVideoLayout.setLayoutParams(layoutParams);
    }

    /**
     * 构造列表头部
     */
    private void setupListHeaders() {

        // The player header is added first so it is list position 0, which the scroll listener
        // treats as the player being on screen.
        setupPlayerView();

        if (isMyVideo) {
            titleViewGrey = new ShortVideoTitleViewGrey(getActivity());
            getListView().addHeaderView(titleViewGrey);
        } else {
            titleView = new ShortVideoTitleView(getActivity());
            relevantGridView = new GridViewRelevantView(getActivity());
            relevantListView = new ListviewRelevantView(getActivity());
            moreContainer = (LinearLayout) titleView.findViewById(R.id.ly_more);
            relevantGridView.setData(videoEntity);
            relevantListView.setData(videoEntity);
            // Both related views start GONE and are added to moreContainer. Each is removed when
            // its data is empty and made visible once data arrives.
            relevantGridView.setNoDataBack(new GridViewRelevantView.RelevantCallback() {
                @Override
                public void onNoData() {
                    moreContainer.removeView(relevantGridView);
                }

                @Override
                public void onDataLoaded() {
                    relevantGridView.setVisibility(View.VISIBLE);
                }
            });
            relevantListView.setNoDataBack(new ListviewRelevantView.DataStateListener() {
                @Override
                public void onNoData() {
                    moreContainer.removeView(relevantListView);
                }

                @Override
                public void onDataLoaded() {
                    relevantListView.setVisibility(View.VISIBLE);
                }
            });
            relevantGridView.setVisibility(View.GONE);
            relevantListView.setVisibility(View.GONE);
            moreContainer.addView(relevantGridView);
            moreContainer.addView(relevantListView);

            answerView = new ShortVideoAnswerView(getActivity());
            responderView = new ShortVideoResponder(getActivity());
            getListView().addHeaderView(titleView);

            // Only asked videos (isAsk 1) get an extra header: the responder view when no answerId
            // exists, otherwise the answer view.
            if (videoEntity.isAsk == 1) {
                if (videoEntity.answerId == null) {
                    getListView().addHeaderView(responderView);
                } else if (videoEntity.answerId != null){
                    getListView().addHeaderView(answerView);
                }
            }
        }

        // The comment-count header is added after all the video headers, so comments follow it.
        headerView = new LessonHomeEvaluateHeaderView(getActivity());
        headerView.setCommentCount(videoEntity.commentCount);

        getListView().setFooterDividersEnabled(false);
        getListView().addHeaderView(headerView);
        emptyView2 = View.inflate(context, R.layout.layout_no_evaluate, null);

        // One-pixel dividers between comment rows.
        getListView().setDividerHeight(1);

        View parent = (View) getListView().getParent();
        parent.setBackgroundColor(getResources().getColor(R.color.color_262932));

        getListView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                Log.d("mylog", "firstVisibleItem " + firstVisibleItem);
                // Back at the top: clears the title bar, repositions the bottom bar and, if the
                // floating layout is showing, hides it and calls player.j.
                if (firstVisibleItem == 0) {
                    titleBar.setBackground(null);
                    titleText.setText("");
                    updateBottomBarPosition(false);
                    if (smallVideoLayout.getVisibility() == View.VISIBLE) {
                        smallVideoLayout.setVisibility(View.GONE);
                        player.j();
                        smallVideoLayout.setClickable(false);
                    }

                } else {
                    // Runs on every scroll event past the top, so the click listener is recreated
                    // and player.a(smallVideoLayout) is called each time; a tap scrolls back to
                    // the player.
                    titleBar.setBackgroundColor(context.getResources().getColor(R.color.app_bg));
                    titleText.setText(videoEntity.description);
                    updateBottomBarPosition(true);
                    smallVideoLayout.setVisibility(View.VISIBLE);
                    smallVideoLayout.setClickable(true);
                    smallVideoLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getListView().smoothScrollToPosition(0);
                        }
                    });
                    player.a(smallVideoLayout);
                }
            }
        });
        titleBar.setVisibility(View.VISIBLE);
    }

    public void setupAdapter() {
        // Returns early when setupPlayerView has not run; otherwise, when player.f() is false,
        // calls player.j and then player.o.
        if (player == null) {
            return;
        }

        if (!player.f()) {
            player.j();
            player.o();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 comes from the answer payment and 118 from the tip payment; 101 is handled the same
        // way as 118.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            if (answerView != null) {
                answerView.updatePlayState();
            }
        } else if (requestCode == 118) {
            if (resultCode == Activity.RESULT_OK) {
                boolean result = data.getBooleanExtra("key_result", false);
                bottomInputView.updateTipHint(result);
            }
        } else if (requestCode == 101) {
            if (resultCode == Activity.RESULT_OK) {
                boolean result = data.getBooleanExtra("key_result", false);
                bottomInputView.updateTipHint(result);
            }
        }
    }

    @Override
    public void onCreated() {

        // Order matters: the arguments come first, then setup, which must run before getListView
        // is used for headers, and bindVideoData runs last because it fills the views just built.
        videoEntity = (ShortVideoEntity) arguments.getSerializable("KEY_ENTITY");
        isMyVideo = arguments.getBoolean("KEY_IS_MY_VIDEO");

        evaluateAdapter = new EvaluateAdapter2(getActivity());
        evaluateAdapter.setFragment(this);
        // Page size 10 is passed on to buildListUrl as the count.
        setup(evaluateAdapter, 10, ShortVideoEvaluate.class);
        setupListHeaders();

        bindVideoData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both fields are set only on the reuse path; restoring the callback returns the shared
        // controller to its earlier download behaviour once this screen is gone.
        if (savedController != null && savedDownloadCallback != null) {
            savedController.setDownloadCallback(savedDownloadCallback);
        }
    }

    @Override
    public boolean isPagingEnabled() {
        // Paging is off, so comments load without page-by-page fetching.
        return false;
    }

    @Override
    public String buildUrl(Integer pageNum, Integer pageSize) {
        // No single-item URL; this fragment loads only through buildListUrl.
        return null;
    }

    @Override
    public String buildListUrl(Integer pageNum, Integer pageSize) {
        // Example: id 7, page 1, size 10 gives
        // "/shortvideo/examine/get/evaluates?sveId=7&pageNum=1&count=10".
        return "/shortvideo/examine/get/evaluates?sveId=" + videoEntity.id
                + "&pageNum=" + pageNum + "&count=" + pageSize;
    }

    @Override
    public void onFirstPageLoaded(List<ShortVideoEvaluate> items) {

    }

    @Override
    public void onMoreDataLoaded(List<ShortVideoEvaluate> items) {

    }

    /**
     * The bundle keys must match those read in onCreated.
     */
    public static ShortVideoEvaluateFragment newInstance(ShortVideoEntity videoEntity, boolean isMyVideo) {
        ShortVideoEvaluateFragment evaluateFragment = new ShortVideoEvaluateFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY_ENTITY", videoEntity);
        bundle.putBoolean("KEY_IS_MY_VIDEO", isMyVideo);
        evaluateFragment.setArguments(bundle);
        return evaluateFragment;
    }


    private void updateBottomBarPosition(boolean isShow) {
        // Margins change only when the player fills the window height minus the 40dp input bar.
        int windowsHeight = ArtEduApplication.screenHeight - getStatusBarHeight();
        ViewGroup.LayoutParams layoutParams = player.getLayoutParams();
        int imViewBottomHeight = (int) getResources().getDimension(R.dimen.ms_40dp);
        if (layoutParams.height >= windowsHeight - imViewBottomHeight) {

            int[] loc = new int[2];
            playerContainer.getLocationInWindow(loc);
            int[] listloc = new int[2];
            getListView().getLocationInWindow(listloc);
            // offset is how far the list top sits below the player container's top. Example:
            // window 1800, bar 120, offset 50 gives topMargin 1750; otherwise the margin is set to
            // the bar height.
            int offset = listloc[1] - loc[1];
            Log.d("mylog", "offset " + offset + " imViewBottomHeight " + imViewBottomHeight + "  windowsHeight " + windowsHeight);
            if (loc[1] != 0 && offset < imViewBottomHeight) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) bottomInputView.getLayoutParams();
                lp.topMargin = windowsHeight - (listloc[1] - loc[1]);
                bottomInputView.setLayoutParams(lp);
            } else {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) bottomInputView.getLayoutParams();
                lp.topMargin = imViewBottomHeight;
                bottomInputView.setLayoutParams(lp);
            }
        }
        // The listener is set again on each call. After a send it clears the reply target,
        // refreshes the host, and reloads the comments; the host must be a
        // ShortVideoDetailActivity.
        bottomInputView.setSendListener(new ImView.SendListener() {
            @Override
            public void onSent() {
                bottomInputView.setReplyTarget(null, null);
                ((ShortVideoDetailActivity) getActivity()).refresh();
                reload();
            }
        });
        bottomInputView.setVisibility(View.VISIBLE);
    }

    /**
     * headerView must already exist, so call this only after onCreated.
     */
    public void setVideoEntity(ShortVideoEntity videoEntity) {
        this.videoEntity = videoEntity;
        headerView.setCommentCount(videoEntity.commentCount);
    }

    /**
     * The reply ids stay on the input until a send clears them through setReplyTarget(null, null).
     */
    public void showCommentInput(String hint, Long parentId, Long replyId) {
        bottomInputView.setReplyTarget(parentId, replyId);
        bottomInputView.setHint(hint);
    }

    @Override
    public void onDataLoaded(List<ShortVideoEvaluate> items, int totalSize) {
        // totalSize is passed to the adapter together with the items.
        evaluateAdapter.loadItems(items, totalSize);
    }

    @Override
    protected void setEmptyVisible(boolean visible) {
        // Adds or removes the empty-comments view as a footer instead of toggling its visibility.
        if (visible) {
            getListView().addFooterView(emptyView2);
        } else {
            getListView().removeFooterView(emptyView2);
        }
    }
}
