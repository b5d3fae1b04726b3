/*
 * Shows the comment list for one short video by placing a ShortVideoCommentFragment in id_content
 * on a titled screen with a dark background. The video comes from the extras under
 * ShortVideoDetailActivity.shortVideoKey. Results for request codes 118 and 101 are passed on to
 * the fragment to switch its input on or off.
 */
package net.zennoria.artedu.ui.shortvideo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.FrameLayout;

import net.zennoria.artedu.R;
import net.zennoria.artedu.fragment.ShortVideoCommentFragment;
import net.zennoria.artedu.model.response.ShortVideoEntity;
import net.zennoria.artedu.ui.BaseActivity;
import net.zennoria.artedu.ui.BaseTitleBarActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_base_list)
public class ShortVideoCommentActivity extends BaseTitleBarActivity {

    private ShortVideoEntity shortVideoEntity;

    private ShortVideoCommentFragment commentFragment;

    @ViewInject(R.id.id_content)
    FrameLayout contentLayout;

    public static void start(Context context, Bundle bundle) {
        BaseActivity.startActivityIfNetworkAvailable(true, context, bundle, ShortVideoCommentActivity.class);
    }

    /**
     * Both request codes are handled the same way; the extra is read only on RESULT_OK and falls
     * back to false when absent.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 118) {
            if (resultCode == RESULT_OK) {
                boolean isChanged = data.getBooleanExtra("key_result", false);
                commentFragment.setInputEnabled(isChanged);
            }
        }else if(requestCode == 101) {
            if (resultCode == RESULT_OK) {
                boolean isChanged = data.getBooleanExtra("key_result", false);
                commentFragment.setInputEnabled(isChanged);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With pan mode the window moves up to keep the focused input visible instead of resizing
        // the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        shortVideoEntity = (ShortVideoEntity) intentExtras.getSerializable(ShortVideoDetailActivity.shortVideoKey);

        // Created before any result can arrive, so onActivityResult can use commentFragment
        // without a null check.
        commentFragment = (ShortVideoCommentFragment) ShortVideoCommentFragment.newInstance(shortVideoEntity);

        replaceFragment(R.id.id_content, commentFragment);
        
        contentLayout.setBackgroundColor(activityContext.getResources().getColor(R.color.color_262932));
        setTitle("评论");
    }

}
