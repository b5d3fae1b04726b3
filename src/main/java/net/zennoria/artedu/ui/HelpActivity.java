/*
 * Shows a titled page that loads a URL in a WebView, with both values taken from the extras set by
 * start, plus a suggestion entry that opens SuggestActivity.
 */
package net.zennoria.artedu.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import net.zennoria.artedu.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_help)
public class HelpActivity extends BaseTitleBarActivity {

    @ViewInject(R.id.webview)
    private WebView webView;

    public static void start(Context fromContext, String title, String url) {
        Intent startNewActivity = new Intent(fromContext, HelpActivity.class);

        Bundle data = new Bundle();
        data.putString("KEY_TITLE", title);
        // Stored with putSerializable but read with getString. This works because a String is
        // Serializable and both calls use the same key.
        data.putSerializable("KEY_URL", url);

        startNewActivity.putExtras(data);

        fromContext.startActivity(startNewActivity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String title = intentExtras.getString("KEY_TITLE");
        String url = intentExtras.getString("KEY_URL");

        this.setTitle(title);

        // The ARGB value has alpha 1 out of 255, giving an almost fully transparent background;
        // drawing goes through a software layer.
        webView.setBackgroundColor(0x01000000);
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
        WebSettings settings = webView.getSettings();
        // JavaScript is enabled and the wide viewport is honoured, so the page's viewport meta tag
        // sets the layout width.
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        webView.loadUrl(url);
    }

    /**
     * xUtils binds this private method as the click listener of ll_suggest; it sends no extras and
     * passes false as the helper's first flag.
     */
    @Event(value = { R.id.ll_suggest }, type = View.OnClickListener.class)
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_suggest:
                startActivityIfNetworkAvailable(false, this, null, SuggestActivity.class);
                break;
            default:
                break;
        }
    }
}
