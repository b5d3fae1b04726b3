/*
 * A ListView that acts as its own touch and scroll listener and, on every scroll callback, tells a
 * ScrollListener whether the first visible item is index 0. The report repeats on each callback,
 * not just when the state changes. Setting another touch or scroll listener from outside replaces
 * this one, because a view keeps only one of each.
 */
package net.zennoria.artedu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 滚动时通知监听器列表是否处于顶部的ListView
 */
public class SlopListView extends ListView implements View.OnTouchListener, AbsListView.OnScrollListener {

    private MotionEvent lastTouchEvent;
    private ScrollListener listener;

    public SlopListView(Context context) {
        super(context);
        this.setOnTouchListener(this);
        this.setOnScrollListener(this);
    }

    public SlopListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setOnTouchListener(this);
        this.setOnScrollListener(this);
    }

    public SlopListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setOnTouchListener(this);
        this.setOnScrollListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (lastTouchEvent != null) {
            lastTouchEvent = event;
        } else {
            lastTouchEvent = event;
        }
        return false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Index 0 counts as the top even when that item is only partly scrolled out of view.
        if (firstVisibleItem == 0) {//滑到头
            if (listener != null) {
                listener.onAtTop(true);
            }
        } else {
            if (listener != null) {
                listener.onAtTop(false);
            }
        }

    }

    public interface ScrollListener {
        void onAtTop(Boolean b);//true为滑到头
    }

    /**
     * Until a listener is set, scroll callbacks report nothing.
     */
    public void setListener(ScrollListener listener) {
        this.listener = listener;
    }
}
