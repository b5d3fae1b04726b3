/*
 * Draws the overlay controls of a lesson player: title, seek bar and time, a chat list with a send
 * box, and a panel for rating the teacher. The host calls setLiveClass, and optionally
 * setSeekBarVisible, before onActivityCreated runs initViews. liveClass feeds the title, the chat
 * theme, outgoing messages and ratings. Taps go through onMyClick, which first hides every panel
 * and then shows the one the button calls for; seekBarVisible decides whether the seek bar returns
 * with the control bar. A four-second timer hides the overlay when no panel is open, and each tap
 * on the root view restarts it.
 */
package net.zennoria.artedu.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import net.zennoria.artedu.R;
import net.zennoria.artedu.adapter.BarrageAdapter;
import net.zennoria.artedu.util.UserSession;
import net.zennoria.artedu.util.ToastUtils;
import net.zennoria.artedu.model.request.WxMsgContent;
import net.zennoria.artedu.model.response.LessonEvaluateResult;
import net.zennoria.artedu.model.response.LessonLiveClassEntity;
import net.zennoria.artedu.model.response.LessonLiveClassResult;
import net.zennoria.artedu.model.response.LessonStudyClass;
import net.zennoria.artedu.view.DialogHelper;
import net.zennoria.artedulib.net.HttpUtils;
import net.zennoria.artedulib.net.IHttpCallback;
import net.zennoria.artedulib.net.model.BaseResult;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_r_room_controller)
public class LessonControllerFragment extends BaseFragment {
    @ViewInject(R.id.ll_controller)
    LinearLayout controllerLayout;

    @ViewInject(R.id.tv_vod_time)
    TextView timeText;

    @ViewInject(R.id.rb_video)
    RadioButton videoRadio;

    @ViewInject(R.id.seekbar)
    SeekBar seekBar;

    @ViewInject(R.id.lv_msg)
    ListView msgList;
    @ViewInject(R.id.edt_msg)
    EditText msgEdit;
    @ViewInject(R.id.ll_result)
    LinearLayout resultLayout;
    @ViewInject(R.id.tv_pingjia_result)
    TextView evaluateResultText;
    @ViewInject(R.id.tv_pingjia_result_content)
    TextView evaluateContentText;
    @ViewInject(R.id.ll_input_evalute)
    LinearLayout inputEvaluateLayout;
    @ViewInject(R.id.rb_good)
    RadioButton goodRadio;
    @ViewInject(R.id.tv_title)
    TextView titleText;
    @ViewInject(R.id.iv_pingjia_good)
    ImageView evaluateGoodIcon;
    private BarrageAdapter msgAdapter;
    private LessonLiveClassEntity liveClass;

    @ViewInject(R.id.rl_content)
    RelativeLayout contentLayout;
    @ViewInject(R.id.rl_pingjia)
    RelativeLayout evaluateLayout;
    @ViewInject(R.id.iv_barrage)
    ImageView barrageIcon;
    @ViewInject(R.id.ll_send_msg)
    LinearLayout sendLayout;
    @ViewInject(R.id.edt_input)
    EditText inputEdit;

    /**
     * Remembered so the seek bar can be restored after onMyClick hides it, and applied again once
     * the views are injected.
     */
    private boolean seekBarVisible = false;

