/*
 * Opens MessageComposeActivity for a contact, first asking in a dialog which number to use when
 * the contact has more than one.
 */
package com.belnotec.im;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnotec.R;
import com.belnotec.modles.LocalNameFinder;

import java.util.ArrayList;

public class ImUtil {
	public static void listToSendMessageActivity(final Context mContext, ArrayList<String> pnlist, final String name, final String contactId) {

		// 多个号码时先选择号码
		if (pnlist.size() > 1) {
			LinearLayout call_layout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.select_call_view, null)
					.findViewById(R.id.select_call_layout);

			final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
			// Each row shows a number and the place name LocalNameFinder gives for it. The number
			// is kept in the row's tag so the click handler can send it after dismissing the
			// dialog.
			for (String phone : pnlist) {
				View item = LayoutInflater.from(mContext).inflate(R.layout.select_call_item, null);
				((TextView) item.findViewById(R.id.item_call_phone)).setText(phone);
				((TextView) item.findViewById(R.id.item_call_local)).setText(LocalNameFinder.getInstance().findLocalName(phone, false));
				item.findViewById(R.id.item_call_yx).setVisibility(View.VISIBLE);
				call_layout.addView(item);
				item.setTag(phone);
				item.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
						toSendMessageActivity(mContext, name, contactId, v.getTag().toString());
					}
				});
			}
			dialog.setTitle("请选择号码");
			dialog.setView(call_layout);
			dialog.setButton("取消", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			dialog.show();
		} else {
			// Reached for one number or none; with an empty list, get(0) throws
			// IndexOutOfBoundsException.
			toSendMessageActivity(mContext, name, contactId, pnlist.get(0));
		}

	}

	/**
	 * A null or empty name, or a name equal to the number, becomes an empty contact_name. A null
	 * or empty number or contact id likewise becomes an empty string rather than being left out.
	 */
	public static void toSendMessageActivity(Context mContext, String name, String contactId, String phone) {
		Intent intent = new Intent(mContext, MessageComposeActivity.class);
		intent.putExtra("contact_name", (name == null || name.length() <= 0 || phone.equals(name)) ? "" : name);
		intent.putExtra("recipient_number", phone == null || phone.length() <= 0 ? "" : phone);
		if (contactId == null || contactId.length() <= 0) {
			intent.putExtra("contact_id", "");
		} else {
			intent.putExtra("contact_id", contactId);
		}
		mContext.startActivity(intent);
	}
}
