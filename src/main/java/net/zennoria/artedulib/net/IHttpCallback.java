/*
 * Adapts xUtils' CommonCallback to responses that are BaseResult objects. Every success or error
 * calls onNetResult first, then exactly one of onNetSuccess or onNetFail. A result code of 0
 * counts as success. Codes 2 and 3 also send a broadcast when HttpUtils has set a Context.
 */
package net.zennoria.artedulib.net;

import android.content.Context;
import android.content.Intent;

import net.zennoria.artedulib.net.model.BaseResult;

import org.xutils.common.Callback;

public abstract class IHttpCallback<ResultType> implements Callback.CommonCallback<ResultType> {
	private Context mContext;
	
	@Override
	public void onCancelled(Callback.CancelledException cex) {

	}

	@Override
	public void onError(Throwable ex, boolean isOnCallback) {
		// onNetFail is called once, with the fixed network message.
		onNetResult();
		onNetFail(-1, "网络不给力");
	}

	@Override
	public void onFinished() {
	}

	@Override
	public void onSuccess(ResultType data) {
		onNetResult();
		if (data == null) {
            onNetFail(-1, "return data is null");
		} else {
			// Assumes the parsed ResultType is BaseResult or a subclass; any other type throws
			// ClassCastException here.
			BaseResult result = (BaseResult) data;
			if (result.result == 0) {
				onNetSuccess(data);
			} else {
				if(result.result == 2 && mContext != null){
					//未登录
					Intent intent = new Intent();
					intent.setAction("com.yujian360.action.start.login");
					mContext.sendBroadcast(intent);
				}else if (result.result == 3 && mContext != null){
					//未绑定
					Intent intent = new Intent();
					intent.setAction("com.yujian360.action.start.binding");
					mContext.sendBroadcast(intent);
				}
				
				// The server's code is passed through unchanged: result 5 with a null msg gives
				// onNetFail(5, "访问异常").
				if (result.msg != null) {
					onNetFail(result.result, result.msg);
				} else {
					onNetFail(result.result, "访问异常");
				}
			}
		}
	}

	public abstract void onNetResult();

	public abstract void onNetSuccess(ResultType data);

	public abstract void onNetFail(int errno, String error);
	
	public void setContext(Context context) {
		mContext = context;
	}
}
