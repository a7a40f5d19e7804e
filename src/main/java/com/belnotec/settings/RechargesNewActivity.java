/*
 * Shows a list of recharge amounts and, when one is tapped, opens RechargesActivity with that
 * amount. At creation the list comes from a JSON reply cached in the PrefsFileAboutBB preferences,
 * or from three built-in amounts if nothing is cached. Then, for a logged-in user with a network,
 * a background thread fetches fresh data, caches it and hands the parsed list to mHandler, which
 * rebuilds the adapter on the main thread. Each row is a map with "money" and "rechargeContent"
 * keys, built by analyzeJSON or getDataRecList and read by ChannelAdapter.
 */
package com.belnotec.settings;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belnotec.R;
import com.belnotec.modles.Resource;
import com.belnotec.modles.StringData;
import com.belnotec.modles.UserData;
import com.belnotec.tools.HttpTools;
import com.belnotec.ui.custom.CustomToast;
import com.belnotec.util.ConfigPorperties;
import com.belnotec.util.CustomLog;
import com.belnotec.util.NetUtil;
import com.belnotec.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RechargesNewActivity extends BaseActivity {

	private static final String TAG = "RechargesNewActivity";

	Context mContext = this;

	TextView mCurrentTabView;

	/**
	 * Rows shown at start-up; setupControlers replaces this list with the cached parse or the
	 * default list rather than adding to it.
	 */
	ArrayList<HashMap<String, Object>> rechargeList = new ArrayList<HashMap<String, Object>>();

	LinearLayout mFooterLayout;

	ChannelAdapter mListAdapter = null;

	private ListView myList;

	TextView mInviteRechage, mInviteRechage_Two;

	private TextView black;;

	private String content;

	CustomToast mToast;

	private String mCardType;

	/**
	 * Last amount chosen, as text; it is overwritten from the tapped row's "money" value before
	 * the recharge screen opens.
	 */
	private String SPackageMnoey = "100";

	/**
	 * False while the second tip view is shown; each click on black flips it and swaps which tip
	 * view is visible.
	 */
	private boolean isDisplay = false;

	/**
	 * The what code for a parsed list arriving from the fetch thread.
	 */
	static final int MSG_PROGRESSDIALOG_PAY_REG = 9;

	/**
	 * The what code sent by ChannelAdapter rows, carrying the tapped amount as msg.obj.
	 */
	static final int MSG_MONEY_INT = 13;

	/**
	 * Created with the activity on the main thread, so both cases run there and may touch views;
	 * the fetch thread reaches the UI only through this handler.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			ArrayList<HashMap<String, Object>> list;
			switch (msg.what) {
			case MSG_PROGRESSDIALOG_PAY_REG: {
				list = (ArrayList<HashMap<String, Object>>) msg.obj;
				getListAdapter(list);
			}
				break;
			case MSG_MONEY_INT: {
				// msg.obj is the Integer stored under "money", so 30 becomes "30" before it is
				// passed on as the spackageMnoey extra.
				SPackageMnoey = String.valueOf(msg.obj);
				Intent intent = new Intent(RechargesNewActivity.this,
						RechargesActivity.class);
				intent.putExtra("recharge_type", 0);
                intent.putExtra("spackageMnoey", SPackageMnoey);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				break;
			}
			default:
				break;
			}

		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, since Android rejects window feature requests once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(null);
		super.onCreate(savedInstanceState);
		CustomLog.v(TAG,
				"Entering RechargeActivity.onCreate(Bundle savedInstanceState)...");
		setContentView(R.layout.newrecharge);
		// setupControlers runs first because it creates mToast, which validateLogin needs for its
		// message; it also shows cached or default rows before any fetch completes.
		setupControlers();
		validateLogin();

		SharedPreferences settings = getSharedPreferences("PrefsFileAboutBB", 0);
		final SharedPreferences.Editor editor = settings.edit();
		// Fetch only when logged in and online; otherwise the rows set up by setupControlers stay.
		if (UserData.getInstance().isLogin() && NetUtil.checkNet(this)) {
			new Thread(new Runnable() {
				public void run() {

					String version = ConfigPorperties.getInstance().getVersionName();

					// The request carries the OS, app version and the user's VIP type as query
					// parameters.
					StringBuffer sbf = new StringBuffer(Resource.HTTP_MEMORY_UTL);
					sbf.append("os=").append("android")
                            .append("&ver=").append(version)
							.append("&viptype=").append(UserData.getInstance().getVipType());
					JSONObject jsonObj = HttpTools.doGetMethod(RechargesNewActivity.this,
							sbf.toString(), NetUtil.isWifi(RechargesNewActivity.this));
					// A reply without an "m" entry is ignored, leaving the cache and current rows
					// untouched; a good reply is cached raw so the next launch can show it before
					// fetching.
					if (jsonObj != null && jsonObj.has("m")) {
						editor.putString("recharge_pay_send", jsonObj.toString());
						editor.commit();
						Message msg = new Message();
						msg.what = MSG_PROGRESSDIALOG_PAY_REG;
						// Parsing runs here on the worker thread; only the finished list is handed
						// to the main thread.
						msg.obj = analyzeJSON(jsonObj);
						mHandler.sendMessage(msg);
					}

				}
			}).start();
		}

	}

	/**
	 * Sends a user who is not logged in to AccountReset and finishes this activity; the result
	 * tells the caller whether the user may stay.
	 */
	private boolean validateLogin() {

		// 验证是否已经登录
		if (!UserData.getInstance().isLogin()) {
			mToast.show("你暂未登录,请先登录!", 1);

			Intent intent = new Intent(this, AccountReset.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			this.finish();

			return false;
		}

		return true;
	}

	private void setupControlers() {

		CustomLog.v(TAG, "Entering RechargeActivity.setupControlers()");

		mToast = new CustomToast(mContext);

		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

		myList = (ListView) findViewById(R.id.myList);

		mFooterLayout = (LinearLayout) inflater.inflate(R.layout.yxrecharge,
				null);

		// Gold VIP users get a different tip string.
		if (UserData.getInstance().isGoldVip()) {

			content = StringData.getInstance().getPayTipvip();

		} else {
			content = StringData.getInstance().getPay_tips();
		}

		mInviteRechage = (TextView) mFooterLayout
				.findViewById(R.id.rechage_ts);

		mInviteRechage_Two = (TextView) mFooterLayout
				.findViewById(R.id.rechage_ts_two);

		mInviteRechage.setText(content);
		mInviteRechage_Two.setText(content);
		black = (TextView) mFooterLayout.findViewById(R.id.black);

		// Without tip text the toggle label is hidden.
		if (content == null || content.length() < 1) {
			black.setVisibility(View.GONE);
		}

		if (black != null) {
			black.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The first click (isDisplay false) shows mInviteRechage with the retract
					// label; the next click restores the deploy label and mInviteRechage_Two.
					if (isDisplay) {
						black.setText(getString(R.string.deploy));
						mInviteRechage.setVisibility(View.GONE);
						mInviteRechage_Two.setVisibility(View.VISIBLE);

						isDisplay = false;
					} else {
						black.setText(getString(R.string.retract));
						mInviteRechage.setVisibility(View.VISIBLE);
						mInviteRechage_Two.setVisibility(View.GONE);

						isDisplay = true;
					}
				}
			});
		}

		SharedPreferences settings = getSharedPreferences("PrefsFileAboutBB",
				0);
		// The empty default means nothing was cached, which selects the built-in amounts.
		String json = settings.getString("recharge_pay_send", "");
		if (json.length() > 0 && !json.equals("")) {
			// If the cached text is not valid JSON, the exception comes before the reassignment,
			// so rechargeList stays cleared and empty and getListAdapter below sets no adapter.
			try {
				rechargeList.clear();
				rechargeList = analyzeJSON(new JSONObject(json));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			getDataRecList();
		}

		getListAdapter(rechargeList);
	}

	/**
	 * Installs a new ChannelAdapter for list, wired to send MSG_MONEY_INT back to mHandler; an
	 * empty list leaves any previous adapter in place.
	 */
	public void getListAdapter(ArrayList<HashMap<String, Object>> list) {
		if (list.size() > 0) {
			mListAdapter = new ChannelAdapter(mContext, list, mHandler,
					MSG_MONEY_INT);
			myList.setAdapter(mListAdapter);
			myList.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent));
            myList.setCacheColorHint(android.graphics.Color.TRANSPARENT);
		}
	}

	/**
	 * Turns each object in the "m" array into a row map. Amounts are divided by 100 with integer
	 * division, so a pay of 3000 gives 30, and 3050 also gives 30. A missing key or bad item ends
	 * the loop, but rows parsed before it are still returned, so the result may be short or empty.
	 */
	public ArrayList<HashMap<String, Object>> analyzeJSON(JSONObject jsonObj) {
		ArrayList<HashMap<String, Object>> Pay = new ArrayList<HashMap<String, Object>>();

		try {
			boolean isGoldVip = UserData.getInstance().isGoldVip();

			JSONArray jsonArray = jsonObj.getJSONArray("m");
			for (int i = 0, len = jsonArray.length(); i < len; i++) {
				// Each element is re-parsed from its string form into its own JSONObject.
				JSONObject item = new JSONObject(jsonArray.get(i).toString());
				// 充值额
				int pay = item.getInt("pay");

				int send, vipSend;

				send = item.getInt("send");
				vipSend = item.getInt("vipsend");

				pay = pay / 100;
				send = send / 100;
				vipSend = vipSend / 100;

				String message = item.getString("msg");

				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("money", pay);
				map.put("rechargeContent", message);

				Pay.add(map);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return Pay;

	}

	/**
	 * Fallback of three fixed amounts, 30, 50 and 100, each with its text from string resources;
	 * it puts a new list in rechargeList.
	 */
	private ArrayList<HashMap<String, Object>> getDataRecList() {
		rechargeList.clear();
		rechargeList = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("money", 30);
		map.put("rechargeContent", getString(R.string.reg_text_0));
		rechargeList.add(map);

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
	 * Feeds the recharge rows to the ListView and reports taps to a Handler with the what code
	 * given at construction.
	 */
	class ChannelAdapter extends BaseAdapter {

		private LayoutInflater mInflater = null;

		private ArrayList<HashMap<String, Object>> m_recharge = null;

		private Context mContext = null;
		private Handler mCallback;
		private int mWhat;

		public ChannelAdapter(Context context,
				ArrayList<HashMap<String, Object>> recharge, Handler callback,
				int myWhat) {
			mInflater = LayoutInflater.from(context);
			m_recharge = recharge;
			mContext = context;
			mCallback = callback;
			mWhat = myWhat;

		}

		@Override
		public int getCount() {
			// A null list counts as empty.
			return m_recharge != null ? m_recharge.size() : 0;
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
			Holder holder = null;
			String mContent = null, money = null;
			final HashMap<String, Object> recharge_item = m_recharge
					.get(position);
			if (recharge_item != null) {

				mContent = String.valueOf(recharge_item.get("rechargeContent"));
				money = String.valueOf(recharge_item.get("money"));

			}

			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.newrecharge_item, null);
				holder = new Holder();

				holder.recharge_ly = (LinearLayout) convertView
						.findViewById(R.id.recharge_lay1);
				holder.money = (TextView) convertView
						.findViewById(R.id.moneyNumber);
				holder.recharge_bg = (LinearLayout) convertView
                        .findViewById(R.id.recharge_bg);
				holder.spilth = (LinearLayout) convertView
                        .findViewById(R.id.spilth);
				holder.discount = (FrameLayout) convertView
                        .findViewById(R.id.discount);
				holder.reg_text_content = (TextView) convertView.findViewById(R.id.reg_text_content);

				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();

			}

			// The background depends on position. With three rows, row 0 gets bg_one_detail plus
			// the discount and spilth views, row 1 gets bg_top_detail and row 2, the last, gets
			// bg_under_detail; rows between 1 and the last get bg_middle_detail. With two rows,
			// row 1 keeps bg_top_detail. Every branch sets discount and spilth visibility because
			// a reused view may still carry row 0's settings.
			if (position == 0 && m_recharge.size() >= 1) {

				holder.recharge_ly.setBackgroundDrawable(mContext.getResources()
                        .getDrawable(R.drawable.bg_one_detail));

				holder.recharge_bg.setBackgroundDrawable(mContext.getResources()
                        .getDrawable(R.drawable.favourable_bg));
				holder.spilth.setVisibility(View.VISIBLE);
				holder.discount.setVisibility(View.VISIBLE);

			} else if (position == 1 && m_recharge.size() > 1) {

				holder.recharge_ly.setBackgroundDrawable(mContext.getResources()
                        .getDrawable(R.drawable.bg_top_detail));
				holder.recharge_bg.setBackgroundDrawable(mContext.getResources()
                        .getDrawable(R.drawable.other_bg));
				holder.discount.setVisibility(View.GONE);
				holder.spilth.setVisibility(View.GONE);
			} else if (position > 1 && position != m_recharge.size() - 1) {
				holder.recharge_ly.setBackgroundDrawable(mContext.getResources()
                        .getDrawable(R.drawable.bg_middle_detail));
				holder.recharge_bg.setBackgroundDrawable(mContext.getResources()
                        .getDrawable(R.drawable.other_bg));
				holder.discount.setVisibility(View.GONE);
				holder.spilth.setVisibility(View.GONE);
			} else if (position > 1 && position == m_recharge.size() - 1) {
				holder.recharge_ly
						.setBackgroundDrawable(mContext.getResources()
                                .getDrawable(R.drawable.bg_under_detail));
				holder.recharge_bg.setBackgroundDrawable(mContext.getResources()
                        .getDrawable(R.drawable.other_bg));
				holder.discount.setVisibility(View.GONE);
				holder.spilth.setVisibility(View.GONE);
			}
			// A new listener is attached on each bind so that it captures this position's
			// recharge_item.
			holder.recharge_ly.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					// Redraws the list, then passes the row's "money" value to the callback
					// Handler, which opens the recharge screen.
					toggle();
					Message msg = new Message();
					msg.what = mWhat;
					msg.obj = recharge_item.get("money");
					mCallback.sendMessage(msg);
				}
			});

			holder.money.setText(money);
			// rechargeContent is rendered as HTML.
			holder.reg_text_content.setText(Html.fromHtml(mContent));
			return convertView;
		}

		public void toggle() {
			notifyDataSetChanged();
		}

		/**
		 * Views of one row, found once and kept as the row view's tag.
		 */
		private class Holder {
			public LinearLayout recharge_ly = null;
			public TextView money = null;
			public LinearLayout recharge_bg = null;
			public LinearLayout spilth = null;
            public TextView reg_text_content = null;
			public FrameLayout discount = null;

		}
	}

}
