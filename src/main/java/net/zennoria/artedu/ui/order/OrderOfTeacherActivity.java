/*
 * Shows the teacher's orders by hosting a single OrderOfTeacherFragment in the shared list layout,
 * titled from the order_teacher string.
 */
package net.zennoria.artedu.ui.order;

import android.content.Context;
import android.os.Bundle;

import net.zennoria.artedu.R;
import net.zennoria.artedu.fragment.OrderOfTeacherFragment;
import net.zennoria.artedu.ui.BaseActivity;
import net.zennoria.artedu.ui.BaseTitleBarActivity;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_base_list)
public class OrderOfTeacherActivity extends BaseTitleBarActivity {

    /**
     * Created along with the activity instance, so each launch gets a fresh fragment.
     */
    OrderOfTeacherFragment fragment = new OrderOfTeacherFragment();

    public static void start(Context context) {
        // Passes null extras because this screen reads nothing from its launch bundle.
        BaseActivity.startActivityIfNetworkAvailable(true, context, null, OrderOfTeacherActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        replaceFragment(R.id.id_content, fragment);
        setTitle(getResources().getString(R.string.order_teacher));
    }

}
