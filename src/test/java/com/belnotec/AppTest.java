package com.belnotec;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.belnotec.host.Phone;
import replacement.server.Servers;
import com.belnotec.util.TcpUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * A phone running the app against the replacement servers; each test powers it on afresh.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected Servers servers;
	protected Phone phone;

	@Before
	public void powerOn() {
		servers = Servers.start();
		phone = new Phone(simNumber());
	}

	@After
	public void powerOff() {
		TcpUtil.Disconnect();
		phone.powerOff();
	}

	protected String simNumber() {
		return "13800138000";
	}

	protected void run(double seconds) {
		phone.run(Duration.ofMillis((long) (seconds * 1000)));
	}

	/** Lets the app run until the condition holds, at most the given time; whether it held. */
	protected boolean runUntil(java.util.concurrent.Callable<Boolean> condition, double seconds) {
		for (double t = 0; t < seconds; t += 0.5) {
			try {
				if (condition.call()) {
					return true;
				}
			} catch (Exception e) {
				throw new AssertionError(e);
			}
			run(0.5);
		}
		return false;
	}

	protected Activity top() {
		return phone.top();
	}

	protected void click(int id) {
		android.view.View view = top().findViewById(id);
		if (view == null) {
			view = phone.screen().findViewById(id);
		}
		if (view == null) {
			throw new AssertionError("no view " + top().getResources().getResourceEntryName(id) + " on "
					+ top().getClass().getSimpleName() + " " + Phone.visibleTexts(top()));
		}
		press(view, 0.5f, 0, 0.5);
	}

	protected void type(int id, String text) {
		android.view.View view = top().findViewById(id);
		EditText field = (EditText) (view != null ? view : phone.screen().findViewById(id));
		field.requestFocusFromTouch();
		field.setText(text);
	}

	/** The dialog on screen, or null. */
	protected Dialog dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() ? d : null;
	}

	protected String dialogMessage() {
		return String.valueOf(shadowOf((AlertDialog) dialog()).getMessage());
	}

	protected void clickDialog(int which) {
		press(((AlertDialog) dialog()).getButton(which), 0.5f, 0, 0.5);
	}

	protected void clickDialogPositive() {
		clickDialog(DialogInterface.BUTTON_POSITIVE);
	}

	protected String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Adds a contact to the phone book, as the phone's own contacts app would. */
	protected void addContact(String name, String... numbers) {
		android.content.ContentResolver resolver = org.robolectric.RuntimeEnvironment.getApplication().getContentResolver();
		long raw = android.content.ContentUris.parseId(resolver.insert(android.provider.ContactsContract.RawContacts.CONTENT_URI,
				new android.content.ContentValues()));
		android.content.ContentValues v = new android.content.ContentValues();
		v.put("raw_contact_id", raw);
		v.put("mimetype", android.provider.ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
		v.put("data1", name);
		resolver.insert(android.provider.ContactsContract.Data.CONTENT_URI, v);
		v.put("mimetype", android.provider.ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
		v.put("data2", 2);
		for (String number : numbers) {
			v.put("data1", number);
			resolver.insert(android.provider.ContactsContract.Data.CONTENT_URI, v);
		}
	}

	/** Taps the view: a touch down and up, as for views that act on their touch events. */
	protected void touch(android.view.View view) {
		touchAt(view, 0.5f);
	}

	/** A finger's tap where the view shows in its window, at this fraction of its width, amid the part of it that shows. */
	protected void touchAt(android.view.View view, float across) {
		press(view, across, 0, 1);
	}

	/** A finger held on the view past the long-press time, then lifted. */
	protected void longPress(android.view.View view) {
		press(view, 0.5f, 1, 0.5);
	}

	/**
	 * A finger put down where the view shows, held for that time and lifted, after scrolling by finger to the view
	 * where it lies further down a list or a scrolling page.
	 */
	private void press(android.view.View view, float across, double held, double after) {
		scrollTo(view);
		int[] at = new int[2];
		view.getLocationInWindow(at);
		android.graphics.Rect shown = new android.graphics.Rect();
		org.junit.Assert.assertTrue("not on screen", view.getGlobalVisibleRect(shown));
		float x = at[0] + view.getPaddingLeft() + across * (view.getWidth() - view.getPaddingLeft() - view.getPaddingRight());
		float y = shown.exactCenterY();
		view.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
		if (held > 0) {
			run(held);
		}
		view.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(0, 100 + (long) (held * 1000),
				android.view.MotionEvent.ACTION_UP, x, y, 0));
		run(after);
	}

	/** Drags each scrolling page or list that holds the view by finger until the view shows whole there, or it scrolls no further. */
	protected void scrollTo(android.view.View view) {
		for (android.view.ViewParent p = view.getParent(); p instanceof android.view.View; p = p.getParent()) {
			if (p instanceof android.widget.ScrollView || p instanceof android.widget.AbsListView) {
				android.view.View scroller = (android.view.View) p;
				int slop = android.view.ViewConfiguration.get(scroller.getContext()).getScaledTouchSlop();
				for (int i = 0; i < 30; i++) {
					int[] in = new int[2];
					int[] of = new int[2];
					view.getLocationInWindow(in);
					scroller.getLocationInWindow(of);
					int inside = scroller.getHeight() - scroller.getPaddingTop() - scroller.getPaddingBottom();
					int below = in[1] + Math.min(view.getHeight(), inside) - (of[1] + scroller.getHeight() - scroller.getPaddingBottom());
					int above = of[1] + scroller.getPaddingTop() - in[1];
					int direction = below > 0 ? 1 : above > 0 ? -1 : 0;
					if (direction == 0 || !scroller.canScrollVertically(direction)) {
						break;
					}
					drag(scroller, -direction * Math.min(Math.max(below, above) + 2 * slop, scroller.getHeight() / 2));
				}
			}
		}
	}

	/** Whether the view shows on screen at its whole height. */
	protected boolean showsWhole(android.view.View view) {
		android.graphics.Rect shown = new android.graphics.Rect();
		return view.getGlobalVisibleRect(shown) && shown.height() == view.getHeight();
	}

	/** The list's row at that position, after dragging the list by finger until the row shows. */
	protected android.view.View row(android.widget.AbsListView list, int position) {
		for (int i = 0; i < 30 && position > list.getLastVisiblePosition() && list.canScrollVertically(1); i++) {
			drag(list, -list.getHeight() / 2);
		}
		for (int i = 0; i < 30 && position < list.getFirstVisiblePosition() && list.canScrollVertically(-1); i++) {
			drag(list, list.getHeight() / 2);
		}
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** A finger's slow drag by dy pixels down the middle of the view, from a point within it. */
	protected void drag(android.view.View scroller, int dy) {
		int[] at = new int[2];
		scroller.getLocationInWindow(at);
		float x = at[0] + scroller.getWidth() / 2f;
		float y = Math.max(at[1] + 1, Math.min(at[1] + scroller.getHeight() - 1, at[1] + scroller.getHeight() / 2f - dy / 2f));
		android.view.View root = scroller.getRootView();
		long t = android.os.SystemClock.uptimeMillis();
		root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50 * i, android.view.MotionEvent.ACTION_MOVE, x,
					y + dy * i / 10f, 0));
		}
		// the finger stops before it lifts, so the page does not fling on
		root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 1000, android.view.MotionEvent.ACTION_MOVE, x, y + dy, 0));
		root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 1050, android.view.MotionEvent.ACTION_UP, x, y + dy, 0));
		run(0.2);
	}

	/** The service number 8000 sends the phone a notice (with keyword actions, or none) that arrives as its conversation. */
	protected void serviceNotice(String msg, org.json.JSONObject actions) throws org.json.JSONException {
		org.json.JSONObject notice = new org.json.JSONObject().put("from", "8000").put("type", 0).put("msg", msg)
				.put("time", System.currentTimeMillis() / 1000);
		servers.notice(simNumber(), actions == null ? notice : notice.put("actions", actions));
		org.junit.Assert.assertTrue(runUntil(() -> com.belnotec.im.controller.MessageObject.threadList.size() == 1, 5));
	}

	/** Opens the Messages tab and the first conversation in it; the chat's message list. */
	protected android.widget.ListView openFirstConversation() {
		((ActivityYxMain) top()).getTabHost().setCurrentTab(2);
		run(1);
		touchAt(((android.widget.ListView) phone.screen().findViewById(R.id.message_conversation_list)).getChildAt(0)
				.findViewById(R.id.layout_enter), 0.5f);
		return (android.widget.ListView) top().findViewById(R.id.message_compose_list);
	}

	/** Another user's phone with an account of this number, logged in on the signalling server. */
	protected replacement.server.PeerPhone friendOnline(String number) throws Exception {
		servers.accounts.open(number);
		replacement.server.PeerPhone peer = new replacement.server.PeerPhone();
		peer.login(number, servers.accounts.find(number).password);
		peer.connect();
		org.junit.Assert.assertEquals(0, peer.next(5).body.getInt("result"));
		return peer;
	}

	/** Logs in through the login screen with an account the server opened for the SIM's number. */
	protected String[] loggedIn() {
		servers.accounts.open(simNumber());
		String password = servers.accounts.find(simNumber()).password;
		phone.launch();
		run(2.5);
		click(R.id.reg_text_layout);
		type(R.id.user_login_name, simNumber());
		type(R.id.user_login_pwd, password);
		click(R.id.user_login);
		run(3);
		return new String[] { simNumber(), password };
	}

	/** Logs in and opens the Earn tab; its task grid. */
	protected android.widget.GridView earnTab() {
		loggedIn();
		((ActivityYxMain) top()).getTabHost().setCurrentTab(3);
		run(1);
		org.junit.Assert.assertEquals(com.belnotec.module.earn.EarnMoneyActivity.class, phone.screen().getClass());
		return (android.widget.GridView) phone.screen().findViewById(R.id.earn_layout);
	}

	/** Taps the task with this title. */
	protected void tap(android.widget.GridView tasks, String name) {
		for (int i = 0; i < tasks.getChildCount(); i++) {
			if (title(tasks, i).equals(name)) {
				touchAt(tasks.getChildAt(i), 0.5f);
			}
		}
	}

	protected String title(android.widget.GridView grid, int position) {
		return ((android.widget.TextView) grid.getChildAt(position).findViewById(R.id.EarnMontyTitleView)).getText().toString();
	}
}
