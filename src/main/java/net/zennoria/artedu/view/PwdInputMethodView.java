/*
 * Builds a four-row keypad in code from KEYS, three keys per row, and forwards taps to the
 * InputReceiver set through setInputReceiver. One-character keys send their digit, the blank key
 * does nothing and the longer label sends a delete.
 */
package net.zennoria.artedu.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Digit keypad for the pay password: rows 1-9, then an empty key, 0 and delete.
 */
public class PwdInputMethodView extends LinearLayout {
    /**
     * Order matters: index i goes to row i / 3 and column i % 3, so the blank key sits bottom left
     * and delete bottom right.
     */
    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "删除"};
    private InputReceiver inputReceiver;

    public interface InputReceiver {
        void onInput(String digit);

        void onDelete();
    }

    public PwdInputMethodView(Context context) {
        this(context, null);
    }

    public PwdInputMethodView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.parseColor("#DDDDDD"));
        // Each row is 50 dp tall, e.g. 150 px at density 3.
        int height = (int) (50 * getResources().getDisplayMetrics().density);
        LinearLayout row = null;
        for (int i = 0; i < KEYS.length; i++) {
            // A new row starts at indices 0, 3, 6 and 9, so row is never null when a key is added.
            if (i % 3 == 0) {
                row = new LinearLayout(context);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, height));
            }
            final String key = KEYS[i];
            TextView keyView = new TextView(context);
            keyView.setText(key);
            keyView.setTextSize(20);
            keyView.setGravity(Gravity.CENTER);
            keyView.setBackgroundColor(key.length() == 0 ? Color.TRANSPARENT : Color.WHITE);
            keyView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps before a receiver is set, and taps on the blank key, are ignored.
                    if (inputReceiver == null || key.length() == 0) {
                        return;
                    }
                    // Key type is told apart by label length alone: one character is a digit,
                    // anything longer means delete.
                    if (key.length() == 1) {
                        inputReceiver.onInput(key);
                    } else {
                        inputReceiver.onDelete();
                    }
                }
            });
            // Zero width with weight 1 gives the three keys equal thirds of the row.
            LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
            params.setMargins(1, 1, 1, 1);
            row.addView(keyView, params);
        }
    }

    public void setInputReceiver(InputReceiver inputReceiver) {
        this.inputReceiver = inputReceiver;
    }
}
