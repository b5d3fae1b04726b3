/*
 * Drives paged loading for a ListView. onActivityCreated hides the RecyclerView half of the
 * layout, wires pull to refresh, calls the subclass's onCreated (which must call setup) and then
 * starts reload. loadPage fetches one page through HttpUtils, and showResult advances pageNum and
 * sets the footer, while onLoadFailed handles errors. A loading flag stops overlapping requests. A
 * generation counter, bumped by reload, discards replies to requests sent before it.
 */
package net.zennoria.artedu.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;

import net.zennoria.artedu.R;
import net.zennoria.artedu.adapter.LoadMoreAdapter;
import net.zennoria.artedu.model.response.BaseListResult;
import net.zennoria.artedu.util.ToastUtils;
import net.zennoria.artedulib.net.HttpUtils;
import net.zennoria.artedulib.net.IHttpCallback;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * A ListView page loaded from the backend: the subclass builds the URL of each page
 * (buildListUrl, pageNum from 1), the reply's data list is parsed as the item class, and the
 * subclass fills its adapter in the PageLoader callbacks. Pull to refresh reloads page 1; the
 * footer loads the next page when it comes into view.
 */
@ContentView(R.layout.fragment_base_load)
public abstract class BaseLoadFragment<T> extends BaseFragment implements PageLoader<T> {
    @ViewInject(R.id.listView_refresh_layout)
    private SwipeRefreshLayout listRefreshLayout;
    @ViewInject(R.id.listView)
    private ListView listView;
    @ViewInject(R.id.ic_emp)
    protected View emptyView;
    /**
     * The whole inflated layout, kept so onActivityCreated can reach views that have no injected
     * field.
     */
    protected View allView;
    /** The page the next load asks for, from 1. */
    protected int pageNum = 1;
    /** Whether a failed first page shows the empty view. */
    protected boolean emptyOnFailure = true;
    private int pageSize;
    private Class<T> itemClass;
    private LoadMoreAdapter loadMoreAdapter;
    /**
     * True while a request is out. loadPage returns early while it is set, so a footer asking
     * again mid-request sends nothing.
     */
    private boolean loading;
    /**
     * Each reload bumps this, and every request captures the value it was sent under. A reply
     * whose captured value differs is ignored, so a slow page from before a refresh can't land on
     * the new list.
     */
    private int generation;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        allView = super.onCreateView(inflater, container, savedInstanceState);
        return allView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both base classes share fragment_base_load, and this one keeps only the ListView side.
        allView.findViewById(R.id.recyc_refresh_layout).setVisibility(View.GONE);
        setEmptyVisible(false);
        listRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reload();
            }
        });
        onCreated();
        // Without a setup call in onCreated there is no adapter, and no load starts.
        if (loadMoreAdapter != null) reload();
    }

    public void setup(BaseAdapter adapter, int pageSize, Class<T> itemClass) {
        this.pageSize = pageSize;
        this.itemClass = itemClass;
        loadMoreAdapter = new LoadMoreAdapter(context, adapter);
        // The footer stays in state 1 until the first reply decides whether more pages can load.
        loadMoreAdapter.setLoadState(1);
        // The footer's load-more request goes straight to loadPage, which asks for pageNum as
        // showResult left it.
        loadMoreAdapter.setLoadMoreListener(new LoadMoreAdapter.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadPage();
            }
        });
        listView.setAdapter(loadMoreAdapter);
    }

    public ListView getListView() {
        return listView;
    }

    public SwipeRefreshLayout getListRefreshLayout() {
        return listRefreshLayout;
    }

    public void addHeaderView(View view) {
        listView.addHeaderView(view);
    }

    public void reload() {
        pageNum = 1;
        // Clearing loading lets the refresh go out even while an older request is pending. That
        // older reply then fails the generation check.
        loading = false;
        generation++;
        loadPage();
    }

    private void loadPage() {
        if (loading) return;
        String url = buildListUrl(pageNum, pageSize);
        // A null URL only stops the spinner. An empty string also shows the empty view.
        if (url == null || url.length() == 0) {
            listRefreshLayout.setRefreshing(false);
            if (url != null) setEmptyVisible(true);
            return;
        }
        loading = true;
        final int gen = generation;
        HttpUtils.doGet(url, null, new IHttpCallback<BaseListResult>() {
            @Override
            public void onNetSuccess(BaseListResult result) {
                if (gen != generation) return;
                loading = false;
                // The data is written back to JSON text so fastjson can rebind it to itemClass. A
                // reply without data counts as an empty page.
                showResult(result.data == null ? new ArrayList<T>() : JSON.parseArray(JSON.toJSONString(result.data), itemClass));
            }

            @Override
            public void onNetFail(int errno, String error) {
                if (gen != generation) return;
                if (loading) ToastUtils.show(context, error);
                loading = false;
                // onLoadFailed chooses between the empty view and the footer error by pageNum,
                // which has not moved.
                onLoadFailed(error);
            }

            @Override
            public void onNetResult() {
            }
        });
    }

    /**
     * Hands one page to the subclass: page 1 goes to onFirstPageLoaded, later pages to
     * onMoreDataLoaded, and each to onDataLoaded with its page index from 0.
     */
    public void showResult(List<T> list) {
        if (pageNum == 1) onFirstPageLoaded(list);
        else onMoreDataLoaded(list);
        onDataLoaded(list, pageNum - 1);
        // Example with pageSize 10: a page of 10 items gives state 0, so the footer may load page
        // 2. A page of 7 items, or paging turned off, gives state 1.
        loadMoreAdapter.setLoadState(isPagingEnabled() && list.size() >= pageSize ? 0 : 1);
        // Only page 1 decides the empty view. An empty later page leaves it as it was.
        if (pageNum == 1) setEmptyVisible(list.isEmpty());
        // pageNum moves only on success, so after a failure the next load asks for the same page
        // again.
        pageNum++;
        listRefreshLayout.setRefreshing(false);
        notifyAdapterChanged();
    }

    public void onLoadFailed(String msg) {
        listRefreshLayout.setRefreshing(false);
        if (pageNum == 1) {
            // A failed first page shows the empty view only while emptyOnFailure is set.
            setEmptyVisible(emptyOnFailure);
        } else if (loadMoreAdapter != null) {
            // State 2 marks a failed later page in the footer. The next load-more asks for that
            // same page.
            loadMoreAdapter.setLoadState(2);
            notifyAdapterChanged();
        }
    }

    public void showLoadMoreEnd() {
        // Sets the footer to state 1 outside a reply and redraws the list.
        loadMoreAdapter.setLoadState(1);
        notifyAdapterChanged();
    }

    public void notifyAdapterChanged() {
        // The ListView holds the wrapper, so the wrapper is notified, not the subclass's adapter.
        loadMoreAdapter.notifyDataSetChanged();
    }

    protected void setEmptyVisible(boolean visible) {
        emptyView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
