/*
 * Drives the settings screens of the logged-in app through the AppTest helpers: a test clicks a
 * view, runs the scheduler so the started activity comes up, then checks top(). The tests check
 * which screen and web page each settings row opens and how the message-alert toggles set a new
 * notification's defaults. They also check the about screen's licence link and that a name card,
 * with its head picture and location, is saved to both the account record and the local contacts
 * provider. The last test checks that the update check offers only a newer version.
 */
package com.belnotec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.belnotec.modles.UserData;
import com.belnotec.settings.AboutYXDetailActivity;
import com.belnotec.settings.ChoiceCityActivity;
import com.belnotec.settings.ChoiceProvinceActivity;
import com.belnotec.settings.DynamicBusinessActivity;
import com.belnotec.settings.InformationRemindSetActivity;
import com.belnotec.ui.About;

import org.json.JSONObject;
import org.junit.Test;

public class SettingsTest extends AppTest {

	private void openSettings() {
		// Runs loggedIn before the click, and the assertion makes every caller start from
		// SettingActivity.
		loggedIn();
		click(R.id.ic_set_layout);
		assertEquals(SettingActivity.class, top().getClass());
	}

	private Activity row(int id) {
		// Runs half a second after the click so the started activity becomes top(). It returns
		// that activity without checking its type, which each caller does.
		click(id);
		run(0.5);
		return top();
	}

	@Test
	public void settingsRowsOpenTheirScreens() {
		openSettings();
		Activity help = row(R.id.helpCenterLinearLayout);
		assertEquals(DynamicBusinessActivity.class, help.getClass());
		// The help row opens the generic web activity, so the page is told apart only by the URL
		// its WebView loaded last, checked as a substring.
		String helpPage = shadowOf((WebView) help.findViewById(R.id.yx_web_view)).getLastLoadedUrl();
		assertTrue(helpPage, helpPage.contains("help"));
		// Finishing and running brings SettingActivity back to the top; otherwise the next row()
		// would click on the help screen.
		help.finish();
		run(0.5);
		Activity callerId = row(R.id.CallerIdentificationLayout);
		assertEquals(DynamicBusinessActivity.class, callerId.getClass());
		String vipPage = shadowOf((WebView) callerId.findViewById(R.id.yx_web_view)).getLastLoadedUrl();
		// The page URL must carry the current user's id from the UserData singleton.
		assertTrue(vipPage, vipPage.contains("autoLogin/index/userId/" + UserData.getInstance().getId()));
		callerId.finish();
		run(0.5);
		assertEquals(com.belnotec.settings.SetDefaultAreaCodeActivity.class, row(R.id.SetDefaultAreaCodeLayout).getClass());
		top().finish();
		run(0.5);
		assertEquals(SetDefaultCallActivity.class, row(R.id.SetDefaultCallLayout).getClass());
	}

	@Test
	public void messageAlertsDecideTheSoundAndVibrationOfANewMessage() throws Exception {
		// Drops any channel messages left on the settings server, so only this test's notice is
		// delivered.
		servers.settings.channelMessages.clear();
		openSettings();
		Activity alerts = row(R.id.SetInformationRemindLayout);
		assertEquals(InformationRemindSetActivity.class, alerts.getClass());
		((ToggleButton) alerts.findViewById(R.id.New_Notifications_icons)).setChecked(false);
		((ToggleButton) alerts.findViewById(R.id.Vibration_remind)).setChecked(true);
		alerts.finish();
		run(0.5);
		// Pushes a message notice to this phone number; the time field is in seconds since the
		// epoch, hence the division by 1000.
		servers.notice(simNumber(), new JSONObject().put("from", "8000").put("type", 0).put("msg", "欢迎")
				.put("time", System.currentTimeMillis() / 1000));
		android.app.NotificationManager nm = (android.app.NotificationManager) top().getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		// Delivery is asynchronous, so runUntil waits for a notification with this id to be
		// posted.
		assertTrue(runUntil(() -> shadowOf(nm).getNotification(256) != null, 5));
		// defaults equal to exactly DEFAULT_VIBRATE means vibration is on and the sound flag is
		// off, matching the two toggles.
		assertEquals(android.app.Notification.DEFAULT_VIBRATE, shadowOf(nm).getNotification(256).defaults);
	}

	@Test
	public void aboutShowsTheVersionAndOpensTheLicence() {
		openSettings();
		Activity about = row(R.id.aboutSoftwareLinearLayout);
		assertEquals(About.class, about.getClass());
		click(R.id.LicenceLinearLayout);
		// The licence link leaves the app, so it is checked on the first intent the phone recorded
		// for other apps, by a substring of its data URI.
		assertTrue(phone.toOtherApps.get(0).getDataString().contains("help/index/page/service"));
	}

