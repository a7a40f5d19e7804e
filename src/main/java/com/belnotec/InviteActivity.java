/*
 * Shows a full-screen dialog inviting the contact whose number arrives in the PHONE extra, naming
 * them by the contact name found for that number. Both buttons carry the number as their view tag.
 * The invite button reports a click, broadcasts ACTION_SEND_INVITE with the number and shows a
 * toast; the cancel button only reports its click. Either button then dismisses the dialog and
 * calls computer, which hands the number to YxContactHelper.isShowInviteDialog and finishes the
 * activity.
 */
package com.belnotec;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.belnotec.contact_net_sync.ContactHelper;
import com.belnotec.tools.YxContactHelper;
import com.belnotec.util.UserBehaviorReport;

public class InviteActivity extends Activity 
{
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		String phone = this.getIntent().getStringExtra(DfineAction.PHONE); 
		String name = ContactHelper.getNameByPhone(this, phone);
		
		View view = LayoutInflater.from(this).inflate(R.layout.invite_dialog, null);
		TextView inviteTitle = (TextView)view.findViewById(R.id.invite_title);
		TextView invite_text = (TextView)view.findViewById(R.id.invite_text);
		
		//邀请好友按钮
		Button inviteButton = (Button)view.findViewById(R.id.invite_button);
		// The handlers read the number back with v.getTag().toString(). If the PHONE extra is
		// missing, the tag is null and that call throws.
		inviteButton.setTag(phone);
		//取消按钮	
		Button cancleInvite = (Button)view.findViewById(R.id.cancle_invite_button);
		cancleInvite.setTag(phone);
		
		
		StringBuffer sbf = new StringBuffer();
		// The name goes into the HTML unescaped, so a name containing < or & is parsed as markup.
		// A null name is appended as the text "null".
		sbf.append("<font color=#FF5603>").append(name).append("</font>");

		// R.string.intite_text must contain one %s placeholder to receive the coloured name.
		invite_text.setText(Html.fromHtml(String.format(getString(R.string.intite_text), sbf.toString())));
		final Dialog InviteDialog = new Dialog(this,R.style.FullScreenDialog); //对话框
		
		inviteButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				//用户行为上报
				UserBehaviorReport.getInstance().saveInt("invite-click-ok", 1);
				
				sendBroadcast(new Intent(DfineAction.ACTION_SEND_INVITE).putExtra(DfineAction.PHONE, v.getTag().toString()));
				// A duration of 0 is the value of Toast.LENGTH_SHORT.
				Toast.makeText(InviteActivity.this, "已发送", 0).show();
				InviteDialog.dismiss();
				computer(v.getTag().toString(), false);
			}
		});
		cancleInvite.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				//用户行为上报
				UserBehaviorReport.getInstance().saveInt("invite-click-cancel", 1);
				InviteDialog.dismiss();
				computer(v.getTag().toString(), false);
			}
		});

		
		// With cancelable false, back presses and outside touches do not dismiss the dialog. The
		// key listener returns false, so only the two buttons close it.
		InviteDialog.setCancelable(false);
		InviteDialog.setContentView(view);
		InviteDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				return false;
			}
		});
		InviteDialog.show();//显示对话框

	}//@end onCreate
	/**
	 * 更改是否提示
	 * @param phone
	 * @param isInvied
	 */
	private void computer(String phone,boolean isInvied)
	{
		// Both callers pass false for isInvied, so the last argument here is always false.
		YxContactHelper.getInstance().isShowInviteDialog(this, phone, true, isInvied);
		this.finish();
	}//@end computer
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {		
		super.onDestroy();
	}
	
}//@end class
