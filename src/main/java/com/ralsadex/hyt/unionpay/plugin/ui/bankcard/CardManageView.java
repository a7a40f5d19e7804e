package com.ralsadex.hyt.unionpay.plugin.ui.bankcard;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralsadex.hyt.unionpay.plugin.R;
import com.ralsadex.hyt.unionpay.plugin.data.BankCardStore;
import com.ralsadex.hyt.unionpay.plugin.data.PanBankInfo;

/**
 * The card list page: one BankCardItem row per card of BankCardStore, the default card marked.
 * Its height follows the rows: 59 dp a closed row, 92 dp more an opened one.
 */
public class CardManageView extends LinearLayout {
	private int height;

	public CardManageView(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	/** Builds the rows again from BankCardStore. */
	public void refresh(Bundle unused) {
		removeAllViews();
		height = 0;
		for (PanBankInfo card : BankCardStore.getInstance().getCardList()) {
			android.view.View row = new BankCardItem(getContext(), card).createView();
			((ImageView) row.findViewById(R.id.tcl_usr_mng_card_default_iv))
					.setImageResource("1".equals(card.getIsDefault()) ? R.drawable.tcl_upay_checked : R.drawable.tcl_upay_nochecked);
			addView(row);
			height += 59;
		}
		changeHeight(0);
	}

	/** Grows (or shrinks) the page by the given dp, once it is on screen. */
	public void changeHeight(int dp) {
		height += dp;
		android.view.ViewGroup.LayoutParams params = getLayoutParams();
		if (params != null) {
			params.height = (int) (height * getResources().getDisplayMetrics().density);
			setLayoutParams(params);
		}
	}
}
