/*
 * Shows the user's wallet screen. It fetches the paid balance, gift balance, estimated call
 * minutes and membership expiry from the server, and it lists promotion rows. onCreate first fills
 * the promotion list and the sales banner from values cached in the PrefsFileAboutBB preferences.
 * It then binds the views and, when a network is present, runs getBalance on a new thread.
 * getBalance makes a signed HTTP GET and passes the JSON as a string to mHandler, which updates
 * the views on the main thread and writes fresh sales and promotion data back to the cache for the
 * next launch. Taps on promotion rows go from ItemsListAdapter to checkBalanceOnclike, which
 * routes by each row's type string.
 */
package com.belnotec.settings;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belnotec.AccountSettingActivity;
import com.belnotec.ActivityYxMain;
import com.belnotec.BaseActivity;
import com.belnotec.R;
import com.belnotec.modles.Resource;
import com.belnotec.modles.UserData;
import com.belnotec.module.earn.EarnMoneyInfoActivity;
import com.belnotec.module.earn.EarnMoneyUtil;
import com.belnotec.tools.HttpTools;
import com.belnotec.tools.MD5;
import com.belnotec.util.BranceConfig;
import com.belnotec.util.CustomLog;
import com.belnotec.util.NetUtil;
import com.belnotec.util.UserBehaviorReport;
import com.belnotec.util.Util;
import com.gl.softphone.HttpEncrypt;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 依信查询余额，充值界面
 */
public class CheckBalanceActivity extends BaseActivity{

