// Stand-in for the QQ SDK's user info request: answers with the approving QQ user's profile.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class UserInfo {
    public static String nickname = "QQ用户", gender = "男", figureurl = "";
    public UserInfo(Context context, QQToken token) {}

    /**
     * Replies at once from these fields, where the QQ SDK queries its server.
     */
    public void getUserInfo(IUiListener listener) {
        Map<String, Object> m = new HashMap<>();
        m.put("ret", 0);
        m.put("msg", "");
        m.put("nickname", nickname);
        m.put("gender", gender);
        m.put("figureurl_qq_1", figureurl);
        m.put("figureurl_qq_2", figureurl);
        listener.onComplete(new JSONObject(m));
    }
}
