/*
 * Shows call-log entries as rows in an Android list and handles the taps on each row. setCallList
 * copies the shared Resource.CALL_LOG_LIST into the adapter's own list, and getView builds each
 * row from that copy. A tap on a row's text area dials the number, and a tap on the info area
 * opens CallLogInfoActivity. A long press opens a menu to dial, delete records or add a contact.
 * Each delete first asks for confirmation, then removes records through DBmgt or RecordUtil and
 * reloads the log with RecordUtil.getCallLog. The context passed in must be a DialActivity,
 * because getView and the delete handlers cast it to that class.
 */
package com.belnotec.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnotec.DialActivity;
import com.belnotec.R;
import com.belnotec.contact_net_sync.ContactHelper;
import com.belnotec.modles.CallRecordItem;
import com.belnotec.modles.Resource;
import com.belnotec.tools.DBmgt;
import com.belnotec.ui.CallLogInfoActivity;
import com.belnotec.util.CallPrepareUtil;
import com.belnotec.util.DateUtil;
import com.belnotec.util.Operate;
import com.belnotec.util.RecordUtil;

import java.util.ArrayList;

public class RecordAdapter extends BaseAdapter {

    /**
     * Holds the rows in display order; getCount, getItem and getView all read from this list.
     */
    private ArrayList<CallRecordItem> callList = new ArrayList<CallRecordItem>();
    private Context mContext = null;
    private LayoutInflater mInflater = null;
    
    public RecordAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public void clearAllItem() {
        callList.clear();
    }
    
    /**
     * Replaces the contents with the current items of Resource.CALL_LOG_LIST; the ListView only
     * redraws after notifyDataSetChanged is called on this adapter.
     */
    public void setCallList() {
        clearAllItem();
        callList.addAll(Resource.CALL_LOG_LIST);
    }

    @Override
    public int getCount() {
        return callList.size();
    }

    @Override
    public Object getItem(int position) {
        return callList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so an id is not tied to a record and changes after the list
        // reloads.
        return position;
    }

