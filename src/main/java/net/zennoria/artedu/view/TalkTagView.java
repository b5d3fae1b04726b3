/*
 * Shows one talk tag as a left-side or right-side label, where only the container matching
 * bean.isLeft is visible, with delete, edit and switch buttons inflated from layout_tag and bound
 * by xUtils injection. The parent supplies an OnTagMeasureCallback and an OnTagClickListener. The
 * measure callback receives the first measurement, used to place the tag, and the delete presses,
 * used to remove it. The click listener receives taps on either container. The switch buttons
 * change the side stored in the bean and swap which container is shown, without moving the view.
 */
package net.zennoria.artedu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.zennoria.artedu.R;
import net.zennoria.artedu.model.TalkTagBean;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 闲聊多标签,包括左标签和右标签
 */
public class TalkTagView extends LinearLayout {
    @ViewInject(R.id.tv_left)
    private TextView leftText;

    @ViewInject(R.id.tv_right)
    private TextView rightText;

    @ViewInject(R.id.ll_left)
    private LinearLayout leftContainer;

    @ViewInject(R.id.ll_right)
    private LinearLayout rightContainer;

    @ViewInject(R.id.btn_left_d)
    private Button leftDeleteButton;

    @ViewInject(R.id.btn_left_d2)
    private Button leftEditButton;

    @ViewInject(R.id.btn_left_c)
    private Button leftSwitchButton;

    @ViewInject(R.id.btn_right_d)
    private Button rightDeleteButton;

    @ViewInject(R.id.btn_right_d_2)
    private Button rightEditButton;

    @ViewInject(R.id.btn_right_c)
    private Button rightSwitchButton;

    /**
     * The talk constructor replaces it through bindBean; the attribute constructors keep this
     * empty bean.
     */
    private TalkTagBean bean = new TalkTagBean();

    private boolean needsMeasure = true;
    /**
     * True wires the delete and switch buttons and shows the delete buttons; false shows the edit
     * buttons instead and wires nothing.
     */
    private boolean isLeftTag = true;

    private OnTagMeasureCallback measureCallback;

    private OnTagClickListener clickCallback;

    public TalkTagBean getBean(){
        return bean;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        //首次测量后回调
        if (needsMeasure) {
            needsMeasure = false;
            if(measureCallback != null){
                // If no callback is set by the first measure, it is never called.
                measureCallback.onTagMeasured(this,bean,getMeasuredWidth(),getMeasuredHeight());
            }
        }
    }

    /**
     * Both containers pass the bean as it is at tap time, so the listener sees the side chosen by
     * the switch buttons.
     */
    public void setOnClickCallback(OnTagClickListener callback) {
        this.clickCallback = callback;
        leftContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickCallback != null) {

                    clickCallback.onTagClicked(bean);
                }
            }
        });
        rightContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickCallback != null) {
                    clickCallback.onTagClicked(bean);
                }
            }
        });
    }

    public void setOnMeasurceCallback(OnTagMeasureCallback callback) {
        this.measureCallback = callback;
    }

    /**
     * Uses the injected buttons, so it must run after x.view().inject(this).
     */
    private void bindButtons() {

        leftDeleteButton.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                // Removal is left to the parent; with no callback set, delete does nothing.
                if (measureCallback != null) {
                    measureCallback.onTagRemoved(TalkTagView.this);
                }
            }
        });
        rightDeleteButton.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                if (measureCallback != null) {
                    measureCallback.onTagRemoved(TalkTagView.this);
                }
            }
        });

        rightSwitchButton.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                // Moves the label to the left container; the view's margins stay the same.
                bean.isLeft = true;
                if (bean.isLeft) {
                    leftContainer.setVisibility(VISIBLE);
                    rightContainer.setVisibility(GONE);
                } else {
                    leftContainer.setVisibility(GONE);
                    rightContainer.setVisibility(VISIBLE);
                }
            }
        });
        leftSwitchButton.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                // Moves the label to the right container.
                bean.isLeft = false;

                if (bean.isLeft) {
                    leftContainer.setVisibility(VISIBLE);
                    rightContainer.setVisibility(GONE);
                } else {
                    leftContainer.setVisibility(GONE);
                    rightContainer.setVisibility(VISIBLE);
                }
            }
        });
    }

    public TalkTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation must come before injection so the annotated ids can be found.
        LinearLayout.inflate(getContext(), R.layout.layout_tag, this);
        x.view().inject(this);
        bindButtons();
    }

    public TalkTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout.inflate(getContext(), R.layout.layout_tag, this);
        x.view().inject(this);
        bindButtons();
    }

    public TalkTagView(Context context, long talkId, String talkName, boolean isLeftTag, Float tagX, Float tagY, Boolean isLeft) {
        super(context);
        LinearLayout.inflate(getContext(), R.layout.layout_tag, this);

        //将必须在代码中注入的view绑定，且初始化
        x.view().inject(this);
        this.isLeftTag = isLeftTag;
        bindBean(talkId, talkName, tagX, tagY, isLeft);
        // Only in this mode do the delete and switch buttons get listeners; the edit buttons get
        // none in this class.
        if (this.isLeftTag) {
            bindButtons();
        }
        if (!this.isLeftTag) {
            leftDeleteButton.setVisibility(GONE);
            leftEditButton.setVisibility(VISIBLE);

            rightDeleteButton.setVisibility(GONE);
            rightEditButton.setVisibility(VISIBLE);
        } else {
            leftDeleteButton.setVisibility(VISIBLE);
            leftEditButton.setVisibility(GONE);

            rightDeleteButton.setVisibility(VISIBLE);
            rightEditButton.setVisibility(GONE);
        }

    }

    /**
     * x and y may be null, which TalkTagLayout treats as a request to centre the tag.
     */
    private void bindBean(long talkId, String talkName, Float tagX, Float tagY, Boolean isLeft) {
        bean = new TalkTagBean();
        bean.isLeft = isLeft;
        bean.talkId = talkId;
        bean.talkName = talkName;
        bean.x = tagX;
        bean.y = tagY;

        rightText.setText(talkName);
        leftText.setText(talkName);
        if (bean.isLeft) {
            leftContainer.setVisibility(VISIBLE);
            rightContainer.setVisibility(GONE);
        } else {
            leftContainer.setVisibility(GONE);
            rightContainer.setVisibility(VISIBLE);
        }

    }

    /**
     * 点击标签的回调
     */
    public interface OnTagClickListener {
        public void onTagClicked(TalkTagBean bean);
    }

    /**
     * 标签的测量回调
     */
    public interface OnTagMeasureCallback {
        /**
         * Called once, after the tag's first measure, with the view and its bean.
         */
        public void onTagMeasured(View v, TalkTagBean bean, int width, int height);

        /**
         * Called from a delete button; TalkTagLayout removes the view and its map entry.
         */
        void onTagRemoved(View v);
    }

}
