/*
 * Builds AlertDialogs for confirmations, class and payment choices, tip and red-packet amounts,
 * and agent settings. Two-button dialogs go through show and bind, which put the first text on the
 * negative button and the second on the positive one and take over their clicks. Amount and
 * settings dialogs read their EditText fields through parse and report through TipCallback or
 * AgentCallback.
 */
package net.zennoria.artedu.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * The app's alert dialogs. Two-button dialogs show the first button on the left; every button
 * closes its dialog before calling its listener, and a null listener only closes it.
 */
public class DialogHelper {
    /**
     * Preset amounts in yuan. A list index maps straight into this array, and the index one past
     * its end is the other-amount row.
     */
    private static final String[] TIP_AMOUNTS = {"1", "2", "5", "10", "20", "50"};

    public interface TipCallback {
        void onAmountSelected(Float amount);

        void onAmountAndMessageSelected(Float amount, String message);

        /** The "other amount" choice. */
        void onConfirm();
    }

    /**
     * The rate is a Float percent and the two counts are whole numbers; each is 0 when its field
     * is empty.
     */
    public interface AgentCallback {
        void onAgentSet(Float royaltyRate, Integer atLeastOrderCount, Integer maxAgentCount);
    }

    public static AlertDialog showCustomButtonsDialog(Context context, String msg, View.OnClickListener listener1,
                                                      View.OnClickListener listener2, String text1, String text2) {
        return show(new AlertDialog.Builder(context).setMessage(msg), text1, listener1, text2, listener2);
    }

    public static AlertDialog showConfirmDialog(Context context, String msg, View.OnClickListener confirmListener,
                                                View.OnClickListener cancelListener) {
        // Cancel is passed first, so it takes the left, negative button while confirm takes the
        // positive one.
        return showCustomButtonsDialog(context, msg, cancelListener, confirmListener, "取消", "确定");
    }

    public static AlertDialog showIconTitleDialog(Context context, String msg, View.OnClickListener confirmListener,
                                                  View.OnClickListener cancelListener, int iconRes) {
        // The message becomes the title next to the icon, so this dialog has no body text.
        return show(new AlertDialog.Builder(context).setIcon(iconRes).setTitle(msg), "取消", cancelListener, "确定", confirmListener);
    }

    /** Joining the class on a computer or TV (by QR code) or on this phone. */
    public static AlertDialog showLeftRightDialog(Context context, View.OnClickListener computerListener,
                                                  View.OnClickListener phoneListener) {
        // In both choice dialogs, the first listener takes the left button and the second takes
        // the right.
        return show(new AlertDialog.Builder(context).setMessage("请选择上课方式"), "电脑/电视上课", computerListener, "手机上课", phoneListener);
    }

    /** Watching the class now or paying for it first. */
    public static AlertDialog showTwoButtonDialog(Context context, View.OnClickListener watchListener,
                                                  View.OnClickListener payListener) {
        return show(new AlertDialog.Builder(context).setMessage("本节课需要付费"), "进入课堂", watchListener, "去支付", payListener);
    }

    public static void showTipAmountDialog(Context context, final TipCallback callback) {
        showAmounts(context, "打赏", callback, false);
    }

    public static void showRedPacketAmountDialog(Context context, final TipCallback callback, String name) {
        showAmounts(context, "给" + name + "发红包", callback, true);
    }

