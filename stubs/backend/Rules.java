// Stand-in of the app's backend server: the paths with rules of their own (login, orders, billing, files, wallet).
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.BackendServer.*;

class Rules {
    static JSONObject own(Req r) {
        String p = r.path;
        for (JSONObject s : coll("scholarRules")) if (s.getIntValue("status") == 1 && s.getLongValue("startTime") <= System.currentTimeMillis()) s.put("status", 2); // a scholarship starts at its start time
        for (JSONObject c : coll("classes")) if (c.getIntValue("liveStatus") == 3 && c.getLongValue("liveEndTime") > 0 && c.getLongValue("liveEndTime") + 60000 <= System.currentTimeMillis()) c.put("liveStatus", 4); // a stopped live class's recording is ready a minute after its end
        JSONObject priv = p.startsWith("private/lesson/") ? PrivLessons.own(r) : null;
        if (priv != null) return priv;
        switch (p) {
            case "login/getcheckcode": {
                boolean reg = user(r.s("phone")) != null;
                if ("1".equals(r.s("isCheckRigster")) && reg) return fail(1, "该手机号已注册");
                newCode(r.s("phone"));
                JSONObject d = new JSONObject();
                d.put("isRigster", reg ? "1" : "0");
                return ok(d);
            }
            case "login/register": {
                String phone = r.s("phone");
                if (phone == null || r.s("checkCode") == null || !r.s("checkCode").equals(checkCodes.get(phone))) return fail(1, "验证码错误");
                checkCodes.remove(phone);
                JSONObject u = user(phone);
                if (u == null && r.me != null && r.me.getString("mobilePhone") == null) u = r.me;
                if (u == null) {
                    u = new JSONObject(true);
                    u.put("id", ++seq);
                    u.put("name", r.s("name") != null ? r.s("name") : "用户" + phone.substring(Math.max(0, phone.length() - 4)));
                    u.put("headerPhoto", r.s("headerUrl"));
                    u.put("isRegisterComplete", 0);
                    u.put("createTime", System.currentTimeMillis());
                    coll("users").add(u);
                }
                u.put("mobilePhone", phone);
                if (r.s("pwd") != null && u.getString("pwd") == null) u.put("pwd", r.s("pwd"));
                JSONObject bound = u; // a third-party sign-in binds to the account of the number; its unbound record goes
                if (r.s("opendId") != null) coll("users").removeIf(x -> x != bound && r.s("opendId").equals(x.getString("openid")) && x.getString("mobilePhone") == null);
                if (r.s("opendId") != null) u.put("openid", r.s("opendId"));
                return login(r, u);
            }
            case "login/forget/passwd": {
                JSONObject u = user(r.s("phone"));
                if (u == null || r.s("checkCode") == null || !r.s("checkCode").equals(checkCodes.get(r.s("phone")))) return fail(1, "验证码错误");
                checkCodes.remove(r.s("phone"));
                u.put("pwd", r.s("pwd"));
                return ok(null);
            }
            case "login/quicklogin": {
                JSONObject u = user(r.s("phone"));
                if (u == null || r.s("pwd") == null || !r.s("pwd").equals(u.getString("pwd"))) return fail(1, "手机号或密码错误");
                return login(r, u);
            }
            case "login/tplogin": {
                JSONObject u = null;
                for (JSONObject x : coll("users")) if (r.s("openid") != null && r.s("openid").equals(x.getString("openid"))) u = x;
                if (u == null) {
                    u = new JSONObject(true);
                    u.put("id", ++seq);
                    u.put("openid", r.s("openid"));
                    u.put("name", r.s("name"));
                    u.put("headerPhoto", r.s("photo"));
                    u.put("isRegisterComplete", 0);
                    coll("users").add(u);
                }
                return login(r, u);
            }
            case "file/upload":
            case "file/upload/image":
                if (r.s("file") == null) return fail(1, "没有文件");
                if (r.s("file").startsWith(base)) return ok(r.s("file"));
                String url = "/files/u" + (++seq) + "." + (r.s("suffix") != null ? r.s("suffix").replace(".", "") : "png");
                files.put(url, java.util.Base64.getMimeDecoder().decode(r.s("file")));
                return ok(base + url);
            case "cashier/api/alipay/app/sign": {
                JSONObject o = order(r.s("orderId"));
                if (o == null) return fail(1, "订单不存在");
                return ok("app_id=stand-in&method=alipay.trade.app.pay&out_trade_no=" + r.s("orderId") + "&total_amount=" + price(o));
            }
            case "cashier/api/wxpay/app/unifiedorder": {
                if (order(r.s("orderId")) == null) return fail(1, "订单不存在");
                JSONObject d = new JSONObject(true);
                d.put("appid", "YOUR_WX_APP_ID");
                d.put("partnerid", "stand-in");
                d.put("prepayid", "wx" + r.s("orderId"));
                d.put("_package", "Sign=WXPay");
                d.put("package", "Sign=WXPay");
                d.put("noncestr", newToken());
                d.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                d.put("sign", "stand-in");
                return ok(d);
            }
            case "cashier/api/alipay/payQuery":
            case "cashier/api/wxpay/app/payQuery":
                return paid.contains(r.s("orderId")) ? ok(markPaid(r.s("orderId"))) : fail(1, "订单未支付");
        }
        if (p.equals("qcloud/detect/auth/isAuth") || p.equals("account/zmxy/rzfinish")) { // passes only whom the identity service verified ("detects")
            if (r.me == null) return fail(2, "请先登录");
            List<JSONObject> d = find(r, "detects", new String[]{"userId=@me", "bizToken=" + (p.endsWith("isAuth") ? "bizToken" : "bizNo")}, 1);
            if (d.isEmpty()) return fail(1, "实名认证未通过");
            r.me.put("authenticationState", 1);
            return ok(view(r, r.me, 0));
        }
        if (p.equals("browse/lesson/lesson/home")) {
            JSONObject l = one("lessons", r.s("lessonId"));
            if (l == null) return fail(1, "课程不存在");
            JSONObject v = view(r, l, 0);
            List<JSONObject> ag = find(r, "agentRules", new String[]{"lessonId=#" + l.get("id")}, 1);
            if (!ag.isEmpty()) v.put("aggentRule", ag.get(0));
            List<JSONObject> ev = find(r, "lessonEvals", new String[]{"lessonId=#" + l.get("id"), "userId=@me"}, 1);
            if (r.me != null && !ev.isEmpty()) v.put("lessonEvaluate", ev.get(0));
            v.put("lessonEvaluatebnCount", find(r, "lessonMsgs", new String[]{"lessonId=#" + l.get("id"), "parentEId=#0"}, 0).size());
            return ok(v);
        }
        if (p.equals("private/lesson/student/description")) { // a teacher without open private lessons: no data, no tab
            List<JSONObject> l = find(r, "privRules", new String[]{"userId=teacherId", "status=#1"}, 1);
            return ok(l.isEmpty() ? null : view(r, l.get(0), 0));
        }
        if (p.equals("search") && r.l("type") > 0 && r.l("type") < 5) { // one kind: 1 users, 2 lessons, 3 videos, 4 topics
            JSONObject a = op(r, routes.get(p));
            for (String k : new String[]{"teacherList", "lessonList", "shortVideoList", "talkList"}) if (!k.equals(new String[]{"teacherList", "lessonList", "shortVideoList", "talkList"}[(int) r.l("type") - 1])) { a.remove(k); a.getJSONObject("data").remove(k); }
            return a;
        }
        if (p.equals("browse/lesson/lessons") && r.l("lessonStatus") > 0 && r.l("lessonStatus") < 4) r.p.put(new String[]{"isHasFreeClass", "isHasLiveClass", "isHasVodClass"}[(int) r.l("lessonStatus") - 1], 1);
        String[][] promo = {{"lesson/group", "groups", "gId", "0"}, {"lesson/scholar", "scholarRules", "ruleId", "3"}, {"scale/price", "scales", "scaleId", "3"}};
        for (String[] k : promo) { // a lesson's promotion rule (none: null); the status meaning "delete" removes it
            if (p.equals(k[0])) {
                List<JSONObject> g = find(r, k[1], new String[]{"lessonId=#" + r.l("lessonId")}, 0);
                g.removeIf(x -> k[1].equals("scholarRules") && x.getIntValue("status") == 0); // a closed scholarship is no longer the lesson's
                return ok(g.isEmpty() ? null : view(r, g.get(0), 0));
            }
            if (p.equals(k[0] + "/set/" + (k[0].startsWith("scale") ? "" : k[0].substring(7) + "/") + "status") && k[3].equals(r.s("status"))) {
                if (r.me == null) return fail(2, "请先登录");
                if (!coll(k[1]).remove(one(k[1], r.s(k[2])))) return fail(1, "没有找到");
                return ok(null);
            }
        }
        if (p.equals("scale/price/create")) { // the lesson's package price for the chosen days, and that price at the chosen scale
            JSONObject l = one("lessons", r.s("lessonId"));
            for (Object o : arr(l == null ? null : l.get("packetPrice"))) if (norm(((JSONObject) o).get("dayCount")).equals(norm(r.s("dayCount")))) r.p.put("price", ((JSONObject) o).getFloatValue("price"));
            if (r.s("price") != null && r.s("scale") != null) r.p.put("scalePrice", Math.round(Float.parseFloat(r.s("price")) * Float.parseFloat(r.s("scale")) * 10) / 100f);
        }
        if (p.equals("lesson/teacher/manager/update")) // the names shown with the chosen type, sub-type and level
            for (String[] k : new String[][]{{"lessonTypeId", "types", "lessonTypeName", "name"}, {"lessonSubTypeId", "types", "lessonSubTypeName", "name"}, {"levelId", "levels", "levelName", "title"}}) { JSONObject t = one(k[1], r.p.get(k[0])); if (t != null) r.p.put(k[2], t.get(k[3])); }
        if (p.equals("lesson/live/stop") || p.equals("lesson/teacher/manager/set/video/url")) { // the recording, or the uploaded video, to play
            JSONObject u = new JSONObject(true);
            u.put("isLive", 0);
            u.put("classId", r.p.get("classId"));
            u.put("url", p.endsWith("stop") ? base + "/files/c" + r.s("classId") + ".mp4" : r.s("videoUrl"));
            u.put("format", "mp4");
            JSONArray a = new JSONArray();
            a.add(u);
            r.p.put("urlList", a);
            r.p.put("vodUrlList", a);
            if (r.s("lessonDuration") != null) r.p.put("lessonDuration", (r.l("lessonDuration") + 59999) / 60000); // the app sends ms, shows minutes
        }
        if (p.equals("lesson/group/get/group/logs") && r.me != null) { // paid groups only
            List<JSONObject> l = find(r, "groupLogs", new String[]{"userId=@me"}, 0);
            l.removeIf(g -> g.getIntValue("status") == 0);
            return ok(page(r, l));
        }
        if (p.equals("lesson/order/myorder/student") && r.me != null && r.s("isBuyLesson") != null) { // 1 bought, 0 signed up and not paid
            List<JSONObject> l = find(r, "orders", new String[]{"payUserId=@me"}, 0);
            l.removeIf(o -> o.getIntValue("payOrderState") == 3 || (o.getIntValue("payOrderState") == 2) != r.s("isBuyLesson").equals("1"));
            return ok(page(r, l));
        }
        if (p.equals("shortvideo/talk/check/auth/period")) { // my player, within the topic's period
            if (r.me == null) return fail(2, "请先登录");
            JSONObject t = one("topics", r.s("talkId"));
            long now = System.currentTimeMillis();
            if (t == null || find(r, "players", new String[]{"id=playerId", "userId=@me"}, 1).isEmpty()) return fail(1, "您还没有报名该赛事");
            if (t.getLongValue("startTime") > now || t.containsKey("endTime") && t.getLongValue("endTime") < now) return fail(1, "不在参赛时间内");
            return ok(view(r, t, 0));
        }
        if (p.equals("msg/inter/add/msgtext") && r.s("msgContent") != null) {
            JSONObject c = new JSONObject(true);
            c.put("contentType", 1);
            c.put("content", r.s("msgContent"));
            r.p.put("msgContent", c.toJSONString());
        }
        if (p.equals("msg/inter/get/themOflessonclass")) { // a live class gets its chat theme when it is first asked for
            JSONObject c = one("classes", r.s("lessonClasssId"));
            if (c != null && c.getIntValue("isLive") == 1 && find(r, "interThemes", new String[]{"classId=#" + c.get("id")}, 1).isEmpty()) {
                JSONObject t = new JSONObject(true);
                t.put("id", ++seq);
                t.put("classId", c.get("id"));
                t.put("title", c.get("title") + " 互动区");
                t.put("owerUserId", c.get("userId"));
                t.put("isOpen", 1);
                coll("interThemes").add(t);
                c.put("interThemeId", t.get("id"));
            }
        }
        if (p.equals("lesson/order/apply/lesson/agent")) {
            List<JSONObject> sr = find(r, "sellRules", new String[]{"lessonId"}, 1);
            if (!sr.isEmpty()) r.p.put("ruleId", sr.get(0).get("id"));
            List<JSONObject> joined = r.me == null ? new ArrayList<>() : find(r, "sellLogs", new String[]{"lessonId", "ownedUserId=@me"}, 1);
            if (!joined.isEmpty()) return ok(share(r, "sellLogs", joined.get(0))); // joined before: no second record
            if (r.me != null) for (JSONObject a : find(r, "agentRules", new String[]{"lessonId"}, 1)) a.put("jionedAgentCount", a.getIntValue("jionedAgentCount") + 1);
        }
        if (p.equals("lesson/order/get/aloneLesson/order") && r.me != null) { // each class: sold, refunded and agent orders, income
            List<Object> l = page(r, find(r, "classes", new String[]{"lessonId", "userId=@me"}, 0));
            for (Object o : l) {
                JSONObject c = (JSONObject) o;
                int n = 0, back = 0, agent = 0;
                float sum = 0;
                for (JSONObject x : find(r, "orders", new String[]{"classId=#" + c.get("id")}, 0)) {
                    if (x.getIntValue("payOrderState") == 2) { n++; sum += x.getFloatValue("orderPrice"); if (x.get("sellChannelLogId") != null) agent++; }
                    if (x.getIntValue("payOrderState") == 3) back++;
                }
                c.put("classSellCount", n);
                c.put("classCashSumIncome", sum);
                c.put("waitBillCashIncome", sum);
                c.put("classQuitCount", back);
                c.put("classAgentCount", agent);
            }
            return ok(l);
        }
        if (p.equals("lesson/sell/channel/my/order/list")) {
            List<Object> l = page(r, find(r, "sellLogs", new String[]{"ownedUserId=@me"}, 0));
            for (Object o : l) {
                ((JSONObject) o).put("sellChannelRule", one("sellRules", ((JSONObject) o).get("ruleId")));
                ((JSONObject) o).put("lessonEntity", view(r, one("lessons", ((JSONObject) o).get("lessonId")), 0)); // with its classes and their count
            }
            return ok(l);
        }
        if (p.equals("lesson/scholar/get/author")) {
            List<JSONObject> l = find(r, "scholarAuthors", new String[]{"lessonId", "userId=@me"}, 1);
            return ok(l.isEmpty() ? null : view(r, l.get(0), 0));
        }
        if (p.matches("lesson/bargain/get/(ranking|my/rank)/list")) {
            List<Object> l = page(r, find(r, "bargainEvents", p.contains("my") ? new String[]{"userId=@me"} : new String[]{"ruleId", "^bargainCount"}, 0));
            for (Object o : l) ((JSONObject) o).put("ruleEntity", view(r, one("bargainRules", ((JSONObject) o).get("ruleId")), 1));
            return ok(l);
        }
        if (p.matches("vote/csite/(info|currentVoteTask|playerInfo)")) { // each entry with my votes for it; the player with its rank by votes
            JSONObject d = op(r, routes.get(p)).getJSONObject("data");
            List<Object> es = new ArrayList<>();
            for (String k : new String[]{"players", "voteItem", "player"}) if (d.get(k) instanceof List) es.addAll((List<?>) d.get(k)); else if (d.get(k) != null) es.add(d.get(k));
            for (Object o : es) ((JSONObject) o).put("_userVoteCount_", find(r, "voteLogs", new String[]{"userId=@me", "playerId=#" + ((JSONObject) o).get("id")}, 0).size());
            JSONObject pl = d.getJSONObject("player");
            if (pl != null) d.put("topNumber", 1 + coll("voteItems").stream().filter(x -> norm(x.get("activityId")).equals(norm(pl.get("activityId"))) && x.getIntValue("voteCount") > pl.getIntValue("voteCount")).count());
            return ok(d);
        }
        if (p.equals("lesson/scholar/get/class/order")) { // each with the class order it was paid from
            List<Object> l = page(r, find(r, "scholarOrders", new String[]{"pckOrderNum"}, 0));
            for (Object o : l) { JSONObject c = order(((JSONObject) o).getString("clsOrderNum")); if (c != null) ((JSONObject) o).put("lessonLiveOrder", view(r, c, 1)); }
            return ok(l);
        }
        if (p.equals("vote/csite/dovote") && r.me != null) {
            JSONObject v = one("votes", r.s("voteId"));
            if (v != null && v.getIntValue("status") != 3) return fail(1, "不在投票时间");
            if (v != null && v.getIntValue("voteType") == 1 && !find(r, "voteLogs", new String[]{"userId=@me", "activityId=#" + v.get("id")}, 1).isEmpty()) return fail(1, "您已经投过票了");
        }
        if (p.equals("lesson/teacher/manager/updateclass")) {
            if (r.me == null) return fail(2, "请先登录");
            JSONObject l = one("lessons", r.s("lessonId"));
            if (l == null || !norm(l.get("userId")).equals(norm(r.me.get("id")))) return fail(1, "课程不存在");
            for (Object o : arr(r.p.get("deleteList"))) coll("classes").remove(one("classes", o));
            List<JSONObject> cs = coll("classes"), up = new ArrayList<>(); // the updated classes take their slots in the list's order
            for (Object o : arr(r.p.get("updateList"))) { JSONObject c = one("classes", ((JSONObject) o).get("id")); if (c != null) { c.putAll((JSONObject) o); up.add(c); } }
            for (int i = 0, k = 0; i < cs.size(); i++) if (up.contains(cs.get(i))) cs.set(i, up.get(k++));
            for (Object o : arr(r.p.get("addList"))) {
                JSONObject c = new JSONObject(true);
                c.put("status", 1);
                c.put("vodStatus", 0);
                c.putAll((JSONObject) o);
                if (c.getIntValue("isLive") == 1) c.putIfAbsent("liveStatus", 1);
                c.put("id", ++seq);
                c.put("lessonId", l.get("id"));
                c.put("userId", r.me.get("id"));
                c.put("createTime", System.currentTimeMillis());
                coll("classes").add(c);
            }
            return ok(view(r, l, 0));
        }
        if (p.equals("pmsg/get/contents") && r.me != null) read(find(r, "pthemes", new String[]{"ownerId=@me", "id=themeId"}, 0));
        if (p.equals("withdraw/record/history2") && r.me != null) {
            JSONObject d = new JSONObject();
            d.put("records", page(r, find(r, "withdraws", new String[]{"userId=@me"}, 0)));
            return ok(d);
        }
        JSONObject hub = msgs(r);
        if (hub != null) return hub;
        if (p.equals("shortvideo/talk/add/joinVideos")) {
            if (r.me == null) return fail(2, "请先登录");
            for (Object t : arr(r.p.get("talkIds"))) {
                JSONObject j = new JSONObject(true);
                j.put("id", ++seq);
                j.put("talkId", t);
                j.put("svId", r.p.get("videoId"));
                j.put("userId", r.me.get("id"));
                j.put("isExample", 0);
                coll("topicVideos").add(0, j);
                count("topics", t, "talkCount", 1);
            }
            return ok(null);
        }
        if (!p.matches("lesson/order/(create|cancel|apply/drawback|get/lesson/income)|browse/lesson/get/isBuy/lesson|account/update/passwd|pmsg/send/msg|lesson/group/add/group/order|wallet/.*|withdraw/record/apply")) return null;
        if (r.me == null) return fail(2, "请先登录");
        if (r.me.getString("mobilePhone") == null) return fail(3, "请先绑定手机号");
        switch (p) {
            case "lesson/group/add/group/order": {
                JSONObject rule = one("groups", r.s("gId"));
                if (rule == null || rule.getIntValue("status") != 1) return fail(1, "拼团已结束");
                List<JSONObject> gl = find(r, "groupLogs", new String[]{"gId", "userId=@me", "status=#0"}, 1);
                JSONObject g = gl.isEmpty() ? new JSONObject(true) : gl.get(0);
                if (gl.isEmpty()) {
                    g.put("id", ++seq);
                    g.put("gId", rule.get("id"));
                    g.put("lessonId", rule.get("lessonId"));
                    g.put("userId", r.me.get("id"));
                    g.put("startTime", System.currentTimeMillis());
                    g.put("endTime", System.currentTimeMillis() + 86400000L);
                    g.put("status", 0);
                    coll("groupLogs").add(0, g);
                    rule.put("ccount", rule.getIntValue("ccount") + 1);
                }
                JSONObject o = new JSONObject(true);
                o.put("id", ++seq);
                o.put("gLogId", g.get("id"));
                o.put("gId", rule.get("id"));
                o.put("lessonId", rule.get("lessonId"));
                o.put("payUserId", r.me.get("id"));
                o.put("price", rule.get("gprice"));
                o.put("dayCount", rule.get("dayCount"));
                o.put("orderNum", String.valueOf(System.currentTimeMillis()) + seq);
                o.put("status", 0);
                o.put("createTime", System.currentTimeMillis());
                coll("groupOrders").add(o);
                return ok(view(r, o, 0));
            }
            case "pmsg/send/msg": {
                long me = r.me.getLongValue("id"), to = r.l("toUserId");
                String th = r.s("themeId") != null ? r.s("themeId") : Math.min(me, to) + "_" + Math.max(me, to);
                JSONObject m = new JSONObject(true);
                m.put("id", ++seq);
                m.put("themeId", th);
                m.put("userId", me);
                m.put("toUserId", to);
                m.put("content", r.s("content"));
                m.put("time", System.currentTimeMillis());
                m.put("status", 0);
                coll("pmsgs").add(0, m);
                for (long[] o : new long[][]{{me, to, 1}, {to, me, 0}}) {
                    List<JSONObject> l = find(r, "pthemes", new String[]{"ownerId=#" + o[0], "id=#" + th}, 1);
                    JSONObject t = l.isEmpty() ? new JSONObject(true) : l.get(0);
                    if (l.isEmpty()) coll("pthemes").add(0, t);
                    t.put("id", th);
                    t.put("ownerId", o[0]);
                    t.put("userId", o[1]);
                    t.put("lastMsgId", m.get("id"));
                    t.put("lastMsgTime", m.get("time"));
                    t.put("lastMsgContent", m.get("content"));
                    t.put("isRead", o[2]);
                }
                return ok(view(r, m, 0));
            }
            case "account/update/passwd":
                if (r.me.getString("pwd") != null && !r.me.getString("pwd").equals(r.s("oldPwd"))) return fail(1, "原密码错误");
                r.me.put("pwd", r.s("newPwd"));
                return ok(null);
            case "browse/lesson/get/isBuy/lesson": {
                JSONObject d = new JSONObject();
                d.put("isSignUp", !find(r, "orders", new String[]{"payUserId=@me", "lessonId", "payOrderState=#2"}, 1).isEmpty());
                JSONObject l = one("lessons", r.s("lessonId"));
                d.put("isEend", l != null && l.getIntValue("status") != 4); // the app goes on (joins the topic) only when true
                d.put("msg", !d.getBooleanValue("isSignUp") ? "购买课程后才能发表评论" : d.getBooleanValue("isEend") ? "" : "课程已结束");
                return ok(d);
            }
            case "lesson/order/create": {
                JSONObject l = one("lessons", r.s("lessonId"));
                if (l == null) return fail(1, "课程不存在");
                JSONArray cl = r.p.get("createClassOrderList") instanceof JSONArray ? (JSONArray) r.p.get("createClassOrderList") : null;
                Object cid = cl != null && !cl.isEmpty() ? cl.getJSONObject(0).get("classId") : r.s("classId");
                JSONObject c = one("classes", cid);
                Object days = cl != null && !cl.isEmpty() ? cl.getJSONObject(0).get("days") : r.s("days");
                boolean apply = days == null || norm(days).equals("0");
                JSONObject o = new JSONObject(true);
                o.put("id", ++seq);
                o.put("orderNum", String.valueOf(System.currentTimeMillis()) + seq);
                o.put("lessonId", l.get("id"));
                if (c != null) o.put("classId", c.get("id"));
                o.put("isPacket", c == null ? 1 : 0);
                o.put("isTrySee", 0);
                o.put("payUserId", r.me.get("id"));
                o.put("sellUserId", l.get("userId"));
                o.put("orderPrice", apply ? 0 : c != null ? c.getFloatValue("price") : l.getFloatValue("price"));
                o.put("price", o.get("orderPrice"));
                o.put("validDayCount", days);
                o.put("createTime", System.currentTimeMillis());
                boolean must = o.getFloatValue("orderPrice") > 0;
                o.put("payOrderState", must ? 1 : apply ? 0 : 2);
                o.put("isMustPay", must ? 1 : 0);
                coll("orders").add(0, o);
                if (c != null) c.put("applyUserCount", c.getIntValue("applyUserCount") + 1);
                l.put("applyUserCount", l.getIntValue("applyUserCount") + 1);
                return ok(view(r, o, 0));
            }
            case "lesson/order/cancel": {
                List<JSONObject> os = find(r, "orders", new String[]{"payUserId=@me", "classId"}, 0);
                os.removeIf(x -> x.getIntValue("payOrderState") == 3);
                JSONObject cc = one("classes", r.s("classId"));
                if (os.isEmpty() && cc != null) os = myClass(r, cc);
                if (os.isEmpty()) return fail(1, "没有可取消的订单");
                for (JSONObject x : os) if (x.getIntValue("payOrderState") == 2 && x.getFloatValue("orderPrice") > 0) { x.put("payOrderState", 3); x.put("refundMoney", x.get("orderPrice")); } else coll("orders").remove(x);
                return ok(null);
            }
            case "lesson/order/apply/drawback": { // the teacher's class: its paid orders are refunded
                JSONObject c = one("classes", r.s("classId"));
                List<JSONObject> os = c == null || !norm(c.get("userId")).equals(norm(r.me.get("id"))) ? new ArrayList<>() : find(r, "orders", new String[]{"classId=#" + c.get("id"), "payOrderState=#2"}, 0);
                if (os.isEmpty()) return fail(1, "没有可退款的订单");
                for (JSONObject x : os) { x.put("payOrderState", 3); x.put("refundMoney", x.get("orderPrice")); }
                return fail(0, "退款申请已提交");
            }
            case "lesson/order/get/lesson/income": {
                JSONObject d = new JSONObject(true);
                float sum = 0;
                int n = 0, back = 0;
                for (JSONObject o : find(r, "orders", new String[]{"lessonId", "sellUserId=@me", r.s("isPakcet") == null ? "" : "isPacket=#" + r.s("isPakcet")}, 0)) {
                    if (o.getIntValue("payOrderState") == 2) { n++; sum += o.getFloatValue("orderPrice"); }
                    if (o.getIntValue("payOrderState") == 3) back++;
                }
                d.put("lessonSellCount", n);
                d.put("sumIncome", sum);
                d.put("billIncome", sum);
                d.put("waitBillCashIncome", sum);
                d.put("lessonBackCount", back);
                return ok(d);
            }
            case "wallet/send/redpacket":
                if (one("users", r.s("receiveUserId")) == null) return fail(1, "用户不存在");
                return ok(op(r, routes.get(p)).getJSONObject("data").get("orderNum"));
            case "wallet/myaccount": {
                JSONObject v = view(r, wallet(r), 0);
                if (wallet(r).getString("payPwd") != null) v.put("payPwd", "******");
                return ok(v);
            }
            case "wallet/logs":
                return ok(page(r, find(r, "walletLogs", new String[]{"userId=@me", "dir=#" + (r.l("dir") == 0 ? 0 : 1)}, 0)));
            case "wallet/paypwd/checkcode":
                newCode("wallet:" + r.me.get("id"));
                return ok("验证码已发送");
            case "wallet/paypwd/set":
                if (r.s("checkcode") == null || !r.s("checkcode").equals(checkCodes.remove("wallet:" + r.me.get("id")))) return fail(1, "验证码错误");
                wallet(r).put("payPwd", r.s("pwd"));
                return ok("设置成功");
            case "wallet/exchange/cointocash": {
                JSONObject w = wallet(r);
                float c = r.l("coinCount");
                if (c <= 0 || c > w.getFloatValue("balanceCoin")) return fail(1, "学币不足");
                w.put("balanceCoin", w.getFloatValue("balanceCoin") - c);
                w.put("balance", w.getFloatValue("balance") + c);
                log(r.me.get("id"), "学币兑换现金 " + c);
                return ok(view(r, w, 0));
            }
            case "withdraw/record/apply": {
                JSONObject w = wallet(r);
                float m = Float.parseFloat(r.s("money") == null ? "0" : r.s("money")) / 100;
                if (w.getString("payPwd") == null || !w.getString("payPwd").equals(r.s("pwd"))) return fail(1, "支付密码错误");
                if (m <= 0 || m > w.getFloatValue("balance")) return fail(1, "余额不足");
                w.put("balance", w.getFloatValue("balance") - m);
                JSONObject x = new JSONObject(true);
                x.put("id", ++seq);
                x.put("userId", r.me.get("id"));
                x.put("money", Math.round(m * 100));
                x.put("authStatus", 0);
                x.put("openId", r.s("openId"));
                x.put("nickName", r.s("nickName"));
                x.put("status", 0);
                x.put("createTime", System.currentTimeMillis());
                coll("withdraws").add(0, x);
                log(r.me.get("id"), "提现 -" + m);
                return ok("提现申请已提交");
            }
        }
        return null;
    }

