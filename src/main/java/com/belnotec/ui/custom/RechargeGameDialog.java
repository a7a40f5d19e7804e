package com.belnotec.ui.custom;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.InputType;
import android.widget.EditText;

/**
 * Asks for a game-currency amount of the user's choosing (whole yuan) in MoneyEditText.
 */
public class RechargeGameDialog extends AlertDialog {
	public final EditText MoneyEditText;

	public RechargeGameDialog(Activity activity, int theme) {
		super(activity, theme);
		setTitle("充值金额");
		MoneyEditText = new EditText(activity);
		MoneyEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
		setView(MoneyEditText);
	}
}
