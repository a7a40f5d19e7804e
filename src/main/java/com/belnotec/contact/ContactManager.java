/*
 * Writes to the device contacts provider through a ContentResolver. A new contact starts as an
 * empty raw contact, and every data row (name, phone, email, address and so on) is tied to it by
 * the raw id. row and insertData build those rows, and typed turns a backup's text label back into
 * a type code. insertContact and updateContactName change the provider. updateContactNameBycId
 * changes only the in-memory Resource.CONTACTLIST and its adapter. syncContacts calls
 * ContactHelper.deleteAllContact and then inserts one raw contact per DetailContactItem.
 */
package com.belnotec.contact;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Nickname;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import com.belnotec.MainApplocation;
import com.belnotec.adapter.ContactListAdapter;
import com.belnotec.contact_net_sync.AddressLable;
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
		// The id is parsed into the last segment of the Contacts URI. A null or non-numeric id
		// throws NumberFormatException, which turns into a return of 0 without touching the
		// provider.
		try {
			return context.getContentResolver().delete(
					ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.parseLong(contactId)), null, null);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * Delegates to delete and drops the count, so callers cannot tell whether anything was
	 * removed.
	 */
	public static void deleteContact(Activity activity, String contactId) {
		delete(activity, contactId);
	}

	/** Adds a contact with the item's name and number; the new contact id goes into the item. */
	public static void insertContact(ContactItem item) {
		ContentResolver resolver = MainApplocation.getInstance().getContentResolver();
		// An empty ContentValues creates a bare raw contact. Its id, parsed from the returned URI,
		// is the key every following data row points to.
		long rawId = ContentUris.parseId(resolver.insert(RawContacts.CONTENT_URI, new ContentValues()));
		// insertData skips a null value, so a contact with no name or no number gets no row of
		// that kind.
		insertData(resolver, rawId, StructuredName.CONTENT_ITEM_TYPE, StructuredName.DISPLAY_NAME, item.mContactName);
		insertData(resolver, rawId, Phone.CONTENT_ITEM_TYPE, Phone.NUMBER, item.mContactPhoneNumber);
		// The provider assigns the aggregate contact id on its own, so it is read back after the
		// inserts. If the query gives no row or a null column, the raw id is kept instead.
		// Example: raw contact 57 joined into contact 40 leaves mContactId as "40".
		long contactId = rawId;
		Cursor cursor = resolver.query(ContentUris.withAppendedId(RawContacts.CONTENT_URI, rawId),
				new String[] { RawContacts.CONTACT_ID }, null, null, null);
		if (cursor != null) {
			try {
				if (cursor.moveToFirst() && !cursor.isNull(0)) {
					contactId = cursor.getLong(0);
				}
			} finally {
				cursor.close();
			}
		}
		item.mContactId = String.valueOf(contactId);
	}

	/**
	 * Null values make no row at all, which keeps empty data rows out of the provider.
	 */
	private static void insertData(ContentResolver resolver, long rawId, String mime, String column, String value) {
		if (value == null) {
			return;
		}
		ContentValues values = row(rawId, mime);
		values.put(column, value);
		resolver.insert(Data.CONTENT_URI, values);
	}

	/** Renames the contact with the item's id to the item's name. */
	public static void updateContactName(ContactItem item) {
		ContentValues values = new ContentValues();
		values.put(StructuredName.DISPLAY_NAME, item.mContactName);
		// Matches on both the contact id and the structured-name mimetype. Every raw contact of
		// the aggregate gets the new display name, and other kinds of rows are left alone. An
		// unknown id updates 0 rows.
		MainApplocation.getInstance().getContentResolver().update(Data.CONTENT_URI, values,
				Data.CONTACT_ID + "=? AND " + Data.MIMETYPE + "=?",
				new String[] { item.mContactId, StructuredName.CONTENT_ITEM_TYPE });
	}

	/** Puts the item's new name into the cached contact list and shows it. */
	public static void updateContactNameBycId(ContactListAdapter adapter, Context context, ContactItem item) {
		// Scans the whole cached list. Every entry with the same id is updated, so duplicates stay
		// in step. A null id matches nothing. The phone number is copied along with the name.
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
		// Runs before any insert, so the restored contacts are added after it. An empty list
		// leaves nothing inserted and logs 0.
		ContactHelper.deleteAllContact(context);
		ContentResolver resolver = context.getContentResolver();
		android.content.res.Resources res = context.getResources();
		for (DetailContactItem item : items) {
			// Each backed-up item becomes its own raw contact. All rows inserted below for it
			// share this rawId.
			long rawId = ContentUris.parseId(resolver.insert(RawContacts.CONTENT_URI, new ContentValues()));
			// The name row is inserted even when every name field is null. Nickname and note rows,
			// by contrast, appear only when their value is non-null.
			ContentValues name = row(rawId, StructuredName.CONTENT_ITEM_TYPE);
			name.put(StructuredName.DISPLAY_NAME, item.display_name);
			name.put(StructuredName.GIVEN_NAME, item.firstname);
			name.put(StructuredName.FAMILY_NAME, item.lastname);
			name.put(StructuredName.MIDDLE_NAME, item.middlename);
			name.put(StructuredName.PREFIX, item.prefix);
			name.put(StructuredName.SUFFIX, item.suffix);
			resolver.insert(Data.CONTENT_URI, name);
			insertData(resolver, rawId, Nickname.CONTENT_ITEM_TYPE, Nickname.NAME, item.nickname);
			insertData(resolver, rawId, Note.CONTENT_ITEM_TYPE, Note.NOTE, item.remark);
			// An organization row is made only when at least one of company, department and title
			// is set.
			if (item.company != null || item.department != null || item.postion != null) {
				ContentValues work = row(rawId, Organization.CONTENT_ITEM_TYPE);
				work.put(Organization.COMPANY, item.company);
				work.put(Organization.DEPARTMENT, item.department);
				work.put(Organization.TITLE, item.postion);
				resolver.insert(Data.CONTENT_URI, work);
			}
			// A null list counts as empty: the loop test checks it before every index.
			for (int i = 0; item.phone != null && i < item.phone.size(); i++) {
				PhoneLable phone = item.phone.get(i);
				// typed compares the label with the platform labels for type codes 1 to 20 on this
				// device. It stores the matching code, or custom with the label. The bounds 20, 4
				// and 3 limit the codes tried for phones, emails and addresses.
				ContentValues number = typed(row(rawId, Phone.CONTENT_ITEM_TYPE), phone.lable, 20, (type) -> Phone.getTypeLabel(res, type, null));
				number.put(Phone.NUMBER, phone.phoneNumber);
				resolver.insert(Data.CONTENT_URI, number);
			}
			for (int i = 0; item.email != null && i < item.email.size(); i++) {
				EmailLable email = item.email.get(i);
				ContentValues mail = typed(row(rawId, Email.CONTENT_ITEM_TYPE), email.lable, 4, (type) -> Email.getTypeLabel(res, type, null));
				mail.put(Email.ADDRESS, email.email);
				resolver.insert(Data.CONTENT_URI, mail);
			}
			for (int i = 0; item.address != null && i < item.address.size(); i++) {
				AddressLable address = item.address.get(i);
				ContentValues postal = typed(row(rawId, StructuredPostal.CONTENT_ITEM_TYPE), address.lable, 3,
						(type) -> StructuredPostal.getTypeLabel(res, type, null));
				postal.put(StructuredPostal.STREET, address.street);
				postal.put(StructuredPostal.CITY, address.city);
				postal.put(StructuredPostal.REGION, address.state);
				postal.put(StructuredPostal.POSTCODE, address.zip);
				postal.put(StructuredPostal.COUNTRY, address.countrykey);
				postal.put(StructuredPostal.NEIGHBORHOOD, address.neighborhood);
				postal.put(StructuredPostal.POBOX, address.pobox);
				resolver.insert(Data.CONTENT_URI, postal);
			}
		}
		CustomLog.i("ContactManager", "restored " + items.size() + " contacts");
	}

	/**
	 * The two columns every data row needs: the owning raw contact and the kind of data, which
	 * decides what DATA2 and DATA3 mean.
	 */
	private static ContentValues row(long rawId, String mime) {
		ContentValues values = new ContentValues();
		values.put(Data.RAW_CONTACT_ID, rawId);
		values.put(Data.MIMETYPE, mime);
		return values;
	}

	/** The row's type (data2) for the label that the backup carries: the type of 1..max with that label, else custom with the label (data3). */
	private static ContentValues typed(ContentValues row, String label, int max, java.util.function.IntFunction<CharSequence> labelOf) {
		// Example: the label "Mobile" on an English-language device equals Phone.getTypeLabel for
		// TYPE_MOBILE (2), so DATA2 becomes 2. The label "Office 2" matches no code, so DATA2 is 0
		// (custom) and DATA3 holds "Office 2". Labels come from the device's language, so a backup
		// made in another language falls through to custom.
		for (int type = 1; type <= max; type++) {
			if (String.valueOf(labelOf.apply(type)).equals(label)) {
				row.put(Data.DATA2, type);
				return row;
			}
		}
		row.put(Data.DATA2, 0);
		row.put(Data.DATA3, label);
		return row;
	}
}
