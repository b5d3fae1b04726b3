/*
 * Runs the presenter's on-air control panel. Button clicks either go to a LiveActionListener
 * (switch camera, exit) or open the beauty and filter panels and toggle the message list. A
 * LiveEngine created in onActivityCreated holds the beauty levels and filter, and each change from
 * the BeautyView is written into it and reported to the listener as the full set of four values.
 * setLiveStatus starts or stops an elapsed-time label and starts the message stream, and onDestroy
 * stops both.
 */
package net.zennoria.artedu.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import net.zennoria.artedu.R;
import net.zennoria.artedu.util.DateUtils;
import net.zennoria.artedu.util.UserSession;
import net.zennoria.artedu.msg.MsgLinearLayout;
import net.zennoria.liteav.common.widget.BeautyView;
import net.zennoria.liteav.live.engine.LiveEngine;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 主播直播操作界面
 */
@ContentView(R.layout.fragment_anchor_live_op_1)
public class AnchorLiveOpPanelFragment extends BaseFragment {
    private LiveActionListener listener;
    @ViewInject(R.id.beauty_view)
    BeautyView beautyView;
    @ViewInject(R.id.tv_live_record)
    TextView liveRecordText;
    @ViewInject(R.id.msg_list)
    MsgLinearLayout msgList;
    @ViewInject(R.id.ll_title)
    LinearLayout titleLayout;

    @ViewInject(R.id.btn_dan_open)
    ImageView danOpenButton;
    @ViewInject(R.id.btn_dan_close)
    ImageView danCloseButton;

    @ViewInject(R.id.image_view_living)
    ImageView livingImage;


    /**
     * Holds the running elapsed-time timer, or null when none is running. onFinish and
     * stopCountdown clear it.
     */
    private CountDownTimer countDownTimer;

    Boolean isLive = false;

    private void startCountdown() {
        // Counts down a fixed two hours in one-second ticks. The label shows elapsed time as total
        // minus remaining, so it stops advancing after two hours.
        countDownTimer = new CountDownTimer(2 * 60 * 60 * 1000, 1000) {
            public void onTick(long millisUntilFinished) {
                if (liveRecordText != null && isLive != null) {
                    // Example: 90 s after start, millisUntilFinished is 7,110,000, so 7,200,000 −
                    // 7,110,000 = 90,000 ms is formatted.
                    liveRecordText.setText("已直播：" + DateUtils.formatClock(2 * 60 * 60 * 1000 - millisUntilFinished));
                }
            }

            @Override
            public void onFinish() {
                countDownTimer = null;
            }
        }.start();
    }

