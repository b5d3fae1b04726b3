/*
 * Hosts ShortVideoTopicMoreInfoFragment, which shows the topic's content and is given the sticky
 * tab bar, and handles two join buttons, one for a short video and one for an image post. For a
 * user flagged as joined, either button first checks the lesson purchase through checkSignUp.
 * Otherwise a type 2 topic accepts only video, and only after a competition registration is
 * chosen: loadCetnPlayers picks or asks for a player, onActivityResult receives the user's choice,
 * and checkPeriodAndEnter confirms the period before opening the creator with that player
 * attached. Other topics open the creator or the image picker directly.
 */
package net.zennoria.artedu.ui.shortvideo;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.alibaba.fastjson.JSON;

import net.zennoria.artedu.R;
import net.zennoria.artedu.util.UserSession;
import net.zennoria.artedu.util.ToastUtils;
import net.zennoria.artedu.fragment.ShortVideoTopicMoreInfoFragment;
import net.zennoria.artedu.model.response.ActivityCetnPlayer;
import net.zennoria.artedu.model.response.CetnPlayerResponse;
import net.zennoria.artedu.model.response.LessonIsBuyResponse;
import net.zennoria.artedu.model.response.ShortVideoTalk;
import net.zennoria.artedu.ui.BaseTitleBarActivity;
import net.zennoria.artedu.ui.SelectCetnPlayerActivity;
import net.zennoria.artedulib.net.HttpUtils;
import net.zennoria.artedulib.net.IHttpCallback;
import net.zennoria.artedulib.net.model.BaseResult;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_short_video_topic_more_info2)
public class ShortVideoTopicMoreInfoActivity2 extends BaseTitleBarActivity {
    @ViewInject(R.id.main_table)   LinearLayout mainTable;
    @ViewInject(R.id.tv_main_hot)    public RadioButton hotRadio;
    @ViewInject(R.id.tv_main_news)   public RadioButton newsRadio;
    @ViewInject(R.id.iv_canyu_shortvideo) ImageView shortVideoJoinImage;
    @ViewInject(R.id.iv_canyu_image) ImageView imageJoinImage;

    ShortVideoTopicMoreInfoFragment fragment;
    private ShortVideoTalk talk;
    private boolean isJoined;
    private long lessonId;   // 课程id
    /**
     * Registration chosen for a type 2 topic; it must be set before checkPeriodAndEnter, which
     * reads its id and stores it on talk.
     */
    ActivityCetnPlayer player;