    /** The activity hub: likes grouped by video, @me reminders and the follow feed; a list marks what it shows read. */
    static JSONObject msgs(Req r) {
        String p = r.path;
        if (!p.startsWith("msgs/get/") || r.me == null) return null;
        List<JSONObject> likes = new ArrayList<>(), my = new ArrayList<>();
        for (JSONObject x : find(r, "reminds", new String[]{"toUserId=@me"}, 0)) (x.getIntValue("type") == 3 ? likes : my).add(x);
        switch (p) {
            case "msgs/get/system/msg": {
                long feed = 0;
                for (JSONObject v : coll("videos")) if (!find(r, "follows", new String[]{"userId=@me", "toUserId=#" + v.get("userId")}, 1).isEmpty()) feed = Math.max(feed, v.getLongValue("createTime"));
                JSONObject a = op(r, routes.get(p)), d = a.getJSONObject("data"), t = new JSONObject();
                t.put("isRead", unread(likes) ? 0 : 1);
                d.put("thumupReadEntity", t);
                if (unread(my)) { JSONObject m = new JSONObject(); m.put("userId", r.me.get("id")); m.put("isRead", 0); d.put("myRead", m); }
                if (feed > r.me.getLongValue("feedReadTime")) { JSONObject f = new JSONObject(); f.put("fromUserId", r.me.get("id")); f.put("hasSve", 1); f.put("sveLastTime", feed); d.put("reedRed", f); }
                return a;
            }
            case "msgs/get/thumup/shortVideo": {
                Map<Object, JSONObject> g = new LinkedHashMap<>();
                for (JSONObject x : likes) {
                    JSONObject v = one("videos", x.get("svId"));
                    if (v == null) continue;
                    JSONObject e = g.get(norm(v.get("id")));
                    if (e == null) g.put(norm(v.get("id")), e = new JSONObject(true));
                    e.put("shortVideo", view(r, v, 1));
                    if (x.getIntValue("isRead") == 0) e.put("thumupCount", e.getIntValue("thumupCount") + 1);
                    if (!e.containsKey("thumupLog")) e.put("thumupLog", new JSONArray());
                    e.getJSONArray("thumupLog").add(liker(r, x));
                }
                read(likes);
                return ok(page(r, new ArrayList<>(g.values())));
            }
            case "msgs/get/thumup/content": {
                List<JSONObject> l = new ArrayList<>(), s = find(r, "reminds", new String[]{"toUserId=@me", "type=#3", "svId=svid"}, 0);
                for (JSONObject x : s) l.add(liker(r, x));
                read(s);
                return ok(page(r, l));
            }
            case "msgs/get/my/msg": {
                List<Object> l = page(r, my);
                for (Object o : l) { JSONObject v = (JSONObject) o; v.put("type", v.containsKey("svId") ? 0 : 6); v.put("remindType", 1); v.put("newEvaCount", 1); }
                read(my);
                return ok(l);
            }
            case "msgs/get/my/friend": { // the strip shows the followed user
                List<Object> l = page(r, find(r, "follows", new String[]{"userId=@me"}, 0));
                for (Object o : l) ((JSONObject) o).put("user", ((JSONObject) o).get("toUserAccount"));
                return ok(l);
            }
            case "msgs/get/my/feed":
                r.me.put("feedReadTime", System.currentTimeMillis());
                break;
            case "msgs/get/msg/remind/content":
                read(find(r, "themes", new String[]{"id=themeId"}, 0));
        }
        return null;
    }

