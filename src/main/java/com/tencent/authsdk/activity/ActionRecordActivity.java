/*
 * Runs the face-action recording screen: onCreate creates a ULSeeActionLiveManager, initRecorder
 * wires a LiveDetector to the preview SurfaceView and a new video file, and fetchChallenge asks
 * OcrManager for the action codes. The detector then reports through the LiveDetector.Listener
 * callbacks, and most of them call updateState, which switches the tip views, mask mode and tip
 * color only when the state really changes. onActionPrompt shows the text for actionCodes[0].
 * openLiveDetect hands the recorded video to LiveDetectActivity and marks it kept; otherwise
 * onDestroy deletes it. Leaving the screen in onPause finishes the activity, so a recording never
 * resumes.
 */
package com.tencent.authsdk.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.GifTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.tencent.authsdk.config.SdkConfig;
import com.tencent.authsdk.config.UiConfig;
import com.tencent.authsdk.core.net.OcrManager;
import com.tencent.authsdk.presenter.live.action.detect.LiveDetector;
import com.tencent.authsdk.util.DialogUtils;
import com.tencent.authsdk.util.FileUtils;
import com.tencent.authsdk.util.ResourceUtils;
import com.tencent.authsdk.util.ScreenUtils;
import com.tencent.authsdk.widget.LoadingTextView;
import com.tencent.authsdk.widget.RecordMaskView;
import com.tencent.authsdk.widget.SongTextView;
import com.ulsee.sdk.actionlive.ULSeeActionLiveManager;

import java.io.File;

public class ActionRecordActivity extends ActivityContext implements LiveDetector.Listener {
    private View rootView;
	private SurfaceView previewView;
	private RecordMaskView maskView;
    SongTextView verityCodeView;
    private ImageView eyeGifView;
	private LoadingTextView trackTipsView;
	private TextView errorTipsView;

	private ULSeeActionLiveManager liveManager;

	private Dialog loadingDialog;

	/**
	 * Read by onActionPrompt at index 0, so it must hold at least one code before the detector
	 * sends its prompt callback, or that callback throws.
	 */
	int[] actionCodes;

    private File videoFile;

	LiveDetector liveDetector;

	/**
	 * Starts at -1, which matches none of the STATE_ constants, so the first updateState call
	 * always applies its layout.
	 */
	private int state = -1;

	/**
	 * Screen states passed to updateState; only their distinct values matter, since updateState
	 * compares them with == and a switch.
	 */
	private final static int STATE_LOADING = 0;
	private final static int STATE_NO_FACE = 1;
	private final static int STATE_TRACKING = 2;
	private final static int STATE_ACTION_START = 3;
	private final static int STATE_ACTION_PROMPT = 4;
	private final static int STATE_ERROR = 5;

	private int whiteColor;
	private int redColor;
	private int blueColor;

	/**
	 * Becomes true only in openLiveDetect; while it is false, onDestroy deletes videoFile.
	 */
	private boolean videoKept = false;

	Dialog errorDialog;
	private UiConfig.DialogConfig errorDialogConfig;
	private View activityView;

	/**
	 * Returns without showing anything once the activity is finishing. One RetryDialogConfig is
	 * kept and its four texts are overwritten on each call, but a new Dialog is built each time
	 * and errorDialog holds only the latest.
	 */
	private void showErrorDialog(int titleId, int msgId) {
		if (isFinishing()) {
			return;
		}
		if (errorDialogConfig == null) {
			errorDialogConfig = new RetryDialogConfig(this);
		}
		errorDialogConfig.title = getResources().getString(titleId);
		errorDialogConfig.message = getResources().getString(msgId);
		errorDialogConfig.cancelText = getResources().getString(ResourceUtils.getIdentifier(context, "string", "sdk_error_exit"));
		errorDialogConfig.confirmText = getResources().getString(ResourceUtils.getIdentifier(context, "string", "sdk_error_retry"));
		errorDialog = DialogUtils.createDialog(this, errorDialogConfig);
		errorDialog.show();
	}

