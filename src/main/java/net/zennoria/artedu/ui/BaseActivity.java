/*
 * Common base for the app's screens. onCreate records the activity as the static instance, locks
 * portrait, injects views and loads intentExtras. Pause and resume are reported to two analytics
 * services; resume also hands the activity to the video player manager and starts location lookup
 * when none is stored. Helpers change fragments with commits that tolerate state loss, start
 * activities with a from_activity extra, and gate features on permissions and location through one
 * shared confirm dialog.
 */
package net.zennoria.artedu.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;

import com.tencent.stat.StatService;
import com.umeng.analytics.MobclickAgent;
import com.xiao.nicevideoplayer.VideoPlayerManager;

import net.zennoria.artedu.fragment.BaseFragment;
import net.zennoria.artedu.location.LocationHelper;
import net.zennoria.artedu.util.UserLocalStore;
import net.zennoria.artedu.util.UserSession;
import net.zennoria.artedu.view.BackPressHandler;
import net.zennoria.artedu.view.PlayerWindowManager;

import org.xutils.x;

public abstract  class BaseActivity extends FragmentActivity  {
    /**
     * Overwritten by each activity's onCreate, so it points at the most recently created screen,
     * which is not necessarily the visible one.
     */
    public static BaseActivity instance;
    protected Context activityContext;

