/*
 * Robolectric tests of the contacts features: the contacts tab list and its search, the A to Z
 * index bar, backup to and restore from the fake server, batch delete, invites, and the number
 * detail screen reached from recent calls. Tests seed the system phone book and call log through
 * the ContentResolver, drive the screens through AppTest's helpers, and then check the provider,
 * the server's account record and the server requests. rows and shown read the list as the user
 * sees it. phoneBookSize counts contacts straight from the provider, so a restore is checked apart
 * from any list the app shows. detail and callInTheLog add provider rows before the app is opened.
 */
package com.belnotec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.belnotec.contact.ContactItem;
import com.belnotec.contact.ContactsListActivity;
import com.belnotec.contact.ContactsSelectActivity;

import org.junit.Test;

public class ContactsTest extends AppTest {

	/**
	 * The contacts tab is index 1 of the main tab host, and the check confirms that phone.screen
	 * now returns that tab's activity.
	 */
	private void openContactsTab() {
		((ActivityYxMain) top()).getTabHost().setCurrentTab(1);
		run(1);
		assertEquals(ContactsListActivity.class, phone.screen().getClass());
	}

	private int rows(ListView list) {
		android.widget.ListAdapter a = list.getAdapter();
		// A list with header views wraps its adapter in HeaderViewListAdapter, whose count
		// includes the headers. The wrapped adapter is counted instead, so only contact rows are
		// counted, and a plain adapter is counted as it is.
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter().getCount() : a.getCount();
	}

