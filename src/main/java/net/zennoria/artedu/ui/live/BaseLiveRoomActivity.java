/*
 * Shared base for the anchor's live room. onCreate reads the lesson and class ids and names from
 * the intent. Each onResume reapplies the saved progress visibility, calls the subclass's loadRoom
 * and resumes the live fragment, while onStop pauses it. Subclasses call enterRoom to add the live
 * fragment, the room select panel and the operation panel; the select panel's choice goes to the
 * subclass's setOrientationMode, and updateRoomLayout then begins pushing in the current
 * orientation, marks the operation panel live and removes the select panel. Exits from either
 * panel go to the subclass's handleExit.
 */
package net.zennoria.artedu.ui.live;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import net.zennoria.artedu.R;
import net.zennoria.artedu.util.UserSession;
import net.zennoria.artedu.fragment.AnchorLiveOpPanelFragment;
import net.zennoria.artedu.fragment.LiveRoomFragment;
import net.zennoria.artedu.fragment.RoomSelectPanelFragment;
import net.zennoria.artedu.ui.BaseActivity;
import net.zennoria.artedu.view.DialogHelper;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_live_room)
public abstract class BaseLiveRoomActivity extends BaseActivity {
    /**
     * Keys shared by startRoom and onCreate.
     */
    public static String lessonIdKey = "key_lesson_id";
    public static String classIdKey = "key_class_id";

    public static String lessonNameKey = "key_lessson_name";
    public static String classNameKey = "key_class_name";

    @ViewInject(R.id.progress)
    RelativeLayout progressView;

    private RoomSelectPanelFragment roomSelectPanel;
    private LiveRoomFragment liveRoomFragment;
    private AnchorLiveOpPanelFragment opPanel;

    private String lessonName;
    private Long lessonId;
    private Long classId;

    private String className;

    private Boolean startPending = false;

    /**
     * Last value passed to setPanelVisibility, reapplied on each onResume so the overlay state
     * survives a pause.
     */
    private int visibilityState = View.VISIBLE;

    /**
     * The activity itself, read by the camera-switch listener to check the orientation.
     */
    private Activity activity = this;

