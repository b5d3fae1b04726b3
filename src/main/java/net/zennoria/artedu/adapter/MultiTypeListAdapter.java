/*
 * Drives a ListView whose rows come from a DelegateManager holding two delegates: a recommendation
 * title delegate with type 0 and a lesson delegate with type 1. For each position the manager
 * picks the view type from the item list, creates a view for that type when none is reused, and
 * then binds the item into it. A DataChangeListener given to setListener is passed on to both
 * delegates.
 */
package net.zennoria.artedu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import net.zennoria.artedu.delegate.DelegateManager;
import net.zennoria.artedu.delegate.RecommendLessonDelegate;
import net.zennoria.artedu.delegate.RecommendTitleDelegate;
import net.zennoria.artedulib.net.model.BaseData;

public class MultiTypeListAdapter extends BaseAdapter {
    private Context context;
    private List<BaseData> items;
    private DelegateManager<List<BaseData>> delegates;
    /**
     * This is never changed from 0, so list positions map directly to item indexes.
     */
    private int offset = 0;

    private RecommendTitleDelegate firstDelegate;
    private RecommendLessonDelegate secondDelegate;

    public MultiTypeListAdapter(Context context, List<BaseData> items) {
        this.context = context;
        // The list is kept by reference, and getCount reads its size on every call, so changes to
        // the caller's list show after notifyDataSetChanged.
        this.items = items;

        delegates= new DelegateManager<>();
        firstDelegate = new RecommendTitleDelegate(0);
        delegates.addDelegate(firstDelegate);
        secondDelegate = new RecommendLessonDelegate(1);
        delegates.addDelegate(secondDelegate);
    }

    public void setListener(DataChangeListener listener){
        firstDelegate.setClickListener(listener);
        secondDelegate.setClickListener(listener);
    }

    @Override
    public int getCount() {
        return (items == null) ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position - offset);
    }

    @Override
    public long getItemId(int position) {
        return (position - offset);
    }

    @Override
    public int getItemViewType(int position) {
          return delegates.getItemViewType(items, position - offset);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position - offset);
        if(convertView == null) {
            // 创建View
			convertView = delegates.createView(context, parent, viewType);
        }
        // 绑定数据
		delegates.bindView(convertView, context, items, viewType, position - offset);
        return convertView;
    }

    /**
     * Returns one view type per registered delegate, which is two after construction, so ListView
     * keeps separate recycle pools for title rows and lesson rows.
     */
    @Override
    public int getViewTypeCount() {
        if(delegates != null && delegates.delegates != null) {
            return delegates.delegates.size();
        }
        return 0;
    }

	public interface DataChangeListener{
		void onDataChanged();
		void onItemChanged(long id);
	}
}
