/*
 * Hosts one message-list fragment chosen by the "type" extra, passing the "KEY_MSG_TYPE" extra to
 * it, and sets a matching title.
 */
package net.zennoria.artedu.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import net.zennoria.artedu.R;
import net.zennoria.artedu.fragment.MsgAiWoFragment;
import net.zennoria.artedu.fragment.MsgFollowNewsFragment;
import net.zennoria.artedu.fragment.MsgZanDetailFragment;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_zan_detail)
public class ZanDetailActivity extends BaseTitleBarActivity {

    private Fragment fragment;

    /**
     * Packs both values as long extras under the keys that onCreate reads.
     */
    public static final void start(Context context, long msgType, long type) {
        final Bundle b = new Bundle();
        b.putLong("KEY_MSG_TYPE", msgType);
        b.putLong("type", type);
        final Intent i = new Intent(context, ZanDetailActivity.class);
        i.putExtras(b);
        context.startActivity(i);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Long type = intentExtras.getLong("type");
        final Long msgType = intentExtras.getLong("KEY_MSG_TYPE");
        // Bundle.getLong returns 0 for a missing key, so an intent without "type" shows the likes
        // list; any value other than 0 or 1 shows the follow list.
        if (type == 0) {
            setTitle("获赞");
            fragment = (MsgZanDetailFragment) MsgZanDetailFragment.newInstance(msgType);
        } else if (type == 1) {
            setTitle("＠我的");
            fragment = MsgAiWoFragment.newInstance(msgType);
        } else {
            setTitle("关注");
            fragment = MsgFollowNewsFragment.newInstance(msgType);
        }
        replaceFragment(R.id.id_content, fragment);
    }
}
