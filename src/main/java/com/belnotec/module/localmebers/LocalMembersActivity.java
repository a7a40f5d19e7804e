/*
 * Shows a list of member entries read from local storage and refreshes it when the screen starts
 * or when a broadcast arrives. onCreate builds the views, registers the receiver and calls
 * LocalMebersUtil.getMebersInformations. setAdapter copies the stored entries into the inner
 * adapter. A member broadcast reloads the whole list. An update broadcast whose type contains
 * "_ICON" only redraws the rows so that cached icons are picked up. Tapping a row records a click
 * count and opens LocalMembersMoreActivity with the item as a serialized extra.
 */
package com.belnotec.module.localmebers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belnotec.BaseActivity;
import com.belnotec.R;
import com.belnotec.util.CustomLog;
import com.belnotec.util.ImageUtil;
import com.belnotec.util.UserBehaviorReport;

import java.util.ArrayList;

public class LocalMembersActivity extends BaseActivity {
	private ListView members_List; // 帮帮会员列表
	private LinearLayout liner_defaule; // 默认
	private LocalMembersAdapter myAapter = null;
	private ArrayList<LocalMebersItem> list_data = new ArrayList<LocalMebersItem>();
	private String TAG = "LocalMembersActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The title feature is requested before content is set, because window features must be
		// chosen before setContentView.
		requestWindowFeature(getWindow().FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(null);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.local_members);

		// 注册广播，设置数据
		registerReceiverNotify();

		members_List = (ListView) findViewById(R.id.members_List);
		liner_defaule = (LinearLayout) findViewById(R.id.liner_defaule);
		// The default layout starts hidden, and nothing in this class makes it visible again.
		liner_defaule.setVisibility(View.GONE);

		// The adapter starts empty; its rows are filled in onStart, not here.
		myAapter = new LocalMembersAdapter(this);
		members_List.setAdapter( myAapter);

		LocalMebersUtil.getMebersInformations(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// onStart runs after onCreate and again each time the activity comes back to the
		// foreground, so local data is reread on every return.
		setAdapter();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This pairs with the registration in onCreate, so the receiver lives exactly as long as
		// the activity.
		unregisterReceiver(mReceiver);
	}

	private void setAdapter() {
		CustomLog.e(TAG, "Entering LocalMembersActivity.setAdapter()");
		ArrayList<LocalMebersItem> localmembersList = LocalMebersUtil
				.getDataFromLocal(LocalMembersActivity.this);
		// setMebersList replaces the adapter's rows, and notifyDataSetChanged makes the ListView
		// ask again for the count and the row views.
		myAapter.setMebersList(localmembersList);
		myAapter.notifyDataSetChanged();
	}

	// 注册广播，设置数据
	private void registerReceiverNotify() {
		IntentFilter mIntentFilter = new IntentFilter();
		// 通知更新主页会员项数据
		mIntentFilter.addAction("com.belnotec.ation.MEBERS");
		mIntentFilter.addAction("com.belnotec.ation.mebers_update");
		registerReceiver(mReceiver, mIntentFilter);
	}

	BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action != null) {
				if (action.equals("com.belnotec.ation.MEBERS")) {
					// 数据
					setAdapter();
				} else if (action.equals("com.belnotec.ation.mebers_update")) {
					// 帮帮会员更新图片数据
					String keystr = intent.getStringExtra("type");
					// A null type or one without "_ICON" is ignored. Redrawing is enough here
					// because getView resolves each icon again through setDefaultIcon.
					if (keystr != null && keystr.contains("_ICON")) {
						myAapter.notifyDataSetChanged();
					}
				}
			}
		}
	};

	class LocalMembersAdapter extends BaseAdapter {
		private LayoutInflater mInflater = null;
		private ArrayList<LocalMebersItem> m_more = null;

		public LocalMembersAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
			m_more = new ArrayList<LocalMebersItem>();
		}

		/**
		 * The adapter clears and copies the given list, so it keeps its own list and later changes
		 * to the caller's list do not affect it.
		 */
		public void setMebersList(ArrayList<LocalMebersItem> more) {
			m_more.clear();
			m_more.addAll(more);
		}

		@Override
		public int getCount() {
			return m_more.size();
		}

		@Override
		public Object getItem(int position) {
			return m_more.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup arg2) {
			final LocalMebersItem item = m_more.get(position);
			Holder holder = null;
			// Recycled row views reuse the Holder stored in their tag, which avoids repeated
			// findViewById calls.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.localmembers_online, null);
				holder = new Holder();
				holder.members_name = (TextView) convertView.findViewById(R.id.members_name);
				holder.members_des = (TextView) convertView.findViewById(R.id.members_des);
				holder.members_image = (ImageView) convertView.findViewById(R.id.members_image);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			// A cached bitmap wins. Otherwise viptype "1", "2" and "3" map to their own drawables,
			// and any other or null viptype maps to icon_other. For example, viptype "2" without a
			// matching cached icon shows icon_byvip.
			Bitmap bm = setDefaultIcon(item);
			if (bm != null) {
				holder.members_image.setImageBitmap(bm);
			} else {

				if (item.getViptype() != null) {
					if (item.getViptype().equals("1")) {
						holder.members_image
								.setImageResource(R.drawable.icon_hjvip);
					} else if (item.getViptype().equals("2")) {
						holder.members_image
								.setImageResource(R.drawable.icon_byvip);
					} else if (item.getViptype().equals("3")) {
						holder.members_image
								.setImageResource(R.drawable.icon_lzvip);
					} else {
						holder.members_image
						.setImageResource(R.drawable.icon_other);
					}
				} else {
					holder.members_image
					.setImageResource(R.drawable.icon_other);
				}
			}
			// A null title or head leaves whatever text the recycled view already shows.
			if (item.getTitle() != null) {
				holder.members_name.setText(item.getTitle());
			}
			if (item.getHead() != null) {
				holder.members_des.setText(item.getHead());
			}
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						Intent intent = new Intent(LocalMembersActivity.this,
								LocalMembersMoreActivity.class);
						// The counter key is built from the viptype, so viptype "1" records under
						// "vip-1-click".
						UserBehaviorReport.getInstance().saveInt(
								"vip-" + item.viptype + "-click", 1);
						Bundle mData = new Bundle();
						mData.putSerializable("data", item);
						intent.putExtras(mData);
						startActivity(intent);
					} catch (NullPointerException e) {
						e.printStackTrace();
					}
				}
			});
			return convertView;
		}

		// 设置默认图标
		private Bitmap setDefaultIcon(LocalMebersItem item) {
			Bitmap item_bitmap = null;
			// A bitmap is loaded only when the item's icon URL is non-empty and equals the URL
			// stored under viptype + "_ICON" (for example "3_ICON"). It is then read from the path
			// stored under the same key. In every other case the method returns null.
			if ((item.getIcon_url() != null) && (item.getIcon_url().length() > 0)) {
				String url = LocalMebersUtil.getFromImageURL(item.getViptype() + "_ICON");
				if (url != null && url.length() > 0	&& (item.getIcon_url().equals(url))) {
					String icon_path = LocalMebersUtil.getFromImagePath(item.getViptype() + "_ICON");
					item_bitmap = ImageUtil.drawableToBitmap(LocalMembersActivity.this, icon_path);
				}
			}
			return item_bitmap;
		}

		/**
		 * Holds the child views of one row so they are looked up only when the row view is first
		 * inflated.
		 */
		private class Holder {
			public TextView members_name = null;
			public TextView members_des = null;
			public ImageView members_image = null;
			public ImageView members_light_new = null;
		}
	}
}
