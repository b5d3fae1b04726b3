package net.zennoria.artedu.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * 显示摄像头画面的SurfaceView
 */
public class CameraSurfaceView extends SurfaceView {
	
	/**
	 * Only stored; nothing in this view reads it.
	 */
	private Activity activity;
	
	/**
	 * Must be set before any code that relies on the activity reference.
	 */
	public void setmActivity(Activity activity){
		this.activity=activity;
	}
	public CameraSurfaceView(Context context) {
		super(context);
	}

	public CameraSurfaceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CameraSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
