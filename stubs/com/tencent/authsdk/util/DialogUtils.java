// Stand-in for the Tencent AuthSDK's dialog builder.
package com.tencent.authsdk.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.tencent.authsdk.config.UiConfig;

public class DialogUtils {
    public static Dialog createDialog(Context context, final UiConfig.DialogConfig config) {
        return new AlertDialog.Builder(context).setTitle(config.title).setMessage(config.message).setCancelable(false)
                .setPositiveButton(config.confirmText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        config.onConfirm();
                    }
                })
                .setNegativeButton(config.cancelText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        config.onCancel();
                    }
                }).create();
    }
}
