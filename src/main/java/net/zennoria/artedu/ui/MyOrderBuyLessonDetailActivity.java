/*
 * Shows the detail of one purchased-lesson order. The "orderNum" extra selects the order for
 * MyOrderBuyLessonDetailFragment, and the "title" extra becomes the screen title.
 */
package net.zennoria.artedu.ui;

import android.content.Context;
import android.os.Bundle;

import net.zennoria.artedu.R;
import net.zennoria.artedu.fragment.MyOrderBuyLessonDetailFragment;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_base_list)
public class MyOrderBuyLessonDetailActivity extends BaseTitleBarActivity {

    public static void start(Context context, Bundle data) {
        BaseActivity.startActivityIfNetworkAvailable(true, context, data,
                MyOrderBuyLessonDetailActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bundle.getString returns null for a missing key, and both values are passed on without a
        // check.
        String orderNum = intentExtras.getString("orderNum");
        String title = intentExtras.getString("title");
        replaceFragment(R.id.id_content,
                MyOrderBuyLessonDetailFragment.createWithOrderNum(orderNum));
        setTitle(title);
    }
}
