/*
 * Inflates one banner item and sizes both the row and its image to full width by a height derived
 * from 176 through px2dip_height.
 */
package com.ralrino.ralrino.comp.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralrino.common.CCommon;

/**
 * 幻灯片布局的加载类
 */
public class RalrinoRecomBannerLinearLayout {

	/**
	 * Points at the image from the most recent initView call.
	 */
	private ImageView appicon;
	private Context context;
	private CCommon common = new CCommon();

	public RalrinoRecomBannerLinearLayout(Activity context) {
		this.context = context;
	}

	public View initView() {
		LinearLayout ListViewItem = (LinearLayout) common.getViewWithLayout(
				context, "ralrino_10_tab_content_recom_banner_item");
		appicon = (ImageView) common.getViewWithID(context, "ralrino_10_appicon",
				ListViewItem);

		// The row gets Gallery params and the image gets LinearLayout params, both full width with
		// the same height.
		ListViewItem
				.setLayoutParams(new Gallery.LayoutParams(
						Gallery.LayoutParams.FILL_PARENT, common
								.px2dip_height(context, 176)));
		appicon.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				common.px2dip_height(context, 176)));

		return ListViewItem;
	}

	public ImageView getAppicon() {
		return appicon;
	}

	public void setAppicon(ImageView appicon) {
		this.appicon = appicon;
	}

}
