/*
 * Renders RecommendLessonTitle rows of a mixed BaseData list as section headers. Binding writes
 * the title name and hooks the header's more view. That click calls onDataChanged on the listener
 * without passing any item data, so the call itself does not say which header was tapped.
 */
package net.zennoria.artedu.delegate;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import net.zennoria.artedu.R;
import net.zennoria.artedu.adapter.MultiTypeListAdapter;
import net.zennoria.artedu.model.response.RecommendLessonTitle;
import net.zennoria.artedulib.net.model.BaseData;

public class RecommendTitleDelegate  extends AbstractItemDelegate<List<BaseData>> {

    private MultiTypeListAdapter.DataChangeListener clickListener;

    public RecommendTitleDelegate(int itemViewType) {
        super(itemViewType);
    }

    public void setClickListener(MultiTypeListAdapter.DataChangeListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public boolean isForViewType(List<BaseData> item, int position) {
        // The cast in bindView relies on this check having chosen this delegate for the position.
        return item.get(position) instanceof RecommendLessonTitle;
    }


    @NonNull
    @Override
    public View createView(Context context, ViewGroup parent) {
        View view = View.inflate(context, R.layout.layout_cate_item_title, null);
        return view;
    }

    @Override
    public void bindView(View view, Context context, List<BaseData>  item, int position) {
        TextView mTitleTv=view.findViewById(R.id.cate_item_title);
        View mMoreView=view.findViewById(R.id.cate_item_more);
        RecommendLessonTitle data=(RecommendLessonTitle)item.get(position);
        mTitleTv.setText(data.name);
        // Only the more view is clickable, and a null listener makes the click a no-op; the
        // handler is replaced on every bind.
        mMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener!=null){
                    clickListener.onDataChanged();
                }
            }
        });
    }
}
