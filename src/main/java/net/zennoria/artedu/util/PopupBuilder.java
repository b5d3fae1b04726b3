/*
 * Sizes a full-width PopupWindow from the anchor's position and shows it either over the whole
 * window or as a dropdown.
 */
package net.zennoria.artedu.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Builds and shows a focusable popup. Without an anchor it covers the activity's window; with one
 * it drops down below the anchor and fills the rest of the screen.
 */
public class PopupBuilder {
    private final View contentView;
    private final View anchor;

    public PopupBuilder(View contentView, View anchor) {
        this.contentView = contentView;
        this.anchor = anchor;
    }

    public PopupWindow build() {
        int height = ViewGroup.LayoutParams.MATCH_PARENT;
        if (anchor != null) {
            Rect frame = new Rect();
            anchor.getWindowVisibleDisplayFrame(frame);
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            // The height runs from the anchor's bottom to the bottom of the visible frame. For
            // example, a frame bottom of 1920, an anchor top of 300 and an anchor height of 100
            // give 1520.
            height = frame.bottom - location[1] - anchor.getHeight();
        }
        PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, height, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // With a background set and outside touch enabled, this focusable popup closes when the
        // user taps outside it.
        popupWindow.setOutsideTouchable(true);
        if (anchor != null) {
            popupWindow.showAsDropDown(anchor);
        } else {
            Context context = contentView.getContext();
            // Unwraps ContextWrapper layers to reach the Activity whose decor view hosts the
            // popup; the cast below fails if the chain holds no Activity.
            while (!(context instanceof Activity) && context instanceof ContextWrapper) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        }
        return popupWindow;
    }
}
