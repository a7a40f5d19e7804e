/*
 * Highlights the page indicator that matches the selected gallery item. On each selection the
 * chosen position's ImageView gets the focused drawable and every other view gets the plain one,
 * both looked up by resource name through CCommon.
 */
package com.ralrino.common.comp.listener;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ImageView;

import com.ralrino.common.CCommon;

public class RalrinoGalleryChangeListener implements OnItemSelectedListener {
	private CCommon common = new CCommon();
	private Context context;
	private ImageView[] imageViews;
	
	public RalrinoGalleryChangeListener(Context context, ImageView[] imageViews){
		this.context = context;
		this.imageViews = imageViews;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		int resid_icon_page_indicator_focused = 0;
		int resid_icon_page_indicator = 0;
		// A null array skips the update. position is used directly as an index into imageViews, so
		// the array needs one view per gallery item.
		if(imageViews != null){
			int len = imageViews.length;
			for(int i=0;i<len;i++){
				resid_icon_page_indicator_focused = this.common.getResidWithDrawable(context, "ralrino_10_icon_page_indicator_focused");
				imageViews[position].setBackgroundResource(resid_icon_page_indicator_focused);
				if(position != i){
					resid_icon_page_indicator = this.common.getResidWithDrawable(context, "ralrino_10_icon_page_indicator");
					imageViews[i].setBackgroundResource(resid_icon_page_indicator);
				}
			}

		}

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

}
