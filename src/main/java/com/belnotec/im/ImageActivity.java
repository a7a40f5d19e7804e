/*
 * Shows a swipeable set of chat images built from the intent arrays paths, body_paths and db_ids.
 * The pager list has a blank ImageView at each end, so the real images sit at positions 1 to n,
 * and each one carries a JSON tag holding "path" and "id". Selecting a page loads that image and
 * its neighbours, and clears pages two steps away. For a remote source without a full local file,
 * selecting a page starts a background download keyed by file name in DfineAction.DOWNLOAD_PATH. A
 * broadcast receiver, registered in onCreate and unregistered in onDestroy, drives the progress
 * bar and, once progress reaches size, rewrites the matching tag and paths entry to the downloaded
 * local path.
 */
package com.belnotec.im;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.belnotec.DfineAction;
import com.belnotec.R;
import com.belnotec.tools.HttpTools;
import com.belnotec.util.BroadcastUtil;
import com.belnotec.util.ImageBrowerView;
import com.belnotec.util.ImageUtil;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天消息中图片查看详情
 *
 */
public class ImageActivity extends Activity {
	private TextView tv;
	private ViewPager page;
	/**
	 * One entry per image, either an http URL or a local file path; entry i belongs to view i + 1
	 * because of the leading blank page.
	 */
	private String[] paths;
	private String[] db_ids;
	/**
	 * Local file shown for a remote entry of paths at the same index; it may be a thumbnail, which
	 * getView and the share button recognise by "thumb" in the path.
	 */
	private String[] body_paths;
	/**
	 * db id of the image to open first, compared against each tag's "id".
	 */
	private String checkIndex = "";
	private ProgressBar image_download_pb;
	private TextView download_txt;
	private Object obj = new Object();
	private MyPageChangeListener pageChangeListener;

