package net.zennoria.artedu.jobs;

import net.zennoria.artedu.AppTest;
import net.zennoria.artedu.model.request.LoginPhone;
import net.zennoria.artedu.model.response.UserAccountResult;
import net.zennoria.artedu.util.SecurityUtils;
import net.zennoria.artedu.util.UserSession;
import net.zennoria.artedulib.net.HttpUtils;
import net.zennoria.artedulib.net.IHttpCallback;
import org.junit.Test;

public class DbgHTest extends AppTest {
    @Test
    public void t() {
        login("13800000002");
        HttpUtils.doGet("/interest/favorite/shortVideo?sveId=1&isFavorite=1", null, new IHttpCallback<net.zennoria.artedu.model.response.ResponseString>() {
            public void onError(Throwable ex, boolean b) { ex.printStackTrace(System.out); }
            public void onNetResult() { }
            public void onNetSuccess(net.zennoria.artedu.model.response.ResponseString r) { System.out.println("FAV OK " + r.data); }
            public void onNetFail(int errno, String error) { throw new AssertionError(error); }
        });
        settle();
        LoginPhone param = new LoginPhone();
        param.phone = "13800000001";
        param.pwd = SecurityUtils.encryptPassword("13800000001", "123456");
        param.pf = 2;
        HttpUtils.doPost(param, new IHttpCallback<UserAccountResult>() {
            public void onError(Throwable ex, boolean b) { ex.printStackTrace(System.out); }
            public void onNetResult() { }
            public void onNetSuccess(UserAccountResult result) { UserSession.saveAccount(result.data); }
            public void onNetFail(int errno, String error) { throw new AssertionError(error); }
        });
        settle();
    }
}
