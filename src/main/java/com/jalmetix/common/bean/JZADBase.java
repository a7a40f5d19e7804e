package com.jalmetix.common.bean;

import android.content.Context;

import java.io.File;

/**
 * Start-up of the banner SDK: prepares the folder its downloaded pictures are cached in.
 */
public class JZADBase {
	public JZADBase(Context context) {
	}

	private static File folder(Context context) {
		return new File(context.getCacheDir(), "jzad_images");
	}

	/** Where the picture at this address is kept once downloaded. */
	public static File imageFile(Context context, String url) {
		return new File(folder(context), Integer.toHexString(url.hashCode()));
	}

	public void initLoadImage(Context context) {
		folder(context).mkdirs();
	}
}
