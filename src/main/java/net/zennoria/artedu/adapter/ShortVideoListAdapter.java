/*
 * A mixed-type search result list in which a DelegateManager picks each position's view type and
 * has the matching delegate create and bind the row. The constructor registers six delegates, each
 * built with a distinct number from 0 to 5, and the keyword and click listener are later pushed
 * into the delegates that take them. Items live in the adapter's own list: setItems replaces it,
 * appendItems extends it, and both notify the ListView.
 */
package net.zennoria.artedu.adapter;

import android.content.Context;
import android.support.v4.util.SparseArrayCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import net.zennoria.artedu.delegate.DelegateManager;
import net.zennoria.artedu.delegate.ItemDelegate;
import net.zennoria.artedu.delegate.SearchLessonDelegate;
import net.zennoria.artedu.delegate.SearchMoreDelegate;
import net.zennoria.artedu.delegate.SearchShortVideoDelegate;
import net.zennoria.artedu.delegate.SearchTeacherDelegate;
import net.zennoria.artedu.delegate.SearchTitleDelegate;
import net.zennoria.artedu.delegate.SearchTopicDelegate;
import net.zennoria.artedu.model.response.ShortVideoEntity;
import net.zennoria.artedu.model.response.ShortVideoTalk;
import net.zennoria.artedulib.net.model.BaseData;

/**
 * 每种条目类型由各自的 delegate 创建和绑定
 */
public class ShortVideoListAdapter extends BaseAdapter {
    private List<BaseData> items = new ArrayList<>();

    private Context context;
    /**
     * The manager is typed over the whole item list, so delegates are given all items plus a
     * position rather than a single item.
     */
    private DelegateManager<List<BaseData>> delegateManager;

    private SearchTeacherDelegate videoDelegate;
    private SearchShortVideoDelegate talkDelegate;
    private SearchLessonDelegate titleDelegate;
    private SearchTopicDelegate footerDelegate;
    private SearchMoreDelegate actionDelegate;
    public String keyword;

    public ShortVideoListAdapter(Context context) {
        this.context = context;
        delegateManager = new DelegateManager<>();
        // The title delegate is built without a context and later receives neither the keyword nor
        // the listener.
        delegateManager.addDelegate(new SearchTitleDelegate(0));

        videoDelegate = new SearchTeacherDelegate(context, 2);
        delegateManager.addDelegate(videoDelegate);
        talkDelegate = new SearchShortVideoDelegate(context, 3);
        delegateManager.addDelegate(talkDelegate);
        titleDelegate = new SearchLessonDelegate(1, context);
        delegateManager.addDelegate(titleDelegate);
        footerDelegate = new SearchTopicDelegate(4, context);
        delegateManager.addDelegate(footerDelegate);
        actionDelegate = new SearchMoreDelegate(5);
        delegateManager.addDelegate(actionDelegate);

    }

    public void setItems(List<BaseData> items) {
        // The caller's list is copied into the adapter's own list, so later changes to it are not
        // seen; a null argument throws from addAll.
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void appendItems(List<BaseData> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return delegateManager.getItemViewType(items, position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int vt = getItemViewType(position);

        if (convertView == null) {
            // A view is created only when none is recycled. ListView hands back views of the type
            // reported by getItemViewType, so binding can assume the matching layout.
            convertView = delegateManager.createView(context, parent, vt);
        }
        delegateManager.bindView(convertView, context, items, vt, position);
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // Reports the number of delegates held by the manager, or 0 if the manager or its map is
        // missing; ListView needs every getItemViewType result to be below this count.
        if(delegateManager!=null){
            SparseArrayCompat<ItemDelegate<List<BaseData>>> mDelegates=delegateManager.delegates;
            if(mDelegates!=null){
                return mDelegates.size();
            }
        }
        return 0;
    }

    /**
     * This callback set is handed to five delegates through setItemActionListener.
     */
    public interface ItemActionListener {
        void onPageSelected(int page);

        void onVideoSelected(ShortVideoEntity video);

        void onTalkSelected(ShortVideoTalk video);

        void onVideoClick(long video);

        void onLikeClick(long teacherId);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
        // The keyword goes to four delegates; SearchMoreDelegate and SearchTitleDelegate do not
        // receive it.
        titleDelegate.setKeyword(keyword);
        videoDelegate.setKeyword(keyword);
        talkDelegate.setKeyword(keyword);
        footerDelegate.setKeyword(keyword);
    }

    public void setItemActionListener(ItemActionListener listener) {
        // The listener goes to every stored delegate, which is all of them except the title
        // delegate.
        titleDelegate.setClickListener(listener);
        videoDelegate.setClickListener(listener);
        talkDelegate.setClickListener(listener);
        footerDelegate.setClickListener(listener);
        actionDelegate.setClickListener(listener);
    }

}
