package com.ralsadex.hyt.unionpay.plugin.ui.bankcard;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ralsadex.hyt.unionpay.plugin.data.BankCardStore;
import com.ralsadex.hyt.unionpay.plugin.data.PanBankInfo;

/**
 * After the card list was fetched again for a card without a bind id: unbinds it once it has
 * one, else gives up.
 */
final class BindCardTask extends Handler {
	private final BankCardItem item;

	BindCardTask(BankCardItem item) {
		super(Looper.getMainLooper());
		this.item = item;
	}

	@Override
	public void handleMessage(Message msg) {
		PanBankInfo card = BankCardStore.getInstance().getBankCard(item.cardInfo.getPan());
		if (item.loadingDialog != null) {
			item.loadingDialog.dismiss();
			item.loadingDialog = null;
		}
		if (card != null && card.getBindId() != null) {
			item.bindCard();
		}
	}
}
