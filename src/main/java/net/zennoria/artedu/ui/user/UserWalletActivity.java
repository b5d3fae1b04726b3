/*
 * Shows the signed-in user's wallet. loadWallet fetches /wallet/myaccount and maps the data to a
 * UserWallet, or to an empty one when data is absent. showWallet then zeroes any null amounts,
 * fills the text views and binds the exchange and withdraw clicks to that wallet. The exchange
 * popup previews the entered coin count against the balance and submits it through exchangeCoin,
 * whose success calls loadWallet again so the figures refresh. The title's right button opens
 * UserWalletLogActivity.
 */
package net.zennoria.artedu.ui.user;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import net.zennoria.artedu.R;
import net.zennoria.artedu.util.PopupBuilder;
import net.zennoria.artedu.util.ToastUtils;
import net.zennoria.artedu.util.UserSession;
import net.zennoria.artedu.model.response.BaseDataResult;
import net.zennoria.artedu.model.response.UserWallet;
import net.zennoria.artedu.ui.BaseActivity;
import net.zennoria.artedu.ui.BaseTitleBarActivity;
import net.zennoria.artedu.ui.WithdrawDepositActivity;
import net.zennoria.artedulib.net.HttpUtils;
import net.zennoria.artedulib.net.IHttpCallback;
import net.zennoria.artedulib.net.model.BaseResult;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_user_wallet)
public class UserWalletActivity extends BaseTitleBarActivity {

	@ViewInject(R.id.ly_duihuan)
	LinearLayout exchangeLayout;

	@ViewInject(R.id.ly_tixian)
	LinearLayout withdrawLayout;

	// 余贝
	@ViewInject(R.id.tv_mkebi_num)
	TextView balanceCoinText;

	// 余额
	@ViewInject(R.id.tv_myue_num)
	TextView balanceText;

	// 课程学币
	@ViewInject(R.id.tv_kechengbi_num)
	TextView lessonCoinNumText;

	// 课程学币
	@ViewInject(R.id.tv_kechengbi_money)
	TextView lessonCoinMoneyText;

	// 短视频
	@ViewInject(R.id.tv_duanshipin_num)
	TextView videoNumText;

	// 短视频
	@ViewInject(R.id.tv_duanshipin_money)
	TextView videoMoneyText;

	/**
	 * The most recently loaded wallet, replaced on every successful load.
	 */
	private UserWallet wallet;

	private void exchangeCoin(String num) {
		// The count is sent exactly as typed in the popup, as the coinCount query value of a GET
		// request.
		HttpUtils.doGet("/wallet/exchange/cointocash?coinCount=" + num, null,
				new IHttpCallback<BaseResult>() {
					@Override
					public void onNetFail(int code, String msg) {
						Toast.makeText(UserWalletActivity.this, "兑换失败，原因="
								+ msg, Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onNetSuccess(BaseResult candidates) {
						// Reloads so balances on screen reflect the exchange.
						loadWallet();
						Toast.makeText(UserWalletActivity.this, "兑换成功",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onNetResult() {
					}
				});
	}

	private void loadWallet() {
		// 如果用户未登录，直接返回
		if (!UserSession.checkLogin(this)) {
			return;
		}

		HttpUtils.doGet("/wallet/myaccount", null,
				new IHttpCallback<BaseDataResult<UserWallet>>() {

					@Override
					public void onNetFail(int code, String msg) {
						ToastUtils.show(UserWalletActivity.this.getBaseContext(), msg);
					}

					@Override
					public void onNetSuccess(
							BaseDataResult candidates) {

						// data arrives untyped: a non-null value is cast to a fastjson JSONObject
						// and mapped to UserWallet, while null yields an empty wallet whose null
						// fields showWallet turns into zeros.
						Object object = candidates.data;
						if (object != null) {
							UserWalletActivity.this.wallet = JSON
									.toJavaObject((JSONObject) object, UserWallet.class);
						} else {
							UserWalletActivity.this.wallet = new UserWallet();
						}
						// 显示钱包信息
						showWallet(UserWalletActivity.this.wallet);
					}

					@Override
					public void onNetResult() {
					}
				});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTitleWithRightButton(
				getResources().getString(R.string.my_income),
				getResources().getString(R.string.btn_wallet_log),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						UserWalletLogActivity.start(UserWalletActivity.this);
					}
				});

		// 加载收入钱包
		loadWallet();
	}

	/**
	 * Opens this screen through BaseActivity's network-availability check.
	 */
	public static void start(Context context) {
		BaseActivity.startActivityIfNetworkAvailable(true, context, null,
				UserWalletActivity.class);
	}

	private void showWallet(final UserWallet w) {
		// Each null amount is replaced by 0 on the wallet object itself. This keeps the Float sums
		// below from unboxing null, and the wallet later handed to withdrawal carries zeros rather
		// than nulls.
		if (w.lessionIncome == null) {
			w.lessionIncome = 0.00f;
		}
		if (w.askIncome == null) {
			w.askIncome = 0.00f;
		}
		if (w.balance == null) {
			w.balance = 0.00f;
		}
		if (w.sumIncome == null) {
			w.sumIncome = 0.00f;
		}
		if (w.svTipIncome == null) {
			w.svTipIncome = 0.00f;
		}
		if (w.svAnswerIncome == null) {
			w.svAnswerIncome = 0.00f;
		}
		if (w.svAskIncome == null) {
			w.svAskIncome = 0.00f;
		}
		if (w.lessionIncomeCoin == null) {
			w.lessionIncomeCoin = 0.00f;
		}
		if (w.svAskIncomeCoin == null) {
			w.svAskIncomeCoin = 0.00f;
		}
		if (w.balanceCoin == null) {
			w.balanceCoin = 0.00f;
		}
		if (w.sumIncomeCoin == null) {
			w.sumIncomeCoin = 0.00f;
		}
		if (w.svTipIncomeCoin == null) {
			w.svTipIncomeCoin = 0.00f;
		}
		if (w.svAnswerIncomeCoin == null) {
			w.svAnswerIncomeCoin = 0.00f;
		}

		String coin = getResources().getString(R.string.qianbao_kebi,
				w.lessionIncomeCoin);
		String xianjin = getResources().getString(R.string.qianbao_xianjin,
				w.lessionIncome);

		// The short-video figure sums tip, answer and ask coins. For example, 1.5 + 2 + 0.5 gives
		// 4.0, formatted with qianbao_kebi; the cash total is built the same way.
		float clb = w.svTipIncomeCoin + w.svAnswerIncomeCoin
				+ w.svAskIncomeCoin;
		String svCoin = getResources().getString(R.string.qianbao_kebi, clb);
		float clbMoney = w.svTipIncome + w.svAnswerIncome + w.svAskIncome;

		String svMoney = getResources().getString(R.string.qianbao_xianjin,
				clbMoney);
		// Balances are shown as plain Float text, so 12.5 shows "12.5" and a zeroed value shows
		// "0.0".
		balanceCoinText.setText("" + w.balanceCoin);
		balanceText.setText("" + w.balance);
		lessonCoinNumText.setText(coin);
		lessonCoinMoneyText.setText(xianjin);

		videoNumText.setText(svCoin);
		videoMoneyText.setText(svMoney);

		// Listeners are rebound on every load and capture this wallet, so the popup always sees
		// the latest balanceCoin.
		exchangeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showExchangeDialog(w.balanceCoin);
			}
		});

		withdrawLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (w != null) {
					Bundle bundle = new Bundle();
					// The whole wallet is passed to WithdrawDepositActivity as a Serializable
					// under the key "wallet".
					bundle.putSerializable("wallet", w);
					WithdrawDepositActivity.start(UserWalletActivity.this,
							bundle);
				}else {
					ToastUtils.show(UserWalletActivity.this, "钱包信息获取异常");
				}
			}
		});
	}

	/**
	 * Builds the exchange popup from pop_duihuan, with a title showing the coin balance, a live
	 * preview of the entered amount and a submit button.
	 */
	private void showExchangeDialog(final Float balanceCoin) {
		String balance = getResources().getString(
				R.string.title_income_coin_format, balanceCoin);
		View view = LayoutInflater.from(this).inflate(R.layout.pop_duihuan, null);
		final PopupWindow pop = new PopupBuilder(view, null).build();
		TextView titleText = (TextView) view.findViewById(R.id.tv_all_num);
		titleText.setText(balance);
		TextView tvZhuanNum = (TextView) view.findViewById(R.id.tv_zhuanhuan_num);
		TextView tvSubmit = (TextView) view.findViewById(R.id.tv_submit_duihuan);
		final EditText textEdit = (EditText) view.findViewById(R.id.ed_out_num);

		// 文本改变监听
		textEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {}

			@Override
			public void afterTextChanged(Editable s) {
				String numStr = s.toString().trim();
				try {
					// Empty or blank input resets the preview to 0.
					if (numStr == null || numStr.length() < 1) {
						String numText = getResources().getString(R.string.title_income_lesson_format2,0.00d);
						tvZhuanNum.setText(numText);
						return;
					}
					Float f = Float.valueOf(numStr);
					// The preview updates only for amounts within the balance. With a balance of
					// 10, typing 4 shows 4, while typing 12 shows the insufficient-balance toast
					// and leaves the previous preview.
					if (Float.valueOf(balanceCoin) >= f) {
						String numText = getResources().getString(R.string.title_income_lesson_format2,
								f);
						tvZhuanNum.setText(numText);
					} else {
						ToastUtils.show(UserWalletActivity.this, "您的贝余额不足");
					}
				} catch (Exception e) {
					String numText = getResources().getString(
							R.string.title_income_lesson_format2, 0.00d);
					tvZhuanNum.setText(numText);
					ToastUtils.show(UserWalletActivity.this, "输入格式不正确");
				}
			}
		});

		tvSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String numStr = textEdit.getText().toString().trim();
				// Submit requires only non-empty text, then sends it and closes the popup.
				if (numStr == null || numStr.length() < 1) {
					ToastUtils.show(UserWalletActivity.this,"请输入要转出贝的数量");
					return;
				}
				exchangeCoin(numStr);
				pop.dismiss();
			}
		});
		// Tapping the popup's root view dismisses it.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
			}
		});
	}
}
