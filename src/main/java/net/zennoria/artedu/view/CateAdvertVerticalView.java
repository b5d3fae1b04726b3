/*
 * A vertical banner that moves forward on its own and shows one promotion rule per page. setData
 * copies the list into the adapter. For two or more items the adapter reports Integer.MAX_VALUE
 * pages and maps each position back with position % size, so the pager can keep moving forward.
 * Handler message 1 moves one page ahead every 5 seconds while more than one page exists. A drag
 * removes the pending message, lifting the finger or a cancel schedules it again, and detaching
 * drops all messages. Each page's text depends on which of four rule types its item is, and a tap
 * passes the item to the HeaderClickListener.
 */
package net.zennoria.artedu.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import me.kaelaela.verticalviewpager.VerticalViewPager;

import net.zennoria.artedu.R;
import net.zennoria.artedu.model.response.LessonAgentRule;
import net.zennoria.artedu.model.response.LessonGroupBuy;
import net.zennoria.artedu.model.response.LessonSalesBargainRule;
import net.zennoria.artedu.model.response.LessonSalesScholarRule;
import net.zennoria.artedu.util.DateUtils;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 广告位竖直滚动
 */
public class CateAdvertVerticalView extends FrameLayout {

	/**
	 * Filled by x.view().inject in initView, so it is null until the constructor has run initView.
	 */
	@ViewInject(R.id.cate_advert_viewpager)
	private VerticalViewPager viewPager;

	/**
	 * Size of the last list given to setData; it alone decides whether the auto-scroll loop runs.
	 */
	private int pageCount;
	private HeaderClickListener headerClickListener;

	public interface HeaderClickListener {
		void onHeaderClick(Object object);
	}

	private VerticalPagerAdapter adapter;
	/**
	 * The no-argument Handler binds to the Looper of the thread that creates the view. Message 1
	 * moves one page ahead and queues the next step, which makes a self-repeating loop.
	 */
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

	public CateAdvertVerticalView(Context context) {
		super(context);
		initView(context);
	}

