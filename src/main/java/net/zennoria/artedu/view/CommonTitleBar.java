/*
 * Provides a reusable title bar with a centre title, an optional right-hand text action, two
 * optional right-hand icons, and a back control that closes the hosting Activity. The constructor
 * inflates the layout and injects the views; the setters then configure text, icons and listeners.
 */
package net.zennoria.artedu.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.zennoria.artedu.R;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class CommonTitleBar extends LinearLayout {

    @ViewInject(R.id.title_bar_text)
    private TextView titleText;
    @ViewInject(R.id.title_bar_right)
    private TextView rightText;

    @ViewInject(R.id.iv_right)
    ImageView rightImage;
    @ViewInject(R.id.iv_right3)
    ImageView rightImage3;

    public CommonTitleBar(Context context) {
        this(context, null);
    }

    /**
     * Finishes the host only when the view's context is itself an Activity. With any other
     * context, the back tap does nothing.
     */
    @Event(value = {R.id.title_bar_back})
    private void onTitleBarItemClick(View btn) {
        if (btn.getId() == R.id.title_bar_back) {
            if (getContext() instanceof Activity) {
                Activity act = (Activity) getContext();
                act.finish();
            }
        }
    }

    /**
     * Does nothing if the view was not injected. Otherwise it sets the icon and listener and makes
     * the icon visible.
     */
    public void setRightImage3(int resId, OnClickListener listener) {
        if (null != rightImage3) {
            rightImage3.setImageResource(resId);
            rightImage3.setOnClickListener(listener);
            rightImage3.setVisibility(VISIBLE);
        }
    }

    /**
     * Works the same way as setRightImage3, but for the iv_right icon.
     */
    public void setRightImage(int resId, OnClickListener listener) {
        if (null != rightImage) {
            rightImage.setImageResource(resId);
            rightImage.setOnClickListener(listener);
            rightImage.setVisibility(VISIBLE);
        }
    }

    public String getRightText() {
        return rightText.getText().toString();
    }

    /**
     * A null listener is ignored entirely. A non-null one is attached and also makes the right
     * text visible.
     */
    public void setRightClickListener(OnClickListener listener) {
        if (listener != null) {
            rightText.setOnClickListener(listener);
            rightText.setVisibility(VISIBLE);
        }
    }

    /**
     * Empty or null text makes the right text INVISIBLE, so it keeps its space in the layout
     * instead of collapsing the way GONE would.
     */
    public void setRightText(CharSequence text) {
        rightText.setText(text);

        if (TextUtils.isEmpty(text)) {
            rightText.setVisibility(INVISIBLE);
        } else {
            rightText.setVisibility(VISIBLE);
        }
    }

    /**
     * Setting any title, even an empty one, makes the title visible.
     */
    public void setTitleContent(CharSequence text) {
        titleText.setText(text);
        titleText.setVisibility(VISIBLE);
    }

    public CommonTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation must come before inject so the annotated ids resolve to children of this bar.
        LinearLayout.inflate(getContext(), R.layout.layout_title_bar, this);
        x.view().inject(this);
    }
}
