/*
 * Collects the platform, OS version, screen size, model, manufacturer, country, language, time
 * zone and stored device token into public fields when it is constructed.
 */
package net.zennoria.artedu.util;

import android.os.Build;

import java.util.Locale;
import java.util.TimeZone;

import net.zennoria.artedulib.net.model.BaseData;

public class DeviceInfo implements BaseData {
    //|| 平台，2 为 Android
    public Integer pf = 2;
    //|| 系统版本
    public String osv = android.os.Build.VERSION.RELEASE;
    //|| 屏幕大小
    public String ds;
    //|| 设备model
    public String dm;
    //|| 手机品牌
    public String br;
    //|| 国家
    public String cn;
    //|| 语言
    public String lang;
    //|| 时区
    public String tz;
    public String op;
    public String idfa;
    //|| 设备标识
    public String user_guid;

    public DeviceInfo(int width, int height) {
        // Width and height are joined with "*", as in 1080*1920.
        ds = width + "*" + height;
        dm = Build.MODEL;
        br = Build.MANUFACTURER;
        cn = Locale.getDefault().getCountry();
        lang = Locale.getDefault().getLanguage();
        tz = TimeZone.getDefault().getID();
        // Appending "" turns a null token into the string "null".
        user_guid = UserLocalStore.getInstance().getDeviceToken() + "";
    }
}
