/*
 * Header view for the short-video evaluation list; it only inflates its layout and runs xUtils
 * injection, and it has no data binding of its own.
 */
package net.zennoria.artedu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import net.zennoria.artedu.R;

import org.xutils.x;

public class ShortVideoEvaluateHeaderView extends LinearLayout {
    public ShortVideoEvaluateHeaderView(Context context) {
        // All constructors lead to the three-argument one, so the layout is inflated exactly once.
        this(context, null);
    }

    public ShortVideoEvaluateHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShortVideoEvaluateHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LinearLayout.inflate(getContext(), R.layout.layout_short_video_evaluate_header, this);
        x.view().inject(this);

    }
}
