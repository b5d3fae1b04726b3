// Stand-in for yujian viewpagerindicator's TabPageIndicator3, a styled variant of the tab strip.
package com.yujian.viewpagerindicator;

import android.content.Context;
import android.util.AttributeSet;

public class TabPageIndicator3 extends TabPageIndicator {
    public TabPageIndicator3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
