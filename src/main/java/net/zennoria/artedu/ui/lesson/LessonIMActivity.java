/*
 * Private chat driven by two entry points that both end in loadMessages. onCreate reads the peer
 * and theme from the extras and loads once, onSendClick posts the typed text and reloads, and the
 * push receiver reloads whenever a broadcast arrives. themeId is the shared state: it may start
 * null for a conversation that does not exist yet, and the first successful send fills it from the
 * response. The receiver is registered in onCreate and must be unregistered in onDestroy.
 */
package net.zennoria.artedu.ui.lesson;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Collections;
import java.util.List;

import net.zennoria.artedu.R;
import net.zennoria.artedu.adapter.LessonImAdapter;
import net.zennoria.artedu.model.request.HttpPath;
import net.zennoria.artedu.model.request.LessonIMSendParam;
import net.zennoria.artedu.model.response.BaseDataResult;
import net.zennoria.artedu.model.response.BaseListResult;
import net.zennoria.artedu.model.response.ImListBean;
import net.zennoria.artedu.model.response.PmsgContent;
import net.zennoria.artedu.receiver.PushAction;
import net.zennoria.artedu.ui.BaseActivity;
import net.zennoria.artedu.ui.BaseTitleBarActivity;
import net.zennoria.artedu.util.EditTextChecker;
import net.zennoria.artedu.util.ToastUtils;
import net.zennoria.artedulib.net.HttpUtils;
import net.zennoria.artedulib.net.IHttpCallback;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Private chat with one user (extras name, toUserId, themeId); reloads when a push arrives.
 */
@ContentView(R.layout.activity_lesson_im)
public class LessonIMActivity extends BaseTitleBarActivity {

    @ViewInject(R.id.lv_msg)
    private ListView msgList;

    @ViewInject(R.id.edt_content)
    private EditText contentInput;

    private LessonImAdapter adapter;
    private long toUserId;
    private String themeId;

    /**
     * Ignores the intent's content. Any message push reloads the whole list, whichever
     * conversation it belongs to.
     */
    private final BroadcastReceiver pushReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadMessages();
        }
    };

    /**
     * Starts the chat through startActivityIfNetworkAvailable, passing the caller's bundle, which
     * must hold name, toUserId and themeId, as the extras.
     */
    public static void start(Context context, Bundle bundle) {
        BaseActivity.startActivityIfNetworkAvailable(true, context, bundle, LessonIMActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(intentExtras.getString("name"));
        toUserId = intentExtras.getLong("toUserId");
        themeId = intentExtras.getString("themeId");
        adapter = new LessonImAdapter(this);
        msgList.setAdapter(adapter);
        // Registered before the first load, so a push that arrives while that load is running
        // still triggers another reload.
        registerReceiver(pushReceiver, new IntentFilter(PushAction.MSG_PUSH_ACTION));
        loadMessages();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; without it the receiver would stay registered
        // after the activity is gone.
        unregisterReceiver(pushReceiver);
    }

    private void loadMessages() {
        // With no theme there is no conversation to fetch yet, so nothing is requested until a
        // first message is sent.
        if (themeId == null)
            return;
        // Always asks for page 1 with count 100, so at most that one page is ever shown.
        HttpUtils.doGet(HttpPath.IM_GET_MSG_LEST + "?themeId=" + themeId + "&pageNum=1&count=100", null, new IHttpCallback<BaseListResult>() {
            @Override
            public void onNetFail(int errorCode, String message) {
                ToastUtils.show(getBaseContext(), message);
            }

            @Override
            public void onNetSuccess(BaseListResult result) {
                // Round-trips result.data through JSON to get typed PmsgContent items from the
                // generic list result.
                List<PmsgContent> messages = JSON.parseArray(JSON.toJSONString(result.data), PmsgContent.class);
                if (messages == null)
                    return;
                // The server sends the newest first; the chat shows the oldest on top.
                Collections.reverse(messages);
                adapter.setItems(messages);
                // Scrolls to the last row, which after the reverse holds the newest message. With
                // no messages the index passed is -1.
                msgList.setSelection(adapter.getCount() - 1);
            }

            @Override
            public void onNetResult() {
            }
        });
    }

    @Event(R.id.btn_send)
    private void onSendClick(View view) {
        // When EditTextChecker reports the input empty, nothing is sent.
        if (EditTextChecker.isEmpty(contentInput))
            return;
        ImListBean bean = new ImListBean();
        bean.text = contentInput.getText().toString();
        LessonIMSendParam param = new LessonIMSendParam();
        param.themeId = themeId;
        param.toUserId = toUserId;
        // The text is not sent raw: it is wrapped in an ImListBean and serialized to JSON as the
        // content string.
        param.content = JSON.toJSONString(bean);
        HttpUtils.doPost(param, new IHttpCallback<BaseDataResult<PmsgContent>>() {
            @Override
            public void onNetFail(int errorCode, String message) {
                ToastUtils.show(getBaseContext(), message);
            }

            @Override
            public void onNetSuccess(BaseDataResult result) {
                // The input is cleared only after the server accepts the message, so a failed send
                // keeps what was typed.
                contentInput.setText("");
                // A first message opens a new conversation; its theme id comes back with it.
                if (result.data instanceof JSONObject)
                    themeId = ((JSONObject) result.data).getString("themeId");
                // The sent message appears through a full reload, not a local append. For a new
                // conversation this is the first reload that has a themeId to query.
                loadMessages();
            }

            @Override
            public void onNetResult() {
            }
        });
    }
}
