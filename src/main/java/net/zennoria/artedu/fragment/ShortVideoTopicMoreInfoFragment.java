/*
 * Shows the contents of one short-video topic as a two-column staggered grid, with a header that
 * describes the topic and hot/new sort buttons. The topic object, a lesson id and a flag for the
 * lesson-detail link arrive as newInstance arguments and are read in onCreated. Two pairs of sort
 * buttons, one in the header and one owned by the host activity, use this fragment as their
 * listener and are kept in step. Choosing a sort sets sortMode and reloads the first page, and
 * both URL builders pick the hot or the new endpoint from sortMode. Once the grid scrolls away
 * from its start, a sticky tab layout supplied through setStickyTabLayout is shown, so that layout
 * must be set before the list can scroll.
 */
package net.zennoria.artedu.fragment;

import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.List;

import net.zennoria.artedu.R;
import net.zennoria.artedu.adapter.ShortVideoTopicMoreInfoAdapter2;
import net.zennoria.artedu.model.response.ShortVideoTalk;
import net.zennoria.artedu.model.response.ShortVideoTalkCxt;
import net.zennoria.artedu.ui.TeacherHomeActivity2;
import net.zennoria.artedu.ui.live.LessonHomeDetailActivity;
import net.zennoria.artedu.ui.shortvideo.ShortVideoTopicMoreInfoActivity2;
import net.zennoria.artedu.view.CustomImageView;
import net.zennoria.artedulib.img.ImageFetcher;

public class ShortVideoTopicMoreInfoFragment extends BaseLoadRecyclerFragment<ShortVideoTalkCxt> implements CompoundButton.OnCheckedChangeListener {

    private ShortVideoTopicMoreInfoAdapter2 adapter;
    private StaggeredGridLayoutManager layoutManager;
    private View headerView;
    private ShortVideoTalk talk;
    private long talkId;
    private LinearLayout tableLayout;
    private LinearLayout stickyTabLayout;
    private long lessonId;
    /**
     * Read from the isTrue argument; decides whether the lesson-detail link in the header is
     * visible.
     */
    private boolean showLessonDetail;
    public RadioButton headerHotButton;
    public RadioButton headerNewsButton;
    private ShortVideoTopicMoreInfoActivity2 activity;
    /**
     * Read by both URL builders: the value 1 selects the hot endpoint and any other value selects
     * the new one.
     */
    int sortMode = 1;

