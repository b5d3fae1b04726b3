/*
 * Keeps an ordered item list for RecyclerView adapters and reports its size as the item count.
 * Subclasses supply row creation and binding and read items through getItem or getItems. setItems
 * replaces the contents and refreshes every row, while appendItems only adds.
 */
package net.zennoria.artedu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<V extends RecyclerView.ViewHolder, T> extends RecyclerView.Adapter<V> {
    private List<T> items = new ArrayList<T>();

    protected Context context;

    public BaseRecyclerAdapter(Context context) {
        this.context = context;
    }

    /**
     * Null or empty input changes nothing. No change notification is sent here, so a caller
     * appending directly must notify the adapter itself.
     */
    public void appendItems(List<T> newItems) {
        if(newItems == null || newItems.size() == 0){
            return ;
        }
        items.addAll(newItems);
    }

    public void setItems(List<T> newItems) {
        this.items.clear();
        appendItems(newItems);

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Returns the adapter's own list, so changes made through it alter what is shown without any
     * notification.
     */
    public List<T> getItems(){
        return items;
    }

    /**
     * Returns null for a negative position or one equal to the size. Subclasses that report an
     * extra trailing row rely on this, because binding that row yields a null item. Positions
     * above the size still throw from List.get.
     */
    public T getItem(int position){
        if(position<0){
            return null;
        }

        if(items.size() == position){
            return null;
        }

        return items.get(position);
    }
}
