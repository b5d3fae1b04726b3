// Stand-in of the app's backend server: private lessons (teacher's half-hour slots, bookings, orders, the call room).
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import static backend.BackendServer.*;

class PrivLessons {
    static final long HALF = 30 * 60 * 1000L;

    static JSONObject own(Req r) {
        String p = r.path.substring("private/lesson/".length());
        if (p.equals("student/rule")) return null;
        if (p.equals("student/description")) return ok(rule(r.s("teacherId"), true));
        if (p.equals("student/can/appointment/date")) return ok(dates(r.s("teacherId"), true));
        if (p.equals("student/times")) return ok(times(r, r.s("teacherId"), r.l("date"), false));
        if (r.me == null) return fail(2, "请先登录");
        Object me = r.me.get("id");
        switch (p) {
            case "teacher/description": return ok(rule(me, false));
            case "teacher/open":
            case "teacher/close": {
                JSONObject x = rule(me, false);
                if (x == null && p.endsWith("close")) return fail(1, "没有私教课");
                if (x == null) coll("privRules").add(x = rec(me));
                if (r.s("desciption") != null) x.put("desciption", r.s("desciption"));
                if (r.s("price") != null) x.put("price", Float.parseFloat(r.s("price")));
                x.put("status", p.endsWith("open") ? 1 : 0);
                return ok("成功");
            }
            case "teacher/appointment/date": return ok(dates(me, false));
            case "teacher/times": return ok(times(r, me, r.l("date"), true));
            case "teacher/set/time/status":
                for (Object o : Rules.arr(r.p.get("times"))) {
                    JSONObject t = one("privTimes", ((JSONObject) o).get("timeId")), s = (JSONObject) o;
                    if (t == null || !norm(t.get("userId")).equals(norm(me)) || t.getIntValue("status") == 2 || s.getIntValue("status") > 1) continue;
                    t.put("status", s.getIntValue("status"));
                }
                return ok("成功");
            case "student/order/create": {
                JSONObject rule = rule(r.s("bookToUserId"), true);
                long start = r.l("bookStartTime"), end = r.l("bookEndTime");
                List<JSONObject> slots = new ArrayList<>();
                for (long t = start; t <= end; t += HALF) {
                    JSONObject s = slot(r.s("bookToUserId"), t);
                    if (s == null || s.getIntValue("status") != 1 || t < System.currentTimeMillis()) return fail(1, "该时间段不可预约");
                    slots.add(s);
                }
                if (rule == null || slots.size() < 2) return fail(1, "该时间段不可预约");
                JSONObject o = rec(me);
                o.remove("userId");
                o.put("orderNum", String.valueOf(System.currentTimeMillis()) + (++seq));
                o.put("bookFromUserId", me);
                o.put("bookToUserId", rule.get("userId"));
                o.put("date", r.l("date"));
                o.put("bookStartTime", start);
                o.put("bookEndTime", end);
                o.put("payPrice", rule.getFloatValue("price") * slots.size() / 2);
                o.put("payStatus", 0);
                o.put("status", 0);
                o.put("isPayCoin", 0);
                coll("privOrders").add(0, o);
                for (JSONObject s : slots) { s.put("status", 2); s.put("orderUserId", me); s.put("bookOrderNum", o.get("orderNum")); }
                return ok(o);
            }
            case "student/order/list":
            case "teacher/order/list": {
                boolean student = p.startsWith("student");
                List<JSONObject> l = new ArrayList<>();
                for (JSONObject o : coll("privOrders")) {
                    int pay = o.getIntValue("payStatus"), st = o.getIntValue("status");
                    boolean past = pay == 3 || st >= 2;
                    if (norm(o.get(student ? "bookFromUserId" : "bookToUserId")).equals(norm(me)) && pay >= 2 && past == "1".equals(r.s("status"))) l.add(order(o, student));
                }
                return ok(l);
            }
            case "student/order": {
                JSONObject o = porder(r.s("orderNum"));
                if (o == null) return fail(1, "订单不存在");
                return ok(order(o, !norm(o.get("bookToUserId")).equals(norm(me))));
            }
            case "student/order/cancel": {
                JSONObject o = porder(r.s("orderNum"));
                if (o == null || !norm(o.get("bookFromUserId")).equals(norm(me)) || o.getIntValue("payStatus") != 2 || o.getIntValue("status") != 0) return fail(1, "订单不可退课");
                if (o.getLongValue("bookStartTime") - System.currentTimeMillis() <= 15 * 60 * 1000L) return fail(1, "开课前15分钟内不能退课");
                o.put("status", 3);
                o.put("payStatus", 3);
                o.put("refundPrice", o.get("payPrice"));
                o.put("refundTime", System.currentTimeMillis());
                for (JSONObject s : coll("privTimes")) if (o.getString("orderNum").equals(s.getString("bookOrderNum"))) { s.put("status", 1); s.remove("orderUserId"); s.remove("bookOrderNum"); }
                return ok("退课成功");
            }
            case "room/add/log": {
                JSONObject o = porder(r.s("orderNum"));
                if (o == null) return fail(1, "订单不存在");
                JSONObject log = rec(me);
                log.put("orderNum", o.get("orderNum"));
                log.put("operate", r.l("operate"));
                coll("roomLogs").add(0, log);
                long now = System.currentTimeMillis();
                if (r.l("operate") == 1 && o.getIntValue("status") == 0 && !find(r, "roomLogs", new String[]{"orderNum", "operate=#1", "userId=#" + other(o, me)}, 1).isEmpty()) {
                    o.put("status", 1);
                    o.put("realStartTime", now);
                } else if (r.l("operate") == 2 && o.getIntValue("status") == 1) {
                    o.put("realEndTime", now);
                    if (now >= o.getLongValue("bookEndTime")) {
                        o.put("status", 2);
                        o.put("billExpireTime", now + 7 * 86400000L);
                    }
                }
                return ok("成功");
            }
            case "room/send/lesson/msg": {
                JSONObject o = porder(r.s("orderNum"));
                if (o == null || !norm(other(o, me)).equals(norm(r.s("userId")))) return fail(1, "订单不存在");
                JSONObject m = new JSONObject(true);
                m.put("msgType", 6);
                m.put("themeId", o.get("orderNum"));
                m.put("title", "私教课来电");
                m.put("content", r.me.getString("name") + "邀请你进入私教课");
                m.put("fromUserId", me);
                m.put("fromUserName", r.me.get("name"));
                JSONObject push = new JSONObject(true);
                push.put("id", ++seq);
                push.put("toUserId", o.get(norm(o.get("bookToUserId")).equals(norm(me)) ? "bookFromUserId" : "bookToUserId"));
                push.put("msg", m.toJSONString());
                coll("pushes").add(push);
                return ok("成功");
            }
        }
        return null;
    }

