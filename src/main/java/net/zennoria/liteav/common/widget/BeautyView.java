/*
 * Builds both panels and a close label entirely in code. Both panels start hidden; showBeautyPanel
 * or showFilterPanel makes one of them visible and hides the other. Slider moves reach the
 * OnBeautyListener through onSlider. Filter labels call both kinds of filter listener with the
 * drawable name, or with null for no filter. updateBeautyLevels and setBeautyValues move sliders
 * from code under the updating flag, so those moves are not echoed back to the listener.
 */
package net.zennoria.liteav.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.lang.reflect.Field;

/**
 * Beauty panel (sliders 0-9, reset, close) and filter panel (the app's "filter_*" drawables).
 * The recorder and the live room listen with different callback names; each slider reports to
 * both.
 */
public class BeautyView extends LinearLayout {
    /**
     * Every method has an empty body, so a listener overrides only the callbacks it needs.
     */
    public static abstract class OnBeautyListener {
        public void onBeautyLevelChanged(int progress) {}
        public void onWhitenessLevelChanged(int progress) {}
        public void onWhiteningChanged(int progress) {}
        public void onRuddyLevelChanged(int progress) {}
        public void onRuddyChanged(int progress) {}
        public void onStyleChanged(int progress) {}
        public void onFaceScaleChanged(int progress) {}
        public void onFaceSlimChanged(int progress) {}
        public void onEyeScaleChanged(int progress) {}
        public void onReset() {}
    }

    /**
     * FilterListener and OnFilterListener can both be set at the same time; each filter tap calls
     * both with the same value.
     */
    public interface FilterListener {
        void onFilterChanged(String filter);
    }

    public interface OnFilterListener {
        void onFilterSelected(String filterPath);
    }

    public interface OnShowListener {
        void onClose();
    }

    private OnBeautyListener beautyListener;
    private FilterListener filterListener;
    private OnFilterListener onFilterListener;
    private OnShowListener showListener;
    private final LinearLayout beautyPanel;
    private final LinearLayout filterPanel;
    /**
     * The index follows the names array: 0 beauty, 1 whiteness, 2 ruddiness, 3 style, 4 face
     * slimming, 5 big eyes.
     */
    private final SeekBar[] bars = new SeekBar[6];
    /**
     * True while setLevels moves the bars, so their change callbacks do not reach the listener.
     */
    private boolean updating;

    public BeautyView(Context context) {
        this(context, null);
    }

