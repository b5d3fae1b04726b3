/*
 * Application subclass that sets up the app's libraries once per process in onCreate: xUtils,
 * ImageFresco, screen size, Umeng and Tencent statistics, preferences, the HTTP layer's token,
 * version and device info, XG push, PlaybackSession, two broadcast receivers and the Tencent video
 * licences. It also stores itself as a static singleton and registers ActivityCallbacks, whose
 * activity counter isInBackground reads.
 */
package net.zennoria.artedu;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.StrictMode;
import android.support.multidex.MultiDex;
import android.util.Log;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.mta.track.StatisticsDataAPI;
import com.tencent.rtmp.TXLiveBase;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatCrashCallback;
import com.tencent.stat.StatCrashReporter;
import com.tencent.stat.StatReportStrategy;
import com.tencent.stat.StatService;
import com.tencent.ugc.TXUGCBase;
import com.umeng.commonsdk.UMConfigure;

import dlnakit.upnp.core.session.PlaybackSession;

import net.zennoria.artedu.util.DeviceInfo;
import net.zennoria.artedu.util.PrefsUtils;
import net.zennoria.artedu.util.UserLocalStore;
import net.zennoria.artedu.util.UserSession;
import net.zennoria.artedu.model.response.UserAccount;
import net.zennoria.artedu.receiver.BindingPhoneReceiver;
import net.zennoria.artedu.receiver.StartLoginReceiver;
import net.zennoria.artedulib.img.ImageFresco;
import net.zennoria.artedulib.net.HttpUtils;

import org.xutils.x;

public class ArtEduApplication extends Application {

    /**
     * Set by setInstance in onCreate; getInstance lazily creates one if read before that.
     */
    private static ArtEduApplication instance;
    public static int screenWidth;
    public static int screenHeight;
    public static boolean isDebug = false;
    public static long launchTime;
    public static boolean isTestMode = false;
    private ActivityCallbacks activityCallbacks;
    /**
     * Passed to setupStatistics; while true the debug branch runs, so automatic exception capture
     * and the ten-minute send period are not set.
     */
    private Boolean statDebugEnabled = true;

    /**
     * Debug mode only enables logging; otherwise exceptions are captured automatically and reports
     * are batched every 10 minutes. Java and native crash reporting, with a callback that logs
     * each crash, is switched on in both modes.
     */
    private void setupStatistics(boolean bDebug) {
        if (bDebug) {
            StatConfig.setDebugEnable(true);
        } else {
            StatConfig.setDebugEnable(false);
            StatConfig.setAutoExceptionCaught(true);
            // 每10分钟发送一次统计数据
            StatConfig.setStatSendStrategy(StatReportStrategy.PERIOD);
            StatConfig.setSendPeriodMinutes(10);
        }
        StatCrashReporter.getStatCrashReporter(getApplicationContext()).setJavaCrashHandlerStatus(true);
        StatCrashReporter.getStatCrashReporter(getApplicationContext()).setJniNativeCrashStatus(true);
        // 设置Crash回调，打印Crash信息
        StatCrashReporter.getStatCrashReporter(getApplicationContext()).addCrashCallback(new StatCrashCallback() {
            @Override
            public void onJavaCrash(Thread thread, Throwable throwable) {
                Log.d("Test", "Java crash happened, thread: " + thread + ",Throwable:" + throwable.toString());
            }

            @Override
            public void onJniNativeCrash(String errLog) {
                Log.d("Test", "Native crash happened, tombstone message:" + errLog);
            }
        });
    }

    public static ArtEduApplication getInstance() {
        if (instance == null)
            instance = new ArtEduApplication();
        return instance;
    }

