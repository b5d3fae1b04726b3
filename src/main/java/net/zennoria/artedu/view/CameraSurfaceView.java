/*
 * A SurfaceView that shows the camera preview and passes each raw preview frame, with the current
 * preview size, to VideoFrameDispatcher. openCamera must be called before startPreview, because
 * startPreview uses the camera field directly. The camera is stopped and released when the view is
 * detached from its window.
 */
package net.zennoria.artedu.view;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceView;

import java.io.IOException;

import net.zennoria.artedu.util.VideoFrameDispatcher;

/**
 * 显示摄像头画面的SurfaceView
 */
public class CameraSurfaceView extends SurfaceView {
	
	private Activity activity;
	
	public void setmActivity(Activity activity){
		this.activity=activity;
	}
	private Camera camera;

	/**
	 * Opens the first camera, replacing one already open; frames go to VideoFrameDispatcher.
	 */
	public void openCamera() {
		if (camera != null) {
			camera.setPreviewCallback(null);
			camera.release();
		}
		camera = Camera.open();
		camera.setPreviewCallback(new Camera.PreviewCallback() {
			@Override
			public void onPreviewFrame(byte[] data, Camera c) {
				// The size is read again on every frame, so each dispatched frame carries the size
				// that was in effect for it.
				Camera.Size size = c.getParameters().getPreviewSize();
				VideoFrameDispatcher.getInstance().dispatchFrame(data, size.width, size.height);
			}
		});
	}

	public void startPreview() {
		try {
			// If attaching the surface holder fails, the error is only printed and the preview is
			// still started.
			camera.setPreviewDisplay(getHolder());
		} catch (IOException e) {
			e.printStackTrace();
		}
		camera.startPreview();
	}

	@Override
	protected void onDetachedFromWindow() {
		// The frame callback is cleared before release so the dispatcher gets no frames from a
		// camera being shut down; setting the field to null lets a later openCamera start fresh.
		if (camera != null) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		super.onDetachedFromWindow();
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