	private void updateState(int state) {
		// Detector callbacks such as onFacePositionChanged can repeat many times, so this early
		// return keeps the eye GIF from reloading and the texts from being reset each time. For
		// example, two onFaceLost calls in a row leave the second with nothing to do.
		if (this.state == state) {
			return;
		}

		this.state = state;

		switch (state) {
			case STATE_ERROR:
				verityCodeView.setVisibility(View.GONE);
				eyeGifView.setVisibility(View.GONE);
				trackTipsView.setVisibility(View.GONE);
				maskView.setMode(1);

				errorTipsView.setTextColor(redColor);
				break;
			case STATE_LOADING:
				verityCodeView.setVisibility(View.GONE);
				eyeGifView.setVisibility(View.GONE);
				trackTipsView.setVisibility(View.GONE);
				maskView.setMode(0);

				errorTipsView.setTextColor(redColor);
				errorTipsView.setText("请避免镜头晃动");
				break;
			case STATE_NO_FACE:
				verityCodeView.setVisibility(View.GONE);
				eyeGifView.setVisibility(View.GONE);
				trackTipsView.setVisibility(View.GONE);
				maskView.setMode(2);

				errorTipsView.setTextColor(redColor);
				errorTipsView.setText("请避免镜头晃动");
				break;
			case STATE_TRACKING:
				verityCodeView.setVisibility(View.GONE);
				eyeGifView.setVisibility(View.VISIBLE);

				// Loads the eye animation as a 50dp square with the disk cache and memory cache
				// both off, so each entry into STATE_TRACKING decodes the drawable again.
				GifTypeRequest<Integer> requestBuilder = Glide.with(this).load(Integer.valueOf(ResourceUtils.getIdentifier(this, "drawable", "sdk_eye"))).asGif();
				requestBuilder.override(ScreenUtils.dp2px(context, 50.0F), ScreenUtils.dp2px(context, 50.0F));
				requestBuilder.diskCacheStrategy(DiskCacheStrategy.NONE);
				requestBuilder.skipMemoryCache(true);
				requestBuilder.into(eyeGifView);

				trackTipsView.setVisibility(View.GONE);
				maskView.setMode(3);

				errorTipsView.setTextColor(blueColor);
				errorTipsView.setText("请保持正脸对准框内");
				break;
			case STATE_ACTION_START:
				verityCodeView.setVisibility(View.GONE);
				eyeGifView.setVisibility(View.GONE);
				trackTipsView.setVisibility(View.VISIBLE);
				maskView.setMode(3);

				errorTipsView.setTextColor(blueColor);

				// This is the only case that touches activityView, showing it at half alpha; no
				// other case hides it again.
				activityView.setAlpha(0.5f);
				activityView.setVisibility(View.VISIBLE);
				break;
			case STATE_ACTION_PROMPT:
				verityCodeView.setVisibility(View.VISIBLE);
				eyeGifView.setVisibility(View.GONE);
				trackTipsView.setVisibility(View.GONE);
				maskView.setMode(3);

				errorTipsView.setTextColor(blueColor);
				errorTipsView.setText("请做出以下动作");
				break;
			default:
				break;
		}
	}

    /**
     * Action code 1 gives the open-mouth prompt and 2 the blink prompt; any other code gives an
     * empty string, so the prompt view shows nothing.
     */
    final String getActionText(int action) {
    	String code = "";
		if (action == 1) {
			code = "张张嘴";
		} else if (action == 2) {
			code = "眨眨眼";
		}
		return code;
	}

