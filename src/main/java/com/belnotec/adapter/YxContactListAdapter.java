/*
 * Backs a filterable contact list whose rows come from one of two shared static lists in Resource:
 * SEARCH_YX_LIST while ContactsListActivity.searchInput is set, otherwise ACTIVITY_YX_CONTACTLIST.
 * getCount and getItem pick the list by that flag. getView binds each row through a HolderView
 * kept in the row's tag. The Filter from getFilter fills the search list from the full list and
 * then refreshes the view. Tapping a row opens CallLogInfoActivity, the call button dials through
 * CallPrepareUtil, and long-press menu choices after the first go to the constructor's Handler as
 * message 111.
 */
package com.belnotec.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnotec.R;
import com.belnotec.contact.ContactItem;
import com.belnotec.contact.ContactsListActivity;
import com.belnotec.modles.Resource;
import com.belnotec.modles.UserData;
import com.belnotec.ui.CallLogInfoActivity;
import com.belnotec.util.CallPrepareUtil;
import com.belnotec.util.Operate;
import com.belnotec.util.SearchEngine;

import java.util.ArrayList;

public class YxContactListAdapter extends BaseAdapter implements Filterable {
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private Handler mHandler;
	private Drawable defualtDrawable = null;
	/**
	 * Long-press menu labels: alstr has four entries and alstrs only its first two, and the
	 * dialog's "which" index refers to positions in whichever array was shown.
	 */
	private String[] alstr = null;
	private String[] alstrs = null;

	public YxContactListAdapter(Context context, Handler tHandler) {
		this.mContext = context;
		mLayoutInflater = LayoutInflater.from(context);
		this.mHandler = tHandler;
		defualtDrawable = mContext.getResources().getDrawable(R.drawable.ic_contact_header);
		alstr = new String[] { mContext.getResources().getString(R.string.alt_chak), mContext.getResources().getString(R.string.alt_huj),
				mContext.getResources().getString(R.string.alt_edit), mContext.getResources().getString(R.string.alt_delete) };
		alstrs = new String[] { mContext.getResources().getString(R.string.alt_chak), mContext.getResources().getString(R.string.alt_huj) };

	}

	@Override
	public int getCount() {
		// Stays 0 when the list chosen by the search flag is null, so the list shows no rows.
		int itemCount = 0;
		if (ContactsListActivity.searchInput) {
			if (Resource.SEARCH_YX_LIST != null) {
				itemCount = Resource.SEARCH_YX_LIST.size();
			}
		} else {
			if (Resource.ACTIVITY_YX_CONTACTLIST != null) {
				itemCount = Resource.ACTIVITY_YX_CONTACTLIST.size();
			}
		}
		return itemCount;
	}

