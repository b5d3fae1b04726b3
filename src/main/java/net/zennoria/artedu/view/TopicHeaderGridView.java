/*
 * Inflates a header layout holding a title and an expandable grid of topics, fills the grid
 * through a TopicGridAdapter, and opens the topic sort screen when any grid cell is tapped. Every
 * constructor runs initView, so the adapter exists before getData, setData or setClickLester can
 * reach it. Those three methods simply delegate to the adapter.
 */
package net.zennoria.artedu.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.zennoria.artedu.R;
import net.zennoria.artedu.adapter.TopicGridAdapter;
import net.zennoria.artedu.model.response.ShortVideoTalk;
import net.zennoria.artedu.ui.TopicSortActivity;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class TopicHeaderGridView extends LinearLayout {

    @ViewInject(R.id.gridView) ExpandableGridView gridView;
    @ViewInject(R.id.tv_title) TextView titleView;
    private Context context;
    private TopicGridAdapter adapter;

    public TopicHeaderGridView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public TopicHeaderGridView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public TopicHeaderGridView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    public List<ShortVideoTalk> getData() {
        return adapter.getItems();
    }

    public void setClickLester(TopicClickListener listener) {
        adapter.setClickListener(listener);
    }

    /**
     * Hands the list to the adapter's addAll, then calls notifyDataSetChanged so the grid redraws
     * with the new items.
     */
    public void setData(List<ShortVideoTalk> list) {
        adapter.addAll(list);
        adapter.notifyDataSetChanged();
    }
    /**
     * Takes a View visibility constant such as VISIBLE or GONE.
     */
    public void setTitleShow(int visibility){
        titleView.setVisibility(visibility);
    }

    private void initView() {
        inflate(getContext(), R.layout.layout_topic_header, this);
        // Injection must follow inflation, because the annotated fields are looked up among the
        // views just inflated into this layout.
        x.view().inject(this);
        adapter = new TopicGridAdapter(getContext());
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The tapped position and id are ignored, so every cell opens the same screen with
                // a null second argument.
                TopicSortActivity.start(context,null);
            }
        });
    }

    /**
     * Callback passed through to the adapter by setClickLester; this class never calls it itself.
     */
    public interface TopicClickListener {
        /**
         * 选择话题
         */
        void onSelect(String title, Long talkId);
    }


}
