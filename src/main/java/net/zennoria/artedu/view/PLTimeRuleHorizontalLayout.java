/*
 * Draws a row of plain colored cells, one per PrivateLessonTime, inside an injected GridLayout,
 * with each cell's color picked from its status. setData shows the status as given. setData2 first
 * treats slots whose time is already past as status 0, and draws status 2 in the status-0 color.
 * Both methods rebuild the grid from scratch, and both do nothing for a null or empty list, which
 * keeps the cells already shown.
 */
package net.zennoria.artedu.view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridLayout;
import android.widget.LinearLayout;

import java.util.Date;
import java.util.List;

import net.zennoria.artedu.R;
import net.zennoria.artedu.model.response.PrivateLessonTime;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class PLTimeRuleHorizontalLayout extends LinearLayout {

    public PLTimeRuleHorizontalLayout(Context context) {
        super(context);
        initView();
        initExtras();
    }

    public PLTimeRuleHorizontalLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
        initExtras();
    }

    public PLTimeRuleHorizontalLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        initExtras();

    }

    @ViewInject(R.id.groupLayout)
    GridLayout groupLayout;

    private void initView() {
        inflate(getContext(),R.layout.layout_pl_time_rule_horizontal,this);
        x.view().inject(this);
    }

    private void initExtras() {

    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void setData(List<PrivateLessonTime> data) {
        if (data == null || data.size() == 0)
            return;

        groupLayout.removeAllViews();

        for (PrivateLessonTime lessonTime : data) {
            GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
            View view = new View(getContext());
            // Integer.MIN_VALUE is GridLayout.UNDEFINED, so cells are placed automatically. Weight
            // 1 with width 0 makes all cells share the width equally, and height -1 is
            // MATCH_PARENT. This weighted spec overload needs API 21, which matches the
            // annotation.
            layoutParams.rowSpec = GridLayout.spec(Integer.MIN_VALUE, 1, 1);
            layoutParams.columnSpec = GridLayout.spec(Integer.MIN_VALUE, 1, 1);
            layoutParams.width = 0;
            layoutParams.height = -1;
            groupLayout.addView(view, layoutParams);

            // Statuses other than 0, 1 and 2 leave the cell without a background color.
            switch (lessonTime.status){
                case 0://闲
                    view.setBackgroundColor(getResources().getColor(R.color.c262932));
                    break;
                case 1://忙
                    view.setBackgroundColor(getResources().getColor(R.color.c0d9962));
                    break;
                case 2://预约
                    view.setBackgroundColor(getResources().getColor(R.color.cd5ba00));
                    break;
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void setData2(List<PrivateLessonTime> data) {
        if (data == null || data.size() == 0)
            return;

        groupLayout.removeAllViews();

        // Read once, so every slot is compared against the same instant.
        long currentTime = new Date().getTime();
        for (PrivateLessonTime lessonTime : data) {
            GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
            View view = new View(getContext());
            layoutParams.rowSpec = GridLayout.spec(Integer.MIN_VALUE, 1, 1);
            layoutParams.columnSpec = GridLayout.spec(Integer.MIN_VALUE, 1, 1);
            layoutParams.width = 0;
            layoutParams.height = -1;
            groupLayout.addView(view, layoutParams);

            // This writes status 0 into the caller's objects, so the change persists for any later
            // use of the same list.
            if (lessonTime.time < currentTime) {
                lessonTime.status = 0;
            }
            switch (lessonTime.status){
                case 0://闲
                    view.setBackgroundColor(getResources().getColor(R.color.c262932));
                    break;
                case 1://忙
                    view.setBackgroundColor(getResources().getColor(R.color.c0d9962));
                    break;
                case 2://预约
                    // Status 2 shares the status-0 color here, so only status 1 cells stand out.
                    view.setBackgroundColor(getResources().getColor(R.color.c262932));
                    break;
            }
        }
    }
}
