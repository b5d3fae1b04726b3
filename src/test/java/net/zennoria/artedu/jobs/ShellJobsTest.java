/*
 * Checks the app shell: the first-run agreement dialog, the version-update prompt and its
 * download, a forced update, and how pushed messages become notifications and what tapping them
 * opens. Each test builds a Phone through AppTest's phone, home and login helpers. Backend data
 * such as the update flag is changed in BackendServer's collections before the screen opens, so
 * the screen reads the changed row.
 */
package net.zennoria.artedu.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import java.io.File;

import backend.BackendServer;

import net.zennoria.artedu.AppTest;
import net.zennoria.artedu.Phone;
import net.zennoria.artedu.ui.GuideAct;
import net.zennoria.artedu.ui.MainActivity;
import net.zennoria.artedu.ui.SplashActivity;
import net.zennoria.artedu.ui.UserServiceActivity;
import net.zennoria.artedu.ui.lesson.LessonIMActivity;
import net.zennoria.artedu.util.UserLocalStore;

import org.junit.Test;

/** Service agreement, update check, push. The launch is LaunchJobTest. */
public class ShellJobsTest extends AppTest {

    @Test
    public void theAgreementIsShownUntilItIsAccepted() throws Exception {
        Phone p = phone(MainActivity.class);
        // Declining does not close the dialog; it brings up a prompt to read the full terms, and
        // only accepting stores the agreed flag.
        p.command("tap 以后再说");
        assertTrue(p.screen().contains("请您阅读完整版《服务协议》与《隐私政策》了解全部条款内容"));
        p.command("tap 同意");
        assertTrue(UserLocalStore.getInstance().isProtocolAgreed());
        // A second, fresh main screen proves the stored flag keeps the agreement from coming back.
        assertFalse(phone(MainActivity.class).screen().contains("服务协议和隐私政策"));
    }

    /** The served APK (the build's resources.ap_) is signed with the build's debug certificate, as the installed app is, so it goes to the installer. */
    @Test
    public void aNewerVersionIsOfferedAndDownloadedAndGoesToTheInstaller() throws Exception {
        Phone p = phone(MainActivity.class);
        assertTrue(p.screen().contains("新版本：课程页与私教课体验优化"));
        assertTrue(p.screen().contains("以后再说"));
        p.command("tap 立即更新");
        p.command("wait 2");
        // The download goes to the public Downloads directory under a fixed name, and the screen's
        // line for the VIEW intent must carry that same file URI.
        File apk = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "leke.apk");
        assertTrue(p.screen(), p.screen().contains("(intent) android.intent.action.VIEW file://" + apk));
        assertTrue(apk.exists());
        assertEquals(UserServiceActivity.class, p.top().getClass());
    }

    @Test
    public void aForcedUpdateCannotBeClosed() throws Exception {
        // Setting isUpdate to 1 on the first version row, before the screen opens, makes the
        // prompt mandatory: it has no dismiss button and back leaves it showing.
        BackendServer.coll("versions").get(0).put("isUpdate", 1);
        Phone p = phone(MainActivity.class);
        assertTrue(p.screen().contains("立即更新"));
        assertFalse(p.screen().contains("以后再说"));
        p.command("back");
        assertTrue(p.screen(), p.screen().contains("立即更新"));
    }

    @Test
    public void aChatPushShowsANotificationThatOpensTheChat() throws Exception {
        login("13800000002");
        Phone p = phone(MainActivity.class);
        // msgType 2 is sent as a chat message, and its fromUserId is what the opened chat must
        // receive as toUserId.
        p.command("push {\"msg\":{\"msgType\":2,\"title\":\"小明\",\"content\":\"你好\",\"fromUserId\":1,\"fromUserName\":\"小明\",\"themeId\":\"7\"}}");
        assertTrue(p.screen().contains("(notification) 小明: 你好"));
        p.command("tap 你好");
        assertEquals(LessonIMActivity.class, p.top().getClass());
        // The default of 0 tells a missing extra apart from the expected 1.
        assertEquals(1L, p.top().getIntent().getLongExtra("toUserId", 0));
        // Opening the chat from the notification must also remove the notification.
        assertFalse(p.screen().contains("(notification)"));
    }

    @Test
    public void noPushShowsWhileTheSettingIsOffAndOtherPushesOpenTheApp() throws Exception {
        login("13800000002");
        Phone p = home("tap rbMe", "tap iv_right");
        // This control in settings is tapped once before the first push and again before the
        // second, so the first push must show nothing and the second must show up.
        p.command("tap iv_msg");
        p.command("push {\"msg\":{\"msgType\":1,\"title\":\"新的关注\",\"content\":\"小红关注了你\"}}");
        assertFalse(p.screen().contains("(notification)"));
        p.command("tap iv_msg");
        p.command("push {\"msg\":{\"msgType\":1,\"title\":\"新的关注\",\"content\":\"小明关注了你\"}}");
        // A push that is not a chat does not open a chat screen; tapping it goes back into the
        // app's start.
        p.command("tap 小明关注了你");
        // the app's start screen, or the guide that only it opens once its 2 s have run out
        assertTrue(p.top() instanceof SplashActivity || p.top() instanceof GuideAct);
    }
}
