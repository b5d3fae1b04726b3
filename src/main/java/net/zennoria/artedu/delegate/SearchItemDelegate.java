/*
 * Base for search-result rows that all share one inflated layout holding several sections.
 * Creation and every bind hide five named sections. Subclasses call super first and then turn
 * their own section back on, so each bind starts from those sections hidden.
 */
package net.zennoria.artedu.delegate;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import net.zennoria.artedu.R;

public class SearchItemDelegate <T> extends AbstractItemDelegate<T> {

    public SearchItemDelegate(int itemViewType) {
        super(itemViewType);
    }

    @NonNull
    @Override
    public View createView(Context context, ViewGroup parent) {
        View  view = View.inflate(context, R.layout.layout_search_item,null);
        hideSections(view);
        return view;
    }

    private void hideSections(View view) {
        view.findViewById(R.id.layout_search_item_title).setVisibility(View.GONE);
        view.findViewById(R.id.item_list_search_lesson).setVisibility(View.GONE);
        view.findViewById(R.id.item_list_search_teacher).setVisibility(View.GONE);
        view.findViewById(R.id.item_list_search_short_video).setVisibility(View.GONE);
        view.findViewById(R.id.item_list_search_more).setVisibility(View.GONE);
    }

    @Override
    public boolean isForViewType(@NonNull T item, int position) {
        // The base matches nothing; each subclass supplies its own type test.
        return false;
    }

    @Override
    public void bindView(View view, Context context, T item, int position) {
        hideSections(view);
    }
}
