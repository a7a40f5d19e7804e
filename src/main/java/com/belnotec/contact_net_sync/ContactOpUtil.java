/*
 * Static helpers for backup. The get…Lable methods turn a phone-book type code and custom label
 * into the text a backup stores. The last two give the photo folder and write photo bytes to a
 * file.
 */
package com.belnotec.contact_net_sync;

import android.content.Context;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Im;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Relation;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.CommonDataKinds.Website;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Turns the phone book's type codes into the labels a backup carries, and stores contact photos.
 */
public class ContactOpUtil {

	public static String getPhoneLable(Context context, String label, int type) {
		// Phone.getTypeLabel returns the localized name of a built-in type and the passed label
		// for a custom one. The text therefore depends on the device's language, and
		// ContactManager.typed matches it back on restore.
		return String.valueOf(Phone.getTypeLabel(context.getResources(), type, label));
	}

	public static String getEmailLbale(Context context, String label, int type) {
		return String.valueOf(Email.getTypeLabel(context.getResources(), type, label));
	}

	public static String getUrlLbale(Context context, String label, int type) {
		// This method, and the IM-protocol and relation helpers below, keep built-in codes
		// numeric: type 1 is stored as "1". Only the custom code keeps the given label or service
		// name.
		return type == Website.TYPE_CUSTOM ? label : String.valueOf(type);
	}

	public static String getAddressLable(Context context, String label, int type) {
		return String.valueOf(StructuredPostal.getTypeLabel(context.getResources(), type, label));
	}

	public static String getImLable(Context context, String label, int type) {
		return String.valueOf(Im.getTypeLabel(context.getResources(), type, label));
	}

	public static String getImProtocolLable(String service, int protocol) {
		return protocol == Im.PROTOCOL_CUSTOM ? service : String.valueOf(protocol);
	}

	public static String getRelationLable(String label, int type) {
		return type == Relation.TYPE_CUSTOM ? label : String.valueOf(type);
	}

	/** The folder (ending in /) where contact photos are written. */
	public static String saveImagePath(Context context) {
		File dir = new File(context.getFilesDir(), "contact_photo");
		// Creates the folder and any parent folders when they are missing. An existing folder is
		// left as it is.
		dir.mkdirs();
		return dir.getPath() + "/";
	}

	/** Writes the bytes to the file. */
	public static void bc(byte[] data, String path) {
		// Replaces any file already at the path. An I/O error is printed and swallowed, so the
		// caller gets no sign of failure.
		try (FileOutputStream out = new FileOutputStream(path)) {
			out.write(data);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
