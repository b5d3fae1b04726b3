/*
 * Measures the content and positions a wrap-content popup relative to a row view.
 */
package net.zennoria.artedu.util;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Menu popup for a list row: below the row for the first row (arrow on top), above it otherwise.
 */
public class PopupWindowBuilder {
    private final int position;
    private final View contentView;
    private final View parent;

    public PopupWindowBuilder(int position, View contentView, View parent) {
        this.position = position;
        this.contentView = contentView;
        this.parent = parent;
    }

    public PopupWindow build() {
        PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.setOutsideTouchable(true);
        // Measuring before showing gives the content size that is used to center and lift the
        // popup.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // Centers the popup on the row: a row 1080 wide and content 400 wide give x = 340.
        int x = (parent.getWidth() - contentView.getMeasuredWidth()) / 2;
        if (position == 0) {
            popupWindow.showAsDropDown(parent, x, 0);
        } else {
            // The dropdown position is the row's bottom. Subtracting the row height and the
            // content height puts the popup's bottom at the row's top.
            popupWindow.showAsDropDown(parent, x, -parent.getHeight() - contentView.getMeasuredHeight());
        }
        return popupWindow;
    }
}
