/*
 * Binds ads to ImageViews that show each ad's big image, inside either a GridView or a
 * RalrinoGallery. Each bind tags the view with the image URL, shows a placeholder, and asks the
 * ImageLoader for the bitmap. The load callback finds the view by that tag in the gallery, or in
 * the grid when there is no gallery, so a recycled view that now carries another URL is left
 * alone. viewList and bitmapList are parallel lists of each view and its latest bitmap, and both
 * are handed to recycleMemory when an OutOfMemoryError is caught.
 */
package com.ralrino.ralrino.comp.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.ralrino.common.CCommon;
import com.ralrino.common.bean.ResponseAD;
import com.ralrino.common.component.RalrinoGallery;
import com.ralrino.ralrino.comp.view.RalrinoBigImgLinearLayout;
import com.ralrino.util.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class RalrinoBigImgBaseAdapter extends BaseAdapter {
	private Activity context;
	private List<ResponseAD> mResponseADList;
	private GridView gridView;
	private RalrinoGallery ralrinoGallery;
	private String fromView;
	private ImageLoader imageLoader;
	private CCommon common = new CCommon();
	private List<ImageView> viewList;
	private List<Bitmap> bitmapList;

	public RalrinoBigImgBaseAdapter(Activity context,
			List<ResponseAD> mResponseADList, String fromView, GridView gridView,
			RalrinoGallery ralrinoGallery, ImageLoader imageLoader) {
		this.context = context;
		this.mResponseADList = mResponseADList;
		this.gridView = gridView;
		this.ralrinoGallery = ralrinoGallery;
		this.fromView = fromView;
		this.imageLoader = imageLoader;
		viewList = new ArrayList<ImageView>();
        bitmapList=new ArrayList<Bitmap>();
		// a screenshot opens the big pictures
		if (gridView != null) {
			// The click listener is attached only when a grid is given; a gallery gets none here.
			gridView.setOnItemClickListener(new ItemClickEvent());
		}
	}

	public int getCount() {
		return mResponseADList.size();
	}

	@Override
	public Object getItem(int position) {
		return mResponseADList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			RalrinoBigImgLinearLayout ralrinoLinearLayout = new RalrinoBigImgLinearLayout(
					context);
			// convertView is cast straight to ImageView below, so initView must return an
			// ImageView for every fromView used.
			convertView = ralrinoLinearLayout.initView(fromView);
		}

		ResponseAD resAd = (ResponseAD) getItem(position);
		String imageUrlBg = resAd.getBigIcon();
		ImageView imageView = (ImageView) convertView;
		imageView.setTag(imageUrlBg);
		imageView.setImageResource(common.getResidWithDrawable(context,"ralrino_10_icon_bigimg"));
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		// On OutOfMemoryError the tracked views and bitmaps go to recycleMemory along with the
		// placeholder name. Any exception from that call is printed, and the row keeps its
		// placeholder.
		try {
			setImage(imageView, imageUrlBg, position);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			try {
				common.recycleMemory(context, viewList,
						bitmapList,"ralrino_10_icon_bigimg");
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}

		return convertView;
	}

	private void setImage(final ImageView imageView, final String imageUrlBg,
			final int position) {
		Bitmap bmBg = null;
		// Only these two fromView values load a bitmap, and both branches do the same thing. For
		// any other value bmBg stays null, so the placeholder stays, and the view is still tracked
		// with a null bitmap.
		if (fromView.equals("bigimgOFdetail")) {
			bmBg = imageLoader.loadBitmap(imageUrlBg, "Icon_bigImg",
					new ImageLoader.ImageCallback() {
						@Override
						public void imageLoaded(Bitmap imageBitmap,
								String imageUrl) {
							ImageView iv = null;
							// The gallery lookup takes priority. The grid is searched only when no
							// gallery was passed in.
							if (ralrinoGallery != null) {
								iv = (ImageView) ralrinoGallery
										.findViewWithTag(imageUrl);
							} else {
								iv = (ImageView) gridView
										.findViewWithTag(imageUrl);
							}
							if (iv != null && imageBitmap != null
									&& !imageBitmap.isRecycled()) {
								iv.setImageBitmap(imageBitmap);
							}
						}
					});
		} else if (fromView.equals("bigimgOFdetailClick")) {
			bmBg = imageLoader.loadBitmap(imageUrlBg, "Icon_bigImg",
					new ImageLoader.ImageCallback() {
						@Override
						public void imageLoaded(Bitmap imageBitmap,
								String imageUrl) {
							ImageView iv = null;
							if (ralrinoGallery != null) {
								iv = (ImageView) ralrinoGallery
										.findViewWithTag(imageUrl);
							} else {
								iv = (ImageView) gridView
										.findViewWithTag(imageUrl);
							}
							if (iv != null && imageBitmap != null
									&& !imageBitmap.isRecycled()) {
								iv.setImageBitmap(imageBitmap);
							}
						}
					});
		}
		// A non-null result is shown at once. With null, the placeholder stays until the callback
		// finds the tagged view.
		if (bmBg == null) {
			imageView.setImageResource(common.getResidWithDrawable(context,"ralrino_10_icon_bigimg"));
		} else {
			imageView.setImageBitmap(bmBg);
		}
		// Keeps the two lists the same length and in step: a view seen before has its bitmap slot
		// replaced, and a new view is appended to both. Each recycled view therefore appears only
		// once.
		int index = viewList.indexOf(imageView);
		if (index >= 0) {
			bitmapList.set(index, bmBg);
		} else {
			viewList.add(imageView);
			bitmapList.add(bmBg);
		}
	}

	public class ItemClickEvent implements AdapterView.OnItemClickListener {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Opens the big-image viewer with the tapped position and the whole ad list, and does
			// not finish this activity.
			common.gotoBigImg_noClose(context, position,mResponseADList);
		}
	}

	public class ItemClickEventClose implements AdapterView.OnItemClickListener {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Closes the host activity on any item click, whatever the position.
			context.finish();
		}
	}

	class MyView {
		ImageView imageView;
	}

}
