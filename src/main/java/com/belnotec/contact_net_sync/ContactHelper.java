/*
 * Reads and edits the device address book through the Android ContactsContract provider, as static
 * helpers that keep no state of their own. The bulk readers walk the Data table, where each
 * contact appears as several rows of one MIME type each, and fold those rows into one object per
 * contact_id. Lookup helpers resolve display names, contact ids and raw contact ids from a phone
 * number or name, mostly via PhoneLookup. Restore and delete helpers write to the provider or
 * delegate to ContactManager, and the insert and edit helpers open the system contact screens from
 * an Activity. Two static fields elsewhere are written here: ContactSync.contactId and
 * Resource.TEMPPHONE.
 */
package com.belnotec.contact_net_sync;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.provider.Contacts;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.Groups;
import android.provider.ContactsContract.PhoneLookup;
import android.provider.ContactsContract.RawContacts;

import com.belnotec.contact.ContactItem;
import com.belnotec.contact.ContactManager;
import com.belnotec.modles.Resource;
import com.belnotec.tools.CursorHelper;
import com.belnotec.tools.MD5;
import com.belnotec.tools.YxContactHelper;
import com.belnotec.util.ConverToPingying;
import com.belnotec.util.CustomLog;
import com.belnotec.util.SystemInfoConfig;
import com.belnotec.util.TelephoneNumberUtil;
import com.belnotec.util.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class ContactHelper {
	public final static int ALL_CONTACT_GROUP = 1;

	/**
	 * Builds one DetailContactItem per contact from every Data row except those whose display name
	 * equals the fixed literal below. Each row carries a single MIME type, so the loop fetches or
	 * creates the contact's item by contact_id and fills only the fields for that type. Returns
	 * null when the query gives no cursor or any exception is thrown. Otherwise the list order
	 * follows HashMap iteration, not provider order.
	 */
	public static ArrayList<DetailContactItem> getContactDetail_v2(Context ctext) {

		Cursor cur = null;
		try {
			ArrayList<DetailContactItem> dcitemList = new ArrayList<DetailContactItem>();
			ContentResolver content = ctext.getContentResolver();
			// SQL literal filter: a row whose display name is exactly this text is left out of the
			// result.
			String seletion = ContactsContract.Contacts.DISPLAY_NAME
					+ " <> '我的名片' ";
			cur = content.query(ContactsContract.Data.CONTENT_URI, null,
					seletion, null, null);
			// Prefix for photo files; file names are appended straight onto it with no separator
			// added.
			String pathImage = ContactOpUtil.saveImagePath(ctext);
			// Merges rows of the same contact. For example, a contact stored as four rows (name,
			// two phones, one email) ends as one item with a two-entry phone list and a one-entry
			// email list.
			HashMap<Integer, DetailContactItem> map = new HashMap<Integer, DetailContactItem>();
			if (cur != null) {
				while (cur.moveToNext()) {
					DetailContactItem oneContact;
					int idColumn = cur.getColumnIndex("contact_id");
					int contactId = cur.getInt(idColumn);
					if (!map.containsKey(contactId)) {
						// 新的联系人
						oneContact = new DetailContactItem();
						map.put(contactId, oneContact);
					} else {
						oneContact = map.get(contactId);
					}
					// Set on every row, so the item carries its key even when its first row is of
					// a type no branch handles.
					oneContact.contactid = contactId;
					// 联系人名
					String disPlayName = cur
							.getString(cur
									.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
					// Overwritten by each row of the contact; every row of one contact carries the
					// same joined display name, so the value does not change.
					oneContact.display_name = disPlayName;
					// 联系人别名
					String mimeTypeString = cur
							.getString(cur
									.getColumnIndex(ContactsContract.Data.MIMETYPE));
					// Single-valued kinds (nickname, name parts, organization, note, birthday) are
					// plain assignments. If a contact has several rows of one of these kinds, the
					// last row read wins.
					if (ContactsContract.CommonDataKinds.Nickname.CONTENT_ITEM_TYPE
							.equals(mimeTypeString)) {
						String nickNameString = cur
								.getString(cur
										.getColumnIndex(ContactsContract.Data.DATA1));
						oneContact.nickname = nickNameString;
					}
					// 详细姓名信息
					if (ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE
							.equals(mimeTypeString)) {
						String middNameString = cur
								.getString(cur
										.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.MIDDLE_NAME));
						String firstNameString = cur
								.getString(cur
										.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME));
						String lastNameString = cur
								.getString(cur
										.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME));
						String prefixString = cur
								.getString(cur
										.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.PREFIX));
						String suffixString = cur
								.getString(cur
										.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.SUFFIX));
						String firstname_phonetic = cur
								.getString(cur
										.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.PHONETIC_GIVEN_NAME));
						String middlename_phonetic = cur
								.getString(cur
										.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.PHONETIC_MIDDLE_NAME));
						String lastname_phonetic = cur
								.getString(cur
										.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.PHONETIC_FAMILY_NAME));
						oneContact.firstname = firstNameString;
						oneContact.lastname = lastNameString;
						oneContact.middlename = middNameString;
						oneContact.prefix = prefixString;
						oneContact.suffix = suffixString;
						oneContact.firstname_phonetic = firstname_phonetic;
						oneContact.middlename_phonetic = middlename_phonetic;
						oneContact.lastname_phonetic = lastname_phonetic;

					}
					// 组织信息
					if (ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE
							.equals(mimeTypeString)) {
						oneContact.company = cur
								.getString(cur
										.getColumnIndex(ContactsContract.CommonDataKinds.Organization.COMPANY));
						oneContact.department = cur
								.getString(cur
										.getColumnIndex(ContactsContract.CommonDataKinds.Organization.DEPARTMENT));
						oneContact.postion = cur
								.getString(cur
										.getColumnIndex(ContactsContract.CommonDataKinds.Organization.TITLE));
					}
					// 分组
					if (ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE
							.equals(mimeTypeString)) {
						// List fields stay null until the first row of their kind arrives, so a
						// contact with no such rows keeps null rather than an empty list.
						if (oneContact.gid == null) {
							oneContact.gid = new ArrayList<Integer>();
						}
						int id = cur
								.getInt(cur
										.getColumnIndex(ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID));
						// Holds Groups._ID values, the same ids that getGroup returns as gid.
						oneContact.gid.add(id);

					}
					// 备注
					if (ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE
							.equals(mimeTypeString)) {
						oneContact.remark = cur
								.getString(cur
										.getColumnIndex(ContactsContract.CommonDataKinds.Note.NOTE));
					}
					// 生日
					if (ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE
							.equals(mimeTypeString)
							&& cur.getInt(cur
									.getColumnIndex(ContactsContract.CommonDataKinds.Event.TYPE)) == ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY) {
						// Reached only for event rows whose TYPE is birthday; other event types
						// match no branch and are dropped. START_DATE is kept as the raw provider
						// string.
						oneContact.birthday = cur
								.getString(cur
										.getColumnIndex(ContactsContract.CommonDataKinds.Event.START_DATE));
					}
					// 电话
					if (Phone.CONTENT_ITEM_TYPE.equals(mimeTypeString)) {
						if (oneContact.phone == null) {
							oneContact.phone = new ArrayList<PhoneLable>();
						}
						String phoneNumber = cur
								.getString(cur
										.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
						int type = cur
								.getInt(cur
										.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
						String lable = cur
								.getString(cur
										.getColumnIndex(ContactsContract.CommonDataKinds.Phone.LABEL));
						PhoneLable phone = new PhoneLable();
						// The stored TYPE and custom LABEL are turned into display text by
						// ContactOpUtil. The same pattern is used for email, website, relation,
						// address and IM rows.
						phone.lable = ContactOpUtil.getPhoneLable(ctext, lable,
								type);
						phone.phoneNumber = phoneNumber;
						oneContact.phone.add(phone);
					}
					// 邮件
					if (ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE
							.equals(mimeTypeString)) {
						if (oneContact.email == null) {
							oneContact.email = new ArrayList<EmailLable>();
						}
						String emailContent = cur
								.getString(cur
										.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
						int type = cur
								.getInt(cur
										.getColumnIndex(ContactsContract.CommonDataKinds.Email.TYPE));
						String emailLable = cur
								.getString(cur
										.getColumnIndex(ContactsContract.CommonDataKinds.Email.LABEL));
						EmailLable email = new EmailLable();
						email.email = emailContent;
						email.lable = ContactOpUtil.getEmailLbale(ctext,
								emailLable, type);
						oneContact.email.add(email);

					}
					// 网站
					if (ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE
							.equals(mimeTypeString)) {
						if (oneContact.url == null) {
							oneContact.url = new ArrayList<UrlLable>();
						}
						String website = cur
								.getString(cur
										.getColumnIndex(ContactsContract.CommonDataKinds.Website.URL));
						int type = cur
								.getInt(cur
										.getColumnIndex(ContactsContract.CommonDataKinds.Website.TYPE));
						String websiteLable = cur
								.getString(cur
										.getColumnIndex(ContactsContract.CommonDataKinds.Website.LABEL));
						UrlLable url = new UrlLable();
						url.url = website;
						url.lable = ContactOpUtil.getUrlLbale(ctext,
								websiteLable, type);
						oneContact.url.add(url);

					}
					// 关系
					if (ContactsContract.CommonDataKinds.Relation.CONTENT_ITEM_TYPE
							.equals(mimeTypeString)) {
						if (oneContact.relatedName == null) {
							oneContact.relatedName = new ArrayList<RelationLable>();
						}
						String relation = cur
								.getString(cur
										.getColumnIndex(ContactsContract.CommonDataKinds.Relation.NAME));
						int type = cur
								.getInt(cur
										.getColumnIndex(ContactsContract.CommonDataKinds.Relation.TYPE));
						String relationLable = cur
								.getString(cur
										.getColumnIndex(ContactsContract.CommonDataKinds.Relation.LABEL));
						RelationLable relationName = new RelationLable();
						relationName.name = relation;
						relationName.lable = ContactOpUtil.getRelationLable(
								relationLable, type);
						oneContact.relatedName.add(relationName);
					}
					// 地址
					if (StructuredPostal.CONTENT_ITEM_TYPE
							.equals(mimeTypeString)) {
						if (oneContact.address == null) {
							oneContact.address = new ArrayList<AddressLable>();
						}
						int type = cur
								.getInt(cur
										.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.TYPE));
						String street = cur
								.getString(cur
										.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.STREET));
						String city = cur
								.getString(cur
										.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.CITY));
						String country = cur
								.getString(cur
										.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY));
						String postCode = cur
								.getString(cur
										.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE));
						String region = cur
								.getString(cur
										.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.REGION));
						String addressLable = cur
								.getString(cur
										.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.LABEL));
						String neighborhood = cur
								.getString(cur
										.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.NEIGHBORHOOD));
						String pobox = cur
								.getString(cur
										.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.POBOX));
						AddressLable address = new AddressLable();
						address.street = street;
						address.city = city;
						address.countrykey = country;
						address.zip = postCode;
						address.state = region;
						address.neighborhood = neighborhood;
						address.pobox = pobox;
						address.lable = ContactOpUtil.getAddressLable(ctext,
								addressLable, type);
						oneContact.address.add(address);
					}

					// Export IM
					if (ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE
							.equals(mimeTypeString)) {
						if (oneContact.instantMessage == null) {
							oneContact.instantMessage = new ArrayList<InstantMessage>();
						}
						// IM rows carry two classifications. The usage TYPE with LABEL is resolved
						// by getImLable, and the PROTOCOL with CUSTOM_PROTOCOL is resolved by
						// getImProtocolLable into the service text.
						int type = cur
								.getInt(cur
										.getColumnIndex(ContactsContract.CommonDataKinds.Im.TYPE));
						int protocol_type = cur
								.getInt(cur
										.getColumnIndex(ContactsContract.CommonDataKinds.Im.PROTOCOL));
						String service = cur
								.getString(cur
										.getColumnIndex(ContactsContract.CommonDataKinds.Im.CUSTOM_PROTOCOL));
						String userName = cur
								.getString(cur
										.getColumnIndex(ContactsContract.CommonDataKinds.Im.DATA1));
						String IMlable = cur
								.getString(cur
										.getColumnIndex(ContactsContract.CommonDataKinds.Im.LABEL));
						InstantMessage message = new InstantMessage();
						message.lable = ContactOpUtil.getImLable(ctext,
								IMlable, type);
						message.service = ContactOpUtil.getImProtocolLable(
								service, protocol_type);
						message.userName = userName;
						oneContact.instantMessage.add(message);
					}

					// 照片
					if (ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE
							.equals(mimeTypeString)) {
						byte[] photo = cur
								.getBlob(cur
										.getColumnIndex(ContactsContract.CommonDataKinds.Photo.PHOTO));
						// Missing or zero-length blobs are skipped, so picmd5 stays unset for
						// contacts without a photo.
						if (photo != null && photo.length > 0) {
							String filePath;
							if (oneContact.contactid != null) {
								// 将联系人ID 缓存出去（更新，替换也会参考）
								ContactSync.contactId
										.add(oneContact.contactid);
								ContactOpUtil.bc(photo, pathImage
										+ oneContact.contactid + ".jpg");
								filePath = pathImage + oneContact.contactid
										+ ".jpg";
							} else {
								ContactOpUtil.bc(photo, pathImage
										+ oneContact.display_name + ".jpg");
								filePath = pathImage + oneContact.display_name
										+ ".jpg";
							}
							// The hash is taken from the file just written, not from the blob in
							// memory, so it depends on ContactOpUtil.bc having written that path.
							oneContact.picmd5 = MD5.getMD5(new File(filePath));
						}

					}
				}
				// Closed here on success and in the catch block on failure; there is no finally
				// block.
				cur.close();
				dcitemList.addAll(map.values());
				return dcitemList;
			}

		} catch (Exception e) {
			e.printStackTrace();
			CustomLog.e("ContactHelper", e.toString());
			if (cur != null) {
				cur.close();
			}
		}
		return null;
	}

	/**
	 * Reads every Data row, with the same display-name filter as above, into one ContactItem per
	 * contact holding its id, name, first index letter and a phone number. Returns the items
	 * sorted by that letter, or null when the query yields no cursor.
	 */
	public static ArrayList<ContactItem> delContact(Context ctext) {
		ArrayList<ContactItem> dcitemList = new ArrayList<ContactItem>();
		ContentResolver content = ctext.getContentResolver();
		String seletion = ContactsContract.Contacts.DISPLAY_NAME
				+ " <> '我的名片' ";
		Cursor cur = content.query(ContactsContract.Data.CONTENT_URI, null,
				seletion, null, null);
		HashMap<Integer, ContactItem> map = new HashMap<Integer, ContactItem>();
		if (cur != null) {
			while (cur.moveToNext()) {
				ContactItem contactItem;
				int idColumn = cur.getColumnIndex("contact_id");
				int contactId = cur.getInt(idColumn);
				if (!map.containsKey(contactId)) {
					// 新的联系人
					contactItem = new ContactItem();
					map.put(contactId, contactItem);
				} else {
					contactItem = map.get(contactId);
				}
				contactItem.mContactId = String.valueOf(contactId);
				// 联系人姓名
				String disPlayName = cur
						.getString(cur
								.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
				contactItem.mContactName = disPlayName;
				// 建立姓名索引，并分组
				String sortKey = contactItem.mContactName;
				ConverToPingying.getInstance().isEng(sortKey);
				// The first letter comes from ConverToPingying.getAlpha on the display name and is
				// the sort key used below. It is recomputed on every row of the contact.
				contactItem.mContactFirstLetter = ConverToPingying
						.getInstance().getAlpha(sortKey);
				String mimeTypeString = cur
						.getString(cur
								.getColumnIndex(ContactsContract.Data.MIMETYPE));
				// 电话
				if (Phone.CONTENT_ITEM_TYPE.equals(mimeTypeString)) {
					String phoneNumber = cur
							.getString(cur
									.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
					// Only one number is kept: each phone row overwrites the previous one, so a
					// contact with several numbers ends with whichever row came last.
					contactItem.mContactPhoneNumber = phoneNumber;
				}
			}
			cur.close();
			dcitemList.addAll(map.values());
			// Bubble sort by first letter, ignoring case. After pass i the largest i+1 letters sit
			// at the end, so the inner loop stops at size-i-1. For example, letters [c, A, b]
			// become [A, c, b] and then [A, b, c] in the first pass. Equal letters are never
			// swapped, so they keep their HashMap order.
			for (int i = 0; i < dcitemList.size(); i++) {
				for (int j = 0; j < dcitemList.size() - i - 1; j++) {
					if (dcitemList
							.get(j).mContactFirstLetter
							.compareToIgnoreCase(dcitemList.get(j + 1).mContactFirstLetter) > 0) {

						ContactItem t = dcitemList.get(j + 1);
						dcitemList.set(j + 1, dcitemList.get(j));
						dcitemList.set(j, t);
					}
				}
			}
			return dcitemList;

		}
		return null;
	}

	/**
	 * 获取所有联系人的手机号码及其contact_id，剔除 YxContactHelper 列表中已有的号码
	 */
	public static ArrayList<String[]> getContactPhoneList(Context mContext) {
		// Each entry is {mobile, contact_id}, in cursor order, with at most one entry per distinct
		// mobile.
		ArrayList<String[]> dcitemList = new ArrayList<String[]>();
		Cursor cursor = CursorHelper.getallContacts(mContext);
		HashMap<String, String[]> map = YxContactHelper.getInstance().getYxList(
				mContext);
		while (cursor != null && cursor.moveToNext()) {
			boolean ixist = false;// 手机号是否存在的标识
			String phone = cursor.getString(cursor.getColumnIndex("data1"));
			// 查找是否有手机号
			if (phone != null && phone.length() > 0) {
				// The raw data1 value is trimmed, passed through Util.replaceString, then through
				// TelephoneNumberUtil.findMobile. A null or empty result means no mobile was
				// recognised, and the row is dropped.
				phone = TelephoneNumberUtil.findMobile(Util.replaceString(phone
						.trim()));
				String contact_id = cursor.getString(cursor
						.getColumnIndex("contact_id"));
				if (phone != null && phone.length() > 0) {
					if (map != null) {
						// 剔除列表中已有的
						if (map != null && map.containsKey(phone)) {
							ixist = true;
						}
					}
					// The duplicate check is a linear scan of the result so far, so the first
					// contact_id seen for a number is the one kept.
					boolean duplicate = false;
					for (String[] item : dcitemList) {
						if (phone.equals(item[0])) {
							duplicate = true;
							break;
						}
					}
					if (ixist || duplicate) {
					} else {
						dcitemList.add(new String[] { phone, contact_id });
					}
				}
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		if (map != null) {
			map.clear();
		}
		return dcitemList;
	}

	/**
	 * 获取所有联系人分组，没有分组时返回null
	 */
	public static ArrayList<GroupItem> getGroup(Context ctext) {
		ArrayList<GroupItem> groupList = null;
		Cursor cursor = ctext.getContentResolver().query(Groups.CONTENT_URI,
				null, null, null, null);
		if (cursor != null) {

			// On an empty cursor, moveToFirst leaves it after the last row, so the loop body never
			// runs and groupList stays null.
			cursor.moveToFirst();

			while (!cursor.isAfterLast()) {
				if (null == groupList) {
					groupList = new ArrayList<GroupItem>();
				}
				GroupItem oneGroup = new GroupItem();
				oneGroup.gname = cursor.getString(cursor
						.getColumnIndex(Groups.TITLE));
				oneGroup.gid = cursor.getLong(cursor.getColumnIndex(Groups._ID));
				groupList.add(oneGroup);
				CustomLog.v("ContactHelper", oneGroup.gname + oneGroup.gid);
				cursor.moveToNext();
			}

			cursor.close();
			return groupList;
		}
		return null;
	}

	/**
	 * Counts rows of the aggregated Contacts table, using the same name filter as the Data
	 * readers. Returns 0 when there is no cursor, no row, or any exception.
	 */
	public static int getContactCount(Context ctext) {
		int count = 0;
		Cursor c = null;
		String seletion = ContactsContract.Contacts.DISPLAY_NAME + " <> '我的名片'";
		try {
			c = ctext.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
					new String[] { "_id" }, seletion, null, null);
			if (c != null && c.moveToFirst()) {
				count = c.getCount();
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
				c = null;
			}
		}
		return count;
	}

	/**
	 * 联系人恢复——不覆盖
	 * 
	 * @param itemList
	 * @param ctext
	 * @return
	 */
	public static boolean recoverContacts_Add(
			ArrayList<DetailContactItem> itemList, Context ctext) {
		// Items are passed to recoverOneContact_Add one by one. The method returns true for any
		// non-null list, even an empty one, and does not reflect per-item results.
		if (itemList != null) {
			for (int i = 0; i < itemList.size(); i++) {
				recoverOneContact_Add(itemList.get(i), ctext);
			}
			return true;
		}
		return false;
	}

	/**
	 * 联系人恢复——覆盖
	 * 
	 * @param itemList
	 * @param ctext
	 * @return
	 */
	public static boolean recoverContacts_Cover(
			ArrayList<DetailContactItem> itemList, Context ctext) {
		if (itemList == null) {
			// 参数是空直接返回false，不删除通讯录
			return false;
		} else {
			// 使用联系人的覆盖
			ContactManager.syncContacts(ctext, itemList);
			return true;
		}
	}

	/**
	 * Deletes every raw contact with a positive _ID. Adding CALLER_IS_SYNCADAPTER=true to the URI
	 * makes the provider remove the rows outright instead of only flagging them as deleted.
	 * Returns true only if at least one row was removed, so an already empty address book gives
	 * false.
	 */
	public static boolean deleteAllContact(Context context) {
		int ret = context.getContentResolver().delete(
				Uri.parse(RawContacts.CONTENT_URI.toString()
						+ "?"
						+ ContactsContract.CALLER_IS_SYNCADAPTER
						+ "=true"),
				ContactsContract.RawContacts._ID + ">0", null);
		return ret > 0;
	}

	/**
	 * 按名和姓查询联系人数据中是否已有该联系人
	 * 
	 * @param item
	 * @param ctext
	 */
	public static void recoverOneContact_Add(DetailContactItem item,
			Context ctext) {
		// Starts from a filter on structured-name rows. A GIVEN_NAME or FAMILY_NAME clause is
		// added only for a non-null part, with the value bound as a ? argument so quotes in names
		// need no escaping. With both parts null, every structured-name row matches.
		String idCol = ContactsContract.RawContacts.Data.RAW_CONTACT_ID;
		String nameCondition = StructuredName.MIMETYPE + "='"
				+ StructuredName.CONTENT_ITEM_TYPE + "'";
		ArrayList<String> nameArgs = new ArrayList<String>();
		// 按名和姓过滤
		if (item.firstname != null) {
			nameCondition += " AND " + StructuredName.GIVEN_NAME + "=?";
			nameArgs.add(item.firstname);
		}
		if (item.lastname != null) {
			nameCondition += " AND " + StructuredName.FAMILY_NAME + "=?";
			nameArgs.add(item.lastname);
		}
		Cursor cursor = null;
		try {
			cursor = ctext.getContentResolver().query(
					ContactsContract.Data.CONTENT_URI, new String[] { idCol },
					nameCondition, nameArgs.toArray(new String[0]), null);
			if (cursor != null) {
				cursor.getCount();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}
	}

	/**
	 * Matches a phone row whose data1 equals, as exact text, the form produced by
	 * Resource.phoneSubFooter11, so a stored number with spaces or dashes is not found. With
	 * several matches the last row's NUMBER is returned; with none, an empty string.
	 */
	public static String getContectByPhoneNumber(Context mContext,
			String PhoneNumber) {
		String subFooter = Resource.phoneSubFooter11(PhoneNumber);
		Cursor pCur = mContext.getContentResolver().query(Phone.CONTENT_URI,
				new String[] { Phone.NUMBER }, " data1 == ?",
				new String[] { String.valueOf(subFooter) }, null);
		String phone = "";
		if (pCur != null && pCur.getCount() > 0) {
			while (pCur.moveToNext()) {
				phone = pCur.getString(pCur.getColumnIndex(Phone.NUMBER));
			}
		}

		if (pCur != null) {
			pCur.close();
		}
		return phone;
	}

	/**
	 * 根据电话号码输出联系人姓名
	 */
	public static String getNameByPhone(Context mContext, String phoneNumber) {
		String name = null;
		if (phoneNumber != null && !"".equals(phoneNumber)) {
			// A fixed number maps to a fixed service name before any lookup takes place.
			if (phoneNumber.equals("4000000000")) {
				name = "邦邦掌柜客服";
			} else if (Util.isSystemNum(phoneNumber)) {
				name = SystemInfoConfig.getInstance().getFromName(phoneNumber);
				if (phoneNumber.equals("8000")
						&& (name == null || name.length() == 0)) {
					name = "邦邦掌柜客服";
				}
			} else {
				// Preset to the number so that a failed query, no match or an exception still
				// returns something displayable.
				name = phoneNumber;
				try {
					// PhoneLookup compares numbers inside the provider rather than as exact text,
					// unlike the data1 equality query in getContectByPhoneNumber.
					Uri uri = Uri.withAppendedPath(
							ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
							Uri.encode(phoneNumber));
					Cursor cursor = mContext.getContentResolver().query(uri,
							new String[] { PhoneLookup.DISPLAY_NAME }, null,
							null, null);

					if (cursor != null) {
						// Only the first matching contact's name is used.
						if (cursor.moveToFirst()) {
							name = cursor
									.getString(cursor
											.getColumnIndex(PhoneLookup.DISPLAY_NAME));
						}
						cursor.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Covers a matched contact whose display name is null or empty.
				if (name == null || name.equals("")) {
					name = phoneNumber;
				}
			}
		}
		return name;
	}

	/**
	 * 获取contactid：有姓名时按姓名查询，否则按电话号码查询，找不到时返回"-1"
	 * 
	 * @param mContext
	 * @param name
	 * @param phone
	 */
	public static String getContactIdByPhoneNumber(Context mContext,
			String name, String phone) {

		// Starts empty; only the phone branch turns an empty result into "-1", so an unmatched
		// name returns an empty string.
		String id = "";
		ContentResolver cr = mContext.getContentResolver();
		if (name != null && name.length() > 0) {
			// Exact DISPLAY_NAME match. If several contacts share the name, the loop keeps the id
			// of the last row.
			Cursor pCur = cr.query(ContactsContract.Contacts.CONTENT_URI,
					new String[] { ContactsContract.Contacts._ID },
					ContactsContract.Contacts.DISPLAY_NAME + "=?",
					new String[] { name }, null);
			if (pCur != null && pCur.getCount() > 0) {
				while (pCur.moveToNext()) {
					id = pCur.getString(pCur.getColumnIndex(ContactsContract.Contacts._ID));
				}
			}
			if (pCur != null) {
				pCur.close();
			}
		} else {
			if (phone != null && phone.length() > 0) {
				// The phone is normalised by Resource.phoneSubFooter11 before PhoneLookup, the
				// same form used by getContectByPhoneNumber.
				String subFooter = Resource.phoneSubFooter11(phone);
				Uri lookupUri = Uri.withAppendedPath(
						ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
						Uri.encode(subFooter));
				Cursor pCur = cr.query(lookupUri, new String[] { Phone._ID },
						null, null, null);
				if (pCur != null && pCur.getCount() > 0 && pCur.moveToNext()) {
					// Only the first row is read. Its PhoneLookup _ID is the aggregated contact
					// id, turned into text (57 becomes "57").
					id = pCur.getInt(0) + "";
				}
				if (pCur != null) {
					pCur.close();
				}
			}
			CustomLog.v("FINE_CONTACTID_BY_PHONE_OR_NUMBER:" + id + "");

			if (id.equals("")) {
				id = "-1";
			}
		}
		return id;

	}

	public static ArrayList<String> fineContactIDByPhoneNumber(
			Context mContext, String contactID) {
		Cursor pCur = null;
		try {
			ContentResolver cr = mContext.getContentResolver();
			// Despite the method name, this reads the phone numbers of the given contact_id.
			pCur = cr.query(Phone.CONTENT_URI, new String[] { Phone.NUMBER },
					"contact_id = ?", new String[] { String.valueOf(contactID) },
					null);
			ArrayList<String> list = new ArrayList<String>();

			// Numbers are collected only when the contact has more than one phone row; with zero
			// or one row the list is empty. Null is returned only when an SQLiteException is
			// caught.
			if (pCur != null && pCur.getCount() > 1) {
				while (pCur.moveToNext()) {
					// Dashes and spaces are stripped before the duplicate check, so "555-0123" and
					// "555 0123" yield a single entry, "5550123".
					String phoneNumber = pCur.getString(
							pCur.getColumnIndex(Phone.NUMBER)).replace("-", "")
							.replace(" ", "");
					if (!list.contains(phoneNumber)) {
						list.add(phoneNumber);
					}
				}
			}
			return list;
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			if (pCur != null) {
				pCur.close();
			}
		}
		return null;
	}

	/**
	 * 查询rawcontactid
	 * 
	 * @param mContact
	 * @param phone
	 * @return
	 */
	public static String getRawContactIdByPhoneNumber(Context mContact,
			String phone) {
		// Returns a comma-terminated list of raw contact ids. For example, a number belonging to
		// contact 7 with raw contacts 10 and 11 gives "10,11,"; an unmatched number gives an empty
		// string.
		StringBuffer id = new StringBuffer();

		ContentResolver cr = mContact.getContentResolver();
		Cursor pCur = null;
		Cursor pRowCur = null;
		String subFooter = Resource.phoneSubFooter11(phone);
		Uri lookupUri = Uri.withAppendedPath(
				ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
				Uri.encode(subFooter));
		StringBuffer contactId = new StringBuffer();
		try {
			// The first pass collects the aggregated contact ids from PhoneLookup into a
			// comma-joined buffer, which is split again below.
			pRowCur = cr.query(lookupUri, new String[] { Phone._ID }, null,
					null, null);
			if (pRowCur != null && pRowCur.getCount() > 0) {
				while (pRowCur.moveToNext()) {
					contactId.append(pRowCur.getInt(0) + ",");
				}
			}
			String[] conIds = contactId.toString().split(",");
			for (String cid : conIds) {
				// Splitting an empty buffer yields a single empty element, which is skipped here;
				// trailing empty pieces are already dropped by split.
				if (cid.length() == 0) {
					continue;
				}
				// The previous iteration's cursor is closed before pCur is reused; the finally
				// block only closes the last one.
				if (pCur != null) {
					pCur.close();
					pCur = null;
				}
				// cid comes from getInt output, so only digits reach the concatenated selection.
				pCur = cr.query(RawContacts.CONTENT_URI,
						new String[] { RawContacts._ID }, RawContacts.CONTACT_ID
								+ " = " + cid, null, null);
				if (pCur != null && pCur.getCount() > 0) {
					while (pCur.moveToNext()) {
						id.append(pCur.getString(pCur
								.getColumnIndex(RawContacts._ID)) + ",");
					}
				}

			}
		} finally {
			if (pCur != null) {
				pCur.close();
			}
			if (pRowCur != null) {
				pRowCur.close();
			}
		}
		return id.toString();
	}

	/**
	 * Opens the system insert-contact screen prefilled with the number, and the result returns
	 * under request code Resource.INSERTCONTACT. mContext must be an Activity, otherwise the cast
	 * throws ClassCastException.
	 */
	public static void insertContact(Context mContext, String number) {
		if (mContext == null || number == null || number.length() == 0) {
			return;
		}
		// The number is kept in a static field, so it is still available when the insert screen
		// returns.
		Resource.TEMPPHONE = number;
		Intent it = new Intent(Intent.ACTION_INSERT, Contacts.People.CONTENT_URI);
		it.putExtra("phone", number);
		it.putExtra("phone_type", 1);
		((Activity) mContext).startActivityForResult(it,
				Resource.INSERTCONTACT);
	}

	/**
	 * ids must be a decimal contact id; text that Long.valueOf rejects is caught and nothing is
	 * opened. As in insertContact, mContext must be an Activity, and the result returns under
	 * Resource.UPDATECONTACT.
	 */
	public static void updateContact(Context mContext, String ids) {
		if (mContext == null || ids == null || ids.length() == 0) {
			return;
		}
		try {
			long phoneid = Long.valueOf(ids);
			Intent i = new Intent(Intent.ACTION_EDIT);
			// Appending the id to the Contacts URI gives the single-contact URI that ACTION_EDIT
			// opens.
			Uri personUri = ContentUris
					.withAppendedId(
							ContactsContract.Contacts.CONTENT_URI, phoneid);
			i.setData(personUri);

			((Activity) mContext).startActivityForResult(i,
					Resource.UPDATECONTACT);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

	}

}
