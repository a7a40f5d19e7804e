/*
 * Drives the app's call screens through free calls between this phone and one friend, whose phone
 * is a PeerPhone on the signal server. Each test first sets up the friend in one of three ways:
 * online through friendOnline, with an account only, or with no account at all. It then logs in
 * and either has the friend ring this phone with incomingCall or dials out through the phone's own
 * dialer with callFromDialer or freeCallTo. The app's replies are read on the friend's side with
 * await, which matches a packet's lord and time while the app runs in steps. Call state is checked
 * through the call screen's texts, the call log and the missed-call notification.
 */
package com.belnotec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.linphone.IncallActivity;
import replacement.server.PeerPhone;
import replacement.server.SignalServer;

public class FreeCallTest extends AppTest {
	private static final String FRIEND = "13700137000";


	/** Lets the app run until the friend's phone gets a packet of this function, at most 10 s. */
	private SignalServer.Packet await(PeerPhone peer, int lord, int time) throws Exception {
		// Polls in 30 rounds. Each round drains every packet waiting at the friend's phone and
		// returns the first whose lord and time both match, then runs the app for run(0.5) before
		// looking again. Packets that don't match are passed over and this helper never offers
		// them again; null comes back when no round found a match.
		for (int i = 0; i < 30; i++) {
			for (SignalServer.Packet p; (p = peer.next(0)) != null;) {
				if (p.lord == lord && p.time == time) {
					return p;
				}
			}
			run(0.5);
		}
		return null;
	}

	/**
	 * Reads the text of a view on the top screen; it throws if no view there has this id or the
	 * view is not a TextView.
	 */
	private String text(int id) {
		return ((TextView) top().findViewById(id)).getText().toString();
	}

	/** The friend's phone's media offer: its address and one audio codec. */
	private static JSONObject sdp() throws Exception {
		return new JSONObject().put("c", "127.0.0.1")
				.put("m", new JSONArray().put(new JSONObject().put("pt", 105).put("type", "a").put("port", 0)));
	}

	/** On Wi-Fi, the phone's dialer calls the online friend, which goes free; the request the friend gets. */
	private SignalServer.Packet freeCallTo(PeerPhone peer) throws Exception {
		// The network is switched to Wi-Fi before logging in. The request is then awaited as a
		// lord 5, time 1 packet, the same pair that incomingCall sends to ring this phone.
		phone.network(android.net.ConnectivityManager.TYPE_WIFI, 0);
		loggedIn();
		callFromDialer(FRIEND);
		SignalServer.Packet request = await(peer, 5, 1);
		assertNotNull(request);
		return request;
	}

	/** The friend calls this phone; its call screen rings. */
	private void incomingCall(PeerPhone peer) throws Exception {
		// The callid c1 set here is the one the later hang-up packets name, so they refer to this
		// ringing call.
		peer.send(5, 1, 7, new JSONObject().put("callid", "c1").put("from", FRIEND).put("to", "13800138000")
				.put("sdp", sdp()));
		// Waits for the call screen; if it never comes, the assertions after the wait fail with
		// the actual screen class.
		runUntil(() -> top().getClass() == IncallActivity.class, 10);
		assertEquals(IncallActivity.class, top().getClass());
		assertEquals("邦邦掌柜来电", text(R.id.text_call_state));
	}

