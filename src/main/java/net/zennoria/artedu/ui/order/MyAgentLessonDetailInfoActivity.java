/*
 * Hosts a MyAgentLessonDetailInfoFragment for the distribution list of one rule, taking the rule
 * id from the launch extras under the key ruleId rather than lessonId.
 */
package net.zennoria.artedu.ui.order;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import net.zennoria.artedu.R;
import net.zennoria.artedu.fragment.MyAgentLessonDetailInfoFragment;
import net.zennoria.artedu.ui.BaseActivity;
import net.zennoria.artedu.ui.BaseTitleBarActivity;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_base_list)
public class MyAgentLessonDetailInfoActivity extends BaseTitleBarActivity {
	
	private Fragment fragment;

	/**
	 * Callers should put a long under ruleId in extras; onCreate reads only that key, and
	 * Bundle.getLong gives 0 when it is absent.
	 */
	public static void start(Context context, Bundle extras) {
		BaseActivity.startActivityIfNetworkAvailable(true, context, extras,
				MyAgentLessonDetailInfoActivity.class);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fragment = MyAgentLessonDetailInfoFragment.newInstance(intentExtras
				.getLong("ruleId"));

		replaceFragment(R.id.id_content, fragment);
		setTitle("分销名单");
	}

}
