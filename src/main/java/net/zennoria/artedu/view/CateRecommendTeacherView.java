/*
 * Shows a titled grid of recommended teachers on the category page and passes user actions to one
 * RecommendClickListener. Every constructor ends in the three-argument one, which calls init to
 * inflate the layout, inject the views and attach the grid adapter. setTeachers then hands the
 * teacher records to that adapter. Clicks on the more and refresh views and on grid items are
 * passed on only while a listener is set.
 */
package net.zennoria.artedu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.zennoria.artedu.R;
import net.zennoria.artedu.adapter.RecommendTeacherAdapter2;
import net.zennoria.artedu.model.response.WsUserHome;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * description: 分类页推荐老师
 */

public class CateRecommendTeacherView extends LinearLayout {

    /**
     * Created once in init. setTeachers replaces the adapter's data rather than replacing the
     * adapter.
     */
    private RecommendTeacherAdapter2 adapter;

    @ViewInject(R.id.cate_item_title)
    private TextView titleView;
    @ViewInject(R.id.cate_item_gridview)
    private GridView gridView;

    @ViewInject(R.id.cate_item_refresh)
    private View refreshView;
    @ViewInject(R.id.cate_item_divider)
    private View divider;

    private RecommendClickListener listener;

    public CateRecommendTeacherView(Context context) {
        this(context, null);
    }

    /**
     * xUtils registers this for both ids during x.view().inject in init. A click that arrives
     * while no listener is set is dropped.
     */
    @Event(value = {R.id.cate_item_more, R.id.cate_item_refresh})
    private void onTeacherClick(View v) {
        switch (v.getId()) {
            case R.id.cate_item_more:
                if (listener != null) {
                    listener.onMoreClick();
                }
                break;
            case R.id.cate_item_refresh:
                if (listener != null) {
                    listener.onRefresh();
                }
                break;
        }
    }

    public void setOnRecommendClickListener(RecommendClickListener lis) {
        this.listener = lis;
    }

    /**
     * Sets enabled and clickable together, so when ok is false the refresh view neither looks
     * active nor takes clicks.
     */
    public void setRefreshBtnEnable(boolean ok) {
        refreshView.setEnabled(ok);
        refreshView.setClickable(ok);
    }

    public CateRecommendTeacherView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        // The layout must be inflated into this view before inject, because injection looks up the
        // annotated ids among its children.
        LinearLayout.inflate(getContext(), R.layout.layout_cate_recommend_teacher, this);
        x.view().inject(this);
        setGravity(Gravity.CENTER_HORIZONTAL);

        // The divider is hidden here, and nothing in this class shows it again.
        divider.setVisibility(View.GONE);
        titleView.setText(R.string.cate_item_recommend_teacher);

        adapter = new RecommendTeacherAdapter2(getContext());
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only non-null WsUserHome items reach onTeacherSelected. Any other item the
                // adapter returns is ignored.
                if (parent.getAdapter() != null && parent.getAdapter().getItem(position) != null && parent.getAdapter().getItem(position) instanceof WsUserHome) {
                    WsUserHome home = (WsUserHome) parent.getAdapter().getItem(position);
                    if (listener != null) {
                        listener.onTeacherSelected(home);
                    }
                }
            }
        });

    }

    /**
     * All constructors lead here, so init runs once per instance.
     */
    public CateRecommendTeacherView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setTeachers(List<WsUserHome> teachers) {
        adapter.setHomes(teachers);
    }


    /**
     * Each callback is triggered from a click handler on the view's thread.
     */
    public interface RecommendClickListener {

        public void onMoreClick();

        public void onTeacherSelected(WsUserHome home);

        public void onRefresh();
    }


}
