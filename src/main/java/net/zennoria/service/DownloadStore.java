/*
 * Persists maps from URL to DownloadInfo as fastjson strings in the private SharedPreferences file
 * "config", one key per list and user, for example "video_downloading42" and "video_downed42" for
 * user 42. Each change rewrites the whole list under its key.
 */
package net.zennoria.service;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class DownloadStore {
    private SharedPreferences prefs;

    private static DownloadStore instance;

    /**
     * Keeps the first instance created; later calls ignore their Context.
     */
    public static DownloadStore getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadStore(context);
        }
        return instance;
    }

    public DownloadStore(Context context) {
        prefs = context.getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    public static String downedKey(long userId) {
        return "video_downed" + userId;
    }

    public boolean containsUrl(String key, String url) {
        HashMap<String, DownloadInfo> entries = loadEntries(key);
        if (entries == null || entries.size() == 0) return false;
        DownloadInfo info = entries.get(url);
        return info != null;
    }
//视频下载列表
    public static String downloadingKey(long userId) {
        return "video_downloading" + userId;
    }

    public HashMap<String, DownloadInfo> loadEntries(String key) {
        String ret = prefs.getString(key, null);
        // A missing key gives null, not an empty map, so callers must handle null; parsing into
        // LinkedHashMap keeps the stored order.
        if (ret == null) return null;

        return JSON.parseObject(ret, new TypeReference<LinkedHashMap<String, DownloadInfo>>() {
        });
    }

    public void removeEntry(String key, String url) {
        HashMap<String, DownloadInfo> entries = loadEntries(key);
        if (entries == null) return;
        entries.remove(url);
        saveEntries(key, entries);
    }

    /**
     * Adds the entry, replacing any with the same URL.
     */
    public void saveEntry(String key, DownloadInfo info) {
        HashMap<String, DownloadInfo> entries = loadEntries(key);
        if (entries == null) {
            entries = new LinkedHashMap<>();
        }

        entries.put(info.getUrl(), info);
        saveEntries(key, entries);
    }

    public void saveEntries(String key, HashMap<String, DownloadInfo> entries) {
        String str = JSON.toJSONString(entries);
        // commit() writes synchronously on the calling thread before returning.
        prefs.edit().putString(key, str).commit();
    }
}
