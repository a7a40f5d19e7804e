/*
 * Robolectric tests of placing calls, built on AppTest's simulated phone and fake servers. Each
 * test drives the UI with clicks and touches, moves time on with run or runUntil, and then checks
 * the top activity, any dialog, and what the servers recorded. The helpers build on each other:
 * typeOnDialPad logs in only when nothing is on screen, dial adds the call button and the charge
 * notice, and directDial first stores the direct-dial mode in the preference file and then calls
 * dial. The tests expect dial without that stored mode to request a callback from the server, so
 * the servers.callbacks checks depend on that default.
 */
package com.belnotec;

import android.app.Activity;
import android.app.AlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.linphone.IncallActivity;
import org.robolectric.RuntimeEnvironment;

public class CallTest extends AppTest {

	/** Dials the number from the dial pad and accepts the one-time call-charge notice. */
	private void dial(String number) {
		typeOnDialPad(number);
		click(R.id.tab_call_image_button);
		// The notice is a dialog, and its call button is touched rather than clicked, like the
		// other dialog buttons in these tests.
		touchAt(dialog().findViewById(R.id.call_btn), 0.5f);
		// The run gives the call request time to reach the fake servers before the calling test
		// asserts on them.
		run(2);
	}

	/** Logs in, unless the app is open, and types the number on the dial pad. */
	private void typeOnDialPad(String number) {
		// A null top activity means the app is not open yet, so loggedIn runs only on a fresh
		// start and an already open screen is kept.
		if (top() == null) {
			loggedIn();
		}
		run(1);
		for (char c : number.toCharArray()) {
			// Each character indexes the ten digit buttons by c - '0', so '7' gives index 7 and
			// DigitSevenButton. Any character outside 0 to 9 falls outside the array and throws
			// ArrayIndexOutOfBoundsException.
			int id = new int[] { R.id.DigitZeroButton, R.id.DigitOneButton, R.id.DigitTwoButton, R.id.DigitThreeButton,
					R.id.DigitFourButton, R.id.DigitFiveButton, R.id.DigitSixButton, R.id.DigitSevenButton,
					R.id.DigitEightButton, R.id.DigitNineButton }[c - '0'];
			click(id);
		}
	}

	@Test
	public void callBackIsRequestedFromTheServer() {
		dial("13700137000");
		assertEquals(IncallActivity.class, top().getClass());
		// A callback record reads caller, then an arrow, then the callee. Only the callee part
		// comes from this test.
		assertEquals("13800138000->13700137000", servers.callbacks().get(0));
	}

	@Test
	public void aCallBackThatDoesNotRingSaysWhy() {
		dial("13700137000");
		// Moving time 61 past the dial leaves the callback unanswered, and the app must then
		// explain why in a dialog.
		run(61);
		assertTrue(dialogMessage().startsWith("无法接听回拨"));
	}

	@Test
	public void theServiceNumberIsCalledBackEvenOnWifi() {
		// This switches the simulated network to Wi-Fi, yet the service number 8000 must still go
		// through the callback path.
		phone.network(android.net.ConnectivityManager.TYPE_WIFI, 0);
		dial("8000");
		// The request is polled for up to 15 instead of being checked after a fixed run.
		runUntil(() -> !servers.callbacks().isEmpty(), 15);
		assertEquals("13800138000->8000", servers.callbacks().get(0));
	}

	@Test
	public void callBackWithoutBalanceOffersARecharge() {
		// With both the balance and the gift balance at zero, no callback may reach the server,
		// and a dialog must show instead.
		servers.settings.initialBalance = 0;
		servers.settings.initialGiftBalance = 0;
		dial("13700137000");
		run(2);
		assertTrue(servers.callbacks().isEmpty());
		assertTrue(dialog() != null);
	}

	@Test
	public void audioTestRegistersAndCallsTheEchoNumber() {
		loggedIn();
		click(R.id.ic_set_layout);
		click(R.id.audio_layout);
		click(R.id.permai_call_model_layout);
		assertTrue(com.belnotec.audio.AudioConfig.isConfigAudioMode());
		click(R.id.call_test_button);
		run(3);
		assertEquals(com.belnotec.audio.AudioTestAvtivity.class, top().getClass());
		String time = ((android.widget.TextView) top().findViewById(R.id.text_call_time)).getText().toString();
		// The timer must read 00:0 and one digit, that is, under ten seconds of call after run(3).
		assertTrue(time, time.matches("00:0\\d"));
	}

	@Test
	public void dialModeSettingDecidesHowCallsGo() {
		loggedIn();
		click(R.id.ic_set_layout);
		click(R.id.ManageDialModeLayout);
		click(R.id.DirectDialLayout);
		// The choice is kept under call_mode in PrefsFileAboutBB, the same key that directDial
		// writes directly.
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("PrefsFileAboutBB", 0);
		assertEquals("Mode_DirectDial", prefs.getString("call_mode", ""));
	}

