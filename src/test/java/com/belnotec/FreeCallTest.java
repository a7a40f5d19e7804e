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

	private String text(int id) {
		return ((TextView) top().findViewById(id)).getText().toString();
	}

	@Test
	public void incomingFreeCallRingsIsAnsweredBySlidingAndEndsWhenTheCallerHangsUp() throws Exception {
		PeerPhone peer = friendOnline(FRIEND);
		loggedIn();
		peer.send(5, 1, 7, new JSONObject().put("callid", "c1").put("from", FRIEND).put("to", "13800138000")
				.put("sdp", new JSONObject().put("c", "127.0.0.1")
						.put("m", new JSONArray().put(new JSONObject().put("pt", 105).put("type", "a").put("port", 0)))));
		runUntil(() -> top().getClass() == IncallActivity.class, 10);
		assertEquals(IncallActivity.class, top().getClass());
		assertEquals("邦邦掌柜来电", text(R.id.text_call_state));
		View slider = top().findViewById(R.id.img_incommingcall_sliding);
		int width = top().getResources().getDisplayMetrics().widthPixels;
		long t = SystemClock.uptimeMillis();
		slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, width + 50, 10, 0));
		slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, width + 50, 10, 0));
		run(1);
		SignalServer.Packet answered = await(peer, 0xC5, 1);
		assertNotNull(answered);
		assertEquals(0, answered.body.getInt("result"));
		assertEquals("免费电话通话中", text(R.id.text_call_state));

		peer.send(5, 2, 9, new JSONObject().put("callid", "c1").put("reason", 0));
		assertTrue(runUntil(() -> top() == null || top().getClass() != IncallActivity.class || top().isFinishing(), 10));
		peer.close();
	}
}
