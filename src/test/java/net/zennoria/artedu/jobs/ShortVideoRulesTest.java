package net.zennoria.artedu.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

import backend.BackendServer;

import java.io.File;

import net.zennoria.artedu.AppTest;
import net.zennoria.artedu.R;
import net.zennoria.artedu.ui.user.UserPhoneLoginActivity;
import net.zennoria.artedu.ui.shortvideo.ImageSelectActivity;
import net.zennoria.artedu.ui.shortvideo.ShortVideoCreateActivity;
import net.zennoria.artedu.ui.shortvideo.ShortVideoDetailActivity2;
import net.zennoria.artedu.ui.shortvideo.ShortVideoPublishCreateTopic;
import net.zennoria.service.DownloadFileService;
import net.zennoria.service.DownloadStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The checks and error paths the short-video jobs rest on. */
public class ShortVideoRulesTest extends AppTest {
    final ShortVideoJobsTest jobs = new ShortVideoJobsTest();

    @Test
    public void emptyInputsAreRefusedWithTheCodesMessageAndNothingIsSent() throws Exception {
        login("13800000002");
        open(ShortVideoDetailActivity2.class, new Intent().putExtra(ShortVideoDetailActivity2.entityIdKey, 1L)).findViewById(R.id.tv_msg).performClick();
        Activity comments = jobs.next();
        ((EditText) comments.findViewById(R.id.et_content)).setText("   ");
        comments.findViewById(R.id.ib_send).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertEquals(1, BackendServer.coll("comments").size());

        Activity editor = jobs.chooseAndUpload(open(ShortVideoCreateActivity.class, null));
        int videos = BackendServer.coll("videos").size();
        editor.findViewById(R.id.ll_publish).performClick();
        assertEquals(editor.getString(R.string.input_sv_title), ShadowToast.getTextOfLatestToast());
        ((EditText) editor.findViewById(R.id.edt_input_title)).setText("求点评");
        editor.findViewById(R.id.cb_ask).performClick();
        ((EditText) editor.findViewById(R.id.edt_fee)).setText("");
        settle();
        editor.findViewById(R.id.ll_publish).performClick();
        assertEquals(editor.getString(R.string.input_tip_fee), ShadowToast.getTextOfLatestToast());
        assertEquals(videos, BackendServer.coll("videos").size());

        Activity topic = open(ShortVideoPublishCreateTopic.class, null);
        ((EditText) topic.findViewById(R.id.et_title)).setText("新话题");
        ShortVideoJobsTest.clickText(topic, topic.getString(R.string.submit));
        assertEquals("标题或内容不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(2, BackendServer.coll("topics").size());
    }

    @Test
    public void aLapsedLoginWhenFavouritingReachesTheLoginScreen() {
        login("13800000002");
        ShortVideoDetailActivity2 a = open(ShortVideoDetailActivity2.class, new Intent().putExtra(ShortVideoDetailActivity2.entityIdKey, 1L));
        BackendServer.coll("users").get(1).put("token", "lapsed");
        a.findViewById(R.id.cb_collection).performClick();
        settle();
        assertEquals(0, BackendServer.coll("favs").size());
        Intent i;
        do i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); while (i != null && !i.getComponent().getClassName().equals(UserPhoneLoginActivity.class.getName()));
        assertTrue(i != null);
    }

    @Test
    public void theSameVideoIsCachedOnlyOnce() {
        login("13800000002");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        ShortVideoDetailActivity2 a = open(ShortVideoDetailActivity2.class, new Intent().putExtra(ShortVideoDetailActivity2.entityIdKey, 1L));
        DownloadFileService service = null;
        for (int n = 0; n < 2; n++) {
            ShortVideoJobsTest.clickText(a, "缓存");
            ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
            Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (service == null) service = Robolectric.buildService(DownloadFileService.class, start).create().get();
            service.onStartCommand(start, 0, n + 1);
            for (int i = 0; i < 100 && DownloadStore.getInstance(a).loadEntries(DownloadStore.downedKey(2L)) == null; i++) settle();
        }
        Intent msg = null;
        for (Intent b : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) if ("ACTION_MSG".equals(b.getAction())) msg = b;
        assertTrue(String.valueOf(msg.getExtras()), msg.getExtras().toString().contains("目标视频已缓存过"));
    }

    @Test
    public void noMoreThanTenImagesCanBePicked() throws Exception {
        login("13800000002");
        File[] f = new File[11];
        for (int i = 0; i < f.length; i++) f[i] = jobs.picture("p" + i + ".png");
        ShortVideoJobsTest.gallery(f);
        Activity select = open(ImageSelectActivity.class, null);
        GridView grid = select.findViewById(R.id.list_gridview);
        for (int i = 0; i < 11; i++) grid.performItemClick(null, i, i);
        assertEquals("最多可编辑十张图片", ShadowToast.getTextOfLatestToast());
    }
}
