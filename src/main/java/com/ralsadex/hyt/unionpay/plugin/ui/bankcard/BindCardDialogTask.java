package com.ralsadex.hyt.unionpay.plugin.ui.bankcard;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ralsadex.hyt.unionpay.plugin.data.BankCardStore;
import com.ralsadex.hyt.unionpay.plugin.data.PanBankInfo;
import com.ralsadex.hyt.unionpay.plugin.data.service.UnbindRequest;

/**
 * After the card list was fetched again for a card without a bind id: makes it the default once
 * it has one, else gives up.
 */
final class BindCardDialogTask extends Handler {
	private final BankCardItem item;

	BindCardDialogTask(BankCardItem item) {
		super(Looper.getMainLooper());
		this.item = item;
	}

	@Override
	public void handleMessage(Message msg) {
		PanBankInfo card = BankCardStore.getInstance().getBankCard(item.cardInfo.getPan());
		if (card != null && card.getBindId() != null) {
			new UnbindRequest(item.context, new SetDefaultCallback(item, item.context, null))
					.setDefaultCard(card.getBindId(), card.getPan(), false);
		} else if (item.loadingDialog != null) {
			item.loadingDialog.dismiss();
			item.loadingDialog = null;
		}
	}
}