    static boolean unread(List<JSONObject> l) {
        for (JSONObject x : l) if (x.getIntValue("isRead") == 0) return true;
        return false;
    }

    static void read(List<JSONObject> l) { for (JSONObject x : l) x.put("isRead", 1); }

    static JSONObject liker(Req r, JSONObject x) {
        JSONObject u = one("users", x.get("remindUserId")), o = new JSONObject(true);
        o.put("fromUserId", x.get("remindUserId"));
        if (u != null) o.put("userAccount", view(r, u, 1));
        o.put("thumupTime", x.get("createTime"));
        o.put("isNew", 1 - x.getIntValue("isRead"));
        return o;
    }

    /** My orders that hold a class (its own, or its lesson's whole set), paid ones first; refunded ones don't. */
    static List<JSONObject> myClass(Req r, JSONObject c) {
        List<JSONObject> l = find(r, "orders", new String[]{"payUserId=@me", "classId=#" + c.get("id")}, 0);
        l.addAll(find(r, "orders", new String[]{"payUserId=@me", "lessonId=#" + c.get("lessonId"), "isPacket=#1"}, 0));
        l.removeIf(o -> o.getIntValue("payOrderState") == 3);
        l.sort((x, y) -> Boolean.compare(y.containsKey("payTime"), x.containsKey("payTime")));
        return l;
    }

