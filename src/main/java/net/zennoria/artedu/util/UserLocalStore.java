/*
 * Holds device and user state in one lazily created instance. The device token is cached in memory
 * and in preferences through PrefsUtils. The current location is kept in memory and pushed to
 * HttpUtils as JSON. Video drafts and thumbed-up video ids are stored as JSON text files through
 * FileStorage's draft methods. Every list change reads the whole file, edits the list and writes
 * all of it back. Draft files are named per user id, but all users share one file name for
 * thumb-up ids.
 */
package net.zennoria.artedu.util;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import net.zennoria.artedu.model.request.ShortVideoSubmitParam;
import net.zennoria.artedu.model.request.WsLocation;
import net.zennoria.artedulib.net.HttpUtils;

public class UserLocalStore {
    static UserLocalStore instance;
    private static String deviceTokenKey = "Key_device_token";
    private static String protocolAgreedKey = "Key_read_user_service_protocal";
    /**
     * Starts empty, so the first getDeviceToken call loads the token from preferences.
     */
    private String cachedGuid = "";

    public static UserLocalStore getInstance() {
        if (instance == null) {
            synchronized (UserLocalStore.class) {
                if (instance == null) {
                    instance = new UserLocalStore();
                }
            }
        }
        return instance;
    }

    private WsLocation location;

    public void setDeviceToken(String guid) {
        cachedGuid = guid;
        PrefsUtils.putString(UserLocalStore.deviceTokenKey, guid);
    }

    public WsLocation getLocation() {
        return location;
    }

    public String getDeviceToken() {
        // While the cache is null or empty, every call reads preferences again; a token that was
        // never set stays "".
        if (cachedGuid == null || cachedGuid.length() == 0) {
            cachedGuid = PrefsUtils.getString(UserLocalStore.deviceTokenKey, "");
        }
        return cachedGuid;
    }

    public List<ShortVideoSubmitParam> getDrafts() {
        String draftsString = FileStorage.getInstance().readDraft(draftFileName());
        List<ShortVideoSubmitParam> drafts = null;
        // A missing file (null) and the "" that saveDrafts writes for an empty list both give a
        // new empty list.
        if (draftsString == null || draftsString.length() < 1) {
            drafts =  new ArrayList<>();
        } else {
            drafts = JSON.parseArray(draftsString, ShortVideoSubmitParam.class);
        }
        return drafts;
    }

    public List<Long> getThumbUpIds() {
        String thumbUpString = FileStorage.getInstance().readDraft(thumbUpKey());
        // Missing or empty storage gives null rather than an empty list, and the callers check for
        // null.
        if (thumbUpString == null || thumbUpString.length() == 0) {
            return null;
        }
        List<Long> ids = null;
        if (thumbUpString == null) {
            ids = new ArrayList<>();
        } else {
            ids = JSON.parseArray(thumbUpString, Long.class);
        }
        return ids;
    }

    private String draftFileName() {
        // Needs a current user; for example, the file for user 42 is "42.draft".
        return UserSession.getUser().id + ".draft";
    }

    private String thumbUpKey() {
        return "thumbup.up";
    }

    public boolean isProtocolAgreed() {
        boolean readed = PrefsUtils.getBoolean(UserLocalStore.protocolAgreedKey, false);
        return readed;
    }

    public void setProtocolAgreed() {
        PrefsUtils.putBoolean(UserLocalStore.protocolAgreedKey, true);
    }

    public void addDraft(Context context, ShortVideoSubmitParam draft) {
        if (!UserSession.checkLogin(context)) {
            return;
        }

        List<ShortVideoSubmitParam> drafts = this.getDrafts();

        // Inserting at index 0 keeps the newest draft first.
        drafts.add(0, draft);
        FileStorage.getInstance().saveDraft(JSON.toJSONString(drafts), draftFileName());
    }

    public void setLocation(WsLocation location) {
        this.location = location;
        HttpUtils.setLocation(JSON.toJSONString(location));
        Log.d("mylog","setCurrentLocation");
    }

    public void removeThumbUp(Context context, long shortVideoId) {
        List<Long> thumbUpIds = this.getThumbUpIds();
        if (thumbUpIds == null || thumbUpIds.size() == 0) {
            return;
        }
        for (long id : thumbUpIds) {
            if (shortVideoId == id) {
                // Long.valueOf makes this remove(Object) rather than remove(int index). The break
                // leaves the loop before the changed list is iterated again, so only the first
                // matching id is removed.
                thumbUpIds.remove(Long.valueOf(id));
                break;
            }
        }
        // The list is written back even when no id matched. Unlike the other writers, this method
        // does not check login.
        FileStorage.getInstance().saveDraft(JSON.toJSONString(thumbUpIds), thumbUpKey());
    }

    public String getCity() {
        if (this.location == null) {
            return null;
        }
        return this.location.city;
    }

    public boolean isThumbUp(Context context, long shortVideoId) {
        List<Long> thumbUpIds = this.getThumbUpIds();
        if (thumbUpIds == null || thumbUpIds.size() == 0) {
            return false;
        }
        for (long id : thumbUpIds) {
            if (shortVideoId == id) {
                return true;
            }
        }
        return false;
    }

    public void removeDraft(Context context, ShortVideoSubmitParam draft) {
        if (!UserSession.checkLogin(context)) {
            return;
        }

        List<ShortVideoSubmitParam> drafts = this.getDrafts();
        if (drafts == null) {
            return;
        }
        for (ShortVideoSubmitParam d : drafts) {
            // Drafts are matched by createTime alone. The first match is removed, and the loop
            // exits so the edited list is not iterated further.
            if (d.createTime.compareTo(draft.createTime) == 0) {
                drafts.remove(d);
                break;
            }
        }
        this.saveDrafts(context, drafts);
    }

    public void saveDrafts(Context context, List<ShortVideoSubmitParam> drafts) {
        if (!UserSession.checkLogin(context)) {
            return;
        }

        if (drafts == null || drafts.size() < 1) {
            // An empty list is stored as "", which getDrafts reads back as an empty list.
            FileStorage.getInstance().saveDraft("", draftFileName());
        } else {
            FileStorage.getInstance().saveDraft(JSON.toJSONString(drafts), draftFileName());
        }
    }

    public void addThumbUp(Context context, long shortVideoId) {
        if (!UserSession.checkLogin(context)) {
            return;
        }

        List<Long> thumbUpIds = this.getThumbUpIds();
        if (thumbUpIds == null) {
            thumbUpIds = new ArrayList<>();
        }
        // There is no duplicate check: adding the same id twice stores it twice, and removeThumbUp
        // then removes only one copy.
        thumbUpIds.add(0, shortVideoId);
        FileStorage.getInstance().saveDraft(JSON.toJSONString(thumbUpIds), thumbUpKey());
    }
}
