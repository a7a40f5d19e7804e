/*
 * Feeds the contact list from one of two shared lists, chosen by the static flag
 * ContactsListActivity.searchInput: Resource.SEARCH_LIST while searching,
 * Resource.ACTIVITY_CONTACTLIST otherwise. Each row shows an avatar and name, plus either the
 * signature or the number with its location, and either a letter group header or, in search mode,
 * a header with the match count. A call button appears for contacts flagged as app users. A tap
 * opens CallLogInfoActivity for a result; a long press opens a menu whose first entry opens the
 * same activity and whose other entries are sent as message 111 to the handler passed to the
 * constructor. getFilter searches the full list in the background and copies the matches into
 * SEARCH_LIST before redrawing.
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
import com.belnotec.util.UserBehaviorReport;

import java.util.ArrayList;

public class ContactListAdapter extends BaseAdapter implements Filterable{

    private LayoutInflater mLayoutInflater = null;
    
    private Context mContext = null;
    
    /**
     * Loaded once and shown for every contact that has no header image of its own.
     */
    private Drawable defualtDrawable = null;

    /**
     * Receives message 111 for every long-press menu choice except the first; may be null, in
     * which case those choices do nothing.
     */
    private Handler mHandler = null;
    
    /**
     * Full long-press menu of four entries, so the handler can receive which values 1 to 3.
     */
    private String[] alstr = null;
    
    /**
     * Shorter menu holding only the first two entries, used for one fixed contact name, so the
     * handler only gets which 1 for it.
     */
    private String[] alstrs = null;
    
    public ContactListAdapter(Context context,Handler tHandler){
        
        this.mContext = context;
        
        this.mLayoutInflater = LayoutInflater.from(context);
        
        this.mHandler = tHandler;
        
        this.defualtDrawable = mContext.getResources().getDrawable(R.drawable.ic_contact_header);
        
        alstr = new String[]{mContext.getResources().getString(R.string.alt_chak)
                             ,mContext.getResources().getString(R.string.alt_huj)
                             ,mContext.getResources().getString(R.string.alt_edit)
                             ,mContext.getResources().getString(R.string.alt_delete)
        };
        alstrs = new String[]{mContext.getResources().getString(R.string.alt_chak)
                ,mContext.getResources().getString(R.string.alt_huj)
        };
    }
    
    @Override
    public int getCount() {
        // Returns 0 when the list chosen by the search flag is null, so an unloaded list shows an
        // empty view instead of failing.
        int count = 0;
        if(ContactsListActivity.searchInput){
            if(Resource.SEARCH_LIST != null){
                count = Resource.SEARCH_LIST.size();
            }
            
        }else{
            if(Resource.ACTIVITY_CONTACTLIST != null){
                count = Resource.ACTIVITY_CONTACTLIST.size();
            }
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount, this does not check for null and relies on the same flag value that
        // getCount saw.
        if(ContactsListActivity.searchInput){
            return (ContactItem)Resource.SEARCH_LIST.get(position);
        }else{
            return (ContactItem)Resource.ACTIVITY_CONTACTLIST.get(position);
        }
        
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final ContactItem conItem = (ContactItem)getItem(position);
        HolderView hv = null;
        // Recycles rows: a new row is inflated and its holder stored as the tag only when no
        // convertView is given; otherwise the stored holder is reused, so every view state must be
        // set again below.
        if(convertView == null){
            convertView = this.mLayoutInflater.inflate(R.layout.contact_list_item, parent, false);
            hv = new HolderView();
            hv.head_lauout_view = (LinearLayout)convertView.findViewById(R.id.head_lauout);
            hv.head_text_view = (TextView)convertView.findViewById(R.id.head_text);
            hv.layout_enter_view = (LinearLayout)convertView.findViewById(R.id.layout_enter);
            hv.head_image_view = (ImageView)convertView.findViewById(R.id.head_image);
            hv.content_name_view = (TextView)convertView.findViewById(R.id.contact_name);
            hv.content_sign_view=(TextView)convertView.findViewById(R.id.contact_sign);
            hv.yx_call_layout_view = (LinearLayout)convertView.findViewById(R.id.yx_call_layout);
            hv.yx_call_view = (ImageButton)convertView.findViewById(R.id.yx_call);
            convertView.setVerticalScrollBarEnabled(true);
            convertView.setTag(hv);
        } else{
            hv = (HolderView)convertView.getTag();
        }
        
        hv.head_image_view.setImageDrawable(conItem.mContactUserHeader == null ? defualtDrawable : conItem.mContactUserHeader);
        hv.content_name_view.setText(conItem.mContactName);
        // In search mode the second line always shows number and location; otherwise it shows the
        // signature and is hidden when the signature is null or empty.
        if(ContactsListActivity.searchInput){
            hv.content_sign_view.setVisibility(View.VISIBLE);
            hv.content_sign_view.setText(conItem.mContactPhoneNumber+"    "+conItem.mContactBelongTo);
        }else{
            if(conItem.mSign != null && conItem.mSign.length() > 0){
                hv.content_sign_view.setVisibility(View.VISIBLE);
                hv.content_sign_view.setText(conItem.mSign);
            }else{
                hv.content_sign_view.setVisibility(View.GONE);
            }
        }
        
        hv.yx_call_view.setTag(conItem.mContactId);
        hv.yx_call_view.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The number 8000 is dialled with STRAIGHE_CALL and no behaviour record, while
                // every other number adds to the "contact-uxin" counter and is dialled with
                // UNKNOW.
                if(conItem.mContactPhoneNumber.equals("8000")){
                    CallPrepareUtil.callEntrance(mContext, "8000", Operate.STRAIGHE_CALL, true);
                }else{
                    UserBehaviorReport.getInstance().saveInt("contact-uxin", 1);
                    CallPrepareUtil.callEntrance(mContext, conItem.mContactPhoneNumber, Operate.UNKNOW, true);
                }
                
            }
        });
        
        hv.layout_enter_view.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent intent0 = new Intent(mContext,CallLogInfoActivity.class);
                intent0.putExtra("onResult", 2);
                intent0.putExtra("phone", conItem.mContactPhoneNumber);
                // An empty contact id becomes -1, and an id that is not numeric throws
                // NumberFormatException here.
                intent0.putExtra("_id", conItem.mContactId.length() > 0 ? Integer.parseInt(conItem.mContactId) : -1);
                ((Activity) mContext).startActivityForResult(intent0, 2);
            }
        });
        hv.layout_enter_view.setOnLongClickListener(new View.OnLongClickListener(){
            @Override
            public boolean onLongClick(View v) {
                // Returning true below consumes the long press, so the row's click listener does
                // not also fire.
                String[] als = null;
                if("邦邦掌柜客服".equals(conItem.mContactName)){
                    als = alstrs;
                }else{
                    als = alstr;
                }
            new AlertDialog.Builder(mContext).setTitle(conItem.mContactName)
            .setItems(als,
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Entry 0 opens the call-log screen with startActivity, without asking for a
                    // result the way a plain tap does.
                    if(which == 0){
                        Intent intent0 = new Intent(mContext,CallLogInfoActivity.class);
                        intent0.putExtra("onResult", 2);
                        intent0.putExtra("phone", conItem.mContactPhoneNumber);
                        intent0.putExtra("_id", conItem.mContactId.length() > 0 ? Integer.parseInt(conItem.mContactId) : -1);
                        ((Activity) mContext).startActivity(intent0);
                    }else{
                        Message what = new Message();
                        Bundle mBundle = new Bundle();
                        mBundle.putInt("which", which);
                        mBundle.putString("phone", conItem.mContactPhoneNumber);
                        mBundle.putString("name", conItem.mContactName);
                        mBundle.putString("id", conItem.mContactId);
                        // The id is also stored in a shared static field, so code handling message
                        // 111 can read it without the bundle.
                        Resource.TEMPCONTACTID = conItem.mContactId;
                        what.what = 111;
                        what.setData(mBundle);
                        if(mHandler != null){
                            mHandler.sendMessage(what);
                        }
                    }
                            
                }
            }).setPositiveButton(mContext.getResources().getString(R.string.btn_no),null).create().show();
            
                return true;
            }
        });
        
        
        //分组标题的首字母
        
        String newCurrentChar = null;
        // Group headers compare each contact's first letter with the previous one; for letters A,
        // A, B, positions 0 and 2 show headers "A" and "B" and position 1 hides its header, while
        // position 0 always shows one because its previous letter is null.
        String newPreviewChar = null;
        
        // 下标大于0并且小于dataSize的时候，取当前和前一项的首字母
        if (position < Resource.ACTIVITY_CONTACTLIST.size() && position > 0) {
        	newCurrentChar = conItem.mContactFirstLetter;
        	newPreviewChar = Resource.ACTIVITY_CONTACTLIST.get(position - 1).mContactFirstLetter;
        }
        // 下标为0的时候，只取当前的首字母
        else if (position == 0) {
        	newCurrentChar = conItem.mContactFirstLetter;
        }
        if(ContactsListActivity.searchInput){
            // In search mode only the first row shows a header, in a smaller size, with the total
            // number of matches taken from getCount.
            if(position == 0){
                hv.head_text_view.setTextSize(14);
                hv.head_text_view.setText("共搜索到"+getCount()+"个联系人");
                hv.head_lauout_view.setVisibility(View.VISIBLE);
            }else{
                hv.head_lauout_view.setVisibility(View.GONE);
              }
        }else{
            // 当下标为0时或者当前下标指向的首字符不等于前一个下标指向的首字符的时候，刷新数据
            if (!newCurrentChar.equals(newPreviewChar)) {
                hv.head_text_view.setTextSize(18);
                hv.head_text_view.setText(String.valueOf(newCurrentChar));
                hv.head_lauout_view.setVisibility(View.VISIBLE);
              } else {
                hv.head_lauout_view.setVisibility(View.GONE);
              }
        }
        // The call button is shown only for contacts flagged "1"; for 8000 it is hidden unless the
        // user has recharged or has a non-zero VIP type.
        if (conItem.mContactIsYxUser.equals("1") ) {
            // 8000用户扼制
            if(conItem.mContactPhoneNumber.equals("8000")&&!UserData.getInstance().isRechargeUser() && UserData.getInstance().getVipType() == 0){
                hv.yx_call_layout_view.setVisibility(View.GONE);
            }else{
                hv.yx_call_layout_view.setVisibility(View.VISIBLE);
            }
        } else {
            hv.yx_call_layout_view.setVisibility(View.GONE);
        }
		return convertView;
    }
    
    class HolderView{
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
	public Filter getFilter() {
		// Follows the standard Filter split: performFiltering runs on a worker thread and
		// publishResults runs on the UI thread, so SEARCH_LIST is only changed on the UI thread.
		return new Filter(){
			@Override
	        protected void publishResults(CharSequence constraint, FilterResults results) {
	            // Clearing first removes earlier matches, so a null or empty result leaves the
	            // search list empty before the redraw.
	            Resource.SEARCH_LIST.clear();
	            ArrayList<ContactItem> result = (ArrayList<ContactItem>) results.values;
	            if(result != null && result.size() > 0){
	            	Resource.SEARCH_LIST.addAll(result);
	            }
	            ContactListAdapter.this.notifyDataSetChanged();
	        }
	        
			@Override
	        protected FilterResults performFiltering(CharSequence s) {
	            FilterResults results = new FilterResults();
	            // Always searches the full contact list, not the previous results, so each new
	            // query starts over from every contact.
	            ArrayList<ContactItem> result = SearchEngine.searchItems(Resource.ACTIVITY_CONTACTLIST, s.toString());
	            results.count = result.size();
	            results.values = result;
	            return results;
	        }
		};
	}
	
	
}