	@Override
	public Object getItem(int position) {
		// Chooses the list with the same flag as getCount so positions match the count the list
		// view was given.
		return ContactsListActivity.searchInput ? Resource.SEARCH_YX_LIST.get(position) : Resource.ACTIVITY_YX_CONTACTLIST.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Caches the row's child views so findViewById runs only when a row is first inflated, not on
	 * every rebind.
	 */
	class HolderView {
		public LinearLayout head_lauout_view;
		public TextView head_text_view;
		public LinearLayout layout_enter_view;
		public ImageView head_image_view;
		public TextView content_name_view;
		public TextView content_sign_view;
		public LinearLayout yx_call_layout_view;
		public ImageButton yx_call_view;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final ContactItem conItem = (ContactItem) getItem(position);
		HolderView hv;

		// A recycled convertView already carries its HolderView in the tag, so only new rows are
		// inflated.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.contact_list_item, parent, false);
			hv = new HolderView();
			hv.head_lauout_view = (LinearLayout) convertView.findViewById(R.id.head_lauout);
			hv.head_text_view = (TextView) convertView.findViewById(R.id.head_text);
			hv.layout_enter_view = (LinearLayout) convertView.findViewById(R.id.layout_enter);
			hv.head_image_view = (ImageView) convertView.findViewById(R.id.head_image);
			hv.content_name_view = (TextView) convertView.findViewById(R.id.contact_name);

			hv.content_sign_view = (TextView) convertView.findViewById(R.id.contact_sign);
			hv.yx_call_layout_view = (LinearLayout) convertView.findViewById(R.id.yx_call_layout);
			hv.yx_call_view = (ImageButton) convertView.findViewById(R.id.yx_call);

			convertView.setVerticalScrollBarEnabled(true);
			convertView.setTag(hv);
		} else {
			hv = (HolderView) convertView.getTag();
		}

		// Rows without their own header image get the shared default drawable loaded once in the
		// constructor.
		hv.head_image_view.setImageDrawable(conItem.mContactUserHeader == null ? defualtDrawable : conItem.mContactUserHeader);
		hv.content_name_view.setText(conItem.mContactName);

		// GONE rather than INVISIBLE, so a row with a null or empty sign takes no space for it.
		if ((conItem.mSign != null) && (conItem.mSign.length() > 0)) {
			hv.content_sign_view.setVisibility(View.VISIBLE);
			hv.content_sign_view.setText(conItem.mSign);
		} else {
			hv.content_sign_view.setVisibility(View.GONE);
		}

		hv.yx_call_view.setTag(conItem.mContactId);
		// Listeners are set again on every bind because the recycled view now shows a different
		// conItem that the closures capture.
		hv.yx_call_view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The number "8000" is dialled with Operate.UNKNOW, and every other number with
				// Operate.ALL.
				if (conItem.mContactPhoneNumber.equals("8000")) {
					CallPrepareUtil.callEntrance(mContext, "8000", Operate.UNKNOW, true);
				} else {
					CallPrepareUtil.callEntrance(mContext, conItem.mContactPhoneNumber, Operate.ALL, true);
				}

			}
		});

		hv.layout_enter_view.setTag(position + "");

		hv.layout_enter_view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, CallLogInfoActivity.class);
				intent.putExtra("onResult", 2);
				intent.putExtra("phone", conItem.mContactPhoneNumber);
				// An empty contact id is sent as -1, and any other id is parsed as an int.
				intent.putExtra("_id", conItem.mContactId.length() > 0 ? Integer.parseInt(conItem.mContactId) : -1);
				((Activity) mContext).startActivityForResult(intent, 2);
			}
		});

		hv.layout_enter_view.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				new AlertDialog.Builder(mContext).setTitle(conItem.mContactName)
				

						.setItems("邦邦掌柜客服".equals(conItem.mContactName) ? alstrs : alstr, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Entry 0 opens the details screen with startActivity, without the
								// result request a plain tap makes; every other entry is passed to
								// the handler.
								if (which == 0) {
									Intent intent = new Intent(mContext, CallLogInfoActivity.class);
									intent.putExtra("onResult", 2);
									intent.putExtra("phone", conItem.mContactPhoneNumber);
									intent.putExtra("_id", conItem.mContactId.length() > 0 ? Integer.parseInt(conItem.mContactId) : -1);
									((Activity) mContext).startActivity(intent);
								} else {

									Message what = new Message();
									Bundle mBundle = new Bundle();
									mBundle.putInt("which", which);
									mBundle.putString("phone", conItem.mContactPhoneNumber);
									mBundle.putString("name", conItem.mContactName);
									mBundle.putString("id", conItem.mContactId);
									// The id is also stored in the shared Resource.TEMPCONTACTID
									// besides the bundle, and the message is dropped when no
									// handler was given.
									Resource.TEMPCONTACTID = conItem.mContactId;
									what.what = 111;
									what.setData(mBundle);
									if (mHandler != null) {
										mHandler.sendMessage(what);
									}
								}
							}
						}).setPositiveButton(mContext.getResources().getString(R.string.btn_no), null).create().show();
				// Returning true consumes the long press so the plain click listener does not fire
				// as well.
				return true;
			}
		});

		// Hidden first because a recycled row may still show the header from its previous
		// position; the branches below turn it back on.
		hv.head_lauout_view.setVisibility(View.GONE);

		String newPreviewChar = null;
		String newCurrentChar = null;

		// Headers mark letter changes: with first letters A, A, B at positions 0, 1 and 2,
		// position 0 has no previous letter and position 2 differs from A, so only those two rows
		// show a header.
		if (position < Resource.ACTIVITY_YX_CONTACTLIST.size() && position > 0) {
			newCurrentChar = conItem.mContactFirstLetter;
			newPreviewChar = Resource.ACTIVITY_YX_CONTACTLIST.get(position - 1).mContactFirstLetter;
		} else if (position == 0) {
			newCurrentChar = conItem.mContactFirstLetter;
		}

		if (ContactsListActivity.searchInput) {

			// In search mode only row 0 shows the header, and it holds the result count from
			// getCount.
			if (position == 0) {
				hv.head_text_view.setTextSize(14);
				hv.head_text_view.setText("共搜索到" + getCount() + "个邦邦掌柜用户");

				hv.head_lauout_view.setVisibility(View.VISIBLE);
			} else {
				hv.head_lauout_view.setVisibility(View.GONE);
			}

		} else {
			if (!newCurrentChar.equals(newPreviewChar)) {
				hv.head_text_view.setText(String.valueOf(newCurrentChar));
				hv.head_lauout_view.setVisibility(View.VISIBLE);
			} else {
				hv.head_lauout_view.setVisibility(View.GONE);
			}
		}

		// The call button appears only when mContactIsYxUser is "1". For "8000" it also needs a
		// recharge user or a VIP type other than 0.
		if (conItem.mContactIsYxUser.equals("1")) {
			if (conItem.mContactPhoneNumber.equals("8000")) {
				if (!UserData.getInstance().isRechargeUser() && UserData.getInstance().getVipType() == 0) {
					hv.yx_call_layout_view.setVisibility(View.GONE);
				} else {
					hv.yx_call_layout_view.setVisibility(View.VISIBLE);
				}
			} else {

				hv.yx_call_layout_view.setVisibility(View.VISIBLE);
			}
		} else {
			hv.yx_call_layout_view.setVisibility(View.GONE);
		}

		return convertView;
	}

	@Override
	public Filter getFilter() {
		return new Filter() {

			@Override
			protected void publishResults(CharSequence arg0, FilterResults results) {
				// Runs on the UI thread and clears the list first, so a null or empty result
				// leaves the search list empty.
				Resource.SEARCH_YX_LIST.clear();
				ArrayList<ContactItem> result = (ArrayList<ContactItem>) results.values;
				if (result != null && result.size() > 0) {
					Resource.SEARCH_YX_LIST.addAll(result);
				}
				notifyDataSetChanged();
			}

			@Override
			protected FilterResults performFiltering(CharSequence filter) {
				FilterResults results = new FilterResults();
				// Runs on a filter worker thread and searches the full contact list with the typed
				// text.
				ArrayList<ContactItem> result = SearchEngine.searchItems(Resource.ACTIVITY_YX_CONTACTLIST, filter.toString());
				results.count = result.size();
				results.values = result;
				return results;
			}
		};
	}

}