    public BeautyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Each panel adds itself to this view when it is created, before the close label is added,
        // so the close label sits below both panels.
        beautyPanel = panel();
        filterPanel = panel();
        String[] names = {"美颜", "美白", "红润", "风格", "瘦脸", "大眼"};
        for (int i = 0; i < names.length; i++) {
            beautyPanel.addView(label(names[i], null));
            // Copied into a final local for the anonymous listener. It is both the index into bars
            // and the case chosen in onSlider.
            final int key = i;
            bars[i] = new SeekBar(context);
            bars[i].setMax(9);
            bars[i].setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int p, boolean fromUser) {
                    // Checking for a listener here is what lets onSlider call it without null
                    // checks.
                    if (!updating && beautyListener != null) onSlider(key, p);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            beautyPanel.addView(bars[i]);
        }
        // Reset only notifies the listener. The sliders keep their positions until the listener
        // moves them through updateBeautyLevels or setBeautyValues.
        beautyPanel.addView(label("重置", new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (beautyListener != null) beautyListener.onReset();
            }
        }));
        // The first filter label passes null, which stands for no filter.
        filterPanel.addView(label("无", filterClick(null)));
        try {
            // Filters are found by reflecting over the R$drawable class under the context's
            // package name. If that class is not found, the panel keeps only the "无" label.
            for (Field f : Class.forName(context.getPackageName() + ".R$drawable").getFields()) {
                // substring(7) drops the "filter_" prefix for the label, so filter_abc shows as
                // abc, while a tap passes the full field name.
                if (f.getName().startsWith("filter_")) filterPanel.addView(label(f.getName().substring(7), filterClick(f.getName())));
            }
        } catch (ClassNotFoundException e) {
            // no filters
        }
        // Closing hides this whole view, not just one panel, and then tells the show listener.
        addView(label("关闭", new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(GONE);
                if (showListener != null) showListener.onClose();
            }
        }));
    }

    /**
     * Whiteness, ruddiness and face slimming each fire two callbacks with the same value, one for
     * each naming used by the listeners; the other sliders fire one.
     */
    private void onSlider(int key, int p) {
        OnBeautyListener l = beautyListener;
        switch (key) {
            case 0: l.onBeautyLevelChanged(p); break;
            case 1: l.onWhitenessLevelChanged(p); l.onWhiteningChanged(p); break;
            case 2: l.onRuddyLevelChanged(p); l.onRuddyChanged(p); break;
            case 3: l.onStyleChanged(p); break;
            case 4: l.onFaceScaleChanged(p); l.onFaceSlimChanged(p); break;
            default: l.onEyeScaleChanged(p);
        }
    }

    private OnClickListener filterClick(final String filter) {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (filterListener != null) filterListener.onFilterChanged(filter);
                if (onFilterListener != null) onFilterListener.onFilterSelected(filter);
            }
        };
    }

    /**
     * The panel adds itself to this view, so the order of the panel() calls sets the order of the
     * children.
     */
    private LinearLayout panel() {
        LinearLayout panel = new LinearLayout(getContext());
        panel.setOrientation(VERTICAL);
        panel.setVisibility(GONE);
        addView(panel);
        return panel;
    }

    private TextView label(String text, OnClickListener listener) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setPadding(20, 10, 20, 10);
        view.setOnClickListener(listener);
        return view;
    }

    public void setOnBeautyListener(OnBeautyListener listener) {
        beautyListener = listener;
    }

    /**
     * Because the two setFilterListener overloads are picked by argument type, a bare null does
     * not compile; a typed null clears only the matching field.
     */
    public void setFilterListener(FilterListener listener) {
        filterListener = listener;
    }

    public void setFilterListener(OnFilterListener listener) {
        onFilterListener = listener;
    }

    public void setOnShowListener(OnShowListener listener) {
        showListener = listener;
    }

    public void showBeautyPanel() {
        beautyPanel.setVisibility(VISIBLE);
        filterPanel.setVisibility(GONE);
    }

    public void showFilterPanel() {
        filterPanel.setVisibility(VISIBLE);
        beautyPanel.setVisibility(GONE);
    }

    /**
     * The style bar keeps its current position. The face and eye bars are never moved from code.
     */
    public void updateBeautyLevels(int beauty, int whiteness, int ruddy) {
        setLevels(beauty, whiteness, ruddy, bars[3].getProgress());
    }

    /**
     * The beauty bar keeps its current position, so the three values go to the whiteness,
     * ruddiness and style bars.
     */
    public void setBeautyValues(int whitening, int ruddy, int style) {
        setLevels(bars[0].getProgress(), whitening, ruddy, style);
    }

    /**
     * On the main thread, setProgress calls onProgressChanged before it returns, so setting the
     * flag around the moves keeps them from reaching the listener. Values outside 0 to 9 are
     * clamped by SeekBar.
     */
    private void setLevels(int beauty, int whiteness, int ruddy, int style) {
        updating = true;
        bars[0].setProgress(beauty);
        bars[1].setProgress(whiteness);
        bars[2].setProgress(ruddy);
        bars[3].setProgress(style);
        updating = false;
    }

    /**
     * The bitmap of drawable filter in packageName, or null for no filter.
     */
    public Bitmap getFilterBitmap(String filter, String packageName) {
        // getIdentifier returns 0 when no such drawable exists, so both an unknown name and null
        // give null. Each call decodes the drawable again on the calling thread, with no caching.
        int id = filter == null ? 0 : getResources().getIdentifier(filter, "drawable", packageName);
        return id == 0 ? null : BitmapFactory.decodeResource(getResources(), id);
    }

    /**
     * Gives exactly what getFilterBitmap gives for the same arguments.
     */
    public Bitmap loadFilterBitmap(String filter, String packageName) {
        return getFilterBitmap(filter, packageName);
    }
}
