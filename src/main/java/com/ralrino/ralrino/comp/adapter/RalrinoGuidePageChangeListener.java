/*
 * Highlights the selected page in a row of indicator images. The image at the selected index gets
 * the focused drawable and every other image gets the plain one. Both drawables are looked up by
 * resource name.
 */
package com.ralrino.ralrino.comp.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.widget.ImageView;

import com.ralrino.common.CCommon;

/** Marks the pager's current page in a row of indicator images, as RalrinoGalleryChangeListener does for a gallery. */
public class RalrinoGuidePageChangeListener implements OnPageChangeListener {
	private CCommon common = new CCommon();
	private Context context;
	private ImageView[] imageViews;

	public RalrinoGuidePageChangeListener(Context context, ImageView[] imageViews) {
		this.context = context;
		this.imageViews = imageViews;
	}

	@Override
	public void onPageSelected(int position) {
		// A listener built without images ignores every page change.
		if (imageViews == null) {
			return;
		}
		for (int i = 0; i < imageViews.length; i++) {
			// With three images and position 1, images 0 and 2 get the plain drawable and image 1
			// the focused one. A position past the array's end leaves all of them plain.
			imageViews[i].setBackgroundResource(common.getResidWithDrawable(context,
					i == position ? "ralrino_10_icon_page_indicator_focused" : "ralrino_10_icon_page_indicator"));
		}
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