    static JSONArray arr(Object v) {
        if (v instanceof JSONArray) return (JSONArray) v;
        if (v instanceof String && ((String) v).startsWith("[")) return JSONArray.parseArray((String) v);
        return new JSONArray();
    }

    static JSONObject login(Req r, JSONObject u) {
        u.put("token", newToken());
        r.me = u;
        return ok(view(r, u, 0));
    }

    static JSONObject user(String phone) {
        for (JSONObject x : coll("users")) if (phone != null && phone.equals(x.getString("mobilePhone"))) return x;
        return null;
    }

    static JSONObject order(String num) {
        for (List<JSONObject> l : db.values()) for (JSONObject x : l) if (num != null && num.equals(x.getString("orderNum"))) return x;
        return null;
    }

    static float price(JSONObject o) {
        for (String k : new String[]{"orderPrice", "price", "payPrice", "money", "tip", "fee"}) if (o.containsKey(k)) return o.getFloatValue(k);
        return 0;
    }

    /** The billing stand-in said paid: the order and whatever it bought move to their paid state. */
    static JSONObject markPaid(String num) {
        JSONObject o = order(num);
        if (o == null || o.getIntValue("payStatus") == 1) return o;
        o.put("payOrderState", 2);
        o.put("payStatus", o.containsKey("bookToUserId") ? 2 : 1);
        o.put("status", o.containsKey("gLogId") || o.containsKey("gId") ? 1 : o.get("status"));
        o.put("payTime", System.currentTimeMillis());
        o.put("validStartTime", o.get("payTime"));
        o.put("validEndTime", o.getLongValue("payTime") + 86400000L * Math.max(1, o.getIntValue("validDayCount")));
        JSONObject v = one("videos", o.get("svId"));
        Object to = o.get("receiveUserId") != null ? o.get("receiveUserId") : o.get("sellUserId") != null ? o.get("sellUserId") : v != null ? v.get("userId") : null;
        if (to != null) {
            JSONObject w = walletOf(to);
            w.put("balance", w.getFloatValue("balance") + price(o));
            log(to, "收入 +" + price(o));
        }
        List<JSONObject> sr = find(new Req(), "scholarRules", new String[]{"lessonId=#" + o.get("lessonId"), "status=#2"}, 1);
        if (!sr.isEmpty() && o.get("payUserId") != null) {
            JSONObject s = new JSONObject(true);
            s.put("id", ++seq);
            s.put("ruleId", sr.get(0).get("id"));
            s.put("userId", o.get("payUserId"));
            s.put("lessonId", o.get("lessonId"));
            s.put("pckOrderNum", num);
            s.put("startTime", System.currentTimeMillis());
            s.put("endTime", sr.get(0).get("endTime"));
            s.put("status", 1);
            s.put("level", 1);
            coll("scholarAuthors").add(0, s);
        }
        JSONObject g = one("groupLogs", o.get("gLogId"));
        JSONObject rule = g == null ? null : one("groups", g.get("gId"));
        if (g != null && g.getIntValue("status") == 0) g.put("status", 1); // paid: the group waits for its members
        if (rule != null && find(new Req(), "groupOrders", new String[]{"gLogId=#" + g.get("id"), "status=#1"}, 0).size() >= rule.getIntValue("need")) {
            g.put("status", 3);
            g.put("successTime", System.currentTimeMillis());
            rule.put("scount", rule.getIntValue("scount") + 1);
        }
        return o;
    }

    static JSONObject wallet(Req r) { return walletOf(r.me.get("id")); }

    static JSONObject walletOf(Object uid) {
        JSONObject w = null;
        for (JSONObject x : coll("wallets")) if (String.valueOf(uid).equals(x.getString("userId"))) w = x;
        if (w == null) {
            w = new JSONObject(true);
            w.put("id", ++seq);
            w.put("userId", uid);
            w.put("balance", 0);
            w.put("balanceCoin", 0);
            coll("wallets").add(w);
        }
        return w;
    }

    static void log(Object uid, String text) {
        JSONObject l = new JSONObject(true);
        l.put("id", ++seq);
        l.put("userId", uid);
        l.put("log", text);
        l.put("dir", text.contains(" -") ? 0 : 1);
        l.put("time", System.currentTimeMillis());
        coll("walletLogs").add(0, l);
    }
}
