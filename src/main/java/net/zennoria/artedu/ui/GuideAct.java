/*
 * Shows a swipeable intro of full-screen images in a ViewPager backed by a plain view-list
 * adapter. The pager holds the guide_1 image at position 0 and the guide_3 image at position 1.
 * Tapping the image at position 1 opens SplashActivity2 and closes this screen. That tap handler
 * is attached only after a page selection has been reported.
 */
package net.zennoria.artedu.ui;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import net.zennoria.artedu.R;

public class GuideAct extends BaseActivity {
	private List<View> pageViews;
	private ImageView guide1View;
	private ImageView guide2View;
	private ImageView guide3View;
	private ImageView guide4View;
	
	private void initPages(){
		pageViews = new ArrayList<View>();
		guide1View = new ImageView(this);
		guide1View.setImageDrawable(getResources().getDrawable(R.drawable.guide_1));
		guide1View.setScaleType(ImageView.ScaleType.FIT_XY);
		
		guide2View = new ImageView(this);
		guide2View.setImageDrawable(getResources().getDrawable(R.drawable.guide_2));
		guide2View.setScaleType(ImageView.ScaleType.FIT_XY);
		
		guide3View = new ImageView(this);
		guide3View.setImageDrawable(getResources().getDrawable(R.drawable.guide_3));
		guide3View.setScaleType(ImageView.ScaleType.FIT_XY);
		
		guide4View = new ImageView(this);
		guide4View.setImageDrawable(getResources().getDrawable(R.drawable.guide_4));
		guide4View.setScaleType(ImageView.ScaleType.FIT_XY);
		
		pageViews.add(guide1View);
		// Only these two views go into the pager, which puts guide3View at position 1, the value
		// the click handler checks.
		pageViews.add(guide3View);
		
		ViewPager vp = (ViewPager)findViewById(R.id.view_pager);
		vp.setAdapter(new ViewPagerAdapter(pageViews));
		vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}

			@Override
			public void onPageSelected(final int position) {
				
				// Re-attached on every page selection with that selection's position captured, so
				// a tap navigates only if the last reported selection was page 1.
				guide3View.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					if(position == 1){
						navigateTo(SplashActivity2.class);
						finish();
					}
									
				}
				});
			}
			
		});
		
	}
	
	/**
	 * The page key is the view itself: instantiateItem adds the view and returns it,
	 * isViewFromObject is an identity check, and destroyItem removes the view at that position.
	 */
	public class ViewPagerAdapter extends PagerAdapter{
    	private List<View> views;
    	
    	public ViewPagerAdapter(List<View> views){
    		this.views = views;
    	}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView(views.get(position));
		}

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			((ViewPager) container).addView(views.get(position),0);
			
			return views.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window feature requests once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.guide);
		
		initPages();
	}

}
