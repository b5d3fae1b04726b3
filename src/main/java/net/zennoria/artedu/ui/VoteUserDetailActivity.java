/*
 * Shows one contestant's detail. onCreate sets the title from the launch extras and places a
 * VoteUserFragment, built from the player id and the vote activity id, into the content container.
 */
package net.zennoria.artedu.ui;

import android.content.Context;
import android.os.Bundle;

import net.zennoria.artedu.R;
import net.zennoria.artedu.fragment.VoteUserFragment;

import org.xutils.view.annotation.ContentView;

/**
 * 选手详情
 */
@ContentView(R.layout.activity_vot_user_detail)
public class VoteUserDetailActivity extends BaseTitleBarActivity {

    public static void start(Context context, Bundle bs) {
        startActivityIfNetworkAvailable(true, context, bs, VoteUserDetailActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = intentExtras.getString("title");
        long playerId = intentExtras.getLong("playerId");
        long activityId = intentExtras.getLong("activityId");

        setTitle(title);


        // Both ids come straight from the extras keys playerId and activityId, so callers must
        // supply exactly those keys.
        replaceFragment(R.id.id_content, VoteUserFragment.newInstance(playerId,activityId));
    }
}
