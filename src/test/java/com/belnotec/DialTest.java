/*
 * Robolectric tests of the main screen's dial pad and recent-calls list. They cover typing with
 * key tones, contact search by number and by the keypad letters of a Chinese name's pinyin, the
 * location label for a number prefix, dialling, and a list that merges the system call log with
 * records in the app's own database. typed reads the number field of the screen phone.screen
 * returns. Each test calls loggedIn before touching the pad.
 */
package com.belnotec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Intent;
import android.media.ToneGenerator;
import android.provider.CallLog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belnotec.contact.ContactItem;
import com.belnotec.modles.CallRecordItem;
import com.belnotec.tools.DBmgt;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToneGenerator;

import java.util.ArrayList;
import java.util.List;

public class DialTest extends AppTest {

	private String typed() {
		return ((EditText) phone.screen().findViewById(R.id.PhoneNumberView)).getText().toString();
	}

	@Test
	public void dialPadTypesWithTonesSearchesContactsShowsTheLocationAndDials() {
		addContact("张三", "13900139000");
		loggedIn();
		run(2);
		click(R.id.DigitOneButton);
		click(R.id.DigitThreeButton);
		click(R.id.DigitNineButton);
		click(R.id.DigitZeroButton);
		assertEquals("1390", typed());
		List<Integer> tones = new ArrayList<Integer>();
		// ShadowToneGenerator keeps every tone played in order, so the list must hold exactly the
		// DTMF tones for 1, 3, 9 and 0.
		for (ShadowToneGenerator.Tone tone : ShadowToneGenerator.getPlayedTones()) {
			tones.add(tone.type());
		}
		assertEquals(java.util.Arrays.asList(ToneGenerator.TONE_DTMF_1, ToneGenerator.TONE_DTMF_3,
				ToneGenerator.TONE_DTMF_9, ToneGenerator.TONE_DTMF_0), tones);
		ListView results = (ListView) phone.screen().findViewById(android.R.id.list);
		// "1390" is a prefix of 13900139000, so the single contact is the only result.
		assertEquals(1, results.getAdapter().getCount());
		assertEquals("张三", ((ContactItem) results.getAdapter().getItem(0)).mContactName);

		click(R.id.DeleteCharacterButton);
		assertEquals("139", typed());
		// A click on delete removes one character, and a long press clears the whole field.
		longPress(phone.screen().findViewById(R.id.DeleteCharacterButton));
		assertEquals("", typed());

		for (int id : new int[] { R.id.DigitOneButton, R.id.DigitThreeButton, R.id.DigitEightButton, R.id.DigitZeroButton,
				R.id.DigitZeroButton, R.id.DigitOneButton, R.id.DigitThreeButton }) {
			click(id);
		}
		run(1);
		// After the seven digits 1380013 and a run, the label must show 北京 for that prefix.
		assertEquals("北京", ((TextView) phone.screen().findViewById(R.id.icon_set_new)).getText().toString());

		click(R.id.tab_call_image_button);
		// Pressing call opens the charge dialog with its call button instead of dialling at once.
		assertNotNull(dialog());
		assertNotNull(dialog().findViewById(R.id.call_btn));
	}

	@Test
	public void recentCallsMergeThePhonesCallLogWithTheAppsRecordsAndClear() {
		ContentValues call = new ContentValues();
		call.put(CallLog.Calls.NUMBER, "13700137000");
		call.put(CallLog.Calls.DATE, System.currentTimeMillis() - 60000);
		call.put(CallLog.Calls.TYPE, CallLog.Calls.INCOMING_TYPE);
		// This is an incoming call of 30 seconds, one minute in the past.
		call.put(CallLog.Calls.DURATION, 30);
		RuntimeEnvironment.getApplication().getContentResolver().insert(CallLog.Calls.CONTENT_URI, call);
		loggedIn();
		run(1);
		ListView calls = (ListView) phone.screen().findViewById(R.id.call_log_list);
		assertEquals(1, calls.getAdapter().getCount());
		assertEquals("13700137000", ((CallRecordItem) calls.getAdapter().getItem(0)).phone);
		// a drag on the records hides the keypad, and a touch on 拨号 brings it back
		drag(calls, -100);
		assertEquals(android.view.View.GONE, phone.screen().findViewById(R.id.dialpad).getVisibility());
		touch(((ActivityYxMain) top()).getTabWidget().getChildTabViewAt(0));
		assertEquals(android.view.View.VISIBLE, phone.screen().findViewById(R.id.dialpad).getVisibility());

		// A second record is written through DBmgt, and the ACTION_GET_CALL_LOG broadcast makes
		// the screen reload, which gives two rows.
		DBmgt.getInstance().insertCallRecord(RuntimeEnvironment.getApplication(), "", "13800138001",
				String.valueOf(System.currentTimeMillis()), 12, 1, 1, 1);
		phone.screen().sendBroadcast(new Intent(DfineAction.ACTION_GET_CALL_LOG));
		run(1);
		assertEquals(2, calls.getAdapter().getCount());

		org.robolectric.Shadows.shadowOf(phone.screen()).clickMenuItem(7);
		run(1);
		assertTrue(dialog() != null);
		// The negative button confirms the clear, and the list then empties.
		clickDialog(android.content.DialogInterface.BUTTON_NEGATIVE);
		run(1);
		assertEquals(0, calls.getAdapter().getCount());
	}

	@Test
	public void aChineseNameIsFoundByItsPinyin() {
		addContact("王五", "13900139000");
		loggedIn();
		run(2);
		// The keys 9264 spell w-a-n-g (w=9, a=2, n=6, g=4), the pinyin of the name's first
		// character, and must find the contact.
		for (int id : new int[] { R.id.DigitNineButton, R.id.DigitTwoButton, R.id.DigitSixButton, R.id.DigitFourButton }) {
			click(id);
		}
		ListView results = (ListView) phone.screen().findViewById(android.R.id.list);
		assertEquals("王五", ((ContactItem) results.getAdapter().getItem(0)).mContactName);
	}
}
