/*
 * A RatingBar whose three constructors chain to the last one, which substitutes the platform
 * rating bar style attribute whenever the caller passes 0 as the default style attribute.
 */
package net.zennoria.artedu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

/**
 * Star rating (the platform's rating bar style unless the layout gives another).
 */
public class ImageRatingView extends RatingBar {
    public ImageRatingView(Context context) {
        this(context, null);
    }

    public ImageRatingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageRatingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr == 0 ? android.R.attr.ratingBarStyle : defStyleAttr);
    }
}
