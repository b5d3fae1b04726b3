/*
 * Chat panel that inflates its own layout, loads message history over HTTP into a
 * MsgContentAdapter, and relays live messages through RtmChatManager. startIM looks up the theme
 * of a class on a new thread, and joinChannel then logs into the real-time channel and loads
 * history; startWithTheme only loads history for a known theme and hides the input bar. The
 * started flag lets a start run once until stopIM, which also bumps imSession so a theme reply
 * from an older start is dropped. setActivity has to come before callbacks fire, since their
 * results are posted to the UI through that Activity.
 */
package net.zennoria.artedu.msg;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.xiao.nicevideoplayer.g_2;

import io.agora.rtm.RtmChannelAttribute;
import io.agora.rtm.RtmChannelListener;
import io.agora.rtm.RtmChannelMember;
import io.agora.rtm.RtmMessage;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

import net.zennoria.artedu.model.response.MsgInterContentBean;
import net.zennoria.artedu.model.response.MsgInterContentDataResponse;
import net.zennoria.artedu.model.response.MsgInterContentListResponse;
import net.zennoria.artedu.model.response.MsgInterTheme;
import net.zennoria.artedu.model.response.MsgInterThemeResponse;
import net.zennoria.artedulib.R;
import net.zennoria.artedulib.net.HttpUtils;
import net.zennoria.artedulib.net.IHttpCallback;

public class MsgLinearLayout extends LinearLayout {


    /**
     * Posts network and channel callback results to the UI thread; set only through setActivity.
     */
    Activity activity;

    RtmChatManager rtmManager;
    private MsgContentAdapter adapter;
    SwipeRefreshLayout refreshLayout;
    ListView listView;
    TextView inputButton;
    LinearLayout editLayout;
    RelativeLayout bottomLayout;
    EditText editText;
    ImageView sendButton;
    TextView onlineCountText;
    /**
     * Makes startIM and startWithTheme return early once a start has run; only stopIM clears it.
     */
    private boolean started = false;
    /**
     * Theme id sent with every history request; set by startWithTheme or joinChannel.
     */
    private Long themeId;
    private Long userId;
    /**
     * Generation counter: startIM captures it, stopIM increments it, and loadTheme joins only if
     * the captured value still matches. Example: a start captures 0, a stop raises it to 1, so a
     * late theme reply tagged 0 is ignored. It is volatile because stopIM and the theme callback
     * may run on different threads.
     */
    private volatile int imSession = 0;

    /**
     * Every constructor defers to initView, so the panel is wired the same way whether built in
     * code or inflated from XML.
     */
    public MsgLinearLayout(Context context) {
        super(context);
        initView(context);
    }

    public MsgLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MsgLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public MsgLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Loads history for the current theme: when the adapter already holds items, the id of item 0
     * is sent as startMsgContengId, otherwise only the theme id is sent. The reply goes to
     * addAllFirst, so it is placed ahead of what is shown.
     */
    private void getMsgContentBeforeId(){
        String url = "/msg/inter/msg/content?interThemeId="+this.themeId;
        if(adapter.getCount()>0){
            MsgInterContentBean bean = adapter.getItem(0);
            if(bean!=null){
                url+="&startMsgContengId="+bean.id;
            }
        }
        HttpUtils.doGet(url, null, new IHttpCallback<MsgInterContentListResponse>() {
            @Override
            public void onNetResult() {
                // The null check lets the refresh spinner be stopped even if setActivity was never
                // called.
                if(activity!=null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.setRefreshing(false);
                        }
                    });
                }
            }

