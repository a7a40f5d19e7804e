/*
 * Shows one of two update dialogs. If UpdateAPK reports an update in progress, a notice appears
 * whose OK rebuilds the version notification from the saved download URL and file name. Otherwise
 * a prompt with the saved update message appears, unless Util.mShowUpdateDialog says another
 * prompt is already up. Confirm starts the download; cancel or back closes the screen. The static
 * flag guards across instances and is cleared only by the instance that set it, tracked in
 * mOwnsUpdateDialog.
 */
package com.belnotec;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import com.belnotec.tools.UpdateAPK;
import com.belnotec.util.CustomLog;
import com.belnotec.util.Util;

public class ShowUpdateVersionDialogActivity extends BaseActivity {
	private Context mContext = this;
	private boolean mOwnsUpdateDialog = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		CustomLog.v("ShowUpdate", Util.mShowUpdateDialog+"");
		// An update already running takes precedence over the shared prompt flag.
		if(UpdateAPK.getInstance().isCurrentUpdate){
			currentUpdateSoft();
		}else{
			// When another prompt already holds the flag, this instance finishes without showing
			// anything.
			if(!Util.mShowUpdateDialog){
				updateSoft();
			}else{
				if(Util.mShowUpdateDialog){
					finish();
				}
			}
		}
	}
	/**
	 * 提示当前正在更新
	 */
	public void currentUpdateSoft() {
		UpdateAPK.getInstance().onCleanNotification(11);
		final SharedPreferences sp = getSharedPreferences(
				"PrefsFileAboutBB", Context.MODE_PRIVATE);
		new AlertDialog.Builder(mContext)
				.setTitle(getResources().getString(R.string.yx_alter))
				.setMessage("当前正在更新,请稍后 ...")
				.setPositiveButton(getResources().getString(R.string.btn_ok),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Empty strings are passed when the download URL or file name was
								// never saved.
								UpdateAPK.getInstance().onInitVersionNotification(sp.getString(
										"downloadUrl",""), sp.getString(
										"fileName",""));
								finish();
							}
						}) .create().show();
	}
	/**
	 * 进行更新
	 */
	public void updateSoft() {
		Util.mShowUpdateDialog = true;
		// Ownership lets onDestroy clear the shared flag for this instance only.
		mOwnsUpdateDialog = true;
		final SharedPreferences sp = getSharedPreferences("PrefsFileAboutBB", Context.MODE_PRIVATE);
		new AlertDialog.Builder(mContext).setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if(keyCode == KeyEvent.KEYCODE_BACK){
					Util.mShowUpdateDialog = false;
					finish();
				}
				// Returning false leaves the key unconsumed, so the dialog's own back handling
				// still runs.
				return false;
			}
		})//按返回键时关闭界面
		.setTitle(
				getString(R.string.yx_alter))
				.setMessage(
						sp.getString("updateMsg", ""))
				.setPositiveButton(
						getResources().getString(R.string.update_ok),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								UpdateAPK.getInstance().onCleanNotification(11);
								// finish only schedules closing, so the download below is still
								// started.
								finish();
								SharedPreferences sp = mContext.getSharedPreferences(
										"PrefsFileAboutBB",
										Context.MODE_PRIVATE);
								UpdateAPK.getInstance().DowndloadThread(
										sp.getString(
												"downloadUrl",
												""),
										sp.getString(
												"fileName",
												""));
							}
						})
				.setNegativeButton(
						getResources().getString(R.string.update_cancel),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								UpdateAPK.getInstance().onCleanNotification(11);
								Util.mShowUpdateDialog = false;
								finish();
							}
						}).create().show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Covers the confirm path, which leaves the flag set until this instance is destroyed.
		if(mOwnsUpdateDialog){
			Util.mShowUpdateDialog = false;
		}
	}
}
