/*
 * Renders the call-history rows for one contact from the shared list Resource.CALL_LOG_INFO_LIST.
 * Each row gets a rounded background chosen by its position, and a label and icon chosen by the
 * record's origin, direction and answered state. In a list of ten or more records, the last row is
 * replaced by a link row; changeLinkAction swaps that link's span so a tap calls
 * Util.inquiryWebCallAndReward instead of following the URL. A long press opens showChoose, which
 * deletes the record from the app database or the system call log and, when a row was removed,
 * reloads the logs through RecordUtil.
 */
package com.belnotec.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnotec.R;
import com.belnotec.modles.CallRecordItem;
import com.belnotec.modles.Resource;
import com.belnotec.tools.DBmgt;
import com.belnotec.util.DateUtil;
import com.belnotec.util.RecordUtil;
import com.belnotec.util.Util;

public class ContactInfoCalllogAdapter extends BaseAdapter {

	public Context mContext = null;
	private LayoutInflater mInflater = null;

	/**
	 * Keeps the context for resources, dialogs and the link action, and builds the inflater once
	 * for all rows.
	 */
	public ContactInfoCalllogAdapter(Context mC) {
		this.mContext = mC;
		this.mInflater = LayoutInflater.from(mC);
	}

	@Override
	public int getCount() {
		// Reads the shared static list on every call, so the row count always follows whatever
		// that list holds at draw time.
		return Resource.CALL_LOG_INFO_LIST.size();
	}