	/** Slides the ringing call's button to this x: past the right edge answers, to the left edge refuses. */
	private void slide(int x) {
		View slider = top().findViewById(R.id.img_incommingcall_sliding);
		// All three events share the down time t and are 50 ms apart. The finger goes down at (10,
		// 10) in the slider's own coordinates and moves and lifts at x, so x alone decides whether
		// the call is answered or refused.
		long t = SystemClock.uptimeMillis();
		slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, 10, 0));
		slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, 10, 0));
		// run(1) lets the app react to the slide and send its reply to the friend.
		run(1);
	}

	/** The phone's own dialer asks for a call to the number, as a tel: CALL intent. */
	private void callFromDialer(String number) {
		// The call arrives the way another app would place it, as an ACTION_CALL intent with a
		// tel: URI, not through the app's own dial pad.
		phone.fromOtherApp(new android.content.Intent(android.content.Intent.ACTION_CALL, android.net.Uri.parse("tel:" + number)));
		run(1);
	}

	@Test
	public void incomingFreeCallRingsIsAnsweredBySlidingAndEndsWhenTheCallerHangsUp() throws Exception {
		PeerPhone peer = friendOnline(FRIEND);
		loggedIn();
		incomingCall(peer);
		// Lifting 50 pixels beyond the screen's width puts the slider past the right edge, which
		// answers the call.
		slide(top().getResources().getDisplayMetrics().widthPixels + 50);
		// The reply to a ring is read as lord 0xC5, time 1. Result 0 is expected for an answered
		// call, 26 for a refused one and 18 for a busy one in the tests below.
		SignalServer.Packet answered = await(peer, 0xC5, 1);
		assertNotNull(answered);
		assertEquals(0, answered.body.getInt("result"));
		assertEquals("免费电话通话中", text(R.id.text_call_state));

		// The friend's hang-up names the same callid c1. The wait accepts no top screen, another
		// screen or a finishing call screen, because any of these shows the call screen has gone.
		peer.send(5, 2, 9, new JSONObject().put("callid", "c1").put("reason", 0));
		assertTrue(runUntil(() -> top() == null || top().getClass() != IncallActivity.class || top().isFinishing(), 10));
		peer.close();
	}

	@Test
	public void slidingLeftRefusesTheCallWithResult26() throws Exception {
		PeerPhone peer = friendOnline(FRIEND);
		loggedIn();
		incomingCall(peer);
		 // Lifting at -100, left of the slider's starting point, refuses the call.
		 slide(-100);
		SignalServer.Packet refused = await(peer, 0xC5, 1);
		assertNotNull(refused);
		assertEquals(26, refused.body.getInt("result"));
		assertTrue(runUntil(() -> top().getClass() != IncallActivity.class, 10));
		peer.close();
	}

	@Test
	public void aCallDuringAnotherCallIsAnsweredBusyAndLeftAsAMissedCallNotice() throws Exception {
		PeerPhone peer = friendOnline(FRIEND);
		loggedIn();
		// Mode_DirectDial is stored under call_mode in PrefsFileAboutBB before dialing, so the
		// outgoing call to 13900139000 goes direct, as the state text checked next shows. The
		// friend's ring then arrives while that call is on.
		org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("PrefsFileAboutBB", 0).edit()
				.putString("call_mode", "Mode_DirectDial").commit();
		callFromDialer("13900139000");
		assertEquals("网络电话直拨呼叫中", text(R.id.text_call_state));
		// This ring carries a new callid, c2, and no sdp. The app must reply with result 18 and
		// leave exactly one message thread for the missed call.
		peer.send(5, 1, 7, new JSONObject().put("callid", "c2").put("from", FRIEND).put("to", "13800138000"));
		SignalServer.Packet busy = await(peer, 0xC5, 1);
		assertNotNull(busy);
		assertEquals(18, busy.body.getInt("result"));
		assertTrue(runUntil(() -> com.belnotec.im.controller.MessageObject.threadList.size() == 1, 5));
		peer.close();
	}

	@Test
	public void aCallToAFriendWhoIsOfflineTurnsIntoADirectCall() throws Exception {
		// The friend gets an account, but friendOnline is never called, so no phone of the friend
		// is connected. The call falls back to a direct call, and both the tip text and the state
		// text change.
		servers.accounts.open(FRIEND);
		phone.network(android.net.ConnectivityManager.TYPE_WIFI, 0);
		loggedIn();
		callFromDialer(FRIEND);
		assertTrue(runUntil(() -> text(R.id.text_call_tip).startsWith("对方不在线")
				&& text(R.id.text_call_state).startsWith("网络电话直拨"), 10));
	}

	@Test
	public void aCallToANumberWithoutAccountTurnsIntoADirectCall() throws Exception {
		// No account is opened for the number at all, which must give a different tip from the
		// offline case above.
		phone.network(android.net.ConnectivityManager.TYPE_WIFI, 0);
		loggedIn();
		callFromDialer(FRIEND);
		assertTrue(runUntil(() -> text(R.id.text_call_tip).startsWith("对方非邦邦用户"), 10));
	}

	@Test
	public void aCallFromThePhonesDialerOnWifiGoesFreeToTheFriendAndIsHungUpByTheCaller() throws Exception {
		PeerPhone peer = friendOnline(FRIEND);
		SignalServer.Packet request = freeCallTo(peer);
		assertEquals(IncallActivity.class, top().getClass());
		assertEquals("邦邦电话呼叫中", text(R.id.text_call_state));
		// The friend accepts with a lord 5, time 3 packet that echoes the callid from the app's
		// own request, with result 0 and its media offer.
		peer.send(5, 3, 2, new JSONObject().put("callid", request.body.getString("callid")).put("result", 0)
				.put("sdp", sdp()));
		assertTrue(runUntil(() -> "免费电话通话中".equals(text(R.id.text_call_state)), 10));

		// A touch in the middle of the end button hangs up. The app's end packet must carry the
		// same callid as its request.
		touchAt(top().findViewById(R.id.img_call_end), 0.5f);
		SignalServer.Packet end = await(peer, 5, 2);
		assertNotNull(end);
		assertEquals(request.body.getString("callid"), end.body.getString("callid"));
		assertTrue(runUntil(() -> top().getClass() != IncallActivity.class, 10));
		// The call log is queried for rows with the friend's number, and exactly one row must be
		// there after the call.
		android.database.Cursor log = org.robolectric.RuntimeEnvironment.getApplication().getContentResolver().query(
				android.provider.CallLog.Calls.CONTENT_URI, null, "number=?", new String[] { FRIEND }, null);
		assertEquals(1, log.getCount());
		peer.close();
	}

	@Test
	public void anUnansweredFreeCallEndsAfterFortySecondsAndGoesDirect() throws Exception {
		PeerPhone peer = friendOnline(FRIEND);
		SignalServer.Packet request = freeCallTo(peer);
		// After 35 seconds the call must still show as calling. await then waits for the app's end
		// packet for the unanswered request, which names the request's callid.
		run(35);
		assertEquals("邦邦电话呼叫中", text(R.id.text_call_state));
		SignalServer.Packet end = await(peer, 5, 2);
		assertNotNull(end);
		assertEquals(request.body.getString("callid"), end.body.getString("callid"));
		// Once the unanswered free call has ended, the state text must turn to a direct call.
		assertTrue(runUntil(() -> text(R.id.text_call_state).startsWith("网络电话直拨"), 10));
		peer.close();
	}

	@Test
	public void aCallThatTheCallerEndsWhileRingingIsOneMissedCall() throws Exception {
		PeerPhone peer = friendOnline(FRIEND);
		loggedIn();
		incomingCall(peer);
		// The hang-up arrives while the call is still ringing, before any answer.
		peer.send(5, 2, 9, new JSONObject().put("callid", "c1").put("reason", 0));
		assertTrue(runUntil(() -> top().getClass() != IncallActivity.class, 10));
		// run(2) leaves time for the missed-call notification to be posted.
		run(2);
		android.app.NotificationManager notifications = (android.app.NotificationManager) org.robolectric.RuntimeEnvironment
				.getApplication().getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		android.app.Notification missed = org.robolectric.Shadows.shadowOf(notifications).getNotification(DfineAction.MISSED_CALL_ID);
		String text = missed.extras.getCharSequence(android.app.Notification.EXTRA_TEXT).toString();
		// The \b after 1 makes the count exactly one. A text with 12 after the label fails, since
		// there is no word boundary between 1 and 2.
		assertTrue(text, text.matches("未接来电 1\\b.*"));
		peer.close();
	}

	@Test
	public void anUnansweredIncomingCallStopsRingingAfterAMinuteAsAMissedCall() throws Exception {
		PeerPhone peer = friendOnline(FRIEND);
		loggedIn();
		incomingCall(peer);
		// After 50 seconds the call screen must still ring, and it must close within the next 20
		// seconds of waiting. The missed-call notification's title is then the friend's number.
		run(50);
		assertEquals(IncallActivity.class, top().getClass());
		assertTrue(runUntil(() -> top().getClass() != IncallActivity.class, 20));
		android.app.NotificationManager notifications = (android.app.NotificationManager) org.robolectric.RuntimeEnvironment
				.getApplication().getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		android.app.Notification missed = org.robolectric.Shadows.shadowOf(notifications).getNotification(DfineAction.MISSED_CALL_ID);
		assertEquals(FRIEND, missed.extras.getString(android.app.Notification.EXTRA_TITLE));
		peer.close();
	}
}
