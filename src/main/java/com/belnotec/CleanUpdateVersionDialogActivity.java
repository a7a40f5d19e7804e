/*
 * Shows a title-less activity whose only content is an alert asking whether to abandon an
 * in-progress app update. Cancelling the update clears Util.mShowUpdateDialog, closes the
 * activity, and tells the UpdateAPK singleton to clear notification 10 and stop. The other button
 * and the back key only close the activity, so the update keeps running.
 */
package com.belnotec;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import com.belnotec.tools.UpdateAPK;
import com.belnotec.util.Util;

public class CleanUpdateVersionDialogActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle arg0) {
		// Window features must be requested before any content is set on the window, which is why
		// this call comes before super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(arg0);
	
		AlertDialog alert= new AlertDialog.Builder(this)
		.setOnKeyListener(new DialogInterface.OnKeyListener() {//监听虚拟按钮
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,KeyEvent event) {
				if(keyCode == KeyEvent.KEYCODE_BACK){//表示点击的是返回键
					CleanUpdateVersionDialogActivity.this.finish();
				}
				return false;
			}
		})
        .setMessage(getResources().getString(R.string.update_cancle_text))
        .setPositiveButton(getResources().getString(R.string.update_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            	// The flag is cleared first. The UpdateAPK calls still run after finish(), because
            	// finish only schedules the close and this method continues to its end.
            	Util.mShowUpdateDialog = false;
            	CleanUpdateVersionDialogActivity.this.finish();
            	
            	UpdateAPK.getInstance().onCleanNotification(10);
            	UpdateAPK.getInstance().stopUpdate();
            }
        })
        .setNegativeButton(getResources().getString(R.string.update_version), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
           	 // Only closes the activity and makes no UpdateAPK call, so the update carries on.
           	 CleanUpdateVersionDialogActivity.this.finish();
            }
        })
        .setOnKeyListener(new DialogInterface.OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Acts only on ACTION_DOWN, so one press finishes once rather than on both its
				// down and up events. Returning false leaves the key to the dialog's own handling.
				if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
					CleanUpdateVersionDialogActivity.this.finish();
				}
				return false;
			}
		})
        .create();
        alert.show();
        
	}
}
