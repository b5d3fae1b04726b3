/*
 * Builds one TextView row per item in a vertical LinearLayout, with offset blank rows at each end,
 * and sizes itself to show 2 * offset + 1 rows. Scroll position y maps to item index y /
 * itemHeight, because the top blank rows put item 0 in the middle slot at scroll 0. After a touch
 * ends, settleCheck polls until scrolling stops, snaps to a row and notifies the listener.
 * setSeletion moves the wheel in code without notifying.
 */
package net.zennoria.artedu.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical scroll picker: offset blank rows above and below the items, the middle row is the
 * selection. When a scroll settles it snaps to a row and reports it to the listener.
 */
public class WheelView extends ScrollView {
    private LinearLayout itemLayout;
    private List<String> items = new ArrayList<>();
    /**
     * Blank rows at each end; setOffset must come before setItems, which is where the rows are
     * built.
     */
    private int offset = 1;
    private int selectedIndex;
    /**
     * Measured once, from the first row ever built, and reused by later setItems calls and by the
     * snap arithmetic.
     */
    private int itemHeight;
    private int lastScrollY;
    private OnWheelViewListener onWheelViewListener;

    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, String item);
    }

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setVerticalScrollBarEnabled(false);
        itemLayout = new LinearLayout(context);
        itemLayout.setOrientation(LinearLayout.VERTICAL);
        addView(itemLayout);
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setItems(List<String> list) {
        items = new ArrayList<>(list);
        itemLayout.removeAllViews();
        // Runs from -offset to size + offset - 1, so offset 1 with three items makes five rows:
        // blank, the three items, blank.
        for (int i = -offset; i < items.size() + offset; i++) {
            TextView tv = new TextView(getContext());
            tv.setText(i < 0 || i >= items.size() ? "" : items.get(i));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tv.setGravity(Gravity.CENTER);
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
            tv.setPadding(padding, padding, padding, padding);
            tv.setSingleLine(true);
            itemLayout.addView(tv);
            if (itemHeight == 0) {
                tv.measure(0, 0);
                itemHeight = tv.getMeasuredHeight();
            }
        }
        if (getLayoutParams() != null) {
            // Height fits exactly 2 * offset + 1 rows, e.g. 3 rows of 50 px give 150 px; this is
            // skipped while no layout params exist.
            getLayoutParams().height = itemHeight * (offset * 2 + 1);
            setLayoutParams(getLayoutParams());
        }
        selectedIndex = 0;
        scrollTo(0, 0);
        refreshColors();
    }

    /**
     * The scroll is posted so that it runs after layout.
     */
    public void setSeletion(final int position) {
        selectedIndex = position;
        post(new Runnable() {
            @Override
            public void run() {
                smoothScrollTo(0, position * itemHeight);
            }
        });
        refreshColors();
    }

    public int getSeletedIndex() {
        return selectedIndex;
    }

    public String getSeletedItem() {
        return items.get(selectedIndex);
    }

    public void setOnWheelViewListener(OnWheelViewListener onWheelViewListener) {
        this.onWheelViewListener = onWheelViewListener;
    }

    private void refreshColors() {
        for (int i = 0; i < itemLayout.getChildCount(); i++) {
            ((TextView) itemLayout.getChildAt(i)).setTextColor(i == selectedIndex + offset ? Color.parseColor("#333333") : Color.parseColor("#BBBBBB"));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            // Makes the first check record the position and poll again 50 ms later instead of
            // settling straight away.
            lastScrollY = -1;
            post(settleCheck);
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Runs until the scroll has stopped, then snaps to the nearest row and reports it.
     */
    private final Runnable settleCheck = new Runnable() {
        @Override
        public void run() {
            if (getScrollY() != lastScrollY) {
                lastScrollY = getScrollY();
                postDelayed(this, 50);
                return;
            }
            if (itemHeight == 0 || items.isEmpty()) {
                return;
            }
            // Rounds to the nearest row and caps at the last item, e.g. scroll 130 with 50 px rows
            // gives 2.6, which rounds to row 3.
            int index = Math.min(Math.round((float) getScrollY() / itemHeight), items.size() - 1);
            smoothScrollTo(0, index * itemHeight);
            selectedIndex = index;
            refreshColors();
            if (onWheelViewListener != null) {
                onWheelViewListener.onSelected(selectedIndex, items.get(selectedIndex));
            }
        }
    };
}
