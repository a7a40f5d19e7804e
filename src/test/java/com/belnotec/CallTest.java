package com.belnotec;

import android.app.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.view.View;

import org.junit.Test;
import org.linphone.IncallActivity;
import org.robolectric.RuntimeEnvironment;

public class CallTest extends AppTest {

	/** Dials the number from the dial pad and accepts the one-time call-charge notice. */
	private void dial(String number) {
		loggedIn();
		run(1);
		for (char c : number.toCharArray()) {
			int id = new int[] { R.id.DigitZeroButton, R.id.DigitOneButton, R.id.DigitTwoButton, R.id.DigitThreeButton,
					R.id.DigitFourButton, R.id.DigitFiveButton, R.id.DigitSixButton, R.id.DigitSevenButton,
					R.id.DigitEightButton, R.id.DigitNineButton }[c - '0'];
			click(id);
		}
		click(R.id.tab_call_image_button);
		dialog().findViewById(R.id.call_btn).performClick();
		run(2);
	}

	@Test
	public void callBackIsRequestedFromTheServer() {
		dial("13700137000");
		assertEquals(IncallActivity.class, top().getClass());
		assertEquals("13800138000->13700137000", servers.callbacks().get(0));
	}

	@Test
	public void theServiceNumberIsCalledBackEvenOnWifi() {
		phone.network(android.net.ConnectivityManager.TYPE_WIFI, 0);
		dial("8000");
		runUntil(() -> !servers.callbacks().isEmpty(), 15);
		assertEquals("13800138000->8000", servers.callbacks().get(0));
	}

	@Test
	public void callBackWithoutBalanceOffersARecharge() {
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
		assertTrue(time, time.matches("00:0\\d"));
	}

	@Test
	public void dialModeSettingDecidesHowCallsGo() {
		loggedIn();
		click(R.id.ic_set_layout);
		click(R.id.ManageDialModeLayout);
		click(R.id.DirectDialLayout);
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("PrefsFileAboutBB", 0);
		assertEquals("Mode_DirectDial", prefs.getString("call_mode", ""));
	}

	@Test
	public void directCallRegistersWithTheEngineAndConnects() {
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("PrefsFileAboutBB", 0);
		prefs.edit().putString("call_mode", "Mode_DirectDial").commit();
		dial("13700137000");
		run(3);
		assertEquals(IncallActivity.class, top().getClass());
		assertEquals(View.VISIBLE, top().findViewById(R.id.text_call_time).getVisibility());
		click(R.id.img_call_end);
		run(3);
		assertTrue(top() == null || top().getClass() != IncallActivity.class);
	}

	@Test
	public void openingTheAppDuringACallBringsTheCallScreenBack() {
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("PrefsFileAboutBB", 0);
		prefs.edit().putString("call_mode", "Mode_DirectDial").commit();
		dial("13700137000");
		run(3);
		Activity call = top();
		assertEquals(IncallActivity.class, call.getClass());
		phone.launch();
		run(3);
		assertTrue(top() == call);
		assertEquals(View.VISIBLE, top().findViewById(R.id.text_call_time).getVisibility());
	}
}
