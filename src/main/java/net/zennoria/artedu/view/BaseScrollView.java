/*
 * A ScrollView whose owner can switch off its touch interception. setIfIntercept(true) stops
 * interception entirely. Setting both isTop and orientation to true lets the next
 * onInterceptTouchEvent call pass the event on, and that call clears orientation, so the caller
 * must set orientation again for each pass-through. In every other case the normal ScrollView
 * interception applies.
 */
package net.zennoria.artedu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 自定义底层ScrollView
 */
public class BaseScrollView extends ScrollView {
	private boolean interceptFlag=false;//为true时不拦截滑动事件
	private boolean isTop=false;//是否滑动到过顶部
	private boolean orientation;//滑动方向

	public BaseScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public BaseScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaseScrollView(Context context) {
		super(context);
	}

	public boolean getIsTop(){
		return isTop;
	}

	public boolean getOrientation(){
		return orientation;
	}

	/**
	 * interceptFlag为true，或isTop与orientation都为true时，
	 * 不拦截事件并把orientation重置为false
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if(interceptFlag||(isTop&&orientation)){
			orientation=false;
			return false;

		}else{
			return super.onInterceptTouchEvent(ev);
		}

	}

	public void  setIfIntercept(boolean flag){
		interceptFlag=flag;
	}
	public void setIsTop(boolean isTop){
		this.isTop=isTop;
	}
	public void setOrientation(boolean orientation){
		this.orientation=orientation;
	}
}
