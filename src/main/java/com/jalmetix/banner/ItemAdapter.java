package com.jalmetix.banner;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalmetix.common.bean.JZADBase;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The rows of a menu's page or of an app list: each banner and app with its name and picture. A
 * tap on an app downloads its package and hands it to the installer; a tap on a banner opens its
 * page, the apps of its category.
 */
class ItemAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
	private final Activity activity;
	private final List<ItemInfo> items;
	private final ResourceHelper resourceHelper = new ResourceHelper();
	private final Handler handler = new Handler();
	/** The pictures being downloaded. */
	private final Set<String> loading = new HashSet<String>();

	ItemAdapter(Activity activity, List<ItemInfo> items) {
		this.activity = activity;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View row, ViewGroup parent) {
		if (row == null) {
			row = resourceHelper.inflateLayout(activity, "jzad_30_listview_item");
		}
		ItemInfo item = items.get(position);
		((TextView) resourceHelper.findView(activity, "jzad_30_appname", row)).setText(item.getName());
		ImageView icon = (ImageView) resourceHelper.findView(activity, "jzad_30_appicon", row);
		File picture = JZADBase.imageFile(activity, item.getIcon());
		if (picture.isFile()) {
			icon.setImageBitmap(BitmapFactory.decodeFile(picture.getPath()));
		} else {
			icon.setImageBitmap(null);
			if (item.getIcon().length() > 0 && loading.add(item.getIcon())) {
				loadPicture(item.getIcon(), picture);
			}
		}
		return row;
	}

	/** Downloads a picture into the SDK's picture cache, once while it is on its way, and then redraws the rows. */
	private void loadPicture(final String url, final File picture) {
		new Thread() {
			@Override
			public void run() {
				final boolean saved = ApiClient.save(url, picture);
				handler.post(new Runnable() {
					@Override
					public void run() {
						loading.remove(url);
						if (saved) {
							notifyDataSetChanged();
						}
					}
				});
			}
		}.start();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		final ItemInfo item = (ItemInfo) parent.getItemAtPosition(position);
		if (item.getDownUrl().length() == 0) {
			resourceHelper.openListPage(activity, "29", item.getName(), item.getCateCode(), item.getId());
			return;
		}
		final File apk = new File(activity.getExternalCacheDir(), item.getId() + ".apk");
		new Thread() {
			@Override
			public void run() {
				final boolean saved = ApiClient.save(item.getDownUrl(), apk);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (saved) {
							activity.startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(apk),
									"application/vnd.android.package-archive"));
						} else {
							Toast.makeText(activity, "下载失败", Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		}.start();
	}
}
