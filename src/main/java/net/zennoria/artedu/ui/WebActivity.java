/*
 * Displays a single web page in a WebView with JavaScript and wide-viewport support enabled,
 * taking its title and address from the extras that open puts into the launch intent. If loading
 * fails, the WebView is hidden instead of showing the error page.
 */
package net.zennoria.artedu.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import net.zennoria.artedu.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 网页
 */
@ContentView(R.layout.activity_web)
public class WebActivity extends BaseTitleBarActivity {
	@ViewInject(R.id.webview)
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// These keys must match the ones open writes. The URL is stored with putSerializable, but
		// a String value reads back through getString.
		String title = intentExtras.getString("KEY_TITLE");
		String url = intentExtras.getString("KEY_URL");

		setTitle(title);

		//加载需要显示的网页
		webView.setBackgroundColor(16777216);
		webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setUseWideViewPort(true);

		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				webView.setVisibility(View.GONE);
			}

		});
		// Loading starts only after the client is installed, so errors from this first load reach
		// onReceivedError.
		webView.loadUrl(url);
	}

	public static void open(Context context, String title, String url) {
		Intent intent = new Intent(context, WebActivity.class);

		Bundle bs = new Bundle();
		bs.putString("KEY_TITLE", title);
		bs.putSerializable("KEY_URL", url);

		intent.putExtras(bs);
		context.startActivity(intent);
	}
}
