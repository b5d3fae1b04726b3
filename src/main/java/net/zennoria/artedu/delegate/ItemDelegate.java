/*
 * Contract for one row kind in a multi-type list: claim matching items, inflate a view, then fill
 * it for a position.
 */
package net.zennoria.artedu.delegate;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

public interface ItemDelegate<T> {

    int getItemViewType();

    boolean isForViewType(@NonNull T item, int position);
    @NonNull
    View createView(Context context, ViewGroup parent);
    void bindView(View view, Context context, T item, int position);
}
