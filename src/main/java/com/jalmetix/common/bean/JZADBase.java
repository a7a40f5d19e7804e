package com.jalmetix.common.bean;

import android.content.Context;

import java.io.File;

/**
 * Start-up of the banner SDK: prepares the folder its downloaded pictures are cached in.
 */
public class JZADBase {
	private final File imageCache;

	public JZADBase(Context context) {
		imageCache = new File(context.getCacheDir(), "jzad_images");
	}

	public void initLoadImage(Context context) {
		imageCache.mkdirs();
	}
}