	/**
	 * Must run after setContentView because findViews looks the views up. The rotation is read
	 * once here. videoFile is created before setup so that its path can be passed to the detector.
	 * The detector is also registered as the surface callback, so it follows the preview surface
	 * lifecycle.
	 */
	private void initRecorder() {
		findViews();

		whiteColor = getResources().getColor(ResourceUtils.getIdentifier(context, "color", "sdk_white"));
		redColor = getResources().getColor(ResourceUtils.getIdentifier(context, "color", "sdk_red"));
		blueColor = getResources().getColor(ResourceUtils.getIdentifier(context, "color", "sdk_blue_tips_color"));

		WindowManager wm = this.getWindow().getWindowManager();
        Display display = wm.getDefaultDisplay();
		final int rot = display.getRotation();

        videoFile = FileUtils.createFile(2);

		showLoadingDialog();

		liveDetector = new LiveDetector(liveManager);
		liveDetector.setListener(this);
		liveDetector.setup(previewView, rot, videoFile.getAbsolutePath());
		liveDetector.setDebugEnabled(false);

		SurfaceHolder surfaceHolder = previewView.getHolder();
		surfaceHolder.addCallback(liveDetector);
		// Needed for camera preview on older Android versions; newer versions set the buffer type
		// automatically.
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		previewView.setKeepScreenOn(true);
        previewView.setFocusable(true);

        videoKept =false;
	}

	/**
	 * Ids are resolved by name at runtime through ResourceUtils, so the layout must keep these
	 * exact id names.
	 */
	private void findViews() {
		rootView = findViewById(ResourceUtils.getIdentifier(context, "id", "sdk_activity_record_root"));
		previewView = (SurfaceView) findViewById(ResourceUtils.getIdentifier(context, "id", "sdk_activity_record_preview"));
		maskView = (RecordMaskView) findViewById(ResourceUtils.getIdentifier(context, "id", "sdk_activity_record_mask"));
		verityCodeView = (SongTextView) findViewById(ResourceUtils.getIdentifier(context, "id", "sdk_activity_record_verity_code"));
		eyeGifView = (ImageView) findViewById(ResourceUtils.getIdentifier(context, "id", "sdk_activity_record_eye_gif"));
		trackTipsView = (LoadingTextView) findViewById(ResourceUtils.getIdentifier(context, "id", "sdk_activity_record_track_tips"));
		errorTipsView = (TextView) findViewById(ResourceUtils.getIdentifier(context, "id", "sdk_activity_record_error_tips"));

		activityView = findViewById(ResourceUtils.getIdentifier(context, "id", "sdk_activity_view"));
    }

    /**
     * The request is asynchronous; its result goes to an ActionCodeCallback that holds this
     * activity.
     */
    private void fetchChallenge() {
        final OcrManager ocrManager = OcrManager.getInstance();
        ocrManager.requestActionCode(new ActionCodeCallback(this));
    }

