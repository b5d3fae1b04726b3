/*
 * Fragment inflated from fragment_live through the xUtils content-view annotation, adding no
 * behavior beyond its base class.
 */
package net.zennoria.artedu.ui;

import android.os.Bundle;

import net.zennoria.artedu.R;
import net.zennoria.artedu.fragment.BaseFragment;

import org.xutils.view.annotation.ContentView;

// 直播
@ContentView(R.layout.fragment_live)
public class LiveFragment extends BaseFragment {

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

}
