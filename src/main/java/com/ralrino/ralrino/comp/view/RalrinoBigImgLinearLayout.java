/*
 * Inflates a single image view for a large picture and sizes it for the container named by
 * fromView. The most recently inflated view is also kept in appicon.
 */
package com.ralrino.ralrino.comp.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Gallery;
import android.widget.ImageView;

import com.ralrino.common.CCommon;

public class RalrinoBigImgLinearLayout {

	private CCommon common = new CCommon();
	private Context context;
	private ImageView appicon;

	public RalrinoBigImgLinearLayout(Activity context) {
		this.context = context;
	}

	public View initView(String fromView) {
		ImageView detail_bigimg_item = (ImageView) common.getViewWithLayout(
				context, "ralrino_10_detail_bigimg_item");

		appicon = detail_bigimg_item;
		// fromView must not be null. "bigimgOFdetailClick" gets a 480 by 800 size through px2dip
		// with Gallery params. "bigimgOFdetail" gets a 210 by 350 size with list params. Any other
		// value gets full width by a 270 height with Gallery params.
		if (fromView.equals("bigimgOFdetailClick")) {
			appicon.setLayoutParams(new Gallery.LayoutParams(common
					.px2dip_width(context, 480), common.px2dip_height(context,
					800)));
		} else if (fromView.equals("bigimgOFdetail")) {
			appicon.setLayoutParams(new AbsListView.LayoutParams(common.px2dip_width(
					context, 210), common.px2dip_height(context, 350)));
		} else {
			appicon.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.FILL_PARENT,
					common.px2dip_height(context, 270)));
		}

		return detail_bigimg_item;
	}

	public ImageView getAppicon() {
		return appicon;
	}

	public void setAppicon(ImageView appicon) {
		this.appicon = appicon;
	}

}