	/**
	 * Blank first and last pages around one view per paths entry, so views.size() - 2 equals
	 * paths.length.
	 */
	private ArrayList<View> views;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, because window features cannot be requested once
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_activity_layout);
		BroadcastUtil.registerInternal(this, br, new IntentFilter("com.belnotec.download"));
		tv = (TextView) findViewById(R.id.sys_title_txt);
		// body_paths and db_ids are read with the same index i as paths, so they need at least as
		// many entries.
		paths = getIntent().getStringArrayExtra("paths");
		body_paths = getIntent().getStringArrayExtra("body_paths");
		db_ids = getIntent().getStringArrayExtra("db_ids");
		checkIndex = getIntent().getStringExtra("checkIndex");
		page = (ViewPager) findViewById(R.id.vp);
		views = new ArrayList<View>();
		// Blank leading page; swiping onto it makes onPageSelected bounce back to page 1.
		views.add(new ImageView(this));

		// 为每个图片创建视图，本地文件不存在时显示默认图片
		for (int i = 0; i < paths.length; i++) {
			String p = paths[i];
			ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			if (p.startsWith("http://")) {
				File file = new File(body_paths[i]);
				if (file.exists()) {
					Bitmap bitmap = ImageUtil.drawableToBitmap(this, file);
					ImageBrowerView image = new ImageBrowerView(this);
					JSONObject json = new JSONObject();
					try {
						json.put("path", body_paths[i]);
						json.put("id", db_ids[i]);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// No image is set here; it is loaded from the tag's path when the page is
					// selected or matched by checkIndex.
					image.setTag(json.toString());
					lp.width = bitmap.getWidth();
					lp.height = bitmap.getHeight();
					views.add(image);
					bitmap.recycle();
				} else {
					JSONObject json = new JSONObject();
					try {
						// An empty path marks "no local file"; getView then checks the paths entry
						// to decide whether to download.
						json.put("path", "");
						json.put("id", db_ids[i]);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					ImageBrowerView image = new ImageBrowerView(this);
					image.setTag(json.toString());
					lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
					lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
					image.setImageResource(R.drawable.nopicture);
					image.setLayoutParams(lp);
					views.add(image);
				}
			} else {
				File file = new File(p);
				if (file.exists()) {
					Bitmap bitmap = ImageUtil.drawableToBitmap(this, file);
					ImageBrowerView image = new ImageBrowerView(this);
					JSONObject json = new JSONObject();
					try {
						json.put("path", p);
						json.put("id", db_ids[i]);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					image.setTag(json.toString());
					lp.width = bitmap.getWidth();
					lp.height = bitmap.getHeight();
					views.add(image);
					bitmap.recycle();
				} else {
					JSONObject json = new JSONObject();
					try {
						json.put("path", "");
						json.put("id", db_ids[i]);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					ImageBrowerView image = new ImageBrowerView(this);
					image.setTag(json.toString());
					lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
					lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
					image.setImageResource(R.drawable.nopicture);
					image.setLayoutParams(lp);
					views.add(image);
				}
			}
		}
		views.add(new ImageView(this));

		page.setAdapter(new MyAdapter());
		pageChangeListener = new MyPageChangeListener();
		page.setOnPageChangeListener(pageChangeListener);
		// Counter starts at the first image, e.g. 3 images give 5 views and "1/3".
		tv.setText("1/" + (views.size() - 2));
		findViewById(R.id.evolve_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Type 0 rotates the image on the page the listener last recorded.
				getView(pageChangeListener.getCurrentItem(), 0);
			}
		});

		download_txt = (TextView) findViewById(R.id.download_txt);
		image_download_pb = (ProgressBar) findViewById(R.id.image_download_pb);

		// Moves the pager to the view whose tag id equals checkIndex and loads its image if the
		// file exists; the blank pages are skipped by the instanceof check.
		for (int i = 0; i < views.size(); i++) {
			if (views.get(i) instanceof ImageBrowerView) {
				ImageBrowerView imageView = (ImageBrowerView) views.get(i);
				try {
					JSONObject json = new JSONObject(imageView.getTag().toString());
					if (json.getString("id").equals(checkIndex)) {
						if (new File(json.getString("path")).exists()) {
							imageView.setImageURI(Uri.parse(json.getString("path")));
						}
						page.setCurrentItem(i);
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		// 分享当前图片
		findViewById(R.id.share_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					String path = new JSONObject(((ImageBrowerView) views.get(pageChangeListener.getCurrentItem())).getTag().toString()).getString("path");
					// An empty path means nothing is local, and a path containing "thumb" is a
					// thumbnail; neither is shared.
					if (path == null || path.length() == 0 || path.contains("thumb")) {
						Toast.makeText(ImageActivity.this, "该缩略图不能分享", Toast.LENGTH_SHORT).show();
						return;
					}
					sharePhoto(path);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});
		findViewById(R.id.msg_name_phone_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

	/**
	 * Hands out the prebuilt views, so the same objects, with their tags, are re-added each time a
	 * page is instantiated.
	 */
	private class MyAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(views.get(position));
			return views.get(position);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}

		@Override
		public void finishUpdate(View container) {
		}
	}

	/**
	 * 分享图片
	 * 
	 * @param photoUri
	 */
	public void sharePhoto(String photoUri) {
		// Shares as a file URI with type image/jpeg whatever the file's extension.
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(photoUri)));
		shareIntent.setType("image/jpeg");
		startActivity(Intent.createChooser(shareIntent, "分享更多"));
	}

	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * Starts at 1, the first real image page.
		 */
		private int currentItem = 1;

		public int getCurrentItem() {
			return currentItem;
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		/**
		 * 显示指示的图片
		 */
		@Override
		public void onPageSelected(int index) {
			// Bounces off the blank pages, e.g. with 3 images (5 views) selecting 0 gives 1 and
			// selecting 4 gives 3.
			if (index == 0)
				index = 1;
			else if (index == views.size() - 1)
				index = index - 1;
			// Snaps the pager off a blank page onto the corrected index.
			page.setCurrentItem(index);
			tv.setText(new StringBuilder(index + "").append("/").append(views.size() - 2));
			getView(index, 1);
			// Neighbours are refreshed only when the page actually changed; pages two steps away
			// get an empty URI so they drop their image.
			if ((currentItem > index || currentItem < index) && views.get(index) instanceof ImageBrowerView) {
				// index > 1 keeps index - 1 an image page, and index > 2 keeps index - 2 at page 1
				// or later, never the leading blank view.
				if (index > 1) {
					Object tag = views.get(index - 1).getTag();
					if (tag != null) {
						try {
							((ImageBrowerView) views.get(index - 1)).setImageURI(Uri.parse(new JSONObject(tag.toString()).getString("path")));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					if (index > 2)
						((ImageBrowerView) views.get(index - 2)).setImageURI(Uri.parse(""));
				}
				// Keeps index + 1 and index + 2 at or below views.size() - 2, the last real image page.
				if ((index + 1) <= (views.size() - 2)) {
					Object tag = views.get(index + 1).getTag();
					if (tag != null) {
						try {
							((ImageBrowerView) views.get(index + 1)).setImageURI(Uri.parse(new JSONObject(tag.toString()).getString("path")));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					if ((index + 2) <= (views.size() - 2))
						((ImageBrowerView) views.get(index + 2)).setImageURI(Uri.parse(""));
				}
			}
			// Recorded last, so the comparison above still sees the previous page.
			currentItem = index;
		}
	}

	/**
	 * 旋转图片，或显示图片并在需要时从网络下载
	 */
	public void getView(int index, int type) {
		View view = views.get(index);
		if (view instanceof ImageBrowerView) {
			ImageBrowerView imageView = (ImageBrowerView) view;
			Object tag = view.getTag();
			if (tag != null) {
				try {
					JSONObject json = new JSONObject(tag.toString());
					switch (type) {
					case 0:
						// 图片旋转
						revolve(imageView, json.getString("path"));
						break;
					case 1:
						// A remote or thumbnail path, or an empty path for a remote source, means
						// the full image is not local yet. Show the thumbnail if its file exists,
						// then download from the matching paths entry.
						if (json.getString("path").startsWith("http://") || json.getString("path").contains("thumb")
								|| (json.getString("path").length() == 0 && paths[index > 0 ? (index - 1) : index].startsWith("http://"))) {
							if (json.getString("path").contains("thumb")) {
								if (new File(json.getString("path")).exists()) {
									((ImageBrowerView) view).setImageURI(Uri.parse(json.getString("path")));
								}
							}
							String download_path = paths[index > 0 ? (index - 1) : index];
							if (download_path != null && download_path.startsWith("http://")) {
								final String name = download_path.substring(download_path.lastIndexOf("/") + 1, download_path.length());
								// 如果没有才可以下载
								if (!DfineAction.DOWNLOAD_PATH.keySet().contains(name)) {
									// Marks the name as taken before the thread starts, so
									// selecting the page again does not start a second download;
									// onDestroy clears the map.
									DfineAction.DOWNLOAD_PATH.put(name, null);
									StringBuffer sbf = new StringBuffer();
									sbf.append(Environment.getExternalStorageDirectory().getAbsolutePath());
									sbf.append("/AboutBB/image/");
									sbf.append(name);
									// Target file is a fixed image folder on external storage plus
									// the file name.
									final String localPath = sbf.toString();
									new Thread(new Runnable() {
										@Override
										public void run() {
											// Downloads run one at a time through obj. Progress
											// comes back through the "com.belnotec.download"
											// broadcast.
											synchronized (obj) {
												String newPaht = new String(download_path);
												String newLocalPath = new String(localPath);
												String newName = new String(name);
												// Reads db_ids with the same offset as paths, so the
												// broadcasts carry the id stored in this view's tag.
												String newId = new String(db_ids[index > 0 ? (index - 1) : index]);
												HttpTools.downloadfile(ImageActivity.this, newPaht, newLocalPath, newName, newId);
											}
										}
									}).start();
								}
							}
							// 0 is View.VISIBLE, so the progress bar shows while the image is not
							// local.
							setVisiable(0);
						} else {
							((ImageBrowerView) view).setImageURI(Uri.parse(json.getString("path")));
							// 8 is View.GONE; the full local image is shown, so progress is
							// hidden.
							setVisiable(8);
						}
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private BroadcastReceiver br = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction() != null && intent.getAction().equals("com.belnotec.download")) {
				// Both default to 0, so a broadcast without these extras satisfies progress >=
				// size and is handled as finished.
				int size = intent.getIntExtra("size", 0);
				int progress = intent.getIntExtra("progress", 0);
				String name = intent.getStringExtra("name");
				String id = intent.getStringExtra("id");
				// onPageSelected keeps the current item between 1 and views.size() - 2, so it is
				// always an image page.
				ImageBrowerView view = (ImageBrowerView) views.get(pageChangeListener.getCurrentItem());
				image_download_pb.setMax(size);
				image_download_pb.setProgress(progress);
				if (view.getTag() != null) {
					try {
						// The bar is shown only when the broadcast's id matches the page on
						// screen.
						if (new JSONObject(view.getTag().toString()).getString("id").equals(id)) {
							setVisiable(View.VISIBLE);
						} else {
							setVisiable(View.GONE);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					setVisiable(View.GONE);
				}
				// On completion, name is used as the local file path: it replaces the tag's path
				// and is displayed.
				if (progress >= size) {
					setVisiable(View.GONE);
					for (int i = 0; i < views.size(); i++) {
						if (views.get(i) instanceof ImageBrowerView) {
							ImageBrowerView imageView = (ImageBrowerView) views.get(i);
							try {
								JSONObject json = new JSONObject(imageView.getTag().toString());
								if (json.getString("id").equals(id)) {
									json.put("path", name);
									imageView.setTag(json.toString());
									imageView.setImageURI(Uri.parse(name));
									break;
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
					//把数据源中对应的路径替换为下载后的本地路径
					for (int i = 0; i < paths.length; i++) {
						if (paths[i].contains(name.substring(name.lastIndexOf("/") + 1, name.length()))) {
							paths[i] = name;
							break;
						}
					}
				}
			}
		}
	};

	/**
	 * 将图片再旋转90度
	 * 
	 * @param imageView
	 * @param path
	 */
	public void revolve(ImageBrowerView imageView, String path) {
		// An empty or missing path leaves the view unchanged.
		File file = new File(path);
		if (file.exists()) {
			// The degree accumulates 90 per press: 90, 180, 270, 360 and so on.
			imageView.setDegree(imageView.getDegree() + 90);
			Bitmap bitmap = ImageUtil.drawableToBitmap(this, file);
			Matrix matrix = new Matrix();
			matrix.postScale(1, 1);
			// Rotates the freshly decoded file by the total degree rather than rotating the shown
			// bitmap again.
			matrix.setRotate(imageView.getDegree());
			Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			imageView.setImageBitmap(resizedBitmap);
		}
	}

	/**
	 * 控制下载的进度条是否可见
	 * 
	 * @param visiable
	 */
	public void setVisiable(int visiable) {
		// Callers pass View.VISIBLE (0) or View.GONE (8); both progress widgets change together.
		image_download_pb.setVisibility(visiable);
		download_txt.setVisibility(visiable);
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate; clearing the map lets the same names be
		// downloaded again later.
		unregisterReceiver(br);
		DfineAction.DOWNLOAD_PATH.clear();
		super.onDestroy();
	}
}
