/*
 * Title bar with back, follow and share icons, inflated from layout_title_bar_with_share. Every
 * constructor chains to the three-argument one, which inflates the layout into this view and lets
 * xUtils fill the annotated fields and bind the back click. The setters forward to those child
 * views, so they work only after construction.
 */
package net.zennoria.artedu.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.zennoria.artedu.R;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 专门用于带分享标题含返回按钮的Title<p>
 *
 */
public class FollowShareTitleBar extends LinearLayout {
	@ViewInject(R.id.title_bar_text)
	private TextView titleText;
	@ViewInject(R.id.title_bar_img_follow)
	private ImageView followImage;
	@ViewInject(R.id.title_bar_img_share)
	private ImageView shareImage;

	public FollowShareTitleBar(Context context) {
		this(context, null);
	}

	/**
	 * The R constant is used here, not a raw resource id. The handler acts only on
	 * R.id.title_bar_back.
	 */
	@Event(R.id.title_bar_back)
	private void onTitleBarItemClick(View v){
		// When the context is not an Activity, for example a wrapper around one, the back click
		// does nothing.
		if (v.getId() == R.id.title_bar_back && getContext() instanceof Activity) {
			((Activity)getContext()).finish();
		}
	}

	public void setFollowClickListener(OnClickListener onClickListener) {
		followImage.setOnClickListener(onClickListener);
	}

	public void setFollowResource(int resource) {
		followImage.setImageResource(resource);
	}

	public void setFollowStatus(boolean status) {
		// Uses the selected state, so the follow drawable can show a followed and an unfollowed
		// look through a state selector.
		followImage.setSelected(status);
	}

	public void setFollowVisible(int visibility) {
		followImage.setVisibility(visibility);
	}

	public void setShareClickListener(OnClickListener onClickListener) {
		shareImage.setOnClickListener(onClickListener);
	}

	public void setShareResource(int resource) {
		shareImage.setImageResource(resource);
	}

	public void setTitleContent(CharSequence content){
		titleText.setText(content);
	}

	public FollowShareTitleBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FollowShareTitleBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LinearLayout.inflate(getContext(), R.layout.layout_title_bar_with_share, this);
		x.view().inject(this);
	}

}
