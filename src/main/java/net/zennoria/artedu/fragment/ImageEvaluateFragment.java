/*
 * Shows the detail page for one entry whose content is a set of images, with a two-column grid of
 * related entries below it. onCreated reads the entity and the own-post flag from the arguments.
 * setupContent then builds an image header, a title block and an evaluate header, passing each to
 * setFooterView in that order; the title block is a grey one for the viewer's own post, otherwise
 * one holding evaluations and related items. Related entries arrive through onFirstPageLoaded or
 * onMoreDataLoaded and are filtered against the shared entityIds map before they reach the
 * adapter. A scroll listener sums scrollOffset to switch the title bar between transparent and
 * filled.
 */
package net.zennoria.artedu.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.xiao.nicevideoplayer.TxVideoPlayerController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.zennoria.artedu.ArtEduApplication;
import net.zennoria.artedu.R;
import net.zennoria.artedu.adapter.ShortVideoEvaluateFragmentAdapter2;
import net.zennoria.artedu.model.ImageEditStringBean;
import net.zennoria.artedu.model.response.ShortVideoEntity;
import net.zennoria.artedu.ui.shortvideo.ImageDetailActivity;
import net.zennoria.artedu.view.ImageDetailHeaderView;
import net.zennoria.artedu.view.ListviewEvaluateView;
import net.zennoria.artedu.view.ListviewRelevantView;
import net.zennoria.artedu.view.ShortVideoEvaluateHeaderView;
import net.zennoria.artedu.view.ShortVideoTitleView;
import net.zennoria.artedu.view.ShortVideoTitleViewGrey;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class ImageEvaluateFragment extends BaseLoadRecyclerFragment<ShortVideoEntity> {
    @ViewInject(R.id.rl_title)
    RelativeLayout titleBar;
    @ViewInject(R.id.title_bar_text)
    TextView titleText;
    private TxVideoPlayerController player;
    private ShortVideoEntity entity;
    private boolean isMyVideo = false;

    private LinearLayout moreLayout;
    private ListviewEvaluateView evaluateView;
    private ListviewRelevantView relevantView;
    private ShortVideoEvaluateFragmentAdapter2 adapter;
    private ShortVideoTitleViewGrey titleViewGrey;
    private ShortVideoTitleView titleView;
    private ShortVideoEvaluateHeaderView evaluateHeaderView;

    private StaggeredGridLayoutManager layoutManager;

    private TxVideoPlayerController.e_2 playerCallback;

    private ImageDetailHeaderView headerView;
    // 已加载过的视频id
    private HashMap<Long, Long> entityIds = new HashMap<>();

    /**
     * Running sum of every dy seen by onScrolled, that is how far the list has moved from its top;
     * it is compared with the header height to style the title bar.
     */
    private long scrollOffset;

    @Event(R.id.title_bar_back)
    private void onClick(View view) {
        if (view.getId() == R.id.title_bar_back) {
            getActivity().finish();
        }
    }


    /**
     * Pushes the current entity into whichever title view setupContent built; setupContent creates
     * only one of the two, so the null checks pick it.
     */
    private void bindTitleEntity() {
        if (titleView != null) {
            titleView.setShortVideo(entity);
        }

        if (titleViewGrey != null) {
            titleViewGrey.setShortVideo(entity);
        }
    }


    private void addHeaderImage() {
        // imageText holds a JSON array that fastjson maps to ImageEditStringBean items; the list
        // goes to the header together with the entity's stored width and height.
        List<ImageEditStringBean> images = JSON.parseArray(entity.imageText, ImageEditStringBean.class);
        headerView = new ImageDetailHeaderView(context);
        int width = ArtEduApplication.screenWidth;
        // Keeps the image's aspect ratio at full screen width. For example, width 1080 with a
        // 1200×1600 image gives 1080 * 1600 / 1200 = 1440. The multiply runs before the divide so
        // integer division doesn't truncate the ratio; an entity width of zero keeps it square.
        int height = entity.width == 0 ? width : width * entity.height / entity.width;
        headerView.setLayoutParams(new ViewGroup.LayoutParams(width, height));

        // 图片信息
        headerView.setImages(images, entity.width, entity.height);

        setFooterView(headerView);
    }

    /**
     * Must run after entity and isMyVideo are read, since both decide which views are built and
     * what they show.
     */
    private void setupContent() {
        addHeaderImage();
        if (isMyVideo) {
            titleViewGrey = new ShortVideoTitleViewGrey(getActivity());
            setFooterView(titleViewGrey);
        } else {
            // 课程、评价、相关推荐
            titleView = new ShortVideoTitleView(getActivity());
            evaluateView = new ListviewEvaluateView(getActivity());
            relevantView = new ListviewRelevantView(getActivity());
            moreLayout = (LinearLayout) titleView.findViewById(R.id.ly_more);
            evaluateView.setData(entity);
            relevantView.setData(entity);
            // The related list starts hidden; its listener shows it once data arrives, or removes
            // it from moreLayout when there is none.
            relevantView.setVisibility(View.GONE);
            moreLayout.addView(evaluateView);
            moreLayout.addView(relevantView);

            relevantView.setNoDataBack(new ListviewRelevantView.DataStateListener() {
                @Override
                public void onNoData() {
                    moreLayout.removeView(relevantView);
                }

                @Override
                public void onDataLoaded() {
                    relevantView.setVisibility(View.VISIBLE);
                }
            });

            evaluateView.setNoDataBack(new ListviewEvaluateView.DataLoadListener() {
                @Override
                public void onEvaluatesLoaded() {

                }

                // When the evaluate view reports lesson data, the related list is taken out of
                // moreLayout altogether.
                @Override
                public void onLessonLoaded() {
                    moreLayout.removeView(relevantView);
                }
            });
            setFooterView(titleView);
        }

        evaluateHeaderView = new ShortVideoEvaluateHeaderView(context);

        setFooterView(evaluateHeaderView);
        getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Two slots because the grid has two spans. Refresh is stopped whenever the list
                // is not idle, or when neither column's first fully visible item is at position 0.
                // layoutManager is assigned in onCreated right after setupContent returns.
                int[] pos = new int[2];
                layoutManager.findFirstCompletelyVisibleItemPositions(pos);
                // 当滑动到后面时，不能刷新
                if (newState != RecyclerView.SCROLL_STATE_IDLE
                        || pos[1] != 0 && pos[0] != 0) {
                    stopRefresh();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Example: with a 1440 px header, scrolling down 1500 px in total gives
                // scrollOffset 1500, so the bar takes the app_bg colour and the description.
                // Scrolling back up 100 px gives 1400, which clears both again; a value equal to
                // the height counts as not past.
                int height = headerView.getLayoutParams().height;
                scrollOffset += dy;
                if (scrollOffset > height) {
                    titleBar.setBackgroundColor(context.getResources().getColor(R.color.app_bg));
                    titleText.setText(entity.description);
                } else {
                    titleBar.setBackground(null);
                    titleText.setText("");
                }
            }

        });

        titleBar.setVisibility(View.VISIBLE);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101) {
            if (resultCode == Activity.RESULT_OK) {
                data.getBooleanExtra("key_result", false);
            }
        } else if (requestCode == 118) {
            if (resultCode == Activity.RESULT_OK) {
                // On request 118 with RESULT_OK, the key_result extra, false when absent, becomes
                // the evaluate view's input-loading state.
                boolean isHide = data.getBooleanExtra("key_result", false);
                evaluateView.setInputLoading(isHide);
            }
        }
    }

    @Override
    public void onCreated() {
        // Keys must match those written by newInstance; KEY_IS_MY_VIDEO reads as false when
        // absent.
        entity = (ShortVideoEntity) arguments.getSerializable("KEY_ENTITY");
        //是否是自己看自己的视频
        isMyVideo = arguments.getBoolean("KEY_IS_MY_VIDEO");

        adapter = new ShortVideoEvaluateFragmentAdapter2(getActivity());
        setup(adapter, 20, ShortVideoEntity.class);
        getRefreshLayout().setEnabled(false);
        setupContent();
        bindTitleEntity();

        // Two vertical columns; GAP_HANDLING_NONE stops the manager from moving items between
        // columns to close gaps.
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);

        getRecyclerView().setLayoutManager(layoutManager);
    }

    public void setupRecyclerView() {

    }

    @Override
    public boolean isPagingEnabled() {
        return false;
    }

    @Override
    protected void showEmptyState(boolean isReload) {
        // On reload the list stays visible, the evaluate header is hidden and an empty
        // LinearLayout goes to setFooterView; the non-reload case keeps the base behaviour.
        if (isReload) {
            getRecyclerView().setVisibility(View.VISIBLE);
            evaluateHeaderView.setVisibility(View.GONE);
            LinearLayout footer = new LinearLayout(context);
            setFooterView(footer);
        } else {
            super.showEmptyState(isReload);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null && playerCallback != null) {
            player.setDownloadCallback(playerCallback);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applies the entity each time the fragment resumes, which refreshes the evaluate view
        // and the host's comment count.
        if (entity != null) {
            updateEntity(entity);
        }
    }

    @Override
    public String buildUrl(Integer step, Integer pos) {
        return null;
    }
    /**
     * Keeps the first occurrence of each id in input order and records it in entityIds, so ids
     * seen in an earlier call are dropped too. Example: with 5 already recorded, input [5, 7, 7]
     * returns [7] and leaves {5, 7} in the map. The loop variable shadows the entity field.
     */
    private List<ShortVideoEntity> filterDuplicates(List<ShortVideoEntity> newEntityArray) {
        List<ShortVideoEntity> freshEntityArray = new ArrayList<>();
        for (ShortVideoEntity entity : newEntityArray) {
            Long oldEntityId = entityIds.get(entity.id);
            if (oldEntityId != null) {
                continue;
            }
            entityIds.put(entity.id, entity.id);
            freshEntityArray.add(entity);
        }

        return freshEntityArray;
    }

    @Override
    public String buildListUrl(Integer step, Integer pos) {
        // The server page number is one-based, so step 0 requests pageNum=1. pos is sent as count
        // and entity.id as sveId, so entity must already be set.
        int pageNum = step + 1;
        String url = "/shortvideo/examine/get/new/related/shortVideo?sveId=" + entity.id + "&pageNum=" + pageNum + "&count=" + pos;
        return url;
    }

    /**
     * Stores the entity and flag under the keys onCreated reads back.
     */
    public static Fragment newInstance(ShortVideoEntity entity, boolean isMyVideo) {
        final Fragment f = new ImageEvaluateFragment();
        final Bundle args = new Bundle();
        args.putSerializable("KEY_ENTITY", entity);
        args.putBoolean("KEY_IS_MY_VIDEO", isMyVideo);
        f.setArguments(args);
        return f;
    }

    /**
     * The host activity is cast to ImageDetailActivity, so attaching this fragment to any other
     * activity throws ClassCastException here.
     */
    public void updateEntity(ShortVideoEntity entity) {
        this.entity = entity;
        if (evaluateView != null) {
            evaluateView.setData(entity);
        }
        ((ImageDetailActivity) getActivity()).setCommentCount(entity.commentCount);

    }

    @Override
    public void onDataLoaded(List<ShortVideoEntity> items, int step) {

    }

    @Override
    public void onFirstPageLoaded(List<ShortVideoEntity> netData) {
        // Appends the filtered first page to whatever the adapter already holds, then makes the
        // evaluate header and list visible.
        evaluateHeaderView.setVisibility(View.VISIBLE);
        adapter.appendItems(filterDuplicates(netData));
        adapter.notifyDataSetChanged();
        getRecyclerView().setVisibility(View.VISIBLE);
    }

    @Override
    public void onMoreDataLoaded(List<ShortVideoEntity> netData) {
        // Clearing entityIds first means only duplicates within this batch are dropped, and
        // setItems replaces the adapter's contents instead of appending.
        entityIds.clear();
        adapter.setItems(filterDuplicates(netData));
        adapter.notifyDataSetChanged();
        evaluateHeaderView.setVisibility(View.VISIBLE);
        getRecyclerView().setVisibility(View.VISIBLE);
    }
}
