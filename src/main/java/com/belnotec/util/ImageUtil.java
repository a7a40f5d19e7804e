package com.belnotec.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.belnotec.modles.UserData;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Pictures: the user's avatar file, decoding, scaling, compressing, rounding, and the camera,
 * gallery and crop screens that supply them.
 */
public class ImageUtil {
	/** Request codes of the camera, the gallery and the crop screen. */
	static final int REQUEST_CAMERA = 5;
	static final int REQUEST_GALLERY = 2;
	static final int REQUEST_CROP = 3;
	private static final String IMAGE_DIR = "/AboutBB/image/";
	private static String cameraName = "camera.jpg";

	/** Where the current user's avatar is kept. */
	public static String getSd(Context context) {
		return createUserHeadFile(context, UserData.getInstance().getId());
	}

	/** The avatar file of the user with this id; its folder is created. */
	public static String createUserHeadFile(Context context, String uid) {
		File dir = new File(context.getFilesDir(), "head");
		dir.mkdirs();
		return new File(dir, uid + ".jpg").getPath();
	}

	public static Bitmap drawableToBitmap(Context context, String path) {
		return path == null ? null : drawableToBitmap(context, new File(path));
	}

	/** The picture in the file, or null when there is none. */
	public static Bitmap drawableToBitmap(Context context, File file) {
		if (file == null || !file.isFile()) {
			return null;
		}
		return BitmapFactory.decodeFile(file.getPath());
	}

	public static Drawable bitmapToDrawable(Bitmap bitmap) {
		return bitmap == null ? null : new BitmapDrawable(bitmap);
	}

	/** The picture with corners rounded by the given radius in pixels. */
	public static Bitmap toRoundCorner(Bitmap bitmap, int pixels) {
		if (bitmap == null) {
			return null;
		}
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		canvas.drawRoundRect(new RectF(rect), pixels, pixels, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	/** The picture scaled to the given width, keeping its proportions. */
	public static Bitmap getBitmap(Bitmap bitmap, int width) {
		if (bitmap == null || bitmap.getWidth() == 0) {
			return bitmap;
		}
		int[] size = zoonPic(width, bitmap.getWidth(), bitmap.getHeight());
		return Bitmap.createScaledBitmap(bitmap, size[0], size[1], true);
	}

	/** Width and height of a width x height picture scaled to fill maxWidth. */
	public static int[] zoonPic(int maxWidth, int width, int height) {
		if (width <= 0) {
			return new int[] { maxWidth, 0 };
		}
		return new int[] { maxWidth, height * maxWidth / width };
	}

	/**
	 * Writes the picture at src, shrunk to fit maxSize {width, height} and compressed to at most
	 * maxKb kilobytes, to dest; type 1 replaces src itself.
	 */
	public static void compressImage(int type, String src, String dest, Float[] maxSize, int maxKb) {
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(src, bounds);
		if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
			return;
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inSampleSize = 1;
		while (bounds.outWidth / (opts.inSampleSize * 2) >= maxSize[0]
				|| bounds.outHeight / (opts.inSampleSize * 2) >= maxSize[1]) {
			opts.inSampleSize *= 2;
		}
		Bitmap bitmap = BitmapFactory.decodeFile(src, opts);
		if (bitmap == null) {
			return;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int quality = 90;
		do {
			out.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
			quality -= 10;
		} while (out.size() / 1024 > maxKb && quality > 10);
		File target = new File(type == 1 || dest == null ? src : dest);
		target.getParentFile().mkdirs();
		try {
			FileOutputStream fout = new FileOutputStream(target);
			out.writeTo(fout);
			fout.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void deleteCarmeImage(String path) {
		if (path != null) {
			new File(path.replace("file://", "")).delete();
		}
	}

	/** Name for a photo taken in a chat with this number. */
	public static String getPhotoName(String phone) {
		return phone + "_" + System.currentTimeMillis() + ".jpg";
	}

	/** Path, below external storage, of the last photo the camera was asked for. */
	public static String getCameraPath(Activity activity) {
		return IMAGE_DIR + cameraName;
	}

	public static void startCamera(Activity activity, String name) {
		cameraName = name;
		File file = new File(Environment.getExternalStorageDirectory() + IMAGE_DIR + name);
		file.getParentFile().mkdirs();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		activity.startActivityForResult(intent, REQUEST_CAMERA);
	}

	public static void startPhoto(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		activity.startActivityForResult(intent, REQUEST_GALLERY);
	}

	/** Crops the picture to a square avatar; the result comes back as the extra "data". */
	public static void startPhotoZoom(Activity activity, Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 96);
		intent.putExtra("outputY", 96);
		intent.putExtra("return-data", true);
		activity.startActivityForResult(intent, REQUEST_CROP);
	}

	/** Lets the user take the avatar with the camera (to BB_temp.jpg) or pick it from the gallery. */
	public static void selectSingleChoice(final Activity activity) {
		new AlertDialog.Builder(activity).setItems(new String[] { "拍照", "从相册选择" },
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							intent.putExtra(MediaStore.EXTRA_OUTPUT,
									Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "BB_temp.jpg")));
							activity.startActivityForResult(intent, REQUEST_CAMERA);
						} else {
							startPhoto(activity);
						}
					}
				}).show();
	}

	/** The file path of a picked picture. */
	public static String getImagePath(Activity activity, Uri uri) {
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = activity.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null,
				null, null);
		if (cursor == null) {
			return uri.toString();
		}
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : uri.toString();
		} finally {
			cursor.close();
		}
	}
}
