/*
 * A ViewPager subclass with only the two standard constructors, so paging and swiping work exactly
 * as in ViewPager.
 */
package net.zennoria.artedu.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class NoScolViewPage extends ViewPager {

    public NoScolViewPage(Context context) {
        super(context);
    }

    public NoScolViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
