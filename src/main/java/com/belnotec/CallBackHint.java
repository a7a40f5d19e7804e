/*
 * Activity whose only content is a full-screen dialog built from the call_back_activity layout.
 * Tapping certain_btn or pressing back while the dialog has focus finishes the activity. onDestroy
 * dismisses the dialog if it is still showing, before super.onDestroy runs.
 */
package com.belnotec;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

/**
 * 悬浮窗
 *
 */
public class CallBackHint extends BaseActivity{
	private Dialog mDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Requested before super.onCreate and before any content, as window features require.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
 
		LayoutInflater inflater = LayoutInflater.from(this);
		final View view = inflater.inflate(R.layout.call_back_activity, null);
		View certain_btn;
		final Dialog reNameDialog = new Dialog(this, R.style.FullScreenDialog);    //自定义界面
		certain_btn = view.findViewById(R.id.certain_btn);
		certain_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		reNameDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
			 
					finish();

				}
				// Returning false leaves the key event to the dialog's default handling as well.
				return false;
			}
		});
		reNameDialog.setContentView(view);
		// Kept so onDestroy can dismiss it; the activity sets no content view of its own.
		mDialog = reNameDialog;
		reNameDialog.show();			
	}

	@Override 
	protected void onDestroy() { 
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		super.onDestroy(); 
   	}
}
