package com.belnotec.ui.custom;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.belnotec.ModifyPassWordActivity;

/**
 * Asks for the old password and the new one twice; the caller adds the buttons.
 */
public class ModifyPwdDialog extends AlertDialog {
	public EditText mOldPwdEditText;
	public EditText mNewPwdEditText;
	public EditText mConfirmNewPwdEditText;

	public ModifyPwdDialog(Activity activity, int theme, Handler handler) {
		super(activity, theme);
		setTitle("修改密码");
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		mOldPwdEditText = passwordField(activity, layout, "原密码");
		mNewPwdEditText = passwordField(activity, layout, "新密码");
		mConfirmNewPwdEditText = passwordField(activity, layout, "确认新密码");
		setView(layout);
	}

	private static EditText passwordField(Activity activity, LinearLayout layout, String hint) {
		EditText field = new EditText(activity);
		field.setHint(hint);
		field.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		layout.addView(field);
		return field;
	}

	/** The same rules as the change-password screen; a toast tells what is wrong. */
	public boolean identifyPassword(Activity activity, String oldPwd, String newPwd, String confirmedNewPwd) {
		return ModifyPassWordActivity.identifyPassword(activity, oldPwd, newPwd, confirmedNewPwd);
	}
}
