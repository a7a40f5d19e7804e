/*
 * Turns a contact id into a contact URI, opens that contact's photo stream and decodes it. Every
 * failure on the way returns null, the same as a contact with no photo.
 */
package com.belnotec.tools;

import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads contact photos.
 */
public class AsyncImageLoader {

	/** The photo of the contact with this id, or null when it has none. */
	public static Bitmap loadImageFromContactId(Context context, String contactId) {
		try {
			// An id that is not a number, such as "abc", throws NumberFormatException here.
			Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.parseLong(contactId));
			InputStream in = ContactsContract.Contacts.openContactPhotoInputStream(context.getContentResolver(), uri);
			if (in == null) {
				return null;
			}
			// decodeStream gives null when the bytes are not an image, and that null is returned.
			Bitmap bmp = BitmapFactory.decodeStream(in);
			in.close();
			return bmp;
		} catch (NumberFormatException e) {
			return null;
		} catch (IOException e) {
			return null;
		} catch (RuntimeException e) {
			// Catches provider errors too, such as a SecurityException when contacts cannot be
			// read.
			return null;
		}
	}
}
