/*
 * Asks the registered delegates in turn which one claims a position and returns that delegate's
 * view type. createView and bindView then look that type up again, so getItemViewType must run
 * first. Every delegate has to be added before the list first asks for a type.
 */
package net.zennoria.artedu.delegate;

import android.content.Context;
import android.support.v4.util.SparseArrayCompat;
import android.view.View;
import android.view.ViewGroup;

/**
 * Holds the delegates of a multi-type list keyed by their view type and routes each call to the
 * delegate of that type.
 */
public class DelegateManager<T> {

    public SparseArrayCompat<ItemDelegate<T>> delegates = new SparseArrayCompat<>();

    public DelegateManager<T> addDelegate(ItemDelegate<T> delegate) {
        // A later delegate that reports the same view type replaces the earlier one. Returning
        // this lets addDelegate calls be chained.
        delegates.put(delegate.getItemViewType(), delegate);
        return this;
    }

    public int getItemViewType(T items, int position) {
        // SparseArrayCompat keeps its keys sorted, so delegates are tried in ascending view-type
        // order. The lowest matching type wins, not the first delegate added.
        for (int i = 0; i < delegates.size(); i++) {
            if (delegates.valueAt(i).isForViewType(items, position)) {
                return delegates.keyAt(i);
            }
        }
        throw new IllegalArgumentException("No delegate for position " + position);
    }

    public View createView(Context context, ViewGroup parent, int viewType) {
        // A viewType no delegate was registered under has no entry to call.
        return delegates.get(viewType).createView(context, parent);
    }

    public void bindView(View view, Context context, T items, int viewType, int position) {
        delegates.get(viewType).bindView(view, context, items, position);
    }
}
