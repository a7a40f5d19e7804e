package com.belnotec.ui.custom;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.InputType;
import android.widget.EditText;

import com.belnotec.R;

/**
 * Asks for the phone number to which the password is sent again by SMS; the caller adds the
 * buttons.
 */
public class RecoverPwdDialog extends AlertDialog {
	public EditText mPhoneNumbEditText;

	public RecoverPwdDialog(Activity activity, int theme) {
		super(activity, theme);
		setTitle(R.string.recover_pwd);
		setMessage(activity.getString(R.string.about_recover_pwd_rules));
		mPhoneNumbEditText = new EditText(activity);
		mPhoneNumbEditText.setInputType(InputType.TYPE_CLASS_PHONE);
		setView(mPhoneNumbEditText);
	}
}