    private void initViews() {
        // Reapplies the stored flag now that seekBar is injected; a call to setSeekBarVisible
        // before this point only stored the flag.
        setSeekBarVisible(seekBarVisible);
        // When a PlayerViewBinder is present, it receives the time text, play button and seek bar
        // so that player code can drive them.
        if (viewBinder != null) {
            viewBinder.bindViews(timeText, videoRadio, seekBar);
        }
        setupMsgList();

        scheduleHideControls();
        // Tapping the overlay's root view toggles contentLayout and restarts the auto-hide
        // countdown.
        getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (contentLayout.getVisibility() == View.VISIBLE) {
                    contentLayout.setVisibility(View.GONE);
                } else {
                    contentLayout.setVisibility(View.VISIBLE);
                }
                scheduleHideControls();
            }
        });

        // Requires setLiveClass before the activity is created, or this throws.
        titleText.setText(liveClass.title);
    }

    /**
     * Returns the prompt to show, or null when the message box holds at least one character; a
     * missing box counts as empty.
     */
    private String validateInput() {
        if (msgEdit == null) {
            return "请输入内容";
        }

        String content = msgEdit.getText().toString();
        if (content == null || content.length() == 0) {
            return "请输入内容";
        }
        return null;
    }

    private void setupMsgList() {
        if (msgList == null) {
            return;
        }
        // The adapter is created once and kept across calls; only the theme id is refreshed from
        // liveClass when one is set.
        if (msgAdapter == null) {
            msgAdapter = new BarrageAdapter(getActivity());
            msgAdapter.setStopped(false);
        }
        if (liveClass != null) {
            msgAdapter.setThemeId(liveClass.themeId);
        }
        msgList.setAdapter(msgAdapter);
        // ALWAYS_SCROLL keeps the list pinned to its newest row as messages are added.
        msgList.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
    }


    private void sendMessage() {
        String errorMsg = validateInput();
        if (errorMsg != null) {
            ToastUtils.show(getActivity(), errorMsg);
            return;
        }
        // contenttype 0 and type 2 are fixed values. The message goes from the signed-in user to
        // the class's userId under its themeId, so liveClass must be set.
        WxMsgContent msgContent = new WxMsgContent();
        msgContent.contenttype = 0;
        msgContent.content = msgEdit.getText().toString();
        msgContent.fromUserId = UserSession.getUser().id;
        msgContent.toUserId = liveClass.userId;
        msgContent.type = 2;
        msgContent.themeId = liveClass.themeId;

        HttpUtils.doPost(msgContent, new IHttpCallback<LessonLiveClassResult>() {

            @Override
            public void onNetResult() {
                // The edit box is cleared here, while the success toast appears only in
                // onNetSuccess.
                msgEdit.setText("");
            }

            @Override
            public void onNetSuccess(LessonLiveClassResult data) {
                ToastUtils.show(getActivity(), getString(R.string.success));
            }

            @Override
            public void onNetFail(int code, String message) {

            }
        });
    }

    CountDownTimer hideTimer;

    /**
     * Cancelling the previous timer first makes each call restart a single 4000 ms window, so the
     * overlay hides 4 s after the latest call rather than the first.
     */
    private void scheduleHideControls() {
        if (hideTimer != null) {
            hideTimer.cancel();
        }

        hideTimer = new CountDownTimer(4000, 4000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // If the send box, chat list or rating panel is open, nothing is hidden. Otherwise
                // those three are already not visible, and only contentLayout actually disappears.
                if (sendLayout.getVisibility() == View.VISIBLE || msgList.getVisibility() == View.VISIBLE || evaluateLayout.getVisibility() == View.VISIBLE) {
                    return;
                }
                sendLayout.setVisibility(View.GONE);
                msgList.setVisibility(View.GONE);
                evaluateLayout.setVisibility(View.GONE);
                contentLayout.setVisibility(View.GONE);
            }
        };

        hideTimer.start();
    }

    @Event(R.id.title_bar_back)
    private void onClickA(View view) {
        if (view.getId() == R.id.title_bar_back) {
            exitLesson();
        }
    }

    @Event(R.id.rl_pingjia)
    private void onClickLL(View view) {
        // Tapping the rating panel's background closes it and brings back the control bar, plus
        // the seek bar when seekBarVisible is set.
        if (view.getId() == R.id.rl_pingjia) {
            evaluateLayout.setVisibility(View.GONE);
            controllerLayout.setVisibility(View.VISIBLE);
            if (seekBarVisible) {
                seekBar.setVisibility(View.VISIBLE);
            }
        }
    }

    @Event({R.id.iv_live_msg, R.id.btn_cancel, R.id.btn_ok, R.id.iv_back, R.id.iv_send, R.id.iv_barrage, R.id.iv_pingjia_good, R.id.iv_pingjia_poor})
    private void onMyClick(View v) {
        // Read before the reset below sets msgList to GONE, because the barrage toggle needs the
        // state the list had before this tap.
        int msgListVisibility = msgList.getVisibility();
        // Every branch starts from this state: all panels and the control bar hidden,
        // contentLayout shown. Each case then shows again what it needs.
        sendLayout.setVisibility(View.GONE);
        msgList.setVisibility(View.GONE);
        evaluateLayout.setVisibility(View.GONE);
        controllerLayout.setVisibility(View.GONE);
        seekBar.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        switch (v.getId()) {
            case R.id.iv_live_msg:
                sendLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_send:
                sendMessage();
                controllerLayout.setVisibility(View.VISIBLE);
                if (seekBarVisible) {
                    seekBar.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.iv_back:
                controllerLayout.setVisibility(View.VISIBLE);
                if (seekBarVisible) {
                    seekBar.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.iv_barrage:
                // Example: if the chat list was showing before the tap, it stays GONE and the icon
                // becomes btn_barrage_close; the control bar returns either way.
                if (msgListVisibility == View.VISIBLE) {
                    msgList.setVisibility(View.GONE);
                    barrageIcon.setImageResource(R.drawable.btn_barrage_close);
                } else {
                    msgList.setVisibility(View.VISIBLE);
                    barrageIcon.setImageResource(R.drawable.btn_barrage);
                }
                controllerLayout.setVisibility(View.VISIBLE);
                if (seekBarVisible) {
                    seekBar.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.iv_pingjia_good:
                // The good and poor icons act alike. With no stored evaluation they open the input
                // form inside the rating panel; otherwise they show the stored result.
                if (liveClass.myClass.evaluate == null) {
                    evaluateLayout.setVisibility(View.VISIBLE);
                    inputEvaluateLayout.setVisibility(View.VISIBLE);
                    resultLayout.setVisibility(View.GONE);
                } else {
                    showEvaluateResult();
                }
                break;
            case R.id.iv_pingjia_poor:
                if (liveClass.myClass.evaluate == null) {
                    evaluateLayout.setVisibility(View.VISIBLE);
                    inputEvaluateLayout.setVisibility(View.VISIBLE);
                    resultLayout.setVisibility(View.GONE);
                } else {
                    showEvaluateResult();
                }
                break;
            case R.id.btn_ok:
                // No break: after submitting, control falls into the btn_cancel case, which closes
                // the panel and restores the controls.
                submitEvaluation();
            case R.id.btn_cancel:
                evaluateLayout.setVisibility(View.GONE);
                controllerLayout.setVisibility(View.VISIBLE);
                if (seekBarVisible) {
                    seekBar.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    private void submitEvaluation() {
        // Builds the rating from the signed-in user, the class's teacher, the lesson and class
        // ids, status 1 and the current time in milliseconds; content is set only when the input
        // box has text.
        final LessonEvaluateResult.LessonEvaluateData data = new LessonEvaluateResult.LessonEvaluateData();
        data.userId = UserSession.getUser().id;
        data.teacherId = liveClass.userId;
        data.status = 1;
        data.lessonId = liveClass.lessonId;
        data.classId = liveClass.id;
        if (inputEdit.getText() != null && inputEdit.getText().length() > 0) {
            data.content = inputEdit.getText().toString();
        }
        // A checked "good" radio sends 2 and anything else sends 0. showEvaluateResult treats
        // 1 (sent by LessonEndActivity) and 2 as good.
        data.evaluate = goodRadio.isChecked() ? 2 : 0;
        data.time = System.currentTimeMillis();
        HttpUtils.doPostWithObject("/lesson/order/submit/evaluate", data, new IHttpCallback<BaseResult>() {
            @Override
            public void onNetResult() {

            }

            @Override
            public void onNetSuccess(BaseResult baseResult) {
                ToastUtils.show(getActivity(), getActivity().getString(R.string.success));
                // Storing the submitted data marks the class as rated, so later rating taps go to
                // showEvaluateResult and exitLesson no longer asks.
                liveClass.myClass.evaluate = data;
            }

            @Override
            public void onNetFail(int code, String message) {
                ToastUtils.show(getActivity(), message);
            }
        });
    }

    public void exitLesson() {
        // Prompts only when the rating icon exists and liveClass and its myClass are set but no
        // evaluation is stored; in every other case the activity simply finishes.
        if (evaluateGoodIcon != null && liveClass != null && liveClass.myClass != null && liveClass.myClass.evaluate == null) {
            DialogHelper.showCustomButtonsDialog(getActivity(), "您还未对老师评价呢，去评价吗？", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (evaluateGoodIcon == null) {
                        return;
                    }
                    // Reuses the rating click path with the good icon, which opens the input form
                    // while no evaluation is stored.
                    onMyClick(evaluateGoodIcon);
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            }, "是", "否");
            return;
        }
        getActivity().finish();
    }

    public void showEvaluateResult() {
        resultLayout.setVisibility(View.VISIBLE);
        inputEvaluateLayout.setVisibility(View.GONE);
        evaluateLayout.setVisibility(View.VISIBLE);
        // Call only when myClass.evaluate is set. Values 1 and 2 read as a good rating; anything
        // else, such as the 0 that submitEvaluation sends for a non-good choice, reads as poor.
        if (liveClass.myClass.evaluate.evaluate == 1 || liveClass.myClass.evaluate.evaluate == 2) {
            evaluateResultText.setText("您的评价：好评");
        } else {
            evaluateResultText.setText("您的评价：差评");
        }
        evaluateContentText.setText(liveClass.myClass.evaluate.content);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initViews();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * The class whose title, chat and rating the controls serve; set it before the fragment is
     * attached, since initViews reads it.
     */
    public void setLiveClass(LessonLiveClassEntity liveClass) {
        this.liveClass = liveClass;
    }

    /**
     * Can be called before the views are injected. The flag is stored and applied later by
     * initViews, and the restores in onMyClick also read it.
     */
    public void setSeekBarVisible(boolean seekBarVisible) {
        this.seekBarVisible = seekBarVisible;
        if (seekBar != null) {
            if (seekBarVisible) {
                seekBar.setVisibility(View.VISIBLE);
            } else {
                seekBar.setVisibility(View.GONE);
            }
        }
    }

    private PlayerViewBinder viewBinder;

    /**
     * Lets the player side take over the time label, play button and seek bar; initViews hands
     * them over once they are injected.
     */
    public interface PlayerViewBinder {
        void bindViews(TextView timeView, RadioButton playButton, SeekBar seekBar);
    }



}
