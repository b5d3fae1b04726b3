// Stand-in of the app's backend server (mapi/gateway hosts): in-memory data from data.json, answers {result,msg,data}.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

/** Starts with {@link #start(int)}; {@link #db} holds the collections, {@link #setPaid(String)} is the billing stand-in's switch. */
public class BackendServer {
    public static final Map<String, List<JSONObject>> db = new HashMap<>();
    public static final Map<String, Object> consts = new HashMap<>();
    public static final Map<String, String> checkCodes = new HashMap<>();
    public static final Map<String, byte[]> files = new HashMap<>();
    static final Set<String> paid = new HashSet<>();
    static final Map<String, String[]> routes = new HashMap<>();
    static HttpServer server;
    static String base;
    static long seq = 100000;

    public static synchronized int start(int port) throws IOException {
        if (server != null) return server.getAddress().getPort();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        load();
        server.createContext("/", BackendServer::serve);
        server.start();
        return server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    public static void main(String[] a) throws IOException {
        int p = start(a.length > 0 ? Integer.parseInt(a[0]) : 8080);
        System.out.println("backend on http://127.0.0.1:" + p + "  (-Dartedu.backend=http://127.0.0.1:" + p + ")");
    }

    /** Back to the data file's state (for tests). */
    public static synchronized void reset() throws IOException {
        load();
        paid.clear();
        files.clear();
        checkCodes.clear();
    }

    /** Billing stand-in: an order (by orderNum) counts as paid only after this call. */
    public static synchronized void setPaid(String orderNum) { paid.add(orderNum); }

    public static synchronized List<JSONObject> coll(String name) { return db.computeIfAbsent(name, k -> new ArrayList<>()); }

    static void load() throws IOException {
        InputStream in = BackendServer.class.getResourceAsStream("data.json");
        byte[] b = in != null ? read(in) : Files.readAllBytes(new File("stubs/backend/data.json").toPath());
        long soon = System.currentTimeMillis() / 60000 * 60000 + 5 * 60000; // seeded bookings start 5 minutes after load
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.setTimeInMillis(soon);
        for (int f : new int[]{java.util.Calendar.HOUR_OF_DAY, java.util.Calendar.MINUTE, java.util.Calendar.SECOND, java.util.Calendar.MILLISECOND}) day.set(f, 0);
        String text = new String(b, StandardCharsets.UTF_8).replace("{base}", base).replace("\"{day}\"", String.valueOf(day.getTimeInMillis()));
        text = java.util.regex.Pattern.compile("\"\\{soon([+-]\\d+)?\\}\"").matcher(text).replaceAll(m -> String.valueOf(soon + (m.group(1) == null ? 0 : Long.parseLong(m.group(1)) * 60000)));
        JSONObject d = JSON.parseObject(text);
        db.clear();
        consts.clear();
        for (Object r : d.getJSONArray("routes")) { String[] t = ((String) r).trim().split("\\s+"); routes.put(t[0].replaceAll("^/+", ""), t); }
        consts.putAll(d.getJSONObject("const"));
        for (String k : d.getJSONObject("data").keySet()) {
            List<JSONObject> l = coll(k);
            for (Object o : d.getJSONObject("data").getJSONArray(k)) l.add((JSONObject) o);
        }
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) o.write(buf, 0, n);
        return o.toByteArray();
    }

