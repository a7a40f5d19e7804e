/*
 * Shows the signed-in user's account balance, gift balance, estimated call minutes, membership and
 * credit validity dates, and a list of recharge packages to choose from. onCreate builds a
 * ListView with a header and footer, then fetches the balance on a worker thread in getBalance,
 * which posts the JSON reply to mHandler so the views are updated on the main thread. The package
 * list first comes from JSON cached in preferences, or from three built-in entries when nothing is
 * cached, and is then refreshed from the server on a second thread. That thread caches the reply
 * and posts the parsed list to recharGesHandler, which rebuilds the adapter. Tapping a package row
 * also goes through recharGesHandler, which opens RechargesActivity with the chosen amount, while
 * the present, bCan_Vip and expand flags are shared between the handlers and the click listeners.
 */
package com.belnotec.settings;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belnotec.BaseActivity;
import com.belnotec.R;
import com.belnotec.modles.Resource;
import com.belnotec.modles.StringData;
import com.belnotec.modles.UserData;
import com.belnotec.tools.HttpTools;
import com.belnotec.tools.MD5;
import com.belnotec.util.BranceConfig;
import com.belnotec.util.ConfigPorperties;
import com.belnotec.util.CustomLog;
import com.belnotec.util.NetUtil;
import com.belnotec.util.UserBehaviorReport;
import com.belnotec.util.Util;
import com.gl.softphone.HttpEncrypt;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BalanceRechargeActivity extends BaseActivity{

	private static final String TAG = "CheckBalanceActivity";

	/**
	 * Message codes for recharGesHandler: 9 carries a parsed package list in obj, and 13 carries
	 * the tapped row's "money" value in obj.
	 */
	static final int MSG_PROGRESSDIALOG_PAY_REG = 9;
	static final int MSG_MONEY_INT = 13;
	private LinearLayout blance_layout;
	private LinearLayout present_layout;
	private LinearLayout logding_layout;
	private TextView presentMoneyTextView;
	private LinearLayout expand_shrink_layout;
	private LinearLayout member_layout;
	
	private LinearLayout surplus_amount_layout;
	private TextView lgding_text;
	private ListView myList;
	/**
	 * True while the footer shows mCommentView and hides mCommentView_Two; the black view flips
	 * it.
	 */
	boolean isDisplay = false;
	private Context mContext = this;
	ChannelAdapter mListAdapter = null;
	/**
	 * Amount passed to RechargesActivity; MSG_MONEY_INT overwrites the default with the tapped
	 * row's amount before use.
	 */
	private String SPackageMnoey = "100";
	/**
	 * Each map holds "money" (an Integer) and "rechargeContent" (HTML text), the two keys
	 * ChannelAdapter reads.
	 */
	ArrayList<HashMap<String, Object>> rechargeList = new ArrayList<HashMap<String, Object>>();
	private LinearLayout layout_head, layout_footer;
	private LinearLayout can_call_layout;
	private ImageView image_jt;
	private TextView member_validity,member_validity_xq;
	/**
	 * isVipDaly tracks whether the header detail rows are expanded, isMoneyDaly whether the
	 * package list shows all rows instead of the first three, and bCan_Vip is set by mHandler
	 * (true when balance is not positive) to keep member_layout visible when the header collapses.
	 */
	private boolean isVipDaly=false;
	private boolean isMoneyDaly=false;
	private boolean bCan_Vip = false;
	private TextView surplus_amount_text;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must come before setContentView, which Android enforces, so it runs
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(null);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.balance_recharge);
		myList = (ListView) findViewById(R.id.myList);
		// Header and footer are attached before getListAdapter calls setAdapter, which older
		// Android versions require for ListView.
		layout_head = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.balance_recharge_head, null);
		myList.addHeaderView(layout_head);
		layout_footer = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.balance_recharge_footer, null);
		myList.addFooterView(layout_footer);
		// The views must be bound before the balance thread starts, because mHandler writes to
		// these fields when the reply arrives.
		setupControlers(layout_head);
		setupControlersFooter(layout_footer);
		// HttpTools.doGetMethod returns its result synchronously, so the request runs off the main
		// thread.
		if (NetUtil.checkNet(mContext)) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					getBalance();
				}
			}).start();
		}

		// If the user is not logged in this finishes the activity, but the rest of onCreate still
		// runs.
		validateLogin();
		final SharedPreferences settings = this.getSharedPreferences("PrefsFileAboutBB", 0);
		final SharedPreferences.Editor editor = settings.edit();
		// JSON saved by the refresh thread below on an earlier visit; when nothing is cached, the
		// built-in list is used.
		String json = settings.getString("recharge_pay_send", "");
		if (json.length() > 0 && !json.equals("")){
			try {
				rechargeList.clear();
				// analyzeJSON returns a new list that replaces the field; if the cached text is
				// not valid JSON, the list stays cleared, and getListAdapter then sets no adapter.
				rechargeList = analyzeJSON(new JSONObject(json));
			}catch (JSONException e){
				e.printStackTrace();
			}
		}else {
			// getDataRecList assigns rechargeList itself, so its return value is not needed here.
			getDataRecList();
		}
		getListAdapter(rechargeList);
		// The server list is fetched only for a logged-in user with network access, and only a
		// reply containing the "m" array is cached and shown.
		if (UserData.getInstance().isLogin() && NetUtil.checkNet(this)){
			new Thread(new Runnable() {
				@Override
				public void run() {
					String versionName = ConfigPorperties.getInstance().getVersionName();
					// The query string is os=android&ver=<versionName>&viptype=<vipType>, appended
					// directly after Resource.HTTP_MEMORY_UTL.
					StringBuffer sbf = new StringBuffer(Resource.HTTP_MEMORY_UTL);
					sbf.append("os=").append("android").append("&ver=").append(versionName).append("&viptype=").
							append(UserData.getInstance().getVipType());
					JSONObject jsonObject = HttpTools.doGetMethod(BalanceRechargeActivity.this,sbf.toString(),
							NetUtil.isWifi(BalanceRechargeActivity.this));
					if (null != jsonObject && jsonObject.has("m")) {
						editor.putString("recharge_pay_send",jsonObject.toString());
						editor.commit();
						Message msg = new Message();
						msg.what = MSG_PROGRESSDIALOG_PAY_REG;
						// Parsing happens on the worker thread; only the finished list crosses to
						// the main thread, where getListAdapter may touch the ListView.
						msg.obj = analyzeJSON(jsonObject);
						recharGesHandler.sendMessage(msg);
					}
				}
			}).start();
		}

	}

	/**
	 * Binds the header views, sets the placeholder text, and hides the balance and detail rows
	 * until mHandler fills them.
	 */
	private void setupControlers(LinearLayout layout_head) {
		TextView mCurrentTabView = (TextView) findViewById(R.id.sys_title_txt);
		mCurrentTabView.setText(getString(R.string.member_balance));
		findViewById(R.id.set_back_fh).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!isFinishing()) {
					finish();
				}
			}
		});

		mUserIDView = (TextView) layout_head.findViewById(R.id.yxIdView);
		mUserIDView.setText(getString(R.string.checking_balance));
		mPhoneNumberView = (TextView) layout_head.findViewById(R.id.phoneNumberView);
		UserData mAboutUserInfo = UserData.getInstance();
		// Falls back to the user id when the stored phone number is empty.
		String phone = !"".equals(mAboutUserInfo.getPhoneNum()) ? mAboutUserInfo.getPhoneNum() : mAboutUserInfo.getId();
		mPhoneNumberView.setText(phone);
		mBalanceView = (TextView) layout_head.findViewById(R.id.balanceView);
		mBalanceView.setText(getString(R.string.checking_balance));
		mPresentView = (TextView) layout_head.findViewById(R.id.presentView);
		mPresentView.setText(getString(R.string.checking_balance));
		can_call_layout = (LinearLayout) layout_head.findViewById(R.id.can_call_layout);
		mCostTimeView = (TextView) layout_head.findViewById(R.id.costTimeView);
		mCostTimeView1 = (TextView) layout_head.findViewById(R.id.costTimeView1);
		mCostTimeView.setText(getString(R.string.checking_balance));
		blance_layout = (LinearLayout) layout_head.findViewById(R.id.blance_layout);
		present_layout = (LinearLayout) layout_head.findViewById(R.id.present_layout);
		blance_layout.setVisibility(View.GONE);
		present_layout.setVisibility(View.GONE);
		logding_layout = (LinearLayout) layout_head.findViewById(R.id.logding_layout);
		lgding_text = (TextView) layout_head.findViewById(R.id.lgding_text);
		
		presentMoneyTextView = (TextView) layout_head.findViewById(R.id.presentMoneyTextView);
		surplus_amount_layout=(LinearLayout) layout_head.findViewById(R.id.surplus_amount_layout);
		surplus_amount_layout.setVisibility(View.GONE);
		expand_shrink_layout=(LinearLayout) layout_head.findViewById(R.id.expand_shrink_layout);
		member_layout=(LinearLayout) layout_head.findViewById(R.id.member_layout);
		
		can_call_layout.setVisibility(View.GONE);
		surplus_amount_layout.setVisibility(View.GONE);
		member_layout.setVisibility(View.GONE);
		image_jt=(ImageView) layout_head.findViewById(R.id.image_jt);
		
		
		
		// Expanding shows all three detail rows; collapsing hides them, except that member_layout
		// stays visible when bCan_Vip is true.
		expand_shrink_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isVipDaly) {
					can_call_layout.setVisibility(View.VISIBLE);
					surplus_amount_layout.setVisibility(View.VISIBLE);
					member_layout.setVisibility(View.VISIBLE);
					image_jt.setImageResource(R.drawable.up_jt);
					isVipDaly=true;
				}else {
					if (!bCan_Vip) {
						member_layout.setVisibility(View.GONE);
					}
					can_call_layout.setVisibility(View.GONE);
					surplus_amount_layout.setVisibility(View.GONE);
					image_jt.setImageResource(R.drawable.down_jt);
					isVipDaly=false;
				}
			}
		});
		
		// Records the click in the behaviour counters before handing off to Util.
		findViewById(R.id.chack_balance_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UserBehaviorReport.getInstance().saveInt("wallet_history_click", 1);
				Util.inquiryWebCallAndReward(mContext);
			}
		});
		
		
		member_validity=(TextView) layout_head.findViewById(R.id.member_validity);
		member_validity_xq=(TextView) layout_head.findViewById(R.id.member_validity_xq);
		member_validity.setText("正在加载...");
		member_validity_xq.setText(Html.fromHtml("<u>你想签到/充值翻倍?</u>"));
		// Opens the membership page in its "vip" mode; FLAG_ACTIVITY_CLEAR_TOP reuses an existing
		// instance in the task instead of stacking a new one.
		member_validity_xq.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent raIntent = new Intent(mContext, VipRechargeActivityGroup.class);
				raIntent.putExtra("type", "vip");
				raIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mContext.startActivity(raIntent);
			}
		});
		surplus_amount_text=(TextView) layout_head.findViewById(R.id.surplus_amount_text);
	}

	/**
	 * Both footer views start with the same comment text; mHandler may later replace both with
	 * recharge or VIP wording.
	 */
	private void setupControlersFooter(LinearLayout layout_footer) {
		mCommentView = (TextView) layout_footer.findViewById(R.id.CommentView);
		mCommentView_Two = (TextView) layout_footer.findViewById(R.id.CommentView_two);

		mCommentView.setText(StringData.getInstance().getBalance_comment());
		mCommentView_Two.setText(StringData.getInstance().getBalance_comment());
		black = (TextView) layout_footer.findViewById(R.id.black);
		// The toggle is attached only when the footer layout actually contains the black view.
		if (null != black) {
			black.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (isDisplay) {
						black.setText(getString(R.string.deploy));
						mCommentView.setVisibility(View.GONE);
						mCommentView_Two.setVisibility(View.VISIBLE);
						isDisplay = false;
					} else {
						black.setText(getString(R.string.retract));
						mCommentView.setVisibility(View.VISIBLE);
						mCommentView_Two.setVisibility(View.GONE);
						isDisplay = true;
					}
				}
			});
		}
	}

	/**
	 * Runs on a worker thread and always posts exactly one message to mHandler. The base URL is
	 * the user's configured server when set, or Resource.URL otherwise. The password is MD5-hashed
	 * and then RC4-encrypted before going into the query.
	 */
	public void getBalance() {
		UserData mAboutUserInfo = UserData.getInstance();
		String userId = mAboutUserInfo.getId();
		String pwd = MD5.getMD5Str(mAboutUserInfo.getPassword());
		StringBuilder builder = new StringBuilder();
		if (UserData.getInstance().getIpAndHttpServer().length() != 0){
			builder.append(UserData.getInstance().getIpAndHttpServer());
		}else {
			builder.append(Resource.URL);
		}
		
		String sn =Util.setSn();
		builder.append("get_balance?sn=").append(sn).append("&uid=").append(userId).append("&pwd=")
				.append(HttpEncrypt.getInstance().pub_Rc4Encrypt(pwd));
		// The signature covers the whole URL built so far, so any parameter that must be signed
		// has to be appended before this line.
		String sign = Util.getSign(builder.toString());
		builder.append("&sign=").append(sign);

		String url = builder.toString();
		CustomLog.v("test check balance");
		// On a null reply the message carries no bundle data, which mHandler treats as a failed
		// lookup.
		Message msg = new Message();
		JSONObject jsonObject = HttpTools.doGetMethod(mContext, url, NetUtil.isWifi(mContext));
		if (null != jsonObject) {
			Bundle mBundle = new Bundle();
			mBundle.putString("JSONObject", String.valueOf(jsonObject));
			mBundle.putString("yxId", userId);
			msg.setData(mBundle);
		}
		mHandler.sendMessage(msg);
	}

	/**
	 * Created during field initialisation on the main thread, so its messages run where views may
	 * be changed; it parses the reply posted by getBalance.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// balance stays "0" when the key is absent; present is a field that also defaults to
			// "0", so the number parsing below has a value.
			String balance = "0";
			String jsonText = msg.getData().getString("JSONObject");
			if (null != jsonText) {
				CustomLog.v(TAG, jsonText);
				try {
					JSONObject jObj = new JSONObject(jsonText);
					if (null != jObj && jObj.has("result")) {
						int result = jObj.getInt("result");
						CustomLog.v(TAG, "result:" + result);
						// Result 0 fills in the account details; 14 shows failed_check_balances,
						// and 15 or any other code shows failed_check_balance in the same six
						// views.
						switch (result) {
						case 0: {
							String yxId = msg.getData().getString("yxId");
							mUserIDView.setText(yxId);
							if (jObj.has("balance")) {
								balance = jObj.getString("balance");
							}
							if (jObj.has("giftbalance")) {
								present = jObj.getString("giftbalance");
							}
							// The pattern keeps at most two decimals and drops trailing zeros, for
							// example 3.456 becomes "3.46" and 7.0 becomes "7".
							DecimalFormat df = new DecimalFormat("#####.##");
							BranceConfig.saveBonus(df.format(Double.valueOf(present)));
							BranceConfig.saveMoney(df.format(Double.valueOf(balance)));
							//判断余额
							if (Double.valueOf(balance)>0) {
								blance_layout.setVisibility(View.VISIBLE);
								logding_layout.setVisibility(View.GONE);
								presentMoneyTextView.setText(getString(R.string.acount6));
								double money = Double.valueOf(present);
								mPresentView.setText(df.format(money)+" 元");
								mBalanceView.setText(df.format(Double.valueOf(balance))+" 元");
								mCommentView.setText(StringData.getInstance()
										.getBalance_comment_recharge());
								mCommentView_Two.setText(StringData.getInstance()
										.getBalance_comment_recharge());
								//提示不能升级vip
								bCan_Vip = false;
							}else {
								blance_layout.setVisibility(View.GONE);
								logding_layout.setVisibility(View.GONE);
								presentMoneyTextView.setText(getString(R.string.acount7));
								double money = Double.valueOf(present)+Double.valueOf(balance);
								mPresentView.setText(df.format(money)+" 元");
								//可以升级vip
								bCan_Vip = true;
							}
							present_layout.setVisibility(View.VISIBLE);
							// VIP type 1 overrides the footer text chosen just above.
							if (UserData.getInstance().getVipType() == 1){
								mCommentView.setText(StringData.getInstance()
										.getBalanceCommentvip());
								mCommentView_Two.setText(StringData.getInstance()
										.getBalanceCommentvip());
							}
							// The three checks end with the sum of present and balance whenever
							// either is non-zero, for example balance "5" and present "2" give
							// 7.0.
							double moneyStr = 0.0;
							if (!present.equals("0"))
								moneyStr = Double.valueOf(present);
							if (!balance.equals("0"))
								moneyStr = Double.valueOf(balance);
							if (!balance.equals("0") && !present.equals("0"))
								moneyStr = Double.valueOf(present) + Double.valueOf(balance);
							// Minutes are the amount times 20, truncated by the int cast, for
							// example 7.0 gives 140 and 1.23 gives 24.
							double lastTime1 = moneyStr * 10 / 0.5;
							int lastTime2 = (int) lastTime1;
							mCostTimeView.setText("约 " + Math.round(lastTime2) + " 分钟");
							mCostTimeView1.setVisibility(View.VISIBLE);

							// 会员类型及有效期

							if (jObj.has("vip_valid_date")) {
								String vip_valid_date = jObj.getString("vip_valid_date");
								if (null != member_validity) {
									if (bCan_Vip) {
										member_layout.setVisibility(View.VISIBLE);
									}
									SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
									boolean isVipYes = true;
									try {
										// 判断会员是否过期
										if ((sdf.parse(vip_valid_date).getTime() + 1000 * 60 * 60 * 24) < System.currentTimeMillis()) {
											// 已过期
											isVipYes = false;
										}
										} catch (ParseException e) {
											e.printStackTrace();
										}
										if (isVipYes) {
											member_validity.setText(vip_valid_date);
										} else {
											// 已过期
											member_validity.setText("已过期");
											// When expired, the upgrade link replaces the date.
											member_validity_xq.setVisibility(View.VISIBLE);
											member_validity.setVisibility(View.GONE);
										}

								} else {
									if (bCan_Vip) {
										member_layout.setVisibility(View.VISIBLE);
									}
									member_validity_xq.setText(Html.fromHtml("<u>你想签到/充值翻倍?</u>"));
									member_validity_xq.setVisibility(View.VISIBLE);
									member_validity.setVisibility(View.GONE);
								}
							} else {
								if (bCan_Vip) {
									member_layout.setVisibility(View.VISIBLE);
								}
								member_validity_xq.setText(Html.fromHtml("<u>你想签到/充值翻倍?</u>"));
								member_validity_xq.setVisibility(View.VISIBLE);
								member_validity.setVisibility(View.GONE);
							}
							
							// 话费有效期
							String vipSend;
							String send;
							// The later of the call credit and gift credit expiry dates is shown,
							// and only when both are present; a parse failure leaves the text
							// unchanged.
							if (jObj.has("valid_date")) {
								vipSend = jObj.getString("valid_date");
							}else {
								vipSend=null;
							}
							if (jObj.has("gift_valid_date")) {
								send = jObj.getString("gift_valid_date");
							}else {
								send=null;
							}
							if (vipSend!=null && send !=null && surplus_amount_text != null) {
								try {
									surplus_amount_text.setText(new SimpleDateFormat("yyyy-MM-dd").parse(vipSend).getTime()>
									new SimpleDateFormat("yyyy-MM-dd").parse(send).getTime() ?
											vipSend : send);
								} catch (ParseException e) {
									e.printStackTrace();
								} 
							}
						}
							break;
						// Same views as the other failure cases, but with the
						// failed_check_balances string.
						case 14:
							mUserIDView.setText(getString(R.string.failed_check_balances));
							mBalanceView.setText(getString(R.string.failed_check_balances));
							mPresentView.setText(getString(R.string.failed_check_balances));
							mCostTimeView.setText(getString(R.string.failed_check_balances));
							lgding_text.setText(getString(R.string.failed_check_balances));
							member_validity.setText(getString(R.string.failed_check_balances));
							break;
						case 15:
							mUserIDView.setText(getString(R.string.failed_check_balance));
							mBalanceView.setText(getString(R.string.failed_check_balance));
							mPresentView.setText(getString(R.string.failed_check_balance));
							mCostTimeView.setText(getString(R.string.failed_check_balance));
							lgding_text.setText(getString(R.string.failed_check_balance));
							member_validity.setText(getString(R.string.failed_check_balance));
							break;
						default:
							mUserIDView.setText(getString(R.string.failed_check_balance));
							mBalanceView.setText(getString(R.string.failed_check_balance));
							mPresentView.setText(getString(R.string.failed_check_balance));
							mCostTimeView.setText(getString(R.string.failed_check_balance));
							lgding_text.setText(getString(R.string.failed_check_balance));
							member_validity.setText(getString(R.string.failed_check_balance));
							break;
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				mUserIDView.setText(getString(R.string.failed_check_balance));
				mPresentView.setText(getString(R.string.failed_check_balance));
				mBalanceView.setText(getString(R.string.failed_check_balance));
				mCostTimeView.setText(getString(R.string.failed_check_balance));
				lgding_text.setText(getString(R.string.failed_check_balance));
				member_validity.setText(getString(R.string.failed_check_balance));
			}
		}
	};

	/**
	 * Reads the "m" array and keeps, for each element, pay divided by 100 with integer truncation
	 * (3000 gives 30, 2550 gives 25) as "money" and msg as "rechargeContent". A missing key or
	 * array ends parsing, and the items read so far are returned.
	 */
	public ArrayList<HashMap<String, Object>> analyzeJSON(JSONObject jsonObj) {
		ArrayList<HashMap<String, Object>> Pay = new ArrayList<HashMap<String, Object>>();
		try {
			boolean isGoldVip = UserData.getInstance().isGoldVip();
			JSONArray jsonArray = jsonObj.getJSONArray("m");
			int len = jsonArray.length();
			for (int i = 0; i < len; i++) {
				// Each element is parsed again from its string form into its own JSONObject.
				JSONObject item = new JSONObject(jsonArray.get(i).toString());
				int pay = item.getInt("pay") / 100;
				int send = item.getInt("send") / 100;
				int vipSend = item.getInt("vipsend") / 100;
				String msgText = item.getString("msg");
				HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("money", pay);
						map.put("rechargeContent", msgText);
						Pay.add(map);
			}
			return Pay;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return Pay;
	}
	
	/**
	 * Built-in packages of 30, 50 and 100, each with a text resource; the field is replaced, not
	 * filled in place.
	 */
	private ArrayList<HashMap<String, Object>> getDataRecList() {
		 rechargeList.clear();
		 rechargeList=new ArrayList<HashMap<String, Object>>();
		 HashMap<String, Object> map0 = new HashMap<String, Object>();
		 map0.put("money", 30);
		 map0.put("rechargeContent", getString(R.string.reg_text_0));
		 rechargeList.add(map0);
		 HashMap<String, Object> map1 = new HashMap<String, Object>();
		 map1.put("money", 50);
		 map1.put("rechargeContent", getString(R.string.reg_text_1));
		 rechargeList.add(map1);
		 HashMap<String, Object> map2 = new HashMap<String, Object>();
		 map2.put("money", 100);
		 map2.put("rechargeContent", getString(R.string.reg_text_2));
		 rechargeList.add(map2);
		 return rechargeList;
	}
	

	/**
	 * When no user is logged in, shows a toast, opens AccountReset with CLEAR_TOP, finishes this
	 * activity, and returns false; onCreate ignores the returned value.
	 */
	private boolean validateLogin() {
		boolean isLogin = true;
		if (!UserData.getInstance().isLogin()) {
			Toast.makeText(this, "你暂未登录,请先登录！", Toast.LENGTH_LONG).show();
			Intent intent = new Intent(this, AccountReset.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			isLogin = false;
		}
		return isLogin;
	}

	public void getListAdapter(ArrayList<HashMap<String, Object>> recaredList) {
		// An empty list leaves the current adapter, or none, in place; a new adapter starts with
		// at most three visible rows.
		if (recaredList.size() > 0) {
			mListAdapter = new ChannelAdapter(mContext, recaredList, recharGesHandler, MSG_MONEY_INT);
			myList.setAdapter(mListAdapter);
			myList.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent));
			myList.setCacheColorHint(Color.TRANSPARENT);
		}
	}

	/**
	 * Shows the packages as a rounded block of rows. When there are more than three, the last
	 * visible row also serves as the expand or collapse control.
	 */
	class ChannelAdapter extends BaseAdapter {
		private LayoutInflater mInflater = null;
		private ArrayList<HashMap<String, Object>> m_recharge = null;
		private Context mContext = null;
		private int mWhat = 0;
		private Handler mCallback;
		/**
		 * Number of rows reported to the ListView: min(size, 3) when collapsed, size when
		 * expanded.
		 */
		private int mCount = 0;

		public ChannelAdapter(Context context, ArrayList<HashMap<String, Object>> recharge, Handler callback,
				int myWhat) {
			mInflater = LayoutInflater.from(context);
			m_recharge = recharge;
			mContext = context;
			mCallback = callback;
			mWhat = myWhat;
			if (recharge.size() > 3) {
				mCount = 3;
			} else {
				mCount = recharge.size();
			}
		}
		@Override
		public int getCount() {
			return (null != m_recharge) ? mCount : 0;
		}
		@Override
		public Object getItem(int position) {
			return m_recharge.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// mMoney is read but not used; only the HTML text is shown in the row.
			String mContent = null;
			final HashMap<String, Object> recharge_item = m_recharge.get(position);
			if (null != recharge_item) {
				mContent = String.valueOf(recharge_item.get("rechargeContent"));
				String mMoney = String.valueOf(recharge_item.get("money"));
			}
			Holder holder;
			// The Holder caches child views on the recycled row's tag, so reused rows skip
			// findViewById.
			if (null == convertView) {
				convertView = mInflater.inflate(R.layout.newrecharge_online, null);
				holder = new Holder();
				holder.recharge_ly = (LinearLayout) convertView.findViewById(R.id.recharge_lay1);
				holder.expand_shrink_layout = (LinearLayout) convertView.findViewById(R.id.expand_shrink_layout);
				holder.discount = (FrameLayout) convertView.findViewById(R.id.discount);
				holder.Image_jt = (ImageView) convertView.findViewById(R.id.image_jt);
				holder.reg_text_content = (TextView) convertView.findViewById(R.id.reg_text_content);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			// top
			if (position == 0 && mCount >= 1) {
				holder.recharge_ly.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_top_detail));
				holder.discount.setVisibility(View.VISIBLE);
				holder.expand_shrink_layout.setVisibility(View.GONE);
			} else if (position > 0 && position != (mCount - 1)) {
				// middle
				holder.recharge_ly
						.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_middle_detail));
				holder.expand_shrink_layout.setVisibility(View.GONE);
				holder.discount.setVisibility(View.GONE);
			} else if (position > 0 && position == (mCount - 1)) {
				// under
				if (mCount == m_recharge.size() && position <= 2) {
					holder.recharge_ly
							.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_under_detail));
					holder.expand_shrink_layout.setVisibility(View.GONE);
					holder.discount.setVisibility(View.GONE);
				} else {
					holder.recharge_ly
							.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_middle_detail));
					holder.expand_shrink_layout.setVisibility(View.VISIBLE);
					if (isMoneyDaly) {
						holder.Image_jt.setImageResource(R.drawable.up_jt);
					} else {
						holder.Image_jt.setImageResource(R.drawable.down_jt);
					}
					holder.discount.setVisibility(View.GONE);
				}
			}
			// A row tap redraws the list and then sends the row's amount to recharGesHandler as
			// MSG_MONEY_INT.
			holder.recharge_ly.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					toggle();
					Message msg = new Message();
					msg.what = mWhat;
					msg.obj = recharge_item.get("money");
					mCallback.sendMessage(msg);
				}
			});
			// 收缩键
			holder.expand_shrink_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!isMoneyDaly) {
						if (m_recharge.size() > 0) {
							mCount = m_recharge.size();
						}
						notifyDataSetChanged();
						isMoneyDaly = true;
					} else {
						if (m_recharge.size() > 3) {
							mCount = 3;
						}
						notifyDataSetChanged();
						isMoneyDaly = false;
					}

				}
			});
			holder.reg_text_content.setText(Html.fromHtml(mContent));
			return convertView;
		}

		/**
		 * Only redraws the list; nothing about the selection is stored.
		 */
		public void toggle() {
			notifyDataSetChanged();
		}

		private class Holder {
			public LinearLayout recharge_ly = null;
			public LinearLayout expand_shrink_layout = null;
			public FrameLayout discount = null;
			public TextView reg_text_content = null;
			public ImageView Image_jt = null;
		}
	}

	

	private TextView black;
	private TextView mCommentView, mCommentView_Two;
	private TextView mUserIDView;
	private TextView mPhoneNumberView;
	private TextView mBalanceView;
	private TextView mPresentView;
	private TextView mCostTimeView;
	private TextView mCostTimeView1;
	/**
	 * Last gift balance from the server as text; the default "0" keeps mHandler's arithmetic valid
	 * when giftbalance is missing.
	 */
	String present = "0";

	/**
	 * Runs on the main thread. Code 9 swaps in the server list, and code 13 opens
	 * RechargesActivity with recharge_type 0 and the amount as text, for example money 50 becomes
	 * "50".
	 */
	Handler recharGesHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_PROGRESSDIALOG_PAY_REG: {
				ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) msg.obj;
				getListAdapter(list);
			}
				break;
			case MSG_MONEY_INT: {
				SPackageMnoey = String.valueOf(msg.obj);
				Intent intent = new Intent(mContext, RechargesActivity.class);
				int userCharge = 0;
				intent.putExtra("recharge_type", userCharge);
				intent.putExtra("spackageMnoey", SPackageMnoey);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
			default:
				break;
			}
		}
	};
}