	@Test
	public void directCallRegistersWithTheEngineAndConnects() {
		directDial();
		assertEquals(IncallActivity.class, top().getClass());
		assertEquals(View.VISIBLE, top().findViewById(R.id.text_call_time).getVisibility());
		click(R.id.img_call_end);
		run(3);
		// After hanging up, the call screen must be gone, and top may be null if no activity
		// remains.
		assertTrue(top() == null || top().getClass() != IncallActivity.class);
		// The emodel_report request arrives later, so the test polls until exactly one exists and
		// then checks that its JSON names the callee.
		assertTrue(runUntil(() -> servers.received("emodel_report").size() == 1, 5));
		assertTrue(servers.received("emodel_report").get(0).get("emodel").contains("\"callee\":\"13700137000\""));
	}

	@Test
	public void theKeypadSendsItsDigitsIntoTheCall() {
		directDial();
		StringBuilder sent = new StringBuilder();
		// The assertion compares the whole buffer, so any log line other than the two DTMF entries
		// during the taps would fail it.
		com.gl.softphone.SoftManager.getInstance().logAddListener((summary, detail, level) -> sent.append(summary + " " + detail + ";"));
		click(R.id.img_call_keypad);
		click(R.id.DigitOneButton);
		// The expected text "1#" shows that DigitJingButton is the key that types '#'.
		click(R.id.DigitJingButton);
		assertEquals("1#", ((TextView) top().findViewById(R.id.text_dtmf_number)).getText().toString());
		assertEquals("dtmf 1;dtmf #;", sent.toString());
	}

	@Test
	public void aDirectCallWithNoBalanceIsRefused() {
		servers.settings.initialBalance = 0;
		servers.settings.initialGiftBalance = 0;
		directDial();
		assertTrue(dialogMessage().startsWith("当前余额不足"));
		assertTrue(servers.callbacks().isEmpty());
	}

	/** A direct call to 13700137000 from the dial pad. */
	private void directDial() {
		// commit writes synchronously, so the mode is stored before dial reads it.
		RuntimeEnvironment.getApplication().getSharedPreferences("PrefsFileAboutBB", 0).edit()
				.putString("call_mode", "Mode_DirectDial").commit();
		dial("13700137000");
		run(3);
	}

	@Test
	public void openingTheAppDuringACallBringsTheCallScreenBack() {
		directDial();
		Activity call = top();
		assertEquals(IncallActivity.class, call.getClass());
		phone.launch();
		run(3);
		// The check uses identity, not class: launching the app must bring back the same
		// IncallActivity instance rather than a new one.
		assertTrue(top() == call);
		assertEquals(View.VISIBLE, top().findViewById(R.id.text_call_time).getVisibility());
	}

	@Test
	public void aContactWithTwoNumbersAsksWhichToCall() {
		addContact("Alice", "13900139000", "13900139001");
		// The digits 25423 spell the contact's name on the keypad letters (a=2, l=5, i=4, c=2,
		// e=3), so the contact is found by name, not by number.
		typeOnDialPad("25423");
		ListView results = (ListView) phone.screen().findViewById(android.R.id.list);
		touchAt(results.getChildAt(0).findViewById(R.id.layout_information), 0.5f);
		touchAt(dialog().findViewById(R.id.call_btn), 0.5f);
		run(1);
		// The chooser holds one row per number of the contact, two here. Touching the second row
		// must dial 13900139001.
		LinearLayout numbers = (LinearLayout) dialog().findViewById(R.id.select_call_layout);
		assertEquals(2, numbers.getChildCount());
		TextView second = (TextView) numbers.getChildAt(1).findViewById(R.id.item_call_phone);
		assertEquals("13900139001", second.getText().toString());
		touchAt(numbers.getChildAt(1), 0.5f);
		run(2);
		assertEquals("13800138000->13900139001", servers.callbacks().get(0));
	}

	@Test
	public void aLandlineNumberTakesTheSavedAreaCode() {
		loggedIn();
		click(R.id.ic_set_layout);
		click(R.id.SetDefaultAreaCodeLayout);
		type(R.id.AreaCodeEditText, "010");
		click(R.id.SaveAreaCodeButton);
		// This finishes the settings screen that is on top, so the typing and dialling that follow
		// happen on the screen beneath it.
		top().finish();
		dial("12345678");
		AlertDialog choice = (AlertDialog) dialog();
		// With 010 saved, the eight-digit landline 12345678 is offered first as 01012345678.
		assertEquals("呼叫01012345678", choice.getListView().getAdapter().getItem(0));
		// Ticking the checkbox before choosing stores should_show_set_area_code_dialog as false,
		// and the last assertion checks exactly that.
		touchAt(choice.findViewById(R.id.ConfirmSetAreaCodeCheckBox), 0.5f);
		shadowOf(choice).clickOnItem(0);
		run(2);
		assertEquals("13800138000->01012345678", servers.callbacks().get(0));
		assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("PrefsFileAboutBB", 0)
				.getBoolean("should_show_set_area_code_dialog", true));
	}
}
