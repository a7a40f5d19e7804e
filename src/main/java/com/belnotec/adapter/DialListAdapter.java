/*
 * Backs the dial-pad search list: a Filter matches typed digits against each contact's
 * digit-encoded initials, digit-encoded pinyin and phone number, ranks the hits, and loads them
 * into the adapter, whose rows either place a call or open call-log details. performFiltering does
 * no matching itself; it posts a SearchRunnable to a Handler, and searchMethod runs there.
 * searchMethod writes mIndex, mMatchIndex and mInput onto the shared ContactItem objects held in
 * Resource lists, then copies the ranked list into Resource.CONTACTIONFOLIST and from there into
 * dialList through notifyDataSetChanged(ArrayList). getView then reads mIndex to decide which
 * field to highlight and what a tap does.
 */
package com.belnotec.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.provider.BaseColumns;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnotec.R;
import com.belnotec.contact.ContactItem;
import com.belnotec.modles.Resource;
import com.belnotec.ui.CallLogInfoActivity;
import com.belnotec.util.CallPrepareUtil;
import com.belnotec.util.CpuUtil;
import com.belnotec.util.Operate;
import com.belnotec.util.UserBehaviorReport;
import com.belnotec.util.Util;

import java.util.ArrayList;

public class DialListAdapter	extends BaseAdapter implements Filterable
{
	private LayoutInflater mInflater  = null;
	private Context mContext  = null;
	/**
	 * Row count from the last search, including the two placeholder rows added when nothing
	 * matched; only searchMethod and setSearchSize change it.
	 */
	private int searchSize=0;
	/**
	 * The adapter's own copy of the rows; it is replaced wholesale by
	 * notifyDataSetChanged(ArrayList), so later edits to the source list show only after the next
	 * call.
	 */
	private   ArrayList <ContactItem>dialList= new ArrayList <ContactItem>();

	public DialListAdapter(Context mC)
	{
		mContext  = mC;
		mInflater = LayoutInflater.from(mC);
	}

	public int getSearchSize() {
		return searchSize;
	}

	public void setSearchSize(int searchSize) {
		this.searchSize = searchSize;
	}

	public int getCount()
	{
		return this.dialList.size();
	}

	public Object getItem(int index)
	{

		return  this.dialList.get(index);
	}

	public long getItemId(int position)
	{
		// Ids are plain positions, so the same contact can get a different id after each search.
		return position ;
	}

