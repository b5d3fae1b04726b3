// Stand-in for the Tencent AuthSDK's prompt text that lights up one character after another, then reports the end.
package com.tencent.authsdk.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

public class SongTextView extends TextView {
    public interface PlayListener {
        void onPlayEnd();
    }

    private int lit;
    private Runnable light, end;

    public SongTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** After delay ms lights one more character every interval ms; duration ms after the start, tells listener. */
    public void play(int delay, final int interval, int duration, final PlayListener listener) {
        stop();
        final String text = getText().toString();
        lit = 0;
        light = new Runnable() {
            @Override
            public void run() {
                if (lit >= text.length()) return;
                lit++;
                SpannableString s = new SpannableString(text);
                s.setSpan(new ForegroundColorSpan(Color.BLUE), 0, lit, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                setText(s);
                postDelayed(this, interval);
            }
        };
        end = new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onPlayEnd();
            }
        };
        postDelayed(light, delay);
        postDelayed(end, delay + duration);
    }

    public void stop() {
        removeCallbacks(light);
        removeCallbacks(end);
    }
}
