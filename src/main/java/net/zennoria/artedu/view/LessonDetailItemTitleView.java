/*
 * Reusable section-title row that inflates its layout, binds a name label, a subtitle label and an
 * edit control, and lets the host set the titles and the edit click handler.
 */
package net.zennoria.artedu.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.zennoria.artedu.R;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class LessonDetailItemTitleView extends LinearLayout{

    @ViewInject(R.id.list_item_title_name)
    private TextView nameText;
    @ViewInject(R.id.list_item_title_subname)
    private TextView subnameText;
    @ViewInject(R.id.list_item_edit)
    private View editView;

    public LessonDetailItemTitleView(Context context) {
        this(context, null);
    }
    public LessonDetailItemTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public LessonDetailItemTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Injection depends on the children already being inflated into this view.
     */
    private void init() {
        inflate(getContext(), R.layout.layout_lesson_detail_item_title, this);
        x.view().inject(this);
    }

    /**
     * Passes the listener directly to the edit child. The host must call this after construction,
     * once injection has bound the view.
     */
    public void setOnEditClickListener(OnClickListener listener){
        editView.setOnClickListener(listener);
    }
    /**
     * Each label is handled on its own: null or empty text hides that label with GONE, so it takes
     * no space, and any other text shows it. For example, ("Plans", null) shows only the name.
     */
    public void setTitles(String name, String subname){
        if(TextUtils.isEmpty(name)){
            nameText.setVisibility(GONE);
        }else{
            nameText.setVisibility(VISIBLE);
            nameText.setText(name);
        }
        if(TextUtils.isEmpty(subname)){
            subnameText.setVisibility(GONE);
        }else{
            subnameText.setVisibility(VISIBLE);
            subnameText.setText(subname);
        }
    }
}