    /**
     * Uses the ViewHolder pattern: a new row is inflated and its views are looked up once, then a
     * recycled row reuses its tagged holder. Every visible field is set again on each call so a
     * reused row does not keep old data. Before returning, it calls EmptyViewGone on the
     * DialActivity.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CallRecordItem item = (CallRecordItem) getItem(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.list_items_call_record,
                    null);
            holder.button = (ImageView) convertView
                    .findViewById(R.id.prog_list_button);
            holder.infotext = (TextView) convertView
                    .findViewById(R.id.more_info_text);
            holder.call_size = (TextView) convertView
                    .findViewById(R.id.call_size);
            holder.infoicon = (ImageView) convertView
                    .findViewById(R.id.more_info_icon);
            holder.title = (TextView) convertView
                    .findViewById(R.id.prog_list_title);
            holder.content = (TextView) convertView
                    .findViewById(R.id.prog_list_content);
            holder.belginText = (TextView) convertView
                    .findViewById(R.id.more_gsd_text);
            holder.call = (LinearLayout) convertView
                    .findViewById(R.id.prog_list_text);
            holder.goto_linkman = (LinearLayout) convertView
                    .findViewById(R.id.prog_more_info);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A phone string of three characters or fewer gets a fixed placeholder title and a hidden
        // number line. A longer phone shows the name when the name is not empty, or else the
        // phone.
        holder.title.setText((item.phone.length() <= 3) ? "号码被保留" : item.name
                .length() > 0 ? item.name : item.phone);
        holder.title.setVisibility(View.VISIBLE);
        holder.content.setText((item.phone.length() <= 3) ? "" : item.phone);
        holder.content.setVisibility((item.phone.length() <= 3) ? View.INVISIBLE
                : View.VISIBLE);
        holder.infotext.setVisibility(View.VISIBLE);
        // item.time is a numeric string: it is parsed for the date text and also kept as the
        // view's tag.
        holder.infotext.setText(DateUtil.getDate(Long.parseLong(item.time)));
        holder.infotext.setTag(item.time);

        // A count appears only for grouped entries, so a size of 3 shows "(3)" and a size of 1
        // hides the view with GONE.
        if (item.size > 1) {
            holder.call_size.setText("(" + item.size + ")");
            holder.call_size.setVisibility(View.VISIBLE);
        } else
            holder.call_size.setVisibility(View.GONE);
        // A null or empty location gets a fixed placeholder text instead of an empty line.
        if (item.local == null || "".equals(item.local)) {
            holder.belginText.setText("未知");
        } else {
            holder.belginText.setVisibility(View.VISIBLE);
            holder.belginText.setText(item.local);
        }
        holder.infoicon.setVisibility(View.VISIBLE);
        // Chooses the icon. If isyx is 0, call_type 2 shows missed when accept < 1 and
        // incomming_mf otherwise. Any other call_type shows outgoing_mf when type is 1 and plain
        // outgoing otherwise. If isyx is not 0, call_type 2 gives missed or incomming, and
        // anything else gives outgoing.
        if (item.isyx == 0) {
            if (item.call_type == 2) {
                if (item.accept < 1) {
                    holder.infoicon.setBackgroundDrawable(mContext
                            .getResources().getDrawable(
                                    R.drawable.ic_calllog_missed));
                } else {
                    holder.infoicon.setBackgroundDrawable(mContext
                            .getResources().getDrawable(
                                    R.drawable.ic_calllog_incomming_mf));
                }
            } else if(item.type == 1){
                holder.infoicon.setBackgroundDrawable(mContext.getResources()
                        .getDrawable(R.drawable.ic_calllog_outgoing_mf));
            }else{
                holder.infoicon.setBackgroundDrawable(mContext.getResources()
                        .getDrawable(R.drawable.ic_calllog_outgoing));
            }
        } else {
            if (item.call_type == 2) {
                if (item.accept < 1) {
                    holder.infoicon.setBackgroundDrawable(mContext
                            .getResources().getDrawable(
                                    R.drawable.ic_calllog_missed));
                } else {
                    holder.infoicon.setBackgroundDrawable(mContext
                            .getResources().getDrawable(
                                    R.drawable.ic_calllog_incomming));
                }
            } else {
                holder.infoicon.setBackgroundDrawable(mContext.getResources()
                        .getDrawable(R.drawable.ic_calllog_outgoing));
            }
        }

        holder.goto_linkman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks up the contact id for this number when the tap happens, so the id reflects
                // the contacts at that moment.
                String id = ContactHelper.getContactIdByPhoneNumber(mContext, null, item.phone);                              
                Intent info = new Intent(mContext,CallLogInfoActivity.class);
                info.putExtra("onResult", 0);
                int id_recent = Integer.parseInt(id);
                // Adds the isYx extra only when isyx is 0 and either call_type is 2, or call_type
                // is 1 with type 1 and a phone of at least 11 characters. For example, isyx 0 with
                // call_type 1, type 1 and a 10-character phone leaves the extra off.
                if ((item.isyx == 0)
                        && (item.call_type == 2 || (item.call_type == 1
                                && item.type == 1 && item.phone.length() >= 11))) {

                    info.putExtra("isYx", true);

                } 
                info.putExtra("phone", item.phone);
                info.putExtra("_id", id_recent);
                mContext.startActivity(info);
            }
        });

        holder.call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                	// Dials through the same entry point as the menu's call option.
                	CallPrepareUtil.callEntrance(mContext,item.phone,Operate.UNKNOW,true);
                }
        });
        
        holder.call.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View arg0) {
				// Uses the phone as the dialog title when the name equals the fixed unknown
				// placeholder; returning true consumes the long press so no click also fires.
				showChoose(item.phone, item.name.equals("未知") ? item.phone : item.name,item.id,item.isyx);
				return true;
			}
		});
        holder.button.setVisibility(View.VISIBLE);
        holder.button.setPadding(0, 0, 5, 0);

        ((DialActivity) mContext).EmptyViewGone();
        return convertView;
    }

    /**
     * Caches the row's child views so findViewById runs only when a row is inflated.
     */
    private class ViewHolder {

        public TextView title = null;
        public TextView call_size = null;
        public TextView content = null;
        public TextView infotext = null;
        public ImageView infoicon = null;
        public ImageView button = null;
        public TextView belginText = null;
        public LinearLayout call = null;
        public LinearLayout goto_linkman = null;
    }
    
