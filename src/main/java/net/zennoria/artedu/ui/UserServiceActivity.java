/*
 * Presents the service agreement and privacy policy notice, in which the two bracketed titles
 * inside one sentence are tappable and open the matching page in WebActivity. start skips
 * launching entirely once UserLocalStore reports the agreement as accepted. The submit button
 * records acceptance and closes the screen. The close button ends the process without recording
 * anything, so start shows the notice again the next time it is called.
 */
package net.zennoria.artedu.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import net.zennoria.artedu.R;
import net.zennoria.artedu.util.UserLocalStore;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 用户服务协议与隐私政策
 */
@ContentView(R.layout.activity_user_service)
public class UserServiceActivity extends BaseActivity {
	@ViewInject(R.id.tv_close)
	TextView closeButton;
	@ViewInject(R.id.tv_submit)
	TextView submitButton;

	/**
	 * 已接受协议时不再显示
	 */
	public static void start(Context context, Bundle bs) {
		if (UserLocalStore.getInstance().isProtocolAgreed()) {
			return;
		}

		startActivityIfNetworkAvailable(false, context, bs, UserServiceActivity.class);
	}

	/**
	 * Builds the sentence with a clickable span and a colour span over each title. The offsets are
	 * hard-coded, so they must be changed together with the text.
	 */
	private SpannableString buildAgreementText() {
		String content = "请您阅读完整版《服务协议》与《隐私政策》了解全部条款内容";
		String protocolTitle = "《服务协议》";
		String insiTitle = "《隐私政策》";

		SpannableString spannableString = new SpannableString(content);

		//服务协议
		ClickableSpan protocolSpan = new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setUnderlineText(false);// 去掉默认的下划线
			}

			@Override
			public void onClick(View widget) {
				WebActivity.open(UserServiceActivity.this, "服务协议","https://app.example//static/app/userprotocol.html");
			}
		};
		// The first title starts at character 7 and is 6 characters long, so the span covers
		// indices 7 to 12, with the end index 13 exclusive.
		spannableString.setSpan(protocolSpan, 7, 7 + protocolTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		//改变协议文字颜色
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(activityContext.getResources().getColor(R.color.main_color));
		spannableString.setSpan(colorSpan, 7, 7 + protocolTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		//隐私政策
		ClickableSpan insiSpan = new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds){
				ds.setUnderlineText(false);// 去掉默认的下划线
			}
			@Override
			public void onClick(View widget) {
				WebActivity.open(UserServiceActivity.this, "隐私政策","https://app.example//static/app/useryinsi.html");
			}
		};
		// The first title ends before index 13, one joining character follows, so the second title
		// starts at 14 and covers 14 to 19.
		spannableString.setSpan(insiSpan, 14, 14 + insiTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		//改变隐私政策文字颜色
		ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(activityContext.getResources().getColor(R.color.main_color));
		spannableString.setSpan(colorSpan2, 14, 14 + insiTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		return spannableString;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		TextView contentText = (TextView) findViewById(R.id.tv_content);
		contentText.setText(buildAgreementText());
		// Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpans.
		contentText.setMovementMethod(LinkMovementMethod.getInstance());
		// A transparent highlight keeps a tapped title from flashing a background colour.
		contentText.setHighlightColor(ContextCompat.getColor(this, R.color.transparent));

		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				System.exit(0);
			}
		});
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				//记录已接受协议
				UserLocalStore.getInstance().setProtocolAgreed();
				finish();
			}
		});
	}
}
