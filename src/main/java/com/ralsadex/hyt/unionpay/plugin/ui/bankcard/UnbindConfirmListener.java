package com.ralsadex.hyt.unionpay.plugin.ui.bankcard;

import android.view.View;

/** The unbind confirmation's yes: closes it and unbinds the card. */
final class UnbindConfirmListener implements View.OnClickListener {
	private final BankCardItem item;
	private final ConfirmDialog dialog;

	UnbindConfirmListener(BankCardItem item, ConfirmDialog dialog) {
		this.item = item;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		item.bindCard();
	}
}
