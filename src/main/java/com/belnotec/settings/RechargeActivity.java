/*
 * Lets a logged-in user submit a prepaid recharge card, as a card number and password, and reports
 * whether the server accepted the request. The card type taken from the launching intent picks the
 * title, the digit counters, the dash grouping applied while typing and the exact lengths checked
 * on submit. The pay button validates the input, then a worker thread builds a signed GET URL in
 * rechargeObject and sends it. The worker reaches the UI only through mHandler messages, which
 * show or dismiss a progress dialog and raise toasts or an alert. Login is checked on creation and
 * again on every submit.
 */
package com.belnotec.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belnotec.BaseActivity;
import com.belnotec.R;
import com.belnotec.modles.Resource;
import com.belnotec.modles.UserData;
import com.belnotec.tools.HttpTools;
import com.belnotec.ui.custom.CustomToast;
import com.belnotec.util.CustomLog;
import com.belnotec.util.NetUtil;
import com.belnotec.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeActivity extends BaseActivity {

	Context mContext = RechargeActivity.this;

	/**
	 * Message codes handled by mHandler; when queued through sendMessage, a newer message replaces
	 * a pending one with the same code.
	 */
	private static final int OPERATION_INVALID_CONTENT = 0;
	private static final int MSG_PROGRESSDIALOG_PAY_SUCCEED = 2;
	private static final int MSG_PROGRESSDIALOG_PAY_FAILED = 3;
	private static final int MSG_PROGRESSDIALOG_ALIPAY = 4;

	private static final int MSG_PROGRESSDIALOG_PAY = 8;

	private static final int MSG_DES_PROGRESS = 10;
	private static final int MSG_MONEY_INT = 13;
	/**
	 * Sent as the money parameter; stays "100" unless the intent carries spackageMnoey or an
	 * MSG_MONEY_INT message arrives.
	 */
	private String SPackageMnoey = "100";// 充值金额

	private Button mConfirmButton;
	private EditText mCardIdEditText;
	private EditText mCardPwdEditText;
	private TextView account_text_gs;
	private TextView pwd_text_gs;

	private TextView mDescribeView;

	/**
	 * Text of the alert shown for OPERATION_INVALID_CONTENT; it must be set before that code is
	 * sent.
	 */
	private String mTempStr;
	/**
	 * Index 0 of the AboutBusiness extra, compared as the strings "5", "8", "10" and "12" and also
	 * sent as paytype.
	 */
	private String mCardType;

	private static final String TAG = "RechargeActivity";

	private ProgressDialog mProgressDialog;
	CustomToast mToast;

	/**
	 * Read only when rechargeType is 1, where indices 0 to 2 become goodstype, viptype and
	 * pricenum.
	 */
	private String[] recharges_info = null;
	/**
	 * 0 adds target=tel, 1 adds the goods fields, 2 adds target=u, and any other value adds no
	 * extra field.
	 */
	private int rechargeType = 0; // 充值种类，决定请求附带的参数

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The no-title feature has to be requested before setContentView adds content, or the
		// window throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(null);
		super.onCreate(savedInstanceState);

		CustomLog.v(TAG, "Entering RechargeActivity.onCreate()...");

		setContentView(R.layout.recharge);

		// Has to run first, because validateLogin shows its toast through mToast, which is created
		// here.
		setupControlers();

		// If no user is logged in, this opens AccountReset and finishes the activity.
		validateLogin();

	}

	/**
	 * Reads the intent extras, configures the views for the card type, and installs the typing
	 * formatters and the pay handler. The AboutBusiness extra must hold at least two elements: the
	 * card type and the text finally shown in mDescribeView.
	 */
	private void setupControlers() {
		CustomLog.v(TAG, "Entering RechargeActivity.setupControlers()");

		mToast = new CustomToast(mContext);

		String[] business = getIntent().getStringArrayExtra("AboutBusiness");
		mCardType = business[0];

		recharges_info = this.getIntent().getStringArrayExtra("recharges_info");
		rechargeType = this.getIntent().getIntExtra("recharge_type", 0);
		if (getIntent().hasExtra("spackageMnoey")) {
			SPackageMnoey = getIntent().getStringExtra("spackageMnoey");
		}

		if (mCardType != null && mCardType.equals("5")) {

			findViewById(R.id.title_layout).setVisibility(View.GONE);
		}

		findViewById(R.id.set_back_fh).setOnClickListener(
				new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (!isFinishing()) {
							finish();
						}
					}
				});

		TextView mCurrentTabView = (TextView) findViewById(R.id.sys_title_txt);
		pwd_text_gs = (TextView) findViewById(R.id.pwd_text_gs);
		account_text_gs = (TextView) findViewById(R.id.account_text_gs);

		mConfirmButton = (Button) findViewById(R.id.PayButton);

		mDescribeView = (TextView) findViewById(R.id.DescribeAboutCardTypeView);

		// Any type other than these four keeps the layout's default title and counters. A counter
		// reads like "(0/15)", with the 0 colored.
		if (mCardType.equals("8")) {
			mCurrentTabView.setText("移动卡充值");

			pwd_text_gs.setVisibility(View.GONE);
			account_text_gs.setVisibility(View.GONE);
		} else if (mCardType.equals("10")) {
			account_text_gs.setText(Html.fromHtml(getNumberColor(0, 15)));
			pwd_text_gs.setText(Html.fromHtml(getNumberColor(0, 19)));

			mCurrentTabView.setText("联通卡充值");
		} else if (mCardType.equals("12")) {
			account_text_gs.setText(Html.fromHtml(getNumberColor(0, 19)));
			pwd_text_gs.setText(Html.fromHtml(getNumberColor(0, 18)));

			mCurrentTabView.setText("电信卡充值");
		} else if (mCardType.equals("5")) {
			account_text_gs.setText(Html.fromHtml(getNumberColor(0, 19)));
			pwd_text_gs.setText(Html.fromHtml(getNumberColor(0, 12)));

			mCurrentTabView.setText("邦邦充值卡充值");

			findViewById(R.id.alipay_layout).setVisibility(View.GONE);
			mDescribeView.setVisibility(View.GONE);
		}

		mDescribeView.setText(getString(R.string.pay_msg));

		mDescribeView.setText(business[1]);

		mCardIdEditText = (EditText) findViewById(R.id.CardIdEditText);
		mCardIdEditText.addTextChangedListener(new TextWatcher() {
			private int prevLength = 0;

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
				// Counts characters without dashes, so "1234-5678-9" gives 9.
				int num = s.toString().replace("-", "").trim().length();
				if (mCardType.equals("10")) {
					if (num > 15) {
						// Cuts the text after the limit's worth of digits, using getNumberf's dash
						// count as the offset. For example, "1234-5678-9012-3456" has 16 digits
						// and 3 dashes, so deletion starts at 18 and leaves "1234-5678-9012-345".
						s.delete(getNumberf(s.toString()) + 15,
								s.toString().length());
						mCardIdEditText.setText(s);
						mCardIdEditText.setSelection(mCardIdEditText.getText()
								.length());
						return;
					} else {
						account_text_gs.setText(Html
								.fromHtml(getNumberColor(num, 15)));
					}
				} else if (mCardType.equals("12")) {
					if (num > 19) {
						s.delete(getNumberf(s.toString()) + 19,
								s.toString().length());
						mCardIdEditText.setText(s);
						mCardIdEditText.setSelection(mCardIdEditText.getText()
								.length());
						return;
					} else {
						account_text_gs.setText(Html
								.fromHtml(getNumberColor(num, 19)));
					}
				}

				// A text shorter than after the last reformat means the user deleted, so
				// reformatting is skipped and a dash can be erased.
				if (prevLength > mCardIdEditText.getText().length()) {
					prevLength = mCardIdEditText.getText().length();
					return;
				} else {
					// The watcher is detached while the text is replaced, because setText would
					// otherwise call afterTextChanged again on the text it just wrote.
					mCardIdEditText.removeTextChangedListener(this);
					// Type 0 groups the card number in fours from the start.
					mCardIdEditText.setText(getNumberStr(s.toString(), num, 0));
					mCardIdEditText.setSelection(mCardIdEditText.length());
					prevLength = mCardIdEditText.getText().length();
					mCardIdEditText.addTextChangedListener(this);
				}

			}
		});

		mCardPwdEditText = (EditText) findViewById(R.id.CardPwdEditText);
		mCardPwdEditText.addTextChangedListener(new TextWatcher() {
			private int prevLength = 0;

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
				// Like the card number, this count is trimmed.
				int num = s.toString().replace("-", "").trim().length();
				// Password limits are 19 for "10", 18 for "12" and 12 for "5"; type "8" has none.
				if (mCardType.equals("10")) {
					if (num > 19) {
						s.delete(getNumberf(s.toString()) + 19,
								s.toString().length());
						mCardPwdEditText.setText(s);
						mCardPwdEditText.setSelection(mCardPwdEditText
								.getText().length());
						return;
					} else {
						pwd_text_gs.setText(Html
								.fromHtml(getNumberColor(num, 19)));
					}

				} else if (mCardType.equals("12")) {
					if (num > 18) {
						s.delete(getNumberf(s.toString()) + 18,
								s.toString().length());
						mCardPwdEditText.setText(s);
						mCardPwdEditText.setSelection(mCardPwdEditText
								.getText().length());
						return;
					} else {
						pwd_text_gs.setText(Html
								.fromHtml(getNumberColor(num, 18)));
					}
				} else if (mCardType.equals("5")) {
					if (num > 12) {
						s.delete(getNumberf(s.toString()) + 12,
								s.toString().length());
						mCardPwdEditText.setText(s);
						mCardPwdEditText.setSelection(mCardPwdEditText
								.getText().length());
						return;
					} else {
						pwd_text_gs.setText(Html
								.fromHtml(getNumberColor(num, 12)));
					}
				}

				if (prevLength > mCardPwdEditText.getText().length()) {
					prevLength = mCardPwdEditText.getText().length();
					return;
				} else {
					mCardPwdEditText.removeTextChangedListener(this);
					// Type 1 lets getNumberStr pick the first group's size from the card type.
					mCardPwdEditText.setText(getNumberStr(s.toString(), num, 1));
					mCardPwdEditText.setSelection(mCardPwdEditText.length());
					prevLength = mCardPwdEditText.getText().length();
					mCardPwdEditText.addTextChangedListener(this);
				}
			}
		});
		mConfirmButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A network type of 0 counts as offline, so a toast is shown and nothing is sent.
				if (NetUtil.getSelfNetworkType(mContext) == 0) {
					mToast.show("暂无网络,请先设置网络!", Toast.LENGTH_LONG);
					return;
				}

				if (validateLogin()) {

					// Dashes from formatting are stripped, so the lengths below count digits only.
					final String mCardId = mCardIdEditText.getText().toString()
							.replace("-", "").trim();
					final String mCardPwd = mCardPwdEditText.getText()
							.toString().replace("-", "").trim();

					// Type "5" skips this minimum, so its card number may be empty; only its
					// password length is checked below.
					if (!mCardType.equals("5")) {

						// Other types need at least 5 characters in each field; type "8" gets no
						// further length check.
						if (mCardId == null || mCardId.length() < 5
								|| mCardPwd == null || mCardPwd.length() < 5) {

							mTempStr = "请先输入充值卡号、充值卡号密码。";
							sendMessage(OPERATION_INVALID_CONTENT);
							return;
						}
					}

					if (mCardType.equals("8")) {
						// 移动卡不校验位数
					} else if (mCardType.equals("10")) { // 联通充值卡
						if (mCardId.length() != 15) {
							mTempStr = "输入的卡号位数不够，请重新输入！";
							sendMessage(OPERATION_INVALID_CONTENT);
							return;
						}

						if (mCardPwd.length() != 19) {
							mTempStr = "输入的密码位数不够，请重新输入！";
							sendMessage(OPERATION_INVALID_CONTENT);
							return;
						}

					} else if (mCardType.equals("12")) { // 电信充值卡
						if (mCardId.length() != 19) {
							mTempStr = "输入的卡号位数不够，请重新输入！";
							sendMessage(OPERATION_INVALID_CONTENT);
							return;
						}

						if (mCardPwd.length() != 18) {
							mTempStr = "输入的密码位数不够，请重新输入！";
							sendMessage(OPERATION_INVALID_CONTENT);
							return;
						}
					} else if (mCardType.equals("5")) {
						if (mCardPwd.length() != 12) {
							mTempStr = "输入的密码位数不够，请重新输入！";
							sendMessage(OPERATION_INVALID_CONTENT);
							return;
						}
					}

					// The request runs off the UI thread. Results come back as handler messages,
					// and clearing the fields is posted to the views so it runs on the UI thread.
					new Thread(new Runnable() {

						@Override
						public void run() {
							sendMessage(MSG_PROGRESSDIALOG_PAY);

							JSONObject result = rechargeObject(mCardId,
									mCardPwd, recharges_info);

							if (result != null) {
								try {
									// rechargeObject returns an object only when result is 0 or
									// could not be read as an int. In the second case this getInt
									// throws again and the failure path runs.
									if (result.getInt("result") == 0) {
										sendMessage(MSG_PROGRESSDIALOG_PAY_SUCCEED);
										mCardIdEditText.post(new Runnable() {

											@Override
											public void run() {
												mCardIdEditText.setText("");
											}
										});
										mCardPwdEditText.post(new Runnable() {

											@Override
											public void run() {
												mCardPwdEditText.setText("");
											}
										});
									} else {
										sendMessage(MSG_PROGRESSDIALOG_PAY_FAILED);
									}
								} catch (JSONException e) {
									sendMessage(MSG_PROGRESSDIALOG_PAY_FAILED);
								}
							} else {
								sendMessage(MSG_PROGRESSDIALOG_PAY_FAILED);
							}
						}
					}).start();
				}
			}
		});
	}

	/**
	 * Returns true when UserData reports a login. Otherwise it toasts, starts AccountReset with
	 * FLAG_ACTIVITY_CLEAR_TOP, finishes this activity and returns false, so callers must stop on
	 * false.
	 */
	private boolean validateLogin() {
		boolean value = false;

		if (!UserData.getInstance().isLogin()) {
			mToast.show("你暂未登录,请先登录！", Toast.LENGTH_LONG);
			Intent intent = new Intent(this, AccountReset.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			startActivity(intent);
			finish();
		} else {
			value = true;
		}

		return value;
	}

	/**
	 * Pending messages with the same code are removed before sending, so at most one of each is
	 * queued; two failure reports sent before the first is handled give one toast. The message
	 * obtained first is not yet queued, so the removal leaves it alone.
	 */
	private void sendMessage(int what) {
		final Message msg = mHandler.obtainMessage(what);
		mHandler.removeMessages(what);
		mHandler.sendMessage(msg);
	}

	/**
	 * Created while the activity is constructed on the UI thread, so handleMessage runs there,
	 * which lets the worker thread drive dialogs and toasts.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			final int what = msg.what;
			final AlertDialog dialog;
			switch (what) {
			case MSG_PROGRESSDIALOG_ALIPAY:
				showProgressDialog(what);
				break;
			case MSG_PROGRESSDIALOG_PAY:
				showProgressDialog(what);
				break;
			case MSG_PROGRESSDIALOG_PAY_SUCCEED:
				dismissProgressDialog(what);
				break;
			case MSG_PROGRESSDIALOG_PAY_FAILED:
				dismissProgressDialog(what);
				break;
			case MSG_DES_PROGRESS:
				dismissProgressDialog(what);
				break;
			case MSG_MONEY_INT:
				// Replaces the amount sent as money on the next request with the string form of
				// msg.obj.
				SPackageMnoey = String.valueOf(msg.obj);
				break;

			// Shows mTempStr in an alert whose button only closes it.
			case OPERATION_INVALID_CONTENT:
				dialog = new AlertDialog.Builder(mContext)
						.setTitle(R.string.app_name)
						.setMessage(mTempStr)
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {

									}
								}).create();
				dialog.show();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Builds a fresh cancelable, indeterminate dialog on each call and keeps it in
	 * mProgressDialog, replacing any earlier reference. Only codes 4 and 8 set a message.
	 */
	private void showProgressDialog(int what) {
		CustomLog.v(TAG,
				"Entering RechargeActivity.showProgressDialog(int what)...");

		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setCancelable(true);

		switch (what) {
		case MSG_PROGRESSDIALOG_ALIPAY:
			mProgressDialog.setMessage("正在提请求,请稍候...");
			break;
		case MSG_PROGRESSDIALOG_PAY:
			mProgressDialog.setMessage("正在提交您的充值请求,请稍候...");
			break;
		default:
			break;
		}
		mProgressDialog.show();
	}

	/**
	 * Dismisses the dialog last shown, if any, then reports the outcome: success toasts and
	 * refocuses the card number, failure toasts, and MSG_DES_PROGRESS only closes the dialog.
	 */
	private void dismissProgressDialog(int what) {
		CustomLog.v(TAG,
				"Entering RechargeActivity.dismissProgressDialog(int what)...");

		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}

		switch (what) {
		case MSG_PROGRESSDIALOG_PAY_SUCCEED:
			mToast.show("充值请求提交成功！请等待大约3分钟后，查询余额确定是否充值成功！",
					Toast.LENGTH_LONG);
			mCardIdEditText.requestFocus();
			break;
		case MSG_PROGRESSDIALOG_PAY_FAILED:
			mToast.show("充值请求提交失败，请重试！", Toast.LENGTH_LONG);
			break;
		default:
			break;
		}

	}

	/**
	 * Builds the signed recharge URL and waits for the HTTP reply, which is why it is called from
	 * the worker thread. It returns the reply when its result is 0 or when reading result throws.
	 * It returns null for a missing reply, a missing result or a nonzero result.
	 */
	private JSONObject rechargeObject(String cardno, String cardpwd,
			String[] values) {
		CustomLog.v(TAG, "Entering RechargeActivity.recharge()");

		String uid = UserData.getInstance().getId();

		StringBuilder url = new StringBuilder();
		// A non-empty server address from UserData takes precedence over Resource.URL.
		if (UserData.getInstance().getIpAndHttpServer().length() != 0) {
			url.append(UserData.getInstance().getIpAndHttpServer());
		} else {
			url.append(Resource.URL);
		}

		String sn = Util.setSn();
		url.append("recharge?sn=").append(sn);
		url.append("&uid=").append(uid).append("&cardno=").append(cardno)
				.append("&cardpwd=").append(cardpwd)
				.append("&src=12&paytype=").append(mCardType).append("&money=")
				.append(SPackageMnoey).append("&securityver=1");

		// Case 1 reads values at indices 0 to 2 and skips each null one.
		switch (rechargeType) {
		case 0:// 手机充值
			url.append("&target=tel");
			break;
		case 1:// 靓号或会员充值
			if (values != null && values.length > 0) {
				if (values[0] != null) {
					url.append("&goodstype=").append(values[0]);
				}
				if (values[1] != null) {
					url.append("&viptype=").append(values[1]);
				}

				if (values[2] != null) {
					url.append("&pricenum=").append(values[2]);
				}
			}
			break;
		case 2:
			url.append("&target=u");
			break;
		}

		// The sign covers the whole URL built so far and is appended last, so any parameter added
		// after this point would not be covered by it.
		String sign = Util.getSign(url.toString());
		url.append("&sign=").append(sign);
		String gotourl = url.toString();
		// 日志中隐去卡密
		CustomLog.v(TAG, gotourl.replace("&cardpwd=" + cardpwd, "&cardpwd=***"));

		// Whether the device is on Wi-Fi is passed along with the URL.
		JSONObject jsonObject = HttpTools
				.doGetMethod(mContext, gotourl, NetUtil.isWifi(mContext));

		CustomLog.v(TAG, "RechargeActivity,jsonObject:" + jsonObject);

		if (jsonObject != null) {
			try {
				if (jsonObject.has("result")) {
					int ret = jsonObject.getInt("result");

					if (ret == 0) {
						return jsonObject;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return jsonObject;
			}
		}
		return null;
	}

	/**
	 * Builds the HTML for a digit counter; for example, (3, 15) gives "(<font
	 * color="#29D3A9">3</font>/15)".
	 */
	private String getNumberColor(int curretNum, int sumNumber) {
		StringBuilder sb = new StringBuilder();
		sb.append("(")
		.append("<font color=\"").append("#29D3A9").append("\">")
				.append(curretNum).append("</font>").append("/")
				.append(sumNumber).append(")");
		return sb.toString();
	}

	/**
	 * Counts the dashes in s when it neither starts with one nor has two in a row. split drops
	 * trailing empty pieces, so "1234-5678-9" gives 3 pieces minus 1 = 2, and "1234-" gives 1
	 * piece with nothing subtracted = 1. With no dash, or an empty string, it returns 0.
	 */
	private int getNumberf(String s) {
		int lenth = 0;
		if (s.indexOf("-") != -1) {
			String[] s2 = s.split("-");
			lenth = s2.length;
		}
		if (lenth > 0 && !"-".equals(s.substring(s.length() - 1, s.length()))) {
			lenth = lenth - 1;
		}
		return lenth;
	}

	/**
	 * Rebuilds the text from its first lenth digits with dashes inserted: one before position
	 * index, then one every 4. Type 0 uses index 4; type 1 uses 2 for "8", 3 for "10", 4 for "12"
	 * and 0 otherwise. Through the i != 0 tests, index 0 also gives groups of four. For example,
	 * type 1 with card "10" turns "1234567" into "123-4567". lenth must not exceed the dash-free
	 * length.
	 */
	private String getNumberStr(String str1, int lenth, int type) {
		String str2 = str1.replace("-", "").trim();
		char[] chr = str2.toCharArray();
		StringBuffer sumNumber = new StringBuffer("");

		int index = 0;
		if (type == 0) {
			index = 4;
		} else {
			if (mCardType.equals("8")) {
				index = 2;
			} else if (mCardType.equals("10")) {
				index = 3;
			} else if (mCardType.equals("12")) {
				index = 4;
			}
		}

		for (int i = 0; i < lenth; i++) {
			if (i == index && i != 0) {
				sumNumber.append("-").append(chr[i]);
			} else if ((i - index) % 4 == 0 && (i - index) != 0 && i != 0) {
				sumNumber.append("-").append(chr[i]);
			} else {
				sumNumber.append(chr[i]);
			}
		}

		return sumNumber.toString();
	}

	/**
	 * Decodes the "xml" byte array extra as UTF-8 and only logs it. A failure inside the try, such
	 * as a missing extra, is caught and logged.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			byte[] temp = data.getExtras().getByteArray("xml");
			try {
				String Sxml = new String(temp, "utf-8");
				CustomLog.d(TAG, "这是支付成功后，回调返回的报文，需自行解析" + Sxml);

			} catch (Exception e) {
				CustomLog.d(TAG, "Exception is " + e);
			}
		} else {
			CustomLog.d(TAG, "data is null");
		}
	}

	/**
	 * On cancel, sends a back key press with a null event to the activity given at construction.
	 */
	public static class AlixOnCancelListener implements DialogInterface.OnCancelListener {
		Activity mcontext;

		public AlixOnCancelListener(Activity context) {
			mcontext = context;
		}

		@Override
		public void onCancel(DialogInterface dialog) {

			mcontext.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		}
	}

}