	@Override
	public Object getItem(int position) {
		return Resource.CALL_LOG_INFO_LIST.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Every call inflates a fresh row and ignores convertView, so no visibility or background
		// set for an earlier row can carry over; the holder is only a local bundle of view
		// references and is never stored as a tag.
		final Holder holder = new Holder();
		convertView = mInflater.inflate(R.layout.calllog_info_item, null);
		holder.layout = (LinearLayout) convertView
				.findViewById(R.id.prog_list_phone);
		holder.icon = (ImageView) convertView.findViewById(R.id.more_info_icon);
		holder.type = (TextView) convertView.findViewById(R.id.type_textview);
		holder.duration = (TextView) convertView
				.findViewById(R.id.duration_textview);
		holder.date = (TextView) convertView.findViewById(R.id.date_textview);

		holder.prog_more_log = (LinearLayout) convertView
				.findViewById(R.id.prog_more_log);
		holder.more_log = (TextView) convertView.findViewById(R.id.more_log);
		holder.more_log_text = (TextView) convertView
				.findViewById(R.id.more_log_text);

		final CallRecordItem item = (CallRecordItem) this.getItem(position);
      // Background by position: a single record uses the one-row shape, the first of several uses
      // the top shape, inner rows use the middle shape, and the last uses the bottom shape; with
      // three records, positions 0, 1 and 2 get top, middle and bottom.
      if(position == 0 && getCount() == 1){
        holder.layout.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_one_detail));
      }else if(position == 0 && getCount() > 1){
         holder.layout.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_top_detail));
      }else if(position > 0 && position != getCount() -1){
         holder.layout.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_middle_detail));
      }else if(position > 0 && position == getCount() -1){
         holder.layout.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_under_detail));
         holder.prog_more_log.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_under_detail));
           //不少于10条记录
          if(getCount() >= 10){
             // With ten or more records the last record's own row is hidden and the link row is
             // shown in its place; with twelve records, position 11 shows only the link and not
             // that call's details.
             holder.more_log_text.setText(Html.fromHtml("<a href=\"http://m.sample-site.example\">查看更多记录</a>"));
             holder.more_log.setText(Html.fromHtml("<a href=\"http://m.sample-site.example\">查看更多记录</a>"));
             holder.layout.setVisibility(View.GONE);
             holder.prog_more_log.setVisibility(View.VISIBLE);
             holder.prog_more_log.setClickable(false);
             // 点击的内容为超链接
             holder.more_log.setMovementMethod(LinkMovementMethod.getInstance());
             // Must run after setText, because it reads the URLSpan objects that Html.fromHtml put
             // into the text and replaces them.
             changeLinkAction(holder.more_log);
             // A tap on the link text also hides the companion text view in the link row.
             holder.more_log.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					holder.more_log_text.setVisibility(View.GONE);
				}
             });
          }else{
             // With two to nine records the last row shows its call data and the link row stays
             // hidden.
             holder.layout.setVisibility(View.VISIBLE);
             holder.prog_more_log.setVisibility(View.GONE);
          }
      }
      // The duration is turned into a string before formatting, and the time string must parse as
      // a long or this throws NumberFormatException.
      holder.duration.setText(DateUtil.formatDruction(item.duration+""));
      holder.date.setText(DateUtil.getDate(Long.parseLong(item.time)));
         // 1是免费通话 2是直拨
        if (item.isyx == 0) {
            if (item.call_type == 2) {// 接听
                if (item.accept < 1) {
                   holder.type.setText("免费");
                   holder.icon.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ic_calllog_missed));
                } else {
                   holder.type.setText("免费");
                   holder.icon.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ic_calllog_incomming_mf));
                }
            } else {// 拨出
                // Outgoing records take their label from type 1, 2 or 3, and any other type falls
                // back to the plain label; types 2, 3 and the fallback share one outgoing icon.
                if(item.type == 1){
                   holder.type.setText("免费");
                   holder.icon.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ic_calllog_outgoing_mf));
                }else if(item.type == 2){
                   holder.type.setText("直拨");
                   holder.icon.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ic_calllog_outgoing));
                }else if(item.type == 3){
                   holder.type.setText("回拨");
                   holder.icon.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ic_calllog_outgoing));
                }else{
                   holder.type.setText("普通");
                   holder.icon.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ic_calllog_outgoing));
                }
                
            }
        } else {
            // For records with a non-zero isyx the label is always the plain one, and only the
            // icon changes by direction and answered state.
            if (item.call_type == 2) {
                if (item.accept < 1) {
                   holder.type.setText("普通");
                   holder.icon.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ic_calllog_missed));  
                } else {
                   holder.type.setText("普通");
                   holder.icon.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ic_calllog_incomming));
                }
            } else {
                holder.type.setText("普通");
                holder.icon.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ic_calllog_outgoing));
            }
        }
		holder.layout.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Returns false, so the long press is not consumed and any other long-click
				// handling on the row still runs.
				showChoose(item.name, item.id, item.phone, item.isyx == 0);
				return false;
			}
		});
		return convertView;
	}

	public void showChoose(String name, final int id, final String number,
			final boolean isYx) {
		// The dialog offers a single delete entry, so the item listener only needs to handle index
		// 0.
		String[] alItems = { mContext.getResources().getString(
				R.string.alt2_delete) };
		new AlertDialog.Builder(mContext)
				.setTitle(name.equals("未知") ? number : name)
				.setItems(alItems, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// 本应用的记录从数据库删除，其余从系统的通话记录删除
						int raw = -1;
						// The record's id is passed as an int to the app database, or as a string
						// to the system call log, depending on where the record came from.
						if (isYx) {
							raw = DBmgt.getInstance().deleteCallRecord(id);
						} else {
							raw = RecordUtil.deleteSysCallLog(mContext,
									id + "", null);
						}
						// The logs are reloaded only when a positive row count comes back, first
						// for this number and then the full log; a failure or zero count leaves
						// the lists unchanged.
						if (raw > 0) {
							RecordUtil.getCallLog(mContext, number);
							RecordUtil.getCallLog(mContext);
						}

					}
				}).setPositiveButton(
						mContext.getResources().getString(R.string.btn_no),
						null).create().show();
	}

	/**
	 * Holds references to the row's views for the length of one getView call.
	 */
	private class Holder {
		public ImageView icon = null;
		public TextView type = null;
		public TextView duration = null;
		public TextView date = null;
		public LinearLayout layout;
		public LinearLayout prog_more_log;
		public TextView more_log;
                   public TextView more_log_text;
	}

	/**
	 * 把TextView中链接的点击动作替换为自定义动作
	 */
	private void changeLinkAction(TextView textView) {
		// Copies the text into a builder, drops every span, and puts a MyURLSpan back over each
		// original URLSpan's range; text that is not Spannable is left untouched.
		CharSequence text = textView.getText();
		if (text instanceof Spannable) {
			int end = text.length();
			Spannable sp = (Spannable) textView.getText();
			URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
			SpannableStringBuilder style = new SpannableStringBuilder(text);
			// Without this, the original URLSpan would stay over the same range next to the
			// replacement, and the link could still open its URL.
			style.clearSpans();// should clear old spans
			for (URLSpan url : urls) {
				MyURLSpan myURLSpan = new MyURLSpan(url.getURL(), mContext);
				style.setSpan(myURLSpan, sp.getSpanStart(url),
						sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			}
			textView.setText(style);
		}
	}

	/**
	 * Clickable span whose tap runs Util.inquiryWebCallAndReward with the adapter's context rather
	 * than opening the URL it was built from.
	 */
	private class MyURLSpan extends ClickableSpan {

		private Context myContext;

		 MyURLSpan(String url, Context context) {
			this.myContext = context;
		}

		@Override
		public void onClick(View widget) {
			Util.inquiryWebCallAndReward(mContext);
		}
	}
}
