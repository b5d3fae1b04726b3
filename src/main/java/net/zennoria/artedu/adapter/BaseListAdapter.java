/*
 * Base for the list adapters here: it keeps the items in one ArrayList, answers the list's count,
 * item and id queries, and forwards getView to the subclass's bindView. None of the methods that
 * change items call notifyDataSetChanged, so callers must notify after every change.
 */
package net.zennoria.artedu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 基础list adapter
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected Context context;
    /**
     * Assigned only in the constructor, so it is never null after construction.
     */
    private List<T> items;

    public BaseListAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    public void clear() {
        items.clear();
    }

    /**
     * 在最前面添加数据
     */
    public void addAllFirst(List<T> items) {
        this.items.addAll(0, items);
    }

    public void setItems(List<T> items) {
        this.items.clear();
        this.items.addAll(items);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        // A position past the end returns null instead of throwing; a negative position still goes
        // to List.get.
        if (position < items.size()) {
            return items.get(position);
        } else return null;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids shift when items are inserted at the front.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindView(position, convertView, parent);
    }


    public abstract View bindView(int position, View convertView,
                                  ViewGroup parent);

    public void addAll(List<T> ts) {
        items.addAll(ts);
    }

    /**
     * Returns the live list, so changes made through it change the adapter directly.
     */
    public List<T> getItems() {
        return items;
    }

    /**
     * 加载数据
     *
     * @param pageflag - 0：刷新、其他：加载更多
     */
    public void loadItems(List<T> items, int pageflag) {
        // pageflag 0 replaces the whole list; any other value appends, for example a second page
        // after the first.
        if (pageflag == 0) {
            this.items.clear();
            this.items.addAll(items);
        } else {
            this.items.addAll(items);
        }
    }

    /**
     * 增加item
     */
    public void addItem(T item) {
        items.add(item);
    }

    public void removeItem(int index) {
        items.remove(index);
    }
}
