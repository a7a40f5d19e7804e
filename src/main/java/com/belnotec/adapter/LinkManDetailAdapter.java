/*
 * Lists one contact's phone numbers as a stacked group of rows showing number, type and place;
 * tapping a row places a call. Row backgrounds depend on position so the group draws as one block.
 * The call route comes from NetUtil's network type read at tap time, and the usage report key
 * comes from static flags in LinkManDetailInfo.
 */
package com.belnotec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnotec.R;
import com.belnotec.contact.ContactItem;
import com.belnotec.ui.LinkManDetailInfo;
import com.belnotec.ui.custom.CustomToast;
import com.belnotec.util.CallPrepareUtil;
import com.belnotec.util.NetUtil;
import com.belnotec.util.Operate;
import com.belnotec.util.UserBehaviorReport;
import com.belnotec.util.Util;

import java.util.List;

public class LinkManDetailAdapter extends BaseAdapter
{
	public static final String TAG = "LinkManDetailAdapter";
	private LayoutInflater mInflater = null;
	private List<ContactItem> mList = null;
	private Context mContext = null;
	/**
	 * Read once at construction and used only when picking the icon; the click handler reads the
	 * current type again.
	 */
	private int netType;
	/**
	 * One toast object, reused for every invalid-number message.
	 */
	private CustomToast mToast;
	public LinkManDetailAdapter(Context context,List<ContactItem> list)
	{
		mInflater=LayoutInflater.from(context);
		mList=list;
		mContext = context;
		netType = NetUtil.getSelfNetworkType(mContext);
		mToast = new CustomToast(context);
	}

	public int getCount()
	{
		return mList!=null ? mList.size() : 0;
	}

	public Object getItem(int position)
	{		
		return mList.get(position);
	}

	public long getItemId(int position)
	{
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		String PhoneNumber = null;
		String mPhoneType = null;
		String mBelgin = null;
		final ContactItem conItem = mList.get(position);
		if(conItem!=null){
			mPhoneType = conItem.mContactType;
			PhoneNumber = Util.replaceString(conItem.mContactPhoneNumber);//去掉联系人中有"-"的情况
			mBelgin = conItem.mContactBelongTo;
		}
		Holder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_items_detail,
					null);
			holder = new Holder();
			holder.layt = (LinearLayout) convertView.findViewById(R.id.prog_list_phone);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.prog_list_icon);
			holder.phoneNumView = (TextView) convertView
					.findViewById(R.id.phone_num);
			holder.phoneTypeView = (TextView) convertView
					.findViewById(R.id.phone_type);
			holder.phoneLocalView = (TextView) convertView
					.findViewById(R.id.phone_local);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// A single row gets bg_one_detail, the first of several gets top, the last gets under, and
		// the rest get middle. With three rows: 0 is top, 1 middle, 2 under.
		if (position == 0 && mList.size() == 1) {
			holder.layt.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_one_detail));
		} else if (position == 0 && mList.size() > 1) {
			holder.layt.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_top_detail));
		} else if (position > 0 && position != mList.size() - 1) {
			holder.layt.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_middle_detail));
		} else if (position > 0 && position == mList.size() - 1) {
			holder.layt.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_under_detail));
		}
		switch (netType) {
			case 1:
			case 2:
			case 3:
				if (PhoneNumber.equals("8000") || PhoneNumber.equals("4001234567")) {
					holder.icon.setImageResource(R.drawable.call_free_nor);
				} else {
					holder.icon.setImageResource(R.drawable.call_free_nor);
				}
				break;
			default:
				if (PhoneNumber.equals("8000") || PhoneNumber.equals("4001234567")) {
					holder.icon.setImageResource(R.drawable.call_free_nor);
				} else {
					holder.icon.setImageResource(R.drawable.call_free_nor);
				}
				break;
		}
		final String callnumber = PhoneNumber;
		holder.layt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Either of these two numbers always dials "4001234567" via toCallAndroidPhone,
				// skipping the report and the validity checks.
				if(callnumber.equals("4001234567") || callnumber.equals("8000")) {
					CallPrepareUtil.toCallAndroidPhone(mContext,"4001234567");
				}else {
					// blRecord wins over blSearch; with neither set, the tap is reported as
					// contact_ipcall.
					if(LinkManDetailInfo.blRecord){
						UserBehaviorReport.getInstance().saveInt("calllog_ipcall", 1);
					}else{
						if(LinkManDetailInfo.blSearch){
							UserBehaviorReport.getInstance().saveInt("tsearch_detail_call", 1);
						}else{
							UserBehaviorReport.getInstance().saveInt("contact_ipcall", 1);
						}
					}
					// Numbers shorter than two characters, equal to the phone_type_wz string, "-1"
					// or "-2" only show the invalide_phone toast.
					if (callnumber.length() < 2 || mContext.getResources().getString(R.string.phone_type_wz).equals(callnumber) || ("-1").equals(callnumber) || ("-2").equals(callnumber) || callnumber == null) {
						mToast.show(mContext.getString(R.string.invalide_phone), 0);
					} else {
						// Types 1 and 3 dial straight and type 2 uses call-back; any other type
						// places no call and shows nothing.
						switch (NetUtil.getSelfNetworkType(mContext)) {
							case 1: {//直拨
								CallPrepareUtil.callEntrance(mContext,callnumber.trim(), Operate.STRAIGHE_CALL,true);
								break;
							}
							case 2: {//回拨
								CallPrepareUtil.callEntrance(mContext,callnumber.trim(), Operate.BACK_CALL,true);
								break;
							}
							case 3: //直拨
							{
								CallPrepareUtil.callEntrance(mContext,callnumber.trim(), Operate.STRAIGHE_CALL,true);

							}
							break;
							default:
							break;
						}
					}
				}

			}
		});
		// Numbers shorter than two characters, the same ones the click rejects, are shown as
		// "号码被保留".
		holder.phoneNumView.setText(PhoneNumber.length()<2?"号码被保留":PhoneNumber);
		holder.phoneTypeView.setText(mPhoneType);
		// Four leading spaces set the place apart from the type; a null place prints as "null"
		// through string concatenation.
		holder.phoneLocalView.setText("    " + mBelgin);
		return convertView;
	}

	private class Holder 
	{
		public ImageView    icon = null;
		public TextView     phoneTypeView = null;
		public TextView     phoneNumView = null; 
		public TextView     phoneLocalView = null;
		public LinearLayout layt = null;
		
	}
}
