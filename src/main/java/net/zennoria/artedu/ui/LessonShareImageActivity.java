/*
 * Shows a lesson's share poster and sends it to the share target the user picks. onCreate reads
 * the lesson id and title from the launch extras, sizes the poster view, fills the share grid,
 * then asks the server for the poster URL. The URL returned is both displayed and kept in
 * imageUrl. Each grid tap reloads that URL as a bitmap through Glide and hands it to the WeChat or
 * QQ helper, so a share only has a real image once the request has succeeded.
 */
package net.zennoria.artedu.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.zennoria.artedu.ArtEduApplication;
import net.zennoria.artedu.R;
import net.zennoria.artedu.adapter.ShareAdapter;
import net.zennoria.artedu.share.QqShareHelper;
import net.zennoria.artedu.share.WeChatShareHelper;
import net.zennoria.artedu.util.FileStorage;
import net.zennoria.artedu.util.ToastUtils;
import net.zennoria.artedu.model.ShareItemBean;
import net.zennoria.artedu.model.response.ResponseString;
import net.zennoria.artedulib.net.HttpUtils;
import net.zennoria.artedulib.net.IHttpCallback;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_share_image)
public class LessonShareImageActivity extends BaseTitleBarActivity {

	@ViewInject(R.id.iv_poster)
	SimpleDraweeView posterImage;
	@ViewInject(R.id.ll_content)
	LinearLayout contentLayout;
	@ViewInject(R.id.progress)
	ProgressBar progressBar;
	@ViewInject(R.id.tv_no_data)
	TextView noDataView;

	@ViewInject(R.id.gv_panel)
	GridView panelGrid;
	private ShareAdapter adapter;

	private Long lessonId;
	private Tencent tencent;
	/**
	 * Poster URL from the last successful server reply; it stays null until then and is the only
	 * link between loading and sharing.
	 */
	private String imageUrl;

