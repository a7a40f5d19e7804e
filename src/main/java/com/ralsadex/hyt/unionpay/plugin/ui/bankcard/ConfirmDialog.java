/*
 * Builds a title-less dialog with a message and one or two buttons, choosing the layout by the
 * button count, and lets callers set the buttons' listeners.
 */
package com.ralsadex.hyt.unionpay.plugin.ui.bankcard;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.ralsadex.hyt.unionpay.plugin.R;

/**
 * A message with one or two buttons (layouts tcl_upay_mydialog1/2). With two, the left button is
 * the second and the right one the first.
 */
public class ConfirmDialog extends Dialog {
	private final Button first;
	private final Button second;

	public ConfirmDialog(Context context, int buttons, String left, String right, String message) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Any count other than 1 gets the two-button layout.
		setContentView(buttons == 1 ? R.layout.tcl_upay_mydialog1 : R.layout.tcl_upay_mydialog2);
		((TextView) findViewById(R.id.tcl_alert_text)).setText(message);
		Button leftButton = (Button) findViewById(R.id.tcl_alert_back);
		leftButton.setText(left);
		// With one button the right label is ignored and second stays null, so
		// setSecondButtonListener is only for two-button dialogs.
		if (buttons == 1) {
			first = leftButton;
			second = null;
		} else {
			// tcl_alert_btn2 carries the right label and becomes first.
			first = (Button) findViewById(R.id.tcl_alert_btn2);
			first.setText(right);
			second = leftButton;
		}
	}

	public void setFirstButtonListener(View.OnClickListener listener) {
		first.setOnClickListener(listener);
	}

	public void setSecondButtonListener(View.OnClickListener listener) {
		second.setOnClickListener(listener);
	}
}
