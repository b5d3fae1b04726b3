/*
 * A horizontal image banner for adverts, full width and 24/64 of the screen width high. setData
 * installs a new adapter, builds one indicator dot per advert and starts a 3-second auto-advance
 * loop driven by Handler message 1. Positions run up to Integer.MAX_VALUE and map back by position
 * % size. Page changes move the selected dot, and touches pause and resume the loop. A tap parses
 * the advert's JSON content and opens a browser page, an in-app web view, a short video, a live
 * lesson or a teacher's home page, chosen by advert type.
 */
package net.zennoria.artedu.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import net.zennoria.artedu.ArtEduApplication;
import net.zennoria.artedu.R;
import net.zennoria.artedu.model.response.AdvertContent;
import net.zennoria.artedu.model.response.AdvertData;
import net.zennoria.artedu.ui.TeacherHomeActivity2;
import net.zennoria.artedu.ui.WebActivity;
import net.zennoria.artedu.ui.live.LessonHomeDetailActivity;
import net.zennoria.artedu.ui.shortvideo.ShortVideoDetailActivity2;
import net.zennoria.artedu.util.DensityUtils;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class CateAdvertView extends FrameLayout {
	@ViewInject(R.id.cate_advert_viewpager)
	private ViewPager viewPager;

	@ViewInject(R.id.cate_advert_indicator)
	private LinearLayout indicatorLayout;

	private int pageCount;
	/**
	 * Index of the currently selected dot; updateIndicator clears it before selecting the next
	 * one.
	 */
	private int currentIndex;

	/**
	 * Kept so that taps can start activities.
	 */
	private Activity activity;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				int index = viewPager.getCurrentItem();
				viewPager.setCurrentItem(index + 1);
				scheduleAutoScroll();
			}
		}
	};

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		scheduleAutoScroll();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		handler.removeCallbacksAndMessages(null);
	}

	/**
	 * Only an Activity constructor exists, so the view is built in code; the layout inflater needs
	 * a (Context, AttributeSet) constructor.
	 */
	public CateAdvertView(Activity context) {
		super(context);
		initView(context);
		activity = context;
	}

	private void setupPager(final List<AdvertData> items) {
		// Unlike the vertical banner, every call installs a fresh adapter; the listeners are set
		// only when there are two or more items.
		viewPager.setAdapter(new BannerPagerAdapter(items));
		if (items.size() > 1) {
			viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				public void onPageSelected(int position) {
					int realIndex = position % items.size();
					updateIndicator(realIndex);
				}

				public void onPageScrolled(int arg0, float arg1, int arg2) {
				}

				public void onPageScrollStateChanged(int arg0) {
				}
			});
			viewPager.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_MOVE) {
						handler.removeMessages(1);
					} else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
						scheduleAutoScroll();
					}
					return false;
				}
			});
		}
	}

	private class BannerPagerAdapter extends PagerAdapter {
		private List<AdvertData> items;

		public BannerPagerAdapter(List<AdvertData> items) {
			this.items = items;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The cast holds because every page is a SimpleDraweeView, which extends ImageView.
			container.removeView((ImageView)object);
		}

		@Override
		public int getCount() {
			return (items == null || items.size() == 0) ? 0 : (items.size() == 1) ? 1 : Integer.MAX_VALUE;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			int realIndex = position % items.size();
			AdvertData advert = items.get(realIndex);
			SimpleDraweeView iv = new SimpleDraweeView(getContext());
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			iv.setImageURI(advert.picUrl);
			container.addView(iv);
			// The tag holds the real index for the click handler: with 3 adverts, page position 5
			// is tagged 2.
			iv.setTag(realIndex);
			iv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					int advertIndex = (Integer)v.getTag();
					AdvertData advert = items.get(advertIndex);
					String advertContent = advert.content;
					// An advert with empty content, or content that parses to null, ignores the
					// tap.
					if (advertContent == null || advertContent.length() == 0) {
						return;
					}
					AdvertContent content = JSON.parseObject(advert.content, AdvertContent.class);
					if (content == null) {
						return;
					}
					// Type 1 hands the URL to whatever app handles ACTION_VIEW, types 2 to 5 open
					// screens in this app, and any other type does nothing.
					if (advert.type == 1) {
						// web
						Intent webIntent = new Intent();
						webIntent.setData(Uri.parse(content.url));
						webIntent.setAction(Intent.ACTION_VIEW);
						activity.startActivity(webIntent);
					} else if (advert.type == 2) {
						//纯网页,跳转webview
						WebActivity.open(activity, advert.title, content.url);
					} else if (advert.type == 3) {
						//短视频
						ShortVideoDetailActivity2.startById(activity, content.svId.longValue(), false, null);
					} else if (advert.type == 4) {
						//直播
						LessonHomeDetailActivity.launch(activity, content.lessonId.longValue());
					} else if (advert.type == 5) {
						//老师主页
						Bundle paramsExtra = new Bundle();
						// The content's userId is passed as the teacher id under KEY_TEACHER_ID.
						paramsExtra.putLong("KEY_TEACHER_ID", content.userId);
						TeacherHomeActivity2.start(activity, paramsExtra);
					}
				}
			});
			return iv;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
	}

	private void initView(Context context) {
		FrameLayout.inflate(context, R.layout.layout_cate_recommend_advert, this);
		x.view().inject(this);
		// Height uses integer math: a screen width of 1080 gives 1080 * 24 / 64 = 405 pixels.
		setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, ArtEduApplication.screenWidth * 24 / 64));
	}

	private void setupIndicators(int count) {
		// Old dots are removed first so repeated setData calls do not pile them up. A single
		// advert hides the dot row, and the first dot starts selected.
		indicatorLayout.removeAllViews();
		if (count > 1) {
			indicatorLayout.setVisibility(VISIBLE);
			for (int i = 0; i < count; ++i) {
				ImageView iv = new ImageView(getContext());
				iv.setImageResource(R.drawable.selector_viewpager_dot);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				// Spaces the dots 5dp apart, converted to pixels for this screen.
				params.rightMargin = DensityUtils.dpToPx(getContext(), 5);
				indicatorLayout.addView(iv, params);
				if (i == 0) {
					iv.setSelected(true);
				}
			}
		} else {
			indicatorLayout.setVisibility(GONE);
		}
	}

	public void setData(List<AdvertData> data) {
		if (data == null)
			return;
		pageCount = data.size();
		setupPager(data);
		setupIndicators(pageCount);
		scheduleAutoScroll();

	}

	private void updateIndicator(int index) {
		// The bounds checks stop a stale index from an earlier, longer list from failing. An index
		// past the last dot changes nothing, and currentIndex keeps its old value.
		if (currentIndex >= 0 && currentIndex < indicatorLayout.getChildCount()) {
			indicatorLayout.getChildAt(currentIndex).setSelected(false);
		}
		if (index < indicatorLayout.getChildCount()) {
			indicatorLayout.getChildAt(index).setSelected(true);
			currentIndex = index;
		}
	}

	private void scheduleAutoScroll() {
		if (pageCount > 1) {
			handler.removeMessages(1);
			Message message = handler.obtainMessage(1);
			// Repeats every 3 seconds, faster than the vertical banner's 5 seconds.
			handler.sendMessageDelayed(message, 3000);
		}
	}
}
