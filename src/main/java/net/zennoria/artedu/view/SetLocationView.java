/*
 * Centred text prompt built only in code, with 40 dp of vertical padding. Its click opens the
 * location settings through the hosting BaseActivity.
 */
package net.zennoria.artedu.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import net.zennoria.artedu.ui.BaseActivity;
import net.zennoria.artedu.util.DensityUtils;

/**
 * Prompt shown in the nearby feed while no location is known; a tap opens the location settings.
 */
public class SetLocationView extends TextView {
    public SetLocationView(final Context context) {
        super(context);
        setText("开启定位，查看附近的视频");
        setGravity(Gravity.CENTER);
        int padding = DensityUtils.dpToPx(context, 40);
        setPadding(0, padding, 0, padding);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap does something only when the view was created with a BaseActivity
                // context; with any other context the click is a no-op.
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).openLocationSettings();
                }
            }
        });
    }
}
