/*
 * Builds the full-screen image viewer of a detail page. initView inflates the layout by name and
 * keeps it in bigimgLayout; setView must run after it, because it finds the gallery and the dot
 * row inside that layout. setView reads the image list and start position from the CApplication
 * singleton, binds them to a RalrinoGallery through RalrinoBigImgBaseAdapter, and hides the dots
 * when there is one image. Image clicks go to the adapter's ItemClickEventClose listener, and
 * CApplication.ralrinoPoint links the dots to the gallery.
 */
package com.ralrino.ralrino.action;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ralrino.common.CApplication;
import com.ralrino.common.CCommon;
import com.ralrino.common.bean.ResponseAD;
import com.ralrino.common.component.RalrinoGallery;
import com.ralrino.ralrino.comp.adapter.RalrinoBigImgBaseAdapter;
import com.ralrino.util.image.ImageLoader;

import java.util.List;

public class RalrinoDetailBigImgAction {

	private CCommon common = new CCommon();
	// 上下文
	private Activity context;
	private LinearLayout bigimgLayout;
	private ImageLoader imageLoader;
	private RalrinoBigImgBaseAdapter baseAdapter;

	public RalrinoDetailBigImgAction(Activity activity) {
		this.context = activity;
		// One ImageLoader per action, passed to the adapter to load the images.
		this.imageLoader = new ImageLoader(activity);
	}

	public View initView() {
		bigimgLayout = (LinearLayout) common.getViewWithLayout(context,
				"ralrino_10_detail_bigimg_large");

		return bigimgLayout;
	}

	public void setView() {

		// List and position are read from shared application state, so they must be set before
		// this viewer is shown.
		List<ResponseAD> imgList = CApplication.getInstance().BigImgList;
		int position = CApplication.getInstance().BigImgPosition;

		// 图片轮播
		RalrinoGallery ralrinoPiclvxw_lvxwhb = (RalrinoGallery) common.getViewWithID(
				context, "ralrino_10_tab_content_recom_GuidePages",
				bigimgLayout);

		// 轮播小点
		ViewGroup ralrinoPicLvPiclvxw_lvxwhb = (ViewGroup) common
				.getViewWithID(context,"ralrino_10_tab_content_recom_ViewGroup",
						bigimgLayout);

		// Clears dots left from an earlier setView call so they do not pile up.
		ralrinoPicLvPiclvxw_lvxwhb.removeAllViews();
		
		// One image needs no indicator, so the row is hidden; with any other count, including
		// zero, it stays visible.
		if(imgList.size() ==1 ){
			ralrinoPicLvPiclvxw_lvxwhb.setVisibility(View.GONE);
		} else {
			ralrinoPicLvPiclvxw_lvxwhb.setVisibility(View.VISIBLE);
		}

		baseAdapter = new RalrinoBigImgBaseAdapter(context, imgList,
				"bigimgOFdetailClick", null, ralrinoPiclvxw_lvxwhb, imageLoader);

		ralrinoPiclvxw_lvxwhb.setAdapter(baseAdapter);

		// Opens the gallery at the stored position instead of the first image.
		ralrinoPiclvxw_lvxwhb.setSelection(position);

		// 给图片轮播添加监听事件
		RalrinoBigImgBaseAdapter.ItemClickEventClose ralrinoDetailBannerPicListener = baseAdapter.new ItemClickEventClose();
		ralrinoPiclvxw_lvxwhb.setOnItemClickListener(ralrinoDetailBannerPicListener);

		// 点击小点变换大图片
		CApplication.ralrinoPoint(context, common, imgList.size(), ralrinoPiclvxw_lvxwhb,
				ralrinoPicLvPiclvxw_lvxwhb);
	}
}