    /**
     * The panel goes into id_panel and is removed again by updateRoomLayout once the push starts.
     */
    private void showRoomSelectPanel(String selectedClassText) {
        roomSelectPanel = new RoomSelectPanelFragment();
        addFragment(roomSelectPanel, R.id.id_panel);

        roomSelectPanel.setListener(new RoomSelectPanelFragment.PanelListener() {
            @Override
            public void onLiveModeSelected(Boolean justChange) {
                // justChange is true for the landscape button. In landscape, true starts a
                // landscape live, and false asks the anchor to rotate to portrait first; in
                // portrait, false starts a portrait live and true asks to rotate to landscape.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    if (justChange) {
                        setOrientationMode(true);
                    } else {
                        DialogHelper.showCustomButtonsDialog(BaseLiveRoomActivity.this, "手机竖屏放置后再直播哦！",
                                new View.OnClickListener() {
                                    @SuppressLint("SourceLockedOrientationActivity")
                                    @Override
                                    public void onClick(View v) {
                                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                                    }
                                }, null, "竖屏", "取消");
                    }
                } else {
                    if (!justChange) {
                        setOrientationMode(false);
                    } else {
                        DialogHelper.showCustomButtonsDialog(BaseLiveRoomActivity.this, "手机横屏放置后再直播哦！",
                                new View.OnClickListener() {
                                    @SuppressLint("SourceLockedOrientationActivity")
                                    @Override
                                    public void onClick(View v) {
                                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                                    }
                                }, null, "横屏", "取消");
                    }
                }
            }

            @Override
            public void onClose() {
                // handleExit's return value is ignored here; the subclass decides whether to
                // finish.
                handleExit();
            }
        });
    }

    /**
     * Camera, beauty and watermark actions are forwarded to the live fragment; the beauty and
     * snapshot handlers skip the call while that fragment is null.
     */
    private void showOpPanel() {
        opPanel = new AnchorLiveOpPanelFragment();
        opPanel.setLiveActionListener(new AnchorLiveOpPanelFragment.LiveActionListener() {
            @Override
            public void onSwitchCamera() {
                // The current orientation decides the argument to restartPush: false in
                // landscape, true in portrait; other orientation values do nothing.
                int orientation = activity.getResources().getConfiguration().orientation;
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    liveRoomFragment.restartPush(false);
                } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    liveRoomFragment.restartPush(true);
                }
            }

            @Override
            public void close() {
                handleExit();
            }

            @Override
            public void onBeautyParamsChanged(int beautyLevel, int brightnessLevel, int mildLevel, int rubyLevel) {
                if (liveRoomFragment != null) {
                    liveRoomFragment.setBeautyParams(beautyLevel, brightnessLevel, mildLevel, rubyLevel);
                }
            }

            @Override
            public void onSnapshot(Bitmap bitmap, float left) {
                if (liveRoomFragment != null) {
                    liveRoomFragment.setWatermark(bitmap, left);
                }
            }
        });
        addFragment(opPanel, R.id.id_panel_buttons);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        UserSession.init(this);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        lessonId = (Long) intentExtras.get(lessonIdKey);
        classId = (Long) intentExtras.get(classIdKey);
        lessonName = (String) intentExtras.get(lessonNameKey);
        className = (String) intentExtras.get(classNameKey);

        intentExtras.getInt("isLive");

        // When no lesson id is passed, fixed lesson and class ids are used.
        if (lessonId == null) {
            lessonId = 2L;
            classId = 121L;
        }
    }

    protected abstract void setOrientationMode(Boolean isLandscape);

    @Override
    protected void onDestroy() {
        // The operation panel is removed and released before the base teardown runs.
        if(opPanel != null) {
            removeFragment(opPanel);
            opPanel = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // loadRoom runs on every resume, not just the first, so subclasses must handle repeated
        // loads.
        setPanelVisibility(visibilityState);
        loadRoom(lessonId, classId);
        if (liveRoomFragment != null) {
            liveRoomFragment.resumeLive();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (liveRoomFragment != null) {
            liveRoomFragment.pauseLive();
        }
    }

    protected abstract void loadRoom(Long lessonId, Long classId);

    protected abstract boolean handleExit();

    /**
     * Always opens AnchorLiveRoomActivity. Ids and names go into the bundle only when non-null,
     * while isLive is always stored.
     */
    public static void startRoom(Context context, Long lessonId, Long classId, String lessonName, String className, int isLive) {
        Bundle bundle = new Bundle();
        if (lessonId != null) {
            bundle.putLong(lessonIdKey, lessonId);
        }
        if (classId != null) {
            bundle.putLong(classIdKey, classId);
        }
        if(lessonName != null) {
            bundle.putString(lessonNameKey, lessonName);
        }
        if(className != null) {
            bundle.putString(classNameKey, className);
        }
        bundle.putInt("isLive", isLive);
        BaseActivity.startActivityIfNetworkAvailable(true, context, bundle, AnchorLiveRoomActivity.class);
    }

    /**
     * Stores the value even while progressView is null, so a later onResume can still apply it.
     */
    protected void setPanelVisibility(int visible) {

        if (progressView != null) {
            progressView.setVisibility(visible);
        }

        visibilityState = visible;
    }

    private void showLiveFragment(Long lessonId) {
        // No fragment is added once the activity is finishing; the new fragment takes this
        // activity's classId field.
        if (isFinishing()) {
            return;
        }
        liveRoomFragment = new LiveRoomFragment();
        liveRoomFragment.setClassId(classId);
        addFragment(liveRoomFragment, R.id.id_live);
    }

    /**
     * The live fragment goes into id_live first, so updateRoomLayout can find it later; the two
     * panels go into their own containers.
     */
    protected void enterRoom(Long lessonId, Long classId, String classText) {
        showLiveFragment(lessonId);
        showRoomSelectPanel(classText + "/" + lessonName);
        showOpPanel();
    }

    protected void updateRoomLayout(Long themeId) {

        // Without a live fragment nothing happens and the select panel stays. Portrait pushes with
        // true and any other orientation with false; opPanel is expected to have been added by
        // enterRoom.
        if (liveRoomFragment == null) {
            return;
        }

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            liveRoomFragment.startPushStream(true);
        } else {
            liveRoomFragment.startPushStream(false);
        }

        opPanel.setLiveStatus(true, classId);

        removeFragment(roomSelectPanel);
    }
}
