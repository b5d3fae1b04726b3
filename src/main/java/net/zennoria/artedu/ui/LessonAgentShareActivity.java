/*
 * Shows a lesson's agent share page: a poster and protocol text loaded from the server for the
 * lesson id passed in the intent, plus two actions that open the share screen. onCreate reads the
 * id and title and starts the request, and onResume sizes the poster to the screen width. The
 * response is kept in shareData, which both share actions read, so they rely on the request having
 * succeeded.
 */
package net.zennoria.artedu.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;

import net.zennoria.artedu.R;
import net.zennoria.artedu.util.ToastUtils;
import net.zennoria.artedu.model.response.BaseDataResult;
import net.zennoria.artedu.model.response.ShareData;
import net.zennoria.artedulib.net.HttpUtils;
import net.zennoria.artedulib.net.IHttpCallback;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_agent_share)
public class LessonAgentShareActivity extends BaseTitleBarActivity {

	@ViewInject(R.id.iv_poster)
	ImageView posterImage;
	@ViewInject(R.id.tv_agent_protocol)
	TextView protocolText;
	@ViewInject(R.id.progress)
	ProgressBar progressBar;
	@ViewInject(R.id.tv_no_data)
	TextView noDataText;
	@ViewInject(R.id.ll_content)
	LinearLayout contentLayout;
	private Long lessonId;
	/**
	 * Stays null until onNetSuccess sets it; both share actions dereference it.
	 */
	private ShareData shareData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		lessonId = intentExtras.getLong("lessonId");
		setTitle(intentExtras.getString("lessonTitle"));
		loadShareData(lessonId);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 获取Windowmanager用来计算屏幕宽高
		adjustPosterSize();
	}

	private void adjustPosterSize() {
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		ViewGroup.LayoutParams posLayoutParams = posterImage.getLayoutParams();
		int winWidth = wm.getDefaultDisplay().getWidth();
		// Keeps a 720:990 width-to-height ratio. Multiplying before dividing keeps integer
		// precision; for example, a width of 1080 gives 1080 * 990 / 720 = 1485.
		int winHeight = winWidth * 990 / 720;
		posLayoutParams.width = winWidth;
		posLayoutParams.height = winHeight;
		posterImage.setLayoutParams(posLayoutParams);
	}

	private void loadShareData(Long lessonId) {
		// Starts in the loading state with only the progress bar visible; the content appears only
		// on success.
		progressBar.setVisibility(View.VISIBLE);
		contentLayout.setVisibility(View.GONE);
		noDataText.setVisibility(View.GONE);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("lessonId", lessonId);
		HttpUtils.doGet("/lesson/order/apply/lesson/agent", params,
				new IHttpCallback<BaseDataResult<ShareData>>() {
					@Override
					public void onNetFail(int code, String message) {
						ToastUtils.show(activityContext, message);
						// On a network failure the message is toasted and the page closes, so no
						// empty page is left behind.
						LessonAgentShareActivity.this.finish();
					}

					@Override
					public void onNetSuccess(BaseDataResult data) {
						contentLayout.setVisibility(View.VISIBLE);
						// The callback is typed with the raw result, so data.data arrives as a
						// fastjson JSONObject and is converted here.
						JSONObject jsonObject = (JSONObject) data.data;
						shareData = JSON.toJavaObject(jsonObject, ShareData.class);
						protocolText.setText(shareData.protocol);
						//加载海报
						DrawableRequestBuilder rb = Glide.with(activityContext).load(shareData.imageUrl);
						rb.placeholder(R.drawable.icon_default);
						rb.centerCrop();
						rb.into(posterImage);
					}

					@Override
					public void onNetResult() {
						// Only the progress bar is hidden here; noDataText stays hidden on every
						// path.
						progressBar.setVisibility(View.GONE);
					}
				});
	}

	@Event(value = {R.id.ll_share_image, R.id.ll_share_url})
	private void onClick(View v) {
		Bundle bundle = new Bundle();
		// Both actions send the same title, content, webotext and weboimage fields. The image
		// action sends imageUrl as the share url with the image flag true. The url action sends
		// shareurl plus shareicon with the flag false.
		switch (v.getId()) {
			case R.id.ll_share_image:
				bundle.putString("key_share_title", shareData.title);
				bundle.putString("key_share_titlefriends", shareData.titlefriends);
				bundle.putString("key_share_content", shareData.content);
				bundle.putString("key_share_url", shareData.imageUrl);
				bundle.putBoolean("key_is_share_image", true);

				bundle.putString("key_share_title_wb", shareData.webotext);
				bundle.putString("key_is_share_image_wb", shareData.weboimage);
				BaseActivity.startActivityIfNetworkAvailable(true,this, bundle, ShareMoreActivity.class);
				break;
			case R.id.ll_share_url:
				bundle.putString("key_share_title", shareData.title);
				bundle.putString("key_share_titlefriends", shareData.titlefriends);
				bundle.putString("key_share_content", shareData.content);
				bundle.putString("key_share_url", shareData.shareurl);
				bundle.putString("key_share_icon", shareData.shareicon);
				bundle.putBoolean("key_is_share_image", false);
				bundle.putString("key_share_title_wb", shareData.webotext);
				bundle.putString("key_is_share_image_wb", shareData.weboimage);
				BaseActivity.startActivityIfNetworkAvailable(true,this, bundle, ShareMoreActivity.class);
				break;
		}
	}
}
