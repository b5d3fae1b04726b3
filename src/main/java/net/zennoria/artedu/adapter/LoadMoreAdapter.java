/*
 * Wraps another BaseAdapter and adds one footer row after its items. The footer shows a loading,
 * no-more or failed state, and it asks the listener for the next page when the loading footer is
 * drawn. Callers change the state with setLoadState and then refresh; every other position passes
 * straight to the wrapped adapter.
 */
package net.zennoria.artedu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import net.zennoria.artedu.R;

public class LoadMoreAdapter extends BaseAdapter {
    private LoadMoreListener loadMoreListener;
    private BaseAdapter wrappedAdapter;
    private Context context;
    private int loadState;

    public LoadMoreAdapter(Context context, BaseAdapter wrappedAdapter) {
        this.context = context;
        this.wrappedAdapter = wrappedAdapter;
    }

    public void setLoadMoreListener(LoadMoreListener listener) {
        loadMoreListener = listener;
    }

    @Override
    public int getCount() {
        // An empty wrapped list gets no footer; ten wrapped items give eleven rows, with the
        // footer at position 10.
        return (wrappedAdapter.getCount() == 0) ?  0 : wrappedAdapter.getCount() + 1;
    }

    @Override
    public Object getItem(int position) {
        return wrappedAdapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // -1 is ListView's ignore type, so the footer view is kept out of recycling and is never
        // handed to the wrapped adapter as convertView.
        if(position == getCount() - 1) {
            return -1;
        }
        return super.getItemViewType(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(position == getCount() - 1) {
            // Any state other than 1 or 2, including the initial 0, shows the loading footer and
            // calls onLoadMore each time the footer is bound.
            switch(loadState) {
            // 还有更多数据
            default: if(loadMoreListener != null) {loadMoreListener.onLoadMore();}
                return View.inflate(context, R.layout.layout_loading_more, null);
            // 已加载全部
            case 1: return View.inflate(context, R.layout.layout_no_more, null);
            // 加载失败
            case 2: return View.inflate(context, R.layout.layout_more_fail, null);
            }
        }

        return wrappedAdapter.getView(position, convertView, parent);
    }

    @Override
    public int getViewTypeCount() {
        // increase view type count to add extra item type
        return wrappedAdapter.getViewTypeCount() + 1;
    }

    public void setLoadState(int state) {
        loadState = state;
    }

    public interface LoadMoreListener{
        void onLoadMore();
    }
}
