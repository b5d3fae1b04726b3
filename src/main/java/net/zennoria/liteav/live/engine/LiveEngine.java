/*
 * Beauty, whitening, ruddy and style levels and the filter name are kept in a private preferences
 * file named live_engine and read fresh on every get. The filter bitmap is only a field, so it is
 * lost with the instance.
 */
package net.zennoria.liteav.live.engine;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

/**
 * The anchor's beauty settings and filter, kept in preferences from one live class to the next.
 */
public class LiveEngine {
    private final SharedPreferences prefs;
    private Bitmap filterBitmap;

    public LiveEngine(Context context) {
        prefs = context.getSharedPreferences("live_engine", Context.MODE_PRIVATE);
    }

    public int getBeautyLevel() {
        // Defaults apply until a value is set: beauty 2, whitening 5, ruddy 2, style 3.
        return prefs.getInt("beauty", 2);
    }

    public void setBeautyLevel(int level) {
        // apply writes to disk in the background but updates the in-memory preferences at once, so
        // a get straight after a set sees the new value.
        prefs.edit().putInt("beauty", level).apply();
    }

    public int getWhiteningLevel() {
        return prefs.getInt("whitening", 5);
    }

    public void setWhiteningLevel(int level) {
        prefs.edit().putInt("whitening", level).apply();
    }

    public int getRuddyLevel() {
        return prefs.getInt("ruddy", 2);
    }

    public void setRuddyLevel(int level) {
        prefs.edit().putInt("ruddy", level).apply();
    }

    public int getBeautyStyle() {
        return prefs.getInt("style", 3);
    }

    public void setBeautyStyle(int style) {
        prefs.edit().putInt("style", style).apply();
    }

    public String getFilter() {
        // Null until a filter is stored; storing null removes the key, so a later get returns null
        // again.
        return prefs.getString("filter", null);
    }

    public void setFilter(String filter) {
        prefs.edit().putString("filter", filter).apply();
    }

    public Bitmap getFilterBitmap() {
        return filterBitmap;
    }

    public void setFilterBitmap(Bitmap bitmap) {
        filterBitmap = bitmap;
    }
}