    static void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().toString().replaceAll("[?#].*", "").replaceAll("/+", "/");
        byte[] out;
        String type = "application/json;charset=UTF-8";
        if (path.startsWith("/files/") || path.startsWith("/static/") || path.startsWith("/share/")) {
            out = file(path);
            type = path.endsWith(".mp4") ? "video/mp4" : path.endsWith(".apk") ? "application/vnd.android.package-archive" : path.endsWith(".html") || path.startsWith("/share/") ? "text/html;charset=UTF-8" : "image/png";
        } else {
            JSONObject ans;
            try {
                synchronized (BackendServer.class) { ans = answer(ex, path.replaceAll("^/(mapi|service)/", "/").replaceAll("^/+", "")); }
            } catch (RuntimeException e) {
                e.printStackTrace();
                ans = fail(1, String.valueOf(e));
            }
            out = JSON.toJSONString(ans, com.alibaba.fastjson.serializer.SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
    }

    static byte[] file(String path) {
        byte[] f = files.get(path);
        if (f != null) return f;
        if (path.endsWith(".mp4")) return ("placeholder video " + path).getBytes(StandardCharsets.UTF_8);
        if (path.endsWith(".html") || path.startsWith("/share/")) return ("<html><body><h3>" + path + "</h3></body></html>").getBytes(StandardCharsets.UTF_8);
        try {
            if (path.endsWith(".apk")) return Files.readAllBytes(new File("target/resources.ap_").toPath()); // the app's own build: manifest and resources
            java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB);
            for (int i = 0; i < 64; i++) img.setRGB(i % 8, i / 8, path.hashCode() | 0xff000000);
            ByteArrayOutputStream o = new ByteArrayOutputStream();
            javax.imageio.ImageIO.write(img, "png", o);
            return o.toByteArray();
        } catch (IOException e) {
            return new byte[0];
        }
    }

    // ---- request ----

    static class Req {
        Map<String, Object> p = new LinkedHashMap<>();
        JSONObject me;
        String path;

        String s(String k) { Object v = p.get(k); return v == null || "".equals(v) ? null : String.valueOf(v); }
        long l(String k) { String v = s(k); return v == null ? 0 : (long) Double.parseDouble(v); }
    }

