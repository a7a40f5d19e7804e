package com.ralsadex.hyt.unionpay.plugin.ui.bankcard;

import android.view.View;

/** The unbind confirmation's no: closes it and keeps the card. */
final class UnbindCancelListener implements View.OnClickListener {
	private final ConfirmDialog dialog;

	UnbindCancelListener(BankCardItem item, ConfirmDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