    //  1为最热 2为最新
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // Only the newly checked button acts here; the unchecked callback from its sibling is
        // ignored. Paging restarts at 0 before any reload.
        if (isChecked == true) {
            pageNum = 0;
            if (buttonView.getId() == R.id.tv_hot) {
                // Reloads only if the matching button in the other pair is not already checked.
                // Checking that button next can call this listener again for it, and by then its
                // counterpart here is checked, so one tap loads the data once.
                if (!activity.hotRadio.isChecked()) {
                    sortMode = 1;
                    loadFirstPage();
                }
                activity.hotRadio.setChecked(true);
                // The selected sort is shown at text size 16 and the other at 12, in both button
                // pairs.
                headerHotButton.setTextSize(16);
                headerNewsButton.setTextSize(12);
                activity.hotRadio.setTextSize(16);
                activity.newsRadio.setTextSize(12);
            } else if (buttonView.getId() == R.id.tv_news) {
                if (!activity.newsRadio.isChecked()) {
                    sortMode = 2;
                    loadFirstPage();
                }
                activity.newsRadio.setChecked(true);
                headerHotButton.setTextSize(12);
                headerNewsButton.setTextSize(16);
                activity.hotRadio.setTextSize(12);
                activity.newsRadio.setTextSize(16);
            } else if (buttonView.getId() == R.id.tv_main_hot) {
                // Same pattern in the other direction: the tv_main buttons mirror their choice
                // onto the header buttons.
                if (!headerHotButton.isChecked()) {
                    sortMode = 1;
                    loadFirstPage();
                }
                headerHotButton.setChecked(true);
                headerHotButton.setTextSize(16);
                headerNewsButton.setTextSize(12);
                activity.hotRadio.setTextSize(16);
                activity.newsRadio.setTextSize(12);
            } else if (buttonView.getId() == R.id.tv_main_news) {
                if (!headerNewsButton.isChecked()) {
                    sortMode = 2;
                    loadFirstPage();

                }
                headerNewsButton.setChecked(true);

                headerHotButton.setTextSize(12);
                headerNewsButton.setTextSize(16);

                activity.hotRadio.setTextSize(12);
                activity.newsRadio.setTextSize(16);
            }
        }
    }

    @Override
    @RequiresApi(api = 23)
    public void onCreated() {
        //拿到此次短视频话题的所有内容
        talk = (ShortVideoTalk) arguments.getSerializable("talkId");
        // The serialized topic must be present under this key, because talk.id is read at once and
        // every URL uses talkId.
        talkId = talk.id;
        lessonId = arguments.getLong("lessonId");
        showLessonDetail = arguments.getBoolean("isTrue");

        // If onCreated runs again on the same instance, the existing adapter is emptied and reused
        // instead of being replaced.
        if (adapter == null) {
            adapter = new ShortVideoTopicMoreInfoAdapter2(getActivity());
        } else {
            adapter.setItems(null);
            adapter.notifyDataSetChanged();
        }

        // Loads 20 items per page.
        setup(adapter, 20, ShortVideoTalkCxt.class);

        //HeaderView  方法内部引用实体需要动态展示
        headerView = LayoutInflater.from(context).inflate(R.layout.header_short_video_topic_more_info, null);
        tableLayout = (LinearLayout) headerView.findViewById(R.id.ly_table);
        CustomImageView headerImageView = (CustomImageView) headerView.findViewById(R.id.iv_header);
        TextView headerNameTv = (TextView) headerView.findViewById(R.id.tv_name);
        TextView headerLessonDetail = (TextView) headerView.findViewById(R.id.tv_lesson_detail);
        if (showLessonDetail) {
            headerLessonDetail.setVisibility(View.VISIBLE);
        } else {
            headerLessonDetail.setVisibility(View.GONE);
        }
        headerLessonDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the lesson page for the lessonId argument.
                LessonHomeDetailActivity.launch(context, lessonId);
            }
        });
        TextView headerContentTv = (TextView) headerView.findViewById(R.id.tv_content);
        TextView headerTitleTv = (TextView) headerView.findViewById(R.id.tv_title);
        headerHotButton = (RadioButton) headerView.findViewById(R.id.tv_hot);
        headerNewsButton = (RadioButton) headerView.findViewById(R.id.tv_news);
        headerHotButton.setOnCheckedChangeListener(this);
        headerNewsButton.setOnCheckedChangeListener(this);
        // The host must be a ShortVideoTopicMoreInfoActivity2, because its hotRadio and newsRadio
        // get this listener here and are read in onCheckedChanged.
        activity = (ShortVideoTopicMoreInfoActivity2) getActivity();
        activity.hotRadio.setOnCheckedChangeListener(this);
        activity.newsRadio.setOnCheckedChangeListener(this);


        // Without a userAccount the avatar and name stay empty. The click handlers below then do
        // nothing.
        if (talk.userAccount != null) {
            ImageFetcher.getInstance().setCircleImageFromUrl(headerImageView, talk.userAccount.headerPhoto);
            headerNameTv.setText(talk.userAccount.name);
        }

        headerContentTv.setText(talk.intro);
        headerTitleTv.setText(talk.title);
        headerImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (talk.userAccount == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putLong("KEY_TEACHER_ID", talk.userAccount.id);
                TeacherHomeActivity2.start(context, bundle);
            }
        });
        headerNameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (talk.userAccount == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putLong("KEY_TEACHER_ID", talk.userAccount.id);
                TeacherHomeActivity2.start(context, bundle);
            }
        });


        setFooterView(headerView);

        getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // One slot for each column of the staggered grid.
                int[] firstVisibleItemPositions = new int[2];
                layoutManager.findFirstCompletelyVisibleItemPositions(firstVisibleItemPositions);
                // The && binds tighter than the ||, so stopRefresh runs whenever the list is
                // moving, or when it rests with neither column's first fully visible item at
                // position 0. For example, at rest with positions [0, 1] it is not called, while
                // [3, 4] calls it. The layoutManager field is assigned at the end of onCreated,
                // before any scroll event can arrive.
                if (newState != RecyclerView.SCROLL_STATE_IDLE
                        || firstVisibleItemPositions[1] != 0 && firstVisibleItemPositions[0] != 0) {
                    stopRefresh();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
                // Passing null lets the layout manager allocate the array. into[0] is the first
                // visible position in the first column: any value above 0 shows the sticky tabs,
                // and 0 hides them.
                int[] into = layoutManager.findFirstVisibleItemPositions(null);
                if (into[0] > 0) {
                    stickyTabLayout.setVisibility(View.VISIBLE);
                } else {
                    stickyTabLayout.setVisibility(View.GONE);

                }
            }
        });
        getRecyclerView().setRecyclerListener(new RecyclerView.RecyclerListener() {
            @Override
            public void onViewRecycled(RecyclerView.ViewHolder holder) {
            }
        });
        getRecyclerView().setDrawingCacheEnabled(true);
        getRecyclerView().setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        // Two vertical columns.
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        getRecyclerView().setLayoutManager(layoutManager);
    }

    @Override
    public boolean isPagingEnabled() {
        return false;
    }

    @Override
    public void onDataLoaded(List<ShortVideoTalkCxt> response, int pageNum) {

    }

    @Override
    public void onMoreDataLoaded(List<ShortVideoTalkCxt> response) {

        // Replaces the adapter contents with this response.
        adapter.setItems(response);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFirstPageLoaded(List<ShortVideoTalkCxt> response) {
        // Adds the response after the items the adapter already holds.
        adapter.appendItems(response);
        adapter.notifyDataSetChanged();
    }

    public static Fragment newInstance(ShortVideoTalk talk, long lessonId, boolean showLessonDetail) {
        Fragment fragment = new ShortVideoTopicMoreInfoFragment();
        Bundle args = new Bundle();
        // These keys must match the ones read in onCreated; the whole topic object is serialized
        // under talkId.
        args.putSerializable("talkId", talk);
        args.putLong("lessonId", lessonId);
        args.putBoolean("isTrue", showLessonDetail);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String buildUrl(Integer pageNum, Integer pageSize) {
        if (sortMode == 1) {
            return "/shortvideo/talk/cxt/hot?p=" + pageNum + "&s=" + pageSize + "&talkId=" + talkId;
        } else {
            return "/shortvideo/talk/cxt/new?p=" + pageNum + "&s=" + pageSize + "&talkId=" + talkId;
        }
    }

    @Override
    public String buildListUrl(Integer pageNum, Integer pageSize) {
        if (sortMode == 1) {
            // Adds one to the page index, so index 0 sends p=1; buildUrl sends the index
            // unchanged.
            return "/shortvideo/talk/cxt/hot?p=" + (pageNum + 1) + "&s=" + pageSize + "&talkId=" + talkId;
        } else {
            return "/shortvideo/talk/cxt/new?p=" + (pageNum + 1) + "&s=" + pageSize + "&talkId=" + talkId;
        }
    }

    /**
     * Must be called before the first scroll, because onScrolled changes this layout's visibility.
     */
    public void setStickyTabLayout(LinearLayout stickyTabLayout) {
        this.stickyTabLayout = stickyTabLayout;
    }
}