    private void initJoinButtons() {

        shortVideoJoinImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-out taps do nothing.
                if (UserSession.isLoggedIn()) {
                    if(isJoined){
                        checkSignUp(true);
                    }else{
                        // Type 2 topics need a competition registration before the video creator
                        // opens.
                        if(talk.type == 2){
                            loadCetnPlayers();
                        }else{
                            ShortVideoCreateActivity.startWithTalk(ShortVideoTopicMoreInfoActivity2.this, talk, false);
                        }
                    }

                }
            }
        });
        imageJoinImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserSession.isLoggedIn()) {
                    if(isJoined){
                        checkSignUp(false);
                    }else {
                        // Type 2 topics refuse image posts with a toast.
                        if(talk.type == 2){
                            ToastUtils.show(ShortVideoTopicMoreInfoActivity2.this, "该主题不允许提交图文作品");
                        }else{
                            // The image picker receives the topic under "ShortVideoTalk".
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("ShortVideoTalk", talk);

                            ImageSelectActivity.start(activityContext, bundle);
                        }
                    }
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        // Request code 100 matches the player selection started in loadCetnPlayers; the chosen
        // player comes back as a JSON string under "player" and is parsed before the period check.
        if (100 == requestCode && data != null) {
            String json = data.getStringExtra("player");
            player = JSON.parseObject(json, ActivityCetnPlayer.class);
            checkPeriodAndEnter();
        }

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        talk = (ShortVideoTalk)intentExtras.getSerializable("item");
        isJoined = intentExtras.getBoolean("isTrue", false);
        lessonId = intentExtras.getLong("lessonId");

        // The sticky tab layout is handed to the fragment before replaceFragment attaches it.
        fragment = (ShortVideoTopicMoreInfoFragment) ShortVideoTopicMoreInfoFragment.newInstance(talk, lessonId, isJoined);
        fragment.setStickyTabLayout(mainTable);
        replaceFragment(R.id.id_content, fragment);

        setTitle("专题详情");
        initJoinButtons();
    }

    /**
     * Same purchase check as the single-list screen: no data is reported as not signed up, and
     * both signed up and isEend are needed, otherwise the server's msg is shown. isVideo picks the
     * destination: true opens the video creator, false the image picker with the topic under
     * "ShortVideoTalk".
     */
    public void checkSignUp(boolean isVideo) {
        String url = "/browse/lesson/get/isBuy/lesson" + "?lessonId=" + lessonId;
        HttpUtils.doGet(url, null, new IHttpCallback<LessonIsBuyResponse>() {
            @Override
            public void onNetSuccess(LessonIsBuyResponse response) {
                if(response.data == null){
                    ToastUtils.show(activityContext, "您还没有报名课程");
                }else{
                    if(response.data.isSignUp){
                        if(response.data.isEend){
                            if(isVideo){
                                ShortVideoCreateActivity.startWithTalk(ShortVideoTopicMoreInfoActivity2.this, talk, false);
                            }else{
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("ShortVideoTalk", talk);

                                ImageSelectActivity.start(activityContext, bundle);
                            }
                        }else{
                            ToastUtils.show(activityContext, response.data.msg);
                        }
                    }else{
                        ToastUtils.show(activityContext, response.data.msg);
                    }
                }

            }

            @Override
            public void onNetFail(int code, String errMsg) {
                ToastUtils.show(activityContext, errMsg);
            }

            @Override
            public void onNetResult() {
            }
        });
    }

    public void loadCetnPlayers() {
        // Lists the user's competition registrations for this topic.
        String url =  "/shortvideo/talk/get/cetn/players" + "?talkId=" + talk.id;
        HttpUtils.doGet(url, null, new IHttpCallback<CetnPlayerResponse>() {
            @Override
            public void onNetSuccess(CetnPlayerResponse response) {
                // A non-zero result or an empty list is reported as not registered; the result is
                // tested first, so data is not read on an error result.
                if(response.getResult() != 0 || response.data.size() <= 0){
                    ToastUtils.show(activityContext, "您还没有报名赛事");
                }else{
                    if(response.data.size() > 1){
                        // several registrations: let the user pick one
                        Intent intent = new Intent(ShortVideoTopicMoreInfoActivity2.this, SelectCetnPlayerActivity.class);
                        Bundle bundle = new Bundle();
                        // The list travels as JSON under "players"; the choice comes back through
                        // onActivityResult with request code 100. A failure to start the selection
                        // is only logged.
                        bundle.putString("players", JSON.toJSONString(response.data));

                        intent.putExtras(bundle);
                        try {
                            startActivityForResult(intent, 100);
                        } catch (Exception e) {
                            Log.d("mylog", e.getMessage());
                        }
                    }else{
                        // With exactly one registration it is used directly; a null entry is
                        // reported as not registered.
                        if(response.data.get(0) != null){
                            player = response.data.get(0);
                            checkPeriodAndEnter();
                        }else{
                            ToastUtils.show(activityContext, "您还没有报名该赛事");
                        }
                    }

                }

            }

            @Override
            public void onNetFail(int code, String errMsg) {
                ToastUtils.show(activityContext, errMsg);
            }

            @Override
            public void onNetResult() {
            }
        });


    }

    public void checkPeriodAndEnter() {
        // The server checks the topic id together with the chosen player's id; result 0 allows
        // entry, anything else shows the server's msg.
        String url =  "/shortvideo/talk/check/auth/period" + "?talkId=" + talk.id + "&playerId=" + player.id;
        HttpUtils.doGet(url, null, new IHttpCallback<BaseResult>() {
            @Override
            public void onNetSuccess(BaseResult response) {
                if(response.getResult() == 0){
                    // The player is stored on talk so the creator receives it along with the
                    // topic.
                    talk.player = player;
                    ShortVideoCreateActivity.startWithTalk(ShortVideoTopicMoreInfoActivity2.this, talk, false);
                }else{
                    ToastUtils.show(activityContext, response.msg);
                }
            }

            @Override
            public void onNetFail(int code, String errMsg) {
                ToastUtils.show(activityContext, errMsg);
            }

            @Override
            public void onNetResult() {
            }
        });
    }
}
