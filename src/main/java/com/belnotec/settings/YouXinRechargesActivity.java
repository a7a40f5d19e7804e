/*
 * Shows recharge amount options two per row and opens RechargesActivity for the chosen amount. On
 * creation the list is filled from YouXinRechargeUtil.getDataFromLocal. If the network is
 * available, a background thread then refreshes the stored list from the server, and its
 * "com.belnotec.game_recharge" broadcast reaches mReceiver, which reloads the adapter from local
 * data. A cell whose amount is empty opens RechargeGameDialog so the user can type an amount
 * instead.
 */
package com.belnotec.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnotec.R;
import com.belnotec.modles.YouXinSelectItem;
import com.belnotec.ui.custom.CustomToast;
import com.belnotec.ui.custom.RechargeGameDialog;
import com.belnotec.util.NetUtil;
import com.belnotec.BaseActivity;

import java.util.ArrayList;

public class YouXinRechargesActivity extends BaseActivity {
	private final static String TAG = YouXinRechargesActivity.class.getSimpleName();
	
	private Context mContext = this;
	private ListView myList;
	private ItemsListAdapter itemslistadapter;
	private CustomToast mToast;
	private TextView mCurrentTabView;
	private RechargeGameDialog rechargeDialog;
	/**
	 * Registered in onCreate and unregistered in onDestroy. Because it is registered without a
	 * handler, onReceive runs on the main thread even though the broadcast is sent from the worker
	 * thread, so updating the adapter here is allowed.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("com.belnotec.game_recharge")) {
				itemslistadapter.notifyDataSetChanged(YouXinRechargeUtil.getDataFromLocal(mContext));
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 去掉标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The requestWindowFeature call above must come before setContentView, or Android throws.
		getWindow().setBackgroundDrawable(null);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.youxin_recharge);

		// The receiver is registered before the fetch thread starts below, so a fast server reply
		// cannot broadcast before anyone listens.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.belnotec.game_recharge");
		YouXinRechargesActivity.this.registerReceiver(mReceiver, intentFilter);

		setupControlers();
		
		mCurrentTabView = (TextView)findViewById(R.id.sys_title_txt);
		mCurrentTabView.setText("充值金额");
		findViewById(R.id.set_back_fh).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!isFinishing()) {
					finish();
				}
			}
		});
		
		// Without a network only the stored list or the defaults are shown; the fetch blocks, so
		// it runs on its own thread.
		if (NetUtil.checkNet(this)) {
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					YouXinRechargeUtil.requestGameRechargeList(mContext);
				}
			}).start();
		}
		

	}

	@Override
	protected void onDestroy() {		
		super.onDestroy();
		
		unregisterReceiver(mReceiver);
		
	}
	/*
	 * 控件构建
	 */
	private void setupControlers() {
		mToast = new CustomToast(mContext);
		// 初始化列表
		myList = (ListView) findViewById(R.id.myList);
		itemslistadapter = new ItemsListAdapter();
		myList.setAdapter(itemslistadapter);
		// Fills the list synchronously from stored data so rows appear at once while the server
		// fetch runs.
		itemslistadapter.notifyDataSetChanged(YouXinRechargeUtil.getDataFromLocal(mContext));
	}
	
