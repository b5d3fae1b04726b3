/*
 * Hosts a UserFansAndInsterestFragment for one of three list types, passed as the int extra type.
 * The activity only picks the title, adds a done button in picking mode, and gives the type to the
 * fragment before adding it.
 */
package net.zennoria.artedu.ui.user;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import net.zennoria.artedu.R;
import net.zennoria.artedu.fragment.UserFansAndInsterestFragment;
import net.zennoria.artedu.ui.BaseActivity;
import net.zennoria.artedu.ui.BaseTitleBarActivity;

import org.xutils.view.annotation.ContentView;

/**
 * Type 0 lists my fans, 1 the users I follow, 2 lets me pick followed users (SelectedUsers) to @.
 */
@ContentView(R.layout.activity_base_list)
public class UserFansAndInsterestActivity extends BaseTitleBarActivity {

    /**
     * Wraps the type into the extras bundle and starts only when the network is available.
     */
    public static void start(Context context, int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        BaseActivity.startActivityIfNetworkAvailable(true, context, bundle, UserFansAndInsterestActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int type = intentExtras.getInt("type");
        // In picking mode the right button only finishes the screen; no result is set here.
        if (type == 2) {
            setTitleWithRightButton("@好友", "完成", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } else {
            // Any type other than 1 or 2 gets the fans title.
            setTitleText(type == 1 ? "我的关注" : "我的粉丝");
        }
        UserFansAndInsterestFragment fragment = new UserFansAndInsterestFragment();
        // The type is set before replaceFragment, so it is in place before the fragment is added.
        fragment.setListType(type);
        replaceFragment(R.id.id_content, fragment);
    }
}
