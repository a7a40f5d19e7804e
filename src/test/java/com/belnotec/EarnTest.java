/*
 * Robolectric tests of the earn-money tab. They cover the task grid filled from the fake server's
 * award list, the detail screen each task opens, the daily sign-in that credits a gift balance
 * once per day, the scheduled reminder notification, and task groups. Each grid test first polls
 * until the adapter count reaches the number of tasks the server offers. That is seven by default,
 * or eight after one extra award is added. It then runs half a unit more before reading or tapping
 * cells. Results are checked on the top activity, the server account and the shadowed SMS and
 * notification services.
 */
package com.belnotec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.GridView;
import android.widget.TextView;

import com.belnotec.contact.ContactsSelectActivity;
import com.belnotec.module.earn.EarnMoneyActivity;
import com.belnotec.module.earn.EarnMoneyInfoActivity;
import com.belnotec.module.earn.StraightSignInAcitivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class EarnTest extends AppTest {

	@Test
	public void theEarnTabListsTheServersTasksFirstAndOpensAnInvite() {
		GridView tasks = earnTab();
		assertTrue(runUntil(() -> tasks.getAdapter().getCount() == 7, 5));
		run(0.5);
		// Cell 0 must be the sign-in task, and signingInCreditsTheGiftOnceADay touches it by
		// position for that reason.
		assertEquals("每日签到", title(tasks, 0));
		tap(tasks, top().getString(R.string.new_invite_friend_title));
		assertEquals(EarnMoneyInfoActivity.class, top().getClass());
		click(R.id.earn_money_button_view);
		assertEquals(ContactsSelectActivity.class, top().getClass());
	}

	@Test
	public void aTaskOfTheServerShowsItsOwnTexts() throws Exception {
		// An extra award with type invite and sub_type inviteshare becomes an eighth task. Its
		// title, head, content and button text must all appear on its detail screen.
		servers.settings.awards.put(new org.json.JSONObject().put("type", "invite").put("sub_type", "inviteshare")
				.put("title", "晒单赚话费").put("head", "分享给好友").put("content", "分享一次得0.5元").put("btntext", "去分享"));
		addContact("Alice", "13900139001");
		GridView tasks = earnTab();
		assertTrue(runUntil(() -> tasks.getAdapter().getCount() == 8, 5));
		run(0.5);
		tap(tasks, "晒单赚话费");
		assertEquals(EarnMoneyInfoActivity.class, top().getClass());
		assertTrue(com.belnotec.host.Phone.visibleTexts(top()).containsAll(
				java.util.Arrays.asList("晒单赚话费", "分享给好友", "分享一次得0.5元", "去分享")));
		// its button sends contacts the invite code
		click(R.id.earn_money_button_view);
		assertEquals(ContactsSelectActivity.class, top().getClass());
		// The confirm button's label starts with the invite_code_temp text, which marks this
		// selection as an invite-code send.
		assertTrue(((TextView) top().findViewById(R.id.confirmButton)).getText().toString().startsWith(top().getString(R.string.invite_code_temp)));
		touchAt(((android.widget.ListView) top().findViewById(android.R.id.list)).getChildAt(0), 0.5f);
		run(0.5);
		click(R.id.confirmButton);
		click(R.id.messge_send_btn);
		String sms = shadowOf(android.telephony.SmsManager.getDefault()).getLastSentTextMessageParams().getText();
		// The sent text must end with /a followed by the user's id.
		assertTrue(sms, sms.endsWith("/a" + com.belnotec.modles.UserData.getInstance().getId()));
	}

	@Test
	public void signingInCreditsTheGiftOnceADay() {
		GridView tasks = earnTab();
		assertTrue(runUntil(() -> tasks.getAdapter().getCount() == 7, 5));
		run(0.5);
		touchAt(tasks.getChildAt(0), 0.5f);
		run(1);
		click(R.id.earn_money_button_view);
		assertTrue(runUntil(() -> top() instanceof StraightSignInAcitivity, 5));
		assertEquals("签到成功，获赠0.1元话费", ((TextView) top().findViewById(R.id.SigninNoticeView)).getText().toString());
		// The account's gift balance is 110 after the first sign-in and stays 110 after the
		// second, which the server turns away.
		assertEquals(110, servers.accounts.find(simNumber()).giftBalance);
		assertEquals("新用户充值送话费", ((TextView) top().findViewById(R.id.invite_text)).getText().toString());
		click(R.id.canl_invite_button);
		click(R.id.earn_money_button_view);
		assertTrue(runUntil(() -> top() instanceof StraightSignInAcitivity, 5));
		assertEquals("今天已经签到过了", ((TextView) top().findViewById(R.id.SigninNoticeView)).getText().toString());
		assertEquals(110, servers.accounts.find(simNumber()).giftBalance);
		click(R.id.invite_button);
		assertEquals(com.belnotec.settings.VipRechargeActivityGroup.class, top().getClass());
	}

	@Test
	public void theDailyReminderPostsTheSignInNotification() throws Exception {
		loggedIn();
		AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
		android.app.PendingIntent reminder = null;
		// This scans every scheduled alarm for the one whose saved intent targets ClockReceiver,
		// relying on loggedIn having scheduled it. If several match, the last one is kept.
		for (org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
			if (shadowOf(alarm.operation).getSavedIntent().getComponent() != null && shadowOf(alarm.operation).getSavedIntent()
					.getComponent().getClassName().equals(com.belnotec.service.ClockReceiver.class.getName())) {
				reminder = alarm.operation;
			}
		}
		// Sending the PendingIntent runs the receiver just as the alarm firing would.
		reminder.send();
		run(0.5);
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification posted under id 259 must open EarnMoneyInfoActivity with earnMoney_type
		// set to signin.
		android.content.Intent opens = shadowOf(shadowOf(nm).getNotification(259).contentIntent).getSavedIntent();
		assertEquals(EarnMoneyInfoActivity.class.getName(), opens.getComponent().getClassName());
		assertEquals("signin", opens.getStringExtra("earnMoney_type"));
	}

	@Test
	public void aTaskGroupListsTheTasksThatBelongToIt() {
		GridView tasks = earnTab();
		assertTrue(runUntil(() -> tasks.getAdapter().getCount() == 7, 5));
		run(0.5);
		tap(tasks, top().getString(R.string.light_title));
		assertEquals(com.belnotec.module.earn.EarnLightActivity.class, top().getClass());
		android.widget.ListView group = (android.widget.ListView) top().findViewById(R.id.earnlight_List);
		// The light_title group must list two tasks in its own list.
		assertEquals(2, group.getAdapter().getCount());
	}
}
