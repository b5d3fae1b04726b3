/*
 * Feeds an IHttpCallback three BaseResult codes through onSuccess and checks the order of its
 * callbacks, which are recorded as strings in calls. onNetResult comes first each time, code 0
 * then reaches onNetSuccess, and codes 2 and 5 reach onNetFail, with 5 given 访问异常 when msg is
 * null. It runs under Robolectric with a plain Application, so the broadcast check sees only what
 * the callback sends through the context given by setContext.
 */
package net.zennoria.artedulib.net;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import net.zennoria.artedulib.net.model.BaseResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IHttpCallbackTest {
    private final List<String> calls = new ArrayList<>();

    private IHttpCallback<BaseResult> callback() {
        return new IHttpCallback<BaseResult>() {
            public void onNetResult() { calls.add("result"); }
            public void onNetSuccess(BaseResult data) { calls.add("success"); }
            public void onNetFail(int errno, String error) { calls.add(errno + ":" + error); }
        };
    }

    private BaseResult result(int code, String msg) {
        BaseResult r = new BaseResult();
        r.result = code;
        r.msg = msg;
        return r;
    }

    @Test
    public void resultCodesReachTheirCallbacksAndAskForLogin() {
        Application app = RuntimeEnvironment.getApplication();
        IHttpCallback<BaseResult> cb = callback();
        cb.setContext(app);
        cb.onSuccess(result(0, null));
        cb.onSuccess(result(2, "未登录"));
        cb.onSuccess(result(5, null));
        assertEquals(List.of("result", "success", "result", "2:未登录", "result", "5:访问异常"), calls);
        List<Intent> sent = Shadows.shadowOf(app).getBroadcastIntents();
        // Exactly one broadcast, the login action, is sent for the three calls, so only code 2
        // asks for login.
        assertEquals(1, sent.size());
        assertEquals("com.yujian360.action.start.login", sent.get(0).getAction());
    }
}
