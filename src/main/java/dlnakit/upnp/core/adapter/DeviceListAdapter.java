/*
 * Adapts a list of items to rows of one layout for a ListView-style widget. getView inflates a row
 * only when no recycled view is passed, keeps a ListViewHolder in the row's tag, and on every call
 * hands holder, item and position to the subclass's bindView. The mutators change the list and
 * then call notifyDataSetChanged so the widget rebinds its rows.
 */
package dlnakit.upnp.core.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over one item layout; subclasses fill each row through a ListViewHolder.
 */
public abstract class DeviceListAdapter<T> extends BaseAdapter {
    private final Context context;
    private final int layoutId;
    private final List<T> items;

    public DeviceListAdapter(Context context, int layoutId, List<T> items) {
        this.context = context;
        this.layoutId = layoutId;
        // A null list becomes a new empty one. Any other list is kept as given, so changes a
        // caller makes to it directly show only after notifyDataSetChanged.
        this.items = items == null ? new ArrayList<T>() : items;
    }

    /**
     * Called for every row shown, new or recycled, so it must set every view the row uses.
     */
    public abstract void bindView(ListViewHolder holder, T obj, int position);

    public int indexOf(T item) {
        return items.indexOf(item);
    }

    public void add(T item) {
        items.add(item);
        notifyDataSetChanged();
    }

    /**
     * Throws IndexOutOfBoundsException when index is below 0 or above getCount().
     */
    public void insert(T item, int index) {
        items.add(index, item);
        notifyDataSetChanged();
    }

    public void remove(T item) {
        // Removes the first element equal to item; nothing changes when there is none.
        items.remove(item);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Passing parent with attachToRoot false gives the row layout params from parent
            // without adding the row to it.
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            convertView.setTag(new ListViewHolder(convertView));
        }
        bindView((ListViewHolder) convertView.getTag(), getItem(position), position);
        return convertView;
    }

    public static class ListViewHolder {
        private final View itemView;
        private final SparseArray<View> views = new SparseArray<>();

        public ListViewHolder(View itemView) {
            this.itemView = itemView;
        }

        @SuppressWarnings("unchecked")
        public <V extends View> V getView(int id) {
            // Each id is looked up once per row and then served from the cache. An id that is not
            // found is stored as null, so it is looked up again next time.
            View view = views.get(id);
            if (view == null) {
                view = itemView.findViewById(id);
                views.put(id, view);
            }
            return (V) view;
        }

        public void setText(int id, String text) {
            ((TextView) getView(id)).setText(text);
        }
    }
}