	private static final String TAG = "CheckBalanceActivity";
	/**
	 * The activity itself, used as the Context inside the anonymous listeners and the adapter
	 * below.
	 */
	private Context mContext = this;
	private TextView mUserIDView;
	private TextView mPhoneNumberView;
	private TextView mBalanceView;
	private TextView mPresentView;
	private TextView mCostTimeView,mCostTimeView1;
	private TextView mCommentView;
	private TextView presentMoneyTextView;
	private LinearLayout blance_layout;
	private LinearLayout logding_layout;
	private LinearLayout present_layout;
	private TextView lgding_text;
	private TextView member_validity;
	private TextView member_validity_xq;
	private TextView surplus_amount_text;//剩余话费
	boolean isDisplay = false;
	private ItemsListAdapter mItemsAdapter;
	/**
	 * Holds the default banner text; it is set only when no cached sales entry exists.
	 */
	String Title_Content = null;
	/**
	 * overridden methods
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// This must come before setContentView, because requesting a window feature after content
		// is added throws an AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(null);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.check_balance); 
		((ListView) findViewById(R.id.myList)).setAdapter(mItemsAdapter = new ItemsListAdapter(this));
		// Promotions saved by the last successful balance query are shown at once, so the list is
		// filled while the new query runs; mHandler writes this key.
		String json = getSharedPreferences("PrefsFileAboutBB", Context.MODE_PRIVATE).getString("check_Balance_promotion", "");
				if(json.length()>0 && !json.equals("")){
					try {
						JSONArray jsonNarray = new JSONArray(json);
						if(jsonNarray !=null && jsonNarray.length() > 0){
							setJsonPromotion(jsonNarray);
						}else{
							getCheckPromotion();
						}
					} catch (JSONException e) {
						// Malformed cached JSON is handled the same way as an empty cache.
						getCheckPromotion();
						e.printStackTrace();
					}
				}else{
					getCheckPromotion();
				}
		
		
		
		// Views must be bound before the query thread starts, since mHandler writes to the fields
		// set in setupControlers.
		setupControlers();
		// With no network, no query is made and the fields keep their "checking" placeholder text.
		if (NetUtil.checkNet(mContext)) {
			// getBalance blocks on the HTTP call, so it runs off the main thread and reports back
			// only through mHandler.
			new Thread(new Runnable() {
				public void run() {
					getBalance();
				}
			}).start();
		}
		
	}
	private void getCheckPromotion(){
	}
	/**
	 * 控件初始化
	 */
	private void setupControlers() {
		// title
		TextView mCurrentTabView = (TextView) findViewById(R.id.sys_title_txt);
		mCurrentTabView.setText(getString(R.string.new_make_money));
		findViewById(R.id.set_back_fh).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						if (!isFinishing())
							CheckBalanceActivity.this.finish();
					}
				});

		// 账单
		LinearLayout mCheckBillButton = (LinearLayout) findViewById(R.id.chack_balance_layout);
		mCheckBillButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The tap is counted in the behaviour report before the bill page opens.
				UserBehaviorReport.getInstance().saveInt("wallet-history-click", 1);
				Util.inquiryWebCallAndReward(mContext);
			}
		});

		// user id
		mUserIDView = (TextView) findViewById(R.id.yxIdView);
		mUserIDView.setText(getString(R.string.checking_balance));

		mPhoneNumberView = (TextView) findViewById(R.id.phoneNumberView);
		UserData mAboutUserInfo = UserData.getInstance();
		// When the stored phone number is an empty string, the account id is shown in its place.
		String phoneNum = !"".equals(mAboutUserInfo.getPhoneNum()) ? mAboutUserInfo
				.getPhoneNum() : mAboutUserInfo.getId();
		mPhoneNumberView.setText(phoneNum);

		mBalanceView = (TextView) findViewById(R.id.balanceView);
		mBalanceView.setText(getString(R.string.checking_balance));

		mPresentView = (TextView) findViewById(R.id.presentView);
		mPresentView.setText(getString(R.string.checking_balance));
		
		
		mCostTimeView = (TextView) findViewById(R.id.costTimeView);
		mCostTimeView1 = (TextView) findViewById(R.id.costTimeView1);
		
		mCostTimeView.setText(getString(R.string.checking_balance));

		mCommentView = (TextView) findViewById(R.id.CommentView);

		// LinkMovementMethod lets the ClickableSpan built by getClickableSpan receive taps;
		// without it the text would show but not react.
		mCommentView.setMovementMethod(LinkMovementMethod.getInstance());
		SharedPreferences settings = getSharedPreferences("PrefsFileAboutBB", Context.MODE_PRIVATE);
		String json = settings.getString("check_Balance_sales", "");
		// A sales entry cached by the last query takes priority; otherwise the built-in banner
		// text is used.
		if(json != null && json.length() > 0){
			try {
				setJsonSales(new JSONObject(json.toString()));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			Title_Content = "充值可免费开通国际电话。查看详情>>";
			String key = "查看详情>>";
			// The clickable part starts where the key starts, because title holds only the text
			// before the key, so for the default banner the span covers exactly the key.
			String title = Title_Content.substring(0,Title_Content.indexOf(key));
			mCommentView.setText(getClickableSpan(Title_Content,title.length()));
		}
		
		blance_layout = (LinearLayout)findViewById(R.id.blance_layout);
		present_layout = (LinearLayout)findViewById(R.id.present_layout);
		// Both amount sections stay hidden until mHandler picks which one to show from the
		// returned balance.
		blance_layout.setVisibility(View.GONE);
		present_layout.setVisibility(View.GONE);
		logding_layout = (LinearLayout)findViewById(R.id.logding_layout);
		lgding_text = ((TextView)findViewById(R.id.lgding_text));
		
		presentMoneyTextView = (TextView) findViewById(R.id.presentMoneyTextView);


		findViewById(R.id.chargeYouXinButton).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						UserBehaviorReport.getInstance().saveInt("wallet-recharge-click", 1);
						// 跳转到充值界面
						Intent intent = new Intent(mContext,
								VipRechargeActivityGroup.class);
						// The type extra tells VipRechargeActivityGroup which page to open:
						// "recharge" here, "vip" for the renewal link below. CLEAR_TOP clears
						// activities above an instance that is already running.
						intent.putExtra("type", "recharge");
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}
				});
		member_validity = (TextView) findViewById(R.id.member_validity);
		member_validity_xq = (TextView) findViewById(R.id.member_validity_xq);
		member_validity.setText("正在加载...");
		// This underlined renewal link is made visible by mHandler once the membership date has
		// passed.
		member_validity_xq.setText(Html.fromHtml("<u>请续费</u>"));
		member_validity_xq.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent raIntent = new Intent(mContext, VipRechargeActivityGroup.class);
				raIntent.putExtra("type", "vip");
				raIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mContext.startActivity(raIntent);
			}
		});
		surplus_amount_text = (TextView) findViewById(R.id.surplus_amount_text);
	}

	/**
	 * Builds the get_balance request from the current user's id and password, calls the server
	 * synchronously, and always posts exactly one Message to mHandler. It must not run on the main
	 * thread.
	 */
	public void getBalance() {
		// get params
		UserData mAboutUserInfo = UserData.getInstance();
		String userId = mAboutUserInfo.getId();
		// The password goes out as its MD5 hash, which is then RC4-encrypted by HttpEncrypt.
		String pwd = MD5.getMD5Str(mAboutUserInfo.getPassword());
		// url request
		StringBuilder builder = new StringBuilder();
		// A server address stored in UserData takes priority over the default Resource.URL.
		if (UserData.getInstance().getIpAndHttpServer().length() != 0) {
			builder.append(UserData.getInstance().getIpAndHttpServer());
		} else {
			builder.append(Resource.URL);
		}
		String sn = Util.setSn();
		builder.append("get_balance?sn=").append(sn).append("&uid=")
				.append(userId).append("&pwd=")
				.append(HttpEncrypt.getInstance().pub_Rc4Encrypt(pwd)).append("&securityver=").append(1);
		// The signature covers the full URL built so far and is appended last, so any parameter
		// added after this line would not be part of the signed string.
		String sign =Util.getSign(builder.toString());
		builder.append("&sign=").append(sign);
		String url = builder.toString();
		CustomLog.v("test check balance");
		// The message is sent even when the request fails; with no JSONObject the bundle stays
		// empty, so mHandler reads null and shows the failure texts.
		Message msg = new Message();
		JSONObject jsonObject = HttpTools.doGetMethod(mContext, url,
				NetUtil.isWifi(mContext));
		if (jsonObject != null) {
			Bundle mBundle = new Bundle();
			mBundle.putString("JSONObject", String.valueOf(jsonObject));
			mBundle.putString("yxId", userId);
			msg.setData(mBundle);
		}

		mHandler.sendMessage(msg);
	}

	/**
	 * Created during activity construction on the main thread, so handleMessage runs there and can
	 * touch views. Result 0 fills every field and refreshes the cache; other results and
	 * unreadable replies show failure texts.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			String str = msg.getData().getString("JSONObject");
			CustomLog.v(TAG, str);
			if (str != null) {
				try {
					JSONObject jObj = new JSONObject(str);
					if (jObj != null) {
						if (jObj.has("result")) {
							int result = jObj.getInt("result");
							CustomLog.v(TAG, "result:" + result);
							switch (result) {
							case 0:
								String yxId = msg.getData().getString("yxId");
								mUserIDView.setText(yxId);
								// Missing amounts default to "0", so the parsing and the
								// comparisons with "0" below still work.
								String balance = "0",present = "0";
								if(jObj.has("balance"))
										balance = jObj.getString("balance");
								if(jObj.has("giftbalance"))
										present = jObj.getString("giftbalance");
								// The pattern keeps at most two decimals and drops trailing zeros,
								// so 10.0 shows as "10" and 2.50 as "2.5".
								DecimalFormat df = new DecimalFormat("#####.##");
								// Both amounts are stored through BranceConfig in the same
								// two-decimal form used on screen.
								BranceConfig.saveBonus(df.format(Double.valueOf(present)));
								BranceConfig.saveMoney(df.format(Double.valueOf(balance)));
								// With a positive paid balance, the paid and gift amounts are
								// shown separately; otherwise only one combined figure is shown
								// under the other label.
								if(Double.valueOf(balance) > 0){
									blance_layout.setVisibility(View.VISIBLE);
									logding_layout.setVisibility(View.GONE);
									presentMoneyTextView.setText(getString(R.string.acount6));
									double money = Double.valueOf(present);
									mPresentView.setText(df.format(money) +" 元");
									mBalanceView.setText(df.format(Double.valueOf(balance)) +" 元");
								}else{
									blance_layout.setVisibility(View.GONE);
									logding_layout.setVisibility(View.GONE);
									presentMoneyTextView.setText(getString(R.string.acount7));
									// For example, balance "0" and giftbalance "2.5" give 0 + 2.5,
									// shown as "2.5 元".
									double money = Double.valueOf(present) + Double.valueOf(balance);
									mPresentView.setText(df.format(money)+" 元");
								}
								present_layout.setVisibility(View.VISIBLE);
								// The amount spent on the estimate is gift only, paid only, or
								// their sum when both strings differ from "0"; gift "1" and
								// balance "5" give 6.
								double  moneyStr = 0;
								if(!present.equals("0"))
									moneyStr = Double.valueOf(present);
								if(!balance.equals("0"))
									moneyStr = Double.valueOf(balance);
								if(!balance.equals("0") && !present.equals("0"))
									moneyStr = Double.valueOf(present)+Double.valueOf(balance);
								// The amount is divided by the stored dial rate and the fraction
								// is cut off by the int cast: 6 at a rate of 0.5 gives "约 12 分钟".
								// A zero rate makes the quotient infinite, and the cast then
								// yields Integer.MAX_VALUE.
								double lastTime1 = moneyStr / UserData.getInstance().getAllDialrate(Util.PREFS_DIALRATE);
								int lastTime2 = (int)lastTime1;
								
								mCostTimeView.setText("约 " + Math.round(lastTime2) + " 分钟");
								mCostTimeView1.setVisibility(View.VISIBLE);
								//会员有效期
								if(jObj.has("vip_valid_date")){
									String itme = jObj.getString("vip_valid_date");
									if(member_validity != null){
									boolean isVIP_Validity = true;
										try {
											// The date parses to midnight at the start of that
											// day; adding one day keeps the membership valid
											// through the whole listed day.
											if(new SimpleDateFormat("yyyy-MM-dd").parse(itme).getTime()+24*60*60*1000< System.currentTimeMillis()){
												isVIP_Validity = false;
											}
										} catch (ParseException e) {
											// A date that fails to parse counts as still valid and
											// is shown as received.
											e.printStackTrace();
										}
									if(isVIP_Validity){
										member_validity.setText(itme);
									}else{
										member_validity.setText("已过期");
										member_validity_xq.setVisibility(View.VISIBLE);
									}
									}else{
										// The membership row is hidden, and the remaining-credit
										// row gets the bottom background so the group still looks
										// closed.
										findViewById(R.id.member_layout).setVisibility(View.GONE);
										findViewById(R.id.surplus_amount_layout).setBackgroundDrawable(getResources().getDrawable(R.drawable.set_bg_under));
									}
								}else{
										findViewById(R.id.member_layout).setVisibility(View.GONE);
										findViewById(R.id.surplus_amount_layout).setBackgroundDrawable(getResources().getDrawable(R.drawable.set_bg_under));
								}
								String valid_date = null;
								if(jObj.has("valid_date")){
									valid_date = jObj.getString("valid_date");
								}
								String gift_valid_date = null;
								if(jObj.has("gift_valid_date")){
									gift_valid_date = jObj.getString("gift_valid_date");
								}
								// Both dates must be present; the later one is shown, and on a tie
								// the gift date wins.
								if(valid_date != null && gift_valid_date != null){
									if(surplus_amount_text != null){
										try {
											surplus_amount_text.setText(new SimpleDateFormat("yyyy-MM-dd").parse(valid_date).getTime() > new SimpleDateFormat("yyyy-MM-dd").parse(gift_valid_date).getTime() ? valid_date: gift_valid_date );
										} catch (ParseException e) {
											e.printStackTrace();
										}
									}
								}
								// Only keys present in the reply are rewritten, so older cached
								// values survive a reply without them. commit writes synchronously
								// before the handler returns.
								SharedPreferences settings = getSharedPreferences("PrefsFileAboutBB", Context.MODE_PRIVATE);
								SharedPreferences.Editor editor = settings.edit();
								if(jObj.has("sales")){
									JSONObject Jsales = jObj.getJSONObject("sales");
									// An empty sales object is neither shown nor cached.
									if(Jsales != null && Jsales.length() > 0){
										setJsonSales(Jsales);
										editor.putString("check_Balance_sales", Jsales.toString());
									}
								}
								if(jObj.has("promotion")){
									JSONArray promotionList = jObj.getJSONArray("promotion");
										setJsonPromotion(promotionList);
										editor.putString("check_Balance_promotion", promotionList.toString());
									
								}
								editor.commit();
								
								break;
							
							case 14:
								// Result 14 uses the failed_check_balances wording; 15 and any
								// other code use failed_check_balance.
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
					}
				} catch (JSONException e) {
					// A JSON error is only logged, and the views keep whatever text they already
					// had.
					e.printStackTrace();
				}
			} else {
				// Reached when getBalance got no JSON back from the request.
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
	 * 设置标题单击事件链接
	 */
	private SpannableString getClickableSpan(String title,int start) {
		View.OnClickListener click = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					Intent intent = new Intent(mContext,CheckBalanceMoreActivity.class);
					startActivity(intent);
			}
		};
		SpannableString spanableInfo = new SpannableString(title);
		int end = spanableInfo.length();
		// EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the clickable range.
		spanableInfo.setSpan(new Clickable(click),start , end,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spanableInfo;
	}

	/**
	 * 内部类，用于截获点击富文本后的事件
	 * 
	 */
	class Clickable extends ClickableSpan implements View.OnClickListener {
		private final View.OnClickListener mListener;

		public Clickable(View.OnClickListener listener) {
			mListener = listener;
		}

		@Override
		public void onClick(View v) {
			mListener.onClick(v);
		}
	}
	
	
	/**
	 * Uses "text" as the banner and "actions" as the link part. With text "Top up. Details>>" and
	 * actions "Details>>", the prefix "Top up. " has length 8, so indices 8 to 17 become
	 * clickable. If the actions string does not occur in the text, the banner is left unchanged.
	 */
	private void setJsonSales(JSONObject jsonObject){
		String Content = null,title  = null;
		try {
			if(jsonObject.has("text")){
				title = jsonObject.getString("text");
			}
			if(jsonObject.has("actions")){
				Content = jsonObject.getString("actions");
			}
			if(title!=null && Content!=null&&title.length()>0&&Content.length()>0){
				if(title.indexOf(Content) > -1){
					if(title.contains(Content))
						Content = title.substring(0,title.indexOf(Content));
						if(Content != null){
							 mCommentView.setText(getClickableSpan(title,Content.length()));
						}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	//设置推广信息
	private void setJsonPromotion(JSONArray jsonArray){
		CheckItem checkItem = null;
		ArrayList<CheckItem> items = new ArrayList<CheckItem>();
			if(jsonArray != null && jsonArray.length() > 0){
				for(int i =0;i < jsonArray.length();i++){
					checkItem = new CheckItem();
					try {
						if(jsonArray.get(i)!=null){
							// Each element is parsed again from its string form; an element that
							// is not an object throws, is logged and is skipped.
							JSONObject jsonObject = new JSONObject(jsonArray.get(i).toString());
							if(jsonObject.has("type"))
								checkItem.type = jsonObject.getString("type");
							if(jsonObject.has("text"))
								checkItem.text = jsonObject.getString("text");
							if(jsonObject.has("href"))
								checkItem.url = jsonObject.getString("href");
							if(jsonObject.has("title"))
								checkItem.title = jsonObject.getString("title");
							items.add(checkItem);
							}
						} catch (JSONException e) {
						e.printStackTrace();
					}
			}
		}
		// The adapter's rows are replaced even when no items were built, which leaves the list
		// empty.
		mItemsAdapter.setEarnMoneyList(items);
	}
	
	/**
	 * Backs the promotion ListView and keeps its own copy of the rows.
	 */
	class ItemsListAdapter extends BaseAdapter {
		private LayoutInflater mInflater = null;
		private ArrayList<CheckItem> all_list = null;

		public ItemsListAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
			all_list = new ArrayList<CheckItem>();
		}

		/**
		 * The list is cleared before copying, so each call replaces the rows instead of adding to
		 * them.
		 */
		public void setEarnMoneyList(ArrayList<CheckItem> list) {
			all_list.clear();
			all_list.addAll(list);
			notifyDataSetChanged();

		}

		@Override
		public int getCount() {
			return all_list.size();
		}

		@Override
		public Object getItem(int position) {
			return all_list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final CheckItem item = all_list.get(position);
			Holder holder = null;
			// New rows are inflated once, and their views are kept in a Holder tag for reuse when
			// the row is recycled.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.check_balance_item,null);
				holder = new Holder();
				holder.check_layout = (LinearLayout) convertView.findViewById(R.id.line_lay);
				holder.earn_text = (TextView) convertView.findViewById(R.id.content_text);
				holder.display_layout = (LinearLayout) convertView.findViewById(R.id.display_layout);
				convertView.setTag(holder);
			} else {

				holder = (Holder) convertView.getTag();
			}
			// isDispy chooses between the clickable row and the alternative layout; items built in
			// setJsonPromotion start with isDispy true.
			if(!item.isDispy){
				holder.check_layout.setVisibility(View.GONE);
				holder.display_layout.setVisibility(View.VISIBLE);
			}else{
				holder.check_layout.setVisibility(View.VISIBLE);
				holder.display_layout.setVisibility(View.GONE);
			}
			if(item.text != null)
				holder.earn_text.setText(item.text);
			// The background follows the row's place in the group: with 3 rows, row 0 gets the
			// top, row 1 the middle and row 2 the bottom; a single row gets the one-piece
			// background.
			if(position == 0 && all_list.size()==1){
				holder.check_layout.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_one_detail));
			}else if(position ==0 && all_list.size()>=1){
				holder.check_layout.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_top_detail));
			}else if(position >=1 && (position != all_list.size()-1)){
				holder.check_layout.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_middle_detail));
			}else if(position >=1 && (position== all_list.size()-1)){
				holder.check_layout.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_under_detail));
			}
			// The listener is set again on each bind, so a recycled row acts on its current item;
			// its id is line_lay, which matches the case below.
			holder.check_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					switch (v.getId()) {
					case R.id.line_lay:
						checkBalanceOnclike(item);
							break;
					}
				}
			});
			return convertView;
		}
	}
	
	/**
	 * Reports the tap as "balance-<type>-click", for example "balance-invite-click", then opens a
	 * screen chosen by a case-insensitive match on type. Items with a null type are ignored, and
	 * types with no branch below are only reported.
	 */
	public void checkBalanceOnclike(CheckItem item){
		if(item !=null ){
			if(item.type !=null){
				UserBehaviorReport.getInstance().saveInt("balance-"+item.type+"-click", 1);
				if(item.type.equalsIgnoreCase("recharge")){
					Intent raIntent = new Intent(mContext, VipRechargeActivityGroup.class);
					raIntent.putExtra("type", "recharge");
					raIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(raIntent);
				}else if(item.type.equalsIgnoreCase("invite")){
					Intent intent = new Intent(mContext,EarnMoneyInfoActivity.class);
					intent.putExtra("earnMoney_type", "invite");
					intent.putExtra("earnMoney_sub_type", "inviteshare");
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				    startActivity(intent);
				}else if(item.type.equalsIgnoreCase("earnmoney")){
					Util.startJzApp(mContext);
				}else if(item.type.equalsIgnoreCase("share") || item.type.equalsIgnoreCase("weiboshare")){
					Intent weiboIntent = new Intent(mContext, WeiboActivity.class);
					weiboIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(weiboIntent);
				}else if(item.type.equalsIgnoreCase("earnmoney2")){
					Intent earnIntent = new Intent(mContext, ActivityYxMain.class);
					// Opens the main screen on the tab at index 3.
					earnIntent.putExtra("active_tab", 3);
					earnIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(earnIntent);
				}else if(item.type.equalsIgnoreCase("signin")){
					Intent signIntent = new Intent(mContext, EarnMoneyInfoActivity.class);
					signIntent.putExtra("earnMoney_type", "signin");
					signIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(signIntent);
				} else if(item.type.equalsIgnoreCase("helpinfo")){
					Intent helpIntent = new Intent(mContext, DynamicBusinessActivity.class);
					helpIntent.putExtra("title_text", getString(R.string.help_center));
					helpIntent.putExtra("web_url", "http://m.helpcenter.example/index.php?help/index/product/yx");
					startActivity(helpIntent);
				}else if(item.type.equalsIgnoreCase("changepass")){
					Intent accountSettingIntent = new Intent(mContext, AccountSettingActivity.class);
					accountSettingIntent.putExtra("message_into", true);
					startActivity(accountSettingIntent);
				}else if(item.type.equalsIgnoreCase("gamecenter")){
					Util.startRalrinoApp(mContext);
				}else if(item.type.equalsIgnoreCase("href")){
					// The link is opened with the item's own title and href.
					EarnMoneyUtil.Openlink(mContext, item.title, item.url);
				}else if(item.type.equalsIgnoreCase("lanzuanVip") || item.type.equalsIgnoreCase("huangjinVip") || item.type.equalsIgnoreCase("baiyinVip")){
					//开通会员
				}else if(item.type.equalsIgnoreCase("vipList")){
					//会员列表
				}
				
			}
		}
	}
	
	/**
	 * Caches the three views of a row so getView doesn't look them up again.
	 */
	private class Holder {
		public LinearLayout check_layout = null;
		public TextView earn_text = null;
		public LinearLayout display_layout = null;
	}
	
	/**
	 * One promotion row built from a JSON element; type drives checkBalanceOnclike, and href is
	 * stored in url.
	 */
	private class CheckItem{
		public String text;
		public String title;
		public String type;
		public String url;
		public boolean isDispy ;
		public CheckItem(){
			isDispy = true;
		}
	}
	
}