    /**
     * 显示选择操作
     */
    public void showChoose(final String number,final String name,final int callLogid,final int isYx){
		// The menu has four items when the number matches a contact, meaning a non-empty id that
		// is not "-1". Otherwise a fifth item to insert the number as a contact is added, so which
		// == 4 can only come from that list.
		String id = ContactHelper.getContactIdByPhoneNumber(mContext, null, number);	
		String[] alItems = null;
		if(id != null && id.length()>0 && !(id.equals("-1"))){
			 alItems = new String[]{mContext.getResources().getString(R.string.alt2_huj),mContext.getResources().getString(R.string.alt2_delete),mContext.getResources().getString(R.string.alt2_somobody_delete),mContext.getResources().getString(R.string.alt2_all_delete)};
			
		}else{
			 alItems = new String[]{mContext.getResources().getString(R.string.alt2_huj),mContext.getResources().getString(R.string.alt2_delete),mContext.getResources().getString(R.string.alt2_somobody_delete),mContext.getResources().getString(R.string.alt2_all_delete),mContext.getResources().getString(R.string.sms_inster_linkman)};
		}
		new AlertDialog.Builder(mContext)
		.setTitle(name)
		.setItems(alItems,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
						if (which == 0) {
							call(mContext, number);
						} else if (which == 1) {
						    // Passes true when the item's isyx is 0, so true selects the DBmgt
						    // table and false selects the system call log in the delete helpers.
						    deleteOneRecord(callLogid,isYx==0?true:false);
						} else if (which == 2) {
						    deleteAllRecordOfOnePerson(name, number, isYx==0?true:false);
						} else if (which == 3) {
						    deleteAllRecords();
						}else if (which == 4) {
							ContactHelper.insertContact(mContext, number);
						}
					}
				})
		.setPositiveButton(mContext.getResources().getString(R.string.btn_no), null).create().show();
	}
	
	
	/*
	 * 拨号
	 */
	private void call(final Context mContext,final String callNumber) {
		// Dials with Operate.UNKNOW and the same final flag as a row tap.
		CallPrepareUtil.callEntrance(mContext, callNumber, Operate.UNKNOW, true);
	}
	
	
	/**
	 * The btn_no label sits on the positive button with no listener, so it only closes the dialog.
	 * The btn_ok label is on the negative button and runs the delete.
	 */
	private void deleteOneRecord(final int id,final boolean isYx){
        new AlertDialog.Builder(mContext)
                .setTitle(
                        mContext.getResources().getString(R.string.is_delete) + "本条通话记录?")
                .setPositiveButton(mContext.getResources().getString(R.string.btn_no), null)
                .setNegativeButton(mContext.getResources().getString(R.string.btn_ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            	int row = 0;
                            	if(isYx){
                            		row = DBmgt.getInstance().deleteCallRecord(id);
                            	}else{
                            		// Deletes from the system log by id, passed as a string with
                            		// no number filter.
                            		row = RecordUtil.deleteSysCallLog(mContext, id+"", null);
                            	}
                            	// Reloads only if at least one row was removed and the activity is
                            	// not finishing, so a delete that removes nothing changes nothing.
                            	if(row>0){
                            		DialActivity activity = (DialActivity)mContext;
                            		if(!activity.isFinishing()) RecordUtil.getCallLog(mContext);
                            	}
                            }
                        }).create().show();
	}

	/**
	 * Same confirm-then-delete flow as deleteOneRecord, but it matches every record with this
	 * number; name is used only in the title.
	 */
	private void deleteAllRecordOfOnePerson(String name, final String number,final boolean isYx) {
        new AlertDialog.Builder(mContext)
                .setTitle(
                        mContext.getResources().getString(R.string.is_delete) + name
                                + "的所有通话记录?")
                .setPositiveButton(mContext.getResources().getString(R.string.btn_no), null)
                .setNegativeButton(mContext.getResources().getString(R.string.btn_ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            	int row = 0 ;
                            	if(isYx){
                            		row = DBmgt.getInstance().deleteManCallRecord(number);
                            	}else{
                            		// A null id with the number asks RecordUtil to delete by
                            		// number alone.
                            		row = RecordUtil.deleteSysCallLog(mContext, null,  number);
                            		
                            	}
                            	if(row>0){
                            		DialActivity activity = (DialActivity)mContext;
                            		if(!activity.isFinishing()) RecordUtil.getCallLog(mContext);
                            	}
                            }
                        }).create().show();

	}

	/**
	 * Confirms once, then clears both stores.
	 */
	public void deleteAllRecords(){
        new AlertDialog.Builder(mContext)
        .setTitle("删除提示")
        .setMessage("该操作将删除所有通话记录(包括系统通话记录),是否继续?")
        .setPositiveButton(mContext.getResources().getString(R.string.btn_no), null)
        .setNegativeButton(mContext.getResources().getString(R.string.btn_ok),
                new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
            	// Passes null for both the id and the number, the widest call in this class, and
            	// ignores the row counts. The reload then runs whenever the activity is not
            	// finishing, even if nothing was deleted.
            	RecordUtil.deleteSysCallLog(mContext, null, null);
            	DBmgt.getInstance().deleteAllCallRecord();
            	DialActivity activity = (DialActivity)mContext;
        		if(!activity.isFinishing()) RecordUtil.getCallLog(mContext);
            }
        }).create().show();
	} 
}
