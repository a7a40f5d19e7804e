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

	private void openContactsTab() {
		((ActivityYxMain) top()).getTabHost().setCurrentTab(1);
		run(1);
		assertEquals(ContactsListActivity.class, phone.screen().getClass());
	}

	private int rows(ListView list) {
		android.widget.ListAdapter a = list.getAdapter();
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
		assertEquals(2, rows(list));
		ContactItem first = (ContactItem) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getItem(0);
		assertEquals("Alice", first.mContactName);
		type(R.id.input_search_edittext, "张");
		run(1);
		assertEquals(1, rows(list));
	}

	private int phoneBookSize() {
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
		runUntil(() -> servers.accounts.find(simNumber()).contacts.length() == 2, 10);
		assertEquals(2, servers.accounts.find(simNumber()).contacts.length());

		org.robolectric.RuntimeEnvironment.getApplication().getContentResolver().delete(
				android.provider.ContactsContract.RawContacts.CONTENT_URI, "_id > 0", null);
		assertEquals(0, phoneBookSize());
		click(R.id.recover_cover_contact_lay);
		clickDialogPositive();
		assertTrue(runUntil(() -> phoneBookSize() == 2, 10));
	}

	/** An outgoing call a minute ago in the phone's call log; the resolver. */
	private android.content.ContentResolver callInTheLog(String number) {
		android.content.ContentValues call = new android.content.ContentValues();
		call.put(android.provider.CallLog.Calls.NUMBER, number);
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
		calls.getChildAt(0).findViewById(R.id.prog_more_info).performClick();
		run(1);
		assertEquals(com.belnotec.ui.CallLogInfoActivity.class, top().getClass());
		click(R.id.button_invite);
		assertEquals(SendMsgInviteActivity.class, top().getClass());
		click(R.id.messge_send_btn);
		android.telephony.SmsManager sms = android.telephony.SmsManager.getDefault();
		assertEquals("13700137000", org.robolectric.Shadows.shadowOf(sms).getLastSentTextMessageParams().getDestinationAddress());
		android.database.Cursor sent = org.robolectric.RuntimeEnvironment.getApplication().getContentResolver()
				.query(android.net.Uri.parse("content://sms/sent"), null, null, null, null);
		assertEquals(1, sent.getCount());
		sent.close();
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
		list.getChildAt(0).performClick();
		run(0.5);
		click(R.id.confirmButton);
		clickDialog(android.content.DialogInterface.BUTTON_NEGATIVE);
		assertTrue(runUntil(() -> phoneBookSize() == 2, 5));
		assertEquals(2, com.belnotec.modles.Resource.CONTACTLIST.size());
	}

	@Test
	public void inviteSelectsContactsAndOpensTheSmsInvite() {
		addContact("Alice", "13900139001");
		loggedIn();
		run(1);
		openContactsTab();
		click(R.id.InviteFriButton);
		assertEquals(ContactsSelectActivity.class, top().getClass());
		((ListView) top().findViewById(android.R.id.list)).getChildAt(0).performClick();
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
		calls.getChildAt(0).findViewById(R.id.prog_more_info).performClick();
		run(1);
		org.robolectric.Shadows.shadowOf(top()).clickMenuItem(7);
		clickDialog(android.content.DialogInterface.BUTTON_NEGATIVE);
		run(1);
		android.database.Cursor left = resolver.query(android.provider.CallLog.Calls.CONTENT_URI, null, null, null, null);
		assertEquals(0, left.getCount());
		left.close();
		assertEquals(0, calls.getAdapter().getCount());
	}
}
