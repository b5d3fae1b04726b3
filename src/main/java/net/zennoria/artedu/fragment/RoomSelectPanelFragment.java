/*
 * Shows a panel of go-live choices and reports them to the listener set through setListener. The
 * layout comes from the xUtils ContentView annotation, and the Event annotation routes the three
 * buttons to onClick. The landscape and portrait buttons send the orientation flag. The third
 * button closes the panel through onClose and opens QRcodeActivity for the lesson and class held
 * in AnchorLiveRoomActivity's static fields.
 */
package net.zennoria.artedu.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import net.zennoria.artedu.ArtEduApplication;
import net.zennoria.artedu.R;
import net.zennoria.artedu.ui.QRcodeActivity;
import net.zennoria.artedu.ui.live.AnchorLiveRoomActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

@ContentView(R.layout.fragment_anchor_live_room)
public class RoomSelectPanelFragment extends BaseFragment {

    public interface PanelListener{
        void onLiveModeSelected(Boolean isLand);
        void onClose();
    }

    private PanelListener listener;

    /**
     * Captured in onActivityCreated and used as the Intent context, so it stays null until then.
     */
    Activity activity;

    private void notifyLiveMode(boolean landscape) {
        // When no listener has been set, the choice is dropped.
        if (listener != null) {
            listener.onLiveModeSelected(landscape);
        }
    }

    private void captureActivity() {
        activity = getActivity();
    }

    @Event({R.id.tv_landscape_go_live, R.id.tv_portrait_go_live, R.id.tv_pc_})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_landscape_go_live:
                notifyLiveMode(true);
                break;
            case R.id.tv_portrait_go_live:
                notifyLiveMode(false);
                break;
            case R.id.tv_pc_:
                if (listener != null) {
                    listener.onClose();
                }
               Intent intent = new Intent(activity, QRcodeActivity.class);
               // mType 1 and the current lesson and class ids are the extras QRcodeActivity
               // receives.
               intent.putExtra("mType",1);
               intent.putExtra("lessonId",AnchorLiveRoomActivity.currentLessonId);
               intent.putExtra("classId",AnchorLiveRoomActivity.currentClassId);
               startActivity(intent);
                break;
            default:
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ArtEduApplication.isDebug= true;

        captureActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    public void setListener(PanelListener listener) {
        this.listener = listener;
    }

}