    /**
     * Fills the static width and height used for device info in initPush, so it must run first.
     */
    private void initScreenSize() {
        WindowManager wm = (WindowManager) getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE);
        screenWidth = wm.getDefaultDisplay().getWidth();
        screenHeight = wm.getDefaultDisplay().getHeight();
    }

    private void initPush() {
        XGPushConfig.enableDebug(this, false);
        // Success stores the push token before device info is sent; failure still sends device
        // info, so HttpUtils gets it either way.
        XGPushManager.registerPush(getApplicationContext(), new XGIOperateCallback() {
            @Override
            public void onSuccess(Object o, int i) {
                String token = o.toString();
                UserLocalStore.getInstance().setDeviceToken(token);
                HttpUtils.setDeviceInfo(JSON.toJSONString(new DeviceInfo(screenWidth, screenHeight)));
            }

            @Override
            public void onFail(Object o, int i, String s) {
                HttpUtils.setDeviceInfo(JSON.toJSONString(new DeviceInfo(screenWidth, screenHeight)));

            }
        });
    }

    @Override
    protected void attachBaseContext(Context base) {
        // MultiDex.install runs here so classes in secondary dex files can load before onCreate.
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // On API 24 and above, an empty VmPolicy replaces the default so no VM checks, such as
        // file URI exposure, are enforced.
        if (Build.VERSION.SDK_INT >= 24) {
            StrictMode.VmPolicy vmPolicy = new StrictMode.VmPolicy.Builder().build();
            StrictMode.setVmPolicy(vmPolicy);
        }

        // xUtils must be initialised before any x.view() or HTTP use, including
        // BaseActivity.onCreate.
        x.Ext.init(this);
        x.Ext.setDebug(false);
        ImageFresco.Init(this);

        //检测屏幕宽高
        initScreenSize();

        //友盟统计sdk初始化
        UMConfigure.init(this, 1, null);

        PrefsUtils.init(getBaseContext());

        //设置当前的 token 信息到底层
        UserAccount account = UserSession.getUser();
        // Only a stored user puts its token into the HTTP header; otherwise no header is set here.
        if (account != null) {
            HttpUtils.setHeader(account.token);
        }

        //设置version code到底层
        try {
            PackageInfo packageInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            // versionCode is sent as a string; a NameNotFoundException only prints its trace and
            // skips this step.
            HttpUtils.setVersionCode(packageInfo.versionCode + "");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        HttpUtils.setContext(getApplicationContext());

        //初始化推送
        initPush();

        // 用来监听应用程序前景/背景切换的回调。
        activityCallbacks = new ActivityCallbacks();
        registerActivityLifecycleCallbacks(activityCallbacks);

        // From here on getInstance returns this object instead of creating one.
        setInstance(this);

        StatisticsDataAPI.instance(this);

        StatService.setContext(this);
        StatService.registerActivityLifecycleCallbacks(this);

        AppInitializer.init(this);
        setupStatistics(statDebugEnabled);
        MultiDex.install(this);

        PlaybackSession.getInstance().init(this);

        //注册登录事件监听
        IntentFilter filter = new IntentFilter();
        // Custom actions route to StartLoginReceiver and BindingPhoneReceiver.
        filter.addAction("com.yujian360.action.start.login");
        StartLoginReceiver loginReceiver = new StartLoginReceiver();
        registerReceiver(loginReceiver, filter);

        //注册绑定手机事件监听
        IntentFilter filter1 = new IntentFilter();
        filter1.addAction("com.yujian360.action.start.binding");
        BindingPhoneReceiver bindingPhoneReceiver = new BindingPhoneReceiver();
        registerReceiver(bindingPhoneReceiver, filter1);

        //初始化ugc licence
        String ugcLicenceUrl = getResources().getString(R.string.ugcLicenceUrl);
        String ugcKey = getResources().getString(R.string.ugcKey);
        TXUGCBase.getInstance().setLicence(getApplicationContext(), ugcLicenceUrl, ugcKey);

        String liveLicenceUrl = getResources().getString(R.string.liveLicenceUrl);
        String liveLicenceKey = getResources().getString(R.string.liveLicenceKey);
        TXLiveBase.getInstance().setLicence(this, liveLicenceUrl, liveLicenceKey);

    }

    /**
     * Reports background when callbacks were never created, or when their activity counter is 0.
     */
    public boolean isInBackground() {
        if (activityCallbacks == null) {
            Log.d("mylog", "mActivityLifecycleCallbacksImpl==null");
            return true;
        }
        Log.d("mylog", "mActivityLifecycleCallbacksImpl.getActivityCounter()=" + activityCallbacks.getActivityCounter());
        return activityCallbacks.getActivityCounter() == 0;
    }

    public static void setInstance(ArtEduApplication instance) {
        ArtEduApplication.instance = instance;
    }

}