	/**
	 * The argument must be a different list from dialList, because the clear runs first and would
	 * otherwise empty both before the copy.
	 */
	public void notifyDataSetChanged(ArrayList<ContactItem> dateList)
	{
		this.dialList.clear();
		this.dialList.addAll(dateList);

		super.notifyDataSetChanged();
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{

		final ContactItem item = (ContactItem)getItem(position);
		CacheViewHolder cViewHolder = null;

		// Inflates with no parent and caches the four lookups in a holder stored as the view's
		// tag, so recycled rows skip findViewById.
		if (  convertView == null)
		{

			cViewHolder = new CacheViewHolder();

			convertView = mInflater.inflate(R.layout.list_items_contact_search , null);

			cViewHolder.callViewLayout = (LinearLayout) convertView.findViewById(R.id.layout_information);
			cViewHolder.enterViewLayout = (LinearLayout) convertView.findViewById(R.id.layout_enter_detail);
			cViewHolder.nameTextView = (TextView)convertView.findViewById(R.id.prog_list_title);
			cViewHolder.phoneTextView = (TextView)convertView.findViewById(R.id.prog_list_content);

			convertView.setTag(cViewHolder);

		}
		else
		{
			cViewHolder = (CacheViewHolder)convertView.getTag();
		}
		// mIndex is -10 for placeholders, 0 for exact initials, 1 for initials containing the
		// input, 2 for pinyin and 3 for phone number. Each case sets both visibilities because a
		// recycled row may come from another kind.
		switch(item.mIndex){
			case -10:
				cViewHolder.nameTextView.setText(item.mContactName);
				cViewHolder.phoneTextView.setVisibility(View.GONE);
				cViewHolder.enterViewLayout.setVisibility(View.GONE);
				break;
			case 0:
			case 1:
				cViewHolder.nameTextView.setText(item.mContactName);
				// Kinds 0 and 1 highlight the input inside the initials; kind 2 below uses the
				// pinyin and kind 3 the phone number.
				cViewHolder.phoneTextView.setText(Util.formatHtml(item.mContactFirstUpper, item.mContactPY, item.mInput, item.mContactFirstUpperToNumber, item.mIndex));
				cViewHolder.phoneTextView.setVisibility(View.VISIBLE);
				cViewHolder.enterViewLayout.setVisibility(View.VISIBLE);
				break;
			case 2:
				cViewHolder.nameTextView.setText(item.mContactName);
				cViewHolder.phoneTextView.setText(Util.formatHtml(item.mContactPY, null, item.mInput, item.mContactPYToNumber, item.mIndex));
				cViewHolder.phoneTextView.setVisibility(View.VISIBLE);
				cViewHolder.enterViewLayout.setVisibility(View.VISIBLE);
				break;
			case 3:
				cViewHolder.nameTextView.setText(item.mContactName);
				cViewHolder.phoneTextView.setText(Util.formatHtml(item.mContactPhoneNumber, null, item.mInput, null, item.mIndex));
				cViewHolder.phoneTextView.setVisibility(View.VISIBLE);
				cViewHolder.enterViewLayout.setVisibility(View.VISIBLE);
				break;
		}
		// The listener is attached again on every bind so it captures the item now shown in this
		// recycled row.
		cViewHolder.callViewLayout.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (  item.mIndex==-10) {
					// Placeholder rows are told apart by the name text set in searchMethod; the
					// typed digits in mInput go out as the "phone" extra.
					if(item.mContactName.equals("新建联系人")) {
						Intent addContactIntent = new Intent(Intent.ACTION_INSERT);
						addContactIntent.setData(ContactsContract.Contacts.CONTENT_URI);
						addContactIntent.putExtra("phone", item.mInput);
						mContext.startActivity(addContactIntent);
					}else if(item.mContactName.equals("添加到已有联系人")) {
						Intent addContactIntent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
						addContactIntent.setType("vnd.android.cursor.item/person");
						addContactIntent.setType("vnd.android.cursor.item/contact");
						addContactIntent.setType("vnd.android.cursor.item/raw_contact");
						addContactIntent.putExtra("phone", item.mInput);
						mContext.startActivity(addContactIntent);
					}
				}else {
					UserBehaviorReport.getInstance().saveInt("tsearch-call", 1);

					// Name matches call through callEntrance with Operate.ALL; only phone-number
					// matches (kind 3) go through the CPU-frequency prompt and the expenses check.
					if(item.mIndex!=3){
						CallPrepareUtil.callEntrance(mContext,item.mContactPhoneNumber,Operate.ALL,true);
					}else{
						final SharedPreferences sp = mContext.getSharedPreferences("PrefsFileAboutBB",
								Context.MODE_PRIVATE);
						// CPU_FREQ_KEY defaults to true, so the prompt appears until its cancel
						// button stores false. In this path the call goes on only from that
						// button's handler.
						if(CpuUtil.isCpuFreq()&&sp.getBoolean("CPU_FREQ_KEY", true)){
							View view =	LayoutInflater.from(mContext).inflate(R.layout.cpu_freq_dialog, null);
							final Dialog reNameDialog	= new Dialog(mContext,R.style.FullScreenDialog);
							Button cancle_btn = (Button) view.findViewById(R.id.cancle_btn);
							cancle_btn.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									sp.edit().putBoolean("CPU_FREQ_KEY", false).commit();
									reNameDialog.dismiss();
									//通话判断
									boolean expenses = (boolean) mContext.getSharedPreferences("PrefsFileAboutBB", Context.MODE_PRIVATE).getBoolean("call_Expenses",false);
									// call_Expenses defaults to false, so the expenses dialog
									// shows until that flag is set; after that the number goes
									// straight to classification.
									if(!expenses){
										CallPrepareUtil.showDialogExpenses(mContext, item.mContactPhoneNumber);//提示框
									}else{
										CallPrepareUtil.classifyTelephoneOrMobilephone(mContext,item.mContactPhoneNumber);//判断手机或小灵通
									}
								}
							});
							reNameDialog.setContentView(view);
							reNameDialog.show();
						}else{
							//通话判断
							boolean expenses = (boolean) mContext.getSharedPreferences("PrefsFileAboutBB", Context.MODE_PRIVATE).getBoolean("call_Expenses",false);
							if(!expenses){
								CallPrepareUtil.showDialogExpenses(mContext, item.mContactPhoneNumber);//提示框
							}else{
								CallPrepareUtil.classifyTelephoneOrMobilephone(mContext,item.mContactPhoneNumber);//判断手机或小灵通
							}
						}
					}
				}
			}
		});

		cViewHolder.enterViewLayout.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mContext, CallLogInfoActivity.class);
				intent.putExtra("onResult", 1);
				// parseInt throws if mContactId is not numeric; placeholder rows hide this layout,
				// so their ids are never parsed.
				intent.putExtra(BaseColumns._ID, Integer.parseInt(item.mContactId));
				intent.putExtra("phone", item.mContactPhoneNumber);
				mContext.startActivity(intent);

			}
		});
		return convertView;
	}

	public Filter getFilter() {
		// Each call builds a new Filter with its own Handler and runnable, so dropping an older
		// pending search works only within one Filter instance.
		return new Filter() {
			// A Handler created this way binds to the Looper of the thread calling getFilter, so
			// searchMethod and the adapter update run there rather than on the filter's worker
			// thread.
			protected Handler mHandler = new Handler();

			class SearchRunnable implements Runnable {
				@Override
				public void run() {
					// uiInput is read when the runnable runs, so if several inputs arrived quickly
					// only the latest is searched.
					String currentInput = uiInput;
					searchMethod(currentInput);
				}
			}
			private SearchRunnable searchRunnable;
			protected String uiInput = "";

			protected void searchMethod(String constraint) {
				ArrayList<ContactItem> matchs = new ArrayList<>();
			// The checks cascade: exact initials give 0, initials containing the input give 1,
			// pinyin containing it gives 2, phone number containing it gives 3. With initials
			// digits "123", input "23" gives 1 with mMatchIndex 1. The contains checks keep a
			// contact listed twice from being added twice.
			for (ContactItem contactItem:Resource.ACTIVITY_CONTACTLIST){
				// mInput is written on every contact, matched or not, since getView needs it for
				// highlighting.
				contactItem.mInput=constraint;
				if(!(contactItem.mContactFirstUpperToNumber.equals(constraint))||matchs.contains(contactItem)){
					if(!(contactItem.mContactFirstUpperToNumber.contains(constraint))||matchs.contains(contactItem)){
						if(!(contactItem.mContactPYToNumber.contains(constraint))||matchs.contains(contactItem)){
							if(!(contactItem.mContactPhoneNumber.contains(constraint))||matchs.contains(contactItem)){
							}else if(!matchs.contains(contactItem)){
								contactItem.mIndex=3;
								matchs.add(contactItem);
							}
						}else {
							// Kind 2 needs one initial digit equal to the input's first digit;
							// otherwise the contact is dropped, because the phone test sits in the
							// other branch. Initials "7", pinyin digits "746" and input "46" give
							// no match.
							char[] Ucs=contactItem.mContactFirstUpperToNumber.toCharArray();
							for (char contactChar: Ucs){
								if(contactChar==constraint.toCharArray()[0]&&!matchs.contains(contactItem)){
									contactItem.mIndex=2;
									contactItem.mMatchIndex=contactItem.mContactPYToNumber.indexOf(constraint);
									matchs.add(contactItem);
								}
							}
						}
					}else if(!matchs.contains(contactItem)){
						contactItem.mIndex=1;
						contactItem.mMatchIndex=contactItem.mContactFirstUpperToNumber.indexOf(constraint);
						matchs.add(contactItem);
					}
				}else if(!matchs.contains(contactItem)){
					contactItem.mIndex=0;
					matchs.add(contactItem);
				}
			}
				// The second list adds only phone-number matches not already present; mInput is
				// set only on those it adds.
				for (int i = 0; i< Resource.ACTIVITY_FILTER_CONTACTLIST.size();i++){
					ContactItem contactItems=Resource.ACTIVITY_FILTER_CONTACTLIST.get(i);
					if(!contactItems.mContactPhoneNumber.contains(constraint)||matchs.contains(contactItems)){
					}else if(!matchs.contains(contactItems)){
						contactItems.mInput=constraint;
						contactItems.mIndex=3;
						matchs.add(contactItems);
					}
				}
				// Bubble sort by mIndex ascending, giving groups in the order 0, 1, 2, 3;
				// placeholders are added after this.
				for (int i = 0; i < matchs.size(); i++) {
					for (int j = 0; j < matchs.size() - i - 1; j++) {
						if (matchs.get(j).mIndex>matchs.get(j+1).mIndex) {	// 相邻元素两两对比
							ContactItem temp = matchs.get(j+1); 		// 元素交换
							matchs.set(j+1, matchs.get(j));
							matchs.set(j, temp);
						}
					}
				}
				// This pass swaps only neighbours with equal mIndex, so the groups keep their
				// place. Kinds 1 and 2 order by mMatchIndex and kind 3 by mContactFirstLetter
				// ignoring case; two kind-1 items with mMatchIndex 2 and 0 swap so 0 comes first.
				for (int i = 0; i < matchs.size(); i++) {
					for (int j = 0; j < matchs.size() - i - 1; j++) {
						if (matchs.get(j).mIndex==1&&matchs.get(j+1).mIndex==1&&matchs.get(j).mMatchIndex>matchs.get(j+1).mMatchIndex) {	// 相邻元素两两对比
							ContactItem temp = matchs.get(j+1); 		// 元素交换
							matchs.set(j+1, matchs.get(j));
							matchs.set(j, temp);
						}
						if (matchs.get(j).mIndex==2&&matchs.get(j+1).mIndex==2&&matchs.get(j).mMatchIndex>matchs.get(j+1).mMatchIndex) {	// 相邻元素两两对比
							ContactItem temp = matchs.get(j+1); 		// 元素交换
							matchs.set(j+1, matchs.get(j));
							matchs.set(j, temp);
						}
						if (matchs.get(j).mIndex==3&&matchs.get(j+1).mIndex==3) {	// 相邻元素两两对比
							int result =matchs.get(j).mContactFirstLetter.compareToIgnoreCase(matchs.get(j+1).mContactFirstLetter);
							if(result>0){
								ContactItem tmpContactItem = matchs.get(j+1); 		// 元素交换
								matchs.set(j+1, matchs.get(j));
								matchs.set(j, tmpContactItem);
							}
						}
					}
				}
				// With no match, two rows are offered, "新建联系人" (new contact) and "添加到已有联系人" (add
				// to existing contact), both kind -10 and carrying the input.
				if(matchs.size()<=0){
					ContactItem contactItem=new ContactItem();
					contactItem.mContactName = "新建联系人";
					contactItem.mIndex = -10;
					contactItem.mInput=constraint;
					matchs.add(contactItem);

					ContactItem contactItem2=new ContactItem();
					contactItem2.mContactName = "添加到已有联系人";
					contactItem2.mIndex = -10;
					contactItem2.mInput=constraint;
					matchs.add(contactItem2);
				}
				// CONTACTIONFOLIST is a shared static list, cleared and refilled on every search
				// before being copied into dialList.
				Resource.CONTACTIONFOLIST.clear();
				if (matchs != null&&matchs.size()>0) {
					searchSize=matchs.size();
					Resource.CONTACTIONFOLIST.addAll(matchs);
				}else{
					searchSize=0;
				}
				DialListAdapter.this.notifyDataSetChanged(Resource.CONTACTIONFOLIST);
			}

			// Left empty because rows reach the adapter through the posted runnable, not through
			// FilterResults.
			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {

			}

			@Override
			protected FilterResults performFiltering(CharSequence constraint) {


				// The runnable is created once per Filter and reused so removeCallbacks can find a
				// search that is still pending.
				if(searchRunnable == null){
					searchRunnable = new SearchRunnable();
				}
				uiInput = constraint.toString();
				mHandler.removeCallbacks(searchRunnable);
				mHandler.post(searchRunnable);

				// Returning null hands the framework no results; the adapter is updated only from
				// searchMethod.
				return null;
			}



		};
	}
	/**
	 * Caches one row's views under its tag so getView can rebind a recycled row without looking
	 * them up again.
	 */
	class CacheViewHolder
	{
		LinearLayout  callViewLayout  = null;
		LinearLayout  enterViewLayout  = null;
		TextView  nameTextView  = null;
		TextView  phoneTextView  = null;
	}

}
