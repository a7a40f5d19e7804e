package com.belnotec.contact;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import com.belnotec.MainApplocation;
import com.belnotec.adapter.ContactListAdapter;
import com.belnotec.contact_net_sync.ContactHelper;
import com.belnotec.contact_net_sync.DetailContactItem;
import com.belnotec.contact_net_sync.EmailLable;
import com.belnotec.contact_net_sync.PhoneLable;
import com.belnotec.modles.Resource;
import com.belnotec.util.CustomLog;

import java.util.ArrayList;

/**
 * Writes to the phone book: adds, renames, deletes contacts and replaces it with a backup.
 */
public class ContactManager {

	/** Deletes the contact with this id; returns the number of contacts deleted. */
	public static int delete(Context context, String contactId) {
		try {
			return context.getContentResolver().delete(
					ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.parseLong(contactId)), null, null);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public static void deleteContact(Activity activity, String contactId) {
		delete(activity, contactId);
	}

	/** Adds a contact with the item's name and number; the new contact id goes into the item. */
	public static void insertContact(ContactItem item) {
		ContentResolver resolver = MainApplocation.getInstance().getContentResolver();
		long rawId = ContentUris.parseId(resolver.insert(RawContacts.CONTENT_URI, new ContentValues()));
		insertData(resolver, rawId, StructuredName.CONTENT_ITEM_TYPE, StructuredName.DISPLAY_NAME, item.mContactName);
		insertData(resolver, rawId, Phone.CONTENT_ITEM_TYPE, Phone.NUMBER, item.mContactPhoneNumber);
		item.mContactId = String.valueOf(rawId);
	}

	private static void insertData(ContentResolver resolver, long rawId, String mime, String column, String value) {
		if (value == null) {
			return;
		}
		ContentValues values = new ContentValues();
		values.put(Data.RAW_CONTACT_ID, rawId);
		values.put(Data.MIMETYPE, mime);
		values.put(column, value);
		resolver.insert(Data.CONTENT_URI, values);
	}

	/** Renames the contact with the item's id to the item's name. */
	public static void updateContactName(ContactItem item) {
		ContentValues values = new ContentValues();
		values.put(StructuredName.DISPLAY_NAME, item.mContactName);
		MainApplocation.getInstance().getContentResolver().update(Data.CONTENT_URI, values,
				Data.CONTACT_ID + "=? AND " + Data.MIMETYPE + "=?",
				new String[] { item.mContactId, StructuredName.CONTENT_ITEM_TYPE });
	}

	/** Puts the item's new name into the cached contact list and shows it. */
	public static void updateContactNameBycId(ContactListAdapter adapter, Context context, ContactItem item) {
		for (ContactItem cached : Resource.CONTACTLIST) {
			if (item.mContactId != null && item.mContactId.equals(cached.mContactId)) {
				cached.mContactName = item.mContactName;
				cached.mContactPhoneNumber = item.mContactPhoneNumber;
			}
		}
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/** Replaces the whole phone book with the backed-up contacts. */
	public static void syncContacts(Context context, ArrayList<DetailContactItem> items) {
		ContactHelper.deleteAllContact(context);
		ContentResolver resolver = context.getContentResolver();
		for (DetailContactItem item : items) {
			long rawId = ContentUris.parseId(resolver.insert(RawContacts.CONTENT_URI, new ContentValues()));
			ContentValues name = new ContentValues();
			name.put(Data.RAW_CONTACT_ID, rawId);
			name.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
			name.put(StructuredName.DISPLAY_NAME, item.display_name);
			name.put(StructuredName.GIVEN_NAME, item.firstname);
			name.put(StructuredName.FAMILY_NAME, item.lastname);
			resolver.insert(Data.CONTENT_URI, name);
			if (item.phone != null) {
				for (PhoneLable phone : item.phone) {
					insertData(resolver, rawId, Phone.CONTENT_ITEM_TYPE, Phone.NUMBER, phone.phoneNumber);
				}
			}
			if (item.email != null) {
				for (EmailLable email : item.email) {
					insertData(resolver, rawId, Email.CONTENT_ITEM_TYPE, Email.ADDRESS, email.email);
				}
			}
		}
		CustomLog.i("ContactManager", "restored " + items.size() + " contacts");
	}
}
