/*
 * Collects up to six digits from a PwdInputMethodView and draws them in a row of six square boxes.
 * setInputMethodView wires both directions: the keypad gets this view as its receiver, and a tap
 * here makes the keypad visible. Digits arrive through onInput and onDelete, and the callback
 * fires when the sixth digit lands.
 */
package net.zennoria.artedu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Six boxes for a six-digit pay password typed on a PwdInputMethodView. A tap shows the keypad;
 * the digits show in plain only when setShowPassWord(true), dots otherwise.
 */
public class PayPwdView extends View implements PwdInputMethodView.InputReceiver {
    private static final int LENGTH = 6;
    /**
     * Digits typed so far; the length stays between 0 and LENGTH because onInput ignores keys once
     * the field is full.
     */
    private final StringBuilder input = new StringBuilder();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean showPassWord;
    private PwdInputMethodView inputMethodView;
    private PasswordInputCallback inputCallBack;

    public interface PasswordInputCallback {
        void onInputFinish(String psw);
    }

    public PayPwdView(Context context) {
        this(context, null);
    }

    public PayPwdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public void setInputMethodView(PwdInputMethodView inputMethodView) {
        this.inputMethodView = inputMethodView;
        inputMethodView.setInputReceiver(this);
    }

    public void setShowPassWord(boolean showPassWord) {
        this.showPassWord = showPassWord;
        invalidate();
    }

    public void setInputCallBack(PasswordInputCallback inputCallBack) {
        this.inputCallBack = inputCallBack;
    }

    public String getInputText() {
        return input.toString();
    }

    @Override
    public void onInput(String digit) {
        // With six digits held, further keys are dropped, so the finish callback cannot fire twice
        // without a delete in between.
        if (input.length() >= LENGTH) {
            return;
        }
        input.append(digit);
        invalidate();
        // Fires only on the step to exactly six, with the full string; deleting a digit and typing
        // it again fires the callback again.
        if (input.length() == LENGTH && inputCallBack != null) {
            inputCallBack.onInputFinish(input.toString());
        }
    }

    @Override
    public void onDelete() {
        if (input.length() > 0) {
            input.deleteCharAt(input.length() - 1);
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            requestFocus();
            if (inputMethodView != null) {
                inputMethodView.setVisibility(VISIBLE);
            }
        }
        // Consumes every touch so that the up event arrives; only ACTION_UP focuses the view and
        // shows the keypad.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Boxes are squares whose side is the smaller of a sixth of the width and the full height,
        // centred both ways. A 600x80 view gives 80 px boxes, a 60 px left margin and a top of 0.
        float box = Math.min(getWidth() / (float) LENGTH, getHeight());
        float left = (getWidth() - box * LENGTH) / 2;
        float top = (getHeight() - box) / 2;
        paint.setColor(Color.GRAY);
        paint.setStyle(Paint.Style.STROKE);
        for (int i = 0; i < LENGTH; i++) {
            canvas.drawRect(left + i * box, top, left + (i + 1) * box, top + box, paint);
        }
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(box / 2);
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < input.length(); i++) {
            float cx = left + (i + 0.5f) * box;
            if (showPassWord) {
                // Shifting the baseline by half of ascent plus descent centres the digit
                // vertically in its box.
                canvas.drawText(input.substring(i, i + 1), cx, top + box / 2 - (paint.descent() + paint.ascent()) / 2, paint);
            } else {
                // Hidden digits are filled dots whose radius is one eighth of the box side.
                canvas.drawCircle(cx, top + box / 2, box / 8, paint);
            }
        }
    }
}
