/*
 * Shows the title section of the search row for RecommendLessonTitle items and writes the item's
 * name into it. No listener is held and no click handler is set.
 */
package net.zennoria.artedu.delegate;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import net.zennoria.artedu.R;
import net.zennoria.artedu.model.response.RecommendLessonTitle;
import net.zennoria.artedulib.net.model.BaseData;

public class SearchTitleDelegate extends SearchItemDelegate<List<BaseData>> {


    public SearchTitleDelegate(int itemViewType) {
        super(itemViewType);
    }

    @Override
    public boolean isForViewType(List<BaseData> item, int position) {
        return item.get(position) instanceof RecommendLessonTitle;
    }

    @Override
    public View createView(Context context, ViewGroup parent) {
        View view = super.createView(context,parent);
        // Only the title section is made visible on a freshly created view.
        view.findViewById(R.id.layout_search_item_title).setVisibility(View.VISIBLE);
        return view;
    }


    @Override
    public void bindView(View view, Context context, List<BaseData>  item, int position) {
        super.bindView(view,context,item,position);
        // Reshown after the base bind hides the sections, including this one.
        view.findViewById(R.id.layout_search_item_title).setVisibility(View.VISIBLE);
        TextView mTitle = view.findViewById(R.id.search_item_title);
        RecommendLessonTitle data = (RecommendLessonTitle) item.get(position);
        // The cast is valid only because isForViewType matched RecommendLessonTitle at this
        // position.
        mTitle.setText(data.name);
    }
}
