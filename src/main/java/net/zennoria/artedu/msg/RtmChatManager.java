/*
 * Wraps one Agora RTM client and one channel for a chat panel. Calls run createClient, then
 * startSession, which stores the user, channel id and listener and logs in; the login callback
 * creates and joins the channel, and a successful join queries the member count. Member counts go
 * to the single OnlineCountListener, while connection changes and peer messages are forwarded to
 * clientListeners. sendText and queryMemberCount use the channel directly, so they need the
 * channel created after login; leaveChannel releases and nulls both objects, after which
 * createClient is needed again.
 */
package net.zennoria.artedu.msg;

import android.content.Context;
import android.util.Log;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmChannel;
import io.agora.rtm.RtmChannelListener;
import io.agora.rtm.RtmChannelMember;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmClientListener;
import io.agora.rtm.RtmMessage;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RtmChatManager {
    private final static String TAG = "a";
    private Context context;

    private static String appId  = "YOUR_AGORA_APP_ID";
    /**
     * Also serves as the channel name: joinChannel passes its string form to createChannel.
     */
    private Long channelId;
    /**
     * Its string form is the RTM login id and the peer queried in sendText.
     */
    private Long userId;

    private RtmClient client;
    private RtmChannel channel;
    private List<RtmClientListener> clientListeners = new ArrayList<>();
    /**
     * Kept between startSession and the asynchronous login success, where it is handed to
     * createChannel.
     */
    private RtmChannelListener channelListener;
    OnlineCountListener onlineCountListener;

    public RtmChatManager(Context context){
        this.context = context;
    }

    /**
     * Logs in with a null token and the user id as a string; the join happens only in onSuccess,
     * so a failed login leaves channel null.
     */
    private void login(){

        Log.d("mylog",  "===== login mUserId " + this.userId);

        client.login(null, ""+this.userId, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void responseInfo) {
                Log.i("mylog", "====loginAndJoinChannel  login success");
                joinChannel(channelListener);
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                Log.i("mylog", "=====loginAndJoinChannel login failed: " + errorInfo.getErrorCode());
            }
        } );

    }

    /**
     * Creates the client with a listener that fans connection changes and peer messages out to
     * clientListeners; any creation exception is logged and rethrown as a RuntimeException, so a
     * failure here propagates to the caller.
     */
    public void createClient(){
        try {
            client = RtmClient.createInstance(context, appId, new RtmClientListener() {
                @Override
                public void onConnectionStateChanged(int state, int reason) {
                    for (Iterator<RtmClientListener> iterator = clientListeners.iterator(); iterator.hasNext(); ) {
                        RtmClientListener listener = iterator.next();
                        listener.onConnectionStateChanged(state, reason);
                    }

                    if(state == 5){
                        queryMemberCount(channelId);
                    }
                    Log.d("mylog", "===== onConnectionStateChanged state  "+state + "  reason "+reason);
                }

                @Override
                public void onMessageReceived(RtmMessage message, String peerId) {
                    if (!clientListeners.isEmpty()) {
                        for (Iterator<RtmClientListener> iterator = clientListeners.iterator(); iterator.hasNext(); ) {
                            RtmClientListener listener = iterator.next();
                            listener.onMessageReceived(message, peerId);
                        }
                    }
                }

                @Override
                public void onPeersOnlineStatusChanged(Map<String, Integer> map) {

                }

                @Override
                public void onTokenExpired() {

                }

            });
        }catch (Exception e) {
            Log.e("mylog", "createInstance  "+Log.getStackTraceString(e));
            throw new RuntimeException("NEED TO check rtm sdk init fatal error\n" + Log.getStackTraceString(e));
        }
    }

    /**
     * Leaves and releases the channel, then logs out and releases the client; both are nulled, so
     * a repeat call does nothing and a new session needs createClient.
     */
    public void leaveChannel(){
        if (channel != null) {
            channel.leave(null);
            channel.release();
            channel = null;
            Log.d("mylog", "==== leaveAndReleaseChannel leave");
        }

        if (client != null) {
            client.logout(null);
            client.release();
            client = null;
            Log.d("mylog", "==== leaveAndReleaseChannel logout");
        }
    }

    public Long getChannelId() {
        return channelId;
    }

    /**
     * Creates the channel named by the decimal channel id with the stored listener; a null result
     * is logged and the join is abandoned. A successful join fetches the member count once so the
     * online label gets its first value.
     */
    private void joinChannel(RtmChannelListener listener){
        Log.i("mylog", "=====joinChannel mChannelId " + this.channelId);
        channel = client.createChannel(""+this.channelId, listener);
        if (channel == null) {
            Log.i(TAG, "=====join channel 出错啦");
            return;
        }
        channel.join(new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void responseInfo) {
                Log.i("mylog", "=====join channel success");
                queryMemberCount(channelId);
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                Log.e("mylog", "=====join channel failed  " + errorInfo.getErrorDescription());
            }
        });
    }

    /**
     * Stores the parameters before login because the login and join callbacks read them from
     * fields; login uses client, so createClient must run first.
     */
    public void startSession(Long userId, Long channelId, RtmChannelListener listener) {
        this.userId = userId;
        this.channelId = channelId;
        this.channelListener = listener;

        login();
    }

    public interface OnlineCountListener{
        void onCountChanged(long count, long channeId);
    }

    /**
     * The reported count is the size of the channel's member list, paired with the manager's own
     * channelId. Example: three listed members give onCountChanged(3, channelId).
     */
    public void queryMemberCount(Long channelId){

        channel.getMembers(new ResultCallback<List<RtmChannelMember>>() {
            @Override
            public void onSuccess(List <RtmChannelMember> responseInfo) {
                if(onlineCountListener!=null){
                    onlineCountListener.onCountChanged(responseInfo.size(), RtmChatManager.this.channelId);
                }
                Log.d("mylog","getMemberCountInChannel " + responseInfo.size());
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                Log.e("mylog", "failed to get channel members, err: " + errorInfo.getErrorCode());
            }
        });
    }

    /**
     * Broadcasts text on the current channel; the online-status query for this user only logs its
     * result and does not hold back the send.
     */
    public void sendText(String text){

        Set<String> peers =new HashSet<>();
        peers.add(""+this.userId);
        client.queryPeersOnlineStatus(peers, new ResultCallback<Map<String, Boolean>>() {
            @Override
            public void onSuccess(Map<String, Boolean> responseMap) {
                Log.d("mylog","queryPeersOnlineStatus  "+userId  + "   "+String.valueOf(responseMap.get(""+String.valueOf(userId))));
            }
            @Override
            public void onFailure(ErrorInfo errorInfo) {
                Log.e("mylog", "failed queryPeersOnlineStatuss, err: " + errorInfo.getErrorCode());
            }
        });

        RtmMessage message = client.createMessage();
        message.setText(text);
        channel.sendMessage(message, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void responseInfo) {
                Log.d("mylog","====sendMessage onSuccess");
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                Log.d("mylog","====sendMessage onFailure " + errorInfo.getErrorDescription());
            }
        });
    }

    /**
     * Holds a single listener; a later call replaces the earlier one.
     */
    public void setOnlineCountListener(OnlineCountListener listener){
        this.onlineCountListener = listener;
    }
}
