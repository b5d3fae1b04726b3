/*
 * Variant of the share title bar, inflated from layout_title_bar_with_share2, with a user name
 * text, a second share icon and a root layout that can be colored. Constructors chain to the
 * three-argument one, which inflates the layout and injects the fields and the back-click handler.
 * The setters forward to the injected views.
 */
package net.zennoria.artedu.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.zennoria.artedu.R;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 专门用于带分享标题含返回按钮的Title<p>
 *
 */
public class FollowShareTitleBar2 extends LinearLayout {
	@ViewInject(R.id.title_bar_text)
	private TextView titleText;
	@ViewInject(R.id.tv_user_name)
	private TextView userNameText;
	@ViewInject(R.id.rl_all_view)
	private RelativeLayout rootLayout;
	@ViewInject(R.id.title_bar_img_follow)
	private ImageView followImage;
	@ViewInject(R.id.title_bar_img_share)
	private ImageView shareImage;
	@ViewInject(R.id.title_bar_img_share2)
	private ImageView shareImage2;

	public FollowShareTitleBar2(Context context) {
		this(context, null);
	}

	/**
	 * This is bound to the title_bar_back id. Only a title_bar_back click finishes the
	 * Activity.
	 */
	@Event(R.id.title_bar_back)
	private void onTitleBarItemClick(View v){
		// Finishes only when the view is hosted directly by an Activity context; otherwise the
		// click does nothing.
		if (v.getId() == R.id.title_bar_back && getContext() instanceof Activity) {
			((Activity)getContext()).finish();
		}
	}

	/**
	 * This int overload is separate from View.setBackground(Drawable). It colors rootLayout, not
	 * this view, and takes a color value, not a resource id.
	 */
	public void setBackground(int color){
		rootLayout.setBackgroundColor(color);
	}

	public void setFollowClickListener(OnClickListener onClickListener) {
		followImage.setOnClickListener(onClickListener);
	}

	public void setFollowResource(int resource) {
		followImage.setImageResource(resource);
	}

	public void setFollowStatus(boolean status) {
		// Here status true hides the follow icon with GONE and false shows it, whereas
		// FollowShareTitleBar uses the selected state.
		if(status){
			followImage.setVisibility(GONE);
		}else{
			followImage.setVisibility(VISIBLE);
		}
	}

	public void setFollowVisible(int visibility) {
		followImage.setVisibility(visibility);
	}

	public void setNameVisble(int visibility) {
		userNameText.setVisibility(visibility);
	}

	public void setShare1Visble(int visibility) {
		shareImage.setVisibility(visibility);
	}

	public void setShare2Visble(int visibility) {
		shareImage2.setVisibility(visibility);
	}

	public void setShareClickListener(OnClickListener onClickListener) {
		shareImage.setOnClickListener(onClickListener);
	}

	public void setShareClickListener2(OnClickListener onClickListener) {
		shareImage2.setOnClickListener(onClickListener);
	}

	/**
	 * Changes only the first share icon, shareImage.
	 */
	public void setShareResource(int resource) {
		shareImage.setImageResource(resource);
	}

	public void setTitleContent(CharSequence content){
		titleText.setText(content);
	}
	public void setTitleName(CharSequence content){
		userNameText.setText(content);
	}

	public FollowShareTitleBar2(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FollowShareTitleBar2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LinearLayout.inflate(getContext(), R.layout.layout_title_bar_with_share2, this);
		x.view().inject(this);
	}

}
