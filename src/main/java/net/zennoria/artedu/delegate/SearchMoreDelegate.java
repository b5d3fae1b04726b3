/*
 * Shows the more section of the search row for SearchMoreData items. Binding only reveals that
 * section and sets a row click that passes the item's type to onPageSelected. Nothing else from
 * the item is written into the view.
 */
package net.zennoria.artedu.delegate;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import net.zennoria.artedu.R;
import net.zennoria.artedu.adapter.ShortVideoListAdapter;
import net.zennoria.artedu.model.response.SearchMoreData;
import net.zennoria.artedulib.net.model.BaseData;

public class SearchMoreDelegate extends SearchItemDelegate<List<BaseData>> {

    private ShortVideoListAdapter.ItemActionListener clickListener;

    public SearchMoreDelegate(int itemViewType) {
        super(itemViewType);
    }

    public void setClickListener(ShortVideoListAdapter.ItemActionListener clickListener) {
        this.clickListener = clickListener;
    }


    @Override
    public boolean isForViewType(List<BaseData> item, int position) {
        return item.get(position) instanceof SearchMoreData;
    }

    @Override
    public View createView(Context context, ViewGroup parent) {
        // The sections start hidden from super; the more section is the only one made visible
        // here.
        View view = super.createView(context,parent);
        view.findViewById(R.id.item_list_search_more).setVisibility(View.VISIBLE);
        return view;
    }

    @Override
    public void bindView(View view, Context context, List<BaseData>  item, int position) {
        super.bindView(view,context,item,position);
        // Reshown because the base bind has just hidden it again.
        view.findViewById(R.id.item_list_search_more).setVisibility(View.VISIBLE);
        // Captured as final so the click handler can read its type later.
        final SearchMoreData more = (SearchMoreData) item.get(position);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onPageSelected(more.type);
                }
            }
        });
    }

}