    static JSONObject porder(String num) {
        for (JSONObject o : coll("privOrders")) if (o.getString("orderNum").equals(num)) return o;
        return null;
    }

    static Object other(JSONObject o, Object me) {
        return norm(o.get("bookToUserId")).equals(norm(me)) ? o.get("bookFromUserId") : o.get("bookToUserId");
    }

    static JSONObject rec(Object me) {
        JSONObject x = new JSONObject(true);
        x.put("id", ++seq);
        x.put("userId", me);
        x.put("createTime", System.currentTimeMillis());
        return x;
    }

    static JSONObject rule(Object uid, boolean open) {
        for (JSONObject x : coll("privRules")) if (norm(x.get("userId")).equals(norm(uid)) && (!open || x.getIntValue("status") == 1)) return x;
        return null;
    }

    static JSONObject slot(Object uid, long time) {
        for (JSONObject s : coll("privTimes")) if (norm(s.get("userId")).equals(norm(uid)) && s.getLongValue("time") == time) return s;
        return null;
    }

    /** Days holding open (1) or booked (2) slots; a student sees only days with future open slots. */
    static List<JSONObject> dates(Object uid, boolean student) {
        TreeMap<Long, Integer> days = new TreeMap<>();
        for (JSONObject s : coll("privTimes")) {
            int st = s.getIntValue("status");
            if (!norm(s.get("userId")).equals(norm(uid)) || st == 0 || student && (st != 1 || s.getLongValue("time") < System.currentTimeMillis())) continue;
            days.merge(s.getLongValue("date"), st, Math::max);
        }
        List<JSONObject> l = new ArrayList<>();
        for (Long d : days.keySet()) {
            JSONObject x = new JSONObject(true);
            x.put("userId", uid);
            x.put("date", d);
            x.put("status", days.get(d));
            l.add(x);
        }
        return l;
    }

    /** A day's half-hour slots from 08:00 to 22:00; the teacher's own first look lays them out. */
    static List<JSONObject> times(Req r, Object uid, long date, boolean make) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject s : coll("privTimes")) if (norm(s.get("userId")).equals(norm(uid)) && s.getLongValue("date") == date) l.add(s);
        if (l.isEmpty() && make && date > 0) for (long t = date + 16 * HALF; t < date + 44 * HALF; t += HALF) {
            JSONObject s = rec(uid);
            s.put("date", date);
            s.put("time", t);
            s.put("status", 0);
            coll("privTimes").add(s);
            l.add(s);
        }
        l.sort((a, b) -> Long.compare(a.getLongValue("time"), b.getLongValue("time")));
        List<JSONObject> v = new ArrayList<>();
        for (JSONObject s : l) {
            JSONObject x = (JSONObject) s.clone();
            JSONObject u = s.getIntValue("status") == 2 ? one("users", s.get("orderUserId")) : null;
            if (u != null) x.put("userAccount", view(r, u, 1));
            v.add(x);
        }
        return v;
    }

    /** An order as a party reads it: userAccount is the other party. */
    static JSONObject order(JSONObject o, boolean student) {
        JSONObject x = (JSONObject) o.clone();
        JSONObject u = one("users", o.get(student ? "bookToUserId" : "bookFromUserId"));
        if (u != null) x.put("userAccount", view(new Req(), u, 1));
        return x;
    }
}
