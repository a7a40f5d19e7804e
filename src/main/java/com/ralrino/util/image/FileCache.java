package com.ralrino.util.image;

import android.content.Context;

import com.ralrino.util.MD5;

import java.io.File;

/** The image loader's files: one per URL, named by its MD5, in the app's cache directory. */
public class FileCache {
	private final File dir;

	public FileCache(Context context) {
		dir = new File(context.getCacheDir(), "ralrino_img");
		dir.mkdirs();
	}

	public File getFile(String url) {
		return new File(dir, MD5.getMD5(url));
	}
}
