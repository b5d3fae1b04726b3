/*
 * Groups UI helpers: dp-to-pixel conversion, and visibility switches for three status views
 * (net_error, loading_progress and empty) looked up under a root view. It also has helpers that
 * show one of three given views, string and time parsing, and version info read from the
 * PackageManager. The methods are independent static calls with no shared state.
 */
package net.zennoria.artedu.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ListView;

import net.zennoria.artedu.R;

public class DensityUtils {

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dpToPx(Context context, float dpValue) {
        // Convert the dps to pixels, based on density scale
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpValue, context.getResources().getDisplayMetrics());
    }

    /**
     * The root must contain views with ids net_error, loading_progress and empty. Otherwise
     * findViewById returns null and setVisibility throws. The same holds for showNetError,
     * showEmpty and hideStatusViews.
     */
    public static void showLoading(View root) {
        root.findViewById(R.id.net_error).setVisibility(View.GONE);
        root.findViewById(R.id.loading_progress).setVisibility(View.VISIBLE);
        root.findViewById(R.id.empty).setVisibility(View.GONE);
    }

    public static void showNetError(View root) {
        root.findViewById(R.id.net_error).setVisibility(View.VISIBLE);
        root.findViewById(R.id.loading_progress).setVisibility(View.GONE);
        root.findViewById(R.id.empty).setVisibility(View.GONE);
    }

    public static void showEmpty(View root) {
        root.findViewById(R.id.net_error).setVisibility(View.GONE);
        root.findViewById(R.id.loading_progress).setVisibility(View.GONE);
        root.findViewById(R.id.empty).setVisibility(View.VISIBLE);
    }

    /**
     * The three showXOnly methods differ only in which argument position is made visible. The
     * others use GONE rather than INVISIBLE, so they take no layout space.
     */
    public static void showFirstOnly(View viewVisible, View viewGone1, View viewGone2) {
        viewGone1.setVisibility(View.GONE);
        viewGone2.setVisibility(View.GONE);
        viewVisible.setVisibility(View.VISIBLE);
    }

    public static void showMiddleOnly(View viewGone1, View viewVisible, View viewGone2) {
        viewGone1.setVisibility(View.GONE);
        viewVisible.setVisibility(View.VISIBLE);
        viewGone2.setVisibility(View.GONE);
    }

    public static void showLastOnly(View viewGone1, View viewGone2, View viewVisible) {
        viewGone1.setVisibility(View.GONE);
        viewGone2.setVisibility(View.GONE);
        viewVisible.setVisibility(View.VISIBLE);
    }

    /**
     * The view is made visible first. After setEmptyView, the ListView switches it itself
     * depending on whether the adapter is empty.
     */
    public static void setEmptyViewVisible(ListView listView, View view) {
        view.setVisibility(View.VISIBLE);
        listView.setEmptyView(view);
    }

    public static void hideAllThree(View t1, View t2, View t3) {
        t1.setVisibility(View.GONE);
        t2.setVisibility(View.GONE);
        t3.setVisibility(View.GONE);
    }

    public static void hideStatusViews(View root) {
        root.findViewById(R.id.net_error).setVisibility(View.GONE);
        root.findViewById(R.id.loading_progress).setVisibility(View.GONE);
        root.findViewById(R.id.empty).setVisibility(View.GONE);
    }

    public static View inflateNetLayout(Context context) {
        // The layout is inflated with no parent, so the caller must add the returned view to a
        // container.
        return View.inflate(context, R.layout.layout_net, null);
    }

    public static String emptyIfNull(String distance) {
        // TextUtils.isEmpty treats null and "" alike, so null becomes "" and any other string
        // passes through unchanged.
        return TextUtils.isEmpty(distance) ? "" : distance;
    }

    public static int parseTimeMinutes(String hour, String minutes) {
        if (TextUtils.isEmpty(hour) && TextUtils.isEmpty(minutes))
            return 0;
        // Gives hours times 60 plus minutes. For example, "2" and "30" give 150. If only one part
        // is empty, or either is non-numeric, parseInt throws and the catch returns 0, so "2" and
        // "" also give 0.
        try {
            return Integer.parseInt(hour) * 60 + Integer.parseInt(minutes);
        }
        catch (Exception e) {
            return 0;
        }
    }

    /**
     * 当前版本号
     */
    public static long getVersionCode(Context context) {
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // The int versionCode is widened to long. If the lookup fails, it is logged and 0 is
            // returned.
            return pi.versionCode;
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }
        return 0;
    }

    public static String getVersionLabel(Context context) {
        // Adds a "V" prefix, so "1.2.0" becomes "V1.2.0". If the lookup fails, the result is "V0".
        return "V" + getVersionName(context);
    }

    /**
     * 当前版本名称
     */
    public static String getVersionName(Context context) {
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pi.versionName;
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }
        // The fallback "0" only happens after a logged lookup failure.
        return "0";
    }

}
