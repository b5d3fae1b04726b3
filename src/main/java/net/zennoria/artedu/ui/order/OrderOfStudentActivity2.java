/*
 * Hosts one OrderOfStudentFragment in the shared list layout, choosing its type from the
 * lessonType extra and taking the title from the title extra.
 */
package net.zennoria.artedu.ui.order;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import net.zennoria.artedu.R;
import net.zennoria.artedu.fragment.OrderOfStudentFragment;
import net.zennoria.artedu.ui.BaseActivity;
import net.zennoria.artedu.ui.BaseTitleBarActivity;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_base_list)
public class OrderOfStudentActivity2 extends BaseTitleBarActivity {

	private Fragment fragment;
	private int defaultType = 0;
	private int alternateType = 1;

	public static void start(Context context, Bundle intent) {
		BaseActivity.startActivityIfNetworkAvailable(true, context, intent,
				OrderOfStudentActivity2.class);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int lessonType = intentExtras.getInt("lessonType");
		String title = intentExtras.getString("title");

		// Only a lessonType of 0 gives a type 0 fragment; any other value maps to type 1, so 5
		// gives 1. A missing key reads as 0 from Bundle.getInt.
		if (lessonType == defaultType) {
			fragment = OrderOfStudentFragment.createWithType(defaultType);
		} else {
			fragment = OrderOfStudentFragment.createWithType(alternateType);
		}

		replaceFragment(R.id.id_content, fragment);
		setTitle(title);
	}

}