	private void initViews() {
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		ViewGroup.LayoutParams params = posterImage.getLayoutParams();
		int width = wm.getDefaultDisplay().getWidth();
		// Keeps the poster at a 720:990 aspect ratio across the full display width, e.g. a
		// 1080-pixel-wide screen gives 1080 * 990 / 720 = 1485 pixels tall; multiplying before
		// dividing keeps integer precision.
		int height = width * 990 / 720;
		params.width = width;
		params.height = height;
		posterImage.setLayoutParams(params);

		adapter = new ShareAdapter(this);
		adapter.setItems(getShareItems());
		panelGrid.setAdapter(adapter);
		// The tapped item is looked up through the adapter by position and passed to share, which
		// branches on the item's id rather than on its position.
		panelGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ShareItemBean item = (ShareItemBean) adapter.getItem(position);
				share(item);
			}
		});
	}

	/**
	 * The first constructor argument is the id that share switches on: 0 to 3 have branches, while
	 * 9 falls into the default branch, so that item does nothing when tapped.
	 */
	ShareItemBean[] shareItems = new ShareItemBean[] {
			new ShareItemBean(0, R.drawable.btn_wxchat_friend,
					R.string.wxchat_friend, R.color.green),
			new ShareItemBean(1, R.drawable.btn_wxchat_friendster,
					R.string.wxchat_friendster, R.color.green),
			new ShareItemBean(2, R.drawable.btn_qq_friend, R.string.qq_friend,
					R.color.green),
			new ShareItemBean(3, R.drawable.btn_qq_qzone, R.string.qq_qzone,
					R.color.green),
			new ShareItemBean(9, R.drawable.share_weibo, R.string.wb_xinlang,
					R.color.green) };

	/**
	 * Copies the array into a fresh ArrayList, so whatever the adapter does with the list leaves
	 * shareItems untouched.
	 */
	public List<ShareItemBean> getShareItems() {
		List<ShareItemBean> result = new ArrayList<ShareItemBean>();
		for (ShareItemBean p : shareItems) {
			result.add(p);
		}
		return result;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Bundle.getLong returns 0 when the key is absent, so a missing extra requests the poster
		// for lesson id 0.
		lessonId = intentExtras.getLong("lessonId");
		setTitle(intentExtras.getString("lessonTitle"));
		initViews();
		loadShareImage(lessonId);
	}

	/**
	 * Only the spinner is visible while the request runs; success reveals the content layout,
	 * failure shows the server message and closes the screen, and onNetResult hides the spinner.
	 */
	private void loadShareImage(Long lessonId) {
		progressBar.setVisibility(View.VISIBLE);
		contentLayout.setVisibility(View.GONE);
		noDataView.setVisibility(View.GONE);
		HashMap<String, Object> params = new HashMap<>();
		params.put("lessonId", lessonId);
		HttpUtils.doGet("/lesson/order/lesson/imageShareUrl",
				params, new IHttpCallback<ResponseString>() {
					@Override
					public void onNetSuccess(ResponseString info) {
						contentLayout.setVisibility(View.VISIBLE);
						String url = info.data;
						imageUrl = info.data;
						posterImage.setImageURI(url);
					}

					@Override
					public void onNetFail(int errorNo, String errorMsg) {
						ToastUtils.show(activityContext, errorMsg);
						finish();
					}

					@Override
					public void onNetResult() {
						progressBar.setVisibility(View.GONE);
					}
				});
	}

	/**
	 * Each branch reloads imageUrl as a bitmap rather than reusing the displayed poster, and
	 * sharing happens later in Glide's callback: ids 0 and 1 go to WeChat with scene 1 or 2, and
	 * ids 2 and 3 go to QQ as a saved local file.
	 */
	private void share(ShareItemBean item) {
		switch (item.id) {
		case 0:
			Glide.with(activityContext).load(imageUrl).asBitmap()
					.into(new SimpleTarget<Bitmap>() {
						@Override
						public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
							Bitmap bitmap = null;
							// 将Bitmap转换成指定大小的Bitmap对象
							if (resource.getByteCount() >= 16 * 1024 * 1024) {
								// Bitmaps reporting at least 16 MiB (16,777,216 bytes) are
								// rescaled to the screen width, keeping their aspect ratio, e.g.
								// 3000 x 4000 on a 1080-wide screen becomes 1080 x 1080 * 4000 /
								// 3000 = 1440; smaller ones pass through unchanged.
								bitmap = Bitmap.createScaledBitmap(resource,
										ArtEduApplication.screenWidth,
										ArtEduApplication.screenWidth
												* resource.getHeight()
												/ resource.getWidth(), true);
							} else
								bitmap = resource;
							// Unlike the other branches, this one leaves the activity open after
							// sharing.
							new WeChatShareHelper(activityContext).shareImage(bitmap, 1);
						}
					});
			break;
		case 1:
			Glide.with(activityContext).load(imageUrl).asBitmap()
					.into(new SimpleTarget<Bitmap>() {
						@Override
						public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
							Bitmap bitmap = null;
							// 将Bitmap转换成指定大小的Bitmap对象
							if (resource.getByteCount() >= 16 * 1024 * 1024) {
								bitmap = Bitmap.createScaledBitmap(resource,
										ArtEduApplication.screenWidth,
										ArtEduApplication.screenWidth
												* resource.getHeight()
												/ resource.getWidth(), true);
							} else
								bitmap = resource;
							new WeChatShareHelper(activityContext).shareImage(bitmap, 2);
							// The screen closes only inside the callback, after the share call, so
							// nothing finishes if the image never loads.
							finish();
						}
					});
			break;
		case 2:
			Glide.with(activityContext).load(imageUrl).asBitmap()
					.into(new SimpleTarget<Bitmap>() {
						@Override
						public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
							Bitmap bitmap = null;
							// 将Bitmap转换成指定大小的Bitmap对象
							if (resource.getByteCount() >= 16 * 1024 * 1024) {
								bitmap = Bitmap.createScaledBitmap(resource,
										ArtEduApplication.screenWidth,
										ArtEduApplication.screenWidth
												* resource.getHeight()
												/ resource.getWidth(), true);
							} else
								bitmap = resource;
							// QQ sharing takes a file path, so the bitmap is first written to a
							// new path from FileStorage.
							String imagePath = FileStorage.getInstance()
									.newImageFilePath();
							FileStorage.getInstance().saveBitmap(bitmap,
									imagePath);
							String appId = activityContext.getResources()
									.getString(R.string.qq_app_id);
							// A Tencent instance is built from the app id string on every QQ share
							// and stored in the tencent field.
							tencent = Tencent.createInstance(appId,
									activityContext.getApplicationContext());
							QqShareHelper helper = new QqShareHelper(
									LessonShareImageActivity.this, tencent);
							helper.shareLocalImage(imagePath);
							finish();
						}
					});
			break;
		case 3:
			Glide.with(activityContext).load(imageUrl).asBitmap()
					.into(new SimpleTarget<Bitmap>() {
						@Override
						public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
							Bitmap bitmap = null;
							// 将Bitmap转换成指定大小的Bitmap对象
							if (resource.getByteCount() >= 16 * 1024 * 1024) {
								bitmap = Bitmap.createScaledBitmap(resource,
										ArtEduApplication.screenWidth,
										ArtEduApplication.screenWidth
												* resource.getHeight()
												/ resource.getWidth(), true);
							} else
								bitmap = resource;
							String imagePath = FileStorage.getInstance()
									.newImageFilePath();
							FileStorage.getInstance().saveBitmap(bitmap,
									imagePath);
							String appId = activityContext.getResources()
									.getString(R.string.qq_app_id);
							tencent = Tencent.createInstance(appId,
									activityContext.getApplicationContext());
							QqShareHelper helper = new QqShareHelper(
									LessonShareImageActivity.this, tencent);
							// Same steps as the QQ friend branch, except the saved image goes to
							// QZone.
							helper.shareLocalImageToQZone(imagePath);
							finish();
						}
					});
			break;
		default:
			break;
		}
	}
}
