// Stand-in for the Tencent AuthSDK's tip text that shows running dots while loading.
package com.tencent.authsdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class LoadingTextView extends TextView {
    private CharSequence base;
    private int dots;
    private long period;
    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            dots = (dots + 1) % 4;
            StringBuilder s = new StringBuilder(base);
            for (int n = 0; n < dots; n++) s.append('.');
            setText(s);
            postDelayed(this, period);
        }
    };

    public LoadingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startLoading(long delay, long period) {
        removeCallbacks(step);
        if (base == null) base = getText();
        this.period = period;
        dots = 0;
        postDelayed(step, delay);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(step);
        super.onDetachedFromWindow();
    }
}
