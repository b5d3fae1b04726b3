/*
 * A choose label with a text line below it. The hosting activity must handle request code 1 in
 * onActivityResult and pass the returned Uri to onMusicSelected, because this view never receives
 * the result itself.
 */
package net.zennoria.liteav.videorecord;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.ugc.TXUGCRecord;

/**
 * Music panel of the recorder: "选择音乐" asks the system for an audio file (request code 1 of the
 * hosting activity), and the chosen music is shown; the recorder is kept for the music controls.
 */
public class TCAudioControl extends LinearLayout {
    private TXUGCRecord recorder;
    private final TextView musicText;

    public TCAudioControl(Context context) {
        this(context, null);
    }

    public TCAudioControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        TextView choose = new TextView(context);
        choose.setText("选择音乐");
        choose.setPadding(20, 20, 20, 20);
        choose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an Activity can start another activity for a result; with any other
                // context, such as a wrapped one, a tap does nothing.
                if (getContext() instanceof Activity) {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("audio/*");
                    ((Activity) getContext()).startActivityForResult(intent, 1);
                }
            }
        });
        addView(choose);
        musicText = new TextView(context);
        addView(musicText);
    }

    /**
     * Only stores the reference; nothing else happens here.
     */
    public void setPusher(TXUGCRecord recorder) {
        this.recorder = recorder;
    }

    public void onMusicSelected(Uri uri) {
        // Shows only the Uri's last path segment, which for a content Uri may be an id rather than
        // a file name. A null uri throws here.
        musicText.setText(uri.getLastPathSegment());
    }
}
