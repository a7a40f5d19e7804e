/*
 * Click listener that only dismisses the dialog it was given and changes nothing else.
 */
package com.ralsadex.hyt.unionpay.plugin.ui.bankcard;

import android.view.View;

/** Closes the "card unbound" notice. */
final class BindSuccessListener implements View.OnClickListener {
	private final ConfirmDialog dialog;

	BindSuccessListener(UnbindCallback callback, ConfirmDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
