/*
 * Shows a one-button notice chosen by the dialog_mode extra, then exits the app, either back to
 * the login screen or by stopping ConnectionService. Modes 1 and 2 skip the notice and exit at
 * once while DfineAction.PHONE_STATUS_CALLING is set; modes other than 1–3 show the dialog with a
 * null message.
 */
package com.belnotec;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.belnotec.service.ConnectionService;
import com.belnotec.util.BroadcastUtil;

public class TerminalLoginDialogActivity extends BaseActivity {
	
	private Context mContext = this;
	private int mode = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		// Read before super.onCreate; a missing extra gives mode 0.
		mode = getIntent().getIntExtra("dialog_mode", 0);
		String message = null;
		if (mode == 1) {
			message = "\u60a8\u7684\u90a6\u90a6\u638c\u67dc\u8d26\u53f7\u5df2\u5728\u5176\u4ed6\u624b\u673a\u4e0a\u767b\u5f55\uff0c\u8bf7\u4fdd\u8bc1\u8d26\u53f7\u5b89\u5168\u3002";
		} else if (mode == 2) {
			message = "\u60a8\u7684\u90a6\u90a6\u638c\u67dc\u5bc6\u7801\u5df2\u66f4\u6362\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55\u3002";
		} else if (mode == 3) {
			message = "\u8bf7\u5148\u6ce8\u518c\u6216\u767b\u5f55\u90a6\u90a6\u638c\u67dc\u624d\u53ef\u4ee5\u4f7f\u7528\u90a6\u90a6\u638c\u67dc\u7535\u8bdd\u3002";
		}
		
		super.onCreate(savedInstanceState);
        
        // During a call, modes 1 and 2 skip the dialog; exitApp(false) opens UserLogin.
        if ((mode == 2 || mode == 1) 
        		&& DfineAction.PHONE_STATUS_CALLING) {
        	exitApp(false);
        } else {
		new AlertDialog.Builder(mContext)
			.setIcon(R.drawable.icon)
			.setTitle("\u63d0\u793a")
			.setMessage(message)
				.setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								exitApp(false);
							}
						}).setOnKeyListener(new DialogInterface.OnKeyListener() {
							@Override
							public boolean onKey(DialogInterface arg0, int i, KeyEvent keyEvent) {
								// On back key-down, mode 1 stops ConnectionService without opening
								// login, and modes 2 and 3 just finish. Returning false leaves the
								// key to the dialog's default handling.
								if (i == KeyEvent.KEYCODE_BACK
										&& keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
									if (mode == 1) {
										exitApp(true);
									} else if (mode == 2
											|| mode == 3) {
										finish();
									}
								}
								return false;
							}
						}).create().show();
        }
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		return super.onKeyDown(keyCode, event);		
	}
	
	/**
	 * Always sends the exit broadcast first; true stops ConnectionService, false opens UserLogin.
	 */
	private void exitApp(boolean isConfirm) {
		BroadcastUtil.exitAppBoradcast(mContext);

		if (isConfirm) {
			mContext.stopService(new Intent(mContext, ConnectionService.class));
		} else {
			startActivity(new Intent(mContext, UserLogin.class));
		}
	}
}