    public static void showTipInputDialog(Context context, final TipCallback callback) {
        final EditText amountEdit = amountEdit(context, "打赏金额（元）");
        // This uses a DialogInterface listener, so the dialog closes on either button; an empty or
        // invalid amount is reported as 0.
        new AlertDialog.Builder(context).setTitle("其他金额").setView(amountEdit)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onAmountSelected(parse(amountEdit));
                    }
                }).setNegativeButton("取消", null).show();
    }

    public static void showCustomRedPacketDialog(Context context, final TipCallback callback, String name) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText amountEdit = amountEdit(context, "红包金额（元）");
        final EditText msgEdit = new EditText(context);
        msgEdit.setHint("留言");
        layout.addView(amountEdit);
        layout.addView(msgEdit);
        new AlertDialog.Builder(context).setTitle("给" + name + "发红包").setView(layout)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The message may be empty; only the amount goes through parse.
                        callback.onAmountAndMessageSelected(parse(amountEdit), msgEdit.getText().toString());
                    }
                }).setNegativeButton("取消", null).show();
    }

    public static void showAgentSettingDialog(Context context, final AgentCallback callback) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText rateEdit = amountEdit(context, "佣金比例（%）");
        final EditText orderEdit = amountEdit(context, "须累计代销节次");
        final EditText agentEdit = amountEdit(context, "最多分销人数");
        // Setting the input type replaces the decimal flag from amountEdit, so these two fields
        // take whole numbers while the rate keeps decimals.
        orderEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        agentEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        layout.addView(rateEdit);
        layout.addView(orderEdit);
        layout.addView(agentEdit);
        new AlertDialog.Builder(context).setTitle("设置分销").setView(layout)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // intValue drops any fraction, and an empty field gives 0 for each value.
                        callback.onAgentSet(parse(rateEdit), parse(orderEdit).intValue(), parse(agentEdit).intValue());
                    }
                }).setNegativeButton("取消", null).show();
    }

    /**
     * Preset amounts plus "other amount", which calls onConfirm. A red packet reports its amount
     * with an empty message.
     */
    private static void showAmounts(Context context, String title, final TipCallback callback, final boolean redPacket) {
        // Example: six presets give seven rows, 1元 through 50元, then 其他金额 at index 6.
        final String[] items = new String[TIP_AMOUNTS.length + 1];
        for (int i = 0; i < TIP_AMOUNTS.length; i++) items[i] = TIP_AMOUNTS[i] + "元";
        items[TIP_AMOUNTS.length] = "其他金额";
        new AlertDialog.Builder(context).setTitle(title).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The other-amount row reports no amount, only onConfirm.
                if (which == TIP_AMOUNTS.length) {
                    callback.onConfirm();
                    return;
                }
                // Example: which 3 gives 10f, which a red packet reports with an empty message.
                Float amount = Float.valueOf(TIP_AMOUNTS[which]);
                if (redPacket) callback.onAmountAndMessageSelected(amount, "");
                else callback.onAmountSelected(amount);
            }
        }).setNegativeButton("取消", null).show();
    }

    private static EditText amountEdit(Context context, String hint) {
        EditText edit = new EditText(context);
        edit.setHint(hint);
        // The two flags together allow a decimal point, which amounts and the commission rate
        // need.
        edit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        return edit;
    }

    /** 0 when the text is not a number. */
    private static Float parse(EditText edit) {
        try {
            // Empty text also throws NumberFormatException and so gives 0.
            return Float.valueOf(edit.getText().toString());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    private static AlertDialog show(AlertDialog.Builder builder, String text1, final View.OnClickListener listener1,
                                    String text2, final View.OnClickListener listener2) {
        // The buttons get null listeners here and their real handlers only after show, because
        // getButton returns the buttons only once the dialog is shown.
        final AlertDialog dialog = builder.setNegativeButton(text1, null).setPositiveButton(text2, null).create();
        dialog.show();
        // Binding to the button views replaces the builder's default click, which would close the
        // dialog by itself; bind makes that close explicit.
        bind(dialog, DialogInterface.BUTTON_NEGATIVE, listener1);
        bind(dialog, DialogInterface.BUTTON_POSITIVE, listener2);
        return dialog;
    }

    private static void bind(final AlertDialog dialog, int which, final View.OnClickListener listener) {
        dialog.getButton(which).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means a listener that opens another dialog does so after this
                // one is gone.
                dialog.dismiss();
                if (listener != null) listener.onClick(v);
            }
        });
    }
}
