package com.ralsadex.hyt.unionpay.plugin.data;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's bound cards as last listed by the card service, the default first.
 */
public class BankCardStore {
	private static BankCardStore instance = null;
	private List<PanBankInfo> cardList = new ArrayList<PanBankInfo>();

	public static synchronized BankCardStore getInstance() {
		if (instance == null) {
			instance = new BankCardStore();
		}
		return instance;
	}

	public List<PanBankInfo> getCardList() {
		return cardList;
	}

	public void setCardList(ArrayList<PanBankInfo> cards) {
		cardList = cards;
	}

	/** The card with this number, or null. */
	public PanBankInfo getBankCard(String pan) {
		for (PanBankInfo card : cardList) {
			if (card.getPan().equals(pan)) {
				return card;
			}
		}
		return null;
	}
}
