/*
 * Grid whose measured width is not capped by the width its parent offers.
 */
package net.zennoria.artedu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class ExpandableWidthGridView extends GridView {

	public ExpandableWidthGridView(Context context) {
		super(context);
	}

	public ExpandableWidthGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ExpandableWidthGridView(Context context, AttributeSet attrs,
			int defaultStyle) {
		super(context, attrs, defaultStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec holds beside its two mode bits;
		// only the width gets it, and the height spec passes through unchanged.
		int expandSpec = MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(expandSpec, heightMeasureSpec);
	}

}
