/*
 * Drives the shared networking and image helpers against the in-process backend and checks what
 * they send, how they call back and what they change. Each test logs in through AppTest, fires a
 * request through HttpUtils with a callback that appends to calls, and then calls settle() so the
 * asynchronous request and its callbacks finish before anything is asserted. Results are read from
 * three places: the request's own headers and body, the order of entries in calls, and the
 * backend's stored records. The last two tests check the JSON parser, the ratio cut and the avatar
 * pixel drawn on the me tab.
 */
package net.zennoria.artedu.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

import com.facebook.drawee.backends.pipeline.Fresco;

import net.zennoria.artedu.AppTest;
import net.zennoria.artedu.Phone;
import net.zennoria.artedu.R;
import net.zennoria.artedu.model.response.LessonLevelData;
import net.zennoria.artedu.model.response.LessonLevelResult;
import net.zennoria.artedu.model.response.VersionResponse;
import net.zennoria.artedu.ui.MineFragment;
import net.zennoria.artedu.ui.user.UserPhoneLoginActivity;
import net.zennoria.artedu.ui.user.UserRegisterActivity2;
import net.zennoria.artedu.util.UserSession;
import net.zennoria.artedulib.img.CutProcess;
import net.zennoria.artedulib.net.HttpUtils;
import net.zennoria.artedulib.net.IHttpCallback;
import net.zennoria.artedulib.net.IHttpCallback2;
import net.zennoria.artedulib.net.JsonResponseParser;
import net.zennoria.artedulib.net.model.BaseParam;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.xutils.http.RequestParams;

/** The library's backend calls and image loading. */
public class LibraryJobsTest extends AppTest {
    /**
     * Never assigned or read directly; the parser test reads only its generic type through
     * reflection, which carries the element type List<LessonLevelData> that a plain List.class
     * cannot.
     */
    List<LessonLevelData> levels;
    /**
     * Callback log in arrival order. JUnit makes a new instance for each test method, so every
     * test starts with this list empty.
     */
    private final List<String> calls = new ArrayList<>();

    /**
     * Records "result" for onNetResult, "success" for onNetSuccess and "errno:message" for
     * onNetFail, so one list shows both which callbacks ran and in what order.
     */
    private IHttpCallback<VersionResponse> record() {
        return new IHttpCallback<VersionResponse>() {
            public void onNetResult() { calls.add("result"); }
            public void onNetSuccess(VersionResponse data) { calls.add("success"); }
            public void onNetFail(int errno, String error) { calls.add(errno + ":" + error); }
        };
    }

    @Test
    public void everyRequestCarriesTheSessionDeviceLocationAndVersionAndAFormPostIsUrlEncoded() {
        login("13800000002");
        HttpUtils.setLocation("{\"city\":\"杭州\"}");
        BaseParam p = new BaseParam();
        p.setUri(HttpUtils.HTTP_BASE_URL + "/app/version/last");
        Map<String, String> form = new LinkedHashMap<>();
        form.put("money", "1.5");
        // A null value must be left out of the body; the expected body below has no skipped= pair.
        form.put("skipped", null);
        // The body is percent-encoded as UTF-8 with a space written as '+', so "值 &" becomes
        // %E5%80%BC, then + for the space, then %26 for the ampersand.
        form.put("名", "值 &");
        HttpUtils.doFormPost(p, form, record());
        settle();
        // The location is a shared setting in HttpUtils. It is cleared before the asserts so that
        // a failing assert cannot leave it set for later tests.
        HttpUtils.setLocation(null);
        Map<String, String> h = new HashMap<>();
        // Puts the headers into a map keyed by name; if a name were repeated, the last value would
        // win.
        for (RequestParams.Header x : p.getHeaders()) h.put(x.key, x.getValueStr());
        assertEquals(UserSession.getUser().token, h.get("rd_session"));
        assertEquals("{\"city\":\"杭州\"}", h.get("location"));
        assertTrue(h.get("device").contains("\"pf\":2"));
        assertEquals("1", h.get("versioncode"));
        assertEquals("application/x-www-form-urlencoded; charset=UTF-8", h.get("Content-Type"));
        assertEquals("money=1.5&%E5%90%8D=%E5%80%BC+%26", p.getBodyContent());
        // onNetResult always fires before the outcome callback.
        assertEquals(List.of("result", "success"), calls);
        // The backend saved the location header on the record of the logged-in user, which is
        // entry 1 of its users list.
        assertEquals("杭州", BackendServer.coll("users").get(1).getJSONObject("location").getString("city"));
    }

