/*
 * Confirm-button handler for the second refund dialog: calls applyDrawback with the adapter and
 * class held by the wrapped DrawbackClickListener.
 */
package net.zennoria.artedu.adapter;

import android.view.View;

class DrawbackConfirmListener implements View.OnClickListener {
    final DrawbackClickListener clickListener;

    DrawbackConfirmListener(DrawbackClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(View v) {
        clickListener.adapter.applyDrawback(clickListener.entity);
    }
}
