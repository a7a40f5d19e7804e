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

	private String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void theWalletShowsTheMoneyMinutesAndAnExpiredMembership() {
		loggedIn();
		servers.accounts.find(simNumber()).vipValidDate = "2020-01-31";
		click(R.id.ic_money_layout);
		assertEquals(CheckBalanceActivity.class, top().getClass());
		assertTrue(runUntil(() -> text(top(), R.id.balanceView).equals("5 元"), 5));
		assertEquals("1 元", text(top(), R.id.presentView));
		assertEquals(servers.accounts.find(simNumber()).validDate, text(top(), R.id.surplus_amount_text));
		assertEquals("已过期", text(top(), R.id.member_validity));
		assertEquals(View.VISIBLE, top().findViewById(R.id.member_validity_xq).getVisibility());
	}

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
	public void aPrepaidCardIsCheckedThenSubmittedToTheServer() {
		Activity card = rechargeCentre("recharge");
		assertEquals(RechargeActivity.class, card.getClass());
		type(R.id.CardPwdEditText, "1234-5678");
		click(R.id.PayButton);
		assertEquals("输入的密码位数不够，请重新输入！", dialogMessage());
		clickDialogPositive();
		assertTrue(servers.recharges().isEmpty());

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
		assertTrue(runUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2, 5));
		run(0.5);
		list.getChildAt(1).findViewById(R.id.recharge_lay1).performClick();
		run(1);
		assertEquals(RechargesActivity.class, top().getClass());
		assertEquals("话费 100 元", text(top(), R.id.content_text));
		ListView ways = (ListView) top().findViewById(android.R.id.list);
		ways.performItemClick(ways.getChildAt(1), 1, 1);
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
}
