/*
 * Reports the current connection kind and shows the mobile-data warning dialog with its two
 * actions.
 */
package net.zennoria.artedu.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import net.zennoria.artedu.view.DialogHelper;

public class NetworkUtils {

    /**
     * ConnectivityManager.TYPE_WIFI (1) on Wi-Fi, 0 on any other connected network, 2 with no
     * network.
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and no active network both count as no network.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 2;
        }
        // Mobile, Ethernet and any other connected type that is not Wi-Fi all give 0.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? ConnectivityManager.TYPE_WIFI : 0;
    }

    /**
     * Asks before using a mobile network: the first listener goes on, the second opens settings.
     */
    public static void showNetworkDialog(Context context, View.OnClickListener goOn, View.OnClickListener settings) {
        // goOn is bound to the left button and settings to the right one.
        DialogHelper.showCustomButtonsDialog(context, "当前为非WiFi网络，继续将消耗手机流量", goOn, settings, "继续", "去设置");
    }
}
