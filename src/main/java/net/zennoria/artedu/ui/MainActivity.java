/*
 * Hosts the bottom tab bar and swaps five content fragments inside one container. Checking a radio
 * button drives onCheckedChanged, which gates the message and profile tabs on login. It then calls
 * a show method that hides every created fragment, adds the target on first use and commits.
 * currentRadio remembers the last tab so onResume can reselect it, or fall back to the study tab
 * when no user is present. onCreate registers two receivers and starts location, download, upload,
 * update-check and user-service work, and onDestroy unregisters the receivers and stops the
 * download service.
 */
package net.zennoria.artedu.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Toast;

import com.xiao.nicevideoplayer.g_2;

import net.zennoria.artedu.R;
import net.zennoria.artedu.location.LocationHelper;
import net.zennoria.artedu.receiver.PushAction;
import net.zennoria.artedu.upload.UploadTaskStore;
import net.zennoria.artedu.util.DensityUtils;
import net.zennoria.artedu.util.NetworkUtils;
import net.zennoria.artedu.util.UserSession;
import net.zennoria.artedu.fragment.MsgMainFragment2;
import net.zennoria.artedu.fragment.ShortVideoHomeFragment;
import net.zennoria.artedu.model.response.MsgPush;
import net.zennoria.artedu.model.response.VersionResponse;
import net.zennoria.artedu.ui.user.UserPhoneLoginActivity;
import net.zennoria.artedu.ui.user.UserRegisterActivity2;
import net.zennoria.artedulib.net.HttpUtils;
import net.zennoria.artedulib.net.IHttpCallback;
import net.zennoria.service.DownloadFileService;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_main)
public class MainActivity extends BaseActivity implements
		CompoundButton.OnCheckedChangeListener {

	@ViewInject(R.id.rbHome)
	private RadioButton homeRadio;// 首页
	@ViewInject(R.id.rbStudy)
	private RadioButton studyRadio;// 学习
	@ViewInject(R.id.rbLive)
	private ImageView liveView;
	@ViewInject(R.id.rbMsg)
	private RadioButton msgRadio;// 消息
	@ViewInject(R.id.rbMe)
	private RadioButton mineRadio;// 我的

	private HomeFragment homeFragment;
	private ShortVideoHomeFragment shortVideoFragment;
	private LiveFragment liveFragment;
	private MsgMainFragment2 msgFragment;
	private MineFragment mineFragment;

	private RadioButton currentRadio = studyRadio;

	/**
	 * Skips fragments that were never created, so hideAllFragments can run before every tab has
	 * been opened.
	 */
	private void hideFragment(FragmentTransaction transaction, Fragment fragment) {
		if (fragment != null) {
			transaction.hide(fragment);
		}
	}

	/**
	 * Commits the transaction, so callers must stage their hides and adds before calling it;
	 * commitAllowingStateLoss lets this run even after state has been saved, though the change can
	 * then be lost on restore.
	 */
	public void showFragment(FragmentTransaction transaction, Fragment fragment) {
		transaction.show(fragment);
		transaction.commitAllowingStateLoss();
	}

	/**
	 * Compares the installed version code with the server's latest; only a strictly lower local
	 * code opens the update screen, and network failures are ignored.
	 */
	public void checkAppUpdate() {
		HttpUtils.doGet("/app/version/last", null,
				new IHttpCallback<VersionResponse>() {
					@Override
					public void onNetSuccess(VersionResponse info) {
						long code = DensityUtils.getVersionCode(activityContext);
						if (info != null && info.data != null) {
							if (code < info.data.versionCode) {
								Bundle data = new Bundle();
								data.putString("content", info.data.memo);
								data.putString("version_name",
										info.data.versionName);
								data.putString("url", info.data.appUrl);
								data.putLong("type", info.data.isUpdate);
								DowdloadUpdataActivity.start(activityContext,
										data);
							}
						}
					}

					@Override
					public void onNetFail(int errorNo, String errorMsg) {
					}

					@Override
					public void onNetResult() {
					}
				});
	}

	/**
	 * Each show method follows the same order: hide all, add the fragment on first use, then show
	 * and commit in one transaction.
	 */
	public void showHomeFragment() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		hideAllFragments(transaction);

		if (homeFragment == null) {
			homeFragment = HomeFragment.newInstance();
			transaction.add(R.id.main_framelayout, homeFragment);
		}
		showFragment(transaction, homeFragment);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 103 is used for every login screen launched from this activity.
		if (requestCode == 103) {
			UserSession.isLoggedIn();
		}
		Log.d("mylog", "onActivityResult MyAccount.isLogin() " + UserSession.isLoggedIn());
	}

	/**
	 * A radio button change reports both the button being unchecked and the one being checked; the
	 * profile refresh flag and the g_2 call run for both, while tab switching runs only for the
	 * newly checked one.
	 */
	@Override
	public void onCheckedChanged(CompoundButton view, boolean isChecked) {
		if (mineFragment != null) {
			mineFragment.setRefreshOnResume(true);
		}
		g_2.h().e();
		if (!isChecked) {
			return;
		}

		if (view.getId() == R.id.rbHome) {
			// 首页
			currentRadio = homeRadio;
			showHomeFragment();
		} else if (view.getId() == R.id.rbStudy) {
			// 学习
			currentRadio = studyRadio;
			showShortVideoFragment();
		} else if (view.getId() == R.id.rbMsg) {
			// 消息
			if (UserSession.isLoggedIn()) {
				// A missing user or an unfinished registration opens the registration screen and
				// moves the selection back to the study tab instead of showing messages.
				if (UserSession.getUser() == null
						|| UserSession.getUser().isRegisterComplete == 0) {
					startActivityIfNetworkAvailable(true, activityContext,
							null, UserRegisterActivity2.class);
					studyRadio.setChecked(true);
				} else {
					currentRadio = msgRadio;
					showMsgFragment();
				}
			} else {
				// Without a login the login screen is opened for result and currentRadio is left
				// as it was, so onResume reselects the previous tab or the study tab.
				startActivityForResult(new Intent(this,
						UserPhoneLoginActivity.class),
						103);
			}
		} else if (view.getId() == R.id.rbMe) {
			// 我的
			if (UserSession.isLoggedIn()) {
				showMineFragment();
				currentRadio = mineRadio;
			} else {
				startActivityForResult(new Intent(this,
						UserPhoneLoginActivity.class),
						103);
			}
		}
	}

	BroadcastReceiver pushReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			MsgPush msg = (MsgPush) intent.getSerializableExtra("key");
		}
	};

	/**
	 * Shows the obj string extra as a short toast for either of the two actions registered in
	 * onCreate.
	 */
	BroadcastReceiver toastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null && intent.getAction() != null) {
				if (intent.getAction().equals("ACTION_MSG")) {
					String obj = intent.getStringExtra("obj");
					Toast.makeText(activityContext, obj, Toast.LENGTH_SHORT)
							.show();
				}else if(intent.getAction().equals("com.zennoria.down.DOWNLOAD_END")){
					String obj = intent.getStringExtra("obj");
					Toast.makeText(activityContext, obj, Toast.LENGTH_SHORT).show();
				}
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This click happens before the check listeners are attached below, so it only marks the
		// study tab, and the fragment is shown explicitly further down.
		studyRadio.performClick();

		IntentFilter intentFilter_pushed = new IntentFilter();
		intentFilter_pushed.addAction(PushAction.MSG_PUSH_ACTION);
		// Each receiver registered here must be unregistered in onDestroy, where both are removed.
		registerReceiver(pushReceiver, intentFilter_pushed);

		IntentFilter intentFilter_toast = new IntentFilter();
		intentFilter_toast.addAction("com.zennoria.down.DOWNLOAD_END");
		intentFilter_toast.addAction("ACTION_MSG");
		registerReceiver(toastReceiver, intentFilter_toast);

		LocationHelper.getInstance().start(getApplicationContext());

		homeRadio.setOnCheckedChangeListener(this);
		mineRadio.setOnCheckedChangeListener(this);
		msgRadio.setOnCheckedChangeListener(this);
		studyRadio.setOnCheckedChangeListener(this);

		// The live entry is a plain image outside the radio selection; it opens the open-lesson
		// screen, or the login screen when no one is logged in.
		liveView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (UserSession.isLoggedIn()) {
					startActivityIfNetworkAvailable(true, MainActivity.this,
							null, OpenLessonActivity.class);
				} else
					startActivityForResult(new Intent(MainActivity.this,
							UserPhoneLoginActivity.class),
							103);

			}
		});
		showShortVideoFragment();
		// The download service starts only for a logged-in user with a nonzero id and a network
		// type other than 0, and its static userId is set before the start intent is sent.
		if (UserSession.isLoggedIn() && UserSession.getUser().id != 0
				&& NetworkUtils.getNetworkType(activityContext) != 0) {
			DownloadFileService.userId = UserSession.getUser().id;
			Intent downIntent = new Intent(activityContext,
					DownloadFileService.class);
			downIntent.setAction("BEGIN");
			startService(downIntent);
		}
		checkAppUpdate();
		if (UserSession.isLoggedIn()) {
			UploadTaskStore.getInstance(MainActivity.this).startTaskById(MainActivity.this,
					UserSession.getUser().id);
		}
		UserServiceActivity.start(MainActivity.this, null);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(pushReceiver);
		unregisterReceiver(toastReceiver);
		Intent downIntent = new Intent(activityContext,
				DownloadFileService.class);
		// Stopped whether or not it was started; stopService on a service that is not running just
		// returns false.
		stopService(downIntent);
	}

	// 重新进入程序
	@Override
	protected void onResume() {
		super.onResume();
		// The profile fragment refreshes on resume only while a user is logged in.
		if (!UserSession.isLoggedIn()) {
			if (mineFragment != null) {
				mineFragment.setRefreshOnResume(false);
			}
		} else {
			if (mineFragment != null) {
				mineFragment.setRefreshOnResume(true);
			}
		}
		// Without a user, the message and profile tabs cannot stay selected, so the study tab is
		// checked; otherwise the last tab is checked again, or study if none was recorded.
		// Checking a button that is already checked does not fire onCheckedChanged.
		if (UserSession.getUser() == null) {
            if (currentRadio != null
                    && currentRadio.equals(mineRadio)) {
                studyRadio.setChecked(true);

            } else if(currentRadio != null
                    && currentRadio.equals(msgRadio)){
                studyRadio.setChecked(true);
            } else {
                if (currentRadio != null) {
                    currentRadio.setChecked(true);
                } else {
                    studyRadio.setChecked(true);
                }
            }
		} else {
			if (currentRadio != null) {
				currentRadio.setChecked(true);
			} else
				studyRadio.setChecked(true);
		}
		// shortVideoFragment is created by onCreate's showShortVideoFragment call, so it exists by
		// the time onResume runs.
		if(studyRadio.isChecked())
		{
			shortVideoFragment.refreshTab();
		}

	}

	public void showMineFragment() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		hideAllFragments(transaction);
		if (mineFragment == null) {
			mineFragment = MineFragment.newInstance();
			transaction.add(R.id.main_framelayout, mineFragment);
		}
		// Also set for an existing fragment, so the profile reloads each time this tab is shown.
		mineFragment.setRefreshOnResume(true);
		showFragment(transaction, mineFragment);
	}

	public void showMsgFragment() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		hideAllFragments(transaction);
		if (msgFragment == null) {
			msgFragment = MsgMainFragment2.newInstance();
			transaction.add(R.id.main_framelayout, msgFragment);
		} else {
			// A newly added fragment needs no reload, while an existing one reloads system
			// messages each time the tab is shown.
			msgFragment.loadSystemMsg();
		}
		showFragment(transaction, msgFragment);
	}

	public void showShortVideoFragment() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		hideAllFragments(transaction);
		if (shortVideoFragment == null) {
			shortVideoFragment = ShortVideoHomeFragment.newInstance();
			transaction.add(R.id.main_framelayout, shortVideoFragment);
		}
		showFragment(transaction, shortVideoFragment);
		// Runs after the show is committed, so the player is released every time the study tab is
		// displayed.
		shortVideoFragment.releaseVideoPlayer();
	}

	/**
	 * liveFragment is included, but hideFragment skips it while it is null.
	 */
	public void hideAllFragments(FragmentTransaction transaction) {
		hideFragment(transaction, homeFragment);
		hideFragment(transaction, liveFragment);
		hideFragment(transaction, mineFragment);
		hideFragment(transaction, msgFragment);
		hideFragment(transaction, shortVideoFragment);
	}
}
