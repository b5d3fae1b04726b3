/*
 * Drives paged loading for a RecyclerView, with page indexes counted from 0. onActivityCreated
 * hides the ListView half of the layout, calls the subclass's onCreated (which must call setup)
 * and starts loadFirstPage. loadPage fetches a page and passes the parsed list to showResult, or
 * handles a failure inline. The refreshing flag is set by pull to refresh, or by loadFirstPage
 * when rows are already shown, and it routes page 0 to onMoreDataLoaded. requestSeq drops replies
 * to every request but the newest.
 */
package net.zennoria.artedu.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;

import net.zennoria.artedu.R;
import net.zennoria.artedu.adapter.BaseRecyclerAdapter;
import net.zennoria.artedu.adapter.LoadMoreRecyclerAdapterWrapper;
import net.zennoria.artedu.model.response.BaseListResult;
import net.zennoria.artedu.util.ToastUtils;
import net.zennoria.artedulib.net.HttpUtils;
import net.zennoria.artedulib.net.IHttpCallback;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView page loaded from the backend: the subclass builds the URL of each page
 * (buildListUrl, page index from 0), the reply's data list is parsed as the item class, and the
 * subclass fills its adapter in the PageLoader callbacks. Pull to refresh (or loadFirstPage after a page) reloads;
 * with paging enabled the footer loads the next page when it comes into view. Views given to
 * setFooterView stack above the rows.
 */
