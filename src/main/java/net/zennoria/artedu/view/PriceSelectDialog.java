/*
 * Parses a JSON array into PriceBean objects, builds one label per option and shows a
 * single-choice AlertDialog. The checked row is tracked in checkedIndex and passed to onSelected
 * only when the positive button is pressed. Subclasses override onSelected to report something
 * other than the day count.
 */
package net.zennoria.artedu.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.alibaba.fastjson.JSON;

import java.util.List;

import net.zennoria.artedu.model.PriceBean;
import net.zennoria.artedu.model.response.LessonLiveEntity;

/**
 * Lists a lesson's price options (a JSON array of PriceBean) and reports the day count the user
 * confirms.
 */
public class PriceSelectDialog {
    private final Context context;
    private List<PriceBean> prices;
    private int checkedIndex;
    private OnDaySelectListener selectListener;

    public interface OnDaySelectListener {
        void onDaySelected(int dayCount);
    }

    public PriceSelectDialog(Context context) {
        this.context = context;
    }

    public void setSelectListener(OnDaySelectListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * isPacket labels each option as the whole lesson for its days; otherwise per class.
     */
    public void showForLesson(LessonLiveEntity lesson, String priceJson, boolean isPacket) {
        // Replaced on every call, so onSelected always indexes the list from the latest
        // showForLesson.
        prices = JSON.parseArray(priceJson, PriceBean.class);
        String[] labels = new String[prices.size()];
        for (int i = 0; i < labels.length; i++) {
            PriceBean price = prices.get(i);
            // Joins the day count, a suffix chosen by isPacket, two spaces and the price. For
            // example, dayCount 30 and price 99 give 30, the suffix, then ¥99.
            labels[i] = price.dayCount + (isPacket ? "天" : "天/节") + "  ¥" + price.price;
        }
        // Matches the initial check of row 0 given to setSingleChoiceItems, so confirming without
        // touching the list picks the first price.
        checkedIndex = 0;
        new AlertDialog.Builder(context)
                .setTitle(lesson == null ? "选择价格" : lesson.title)
                .setSingleChoiceItems(labels, 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        checkedIndex = which;
                    }
                })
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // An empty array still shows the dialog; this guard keeps a confirm from
                        // indexing an empty list.
                        if (!prices.isEmpty()) {
                            onSelected(checkedIndex);
                        }
                    }
                }).show();
    }

    protected void onSelected(int index) {
        if (selectListener != null) {
            selectListener.onDaySelected(prices.get(index).dayCount);
        }
    }
}