    static Req parse(HttpExchange ex, String path) throws IOException {
        Req r = new Req();
        r.path = path;
        form(r.p, ex.getRequestURI().getRawQuery());
        byte[] body = read(ex.getRequestBody());
        String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (ct.contains("multipart/")) multipart(r.p, body, ct.substring(ct.indexOf("boundary=") + 9).split(";")[0].replace("\"", ""));
        else if (body.length > 0) {
            String t = new String(body, StandardCharsets.UTF_8).trim();
            if (t.startsWith("{")) r.p.putAll(JSON.parseObject(t));
            else form(r.p, t);
        }
        String tok = ex.getRequestHeaders().getFirst("rd_session");
        if (tok != null) for (JSONObject u : coll("users")) if (tok.equals(u.getString("token"))) r.me = u;
        String loc = ex.getRequestHeaders().getFirst("location");
        if (loc != null) loc = new String(loc.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
        if (r.me != null && loc != null && loc.startsWith("{")) r.me.put("location", JSON.parseObject(loc));
        if (r.me != null && ex.getRequestHeaders().getFirst("device") != null) r.me.put("device", ex.getRequestHeaders().getFirst("device"));
        return r;
    }

    static void form(Map<String, Object> m, String q) throws IOException {
        if (q == null) return;
        for (String kv : q.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) m.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    static void multipart(Map<String, Object> m, byte[] b, String boundary) {
        String all = new String(b, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + boundary)) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = part.substring(0, h), val = part.substring(h + 4).replaceAll("\r\n$", "");
            String name = head.replaceAll("(?s).*?\\bname=\"([^\"]*)\".*", "$1");
            if (head.contains("filename=")) {
                String fn = head.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1");
                String url = "/files/u" + (++seq) + (fn.contains(".") ? fn.substring(fn.lastIndexOf('.')) : "");
                files.put(url, val.getBytes(StandardCharsets.ISO_8859_1));
                m.put(name, base + url);
            } else m.put(name, new String(val.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
    }

    // ---- answers ----

    static JSONObject ok(Object data) {
        JSONObject a = new JSONObject(true);
        a.put("result", 0);
        a.put("msg", "成功");
        if (data != null) a.put("data", data);
        if (data instanceof JSONObject) for (Map.Entry<String, Object> e : ((JSONObject) data).entrySet()) if (!a.containsKey(e.getKey())) a.put(e.getKey(), e.getValue());
        return a;
    }

    static JSONObject fail(int code, String msg) {
        JSONObject a = new JSONObject(true);
        a.put("result", code);
        a.put("msg", msg);
        return a;
    }

    static JSONObject answer(HttpExchange ex, String path) throws IOException {
        Req r = parse(ex, path);
        JSONObject own = Rules.own(r);
        if (own != null) return own;
        String[] t = routes.get(path);
        if (t == null) return fail(1, "no such path: " + path);
        boolean login = false;
        for (String x : t) login |= x.equals("!") || !t[1].equals("M") && x.contains("@me");
        if (login && r.me == null) return fail(2, "请先登录");
        if (login && r.me.getString("mobilePhone") == null) return fail(3, "请先绑定手机号");
        return op(r, t);
    }

    static JSONObject op(Req r, String[] t) {
        String o = t[1];
        if (o.equals("K")) return ok(null);
        if (o.equals("V")) return ok(consts.get(t[2]));
        if (o.equals("S")) return ok(share(r));
        if (o.equals("M")) {
            JSONObject d = new JSONObject(true);
            for (int i = 2; i < t.length; i++) {
                String[] m = t[i].split(":");
                if (m.length < 2) continue;
                List<JSONObject> l = find(r, m[1], m.length > 2 ? m[2].split(",") : new String[0], 0);
                d.put(m[0], m.length > 3 ? (m[3].equals("n") ? (Object) l.size() : l.isEmpty() ? null : view(r, l.get(0), 0)) : page(r, l));
            }
            return ok(d);
        }
        List<JSONObject> c = coll(t[2]);
        if (o.equals("L")) return ok(page(r, find(r, t[2], args(t, 3), 0)));
        if (o.equals("R")) {
            List<JSONObject> l = new ArrayList<>();
            String[] k = t[4].split(">");
            for (JSONObject x : find(r, t[2], args(t, 5), 0)) l.addAll(find(r, t[3], new String[]{(k.length > 1 ? k[1] : "id") + "=#" + x.get(k[0])}, 0));
            List<Object> pg = page(r, l);
            for (String a : t) if (a.startsWith("as:")) for (int i = 0; i < pg.size(); i++) {
                JSONObject w = new JSONObject(true), v = (JSONObject) pg.get(i);
                w.put("id", v.get("id"));
                w.put("type", 0);
                w.put("fromUserId", v.get("userId"));
                w.put("createTime", v.get("createTime"));
                w.put(a.substring(3), v);
                pg.set(i, w);
            }
            return ok(pg);
        }
        if (o.equals("G")) {
            List<JSONObject> l = find(r, t[2], args(t, 3), -1);
            if (l.isEmpty()) return fail(1, "没有找到");
            for (String a : t) if (a.startsWith(".")) return ok(l.get(0).get(a.substring(1)));
            return ok(view(r, l.get(0), 0));
        }
        if (o.equals("A")) {
            JSONObject n = new JSONObject(true);
            n.putAll(r.p);
            n.put("id", ++seq);
            n.put("createTime", System.currentTimeMillis());
            if (r.me != null && !n.containsKey("userId")) n.put("userId", r.me.get("id"));
            set(r, n, args(t, 3));
            c.add(0, n);
            note(r, t, n);
            for (String a : t) if (a.equals("share")) return ok(share(r, t[2], n));
            return ok(ret(r, t, n));
        }
        List<JSONObject> l = find(r, t[2], t[3].split(","), o.equals("U") ? -1 : 0);
        if (o.equals("D")) {
            if (l.isEmpty()) return fail(1, "没有找到");
            c.removeAll(l);
            return ok(null);
        }
        if (o.equals("U")) {
            if (l.isEmpty()) return fail(1, "没有找到");
            for (JSONObject x : l) {
                for (Map.Entry<String, Object> e : r.p.entrySet()) if (!e.getKey().equals("id")) x.put(e.getKey(), e.getValue());
                set(r, x, args(t, 4));
                if (t[2].equals("users")) {
                    JSONObject h = x.containsKey("homeInfor") ? x.getJSONObject("homeInfor") : new JSONObject(true);
                    for (String k : new String[]{"posterUrl", "introduction", "lessonTypeList", "isHomeComplete"}) if (x.containsKey(k)) h.put(k, x.get(k));
                    if (x.get("wsMyHome") instanceof JSONObject) h.putAll(x.getJSONObject("wsMyHome"));
                    x.put("homeInfor", h);
                    if (x.containsKey("photo")) x.put("headerPhoto", x.get("photo"));
                }
            }
            return ok(ret(r, t, l.get(0)));
        }
        if (o.equals("T")) { // T rel target idField=param flagParam countField
            String[] k = t[4].split("=");
            Object id = r.s(k.length > 1 ? k[1] : k[0]);
            String flag = r.s(t[5]);
            List<JSONObject> rel = find(r, t[2], new String[]{"userId=@me", k[0] + "=#" + id}, 0);
            boolean on = flag == null ? rel.isEmpty() : flag.equals("1") || flag.equals("true");
            if (on && rel.isEmpty()) {
                JSONObject n = new JSONObject(true);
                n.put("id", ++seq);
                n.put("userId", r.me.get("id"));
                n.put(k[0], id);
                n.put("createTime", System.currentTimeMillis());
                c.add(0, n);
                count(t[3], id, t[6], 1);
                for (String a : t) if (a.startsWith("+")) plus(r, a, 1);
                note(r, t, n);
            } else if (!on && !rel.isEmpty()) {
                c.removeAll(rel);
                count(t[3], id, t[6], -1);
                for (String a : t) if (a.startsWith("+")) plus(r, a, -1);
            }
            return ok(on ? 1 : 0);
        }
        return fail(1, "bad route");
    }

    static Object ret(Req r, String[] t, JSONObject rec) {
        for (String a : t) if (a.startsWith(">")) {
            String[] k = a.substring(1).split("\\.");
            List<JSONObject> l = find(r, k[0], new String[]{"id=#" + rec.get(k[1])}, 1);
            return l.isEmpty() ? null : view(r, l.get(0), 0);
        }
        return view(r, rec, 0);
    }

    /** note:TYPE:coll:param — tells the owner of that record (a remind in the activity hub). */
    static void note(Req r, String[] t, JSONObject src) {
        for (String a : t) if (a.startsWith("note:")) {
            String[] k = a.split(":");
            JSONObject x = one(k[2], r.s(k[3]));
            if (x == null || norm(x.get("userId")).equals(norm(r.me.get("id")))) continue;
            JSONObject n = new JSONObject(true);
            n.put("id", ++seq);
            n.put("type", Integer.parseInt(k[1]));
            n.put("remindType", k[1].equals("3") ? 1 : 2);
            n.put("toUserId", x.get("userId"));
            n.put("remindUserId", r.me.get("id"));
            n.put(k[2].equals("videos") ? "svId" : "lessonId", x.get("id"));
            n.put("contentId", src.get("id"));
            n.put("title", x.containsKey("title") ? x.get("title") : x.get("description"));
            n.put("posterUrl", x.containsKey("posterUrl") ? x.get("posterUrl") : x.get("posterUlr"));
            n.put("content", src.get("content"));
            n.put("createTime", System.currentTimeMillis());
            n.put("lastTime", n.get("createTime"));
            n.put("isRead", 0);
            coll("reminds").add(0, n);
        }
    }

    static String[] args(String[] t, int from) {
        List<String> l = new ArrayList<>();
        for (int i = from; i < t.length; i++) if (!t[i].equals("!") && !t[i].equals("share") && !t[i].startsWith(">") && !t[i].startsWith(".") && !t[i].contains(":")) l.add(t[i]);
        return l.toArray(new String[0]);
    }

    /** Value of a spec: #lit, #N (new order number), #now, @me, coll.field@param, or a request param. */
    static Object val(Req r, String v) {
        if (v.equals("#N")) return String.valueOf(System.currentTimeMillis()) + (++seq);
        if (v.equals("#now")) return System.currentTimeMillis();
        if (v.startsWith("#")) return v.substring(1);
        if (v.equals("@me")) return r.me == null ? "-" : r.me.get("id");
        if (v.contains("@")) {
            String[] k = v.split("[.@]");
            List<JSONObject> l = find(r, k[0], new String[]{"id=" + k[2]}, 1);
            return l.isEmpty() ? "-" : l.get(0).get(k[1]);
        }
        return r.s(v);
    }

    static void set(Req r, JSONObject n, String[] spec) {
        for (String s : spec) {
            if (s.startsWith("+")) { plus(r, s, 1); continue; }
            String[] k = s.split("=", 2);
            Object v = val(r, k.length > 1 ? k[1] : k[0]);
            if (v != null) n.put(k[0], v);
        }
    }

    static void plus(Req r, String s, int d) {
        String[] k = s.substring(1).split("[.=]");
        count(k[0], val(r, k[2]), k[1], d);
    }

    static void count(String coll, Object id, String field, int d) {
        for (JSONObject x : coll(coll)) if (norm(x.get("id")).equals(norm(id))) x.put(field, x.getIntValue(field) + d);
    }

    /** Records matching all filters (field, field=param, field=#lit, field=@me, field~param); a filter on an absent param is skipped. */
    static List<JSONObject> find(Req r, String coll, String[] spec, int max) {
        List<JSONObject> l = new ArrayList<>();
        boolean upsert = spec.length > 0;
        next:
        for (JSONObject x : coll(coll)) {
            for (String s : spec) {
                if (s.isEmpty() || s.startsWith("+") || s.startsWith("^")) continue;
                boolean like = s.contains("~");
                String[] k = s.split(like ? "~" : "=", 2);
                Object v = val(r, k.length > 1 ? k[1] : k[0]);
                if (v == null || !(k.length > 1 && k[1].startsWith("#")) && norm(v).equals("0")) continue;
                String f = x.getString(k[0]);
                if ((f == null || f.equals("null")) && "#0".equals(k.length > 1 ? k[1] : "")) f = "0";
                if (like ? f == null || !f.toLowerCase().contains(String.valueOf(v).toLowerCase()) : !norm(v).equals(norm(f))) continue next;
            }
            l.add(x);
            if (max > 0 && l.size() >= max) break;
        }
        for (String s : spec) {
            upsert &= s.endsWith("=@me") || s.contains("=#");
            if (s.startsWith("^")) l.sort((a, b) -> Double.compare(b.getDoubleValue(s.substring(1)), a.getDoubleValue(s.substring(1))));
        }
        if (l.isEmpty() && upsert && r.me != null && !coll.equals("users") && max < 0) {
            JSONObject n = new JSONObject(true);
            n.put("id", ++seq);
            set(r, n, spec);
            coll(coll).add(n);
            l.add(n);
        }
        return l;
    }

    static List<Object> page(Req r, List<JSONObject> l) {
        long pg = r.s("pageNum") != null ? r.l("pageNum") : r.s("p") != null ? r.l("p") : 1;
        long n = r.s("count") != null ? r.l("count") : r.s("s") != null ? r.l("s") : 20;
        List<Object> o = new ArrayList<>();
        for (long i = Math.max(0, pg - 1) * n; i < l.size() && i < pg * n; i++) o.add(view(r, l.get((int) i), 0));
        return o;
    }

    /** A record as the app reads it: secrets dropped, ids joined to users, lessons, classes and videos. */
    static JSONObject view(Req r, JSONObject x, int depth) {
        JSONObject v = new JSONObject(true);
        v.putAll(x);
        v.remove("pwd");
        v.remove("payPwd");
        if (x != r.me || depth > 0) v.remove("token");
        if (in("lessons", x)) { // its classes, and those ended (a live one stopped, a recorded one uploaded), at any depth
            List<JSONObject> cl = find(r, "classes", new String[]{"lessonId=#" + x.get("id")}, 0);
            v.put("classCount", cl.size());
            cl.removeIf(c -> c.getIntValue("isLive") == 1 ? c.getIntValue("liveStatus") != 3 && c.getIntValue("liveStatus") != 4 : c.getIntValue("vodStatus") != 3);
            v.put("finishedClassCount", cl.size());
        }
        if (depth > 1) return v;
        for (Map.Entry<String, Object> e : x.entrySet()) {
            String k = e.getKey();
            if (k.equals("userId") || k.endsWith("UserId")) {
                JSONObject u = one("users", e.getValue());
                if (u != null) {
                    u = view(r, u, depth + 1);
                    v.putIfAbsent(k.equals("userId") ? "userAccount" : k.replace("UserId", "UserAccount"), u);
                    if (k.equals("userId")) v.putIfAbsent("user", u);
                    if (k.equals("sellUserId")) v.putIfAbsent("userAccount", u); // an order shows its seller
                    if (k.equals("fromUserId")) { v.putIfAbsent("fromUser", u); v.putIfAbsent("fromUserName", u.get("name")); v.putIfAbsent("fromUserHeaderUrl", u.get("headerPhoto")); }
                }
            }
            String[][] j = {{"lessonId", "lessons", "lessonEntity"}, {"classId", "classes", "classEntity"}, {"svId", "videos", "shortVideoEntity"}};
            for (String[] a : j) if (k.equals(a[0]) && !v.containsKey(a[2])) { JSONObject o = one(a[1], e.getValue()); if (o != null) v.put(a[2], view(r, o, depth + 1)); }
        }
        String[][] kids = {{"lessons", "classes", "lessonId", "classList"}, {"users", "lessons", "userId", "lessonList"}, {"videos", "topicVideos", "svId", "shortTalkList"}, {"comments", "comments", "parentEId", "evaluateList"}, {"lessonMsgs", "lessonMsgs", "parentEId", "evaluateList"}, {"groupLogs", "groupOrders", "gLogId", "parterList"}};
        for (String[] a : kids) if (depth == 0 && in(a[0], x)) {
            List<Object> cv = new ArrayList<>();
            for (JSONObject c : find(r, a[1], new String[]{a[2] + "=#" + x.get("id")}, 0)) { JSONObject o = a[0].equals("videos") ? one("topics", c.get("talkId")) : c; if (o != null) cv.add(view(r, o, 1)); }
            v.put(a[3], cv);
        }
        String[][] mine = {{"users", "follows", "toUserId", "isInterest"}, {"lessons", "favs", "lessonId", "myFavorite"}, {"videos", "favs", "svId", "userFavorite"}, {"classes", "orders", "classId", "myClass"}, {"comments", "likes", "evaluateId", "likeRecord"}, {"lessonMsgs", "elikes", "evaluateId", "likeRecord"}};
        for (String[] a : mine) if (r.me != null && in(a[0], x)) {
            List<JSONObject> f = a[1].equals("orders") ? Rules.myClass(r, x) : find(r, a[1], new String[]{"userId=@me", a[2] + "=#" + x.get("id")}, 1);
            JSONObject m = f.isEmpty() ? null : (JSONObject) f.get(0).clone();
            if (m != null) { m.put("isFavorite", 1); m.put("status", 1); }
            if (m != null && a[0].equals("classes")) for (JSONObject e : find(r, "lessonEvals", new String[]{"userId=@me", "classId=#" + x.get("id")}, 1)) m.put("evaluate", e); // my rating of the class
            v.put(a[3], a[0].equals("users") ? (Object) (m != null) : m);
            if (a[0].equals("users") && m != null) { m.put("isInterest", 1); v.put("userInterest", m); }
        }
        if (in("classes", x)) { v.putIfAbsent("classId", x.get("id")); v.putIfAbsent("classTitle", x.get("title")); }
        if (in("classes", x)) for (JSONObject o : coll("votes")) if (norm(o.get("classId")).equals(norm(x.get("id")))) v.putIfAbsent("activityVote", o);
        if (in("classes", x) && !x.containsKey("pushRtmpUrl")) {
            for (String k : new String[]{"pushRtmpUrl", "playRtmpUrl"}) v.put(k, "rtmp://127.0.0.1/live/c" + x.get("id"));
            for (String k : new String[]{"playFlvUrl", "playHlsUrl"}) v.put(k, base + "/files/c" + x.get("id") + ".mp4");
        }
        return v;
    }

    static boolean in(String coll, JSONObject x) {
        for (JSONObject o : coll(coll)) if (o == x) return true;
        return false;
    }

    static String norm(Object v) { return String.valueOf(v).replaceAll("\\.0+$", ""); }

    static JSONObject one(String coll, Object id) {
        for (JSONObject x : coll(coll)) if (norm(x.get("id")).equals(norm(id))) return x;
        return null;
    }

    static JSONObject share(Req r) { return share(r, null, null); }

    /** The item shared (a lesson, video, topic, vote or user; a promotion record shows its lesson) and its link. */
    static JSONObject share(Req r, String c, JSONObject rec) {
        JSONObject s = new JSONObject(true), x;
        String[][] by = {{"sellChannelLogId", "sellLogs"}, {"logId", "groupLogs"}, {"scholarId", "scholarAuthors"}, {"lessonId", "lessons"}, {"svid", "videos"}, {"sveId", "videos"}, {"talkId", "topics"}, {"voteId", "votes"}, {"ruleId", r.path.contains("/sell/") ? "sellRules" : "bargainRules"}, {"userId", "users"}};
        for (String[] k : by) if (rec == null && r.s(k[0]) != null && (rec = one(k[1], r.s(k[0]))) != null) c = k[1];
        if (rec == null) return null;
        x = rec.containsKey("lessonId") || rec.get("ruleId") == null ? rec : one("bargainRules", rec.get("ruleId"));
        if (x != null && x.containsKey("lessonId") && !c.equals("videos") && !c.equals("topics")) x = one("lessons", x.get("lessonId"));
        if (x == null) return null;
        JSONObject h = x.getJSONObject("homeInfor");
        s.put("title", first(x, "title", "name", "description"));
        s.put("titlefriends", s.get("title"));
        s.put("content", x.containsKey("title") || x.containsKey("name") ? first(x, "description", "intro") : null);
        if (s.get("content") == null) s.put("content", h != null && h.get("introduction") != null ? h.get("introduction") : s.get("title"));
        s.put("webotext", s.get("title") + " " + s.get("content"));
        s.put("shareurl", base + "/share/" + c + "/" + rec.get("id"));
        s.put("imageUrl", first(x, "posterUrl", "posterUlr", "iconUrl", "headerPhoto"));
        s.put("shareicon", s.get("imageUrl"));
        s.put("weboimage", s.get("imageUrl"));
        if (r.path.contains("agent")) s.put("protocol", consts.get("agentProtocol"));
        return s;
    }

    static Object first(JSONObject x, String... keys) {
        for (String k : keys) if (x.get(k) != null) return x.get(k);
        return null;
    }

    static String newToken() { return UUID.randomUUID().toString().replace("-", ""); }

    static String newCode(String key) {
        String c = String.format("%06d", new Random().nextInt(1000000));
        checkCodes.put(key, c);
        System.out.println("[SMS to " + key + "] check code: " + c);
        return c;
    }
}
