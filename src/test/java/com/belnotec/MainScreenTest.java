/*
 * Checks the main screen after login: its four tabs, the data fetched and the reports sent at
 * start-up, the update prompt when the server has a newer version, and the crash report. Each test
 * logs in through loggedIn, then reads the results back from the servers, the shared preferences
 * and the singletons that the app fills.
 */
package com.belnotec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.widget.TabHost;
import android.widget.TextView;

import com.belnotec.modles.LocalNameFinder;
import com.belnotec.util.BranceConfig;
import com.belnotec.util.ChannelUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

public class MainScreenTest extends AppTest {

	@Test
	public void mainScreenShowsFourTabsOnDial() {
		loggedIn();
		ActivityYxMain main = (ActivityYxMain) top();
		TabHost tabs = main.getTabHost();
		assertEquals(4, tabs.getTabWidget().getTabCount());
		assertEquals(0, tabs.getCurrentTab());
		// The dial tab's content must be the screen that phone.screen() returns, a DialActivity.
		assertEquals(DialActivity.class, phone.screen().getClass());
		String[] titles = { "拨号", "联系人", "信息", "赚话费" };
		for (int i = 0; i < 4; i++) {
			assertEquals(titles[i], ((TextView) tabs.getTabWidget().getChildTabViewAt(i).findViewById(R.id.title)).getText().toString());
		}
	}

	@Test
	public void startUpFetchesConfigLocationsRulesChannelMessagesAndUploadsReports() {
		String uid = servers.accounts.open(simNumber()).uid;
		SharedPreferences behaviour = RuntimeEnvironment.getApplication().getSharedPreferences("UserBehaviorPreferences", 0);
		// Seeds one day not yet reported and a tab-dial count of 3 for that day, both keyed with
		// the user's uid, so start-up has a behaviour report to upload.
		behaviour.edit().putString("not_reported_date" + uid, "[\"2026-01-01\"]").putInt("tab-dial" + uid + "2026-01-01", 3).commit();
		loggedIn();
		SharedPreferences texts = RuntimeEnvironment.getApplication().getSharedPreferences("PrefsFileAboutYX_STR", 0);
		// The wait's result is not asserted. If the SMS text never arrived, the assertEquals after
		// it reports both values instead.
		runUntil(() -> servers.settings.smsInfo.equals(texts.getString("sms_info_content", "")) && !servers.reports().isEmpty(), 10);
		assertEquals(servers.settings.smsInfo, texts.getString("sms_info_content", ""));
		assertEquals("北京", LocalNameFinder.getInstance().findLocalName("13800138000", false));
		assertEquals("2", BranceConfig.getRulever());
		assertEquals("1", ChannelUtil.getMsgId());
		boolean reported = false;
		for (Map<String, String> report : servers.reports()) {
			// Only a report whose action names the seeded day and "tab-dial":3 counts as sent.
			reported |= report.get("action").contains("2026-01-01") && report.get("action").contains("\"tab-dial\":3");
		}
		assertTrue(servers.reports().toString(), reported);
	}

	@Test
	public void newerVersionOnTheServerPromptsForTheUpdateThatDownloadsAndInstalls() {
		servers.settings.lastVersion = "2.0";
		loggedIn();
		run(2);
		assertEquals(ShowUpdateVersionDialogActivity.class, top().getClass());
		clickDialogPositive();
		assertTrue(runUntil(() -> !phone.toOtherApps.isEmpty(), 10));
		android.content.Intent install = phone.toOtherApps.get(0);
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The downloaded update must be 256 * 1024 = 262144 bytes long.
		assertEquals(256 * 1024, new java.io.File(install.getData().getPath()).length());
	}

	@Test
	public void aCrashIsReportedWithItsLogWhichIsThenDeleted() throws Exception {
		loggedIn();
		run(2);
		// Uploads made before the crash are counted first, so only the ones the crash causes, from
		// index sent onward, are checked.
		int sent = servers.received("uploadlog").size();
		Thread crashing = new Thread(() -> {
			throw new IllegalStateException("boom");
		});
		crashing.start();
		// join returns only after the thread has died, which is after the uncaught-exception
		// handler has run on it, so the upload is expected to have been made by then.
		crashing.join();
		assertTrue(servers.received("uploadlog").size() > sent);
		assertEquals(com.belnotec.modles.UserData.getInstance().getId(), servers.received("uploadlog").get(sent).get("uid"));
		java.io.File logs = new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), "AboutBB");
		// No .error file may remain in the AboutBB folder after the upload.
		assertEquals(0, logs.listFiles((dir, name) -> name.endsWith(".error")).length);
	}
}
