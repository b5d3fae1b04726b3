/*
 * Edits how a lesson's distribution commission is set, with two forms on one screen: a basic
 * single percentage, and an advanced tiered setup with a task count and a percentage for before
 * and after reaching it. The advancedMode flag records which form is showing. The advanced button,
 * the title bar back button and the system back key switch it, and submit reads only the fields of
 * the form it names. Text watchers cap values as the user types. Submit then validates, turns
 * percentages into fractions with BigDecimal, and posts a MyAgentLessonEditParam, closing the
 * screen on success.
 */
package net.zennoria.artedu.ui.order;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.math.BigDecimal;

import net.zennoria.artedu.R;
import net.zennoria.artedu.model.request.MyAgentLessonEditParam;
import net.zennoria.artedu.model.response.ResponseString;
import net.zennoria.artedu.ui.BaseActivity;
import net.zennoria.artedu.ui.BaseTitleBarActivity;
import net.zennoria.artedu.util.ToastUtils;
import net.zennoria.artedulib.net.HttpUtils;
import net.zennoria.artedulib.net.IHttpCallback;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_my_agent_lesson_edit)
public class MyAgentLessonEditActivity extends BaseTitleBarActivity {
	@ViewInject(R.id.ly_agent_all_view1)
	LinearLayout basicView;
	@ViewInject(R.id.ly_agent_all_view2)
	LinearLayout advancedView;
	// title bar
	@ViewInject(R.id.title_bar_right)
	private TextView submitButton;
	@ViewInject(R.id.tv_renwu_agent)
	private TextView advancedButton;
	@ViewInject(R.id.title_bar_back)
	private View backButton;
	// basic view
	@ViewInject(R.id.ed_money_scale)
	private EditText pushMoneyScaleEdit;
	// advanced view
	@ViewInject(R.id.ed_task_num)
	private EditText taskCountEdit;
	@ViewInject(R.id.ed_money_scale_befor)
	private EditText moneyScaleBeforeEdit;
	@ViewInject(R.id.ed_money_scale_after)
	private EditText moneyScaleAfterEdit;

	// data params
	private long lessonId;
	/**
	 * True while the advanced form is visible; it decides both the back behaviour and which inputs
	 * submit sends.
	 */
	private boolean advancedMode = false;

	/**
	 * Callers put the lesson's id under lessonId in the extras; MyAgentLessonDetailActivity2
	 * starts this screen that way.
	 */
	public static void start(Context context, Bundle intent) {
		BaseActivity.startActivityIfNetworkAvailable(true, context, intent,
				MyAgentLessonEditActivity.class);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// get params
		lessonId = intentExtras.getLong("lessonId");
		setTitle("编辑分销");
		initListeners();
	}