	/**
	 * The OK button passes the typed amount to jumpRechargeActivity as entered, without the
	 * division by 100 applied to cell tags. Input that is not an integer, such as "" or "12.5", is
	 * printed and ignored, so nothing opens.
	 */
	private void setDialogMoney(){
		
		rechargeDialog = new RechargeGameDialog(YouXinRechargesActivity.this,0);
		rechargeDialog.setButton(-1,getString(R.string.btn_no),
				new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		});
		
		
		rechargeDialog.setButton2(getString(R.string.btn_ok),
				new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				RechargeGameDialog temp = (RechargeGameDialog)dialog;
				String moneyNumberStr = temp.MoneyEditText.getText().toString().trim();
				
				try {
					jumpRechargeActivity((Integer.valueOf(moneyNumberStr)));
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			} 
		});
		rechargeDialog.show();
		
	}
	
	/**
	 * Opens RechargesActivity with recharge_type 2 and the amount as a decimal string under the
	 * key "spackageMnoey".
	 */
	private void jumpRechargeActivity(int money) {
		
		Intent intent = new Intent(mContext, RechargesActivity.class);
		intent.putExtra("recharge_type", 2);
		intent.putExtra("spackageMnoey", String.valueOf(money));
		mContext.startActivity(intent);
		
	}
	/**
	 * Each list row holds up to two items: row p shows dataList entries 2p and 2p+1.
	 */
	class ItemsListAdapter extends BaseAdapter {

		private ArrayList<YouXinSelectItem> dataList;

		class HolderView {
			public LinearLayout head_layout;
			public LinearLayout select_bg;
			public RelativeLayout item_1_layout;
			public RelativeLayout item_2_layout;
			public LinearLayout item_2_linear_layout;
			public TextView item_1_text;
			public TextView item_2_text;
		}

		private LayoutInflater mInflater;

		public ItemsListAdapter() {
			dataList = new ArrayList<YouXinSelectItem>();
			mInflater = LayoutInflater.from(mContext);
		}

		/**
		 * Rows are size/2 rounded up: 5 items give 3 rows, 6 give 3, and 0 give 0.
		 */
		public int getCount() {
			//每行显示两项
			int length=dataList.size();
			if(length%2==0){
				return length/2;
			}
			return length/2+1;
		}

		public Object getItem(int position) {
			return dataList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Copies the given list's elements, so later changes to the caller's list don't show until
		 * this is called again; data must not be null, which getDataFromLocal guarantees.
		 */
		public void notifyDataSetChanged(ArrayList<YouXinSelectItem> data) {
			dataList.clear();
			dataList.addAll(data);
			super.notifyDataSetChanged();
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			HolderView holder = null;
			// Inflates and caches child views once per recycled row view; reused views fetch the
			// cached holder from the tag.
			if (convertView == null) {
				holder = new HolderView();
				convertView = mInflater.inflate(R.layout.youxin_recharge_item,
						parent, false);
				holder.head_layout = (LinearLayout) convertView.findViewById(R.id.title_head);
				holder.select_bg = (LinearLayout) convertView.findViewById(R.id.select_bg);
				holder.item_1_layout = (RelativeLayout) convertView.findViewById(R.id.select_amount_item_1_layout);
				holder.item_2_layout = (RelativeLayout) convertView.findViewById(R.id.select_amount_item_2_layout);
				holder.item_2_linear_layout = (LinearLayout) convertView.findViewById(R.id.select_amount_item_2_linear_layout);
				holder.item_1_text = (TextView) convertView.findViewById(R.id.select_amount_item_1_text);
				holder.item_2_text = (TextView) convertView.findViewById(R.id.select_amount_item_2_text);
				convertView.setTag(holder);
			} else {
				holder = (HolderView) convertView.getTag();
			}
			// With one or two rows, every row shows the header and the single-block background.
			// From three rows up, the first row gets the header and a top background, the last row
			// a bottom background with extra padding, and the rest a middle background.
			if (getCount() < 3) {
				holder.head_layout.setVisibility(View.VISIBLE);
				holder.select_bg.setBackgroundResource(R.drawable.hi_setting_bg_w_nor);
				holder.select_bg.setPadding(0,0,0,18);
			}else{
				if (position == 0) {
					holder.head_layout.setVisibility(View.VISIBLE);
					holder.select_bg.setBackgroundResource(R.drawable.cz_bg_top);
				}else if (position == getCount() - 1) {
					holder.head_layout.setVisibility(View.GONE);
					holder.select_bg.setBackgroundResource(R.drawable.cz_bg_under);
					holder.select_bg.setPadding(0,0,0,18);
				}else{
					holder.head_layout.setVisibility(View.GONE);
					holder.select_bg.setBackgroundResource(R.drawable.cz_bg_middle);
				}
			}
			// Consumes taps on the row background so only the two amount cells react.
			holder.select_bg.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					return;
				}
			});
			
			YouXinSelectItem item_1 = dataList.get((position)*2);
			YouXinSelectItem item_2 = null;
			
			//因为数据项可能为奇数，需要做处理逻辑
			if (((position)*2+1)<dataList.size()) {
				item_2=dataList.get((position)*2+1);
			}

			// The amount string travels as the cell's view tag and is read back in the click
			// listener.
			if (item_1.money_text != null) {
				holder.item_1_text.setText(item_1.money_text);
				holder.item_1_layout.setTag(item_1.money_number);
			}
			if (item_2 != null) {				
				holder.item_2_text.setText(item_2.money_text);
				holder.item_2_layout.setTag(item_2.money_number);	
					
				holder.item_2_layout
							.setBackgroundResource(R.drawable.game_bt_bg);
				holder.item_2_linear_layout.setVisibility(View.VISIBLE);
				holder.item_2_layout.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Object tag = v.getTag();
						String moneyNumber = tag == null ? null : tag.toString();
						// An empty or missing amount means the user chooses the amount in the
						// dialog.
						if (moneyNumber == null || moneyNumber.length() == 0) {
							//弹出充值框输入金额
							setDialogMoney();
							
						}else{
							try {
								// The tag amount is divided by 100 with integer division, e.g.
								// "5000" opens a recharge for 50; a non-numeric tag is printed and
								// ignored.
								jumpRechargeActivity((Integer.valueOf(moneyNumber) / 100));
							} catch (NumberFormatException e) {
								e.printStackTrace();
							}
						}
					}
				});
				

			} else {
				holder.item_2_layout
						.setBackgroundResource(R.color.transparent);
				holder.item_2_linear_layout.setVisibility(View.GONE);
				holder.item_2_layout.setClickable(false);
			}
			
			// Same rule as the second cell: an empty tag opens the dialog, otherwise the tag
			// divided by 100 is passed on.
			holder.item_1_layout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Object tag = v.getTag();
					String moneyNumber = tag == null ? null : tag.toString();
					if (moneyNumber == null || moneyNumber.length() == 0) {
						//弹出充值框输入金额
						setDialogMoney();
						
					}else{
						try {
							jumpRechargeActivity((Integer.valueOf(moneyNumber) / 100));
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
					}
				}
			});	
			
			return convertView;
		}
	}
	

}
