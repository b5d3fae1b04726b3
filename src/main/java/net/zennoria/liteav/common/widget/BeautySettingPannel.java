/*
 * The sliders are built when init is called, not in the constructors, so a panel that was never
 * initialised stays empty. Each slider edits one field of the panel's own BeautyParams and then
 * hands that same object to the listener. The listener therefore sees every current level, not
 * just the one that moved.
 */
package net.zennoria.liteav.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import net.zennoria.liteav.common.base.BeautyParams;

/**
 * Sliders for beauty (key 1), whiteness (2), face slimming (3), big eyes (4) and ruddiness (10);
 * each change reports the panel's BeautyParams with its key.
 */
public class BeautySettingPannel extends LinearLayout {
    public interface OnBeautyParamsChangeListener {
        void onBeautyParamsChange(BeautyParams params, int key);
    }

    /**
     * One instance lasts for the panel's whole life. Listeners receive this object itself, not a
     * copy, so later slider moves show through any reference they keep.
     */
    private final BeautyParams params = new BeautyParams();
    private OnBeautyParamsChangeListener listener;

    public BeautySettingPannel(Context context) {
        super(context);
    }

    public BeautySettingPannel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBeautyParamsChangeListener(OnBeautyParamsChangeListener listener) {
        this.listener = listener;
    }

    public void init() {
        // Clearing first lets init run again without doubling the sliders. Because the sliders
        // start from the current params, a second init keeps any values already moved.
        removeAllViews();
        setOrientation(VERTICAL);
        addSlider("美颜", 1, params.getBeautyLevel());
        addSlider("美白", 2, params.getWhitenessLevel());
        addSlider("瘦脸", 3, params.getFaceScaleLevel());
        addSlider("大眼", 4, params.getEyeScaleLevel());
        addSlider("红润", 10, params.getRuddyLevel());
    }

    private void addSlider(String name, final int key, int value) {
        TextView label = new TextView(getContext());
        label.setText(name);
        addView(label);
        SeekBar bar = new SeekBar(getContext());
        // Levels run from 0 to 9. setProgress clamps to that range, so a stored level above 9
        // starts the bar at 9.
        bar.setMax(9);
        // The progress is set before the change listener is attached, so building the panel
        // reports nothing to the listener.
        bar.setProgress(value);
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Any key other than 1 to 4 is treated as ruddiness, which is why the ruddy
                // slider's key 10 works.
                if (key == 1) params.setBeautyLevel(progress);
                else if (key == 2) params.setWhitenessLevel(progress);
                else if (key == 3) params.setFaceScaleLevel(progress);
                else if (key == 4) params.setEyeScaleLevel(progress);
                else params.setRuddyLevel(progress);
                // This also fires for changes made from code, because fromUser is not checked.
                if (listener != null) listener.onBeautyParamsChange(params, key);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        addView(bar);
    }
}
