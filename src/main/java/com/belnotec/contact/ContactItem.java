/*
 * Holds one contact's display and search data in public fields that other code sets and reads
 * directly. ContactManager.insertContact fills mContactId once it has written the name and number.
 */
package com.belnotec.contact;

import android.graphics.drawable.Drawable;

/**
 * One contact as the lists, the search and the dialer show it.
 */
public class ContactItem {
	public String mContactId;
	public String mContactName;
	public String mContactPhoneNumber;
	public String mContactFirstLetter;
	public String mContactFirstUpper;
	public String mContactFirstUpperToNumber;
	public String mContactPY;
	public String mContactPYToNumber;
	public String mContactBelongTo;
	public String mContactIsYxUser;
	public String mContactStreet;
	public String mContactType;
	public String mSign;
	public String mInput;
	public Drawable mContactUserHeader;
	public int mIndex;
	public int mMatchIndex;
}
