/*
 * Shows a grid of short videos through a ShortVideoAdapter, with a more row that opens a teacher's
 * home page. Each constructor inflates the layout into this view and injects the grid and the more
 * row. bindVideos fills the adapter, points the more row at the given teacher and hides the row
 * when the list is empty.
 */
package net.zennoria.artedu.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

import net.zennoria.artedu.R;
import net.zennoria.artedu.adapter.ShortVideoAdapter;
import net.zennoria.artedu.model.response.ShortVideoEntity;
import net.zennoria.artedu.ui.TeacherHomeActivity2;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class GridViewMoreView extends LinearLayout {
    @ViewInject(R.id.gridView)
    ExpandableGridView gridView;
    @ViewInject(R.id.ly_more)
    LinearLayout moreLayout;



    private ShortVideoAdapter adapter;
    private Context context;

    public GridViewMoreView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE, whatever the parameter
     * name suggests.
     */
    public void setMoreIsShow(int isGone) {
        moreLayout.setVisibility(isGone);
    }

    private void initView() {
        inflate(getContext(), R.layout.layout_grid_view_more, this);
        x.view().inject(this);
        adapter = new ShortVideoAdapter(getContext());
        gridView.setAdapter(adapter);

    }


    public GridViewMoreView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    /**
     * videos must be non-null because its size is read. Each call replaces the click listener, so
     * the more row always opens the teacher from the latest bind.
     */
    public void bindVideos(List<ShortVideoEntity> videos,final long teacherId) {
        adapter.setItems(videos);
        adapter.notifyDataSetChanged();
        moreLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle b = new Bundle();
                b.putLong("KEY_TEACHER_ID", teacherId);
                TeacherHomeActivity2.start(context, b);

            }
        });
        // An empty list hides the more row, but a non-empty list never shows it again, so after an
        // empty bind the row stays hidden until setMoreIsShow(View.VISIBLE) is called.
        if (videos.size() < 1) {
            setMoreIsShow(View.GONE);
        }
    }

    public GridViewMoreView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }
}
