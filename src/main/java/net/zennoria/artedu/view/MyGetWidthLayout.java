/*
 * A LinearLayout that lays out exactly like its parent class, since onLayout only delegates to
 * super. setLayoutChangedLister takes a LayoutChangeListener, an interface with no methods, and
 * keeps no reference to it.
 */
package net.zennoria.artedu.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MyGetWidthLayout extends LinearLayout {
    public MyGetWidthLayout(Context context) {
        super(context);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    public MyGetWidthLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGetWidthLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void setLayoutChangedLister (LayoutChangeListener layoutChangedLister) {
    }

    public interface LayoutChangeListener {

    }
}