	private void initListeners() {
		submitButton.setVisibility(View.VISIBLE);
		submitButton.setText("提交");
		submitButton.setTextColor(activityContext.getResources().getColor(
				R.color.main_color));
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
		advancedButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setTitle("高级设置");
				advancedMode = true;
				basicView.setVisibility(View.GONE);
				advancedView.setVisibility(View.VISIBLE);
			}
		});
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// In advanced mode, back returns to the basic form instead of closing; this
				// mirrors onBackPressed so both back paths behave alike.
				if (advancedMode) {
					advancedMode = false;
					setTitle("编辑分销");
					basicView.setVisibility(View.VISIBLE);
					advancedView.setVisibility(View.GONE);
				} else {
					finish();
				}
			}
		});

		// 比例控制
		// 基本比例控制
		pushMoneyScaleEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Caps the value at 100 as the user types. Setting the text fires this watcher
				// again with 100, which is not above 100, so the recursion stops after one pass;
				// for example, typing 150 becomes 100.
				String str = s.toString().trim();

				if (str != null && str.length() > 0) {
					int para = Integer.parseInt(str);
					if (para > 100) {
						pushMoneyScaleEdit.setText("100");
					}
				}
				// 再次验证：超过三位时强置为100
				if (str != null && str.length() > 3) {
					Integer.parseInt(str);
					pushMoneyScaleEdit.setText("100");
				}
			}
		});
		// 高级设置-任务量
		taskCountEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Caps the task count at 1000 the same way; a typed 0 passes here and is only
				// rejected by the 1 to 1000 range check in submit.
				String str = s.toString().trim();
				if (str != null && str.length() > 0) {
					int para = Integer.parseInt(str);
					if (para > 1000) {
						taskCountEdit.setText("1000");
					}
				}
			}
		});
		// 高级设置-未达任务量
		moneyScaleBeforeEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Same 100 cap as the basic percentage field, for the rate used before the task
				// count is reached.
				String str = s.toString().trim();
				if (str != null && str.length() > 0) {
					int para = Integer.parseInt(str);
					if (para > 100) {
						moneyScaleBeforeEdit.setText("100");
					}
				}
				// 再次验证：超过三位时强置为100
				if (str != null && str.length() > 3) {
					Integer.parseInt(str);
					moneyScaleBeforeEdit.setText("100");
				}
			}
		});
		// 高级设置-达到任务量
		moneyScaleAfterEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Same 100 cap, for the rate used once the task count is reached.
				String str = s.toString().trim();
				if (str != null && str.length() > 0) {
					int para = Integer.parseInt(str);
					if (para > 100) {
						moneyScaleAfterEdit.setText("100");
					}
				}
				// 再次验证：超过三位时强置为100
				if (str != null && str.length() > 3) {
					Integer.parseInt(str);
					moneyScaleAfterEdit.setText("100");
				}
			}
		});
	}

	/**
	 * Builds the request from whichever form advancedMode names and stops with a toast at the
	 * first failed check, so nothing is posted unless every check for that form passes.
	 */
	private void submit() {
		// 创建对象
		MyAgentLessonEditParam param = new MyAgentLessonEditParam();
		param.lessonId = lessonId;
		
		if (advancedMode) {
			// - 累进分销需要用到的值
			String taskNumStr = taskCountEdit.getText().toString();
			String moneyScaleBeforeStr = moneyScaleBeforeEdit.getText()
					.toString();
			String moneyScaleAfterStr = moneyScaleAfterEdit.getText()
					.toString();

			// 前置检测
			if (taskNumStr == null || taskNumStr.length() < 1) {
				ToastUtils.show(activityContext, "请输入任务量");
				return;
			}
			if (moneyScaleBeforeStr == null || moneyScaleBeforeStr.length() < 1) {
				ToastUtils.show(activityContext, "请输入未完成任务量之前每单提成比例");
				return;
			}
			if (moneyScaleAfterStr == null || moneyScaleAfterStr.length() < 1) {
				ToastUtils.show(activityContext, "请输入达到任务量之后每单提成比例");
				return;
			}
			// 数据准备
			int taskNum = Integer.parseInt(taskNumStr);
			Double.parseDouble(moneyScaleBeforeStr);
			Double.parseDouble(moneyScaleAfterStr);
			// 范围检测
			if (taskNum < 1 || taskNum > 1000) {
				ToastUtils.show(activityContext, "请输入范围在1~1000的有效任务量范围");
				return;
			}
			// Only the upper bound of 100 is checked here; a rate of zero or below is caught after
			// conversion by the compareTo test.
			if (Double.parseDouble(moneyScaleBeforeStr) > 100
					|| Double.parseDouble(moneyScaleAfterStr) > 100) {
				ToastUtils.show(activityContext, "请输入1~100范围内的提成比例");
				return;
			}
			// 数据转化
			BigDecimal needBuyBefore = new BigDecimal(moneyScaleBeforeStr)
					.divide(new BigDecimal(100));
			// Both rates are divided by 100 to turn a percentage into a fraction, for example 15
			// into 0.15. Division by 100 always terminates, so BigDecimal.divide without a
			// rounding mode does not throw here.
			BigDecimal needBuyAfter = new BigDecimal(moneyScaleAfterStr)
					.divide(new BigDecimal(100));
			// compareTo returns -1, 0 or 1, so the check below rejects any rate that is zero or
			// negative.
			int result = needBuyBefore.compareTo(new BigDecimal(0));
			int result2 = needBuyAfter.compareTo(new BigDecimal(0));

			if (result == 0 || result == -1 || result2 == 0 || result2 == -1) {
				ToastUtils.show(activityContext, "分销提成比例不能为0");
				return;
			}

			// Worked example: task count 50 with rates 10 and 20 sends taskCount 50,
			// pushMoneyScaleTBefore 0.1 and pushMoneyScaleTAfter 0.2.
			param.type = 1; // 累进分销
			param.taskCount = taskNum;
			param.pushMoneyScaleTAfter = needBuyAfter;
			param.pushMoneyScaleTBefore = needBuyBefore;

		} else { // 普通分销
			// 获取文字
			String moneyScale = pushMoneyScaleEdit.getText().toString();
			if (moneyScale == null || moneyScale.length() < 1) {
				ToastUtils.show(activityContext, "请输入提成比例");
				return;
			}
			// Unlike the advanced path, an over-100 value here also clears the field before the
			// toast.
			if (Double.parseDouble(moneyScale) > 100) {
				pushMoneyScaleEdit.setText("");// 清空
				ToastUtils.show(activityContext, "提成比例大于最高比例，请输入100以内的比例值");
				return;
			}
			// 比例转化
			BigDecimal needBuy = new BigDecimal(moneyScale)
					.divide(new BigDecimal(100));
			// 比例辅助判断
			int result = needBuy.compareTo(new BigDecimal(0));
			// An input of 0 gives a fraction equal to zero and is refused, as is any negative
			// value.
			if (result == 0 || result == -1) {
				ToastUtils.show(activityContext, "分销比例不能为0");
				return;
			}
			param.type = 0; // 普通分销
			// For example, 30 is sent as pushMoneyScale 0.3 with type 0.
			param.pushMoneyScale = needBuy;
		}

		// 发送到服务器上
		HttpUtils.doPostContent(param, new IHttpCallback<ResponseString>() {
			@Override
			public void onNetFail(int errCode, String errDescription) {
				ToastUtils.show(activityContext, errDescription);
			}

			@Override
			public void onNetSuccess(ResponseString result) {
				ToastUtils.show(activityContext, "提交成功");
				finish();
			}

			@Override
			public void onNetResult() {
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		// Same switch as the title bar back button, so the system back key first leaves the
		// advanced form.
		if (advancedMode) {
			advancedMode = false;
			setTitle("编辑分销");
			basicView.setVisibility(View.VISIBLE);
			advancedView.setVisibility(View.GONE);
		} else {
			finish();
		}
	}
}
