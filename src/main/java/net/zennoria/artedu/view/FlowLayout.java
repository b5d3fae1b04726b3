/*
 * Lays children out left to right and wraps to a new row when the next child would pass the padded
 * width. onMeasure measures each child at its natural size, groups the children into Line objects
 * kept in lines and sums the row heights. onLayout places children from that list, so it relies on
 * the measure pass before it.
 */
package net.zennoria.artedu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class FlowLayout extends ViewGroup {

	private int horizontalSpacing = 15;
	private int verticalSpacing = 15;

	class Line {
		private ArrayList<View> views;
		private int width;
		private int height;

		public Line() {
			views = new ArrayList<View>();
		}

		/**
		 * A view already on the line is ignored. horizontalSpacing is added only between views:
		 * widths 40 and 60 with spacing 15 give 40, then 115. The height is that of the tallest
		 * view.
		 */
		public void addView(View view) {
			if (views.contains(view)) {
				return;
			}

			views.add(view);
			if (views.size() == 1) {
				width = view.getMeasuredWidth();
			} else {
				width += view.getMeasuredWidth() + horizontalSpacing;
			}
			height = Math.max(height, view.getMeasuredHeight());
		}

		public int getWidth() {
			return width;
		}

		public ArrayList<View> getViews() {
			return views;
		}

		public int getHeight() {
			return height;
		}
	}

	private ArrayList<Line> lines = new ArrayList<Line>();

	public FlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public FlowLayout(Context context) {
		super(context);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// childLeft holds the x position and childTop the y position, seeded from the left and
		// top padding.
		int childLeft = getPaddingLeft();
		int childTop = getPaddingTop();

		for (int i = 0; i < lines.size(); i++) {
			Line line = lines.get(i);

			if (i > 0) {
				// 折中,则在Y方向进行操作
				childTop += lines.get(i - 1).getHeight() + verticalSpacing;
			}

			ArrayList<View> lineViews = line.getViews();

			// 剩余空间均摊
			int l_padding = remainingWidth(line) / lineViews.size();

			for (int j = 0; j < lineViews.size(); j++) {
				View view = lineViews.get(j);
				if (j == 0) {
					// 对每行的第一个元素进行定位
					childLeft = getPaddingLeft();
					view.layout(childLeft, childTop,
							childLeft + view.getMeasuredWidth(), childTop
									+ view.getMeasuredHeight());
				} else {
					View preView = lineViews.get(j - 1);
					// The previous view's getRight() is valid here because that view was laid out
					// one iteration earlier.
					childLeft = preView.getRight() + horizontalSpacing;
					// Later views share the line's top and keep their own measured height.
					view.layout(childLeft, childTop, childLeft
							+ view.getMeasuredWidth(), childTop + view.getMeasuredHeight());
				}
			}
		}

	}

	private int remainingWidth(Line line) {
		return getMeasuredWidth() - getPaddingLeft() - getPaddingRight()
				- line.getWidth();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		lines.clear();
		int containerWidth = MeasureSpec.getSize(widthMeasureSpec);
		// Paddings
		containerWidth = containerWidth - getPaddingLeft() - getPaddingRight();
		int containerHeight;
		Line line = new Line();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// measure(0, 0) passes UNSPECIFIED with size 0, so each child reports its natural
			// size, unbounded by this layout.
			child.measure(0, 0);

			// REALITY:initial line need a element
			if (line.getViews().size() == 0) {
				line.addView(child);
			} else if (line.getWidth() + horizontalSpacing
					+ child.getMeasuredWidth() > containerWidth) {
				// With a 200-wide container and a 115-wide row, an 80-wide child needs 115 + 15 +
				// 80 = 210, so a new row starts. A child wider than the container still gets a
				// row, because the first child of a row is always added.
				lines.add(line);
				line = new Line();
				line.addView(child);
			} else {
				line.addView(child);
			}

			// REALITY:last element need add the line
			if (i == getChildCount() - 1) {
				lines.add(line);
			}
		}

		// Height is the padding plus the row heights plus verticalSpacing between rows; with no
		// children it is the padding alone.
		containerHeight = getPaddingTop() + getPaddingBottom();
		for (int i = 0; i < lines.size(); i++) {
			containerHeight += lines.get(i).getHeight();
		}
		containerHeight += Math.max(0, lines.size() - 1) * verticalSpacing;

		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), containerHeight);
	}

	/**
	 * 设置元素横向间距
	 */
	public void setHorizontalSpacing(int horizontalSpacing) {
		// Only the field changes; the new spacing applies at the next measure and layout.
		this.horizontalSpacing = horizontalSpacing;
	}

	/**
	 * 设置元素纵向即折行时距离
	 */
	public void setVerticalSpacing(int verticalSpacing) {
		this.verticalSpacing = verticalSpacing;
	}
}