    @Test
    public void aLapsedLoginReachesTheLoginScreenAndAnUnboundPhoneTheBindScreen() {
        login("13800000002");
        // After setHeader("lapsed"), the backend answers with errno 2 and its log-in-first
        // message. The callback then clears the session and opens the phone login screen.
        HttpUtils.setHeader("lapsed");
        HttpUtils.doPost("/app/submit/suggest", null, record());
        settle();
        assertEquals(List.of("result", "2:请先登录"), calls);
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(UserPhoneLoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNull(UserSession.getUser());

        IHttpCallback<VersionResponse> cb = record();
        // The callback needs a context to start activities. Here it is given one by hand because
        // onSuccess is called directly below, with no request made.
        cb.setContext(app);
        VersionResponse unbound = new VersionResponse();
        // A result of 3 sends the user to the second register screen instead of to onNetSuccess or
        // onNetFail.
        unbound.result = 3;
        cb.onSuccess(unbound);
        settle();
        assertEquals(UserRegisterActivity2.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aDeadServerFailsWithTheNetworkMessageAndDoGet2SkipsTheResultCheck() {
        List<String> got = new ArrayList<>();
        // doGet2 hands the parsed response to onNetSuccess even when its result is not 0, so the
        // backend's result 2 arrives as "success 2" and not as a failure.
        HttpUtils.doGet2(HttpUtils.HTTP_BASE_URL + "/app/submit/suggest", null, new IHttpCallback2<VersionResponse>() {
            public void onNetResult() { }
            public void onNetSuccess(VersionResponse data) { got.add("success " + data.result); }
            public void onNetFail(int errno, VersionResponse error) { got.add("fail"); }
        });
        settle();
        assertEquals(List.of("success 2"), got);
        // The only broadcasts allowed are those whose action starts with com.tencent, so result 2
        // from doGet2 must not start the lapsed-login handling.
        for (android.content.Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) assertTrue(i.getAction().startsWith("com.tencent"));

        // With the backend set to port 1 on the loopback address, the request cannot connect and
        // takes the network-failure path.
        System.setProperty("artedu.backend", "http://127.0.0.1:1");
        HttpUtils.doGet("/app/version/last", null, record());
        settle();
        assertEquals(List.of("result", "-1:网络不给力"), calls); // one failure call, not a second with the raw message
    }

    @Test
    public void theParserReadsListsAndResultsWithLists() throws Throwable {
        JsonResponseParser parser = new JsonResponseParser();
        String json = "[{\"id\":2,\"title\":\"进阶\"}]";
        // The first argument is the generic field type, so each element is built as a
        // LessonLevelData and not as a bare map.
        List<?> list = (List<?>) parser.parse(getClass().getDeclaredField("levels").getGenericType(), List.class, json);
        assertEquals("进阶", ((LessonLevelData) list.get(0)).title);
        // A wrapper with result 0 is parsed through its class, and its data list is filled with
        // typed elements.
        LessonLevelResult r = (LessonLevelResult) parser.parse(LessonLevelResult.class, LessonLevelResult.class,
                "{\"result\":0,\"data\":" + json + "}");
        assertEquals(2, r.data.get(0).id);
    }

    @Test
    public void theCutKeepsTheCentredBandOfTheGivenRatio() {
        // An 8×12 source cut at ratio 2 (width over height) keeps the full width of 8 and a
        // centred band 8/2 = 4 rows high.
        Bitmap src = Bitmap.createBitmap(8, 12, Bitmap.Config.ARGB_8888);
        // get() takes the bitmap out of the closeable reference that the process step returns.
        Bitmap cut = new CutProcess(2f).process(src, Fresco.getImagePipelineFactory().getPlatformBitmapFactory()).get();
        assertEquals(8, cut.getWidth());
        assertEquals(4, cut.getHeight());
    }

    /** The phone's shot draws the screen as ./start does (native graphics), so the avatar is read from it. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theMeTabShowsTheServedAvatar() throws Exception {
        login("13800000002");
        Phone p = home("tap rbMe");
        // Gives the avatar request time to finish and be drawn before the screenshot is taken.
        p.command("wait 1");
        ImageView avatar = null;
        // Finds the MineFragment among the fragments of the top activity. If it is not there,
        // avatar stays null and the test fails at getLocationInWindow.
        for (Fragment f : ((FragmentActivity) p.top()).getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) avatar = f.getView().findViewById(R.id.iv_header);
        }
        File shot = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.png");
        p.command("shot " + shot);
        int[] at = new int[2];
        avatar.getLocationInWindow(at);
        Bitmap shown = BitmapFactory.decodeFile(shot.getPath());
        // The expected colour is the hash of the served avatar path with its alpha byte forced to
        // 0xff. It is compared with the pixel at the centre of the avatar, using its position in
        // the window.
        assertEquals(Integer.toHexString("/files/u2.png".hashCode() | 0xff000000),
                Integer.toHexString(shown.getPixel(at[0] + avatar.getWidth() / 2, at[1] + avatar.getHeight() / 2)));
    }
}