	public CateAdvertVerticalView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Restarts the loop after the view is attached again, because detaching removed every
		// message.
		scheduleAutoScroll();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		handler.removeCallbacksAndMessages(null);
	}

	public void setOnHeaderClickListener(HeaderClickListener listener) {
		this.headerClickListener = listener;
	}

	private void initView(Context context) {
		FrameLayout.inflate(context, R.layout.layout_cate_recommend_advert_vertical, this);
		x.view().inject(this);
		// AbsListView params make the view full width and as tall as its content when it is added
		// to a list view.
		setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	private void setupPager(final List<Object> items) {
		// Only the first call creates the adapter and sets the listeners; later calls just replace
		// the contents. The page-change and touch listeners therefore exist only if the first list
		// had more than one item.
		if (adapter == null) {
			adapter = new VerticalPagerAdapter(items);
			viewPager.setAdapter(adapter);
			if (items.size() > 1) {
				viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					public void onPageSelected(int position) {
						int realIndex = position % items.size();
					}

					public void onPageScrolled(int arg0, float arg1, int arg2) {
					}

					public void onPageScrollStateChanged(int arg0) {
					}
				});
				viewPager.setOnTouchListener(new OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// Returning false below lets the pager still handle the touch itself; this
						// listener only pauses and resumes the loop.
						if (event.getAction() == MotionEvent.ACTION_MOVE) {
							handler.removeMessages(1);
						} else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
							scheduleAutoScroll();
						}
						return false;
					}
				});
			}
		} else {
			adapter.updateItems(items);
			// Together with getItemPosition returning POSITION_NONE, this makes the pager rebuild
			// every page from the new items.
			adapter.notifyDataSetChanged();
		}
	}

	public void setData(List<Object> data) {
		if (data == null)
			return;
		pageCount = data.size();
		setupPager(data);
		scheduleAutoScroll();
	}

	private void scheduleAutoScroll() {
		// With zero or one page nothing is scheduled. Removing message 1 first keeps at most one
		// step pending, so repeated calls do not speed up the scrolling.
		if (pageCount > 1) {
			handler.removeMessages(1);
			Message message = handler.obtainMessage(1);
			handler.sendMessageDelayed(message, 5000);
		}
	}

	private class VerticalPagerAdapter extends PagerAdapter {
		/**
		 * The adapter keeps its own list, so changes to the caller's list show only after
		 * updateItems.
		 */
		private List<Object> items = new ArrayList<>();

		public VerticalPagerAdapter(List<Object> items) {
			this.items.addAll(items);
		}

		public void updateItems(List<Object> items) {
			this.items.clear();
			this.items.addAll(items);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			// No items gives 0 pages, one item a single fixed page, and two or more an effectively
			// endless count, so instantiateItem is never called with an empty list.
			return (items == null || items.size() == 0) ? 0 : (items.size() == 1) ? 1 : Integer.MAX_VALUE;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// With 3 items, position 7 gives 7 % 3 = 1, the second item.
			int realIndex = position % items.size();
			final Object item = items.get(realIndex);
			View paper = View.inflate(getContext(), R.layout.item_vertical_view_page_cate_advert, null);
			TextView tvButton = (TextView)paper.findViewById(R.id.iv_button);
			paper.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Passes the item captured when this page was built, not the pager's current
					// position.
					headerClickListener.onHeaderClick(item);
				}
			});

			TextView tvType = (TextView) paper.findViewById(R.id.tv_type);
			TextView tvTitle1 = (TextView) paper.findViewById(R.id.tv_title1);
			TextView tvTitle2 = (TextView) paper.findViewById(R.id.tv_title2);
			TextView tvTitle3 = (TextView) paper.findViewById(R.id.tv_title3);
			TextView tvFenxiaoTitle = (TextView) paper.findViewById(R.id.tv_fenxiao_title);
			TextView tvFenxiaoTitleNum = (TextView) paper.findViewById(R.id.tv_fenxiao_title_num);
			TextView tvFenxiaoContext = (TextView) paper.findViewById(R.id.tv_fenxiao_context);
			TextView tvFenxiaoTitle2 = (TextView) paper.findViewById(R.id.tv_fenxiao_title2);
			TextView tvFenxiaoTitle3 = (TextView) paper.findViewById(R.id.tv_fenxiao_title3);
			// Only the group-buy branch fills this field; the other branches leave it empty.
			tvFenxiaoContext.setText("");

			// An item of any other type keeps the layout's default texts.
			if (item instanceof LessonAgentRule) {
				LessonAgentRule rule = (LessonAgentRule)item;
				tvType.setText("分销");
				tvTitle1.setText("佣金");
				tvTitle2.setText("任务");
				tvTitle3.setText("名额");
				tvFenxiaoTitle.setText("可获得本课程累计代销订单总价的");
				// The rate is cut to an int before the percent sign, so 12.5 shows as 12%.
				tvFenxiaoTitleNum.setText((int) rule.royaltyRate.floatValue()+"%");
				tvFenxiaoTitle2.setText("须累计代销本课程"+rule.atLeastOrderCount+"节次以上 （任务未完佣金无效）");
				// Free slots are the maximum minus those already joined: a maximum of 20 with 7
				// joined shows 13 of 20.
				tvFenxiaoTitle3.setText("可认领名额现余"+(rule.maxAgentCount.intValue()-rule.jionedAgentCount.intValue())+"个/共"+rule.maxAgentCount);
			} else if (item instanceof LessonSalesBargainRule) {
				LessonSalesBargainRule rule = (LessonSalesBargainRule)item;
				tvType.setText("砍价");
				tvTitle1.setText("规则");
				tvTitle3.setText("活动截止");
				tvTitle2.setText("进度");
				tvFenxiaoTitle.setText("邀请好友砍价成功，");
				// isPackage 1 picks the per-package wording; any other value picks the per-lesson
				// wording.
				if (rule.isPackage == 1){
					tvFenxiaoTitleNum.setText("即可免费看"+rule.days+"天/套");
				}else{
					tvFenxiaoTitleNum.setText("即可免费看"+rule.days+"天/节");
				}
				tvFenxiaoTitle3.setText(DateUtils.formatYearMonthDayTime(rule.endTime));
				tvFenxiaoTitle2.setText("已有"+rule.successCount+"人砍价成功");
			} else if (item instanceof LessonGroupBuy) {
				LessonGroupBuy rule = (LessonGroupBuy)item;
				tvType.setText("拼课");
				tvTitle1.setText("规则");
				tvTitle2.setText("进度");
				tvTitle3.setText("活动截止");
				tvFenxiaoTitle.setText("3人成团，拼课价");
				tvFenxiaoTitleNum.setText(rule.gprice+"元/套 ");
				tvFenxiaoContext.setText("(观看时效"+rule.dayCount+"天)");
				tvFenxiaoTitle2.setText("已拼成"+rule.ccount+"团");
				tvFenxiaoTitle3.setText(DateUtils.formatYearMonthDayTime(rule.endTime));
			} else if (item instanceof LessonSalesScholarRule) {
				LessonSalesScholarRule rule = (LessonSalesScholarRule)item;
				tvType.setText("奖学");
				tvTitle1.setText("规则");
				tvTitle2.setText("进度");
				tvTitle3.setText("活动截止");
				tvFenxiaoTitle.setText("邀请好友购课，共同赢取课程现价");
				// The ratio is scaled to a percent and cut to an int, so 0.157 shows as 15.
				tvFenxiaoTitleNum.setText(((int)(rule.ratio*100))+"%奖学金");
				tvFenxiaoTitle2.setText("已有"+rule.count+"人成功获得奖学金");
				tvFenxiaoTitle3.setText(DateUtils.formatYearMonthDayTime(rule.endTime));
			}
			container.addView(paper);
			
			return paper;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// The page view itself serves as the key object returned by instantiateItem.
			return arg0 == arg1;
		}

		@Override
		public int getItemPosition(Object object) {
			// Forces every page to be recreated after notifyDataSetChanged, so replaced items show
			// at once.
			return POSITION_NONE;
		}

	}
}
