/*
 * Wraps a single private SharedPreferences file named "config" with static get and put methods.
 * init must run before anything else, and only the first context passed to it is used. Before
 * init, every write is silently dropped and every read returns a fixed fallback (false, null or 0)
 * that ignores the caller's default. Writes use commit, so they block until the value is written.
 */
package net.zennoria.artedu.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsUtils {

    private static SharedPreferences prefs;

    public static void init(Context context) {
        if(prefs == null) {
            prefs = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        }
    }

    public static void putBoolean(String key, boolean value) {
    	if (prefs == null)
    		return;
    	prefs.edit().putBoolean(key, value).commit();
    }

    /**
     * Behaves the same as putBoolean.
     */
    public static void saveBoolean(String key, boolean value) {
        if (prefs == null)
            return;
        prefs.edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        if (prefs == null)
            return  false;
        return prefs.getBoolean(key, defValue);
    }

    public static void putString(String key, String value) {
    	if (prefs == null)
    		return;
    	prefs.edit().putString(key, value).commit();
    }

    public static String getString(String key, String defValue) {
    	if (prefs == null)
    		return null;
    	return prefs.getString(key, defValue);
    }

    public static void putLong(String key, long value) {
    	if (prefs == null)
    		return;
    	prefs.edit().putLong(key, value).commit();
    }

    public static long getLong(String key, long defValue) {
    	if (prefs == null)
    		return 0;
    	return prefs.getLong(key, defValue);
    }

}
