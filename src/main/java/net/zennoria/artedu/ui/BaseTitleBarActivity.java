/*
 * Wraps content set through either setContentView overload in a vertical LinearLayout with a
 * CommonTitleBar on top, and routes title setters to that bar. setContentWithTitleBar builds a
 * fresh bar on each call, so titleBar stays null until content is set.
 */
package net.zennoria.artedu.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import net.zennoria.artedu.view.CommonTitleBar;

public class BaseTitleBarActivity extends BaseActivity {
    public CommonTitleBar titleBar;

    private void setContentWithTitleBar(View view) {
        LinearLayout containView = new LinearLayout(this);
        containView.setOrientation(LinearLayout.VERTICAL);

        titleBar = new CommonTitleBar(this);

        containView.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The title bar takes its natural height and the content fills the rest of the column.
        containView.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        super.setContentView(containView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setContentView(int layoutResID) {
        setContentWithTitleBar(getLayoutInflater().inflate(layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        setContentWithTitleBar(view);
    }

    protected void setTitleText(CharSequence title) {
        // A title set before any content is dropped, because the bar does not exist yet.
        if (titleBar != null)
            titleBar.setTitleContent(title);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Does not call super, so titles go only to the custom bar and the window title is left
        // unchanged.
        setTitleText(title);
    }

    protected void setTitleWithRightButton(CharSequence title, CharSequence rightText, View.OnClickListener listener) {
        if (titleBar != null) {
            titleBar.setTitleContent(title);
            titleBar.setRightText(rightText);
            titleBar.setRightClickListener(listener);
        }
    }

    protected void setTitleWithButtons(CharSequence title, int iconRes2, int iconRes3, View.OnClickListener listener2, View.OnClickListener listener3) {
        if (titleBar != null) {

            // Only the two image buttons and the title are set; the right text and its listener
            // are left as they were.
            titleBar.setRightImage(iconRes2, listener2);
            titleBar.setRightImage3(iconRes3, listener3);
            titleBar.setTitleContent(title);
        }
    }
}
