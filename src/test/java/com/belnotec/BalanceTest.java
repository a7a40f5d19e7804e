/*
 * Tests the wallet, the recharge centre and the game wallet: the amounts shown, leaving by back,
 * and the exact form fields each payment sends, read from servers.recharges(). Each test logs in
 * first, either directly or through rechargeCentre, then opens the wallet from ic_money_layout. It
 * waits with runUntil for content the server supplies before touching it. phone.screen() gives the
 * screen shown inside an activity group, while top() gives the group itself, so each check uses
 * whichever one holds the view it needs.
 */
package com.belnotec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belnotec.settings.CheckBalanceActivity;
import com.belnotec.settings.RechargeActivity;
import com.belnotec.settings.RechargesActivity;
import com.belnotec.settings.RechargesNewActivity;
import com.belnotec.settings.VipRechargeActivityGroup;

import org.junit.Test;

import java.util.Map;

public class BalanceTest extends AppTest {

	/**
	 * Reads the text of a TextView on the given activity; it fails if the id is not a TextView
	 * there.
	 */
	private String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void theWalletShowsTheMoneyMinutesAndAnExpiredMembership() {
		loggedIn();
		// The valid date is set to a past one after login but before the wallet opens, so the
		// wallet's fetch sees it and shows the expired label and its detail link.
		servers.accounts.find(simNumber()).vipValidDate = "2020-01-31";
		click(R.id.ic_money_layout);
		Activity wallet = phone.screen();
		assertEquals(CheckBalanceActivity.class, wallet.getClass());
		// The balance comes from the server, so it is awaited; the other fields are then read
		// without waiting, since they are expected to arrive in the same update.
		assertTrue(runUntil(() -> text(wallet, R.id.balanceView).equals("5 元"), 5));
		assertEquals("1 元", text(wallet, R.id.presentView));
		assertEquals("约 29 分钟", text(wallet, R.id.costTimeView));
		assertEquals(servers.accounts.find(simNumber()).validDate, text(wallet, R.id.surplus_amount_text));
		assertEquals("已过期", text(wallet, R.id.member_validity));
		assertEquals(View.VISIBLE, wallet.findViewById(R.id.member_validity_xq).getVisibility());
		TextView sales = (TextView) wallet.findViewById(R.id.CommentView);
		android.text.Spanned more = (android.text.Spanned) sales.getText();
		// The sales text holds a clickable span, and its first span's onClick is called directly
		// rather than tapping at its position.
		more.getSpans(0, more.length(), android.text.style.ClickableSpan.class)[0].onClick(sales);
		run(0.5);
		assertEquals(com.belnotec.settings.CheckBalanceMoreActivity.class, top().getClass());
	}

	@Test
	public void aPromotionOfTheWalletOpensItsPage() {
		loggedIn();
		click(R.id.ic_money_layout);
		ListView promotions = (ListView) phone.screen().findViewById(R.id.myList);
		// The second of the two rows is the promotion whose page is checked.
		assertTrue(runUntil(() -> promotions.getChildCount() == 2, 5));
		assertEquals("话费活动", ((TextView) promotions.getChildAt(1).findViewById(R.id.content_text)).getText().toString());
		touchAt(promotions.getChildAt(1).findViewById(R.id.line_lay), 0.5f);
		run(1);
		assertEquals(com.belnotec.settings.DynamicBusinessActivity.class, top().getClass());
		assertEquals("http://m.service.example/activity.html",
				org.robolectric.Shadows.shadowOf((android.webkit.WebView) top().findViewById(R.id.yx_web_view)).getLastLoadedUrl());
	}

	/**
	 * "vip" switches to the membership tab; any other value keeps the default tab, which the tests
	 * expect to be the prepaid card screen. The result is the screen inside the group.
	 */
	private Activity rechargeCentre(String type) {
		loggedIn();
		click(R.id.ic_money_layout);
		run(1);
		click(R.id.chargeYouXinButton);
		assertEquals(VipRechargeActivityGroup.class, top().getClass());
		if ("vip".equals(type)) {
			click(R.id.vip);
		}
		run(1);
		return phone.screen();
	}

	@Test
	public void backLeavesTheRechargeCentreAndTheWallet() {
		rechargeCentre("recharge");
		// back closes the card password's notice first
		type(R.id.CardPwdEditText, "1234");
		click(R.id.PayButton);
		phone.back();
		assertEquals(null, dialog());
		assertEquals(VipRechargeActivityGroup.class, top().getClass());
		phone.back();
		assertEquals(com.belnotec.settings.CheckBalanceActivityGroup.class, top().getClass());
		phone.back();
		assertEquals(ActivityYxMain.class, top().getClass());
	}

	@Test
	public void aPrepaidCardIsCheckedThenSubmittedToTheServer() {
		Activity card = rechargeCentre("recharge");
		assertEquals(RechargeActivity.class, card.getClass());
		type(R.id.CardPwdEditText, "1234-5678");
		click(R.id.PayButton);
		// Nine characters are refused with a dialog, and nothing reaches the server.
		assertEquals("输入的密码位数不够，请重新输入！", dialogMessage());
		clickDialogPositive();
		assertTrue(servers.recharges().isEmpty());

		// A 12-digit card password is sent as paytype 5 with target tel, and after it the
		// account's balance is 500.
		type(R.id.CardPwdEditText, "123456789012");
		click(R.id.PayButton);
		assertTrue(runUntil(() -> !servers.recharges().isEmpty(), 5));
		Map<String, String> sent = servers.recharges().get(0);
		assertEquals("5", sent.get("paytype"));
		assertEquals("123456789012", sent.get("cardpwd"));
		assertEquals("tel", sent.get("target"));
		run(1);
		assertEquals(500, servers.accounts.find(simNumber()).balance);
	}