    /**
     * Does nothing when no timer exists, so it can be called repeatedly. setLiveStatus(false) and
     * onDestroy both rely on this.
     */
    private void stopCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * xUtils binds the click listener of each listed id to this method. The switch picks the
     * action by the clicked view's id.
     */
    @Event({R.id.btn_beauty, R.id.iv_out, R.id.iv_live_qiehuan, R.id.btn_fiter, R.id.btn_dan_open, R.id.btn_dan_close})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_live_qiehuan:
                if (listener != null) {
                    listener.onSwitchCamera();
                }
                break;
            case R.id.iv_out:
                if (listener != null) {
                    listener.close();
                }
                break;
            case R.id.btn_beauty:
                if (beautyView != null) {
                    beautyView.setVisibility(View.VISIBLE);
                    beautyView.showBeautyPanel();
                }
                break;
            case R.id.btn_fiter:
                if (beautyView != null) {
                    beautyView.setVisibility(View.VISIBLE);
                    beautyView.showFilterPanel();
                }
                break;
            // The open and close buttons swap visibility, so only one of them is shown. The new on
            // or off state is passed to the message list.
            case R.id.btn_dan_open: {
                danCloseButton.setVisibility(View.VISIBLE);
                danOpenButton.setVisibility(View.GONE);
                msgList.setShowMsgList(true);
                break;
            }
            case R.id.btn_dan_close: {
                danOpenButton.setVisibility(View.VISIBLE);
                danCloseButton.setVisibility(View.GONE);

                msgList.setShowMsgList(false);
                break;
            }
        }
    }

    /**
     * Created in onActivityCreated, so it is null before then. initLiveView and the BeautyView
     * callbacks expect it to exist.
     */
    private LiveEngine liveEngine;

    /**
     * First reports the engine's current levels and a filter bitmap snapshot (size factor 0.7) to
     * the listener, if one is set. It then syncs the BeautyView with the engine and hands the
     * engine its filter bitmap. Finally it installs the callbacks that write panel changes back
     * into the engine. It needs liveEngine, beautyView and an attached activity.
     */
    protected void initLiveView() {
        if (listener != null) {
            listener.onBeautyParamsChanged(liveEngine.getBeautyLevel(), liveEngine.getWhiteningLevel(), liveEngine.getRuddyLevel(), liveEngine.getBeautyStyle());
            Bitmap bitmap = beautyView.getFilterBitmap(liveEngine.getFilter(), getActivity().getPackageName());
            if (listener != null) {
                listener.onSnapshot(bitmap, 0.7f);
            }

        }

        // Only whitening, ruddy and style are passed to the view. The beauty level is not part of
        // this call.
        beautyView.setBeautyValues(liveEngine.getWhiteningLevel(), liveEngine.getRuddyLevel(), liveEngine.getBeautyStyle());
        Bitmap bitmap = beautyView.getFilterBitmap(liveEngine.getFilter(), getActivity().getPackageName());
        liveEngine.setFilterBitmap(bitmap);

        beautyView.setOnBeautyListener(new BeautyView.OnBeautyListener() {
            @Override
            public void onReset() {
                // Reset restores fixed defaults (whitening 5, beauty 2, ruddy 2, style 3) and
                // notifies the listener of the new values.
                liveEngine.setWhiteningLevel(5);
                liveEngine.setBeautyLevel(2);
                liveEngine.setRuddyLevel(2);
                liveEngine.setBeautyStyle(3);
                if (listener != null) {
                    listener.onBeautyParamsChanged(liveEngine.getBeautyLevel(), liveEngine.getWhiteningLevel(), liveEngine.getRuddyLevel(), liveEngine.getBeautyStyle());
                }

                beautyView.setBeautyValues(liveEngine.getWhiteningLevel(), liveEngine.getRuddyLevel(), liveEngine.getBeautyStyle());
            }

            @Override
            public void onWhiteningChanged(int progress) {
                // Each slider changes one engine value, then reports all four, so the listener
                // always receives a complete, current set.
                liveEngine.setWhiteningLevel(progress);
                if (listener != null) {
                    listener.onBeautyParamsChanged(liveEngine.getBeautyLevel(), liveEngine.getWhiteningLevel(), liveEngine.getRuddyLevel(), liveEngine.getBeautyStyle());
                }
            }

            @Override
            public void onFaceSlimChanged(int progress) {
            }

            @Override
            public void onRuddyChanged(int progress) {
                liveEngine.setRuddyLevel(progress);
                if (listener != null) {
                    listener.onBeautyParamsChanged(liveEngine.getBeautyLevel(), liveEngine.getWhiteningLevel(), liveEngine.getRuddyLevel(), liveEngine.getBeautyStyle());
                }
            }

            @Override
            public void onStyleChanged(int progress) {
                liveEngine.setBeautyStyle(progress);
                if (listener != null) {
                    listener.onBeautyParamsChanged(liveEngine.getBeautyLevel(), liveEngine.getWhiteningLevel(), liveEngine.getRuddyLevel(), liveEngine.getBeautyStyle());
                }
            }

            @Override
            public void onEyeScaleChanged(int progress) {
            }
        });

        beautyView.setFilterListener(new BeautyView.OnFilterListener() {
            @Override
            public void onFilterSelected(String filterPath) {
                // A new filter path is stored, then its bitmap is rebuilt from that path. The
                // bitmap goes both to the engine and to the listener, with the same 0.7 factor as
                // in initLiveView.
                liveEngine.setFilter(filterPath);
                Bitmap bitmap = beautyView.getFilterBitmap(liveEngine.getFilter(), getActivity().getPackageName());
                liveEngine.setFilterBitmap(bitmap);
                if (listener != null) {
                    listener.onSnapshot(bitmap, 0.7f);
                }
            }
        });

        beautyView.setOnShowListener(new BeautyView.OnShowListener() {
            @Override
            public void onClose() {
            }

        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The engine is created before initLiveView, which reads it. A listener set before this
        // point gets no values from setLiveActionListener, but gets them from initLiveView
        // instead.
        liveEngine = new LiveEngine(getContext());
        msgList.setActivity(getActivity());

        // Glide loads the animated drawable into the badge, tied to this fragment's lifecycle.
        Glide.with(this).load(R.drawable.icon_lesson_liveing_gif).into(livingImage);
        initLiveView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopCountdown();
        msgList.stopIM();
    }

    /**
     * When true, it starts the timer, shows the title and message list, and starts the message
     * stream for themeId under the current session user's id. When false, it only stops the timer,
     * and the title and list keep their visibility.
     */
    public void setLiveStatus(Boolean isLive, Long themeId) {
        if (isLive) {
            startCountdown();
            titleLayout.setVisibility(View.VISIBLE);
            msgList.setVisibility(View.VISIBLE);
            msgList.startIM(themeId, UserSession.getUser().id);
        } else {
            stopCountdown();
        }
        this.isLive = isLive;
    }

    /**
     * Pushes the engine's current values at once if the engine already exists, so a late listener
     * is brought up to date.
     */
    public void setLiveActionListener(LiveActionListener listener) {
        this.listener = listener;
        if (listener != null && liveEngine != null) {
            listener.onBeautyParamsChanged(liveEngine.getBeautyLevel(), liveEngine.getWhiteningLevel(), liveEngine.getRuddyLevel(), liveEngine.getBeautyStyle());
        }
    }

    /**
     * Callbacks from this panel to its host. onSnapshot receives a filter preview bitmap together
     * with a size factor.
     */
    public interface LiveActionListener {
        void onSwitchCamera();

        void onBeautyParamsChanged(int beautyLevel, int whiteningLevel, int ruddyLevel, int beautyStyle);

        void onSnapshot(Bitmap bitmap, float watermarkSize);

        void close();
    }
}
