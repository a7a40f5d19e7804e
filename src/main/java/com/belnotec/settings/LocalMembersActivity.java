/*
 * Shows a fixed list of three membership tiers in a ListView. getLocalList builds the items with
 * types 1, 2 and 3 in display order. The adapter's overloaded notifyDataSetChanged copies them
 * into the adapter's own list. getView binds each row with a cached holder and stores the item
 * type as a string tag on the name view. A row click reads that tag back and shows a toast with
 * the matching tier title.
 */
package com.belnotec.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belnotec.BaseActivity;
import com.belnotec.R;

import java.util.ArrayList;

public class LocalMembersActivity extends BaseActivity {

	private Context mContext;
	private LocalMembersAdapter myAapter = null;
	private ListView members_List;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(null);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.local_members);
		mContext = this;
		members_List = (ListView) findViewById(R.id.members_List);
		myAapter = new LocalMembersAdapter(mContext);
		members_List.setAdapter(myAapter);
		// The list is copied into the adapter, so later changes to the returned list do not affect
		// the rows.
		myAapter.notifyDataSetChanged(getLocalList());
	}

	/**
	 * Builds a new list on each call. items1, items3 and items4 are added in that order, so rows
	 * appear as types 1, 2, 3.
	 */
	public ArrayList<MembersItem> getLocalList() {
		ArrayList<MembersItem> list_data = new ArrayList<MembersItem>();

		MembersItem items1 = new MembersItem();
		items1.members_Title = "黄金会员";
		items1.members_Des = "充值翻倍,两次签到,夜间免费电话,专享邀请码等5大特权";
		items1.members_Image_id = R.drawable.icon_hjvip;
		items1.type = 1;
		list_data.add(items1);

		MembersItem items3 = new MembersItem();
		items3.members_Title = "白银会员";
		items3.members_Des = "专享去电显号,两次签到等核心特权";
		items3.members_Image_id = R.drawable.icon_byvip;
		items3.type = 2;

		MembersItem items4 = new MembersItem();
		items4.members_Title = "蓝钻会员";
		items4.members_Des = "会员日免费,高清专线,好友分享特权,两次签到,充值翻倍等9项特权";
		items4.members_Image_id = R.drawable.icon_lzvip;
		items4.type = 3;

		list_data.add(items3);
		list_data.add(items4);
		return list_data;
	}

	public void getNetworkList() {
	}

	class LocalMembersAdapter extends BaseAdapter {

		private LayoutInflater mInflater = null;
		private ArrayList<MembersItem> m_more = null;

		public LocalMembersAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
			m_more = new ArrayList<MembersItem>();
		}

		/**
		 * Clears the list before copying, so the call replaces the rows instead of appending to
		 * them. An empty list leaves no rows, and the base notify then redraws the list.
		 */
		public void notifyDataSetChanged(ArrayList<MembersItem> more) {
			m_more.clear();
			m_more.addAll(more);
			super.notifyDataSetChanged();
		}

		public int getCount() {
			return m_more.size();
		}

		public Object getItem(int position) {
			return m_more.get(position);
		}

		/**
		 * The row id is simply the position.
		 */
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final MembersItem item = m_more.get(position);
			Holder holder;
			// A new row is inflated only when no recycled view is offered. The Holder stored in
			// its tag saves repeated view lookups.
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
			holder.members_image.setBackgroundResource(item.members_Image_id);
			holder.members_name.setText(item.members_Title);
			holder.members_des.setText(item.members_Des);
			// The type is stored as text. For example, type 2 becomes "2", and the click handler
			// parses it back to 2 to choose its case.
			holder.members_name.setTag(item.type + "");
			final Holder holder1 = holder;
			// A new listener is set on every bind, so a recycled row responds for the item it now
			// shows.
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					switch (Integer.parseInt(holder1.members_name.getTag().toString())) {
					case 1:
						Toast.makeText(mContext, "黄金会员", Toast.LENGTH_SHORT).show();
						break;

					case 2:
						Toast.makeText(mContext, "白银会员", Toast.LENGTH_SHORT).show();
						break;
					case 3:
						Toast.makeText(mContext, "蓝钻会员", Toast.LENGTH_SHORT).show();
						break;

					// Any other type, such as the default -1, shows no toast.
					default:
						break;
					}
				}
			});
			return convertView;
		}

		private class Holder {
			public TextView members_name = null;
			public TextView members_des = null;
			public ImageView members_image = null;
			public ImageView members_light_new = null;
		}
	}

	/**
	 * The fields are private but are still written directly by the enclosing class, because Java
	 * lets an outer class reach the private members of its nested classes.
	 */
	public class MembersItem {
		private int type = -1;
		private int members_Image_id = 0;// 本地资源id
		private String members_ImageUrl = null;// 网络资源
		private String members_Title = null;
		private String members_Des = null;
	}
}