	@Test
	public void aPackageFromThePriceListIsPaidWithAPhoneCard() {
		Activity packages = rechargeCentre("vip");
		assertEquals(RechargesNewActivity.class, packages.getClass());
		ListView list = (ListView) packages.findViewById(R.id.myList);
		// Two packages must be loaded, then a short run lays out the rows before row 1 is touched.
		assertTrue(runUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2, 5));
		run(0.5);
		touchAt(list.getChildAt(1).findViewById(R.id.recharge_lay1), 0.5f);
		run(1);
		assertEquals(RechargesActivity.class, top().getClass());
		assertEquals("话费 100 元", text(top(), R.id.content_text));
		ListView ways = (ListView) top().findViewById(android.R.id.list);
		// Way 1 opens the card form with both card number and password; the chosen package fixes
		// money at 100 and paytype at 10.
		touchAt(ways.getChildAt(1), 0.5f);
		run(1);
		assertEquals(RechargeActivity.class, top().getClass());
		type(R.id.CardIdEditText, "123456789012345");
		type(R.id.CardPwdEditText, "1234567890123456789");
		click(R.id.PayButton);
		assertTrue(runUntil(() -> !servers.recharges().isEmpty(), 5));
		Map<String, String> sent = servers.recharges().get(0);
		assertEquals("10", sent.get("paytype"));
		assertEquals("100", sent.get("money"));
		assertEquals("123456789012345", sent.get("cardno"));
	}

	@Test
	public void aVipOfferInAChannelMessageLeadsToBuyingTheMembership() throws Exception {
		// The channel messages are cleared first, so the offer is the only conversation and
		// threadList reaches exactly 1. Its actions are a JSON string keyed lanzuanVip.
		servers.settings.channelMessages.clear();
		servers.settings.channelMessages.add(new org.json.JSONObject().put("msgid", "5").put("from", "8002").put("fromname", "活动频道")
				.put("fromhead", "http://m.service.example/head/8002.png").put("listtype", 4)
				.put("list", new org.json.JSONArray().put(new org.json.JSONObject().put("desc", "开通蓝钻会员")
						.put("actions", new org.json.JSONObject().put("lanzuanVip", new org.json.JSONArray()).toString()))));
		loggedIn();
		assertTrue(runUntil(() -> com.belnotec.im.controller.MessageObject.threadList.size() == 1, 5));
		ListView chat = openFirstConversation();
		// The offer is the chat's last row.
		TextView offer = (TextView) chat.getChildAt(chat.getChildCount() - 1).findViewById(R.id.channal_text);
		assertEquals("开通蓝钻会员", offer.getText().toString());
		touch(offer);
		assertEquals(com.belnotec.module.localmebers.LocalMembersMoreActivity.class, top().getClass());
		ListView products = (ListView) top().findViewById(R.id.members_List);
		// Selecting past the header views makes child 0 the first product.
		products.setSelection(products.getHeaderViewsCount());
		run(0.5);
		touchAt(products.getChildAt(0).findViewById(R.id.button_buy), 0.5f);
		run(1);
		assertEquals(RechargesActivity.class, top().getClass());
		ListView ways = (ListView) top().findViewById(android.R.id.list);
		// The fourth payment way, child 3, is the card form that takes only a password.
		touchAt(ways.getChildAt(3), 0.5f);
		run(1);
		type(R.id.CardPwdEditText, "123456789012");
		click(R.id.PayButton);
		assertTrue(runUntil(() -> !servers.recharges().isEmpty(), 5));
		Map<String, String> sent = servers.recharges().get(0);
		assertEquals("1", sent.get("goodstype"));
		assertEquals("3", sent.get("viptype"));
		assertEquals("200", sent.get("pricenum"));
	}

	@Test
	public void gameCurrencyIsBoughtFromTheGameWalletOfTheWalletGroup() {
		loggedIn();
		click(R.id.ic_money_layout);
		click(R.id.game);
		assertEquals(com.belnotec.settings.YouXinBalanceActivity.class, phone.screen().getClass());
		click(R.id.game_recharge_button);
		assertEquals(com.belnotec.settings.YouXinRechargesActivity.class, top().getClass());
		ListView amounts = (ListView) top().findViewById(R.id.myList);
		// The amounts come from the server, so the first row's label is awaited before its second
		// item is touched.
		assertTrue(runUntil(() -> ((TextView) amounts.getChildAt(0).findViewById(R.id.select_amount_item_1_text)).getText().toString().equals("充值 50 U币"), 5));
		touchAt(amounts.getChildAt(0).findViewById(R.id.select_amount_item_2_layout), 0.5f);
		run(0.5);
		com.belnotec.ui.custom.RechargeGameDialog ask = (com.belnotec.ui.custom.RechargeGameDialog) dialog();
		ask.MoneyEditText.setText("20");
		// The game dialog submits through BUTTON_NEGATIVE, and the amount typed there reaches the
		// payment screen's caption.
		clickDialog(android.content.DialogInterface.BUTTON_NEGATIVE);
		run(1);
		assertEquals(RechargesActivity.class, top().getClass());
		assertEquals("游戏币 20 元", text(top(), R.id.content_text));
	}
}