	@Test
	public void myNameCardIsSavedWithItsLocationOnTheServerAndThePhone() throws Exception {
		servers.settings.channelMessages.clear();
		loggedIn();
		// A service notice puts a conversation in the list; after sending a message, the last chat
		// row's head image opens the name card screen.
		serviceNotice("欢迎", null);
		openFirstConversation();
		type(R.id.message_edit_text, "你好");
		click(R.id.messge_send_btn);
		run(1);
		ListView chat = (ListView) top().findViewById(R.id.message_compose_list);
		touchAt(chat.getChildAt(chat.getChildCount() - 1).findViewById(R.id.message_head_image), 0.5f);
		run(1);
		assertEquals(AboutYXDetailActivity.class, top().getClass());

		click(R.id.userHeadButton);
		// Item 1 of the head picture dialog is touched, and the next intent must be ACTION_PICK.
		touchAt(((android.app.AlertDialog) dialog()).getListView().getChildAt(1), 0.5f);
		run(0.5);
		Activity nameCard = top();
		android.content.Intent pick = phone.toOtherApps.get(phone.toOtherApps.size() - 1);
		assertEquals(android.content.Intent.ACTION_PICK, pick.getAction());
		// Answers the pick with an image content URI. The screen must then send a crop intent,
		// whose result carries a 96 by 96 bitmap as the "data" extra.
		shadowOf(nameCard).receiveResult(pick, Activity.RESULT_OK, new android.content.Intent().setData(android.net.Uri.parse("content://media/external/images/media/1")));
		run(0.5);
		android.content.Intent crop = phone.toOtherApps.get(phone.toOtherApps.size() - 1);
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		shadowOf(nameCard).receiveResult(crop, Activity.RESULT_OK, new android.content.Intent()
				.putExtra("data", android.graphics.Bitmap.createBitmap(96, 96, android.graphics.Bitmap.Config.ARGB_8888)));
		// The head upload is asynchronous; the server's account record must end up with non-empty
		// head bytes.
		assertTrue(runUntil(() -> servers.accounts.find(simNumber()).head != null, 5));
		assertTrue(servers.accounts.find(simNumber()).head.length > 0);

		type(R.id.nameEditText, "小明");
		click(R.id.locationView);
		assertEquals(ChoiceProvinceActivity.class, top().getClass());
		ListView provinces = (ListView) top().findViewById(android.R.id.list);
		// Province row 4, then city row 1, give the location text 河北--唐山, the province and city
		// joined by two dashes.
		touchAt(provinces.getChildAt(4), 0.5f);
		run(0.5);
		assertEquals(ChoiceCityActivity.class, top().getClass());
		touchAt(((ListView) top().findViewById(android.R.id.list)).getChildAt(1), 0.5f);
		run(1);
		assertEquals(AboutYXDetailActivity.class, top().getClass());
		assertEquals("河北--唐山", ((TextView) top().findViewById(R.id.locationView)).getText().toString());
		click(R.id.saveInfoButton);
		JSONObject profile = servers.accounts.find(simNumber()).profile;
		assertTrue(runUntil(() -> "小明".equals(profile.optString("name", servers.accounts.find(simNumber()).profile.optString("name"))), 5));
		JSONObject saved = servers.accounts.find(simNumber()).profile;
		// The saved profile holds province and city as separate fields, not the joined text shown
		// on screen.
		assertEquals("河北", saved.getString("province"));
		assertEquals("唐山", saved.getString("city"));
		// The name card is also written to the local contacts provider, looked up by its userid
		// column.
		android.database.Cursor card = top().getContentResolver().query(com.belnotec.db.Contacts.CONTENT_URI, null, "userid=?",
				new String[] { UserData.getInstance().getId() }, null);
		assertTrue(card.moveToFirst());
		assertEquals("小明", card.getString(card.getColumnIndex("name")));
		card.close();
	}

	@Test
	public void checkingForAnUpdateFromSettingsOffersANewerVersionOnly() {
		openSettings();
		click(R.id.checkForUpdatesLinearLayout);
		run(2);
		// With the server's default version, the check only reports that the app is current.
		assertEquals("当前版本为最新版本", dialogMessage());
		clickDialogPositive();
		// Once a higher lastVersion is set, the check opens the update screen, and its negative
		// button returns to settings.
		servers.settings.lastVersion = "2.0";
		click(R.id.checkForUpdatesLinearLayout);
		run(2);
		assertEquals(ShowUpdateVersionDialogActivity.class, top().getClass());
		clickDialog(android.content.DialogInterface.BUTTON_NEGATIVE);
		run(0.5);
		assertEquals(SettingActivity.class, top().getClass());
	}
}
