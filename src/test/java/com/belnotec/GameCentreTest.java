/*
 * Opens the game store that the app embeds, starting from its task on the Earn tab, and checks
 * what the store shows and what it reports to its server. Screens are searched by walking the view
 * tree: gallery finds a filled picture strip, find and touchText locate and touch a list row by
 * its exact text, tapText climbs from a text to its clickable parent, and scrolledTo brings a view
 * fully on screen. The store's server collects the reports it receives in servers.store.reports,
 * each a string of the call name followed by its JSON. Fields such as giftsLeft and reportsDown
 * set how the store behaves before the app acts.
 */
package com.belnotec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrino.ralrino.views.RalrinoTabActivity;

import org.json.JSONObject;
import org.junit.Test;

public class GameCentreTest extends AppTest {

	/** Opens the game centre from its task on the Earn tab. */
	private void openGameCentre() throws Exception {
		// The gamecenter award is added to the server's list before the Earn tab loads, so its
		// tile is among the 8 that must appear before the tap.
		servers.settings.awards.put(new JSONObject().put("type", "openlink").put("sub_type", "gamecenter")
				.put("title", "游戏中心").put("head", "玩游戏"));
		GridView tasks = earnTab();
		assertTrue(runUntil(() -> tasks.getChildCount() == 8, 5));
		tap(tasks, "游戏中心");
		assertTrue(runUntil(() -> top() instanceof RalrinoTabActivity, 5));
	}

