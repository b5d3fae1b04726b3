/*
 * A ScrollView that, on each interception check, asks its parent not to intercept touches while it
 * is scrolled below the top, and lets the parent intercept again at scroll position 0. It then
 * uses the normal ScrollView decision. isTop and orientation are only stored and read back.
 */
package net.zennoria.artedu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 自定义底层ScrollView
 */
public class BaseScrollView2 extends ScrollView {
	private boolean isTop=false;//是否滑动到过顶部
	private boolean orientation;//滑动方向

	public BaseScrollView2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public BaseScrollView2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaseScrollView2(Context context) {
		super(context);
	}

	public boolean getIsTop(){
		return isTop;
	}

	public boolean getOrientation(){
		return orientation;
	}

	/**
	 * 滚动到顶部时允许父View拦截事件，否则请求父View不拦截
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) { 
                if(getScrollY()==0){ 

                     //不拦截事件 
                     getParent().requestDisallowInterceptTouchEvent(false); 
                }else{ 
                     //拦截事件 
                    getParent().requestDisallowInterceptTouchEvent(true); 
                }                
        return super.onInterceptTouchEvent(ev); 
    } 
	public void setIsTop(boolean isTop){
		this.isTop=isTop;
	}
	public void setOrientation(boolean orientation){
		this.orientation=orientation;
	}

	/**
	 * The flag is accepted and discarded; interception here depends only on the scroll position.
	 */
	public void  setIfIntercept(boolean flag){
	}
}
