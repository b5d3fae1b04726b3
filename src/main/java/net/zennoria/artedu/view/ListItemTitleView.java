/*
 * Inflates a fixed list-item title layout into itself and holds no data or behaviour of its own.
 * The two shorter constructors delegate to the three-argument one, so inflation happens once per
 * instance.
 */
package net.zennoria.artedu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import net.zennoria.artedu.R;

import org.xutils.x;

/**
 * 列表项标题
 */
public class ListItemTitleView extends LinearLayout {
    public ListItemTitleView(Context context) {
        this(context,null);
    }

    public ListItemTitleView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ListItemTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView(){
        inflate(getContext(), R.layout.layout_list_item_title,this);
        x.view().inject(this);
    }

}
