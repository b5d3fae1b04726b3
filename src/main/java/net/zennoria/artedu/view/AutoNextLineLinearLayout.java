/*
 * Lays out children left to right and starts a new row once the running width reaches this view's
 * width. onMeasure measures every child with no size limit, works out each child's box and stores
 * it in childBounds, keyed by the child view. onLayout only places children at those stored boxes,
 * so it relies on onMeasure having run first. The number of rows is kept for getLine.
 */
package net.zennoria.artedu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Hashtable;

public class AutoNextLineLinearLayout extends LinearLayout {
	private Hashtable childBounds = new Hashtable();
	private int lineCount = 0;

	
	private class ChildBounds {
		private int left;
		private int top;
		private int right;
		private int bottom;
	}
	
	
	public AutoNextLineLinearLayout(Context context) {
		super(context);
	}

	public AutoNextLineLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AutoNextLineLinearLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public int getLine(){
		return lineCount;
	}

	/**
	 * Left edge of the child at index, where i is its position within the current row: paddingLeft
	 * plus, for each earlier child in the row, its width plus paddingLeft. With paddingLeft 10 and
	 * widths 50 and 60, the lefts are 10, 70 and 140.
	 */
	private int getChildLeft(int i, int index){
		if(i>0){
			return getChildLeft(i-1, index-1)+getChildAt(index-1).getMeasuredWidth()+getPaddingLeft();
		}
		return getPaddingLeft();
	}
	
	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		// Children added without params get 0x0 params, which onMeasure never reads because it
		// measures each child with measure(0, 0).
		return new LayoutParams(0, 0);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		View child;
		int n = getChildCount();
		for (int i = 0; i < n; ++i) {
			child = getChildAt(i);
			ChildBounds cb = (ChildBounds)childBounds.get(child);
			if(cb!=null){
				child.layout(cb.left, cb.top, cb.right, cb.bottom);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);

		View child;
		int left, top = getPaddingTop(), right, bottom=0;
		int n = getChildCount();
		int widthTotal = 0;
		int lastFeed = 0; //每一行的第一个child的index
		int lines = 1;
		int rowHeight = 0;
		for(int i=0;i<n;++i){
			child = getChildAt(i);
			// A spec of 0 is UNSPECIFIED with size 0, so the child picks its own size and is not
			// limited by this layout's width.
			child.measure(0, 0);
			int childWidth = child.getMeasuredWidth();
			widthTotal += childWidth+getPaddingLeft();
			left = getChildLeft(i - lastFeed, i);
			right = child.getMeasuredWidth() + left;
			// The comparison is >=, so a child that exactly reaches the width still wraps; the
			// wrapping child then starts the new row's widthTotal.
			if(widthTotal>=width){//满一行重新计算
				widthTotal = childWidth+getPaddingLeft();
				// 第一个child就换行时从0开始累加
				int lineTop = (i == 0) ? 0 : top;
				// Row height comes from the tallest child in the previous row.
				top = lineTop + ((i == 0) ? child.getMeasuredHeight() : rowHeight)+getPaddingTop();
				rowHeight = 0;
				left = getPaddingLeft();
				right = left + child.getMeasuredWidth();
				lastFeed = i;
				lines++;
			}
			// Only set inside the loop, so with no children lineCount keeps its earlier value.
			lineCount = lines;
			bottom = child.getMeasuredHeight() + top;
			rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
			ChildBounds cb = new ChildBounds();
			cb.left = left;
			cb.top = top;
			cb.right = right;
			cb.bottom = bottom;
			childBounds.put(child, cb);
		}
		// Height is the bottom of the last row's tallest child plus top padding; with no children
		// it is the top padding alone.
		setMeasuredDimension(width, (n > 0 ? top + rowHeight : 0)+getPaddingTop());
	}
}
