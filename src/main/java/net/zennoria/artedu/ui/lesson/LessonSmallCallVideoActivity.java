/*
 * Shows a ringing call screen for the user passed in the "userInfo" extra. The screen appears over
 * the lock screen and turns the display on. onCreate reads the extras, wires the only action (the
 * leave button, which closes the screen) and binds the avatar, name, zoom animation and looping
 * ringtone. onDestroy stops and releases the player, so closing the screen ends the ringing.
 */
package net.zennoria.artedu.ui.lesson;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import net.zennoria.artedu.R;
import net.zennoria.artedu.model.response.UserAccount;
import net.zennoria.artedu.ui.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_lesson_small_call_video)
public class LessonSmallCallVideoActivity extends BaseActivity {


    @ViewInject(R.id.iv_header)
    SimpleDraweeView avatar;

    @ViewInject(R.id.tv_name)
    TextView name;

    @ViewInject(R.id.ly_off)
    LinearLayout leaveBtn;

    private String channelId;
    private String account;
    private MediaPlayer player;

    /**
     * Must come in as the "userInfo" extra. bindWidgetData dereferences it without a null check.
     */
    private UserAccount userAccount;

    public static void start(Context context, Bundle extras) {
        // The screen opens only through startActivityIfNetworkAvailable, which receives true and
        // the extras unchanged.
        startActivityIfNetworkAvailable(true, context, extras, LessonSmallCallVideoActivity.class);
    }

    private void initWidget() {
        leaveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }

    @Override
    protected void onCreate(Bundle extras) {
        super.onCreate(extras);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);


        channelId = intentExtras.getString("channelID");
        account = intentExtras.getString("account");
        // A missing or non-UserAccount "userInfo" extra fails here or in bindWidgetData before the
        // screen shows.
        userAccount = (UserAccount) intentExtras.getSerializable("userInfo");

        initWidget();

        bindWidgetData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterPlaceholder();
        if( player != null) {
            player.stop();
            player.release();
        }
    }

    private void bindWidgetData(){
        avatar.setImageURI((userAccount.headerPhoto));
        name.setText(userAccount.name);

        Animation zoomBig= AnimationUtils.loadAnimation(this, R.anim.call_image_zoom);
        avatar.setAnimation(zoomBig);
        // The animation is attached and then started right away, so the zoom runs as soon as the
        // caller appears.
        zoomBig.start();

        reserved();
        playRingtone();
    }

    private void reserved() {
    }

    // 播放来电铃声
    private void playRingtone() {

        player = MediaPlayer.create(activityContext, R.raw.artedu_call);
        player.start();
        // Replaying on completion keeps the ringtone going for as long as the screen is open.
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.start();
            }
        });
    }

    BroadcastReceiver placeholderReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action1 = intent.getAction();
            }
        }
    };


    private boolean receiverRegistered = false;

    private void unregisterPlaceholder() {
        if (placeholderReceiver != null && receiverRegistered) {

            unregisterReceiver(placeholderReceiver);
        }
    }
}