    /**
     * Adds the fragment to container layoutID and shows it. commitAllowingStateLoss lets this run
     * even after state was saved, but the change is lost if the activity is recreated.
     */
    protected  void addFragment(BaseFragment fragment, int layoutID) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(layoutID, fragment);
        transaction.show(fragment);
        transaction.commitAllowingStateLoss();
    }

    protected  void removeFragment(BaseFragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (fragment != null) {
            transaction.remove(fragment);
            transaction.commitAllowingStateLoss();
        }
    }

    protected  void showFragment(BaseFragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                .beginTransaction();
        fragmentTransaction.show(fragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Returns true when GPS or network location is on. Otherwise it shows the prompt, whose
     * confirm button opens location settings, and returns false without waiting for the user.
     */
    public boolean ensureLocationEnabled() {
        if ( !isLocationEnabled()) {

            this.showConfirmDialog(this, "请打开\"定位服务\"后才能访问", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openLocationSettings();
                        alertDialog = null;
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialog = null;
                    }
                });
            return false;
        }

        return true;
    }

    /**
     * Returns true only when all three permissions are already granted. Because finishOnDeny is
     * true, cancelling the prompt or taking the settings route finishes the activity.
     */
    public boolean requestStorageAndCameraPermissions() {
        // 检查 应用 需要的手机权限
        String[] mPermissions = new String[] { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

        return checkPermissions("请打开\"读写存储\"、\"相机\"和\"录音\"权限后才能访问", mPermissions,BaseActivity.this, true);
    }

    public boolean requestStoragePermission() {
        // 检查 应用 需要的手机权限
        String[] mPermissions = new String[] { Manifest.permission.READ_EXTERNAL_STORAGE };

        return checkPermissions("请打开手机\"读写存储\"权限后才能访问", mPermissions,BaseActivity.this, true);
    }

    /**
     * Passes false for finishOnDeny, so unlike the storage checks, declining the prompt leaves the
     * activity open.
     */
    public boolean requestLocationPermission() {
        String[] mPermissions = new String[] { Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION };

        return checkPermissions("请打开\"定位\"权限后才能访问", mPermissions, BaseActivity.this, false);

    }

    /**
     * Either provider is enough: with GPS off but network location on, the result is true.
     */
    public boolean isLocationEnabled() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return gpsEnabled || networkEnabled;

    }

    public void openLocationSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivityForResult(intent, 2001);
    }

    @Override
    public void onBackPressed() {
        // Order matters: the video player manager gets the first chance to consume back, then
        // BackPressHandler. Only if both decline does the activity handle it normally.
        if (VideoPlayerManager.instance().handleBackPressed()) return;
        if (BackPressHandler.getInstance().handleBackPressed()) return;
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        activityContext = this;
        // Every subclass is held in portrait; a screen that needs another orientation must set it
        // after super.onCreate.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


        // Injects the concrete subclass's @ContentView layout and @ViewInject fields, so subclass
        // fields are usable only after super.onCreate returns.
        x.view().inject(this);

        x.Ext.setDebug(false);

        // A restored state bundle takes precedence over the launch extras. An empty bundle
        // replaces null, so subclasses can read intentExtras without a null check.
        intentExtras = savedInstanceState != null ? savedInstanceState : getIntent().getExtras();
        if (intentExtras == null) {
            intentExtras = new Bundle();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        StatService.onPause(this);
        MobclickAgent.onPause(this);

    }

    @Override
    protected void onResume() {
        super.onResume();

        StatService.onResume(this);
        MobclickAgent.onResume(this);

        VideoPlayerManager.instance().setActivity(this);

        // Location lookup starts only while no location is stored, and it is given the application
        // context rather than this activity.
        if (UserLocalStore.getInstance().getLocation() == null) {
            LocationHelper.getInstance().start(getApplicationContext());

        }

        // Resumes the current player window, if any, each time a screen comes to the foreground.
        if (PlayerWindowManager.getInstance().getCurrentWindow() != null)
            PlayerWindowManager.getInstance().getCurrentWindow().resume();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // A subclass that clears releaseOnStop keeps the player alive after its screen stops.
        if (releaseOnStop)
            VideoPlayerManager.instance().releasePlayer();
    }

    // 隐藏Fragment.
    protected  void hideFragment(BaseFragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                .beginTransaction();
        fragmentTransaction.hide(fragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * 启动Activity
     * @param activity
     */
    public void navigateTo(Class<? extends Activity> activity) {
        navigateTo(activity, null);
    }

    /**
     * Params are copied first and from_activity is written last, so any from_activity key in
     * params is replaced by this class's simple name.
     */
    public void navigateTo(Class<? extends Activity> activity, Bundle params) {

        Intent intent = new Intent(this, activity);

        if (params != null) {
            intent.putExtras(params);
        }

        intent.putExtra("from_activity", this.getClass().getSimpleName());
        startActivity(intent);
    }

    /**
     * Results come back to onActivityResult under requestCode. The Integer is unboxed, so a null
     * requestCode throws NullPointerException.
     */
    public void navigateForResult(Class<? extends Activity> activity, Bundle params, final Integer requestCode) {

        Intent intent = new Intent(this, activity);
        if (params != null) {
            intent.putExtras(params);
        }

        intent.putExtra("from_activity", this.getClass().getSimpleName());
        startActivityForResult(intent, requestCode);

    }

    protected void replaceFragment(int containerViewId, Fragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(containerViewId, fragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Returns silently when login is required and UserSession.checkLogin reports false. Otherwise
     * it starts the activity from the given context, with params and the caller's class name as
     * from_activity.
     */
    public static void startActivityIfNetworkAvailable(boolean requireLogin, Context context, Bundle params, Class<? extends Activity> activity) {
        if (requireLogin && ! UserSession.checkLogin(context)) return;
        Intent intent = new Intent(context, activity);

        if (params != null) {
            intent.putExtras(params);
        }

        intent.putExtra("from_activity", context.getClass().getSimpleName());
        context.startActivity(intent);
    }

    public static void startActivityForResultIfNetworkAvailable(boolean requireLogin, BaseActivity context, Bundle params, Class<? extends Activity> activity, final int requestCode) {
        if (requireLogin && ! UserSession.checkLogin(context)) return;

        Intent intent = new Intent(context, activity);

        if (params != null) {
            intent.putExtras(params);
        }

        intent.putExtra("from_activity", context.getClass().getSimpleName());

        context.startActivityForResult(intent,requestCode);
    }

    /**
     * Never null after onCreate: it holds the saved state, the launch extras or an empty bundle.
     */
    protected Bundle intentExtras;

    protected boolean releaseOnStop = true;

    /**
     * Tracks one confirm dialog per activity; every button listener shown resets it to null after
     * handling the click.
     */
    AlertDialog alertDialog;

    /**
     * Cancels any dialog still tracked before building the new one, so a second prompt replaces
     * the first instead of adding to it.
     */
    protected void showConfirmDialog(Context context, String msg, DialogInterface.OnClickListener yesListener, DialogInterface.OnClickListener noListener) {
        if (alertDialog != null) {
            alertDialog.cancel();
            alertDialog = null;
        }
        alertDialog = new AlertDialog.Builder(context).setMessage(msg)
                .setPositiveButton("确定", yesListener)
                .setNegativeButton("取消", noListener)
                .create();
        alertDialog.show();
    }

    /**
     * Targets the system app-details screen for this package. The branch for API 8 and below
     * instead names the Settings component directly and passes the package as an extra. The two
     * conditions cover every SDK level, so the action is always set.
     */
    public static Intent buildAppSettingsIntent(Context context) {
        final Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (Build.VERSION.SDK_INT >= 9 ) {
            intent.setAction( Settings.ACTION_APPLICATION_DETAILS_SETTINGS );
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));

        } else if (Build.VERSION.SDK_INT <= 8 ) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
        }

        return intent;
    }

    /**
     * Returns true without prompting before API 23, or when every permission is already granted.
     * Otherwise it shows one prompt and returns false at once. If a denied permission was refused
     * before, confirm opens the app settings screen; if not, confirm issues the system request
     * with code 2000. With finishOnDeny set, cancel finishes the activity in both cases, and so
     * does the settings route.
     */
    protected boolean checkPermissions(String needRemind, final String[] neededPermissions, final BaseActivity activity, final boolean finishOnDeny) {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        boolean deniedBefore = false;
        boolean anyDenied = false;
        // 检查所有需要的权限
        {
            for (String permission : neededPermissions) {
                int ret = ContextCompat.checkSelfPermission(this, permission);
                // True when at least one permission is denied after an earlier refusal.
                if (ret == PackageManager.PERMISSION_DENIED && ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                    deniedBefore = true;
                    break;
                }
            }
        }

        {
            // It asks whether any permission is denied, so this branch is taken when none was
            // refused before, e.g. on first launch.
            for (String permission : neededPermissions) {
                int ret = ContextCompat.checkSelfPermission(this, permission);
                if (ret != PackageManager.PERMISSION_GRANTED) {
                    anyDenied = true;
                    break;
                }
            }
        }

        // Tested first because deniedBefore implies anyDenied. Example: camera refused once with
        // storage granted gives deniedBefore true, so the settings route is taken. On first launch
        // no rationale is due, so deniedBefore is false, anyDenied is true and the system-request
        // route is taken.
        if (deniedBefore) {

            showConfirmDialog(this, needRemind, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent appSettingsIntent = buildAppSettingsIntent(activity);
                    BaseActivity.this.startActivity(appSettingsIntent);
                    if (finishOnDeny)
                        BaseActivity.this.finish();
                    alertDialog = null;
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (finishOnDeny)
                        BaseActivity.this.finish();
                    alertDialog = null;
                }
            });
            return false;

        } else if (anyDenied) {
            showConfirmDialog(this, needRemind, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The outcome arrives in onRequestPermissionsResult with request code 2000,
                    // after this method has already returned false.
                    ActivityCompat.requestPermissions( activity, neededPermissions, 2000);
                    alertDialog = null;
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (finishOnDeny)
                        BaseActivity.this.finish();
                    alertDialog = null;
                }
            });

            return false;
        }

        return true;
    }

}
