/*
 * Tests the card management page that PageManager builds for a user id inside a bare Activity.
 * open binds two cards to the same user on the servers object and waits until the page holds one
 * child per card. The helpers read each row by position: row gives its info text and mark gives
 * its default icon. Touching a row's view reveals its actions, which the tests use to change the
 * default card or unbind one.
 */
package com.ralsadex.hyt.unionpay.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnotec.AppTest;
import com.ralsadex.hyt.unionpay.plugin.ui.util.PageManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The plug-in's card list as the README's example opens it, against the card service stand-in. */
public class BankCardTest extends AppTest {
	/**
	 * Owner of the cards that open binds; one test opens the page for another id to check that the
	 * lists are kept apart.
	 */
	private static final String USER = "u1";
	/**
	 * Set by open and read by every helper, so open must run first in each test.
	 */
	private LinearLayout page;

	private void open() throws Exception {
		servers.cards.bind(USER, "6222020200112233", "工商银行", "02");
		servers.cards.bind(USER, "4367420011223344", "建设银行", "01");
		// A plain Activity built through setup only hosts the page, which PageManager builds and
		// which is then set as its content view.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		page = PageManager.getInstance().open(activity, "http://epay.example/card/", USER);
		activity.setContentView(page);
		// The list loads asynchronously, so the test waits for both rows.
		assertTrue(runUntil(() -> page.getChildCount() == 2, 5));
	}

	private String row(int i) {
		return ((TextView) page.getChildAt(i).findViewById(R.id.tcl_usr_mng_card_info2)).getText().toString();
	}

	private int mark(int i) {
		ImageView mark = (ImageView) page.getChildAt(i).findViewById(R.id.tcl_usr_mng_card_default_iv);
		// The mark icons differ only in their image, so they are compared by the resource each
		// drawable was created from.
		return shadowOf(mark.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void listsTheBoundCardsMaskedWithTheDefaultMarked() throws Exception {
		open();
		// Each line joins bank, card type and number, with the sixteen digits shown as the first
		// four, eight stars, then the last four.
		assertEquals("工商银行-借记卡-6222********2233", row(0));
		assertEquals("建设银行-信用卡-4367********3344", row(1));
		assertEquals(R.drawable.tcl_upay_checked, mark(0));
		assertEquals(R.drawable.tcl_upay_nochecked, mark(1));
	}

	@Test
	public void anotherUserIsShownOnlyHisOwnCards() throws Exception {
		open();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LinearLayout second = PageManager.getInstance().open(activity, "http://epay.example/card/", "u2");
		activity.setContentView(second);
		// An empty list gives no child count to wait for, so the test runs a fixed two seconds
		// instead.
		run(2);
		assertEquals(0, second.getChildCount());
	}

	@Test
	public void anotherCardBecomesTheDefault() throws Exception {
		open();
		// Showing row 1's actions and then choosing default must move that card to the top, and
		// make it the server's first card with isDefault "1".
		touchAt(page.getChildAt(1).findViewById(R.id.tcl_usr_mng_card_show_view2), 0.5f);
		touchAt(page.getChildAt(1).findViewById(R.id.tcl_usr_mng_card_default_view), 0.5f);
		assertTrue(runUntil(() -> row(0).startsWith("建设银行"), 5));
		assertEquals(R.drawable.tcl_upay_checked, mark(0));
		assertEquals("1", servers.cards.list(USER).get(0).getString("isDefault"));
		assertEquals("4367420011223344", servers.cards.list(USER).get(0).getString("pan"));
	}

	@Test
	public void aCardIsUnboundOnlyAfterTheConfirmation() throws Exception {
		open();
		touchAt(page.getChildAt(0).findViewById(R.id.tcl_usr_mng_card_show_view2), 0.5f);
		touchAt(page.getChildAt(0).findViewById(R.id.tcl_usr_mng_card_unbind_view2), 0.5f);
		// tcl_alert_back dismisses the confirmation without unbinding, so both cards remain.
		touchAt(ShadowDialog.getLatestDialog().findViewById(R.id.tcl_alert_back), 0.5f);
		run(1);
		assertEquals(2, servers.cards.list(USER).size());

		touchAt(page.getChildAt(0).findViewById(R.id.tcl_usr_mng_card_unbind_view2), 0.5f);
		// Confirming unbinds the card; its row then collapses to zero height rather than being
		// removed, so child 0 still exists.
		touchAt(ShadowDialog.getLatestDialog().findViewById(R.id.tcl_alert_btn2), 0.5f);
		assertTrue(runUntil(() -> servers.cards.list(USER).size() == 1, 5));
		run(1);
		assertEquals("银行卡解绑成功！", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tcl_alert_text)).getText().toString());
		assertEquals(0, page.getChildAt(0).getLayoutParams().height);
	}
}
