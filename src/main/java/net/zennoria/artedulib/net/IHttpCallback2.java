/*
 * Callback for raw results without BaseResult checks: onNetResult always runs first, then
 * onNetSuccess for non-null data or onNetFail on error.
 */
package net.zennoria.artedulib.net;

import android.content.Context;

import org.xutils.common.Callback;

public abstract class IHttpCallback2<ResultType> implements Callback.CommonCallback<ResultType> {
	private Context mContext;
	
	@Override
	public void onCancelled(Callback.CancelledException cex) {

	}

	@SuppressWarnings("unchecked")
	@Override
	public void onError(Throwable ex, boolean isOnCallback) {
		onNetResult();
        // Passes the message String as ResultType; when ResultType is not String, onNetFail gets
        // null instead.
        try {
            onNetFail(-1, (ResultType) ex.getMessage());
        } catch (ClassCastException e) {
            onNetFail(-1, null);
        }
	}

	@Override
	public void onFinished() {
	}

	@Override
	public void onSuccess(ResultType data) {
		onNetResult();
		// Null data ends after onNetResult, with neither onNetSuccess nor onNetFail called.
		if (data != null) {
			onNetSuccess(data);
		}
	}

	public abstract void onNetResult();

	public abstract void onNetSuccess(ResultType data);

	public abstract void onNetFail(int errno, ResultType error);
	
	public void setContext(Context context) {
		mContext = context;
	}
}
