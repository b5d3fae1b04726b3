/*
 * Turns the three QQ share callbacks into short toasts on the stored context: cancelled,
 * succeeded, or failed with the SDK's error code appended to the message.
 */
package net.zennoria.artedu.share;

import android.content.Context;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import net.zennoria.artedu.util.ToastUtils;

public class QqShareListener implements IUiListener {
    private final Context context;

    public QqShareListener(Context context) {
        this.context = context;
    }

    @Override
    public void onCancel() {
        ToastUtils.show(context, "分享已取消");
    }

    @Override
    public void onComplete(Object response) {
        ToastUtils.show(context, "分享成功");
    }

    @Override
    public void onError(UiError error) {
        ToastUtils.show(context, "分享失败，错误码：" + error.errorCode);
    }
}