	/**
	 * Touches outside the dialog are ignored, but cancelling it with back finishes the whole
	 * activity.
	 */
	private void showLoadingDialog() {
		loadingDialog = new AlertDialog.Builder(this).create();
		loadingDialog.show();
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				finish();
			}
		});
		loadingDialog.setContentView(ResourceUtils.getIdentifier(context, "layout", "sdk_view_loading_dialog"));
	}

	/**
	 * The null and isShowing checks let this be called more than once, from the detector flow and
	 * again from onDestroy.
	 */
	final void dismissLoadingDialog() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	/**
	 * videoKept is set before finish() so that onDestroy leaves the file in place for
	 * LiveDetectActivity.
	 */
	final void openLiveDetect() {
        Intent intent = new Intent(this, LiveDetectActivity.class);
        intent.putExtra("video_path", videoFile.getPath());
        videoKept = true;
        startActivity(intent);
        finish();
    }

	/*** Liveness Detector Listener ****/
	@Override
    public void onDetectFailed() {
        updateState(STATE_ERROR);
    }

    @Override
    public void onDetectError(int error) {
	    // Error 1 maps to the wrong-pose message; any other code maps to the no-face message.
	    String detail = error == 1 ? "sdk_error_pose_wrong" : "sdk_error_no_face";

		showErrorDialog(
				ResourceUtils.getIdentifier(this, "string", "sdk_error_title"),
				ResourceUtils.getIdentifier(this, "string", detail)
		);
    }

    @Override
    public void onPreviewSizeChanged(Camera.Size size) {
	    if (size == null) {
		    return;
	    }
	    int width = previewView.getWidth();
	    previewView.getHeight();
	    // The camera size is landscape, so width and height swap for the portrait view: a 1280x720
	    // preview shown in a 1080px-wide view gets a height of 1280*1080/720 = 1920.
	    int pHeight = Math.round(size.width * width / size.height);

	    ViewGroup.LayoutParams lp = previewView.getLayoutParams();
	    lp.height = pHeight;
	    lp.width = width;
	    previewView.setLayoutParams(lp);
    }

    @Override
    public void onNetworkError(String type) {
	    // Shows the received text as the toast, then closes the screen.
	    Toast.makeText(this, type, Toast.LENGTH_SHORT).show();
	    finish();
    }

    @Override
    public void onFacePositionChanged(float[] position) {
	    updateState(STATE_TRACKING);

	    try {

		    // Centers the eye GIF on the reported point. With a 100px-wide view and an x of 300,
		    // left is 250. The catch covers a null or too-short position array.
		    float left = position[0] - eyeGifView.getWidth() / 2;
		    float top = position[1] - eyeGifView.getHeight() / 2;

		    eyeGifView.setX(left);
		    eyeGifView.setY(top);
	    } catch (Exception e) {
            e.printStackTrace();
	    }
    }

    @Override
    public void onFaceNotFound() {
	    updateState(STATE_NO_FACE);
    }

    @Override
    public void onFaceLost() {
	    updateState(STATE_NO_FACE);
    }

    @Override
    public void onActionStarted() {
	    updateState(STATE_ACTION_START);

	    // Starts the track-tips loading animation right after the layout switches to
	    // STATE_ACTION_START.
	    trackTipsView.startLoading(300L, 1000L);
    }

    @Override
    public void onActionPrompt() {
	    updateState(STATE_ACTION_PROMPT);

	    String actionPrompt = getActionText(actionCodes[0]);
	    verityCodeView.setText(actionPrompt);
	    // Completion of the prompt animation is handled by ActionPromptListener, which holds this
	    // activity.
	    verityCodeView.play(1000, 200, 2000, new ActionPromptListener(this));
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: the layout is set before initRecorder looks up views, and liveManager
		// is created before initRecorder passes it to LiveDetector.
		super.onCreate(savedInstanceState);

		setContentView(ResourceUtils.getIdentifier(context, "layout", "sdk_activity_action_record"));

        setTitleText(SdkConfig.getInstance().getConfig().getCommon().getTitle());
        showBackButton(true);

		int color = ResourceUtils.getIdentifier(context, "color", "sdk_white");
		getWindow().setBackgroundDrawableResource(color);

		liveManager = new ULSeeActionLiveManager(this);
		// If this call returns false, a network-error toast is shown and finish() is called.
		if (!liveManager.a("YOUR_ULSEE_LICENSE_KEY", "YOUR_ULSEE_SECRET")) {
			Toast.makeText(this, "网络异常，请重试！", Toast.LENGTH_SHORT).show();
			finish();
		}

		initRecorder();
		fetchChallenge();
	}

	@Override
	protected void onDestroy() {
		// Stops the prompt animation and releases the detector. The video file is deleted unless
		// openLiveDetect has passed it on.
		super.onDestroy();
		dismissLoadingDialog();
		verityCodeView.stop();
		liveDetector.release();

        if (!videoKept) {
            FileUtils.deleteFile(videoFile.getAbsolutePath());
        }
	}

	@Override
	protected void onPause() {
		// Pauses the detector and then finishes, so going to the background ends this recording
		// attempt.
		super.onPause();
		liveDetector.pause();

		finish();
	}

	@Override
	protected void onResume() {
		// Each resume resets the screen to the loading state before the detector restarts.
		super.onResume();

		updateState(STATE_LOADING);

		liveDetector.resume();
	}
}