	@Test
	public void contactsTabListsThePhoneBookSortedAndSearches() {
		addContact("张三", "13900139000");
		addContact("Alice", "13900139001");
		loggedIn();
		run(1);
		openContactsTab();
		ListView list = (ListView) phone.screen().findViewById(R.id.all_contact_list);
		// The count is three, the two added contacts plus the service entry. It is polled for up
		// to 5 instead of read once.
		assertTrue(runUntil(() -> rows(list) == 3, 5));
		// the service number is in the phone book, first in the list
		android.widget.ListAdapter contacts = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		assertEquals("8000", ((ContactItem) contacts.getItem(0)).mContactPhoneNumber);
		assertEquals("Alice", ((ContactItem) contacts.getItem(1)).mContactName);
		// One typed character must narrow the list to the single contact whose name contains it.
		type(R.id.input_search_edittext, "张");
		run(1);
		assertEquals(1, rows(list));
		// 张三 is no app user: his detail offers the invitation
		touchAt(list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.layout_enter), 0.5f);
		assertEquals(com.belnotec.ui.CallLogInfoActivity.class, top().getClass());
		touchAt(top().findViewById(R.id.button_invite), 0.5f);
		assertEquals(SendMsgInviteActivity.class, top().getClass());
		// The invite screen gets the chosen number through the phones extra.
		assertEquals("13900139000", top().getIntent().getStringExtra("phones"));
	}

	@Test
	public void aLetterOfTheBarJumpsToItsContacts() {
		for (String name : "Adam Bob Carl Dan Eve Fay Gus Hal Ian Jon Kim Lea Max Ned Oz Pam Quinn Ray Sam Tom Uma Vic Wes Xi Yan Zoe".split(" ")) {
			// Each name gets 139 plus its hash masked to 24 bits. The mask keeps the value at or
			// below 16777215, so %08d always yields exactly eight digits.
			addContact(name, "139" + String.format("%08d", name.hashCode() & 0xffffff));
		}
		loggedIn();
		run(1);
		openContactsTab();
		ListView list = (ListView) phone.screen().findViewById(R.id.all_contact_list);
		// The count is 27, the 26 added contacts plus the service entry.
		assertTrue(runUntil(() -> rows(list) == 27, 5));
		// The last name must start out of view, so its appearing later can only come from the
		// jump.
		assertTrue(!shown(list, "Zoe"));
		android.view.ViewGroup letters = (android.view.ViewGroup) phone.screen().findViewById(R.id.kc_a_z);
		android.view.View z = letters.findViewWithTag("Z");
		android.view.View bar = phone.screen().findViewById(R.id.aazz);
		// The down and up events share one point, the centre of the Z view as given by its left,
		// top, width and height, and together form a tap on the bar.
		float x = z.getLeft() + z.getWidth() / 2f, y = z.getTop() + z.getHeight() / 2f;
		bar.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
		bar.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_UP, x, y, 0));
		run(1);
		assertTrue(shown(list, "Zoe"));
	}

	/** Whether a row on screen shows the name. */
	private boolean shown(ListView list, String name) {
		for (int i = 0; i < list.getChildCount(); i++) {
			android.view.View row = list.getChildAt(i);
			// A row counts only if part of it lies between the list's top edge and its height.
			if (row.getBottom() > 0 && row.getTop() < list.getHeight()) {
				java.util.ArrayList<android.view.View> found = new java.util.ArrayList<android.view.View>();
				// FIND_VIEWS_WITH_TEXT matches text views whose text contains the name, ignoring
				// case.
				row.findViewsWithText(found, name, android.view.View.FIND_VIEWS_WITH_TEXT);
				if (!found.isEmpty()) {
					return true;
				}
			}
		}
		return false;
	}

	private int phoneBookSize() {
		// This queries the aggregated contacts table with no filter and closes the cursor before
		// returning the count.
		android.database.Cursor c = org.robolectric.RuntimeEnvironment.getApplication().getContentResolver()
				.query(android.provider.ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
		int n = c.getCount();
		c.close();
		return n;
	}

	@Test
	public void backupUploadsThePhoneBookAndRestoreBringsItBack() {
		addContact("张三", "13900139000");
		addContact("Alice", "13900139001");
		loggedIn();
		click(R.id.ic_set_layout);
		click(R.id.syncContactsLinearLayout);
		assertEquals(com.belnotec.ui.BakContact.class, top().getClass());
		click(R.id.bak_contact_lay);
		clickDialogPositive();
		// The server holds the backup on the account found by simNumber. Three entries match the
		// phone book, the two added contacts plus the service entry.
		runUntil(() -> servers.accounts.find(simNumber()).contacts.length() == 3, 10);
		assertEquals(3, servers.accounts.find(simNumber()).contacts.length());

		// Deleting every raw contact empties the phone book, so the restore has to recreate all
		// three.
		org.robolectric.RuntimeEnvironment.getApplication().getContentResolver().delete(
				android.provider.ContactsContract.RawContacts.CONTENT_URI, "_id > 0", null);
		assertEquals(0, phoneBookSize());
		click(R.id.recover_cover_contact_lay);
		clickDialogPositive();
		assertTrue(runUntil(() -> phoneBookSize() == 3, 10));
	}

	@Test
	public void aBackupKeepsEveryDetailAndNoBackupLeavesThePhoneBook() {
		addContact("张三", "13900139000");
		android.content.ContentResolver resolver = org.robolectric.RuntimeEnvironment.getApplication().getContentResolver();
		// These rows attach to raw contact 1. The value goes in data1, except the postal address,
		// which goes in data4.
		detail(android.provider.ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE, "data1", "星辰公司");
		detail(android.provider.ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE, "data1", "老同学");
		detail(android.provider.ContactsContract.CommonDataKinds.Nickname.CONTENT_ITEM_TYPE, "data1", "小张");
		detail(android.provider.ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE, "data4", "长安街1号");
		loggedIn();
		click(R.id.ic_set_layout);
		click(R.id.syncContactsLinearLayout);
		// nothing backed up yet: the phone book stays and the user is told
		click(R.id.recover_cover_contact_lay);
		clickDialogPositive();
		run(2);
		// With nothing backed up, the restore must fail with this message and leave the two
		// entries in place.
		assertEquals("恢复联系人至本机失败！", dialogMessage());
		assertEquals(2, phoneBookSize());

		click(R.id.bak_contact_lay);
		clickDialogPositive();
		// Two entries this time: the one seeded contact and the service entry.
		assertTrue(runUntil(() -> servers.accounts.find(simNumber()).contacts.length() == 2, 10));
		resolver.delete(android.provider.ContactsContract.RawContacts.CONTENT_URI, "_id > 0", null);
		click(R.id.recover_cover_contact_lay);
		clickDialogPositive();
		assertTrue(runUntil(() -> phoneBookSize() == 2, 10));
		android.database.Cursor rows = resolver.query(android.provider.ContactsContract.Data.CONTENT_URI, null, null, null, null);
		java.util.List<String> kept = new java.util.ArrayList<String>();
		while (rows.moveToNext()) {
			// Each data row becomes "kind data1 data2 data4", with the mimetype cut after its last
			// slash. The phone row must read "phone_v2 13900139000 2 null".
			kept.add(rows.getString(rows.getColumnIndex("mimetype")).replaceAll(".*/", "") + " " + rows.getString(rows.getColumnIndex("data1"))
					+ " " + rows.getString(rows.getColumnIndex("data2")) + " " + rows.getString(rows.getColumnIndex("data4")));
		}
		rows.close();
		assertTrue(kept.toString(), kept.containsAll(java.util.Arrays.asList("phone_v2 13900139000 2 null", "organization 星辰公司 null null",
				"note 老同学 null null", "nickname 小张 null null")));
		// The address is checked only for presence anywhere in the rows, not in a fixed column.
		assertTrue(kept.toString(), kept.toString().contains("长安街1号"));
	}

	/** A row of this kind for the phone book's first contact. */
	private void detail(String mimetype, String column, String value) {
		android.content.ContentValues v = new android.content.ContentValues();
		// raw_contact_id 1 ties the row to the first raw contact, so a contact must be added
		// before detail is called.
		v.put("raw_contact_id", 1);
		v.put("mimetype", mimetype);
		v.put(column, value);
		org.robolectric.RuntimeEnvironment.getApplication().getContentResolver().insert(android.provider.ContactsContract.Data.CONTENT_URI, v);
	}

	/** An outgoing call a minute ago in the phone's call log; the resolver. */
	private android.content.ContentResolver callInTheLog(String number) {
		android.content.ContentValues call = new android.content.ContentValues();
		call.put(android.provider.CallLog.Calls.NUMBER, number);
		// 60000 ms puts the call one minute in the past.
		call.put(android.provider.CallLog.Calls.DATE, System.currentTimeMillis() - 60000);
		call.put(android.provider.CallLog.Calls.TYPE, android.provider.CallLog.Calls.OUTGOING_TYPE);
		android.content.ContentResolver resolver = org.robolectric.RuntimeEnvironment.getApplication().getContentResolver();
		resolver.insert(android.provider.CallLog.Calls.CONTENT_URI, call);
		return resolver;
	}

	@Test
	public void numberDetailFromRecentCallsInvitesBySmsAndFilesItInTheSentBox() {
		callInTheLog("13700137000");
		loggedIn();
		run(1);
		ListView calls = (ListView) phone.screen().findViewById(R.id.call_log_list);
		touchAt(calls.getChildAt(0).findViewById(R.id.prog_more_info), 0.5f);
		run(1);
		assertEquals(com.belnotec.ui.CallLogInfoActivity.class, top().getClass());
		// the number's call record shows whole under 通话记录
		click(R.id.calllog_button);
		assertTrue(showsWhole(row((ListView) top().findViewById(R.id.call_log_list), 0)));
		click(R.id.button_invite);
		assertEquals(SendMsgInviteActivity.class, top().getClass());
		click(R.id.messge_send_btn);
		android.telephony.SmsManager sms = android.telephony.SmsManager.getDefault();
		// Robolectric's shadow SmsManager keeps the last text sent, and its destination must be
		// the invited number.
		assertEquals("13700137000", org.robolectric.Shadows.shadowOf(sms).getLastSentTextMessageParams().getDestinationAddress());
		android.database.Cursor sent = org.robolectric.RuntimeEnvironment.getApplication().getContentResolver()
				.query(android.net.Uri.parse("content://sms/sent"), null, null, null, null);
		assertEquals(1, sent.getCount());
		sent.close();
		// The reportinvite request reaches the server later, so it is polled for up to 5.
		assertTrue(runUntil(() -> servers.received("reportinvite").size() == 1, 5));
		assertEquals("13700137000", servers.received("reportinvite").get(0).get("tophone"));
	}

	@Test
	public void batchDeleteRemovesTheChosenContactsFromThePhoneBook() {
		addContact("Alice", "13900139001");
		addContact("Bob", "13900139002");
		addContact("Carol", "13900139003");
		loggedIn();
		run(1);
		openContactsTab();
		org.robolectric.Shadows.shadowOf(phone.screen()).clickMenuItem(R.id.delete_contact);
		run(1);
		assertEquals(ContactsSelectActivity.class, top().getClass());
		ListView list = (ListView) top().findViewById(android.R.id.list);
		// every contact is offered, the service contact (first in the phone book's list) is not
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("Alice", ((ContactItem) list.getAdapter().getItem(0)).mContactName);
		touchAt(list.getChildAt(0), 0.5f);
		run(0.5);
		click(R.id.confirmButton);
		// The negative button confirms the deletion here. After it, the phone book drops from four
		// entries to three, and the app's CONTACTLIST also holds three.
		clickDialog(android.content.DialogInterface.BUTTON_NEGATIVE);
		assertTrue(runUntil(() -> phoneBookSize() == 3, 5));
		assertEquals(3, com.belnotec.modles.Resource.CONTACTLIST.size());
	}

	@Test
	public void inviteSelectsContactsAndOpensTheSmsInvite() {
		addContact("Alice", "13900139001");
		loggedIn();
		run(1);
		openContactsTab();
		click(R.id.yxcontact_btn);
		click(R.id.InviteFriButton);
		assertEquals(ContactsSelectActivity.class, top().getClass());
		// Touching the first row selects it, and run(0.5) lets the selection take effect before
		// confirmButton is pressed.
		touchAt(((ListView) top().findViewById(android.R.id.list)).getChildAt(0), 0.5f);
		run(0.5);
		click(R.id.confirmButton);
		assertEquals(SendMsgInviteActivity.class, top().getClass());
		assertEquals("13900139001", top().getIntent().getStringExtra("phones"));
	}

	@Test
	public void numberDetailDeletesItsCallHistory() {
		android.content.ContentResolver resolver = callInTheLog("13700137000");
		loggedIn();
		run(1);
		ListView calls = (ListView) phone.screen().findViewById(R.id.call_log_list);
		touchAt(calls.getChildAt(0).findViewById(R.id.prog_more_info), 0.5f);
		run(1);
		org.robolectric.Shadows.shadowOf(top()).clickMenuItem(7);
		run(0.5);
		// In this dialog the negative button confirms the delete, as the empty call log afterwards
		// shows.
		clickDialog(android.content.DialogInterface.BUTTON_NEGATIVE);
		run(1);
		android.database.Cursor left = resolver.query(android.provider.CallLog.Calls.CONTENT_URI, null, null, null, null);
		// The system call log must be empty, and so must the list on the recent calls screen.
		assertEquals(0, left.getCount());
		left.close();
		assertEquals(0, calls.getAdapter().getCount());
	}
}
