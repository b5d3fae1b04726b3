/*
 * Reuses the PriceSelectDialog list but passes a null lesson, so the default title shows. It
 * overrides onSelected to report the chosen list index instead of the day count.
 */
package net.zennoria.artedu.view;

import android.content.Context;

/**
 * Price choice without a lesson; reports the index of the chosen price.
 */
public class PriceDialog extends PriceSelectDialog {
    private OnPriceSelectedListener onPriceSelectedListener;

    public interface OnPriceSelectedListener {
        void onPriceSelected(int index);
    }

    public PriceDialog(Context context) {
        super(context);
    }

    /**
     * Builds and shows the dialog at once, so the listener must be set before the user confirms.
     */
    public void setPriceData(String priceJson, boolean isPacket) {
        showForLesson(null, priceJson, isPacket);
    }

    public void setOnPriceSelectedListener(OnPriceSelectedListener onPriceSelectedListener) {
        this.onPriceSelectedListener = onPriceSelectedListener;
    }

    @Override
    protected void onSelected(int index) {
        if (onPriceSelectedListener != null) {
            onPriceSelectedListener.onPriceSelected(index);
        }
    }
}