	/** The picture gallery under this view that shows something. */
	private android.widget.Gallery gallery(android.view.View view) {
		// Searches depth-first. A Gallery counts only once it has an adapter, so an empty one is
		// skipped and its children are searched instead; null is returned if nothing matches.
		if (view instanceof android.widget.Gallery && ((android.widget.Gallery) view).getAdapter() != null) {
			return (android.widget.Gallery) view;
		}
		// The instanceof test in the loop condition ends the loop at once for views that are not
		// groups.
		for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
			android.widget.Gallery found = gallery(((android.view.ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Touches the store's list where it shows the text, as a finger would, scrolling the list by finger to it first. */
	private void touchText(String text) {
		android.view.View page = phone.screen().getWindow().getDecorView();
		// The list's id is looked up at run time by its resource name, listview, in the app's
		// package.
		ListView list = (ListView) page.findViewById(page.getResources().getIdentifier("listview", "id", page.getContext().getPackageName()));
		// Takes at most 20 steps. Each step asks row for the position just below the last visible
		// one, and the loop stops once the text is found or the list cannot scroll further down.
		// If the text is never found, touchAt gets null.
		for (int i = 0; i < 20 && find(page, text) == null && list.canScrollVertically(1); i++) {
			row(list, list.getLastVisiblePosition() + 1);
		}
		touchAt(find(page, text), 0.5f);
	}

	private TextView find(android.view.View view, String text) {
		// Only shown TextViews whose whole text equals the given text match; partial matches and
		// hidden views are skipped. The first match in depth-first order is returned.
		if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
			return (TextView) view;
		}
		for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
			TextView found = find(((android.view.ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The texts of the store page on screen. */
	private java.util.List<String> texts() {
		return com.belnotec.host.Phone.visibleTexts(phone.screen());
	}

	@Test
	public void theGameCentreOpensOnTheStoresHomeAndItsTabsListTheirApps() throws Exception {
		openGameCentre();
		assertTrue(runUntil(() -> texts().contains("星际大战") && texts().contains("水果消消乐"), 10));
		assertTrue(texts().contains("活动奖励专区"));
		// the event banner opens its page in the store's web view
		android.widget.Gallery banners = gallery(phone.screen().getWindow().getDecorView());
		// The store sends three banners; clicking position 2, the third, must open its event page
		// in the web view.
		assertEquals(3, banners.getAdapter().getCount());
		banners.performItemClick(null, 2, 2);
		assertTrue(runUntil(() -> top() instanceof com.ralrino.ralrino.views.Ralrino30ViewActivity, 5));
		assertEquals("http://api.appstore.example/event.html", org.robolectric.Shadows.shadowOf(
				(android.webkit.WebView) top().findViewById(R.id.ralrino_10_webView)).getLastLoadedUrl());
		// Finishing the web view returns to the store's home page.
		top().finish();
		run(1);

		((android.app.TabActivity) top()).getTabHost().setCurrentTab(1);
		// Tab 1 lists a different set of apps, so the home page's first app must no longer be
		// shown.
		assertTrue(runUntil(() -> texts().contains("三国群英"), 10));
		assertTrue(!texts().contains("星际大战"));
		// Back leaves the game centre
		phone.back();
		assertEquals(ActivityYxMain.class, top().getClass());
	}

	@Test
	public void aGiftIsClaimedForItsCodeUntilNoneAreLeft() throws Exception {
		// The store has one gift code left. Claiming it must show the code and bring the count
		// down to 0.
		servers.store.giftsLeft = 1;
		openGameCentre();
		((android.app.TabActivity) top()).getTabHost().setCurrentTab(1);
		// The activity in tab 1 of the outer tabs is itself a tab activity, and its tab 2 holds
		// the gift list.
		run(2);
		((android.app.TabActivity) ((android.app.TabActivity) top()).getCurrentActivity()).getTabHost().setCurrentTab(2);
		assertTrue(runUntil(() -> texts().contains("新手礼包"), 10));
		touchAt(phone.screen().findViewById(R.id.ralrino_10_gift_getcode), 0.5f);
		assertTrue(runUntil(() -> texts().contains("GIFT-501-0"), 10));
		assertEquals(0, servers.store.giftsLeft);
	}

	@Test
	public void aClickReportThatFailedGoesWithTheNextUpload() throws Exception {
		openGameCentre();
		assertTrue(runUntil(() -> texts().contains("星际大战"), 10));
		// While reportsDown is true, the click report fails and the store records nothing.
		servers.store.reportsDown = true;
		touchText("星际大战");
		assertTrue(runUntil(() -> top() instanceof com.ralrino.ralrino.views.RalrinoDetailActivity, 10));
		run(2);
		assertTrue(servers.store.reports.isEmpty());
		servers.store.reportsDown = false;
		// the store's 15-minute upload alarm goes off
		android.app.AlarmManager alarms = (android.app.AlarmManager) top().getSystemService(android.content.Context.ALARM_SERVICE);
		// Fires each scheduled alarm whose PendingIntent carries the ELITOR_CLOCK action by
		// sending that PendingIntent, as the alarm would.
		for (org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm alarm : org.robolectric.Shadows.shadowOf(alarms).getScheduledAlarms()) {
			if ("com.ralrino.gameSDK.action.ELITOR_CLOCK".equals(org.robolectric.Shadows.shadowOf(alarm.operation).getSavedIntent().getAction())) {
				alarm.operation.send();
			}
		}
		assertTrue(runUntil(() -> servers.store.reports.size() == 1, 10));
		String report = servers.store.reports.get(0);
		// The report is checked as raw text, except the place names, which are compared only after
		// URL-decoding the whole report.
		assertTrue(report, report.startsWith("clickRpt.do {\"reqtype\":\"1\"") && report.contains("\"adid\":\"1001\""));
		// as a kept report, not a fresh one
		assertTrue(report, report.contains("\"rpttype\":\"-1\""));
		// it names the terminal id that the store gave, and the phone's place
		assertTrue(report, report.contains("\"tid\":\"t1\"") && java.net.URLDecoder.decode(report, "UTF-8")
				.contains("\"prov\":\"北京市\",\"city\":\"北京\",\"area\":\"东城区\""));
	}

	@Test
	public void eachPhoneHasItsOwnTerminalId() throws Exception {
		openGameCentre();
		assertTrue(runUntil(() -> texts().contains("星际大战"), 10));
		touchText("星际大战");
		assertTrue(runUntil(() -> servers.store.reports.size() == 1, 10));
		// the user's other phone, with its own IMEI and SIM, opens the game centre
		org.robolectric.shadows.ShadowTelephonyManager telephony = org.robolectric.Shadows.shadowOf((android.telephony.TelephonyManager)
				top().getSystemService(android.content.Context.TELEPHONY_SERVICE));
		// A new IMEI and subscriber id make the store see a different phone, which must get a
		// terminal id of its own: t2 instead of t1.
		telephony.setDeviceId("860000000000009");
		telephony.setSubscriberId("460001390013909");
		// The two backs leave the detail page and then the game centre, landing on the Earn tab's
		// grid.
		phone.back();
		phone.back();
		tap((GridView) phone.screen().findViewById(R.id.earn_layout), "游戏中心");
		assertTrue(runUntil(() -> top() instanceof RalrinoTabActivity && texts().contains("星际大战"), 10));
		touchText("星际大战");
		assertTrue(runUntil(() -> servers.store.reports.size() == 2, 10));
		assertTrue(servers.store.reports.get(0).contains("\"tid\":\"t1\""));
		assertTrue(servers.store.reports.get(1).contains("\"tid\":\"t2\""));
	}

	@Test
	public void anAppOpensItsDetailWhoseClickAndPraiseAreReported() throws Exception {
		openGameCentre();
		assertTrue(runUntil(() -> texts().contains("星际大战"), 10));
		touchText("星际大战");
		assertTrue(runUntil(() -> top() instanceof com.ralrino.ralrino.views.RalrinoDetailActivity
				&& texts().contains("星际大战的介绍"), 10));
		// Waits for the loading text to disappear so the touches below act on the loaded detail
		// page.
		assertTrue(runUntil(() -> !texts().toString().contains("正在加载数据"), 5));
		// the page scrolls down to the praise button and the grade bar, which the user taps
		touchAt(scrolledTo(R.id.btn_praise), 0.5f);
		// four stars of five
		touchAt(scrolledTo(com.ralsadex.hyt.unionpay.plugin.R.id.review_rating_bar), 0.8f);
		// The click, praise and grade reports may arrive in any order. Sorting the strings puts
		// them as clickRpt.do, submitGamePraise.do, submitGrade.do, because c sorts before s and
		// submitGa before submitGr.
		assertTrue(runUntil(() -> servers.store.reports.size() == 3, 10));
		java.util.Collections.sort(servers.store.reports);
		assertTrue(servers.store.reports.get(0).startsWith("clickRpt.do {\"reqtype\":\"1\""));
		assertTrue(servers.store.reports.get(0).contains("\"adid\":\"1001\""));
		assertTrue(servers.store.reports.get(1).startsWith("submitGamePraise.do {\"adid\":\"1001\""));
		assertTrue(servers.store.reports.get(2).startsWith("submitGrade.do {\"adid\":\"1001\",\"starscore\":\"4\""));
		// After the grade is sent, the page's review count must read 21.
		assertEquals("21人评分", ((TextView) top().findViewById(R.id.tv_review_num)).getText().toString());

		// sharing goes to the phone's share apps; back from them, the share is reported
		click(R.id.btn_share);
		android.content.Intent chooser = phone.toOtherApps.get(0);
		assertEquals(android.content.Intent.ACTION_CHOOSER, chooser.getAction());
		String text = ((android.content.Intent) chooser.getParcelableExtra(android.content.Intent.EXTRA_INTENT))
				.getStringExtra(android.content.Intent.EXTRA_TEXT);
		assertTrue(text, text.startsWith("星际大战，一起来玩：星际大战 http://") && text.contains("adid=1001&sid="));
		// Returning RESULT_OK from the chooser leads to the share report. The list was already
		// sorted, so this fourth report lands at its end, index 3.
		org.robolectric.Shadows.shadowOf(top()).receiveResult(chooser, android.app.Activity.RESULT_OK, null);
		assertTrue(runUntil(() -> servers.store.reports.size() == 4, 10));
		assertTrue(servers.store.reports.get(3).startsWith("addShare.do {\"sh\":[{\"adid\":\"1001\""));

		// a screenshot opens the big pictures
		GridView shots = (GridView) top().findViewById(R.id.ralrino_10_imageUrls);
		assertEquals(2, shots.getAdapter().getCount());
		// Touching the second screenshot must open the big-picture gallery on that same picture,
		// position 1.
		touchAt(shots.getChildAt(1), 0.5f);
		assertTrue(runUntil(() -> top() instanceof com.ralrino.ralrino.views.Ralrino30ViewActivity, 5));
		android.widget.Gallery big = gallery(top().getWindow().getDecorView());
		assertEquals(2, big.getAdapter().getCount());
		assertEquals(1, big.getSelectedItemPosition());
	}

	@Test
	public void anAppIsDownloadedWithPauseAndResumeAndHandedToTheInstaller() throws Exception {
		openGameCentre();
		assertTrue(runUntil(() -> texts().contains("星际大战"), 10));
		com.ralrino.common.component.RalrinoProgressBar bar = (com.ralrino.common.component.RalrinoProgressBar) phone.screen()
				.findViewById(R.id.ralrino_10_mBar);
		// The first touch starts the download; its label turning to 暂停 shows it is running.
		touchAt(bar, 0.5f);
		// paused on the way, then continued to the end
		assertTrue(runUntil(() -> "暂停".equals(bar.getText_label()), 10));
		// The second touch pauses the download, shown by the label 继续. Three seconds later no
		// installer intent has gone out, so the paused download has not finished.
		touchAt(bar, 0.5f);
		assertEquals("继续", bar.getText_label());
		run(3);
		assertTrue(phone.toOtherApps.isEmpty());
		// The third touch resumes the download. The file handed to the installer must be exactly
		// as long as the store's APK.
		touchAt(bar, 0.5f);
		assertTrue(runUntil(() -> !phone.toOtherApps.isEmpty(), 30));
		android.content.Intent install = phone.toOtherApps.get(0);
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(servers.store.apps.get(0).apk.length, new java.io.File(install.getData().getPath()).length());

		// the installer puts it on the phone: the store reports the install
		phone.install(new java.io.File(install.getData().getPath()));
		// After the install, the store must receive a report with clickstatus 2.
		assertTrue(runUntil(() -> servers.store.reports.toString().contains("\"clickstatus\":\"2\""), 10));
	}

	/** Scrolls the page on screen by finger until the view shows whole; the view. */
	private android.view.View scrolledTo(int id) {
		// Fails the test unless the view shows whole after the finger scroll.
		android.view.View view = top().findViewById(id);
		scrollTo(view);
		assertTrue(showsWhole(view));
		return view;
	}

	/** Taps the view that shows this text, on the store page on screen. */
	private void tapText(String text) {
		java.util.ArrayList<android.view.View> found = new java.util.ArrayList<android.view.View>();
		// FIND_VIEWS_WITH_TEXT matches views whose text contains the string, and the first view
		// found is used.
		phone.screen().getWindow().getDecorView().findViewsWithText(found, text, android.view.View.FIND_VIEWS_WITH_TEXT);
		android.view.View view = found.get(0);
		// Climbs to the nearest ancestor with a click listener, because the text view itself may
		// not take the touch.
		while (!view.hasOnClickListeners()) {
			view = (android.view.View) view.getParent();
		}
		touchAt(view, 0.5f);
		run(1);
	}

	@Test
	public void theHomeTilesOpenTheActivityAreaAndThePicksAndTheTitleOpensMyGames() throws Exception {
		openGameCentre();
		assertTrue(runUntil(() -> texts().contains("活动奖励专区"), 10));
		tapText("活动奖励专区");
		assertTrue(runUntil(() -> top() instanceof com.ralrino.ralrino.views.RalrinoActActivity
				&& texts().contains("星际大战活动"), 10));
		top().finish();
		run(1);
		tapText("今日美女推荐");
		assertTrue(runUntil(() -> top() instanceof com.ralrino.ralrino.views.Ralrino30ViewActivity
				&& texts().contains("星际大战"), 10));
		touchAt(phone.screen().findViewById(R.id.ralrino_10_downTitle), 0.5f);
		assertTrue(runUntil(() -> texts().contains("我的游戏"), 10));
	}

	@Test
	public void theGameGridThatAHostAppEmbedsShowsTheStoresGames() throws Exception {
		// A plain Robolectric Activity acts as the host app. init gets a phone number, the MD5 of
		// a package name and "1", and addBanner fills the LinearLayout with the store's game grid.
		android.app.Activity host = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
		android.widget.LinearLayout grid = new android.widget.LinearLayout(host);
		host.setContentView(grid);
		com.ralrino.api.RalriNoSDK.getInstance().init(host, "13800138000", com.belnotec.tools.MD5.getMD5Str("com.example.host"), "1");
		com.ralrino.api.RalriNoSDK.getInstance().addBanner(host, grid);
		assertTrue(runUntil(() -> com.belnotec.host.Phone.visibleTexts(host).contains("星际大战"), 10));
	}
}