            @Override
            public void onNetSuccess(final MsgInterContentListResponse response) {
                // A reply without data leaves the list as it is; adapter changes and the height
                // recalculation are posted to the UI thread, where views may be touched.
                if(response.data!=null){
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter.addAllFirst(response.data);
                            adapter.notifyDataSetChanged();
                            adjustListHeight();
                        }
                    });
                }

            }

            @Override
            public void onNetFail(int code, String msg) {
            }
        });
    }

    /**
     * Inflates layout_msg into this LinearLayout itself, then looks up the children, so every view
     * field is set only once this has run.
     */
    private void initView(Context context){
        LinearLayout.inflate(context, R.layout.layout_msg,this);
        listView = (ListView)findViewById(R.id.listView);
        inputButton = (TextView)findViewById(R.id.tv_input_btn);
        editLayout = (LinearLayout)findViewById(R.id.ll_edit);
        editText = (EditText)findViewById(R.id.edit_text_msg);
        sendButton = (ImageView)findViewById(R.id.imageView_send);
        bottomLayout = (RelativeLayout)findViewById(R.id.rl_bottom);
        onlineCountText = (TextView)findViewById(R.id.tv_pel_count);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.recyc_refresh_layout);
        // Besides the loads in joinChannel and startWithTheme, pull-to-refresh is the only caller
        // of the history request.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getMsgContentBeforeId();

            }
        });

        // One RtmChatManager lives as long as this view; the count it reports is posted through
        // activity before the label is changed.
        rtmManager = new RtmChatManager(context);
        rtmManager.setOnlineCountListener(new RtmChatManager.OnlineCountListener() {
            @Override
            public void onCountChanged(final long count, long channelId) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onlineCountText.setText("在线人数："+count+"人");
                    }
                });
            }
        });


        adapter = new MsgContentAdapter(context);
        listView.setAdapter(adapter);

        // Swaps the bottom bar for the edit row, makes the EditText focusable again (the send
        // handler turns that off) and opens the soft keyboard on it.
        inputButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                editLayout.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.GONE);
                editText.setFocusable(true);
                editText.setFocusableInTouchMode(true);
                editText.requestFocus();
                editText.findFocus();
                InputMethodManager inputMethodManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(editText, 2);
            }
        });
        // Reverses the input mode: hides the edit row, drops focusability, hides the keyboard with
        // the decor view's window token, then sends non-empty text and clears the field.
        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                editLayout.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.VISIBLE);

                editText.setFocusable(false);
                editText.setFocusableInTouchMode(false);
                editText.requestFocus();
                editText.findFocus();

                Activity activity = g_2.h().b();
                InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);

                // Any non-zero length passes, so text made only of spaces is sent too.
                if(editText.getText()!=null&& editText.getText().toString()!=null&& editText.getText().toString().length()>0){
                    sendMessage(editText.getText().toString());
                }
                editText.setText("");
            }
        });
    }

    /**
     * Channel callbacks: incoming texts are parsed as MsgInterContentBean and appended, while
     * member joins and leaves trigger a new member query whose result reaches the online-count
     * label.
     */
    class MsgChannelListener implements RtmChannelListener{

        @Override
        public void onMemberCountUpdated(int i) {
            Log.d("mylog","=====onMemberCountUpdated "+ i);

        }

        @Override
        public void onAttributesUpdated(List<RtmChannelAttribute> list) {

        }

        @Override
        public void onMessageReceived(RtmMessage rtmMessage, RtmChannelMember rtmChannelMember) {
            String json = rtmMessage.getText();
            final MsgInterContentBean content = JSON.parseObject(json, MsgInterContentBean.class);

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Local arrival time replaces any createTime carried in the payload; passing
                    // false scrolls only if the reader is already at the bottom.
                    content.createTime = System.currentTimeMillis();
                    appendMessage(content, false);
                }
            });
        }

        @Override
        public void onMemberJoined(RtmChannelMember rtmChannelMember) {
            rtmManager.queryMemberCount(rtmManager.getChannelId());
        }

        @Override
        public void onMemberLeft(RtmChannelMember rtmChannelMember) {
            rtmManager.queryMemberCount(rtmManager.getChannelId());
        }
    }

    /**
     * Runs once the theme lookup succeeds: the client is created before startSession logs in, and
     * the history request is sent while the login is still in progress.
     */
    private void joinChannel(Long themeId){
        this.themeId = themeId;
        rtmManager.createClient();
        rtmManager.startSession(userId, this.themeId, new MsgChannelListener());
        getMsgContentBeforeId();
        started = true;
    }

    /**
     * Sizes the refresh layout to its content: each row is rebuilt through getView with no
     * recycled view, measured with unspecified width and height, and the heights are summed and
     * capped at 700 pixels. Example: 5 rows of 60 px give 300; 15 rows give 900, cut to 700. The
     * cast expects the refresh layout's parent to be a LinearLayout.
     */
    private void adjustListHeight(){
        int listViewHeight = 0;
        for(int i=0;i<adapter.getCount();i++){
            View temp = adapter.getView(i, null, listView);
            temp.measure(0, 0);
            listViewHeight += temp.getMeasuredHeight();
        }
        if(listViewHeight >= 700){
            listViewHeight = 700;
        }
        ViewGroup.LayoutParams params  = refreshLayout.getLayoutParams();
        LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams)params;
        ll.height = listViewHeight;
        refreshLayout.setLayoutParams(ll);
    }

    /**
     * Adds the bean at the end; needMove forces a scroll to the newest row, otherwise it scrolls
     * only when the last visible position plus 2 equals the new count. Example: last visible 9,
     * count grows to 11, 9+2=11, so the list follows.
     */
    private void appendMessage(MsgInterContentBean bean, boolean needMove){
        adapter.addItem(bean);
        adapter.notifyDataSetChanged();

        if(needMove || listView.getLastVisiblePosition() + 2 == adapter.getCount()){
            listView.smoothScrollToPosition(adapter.getCount()-1);
        }

        adjustListHeight();
        Log.d("mylog", ""+listView.getHeight());
    }

    /**
     * History-only mode: loads messages for a known theme and hides the input bar without creating
     * an RTM client, so nothing here receives live messages. Returns at once if a start has
     * already run.
     */
    public void startWithTheme(Long themeId){
        if(started) return;
        this.themeId = themeId;
        getMsgContentBeforeId();
        setShowBottom(false);
        started = true;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setShowBottom(boolean enable){
        if(enable) bottomLayout.setVisibility(VISIBLE);
        else bottomLayout.setVisibility(GONE);
    }

    public void setShowMsgList(boolean enable){
        if(enable) refreshLayout.setVisibility(VISIBLE);
        else refreshLayout.setVisibility(GONE);
    }

    /**
     * started is set before the lookup, so a second call is ignored even while the theme request
     * is pending. The captured imSession travels with the lookup so a stopIM in the meantime
     * prevents the join.
     */
    public void startIM(final Long classId, Long userId){
        if(started) return;
        started = true;
        this.userId = userId;
        final int session = imSession;
        Log.d("mylog","======  Thread startIMByUserClassId  start ");
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                Log.d("mylog","======  Thread startIMByUserClassId classId  "+String.valueOf(classId));
                loadTheme(classId, session);
            }
        });
        t.start();
    }

    /**
     * Leaves and releases the channel and client, bumps imSession to void a pending theme reply,
     * and clears started so a later start can run; does nothing if not started.
     */
    public  void  stopIM(){
        if(started){
            rtmManager.leaveChannel();
            imSession++;
            started = false;
        }

    }

    /**
     * Fetches the theme of a lesson class and joins only when data and its id are present and the
     * session still matches. On failure or a stale reply nothing is joined, yet started stays
     * true, so startIM is ignored until stopIM runs.
     */
    private void loadTheme(Long classId, final int session){
        Log.d("mylog","======  getMsgTheme classId  "+classId);
        HashMap<String, Object> params = new HashMap<>(1);
        params.put("lessonClasssId", classId);
        HttpUtils.doGet("/msg/inter/get/themOflessonclass", params, new IHttpCallback<MsgInterThemeResponse>() {
            @Override
            public void onNetResult() {
                Log.d("mylog","getMsgTheme classId  ");
            }

            @Override
            public void onNetSuccess(final MsgInterThemeResponse resp) {
                String json = JSON.toJSONString(resp);
                Log.d("mylog","getMsgTheme onNetSuccess  code "+resp.msg + "   "+json);
                MsgInterTheme data = resp.data;
                if(data!=null && data.id!=null && session == imSession){
                    Log.d("mylog","getMsgTheme onNetSuccess  "+resp.data.id);
                    joinChannel(resp.data.id);
                }
            }

            @Override
            public void onNetFail(int code, String msg) {
                Log.d("mylog","getMsgTheme onNetFail  code "+code + "  msg  "+msg);
            }
        });
    }

    /**
     * The text goes to the server under rtmManager's channel id, which joinChannel set to the
     * theme id; only the record the server returns is appended locally and broadcast as JSON, so
     * peers get the same bean shape onMessageReceived parses.
     */
    private void sendMessage(final String msgContent){
        Long themeId = rtmManager.getChannelId();
        Log.d("mylog","sendMsgContent  themeId "+themeId);
        // The text is URL-encoded before it is concatenated into the query string.
        String encodedContent;
        try {
            encodedContent = URLEncoder.encode(msgContent, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return;
        }
        String url = "/msg/inter/add/msgtext?interThemeId="+ themeId + "&msgContent="+encodedContent ;

        HttpUtils.doGet(url , null, new IHttpCallback<MsgInterContentDataResponse>() {
            @Override
            public void onNetResult() {
                Log.d("mylog","sendMsgContent  onNetResult ");
            }

            @Override
            public void onNetSuccess(final MsgInterContentDataResponse resp) {
                if(resp.data!=null){
                    Log.d("mylog","sendMsgContent  onNetSuccess ");
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            MsgInterContentBean content = resp.data;
                            // Passing true keeps the sender's own message in view.
                            content.createTime = System.currentTimeMillis();
                            appendMessage(content, true);
                        }
                    });
                    // Called from the HTTP callback rather than the UI runnable, so the broadcast
                    // is not ordered after the local append.
                    rtmManager.sendText(JSON.toJSONString(resp.data));
                }
            }

            @Override
            public void onNetFail(int code, String msg) {
                Log.d("mylog","sendMsgContent  onNetFail ");

            }
        });
    }
}
