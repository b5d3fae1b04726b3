// Stand-in for yujian viewpagerindicator's TabPageIndicator2, a styled variant of the tab strip.
package com.yujian.viewpagerindicator;

import android.content.Context;
import android.util.AttributeSet;

public class TabPageIndicator2 extends TabPageIndicator {
    public TabPageIndicator2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
