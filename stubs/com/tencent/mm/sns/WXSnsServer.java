// Stand-in for WeChat's web API (sns/oauth2/access_token, then sns/userinfo): the one approving user, looked up by auth code.
package com.tencent.mm.sns;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class WXSnsServer {
    public static String openid = "oStandInWeChatUser0000000001", nickname = "微信用户", headimgurl = "";
    public static int sex = 1;
    private static final Set<String> codes = new HashSet<>();

    public static synchronized String newCode() {
        String code = UUID.randomUUID().toString().replace("-", "");
        codes.add(code);
        return code;
    }

    public static synchronized JSONObject userinfo(String code) {
        Map<String, Object> m = new HashMap<>();
        // Each code works once, as with WeChat's, but never expires here, while WeChat's lapse
        // after five minutes.
        if (!codes.remove(code)) {
            m.put("errcode", 40029);
            m.put("errmsg", "invalid code");
        } else {
            m.put("openid", openid);
            m.put("nickname", nickname);
            m.put("sex", sex);
            m.put("headimgurl", headimgurl);
        }
        return new JSONObject(m);
    }
}