@ContentView(R.layout.fragment_base_load)
public abstract class BaseLoadRecyclerFragment<T> extends BaseFragment implements PageLoader<T> {
    @ViewInject(R.id.recyc_refresh_layout)
    private SwipeRefreshLayout refreshLayout;
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;
    @ViewInject(R.id.ic_emp)
    protected View emptyView;
    protected View allView;
    /** The page index the next load asks for, from 0. */
    protected int pageNum;
    private int pageSize;
    private Class<T> itemClass;
    private BaseRecyclerAdapter adapter;
    /**
     * Wraps the subclass's adapter. It is what the RecyclerView holds, and it carries the footer
     * state and the extra views.
     */
    private LoadMoreRecyclerAdapterWrapper wrapper;
    /**
     * Blocks loadPage while a request is out. loadFirstPage clears it so that a refresh can go
     * ahead.
     */
    private boolean loading;
    /**
     * Marks a reload that replaces rows already shown. showResult and the failure path clear it.
     */
    private boolean refreshing;
    /**
     * Each request takes the next number, and only a reply carrying the latest number is handled.
     * A reply overtaken by a newer request is ignored.
     */
    private int requestSeq;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        allView = super.onCreateView(inflater, container, savedInstanceState);
        return allView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        allView.findViewById(R.id.listView_refresh_layout).setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull counts as a refresh even on an empty list, so its first batch goes to
                // onMoreDataLoaded.
                refreshing = true;
                loadFirstPage();
            }
        });
        onCreated();
        if (wrapper != null) {
            // A subclass can return false from shouldShowLoadingOnStart to skip the spinner on the
            // first load.
            if (shouldShowLoadingOnStart()) refreshLayout.setRefreshing(true);
            loadFirstPage();
        }
    }

    protected boolean shouldShowLoadingOnStart() {
        return true;
    }

    public void setup(BaseRecyclerAdapter adapter, int pageSize, Class<T> itemClass) {
        this.adapter = adapter;
        this.pageSize = pageSize;
        this.itemClass = itemClass;
        wrapper = new LoadMoreRecyclerAdapterWrapper(context, adapter);
        // Retry calls loadPage, which asks for pageNum again because a failure does not advance
        // it.
        wrapper.setRetryListener(new LoadMoreRecyclerAdapterWrapper.OnRetryListener() {
            @Override
            public void onRetry() {
                loadPage();
            }
        });
        // A layout manager the subclass set before setup is kept. Otherwise a vertical
        // LinearLayoutManager is installed.
        if (recyclerView.getLayoutManager() == null) recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(wrapper);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public SwipeRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    public void setListScrollEnabled(boolean enabled) {
        recyclerView.setNestedScrollingEnabled(enabled);
    }

    public void scrollToTop() {
        recyclerView.scrollToPosition(0);
    }

    public void stopRefresh() {
        refreshLayout.setRefreshing(false);
    }

    public void setOnRetryListener(LoadMoreRecyclerAdapterWrapper.OnClickMoreListener listener) {
        // Registers the wrapper's click-more listener. The retry listener stays the one setup
        // installed.
        wrapper.setClickMoreListener(listener);
    }

    public void setFooterView(View view) {
        wrapper.addHeaderView(view);
        wrapper.notifyDataSetChanged();
    }

    /**
     * Shows the view below the rows at full width, also when there are none.
     */
    public void addFullWidthView(View view) {
        wrapper.setFooterView(view);
        wrapper.notifyDataSetChanged();
    }

    public void removeLocationView(View view) {
        // Clears the single slot that addFullWidthView fills, whatever view is passed in.
        wrapper.setFooterView(null);
        wrapper.notifyDataSetChanged();
    }

    public void loadFirstPage() {
        // A reload over rows already shown counts as a refresh. Example: with 20 rows shown, page
        // 0 goes to onMoreDataLoaded. With 0 rows and no pull, it goes to onFirstPageLoaded.
        refreshing |= adapter.getItemCount() > 0;
        pageNum = 0;
        // Clearing loading lets the new request go out. The older reply then loses to the newer
        // requestSeq.
        loading = false;
        loadPage();
    }

    private void loadPage() {
        if (loading) return;
        String url = buildListUrl(pageNum, pageSize);
        // A null URL only stops the spinner. An empty string also shows the empty view.
        if (url == null || url.length() == 0) {
            stopRefresh();
            if (url != null) showEmptyState(true);
            return;
        }
        loading = true;
        final int request = ++requestSeq;
        HttpUtils.doGet(url, null, new IHttpCallback<BaseListResult>() {
            @Override
            public void onNetSuccess(BaseListResult result) {
                if (request != requestSeq) return;
                loading = false;
                showResult(result.data == null ? new ArrayList<T>() : JSON.parseArray(JSON.toJSONString(result.data), itemClass));
            }

            @Override
            public void onNetFail(int errno, String error) {
                if (request != requestSeq) return;
                // After the toast, the footer shows state 2 whichever page failed, and the list is
                // redrawn.
                if (loading) ToastUtils.show(context, error);
                loading = false;
                refreshing = false;
                stopRefresh();
                wrapper.setLoadState(2);
                wrapper.notifyDataSetChanged();
                // On page 0 the empty view shows only if no rows remain from before, so a failed
                // refresh keeps the old list visible.
                if (pageNum == 0) showEmptyState(adapter.getItemCount() == 0);
            }

            @Override
            public void onNetResult() {
            }
        });
    }

    /**
     * Hands one page to the subclass: the first load goes to onFirstPageLoaded, a pull-to-refresh
     * batch and later pages to onMoreDataLoaded.
     */
    public void showResult(List<T> list) {
        if (pageNum == 0 && !refreshing) onFirstPageLoaded(list);
        else onMoreDataLoaded(list);
        refreshing = false;
        // Example with pageSize 20: a page of 20 items gives state 0, so the footer can load more.
        // A page of 12 items, or paging turned off, gives state 1.
        wrapper.setLoadState(isPagingEnabled() && list.size() >= pageSize ? 0 : 1);
        // This runs after the subclass has added the rows, so it tests the adapter's total count,
        // not this page's size.
        if (pageNum == 0) showEmptyState(adapter.getItemCount() == 0);
        // pageNum moves only on success, so a retry after a failure asks for the same index.
        pageNum++;
        stopRefresh();
        wrapper.notifyDataSetChanged();
    }

    protected void showEmptyState(boolean show) {
        emptyView.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
