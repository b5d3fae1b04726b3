/*
 * Opens a titled screen listing the users who liked an item. It passes a message type and an svid
 * from the intent extras to a MsgDetailUserInfoFragment, which fills the content area.
 */
package net.zennoria.artedu.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import net.zennoria.artedu.R;
import net.zennoria.artedu.fragment.MsgDetailUserInfoFragment;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_zan_detail)
public class ZanDetailUserInfoActivity extends BaseTitleBarActivity {

    private MsgDetailUserInfoFragment fragment;

    /**
     * Packs both values as longs under the keys that onCreate reads back, then starts the activity
     * straight from the given context.
     */
    public static final void start(Context ctx, long msgType, long svid) {
        Bundle bundle = new Bundle();
        bundle.putLong("KEY_MSG_TYPE", msgType);
        bundle.putLong("svid", svid);
        Intent intent = new Intent(ctx, ZanDetailUserInfoActivity.class);
        intent.putExtras(bundle);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("点赞用户");
        fragment = (MsgDetailUserInfoFragment) MsgDetailUserInfoFragment.newInstance(intentExtras.getLong("KEY_MSG_TYPE"), intentExtras.getLong("svid"));
        replaceFragment(R.id.id_content, fragment);
    }

}
