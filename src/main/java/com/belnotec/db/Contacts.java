/*
 * Defines the contact table's provider URI, table name and column names, and reads one user's name
 * card from that table. getMyNameCard queries the provider by userid and copies the profile
 * columns of the first matching row into a MyNameCadr. It returns null when no row matches. The
 * Context passed in must be an Activity, because the cursor is handed to its managed-cursor
 * methods.
 */
package com.belnotec.db;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.belnotec.modles.MyNameCadr;
import com.belnotec.modles.UserData;

public class Contacts {
	// 内容提供者
	public static final String AUTHORITY = "com.belnotec.provider.customprovider";
public static final String STR="content://com.belnotec.provider.customprovider/contact";
   public static final String PATH_MULTIPLE = "contact";  
     
    //获取内容提供者需要的Uri  
    public static final Uri CONTENT_URI = Uri.parse("content://com.belnotec.provider.customprovider/contact");
    public static final String ID="_id";  
    // table name  
    public static final String TABLE_NAME_CONTACT = "contact";  
    public static final String CONTACT_NAME = "name";  
	public static final String CONTACT_GENDER = "gender";
	public static final String CONTACT_SIGNATURE = "signature";
	public static final String CONTACT_USERID = "userid";
	public static final String CONTACT_MOBILE_NUMBER = "mobileNumber";
	public static final String CONTACT_EMAIL = "email";
	public static final String CONTACT_BIRTHDAY = "birthday";
	public static final String CONTACT_COMPANY = "company";
	public static final String CONTACT_PROFESSION = "profession";
	public static final String CONTACT_SCHOOL = "school";
	public static final String CONTACT_LOCATION = "location";
	//是否上传头像字段
	public static final String CONTACT_WHETHER_UPLOAD = "whether_upload";
	//上传后的头像
	public static final String CONTACT_HEAD_UPLOAD = "head_upload";
	//头像的具体位置
	public static final String CONTACT_PHOTO_LOCATION = "photo_location";
	/**
	 * Projection used by getMyNameCard. It includes userid, mobileNumber and photo_location, which
	 * the method does not read, and leaves out whether_upload and head_upload.
	 */
	public static final String[] columns = { CONTACT_NAME, CONTACT_GENDER,
		CONTACT_SIGNATURE, CONTACT_USERID, CONTACT_MOBILE_NUMBER,
		CONTACT_EMAIL, CONTACT_BIRTHDAY, CONTACT_COMPANY,
		CONTACT_PROFESSION, CONTACT_SCHOOL, CONTACT_LOCATION, CONTACT_PHOTO_LOCATION };
		public static MyNameCadr getMyNameCard(Context mContext,UserData mAboutUserInfo){
			MyNameCadr mNameCard=null;
			// Selects rows whose userid equals the user's id. The id is passed as a bound
			// selection argument rather than joined into the selection text.
			Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, columns,
					CONTACT_USERID + "=?",
					new String[] { mAboutUserInfo.getId() }, null);
			((Activity) mContext).startManagingCursor(cursor);
			// Only the first row is read, so if several rows share the same userid the rest are
			// ignored.
			cursor.moveToFirst();
			// When there are zero rows the card stays null, so callers must handle a null return.
			if (cursor.getCount() > 0) {
				String name = cursor.getString(cursor
						.getColumnIndex(CONTACT_NAME));
				String gender = cursor.getString(cursor
						.getColumnIndex(CONTACT_GENDER));
				String signature = cursor.getString(cursor
						.getColumnIndex(CONTACT_SIGNATURE));
				String email = cursor.getString(cursor
						.getColumnIndex(CONTACT_EMAIL));
				String birthday = cursor.getString(cursor
						.getColumnIndex(CONTACT_BIRTHDAY));
				String company = cursor.getString(cursor
						.getColumnIndex(CONTACT_COMPANY));
				String profession = cursor.getString(cursor
						.getColumnIndex(CONTACT_PROFESSION));
				String school = cursor.getString(cursor
						.getColumnIndex(CONTACT_SCHOOL));
				String location = cursor.getString(cursor
						.getColumnIndex(CONTACT_LOCATION));
				mNameCard=new MyNameCadr();
				mNameCard.setName(name);
				mNameCard.setGender(gender);
				mNameCard.setSignature(signature);
				mNameCard.setEmail(email);
				mNameCard.setBirthday(birthday);
				mNameCard.setCompany(company);
				mNameCard.setProfession(profession);
				mNameCard.setSchool(school);
				mNameCard.setLocation(location);
			}
			// The cursor is closed on both paths before it is released from the activity's
			// management.
			cursor.close();
			((Activity) mContext).stopManagingCursor(cursor);
			return mNameCard;
		}
}
