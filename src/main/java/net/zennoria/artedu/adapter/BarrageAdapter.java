/*
 * Shows the chat messages of one theme as barrage rows and keeps fetching new ones on a background
 * thread. The constructor starts a loop that, once a theme id is set, queries the server every
 * second: it loads plainly when the list is empty, and otherwise sends the id of the first item.
 * loadMessages makes a synchronous HTTP call and parses the reply into MsgContent items. It then
 * hands both the list change and the redraw to the handler, so the list is changed on the
 * handler's thread. bindView reads the items in reverse order and builds HTML text, escaping the
 * user's text first. The loop ends after setStopped(true).
 */
package net.zennoria.artedu.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.List;

import net.zennoria.artedu.R;
import net.zennoria.artedu.model.response.BaseListResult;
import net.zennoria.artedu.model.response.MsgContent;
import net.zennoria.artedu.model.response.UserAccount;
import net.zennoria.artedu.util.DateUtils;
import net.zennoria.artedu.util.UserSession;
import net.zennoria.artedulib.net.HttpUtils;

public class BarrageAdapter extends BaseListAdapter<MsgContent> {

    /**
     * Null until setThemeId is called; while it is null, the polling loop only sleeps.
     */
    private Long themeId;

    /**
     * The polling thread checks this on every pass; setting it to true ends the loop after the
     * current request and pause.
     */
    private Boolean stopped = false;
    /**
     * Requests run off the main thread; this handler posts the data changes and the redraw back to
     * the thread that created the adapter.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            notifyDataSetChanged();
            // Returning false lets the Handler go on to its own handleMessage after the redraw.
            return false;
        }
    });

    public BarrageAdapter(Context context) {
        // Polling starts when the adapter is built, but no request is sent before setThemeId.
        super(context);

        // 开始轮询
        startPolling();
    }

    private void startPolling() {
        // 开启线程
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 每隔一秒请求一次新消息
                while (!stopped) {
                    if (themeId != null) {
                        // An empty list triggers a load with no dir; otherwise the request uses
                        // dir 0 and the id of item 0, which is the front of the batch most
                        // recently added at the front.
                        if (getCount() == 0) {
                            loadMessages(themeId, null, null);
                        } else {
                            MsgContent firstMsg = getItem(0);
                            loadMessages(themeId, 0, firstMsg.id);
                        }
                    }
                    try {
                        // The one-second pause follows every pass, including passes with no theme
                        // id and passes whose request returned nothing.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        // 新加载的在前面
        BarrageHolder holder;
        if (convertView == null) {
            holder = new BarrageHolder();
            convertView = View.inflate(context, R.layout.item_barrage, null);

            holder.contentText = (TextView)convertView.findViewById(R.id.tv_msg_content);
            convertView.setTag(holder);
        } else {
            holder = (BarrageHolder) convertView.getTag();
        }

        // Positions are mirrored: with 5 items, row 0 shows item 4 and row 4 shows item 0, so the
        // items at the front of the list appear at the bottom.
        MsgContent msg = getItem(getCount() - 1 - position);
        if (msg.contenttype == 0) {
            String timeStr = DateUtils.formatMonthDayTime(msg.createTime);
            // 用户输入的文字先转义, 避免被当作html解析
            String name = TextUtils.htmlEncode(String.valueOf(msg.fromUser.name));
            String content = TextUtils.htmlEncode(String.valueOf(msg.content));

            // 判断是否自己
            UserAccount account = UserSession.getUser();
            // The user's own messages are all green; other people's messages get a green name and
            // white content.
            if (account.id == msg.fromUserId) {
                String htmlText = timeStr + "&nbsp;<font size=\"10\" color=\"#1fe095\">" + name + "：" + content
                        + "</font>";
                holder.contentText.setText(Html.fromHtml(htmlText));
            } else {
                String htmlText = timeStr + "&nbsp;<font size=\"10\" color=\"#1fe095\">" + name
                        + "：</font><font size=\"10\" color=\"#ffffff\">" + content + "</font>";
                holder.contentText.setText(Html.fromHtml(htmlText));
            }
        }


        return convertView;
    }

    public void setThemeId(Long themeId) {
        this.themeId = themeId;
    }

    public void setStopped(Boolean stopped) {
        this.stopped = stopped;
    }

    /**
     * Called from the polling thread: doGetSync does the request there, and only the list change
     * is passed to the handler.
     */
    public void loadMessages(Long themeId, Integer dir, Long startMsgId) {
        // dir and startMsgId are sent together or not at all; with dir null, only the theme id is
        // sent.
        HashMap<String, Object> params = new HashMap<String, Object>(2);
        params.put("themeid", themeId);
        if (dir != null) {
            params.put("dir", dir);
            params.put("startMsgId", startMsgId);
        }

        BaseListResult response = (BaseListResult) HttpUtils.doGetSync("/msg/get/msg", params, BaseListResult.class);

        if (response != null && response.data != null) {
            // Round-tripping through JSON text turns the untyped data into a typed list of
            // MsgContent.
            String jsonString = JSON.toJSONString(response.data);
            final List<MsgContent> items = JSON.parseArray(jsonString, MsgContent.class);

            // 根据方向增加数据
            if ((dir == null || dir == 0) && items.size() > 0) {
                // The runnable is queued before the empty message on the same handler, so the
                // items are added before notifyDataSetChanged runs.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        addAllFirst(items);
                    }
                });
                handler.sendEmptyMessage(0);
            } else if (dir != null && dir == 1 && items.size() > 0) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        addAll(items);
                    }
                });
                handler.sendEmptyMessage(0);
            }
        }
    }

    class BarrageHolder {
        public TextView contentText;
    }
}
