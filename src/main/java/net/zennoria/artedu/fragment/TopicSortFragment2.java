/*
 * Loads a topic's posts into a two-column staggered grid, sorted by popularity or by newest. Two
 * pairs of sort buttons exist: one pair comes from the main layout through view injection and the
 * other from an inflated header. onCheckedChanged keeps the pairs in step by checking the twin of
 * the tapped button and giving all four the same text sizes. A change of sort type resets pageNum
 * and calls loadFirstPage, and the base class then hands results to the loaded callbacks. Scroll
 * state changes stop the refresh indicator unless the list is idle with a column at its top.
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
import android.widget.RadioButton;

import java.util.List;

import net.zennoria.artedu.R;
import net.zennoria.artedu.adapter.TopicSortFragmentAdapter2;
import net.zennoria.artedu.model.response.ShortVideoTalkCxt;

import org.xutils.view.annotation.ViewInject;

public class TopicSortFragment2 extends BaseLoadRecyclerFragment<ShortVideoTalkCxt>  implements CompoundButton.OnCheckedChangeListener {
    long talkId;
    private StaggeredGridLayoutManager layoutManager;
    private View headerView;
    private TopicSortFragmentAdapter2 adapter;
    //1热门 2新发布
    private int sortType = 1;

    @ViewInject(R.id.tv_main_hot)
    public RadioButton mainHotButton;
    @ViewInject(R.id.tv_main_news)
    public RadioButton mainNewButton;
    public RadioButton headerHotButton;
    public RadioButton headerNewButton;

    /**
     * The id is stored under "type", the key onCreated reads back into talkId.
     */
    public static Fragment newInstance(long id) {
        Fragment fragment = new TopicSortFragment2();
        Bundle args = new Bundle();
        args.putLong("type", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if (b) {
            // Any newly checked button resets the base page counter to 0.
            pageNum = 0;
            if (compoundButton.getId() == R.id.tv_hot) {
                // If the twin is already checked, no reload happens. Otherwise sortType changes
                // and the first page loads. Checking the twin then fires this listener again for
                // the twin, and that call stops at the same check. For example, tapping the header
                // hot button sets sortType 1 and loads once; the mirrored check on tv_main_hot
                // then finds headerHotButton already checked and skips the load.
                if (mainHotButton.isChecked()) {

                } else {
                    sortType = 1;
                    loadFirstPage();
                }
                mainHotButton.setChecked(true);
                // The selected sort gets size 16 on both pairs and the other gets 12.
                headerHotButton.setTextSize(16);
                headerNewButton.setTextSize(12);
                mainHotButton.setTextSize(16);
                mainNewButton.setTextSize(12);
            } else if (compoundButton.getId() == R.id.tv_news) {
                if (mainNewButton.isChecked()) {

                } else {
                    sortType = 2;
                    loadFirstPage();
                }
                mainNewButton.setChecked(true);
                headerHotButton.setTextSize(12);
                headerNewButton.setTextSize(16);
                mainHotButton.setTextSize(12);
                mainNewButton.setTextSize(16);
            } else if (compoundButton.getId() == R.id.tv_main_hot) {
                if (headerHotButton.isChecked()) {

                } else {
                    sortType = 1;
                    loadFirstPage();
                }
                headerHotButton.setChecked(true);
                headerHotButton.setTextSize(16);
                headerNewButton.setTextSize(12);
                mainHotButton.setTextSize(16);
                mainNewButton.setTextSize(12);
            } else if (compoundButton.getId() == R.id.tv_main_news) {
                if (headerNewButton.isChecked()) {

                } else {
                    sortType = 2;
                    loadFirstPage();
                }
                headerNewButton.setChecked(true);
                headerHotButton.setTextSize(12);
                headerNewButton.setTextSize(16);
                mainHotButton.setTextSize(12);
                mainNewButton.setTextSize(16);
            }
        }
    }


    @Override
    @RequiresApi(api = 23)
    public void onCreated() {
        talkId = arguments.getLong("type");

        // On a repeat onCreated the adapter is kept but emptied, so appended first-page results do
        // not stack on an earlier load.
        if (adapter == null) {
            adapter = new TopicSortFragmentAdapter2(getActivity());
        } else {
            adapter.setItems(null);
            adapter.notifyDataSetChanged();
        }
        // The adapter is registered with a page size of 10, which becomes the count in the URL
        // builders.
        setup(adapter, 10, ShortVideoTalkCxt.class);
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.header_topic_sort, null);
        headerHotButton = headerView.findViewById(R.id.tv_hot);
        headerNewButton = headerView.findViewById(R.id.tv_news);
        headerView.setVisibility(View.VISIBLE);
        ((View) mainHotButton.getParent()).setVisibility(View.VISIBLE);
        headerHotButton.setOnCheckedChangeListener(this);
        headerNewButton.setOnCheckedChangeListener(this);
        mainHotButton.setOnCheckedChangeListener(this);
        mainNewButton.setOnCheckedChangeListener(this);

        RecyclerView recyclerView = getRecyclerView();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The array has one entry per span, matching the two columns.
                int[] firstPositions = new int[2];
                layoutManager.findFirstCompletelyVisibleItemPositions(firstPositions);
                // 滚动中或两列都不在顶部时停止刷新
                if (newState != 0 || firstPositions[1] != 0 && firstPositions[0] != 0) {
                    stopRefresh();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                ((StaggeredGridLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPositions(null);

            }
        });

        //2列瀑布流
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        //设置间隙策略
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        // The scroll listener reads the layoutManager field only when it fires, so assigning it
        // here, before any scroll, is enough.
        getRecyclerView().setLayoutManager(layoutManager);
    }

    @Override
    public String buildUrl(Integer pageNum, Integer count) {
        String url = "";
        // buildUrl passes the page number unchanged, whereas buildListUrl adds one. In
        // buildListUrl, page 0, count 10 and talkId 5 with hot sorting give
        // /shortvideo/talk/cxt/hot?p=1&s=10&talkId=5.
        if (sortType == 1) {
            //热门
            url = "/shortvideo/talk/cxt/hot?p=" + pageNum + "&s=" + count + "&talkId=" + talkId;
        } else {
            //新发布
            url = "/shortvideo/talk/cxt/new?p=" + pageNum + "&s=" + count + "&talkId=" + talkId;
        }

        return url;
    }

    @Override
    public void onFirstPageLoaded(List<ShortVideoTalkCxt> item) {
        // The first page is appended to whatever the adapter already holds.
        adapter.appendItems(item);
        adapter.notifyDataSetChanged();
    }

    @Override
    public String buildListUrl(Integer pageNum, Integer count) {

        String url = "";
        if (sortType == 1) {
            //热门
            url = "/shortvideo/talk/cxt/hot?p=" + (pageNum + 1) + "&s=" + count + "&talkId=" + talkId;
        } else {
            //新发布
            url = "/shortvideo/talk/cxt/new?p=" + (pageNum + 1) + "&s=" + count + "&talkId=" + talkId;
        }
        return url;
    }

    @Override
    public void onMoreDataLoaded(List<ShortVideoTalkCxt> dataList) {
        // More data replaces the adapter contents instead of appending.
        adapter.setItems(dataList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDataLoaded(List<ShortVideoTalkCxt> dataList, int what) {

    }

    @Override
    public boolean isPagingEnabled() {
        return false;
    }
}
