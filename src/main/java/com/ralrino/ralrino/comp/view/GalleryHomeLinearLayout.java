/*
 * Fills a given LinearLayout with one inflated icon view per ResponseAD, showing its icon, name
 * and score. The constructor adds the children. init then sets margins by position and replaces
 * each child's tag with its ResponseAD, and initClick gives every child the same click listener.
 * Both loops take child i as item i, which holds only if the layout was empty before construction.
 */
package com.ralrino.ralrino.comp.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrino.common.CApplication;
import com.ralrino.common.CCommon;
import com.ralrino.common.bean.ResponseAD;
import com.ralrino.common.component.RalrinoScoreTextButton;
import com.ralrino.util.CCheckForm;
import com.ralrino.util.image.ImageLoader;

import java.util.List;

public class GalleryHomeLinearLayout {

	private LinearLayout linear;
	private Context context;
	private CCommon common;
	private List<ResponseAD> list;
	private ImageLoader imageLoader;

	public GalleryHomeLinearLayout(Context context, LinearLayout linear,
			List<ResponseAD> list, ImageLoader imageLoader) {
		this.context = context;
		this.imageLoader = imageLoader;
		this.list = list;
		this.linear = linear;
		this.common = new CCommon();
		// Every item is inflated and added at once; nothing is recycled.
		for (int i = 0; i < list.size(); i++) {
			this.linear.addView(getView(i));
		}
	}

	/**
	 * 对每一个添加的子项目设置边距
	 */
	public void init() {
		// For three items: the first gets left 5, the middle left 10, and the last left 10 and
		// right 5. With a single item only the first-item rule applies, so its right margin stays
		// unchanged.
		for (int i = 0; i < list.size(); i++) {
			View childView = linear.getChildAt(i);
			ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) childView
					.getLayoutParams();
			if (i == 0) {
				mlp.setMargins(5, mlp.topMargin, mlp.rightMargin,
						mlp.bottomMargin);
			} else if (i == list.size() - 1) {
				mlp.setMargins(10, mlp.topMargin, 5, mlp.bottomMargin);
			} else {
				mlp.setMargins(10, mlp.topMargin, mlp.rightMargin,
						mlp.bottomMargin);
			}
			childView.setLayoutParams(mlp);
			// This tag replaces the MyView holder set in getView, so a click listener that reads
			// the tag gets the ResponseAD.
			childView.setTag(list.get(i));
		}
	}

	public int getCount() {
		return list.size();
	}

	public void initClick(View.OnClickListener click) {
		for (int i = 0; i < list.size(); i++) {
			linear.getChildAt(i).setOnClickListener(click);
		}
	}

	public View getView(int position) {
		MyView view = new MyView();
		LinearLayout iconLayout = (LinearLayout) common.getViewWithLayout(
				context, "ralrino_10_home_icon");
		view.appicon = (ImageView) common.getViewWithID(context,
				"ralrino_10_icon", iconLayout);
		view.text = (TextView) common.getViewWithID(context,
				"ralrino_10_icon_text", iconLayout);
		view.score = (RalrinoScoreTextButton) common.getViewWithID(context,
				"ralrino_10_2_Score", iconLayout);

		iconLayout.setTag(view);

		// position must be a valid index into list.
		ResponseAD ad = list.get(position);
		String imageUrl = ad.getAppicon();
		CApplication.setScore(view.score, ad);
		// 安装状态为22或3时隐藏分数图标
		if (22 != ad.getSetupstatus()) {
			// Any status other than 22 or 3 leaves the score as CApplication.setScore set it.
			if (3 == ad.getSetupstatus()) {
				view.score.setVisibility(View.GONE);
			}
		} else {
			view.score.setVisibility(View.GONE);
		}
		// The score and name are made non-clickable and non-focusable so touches go to the row,
		// which is where initClick attaches the listener.
		view.score.setClickable(false);
		view.score.setFocusable(false);

		// When the name fails isExistString, the text keeps the layout's default.
		if (CCheckForm.isExistString(ad.getAppname())) {
			view.text.setText(ad.getAppname());
		}
		setImage(view.appicon, imageUrl);

		view.text.setClickable(false);
		view.text.setFocusable(false);

		return iconLayout;
	}

	private void setImage(final ImageView text, String imageUrl) {
		// loadBitmap returns a cached bitmap or null. On null the placeholder is shown now, and
		// the callback swaps in the bitmap once it loads, skipping a null result.
		Bitmap cachedImage = imageLoader.loadBitmap(imageUrl, "Icon_bigImg",
				new ImageLoader.ImageCallback() {
					public void imageLoaded(Bitmap imageBitmap, String imageUrl) {
						ImageView imageViewByTag = text;
						if (imageViewByTag != null && imageBitmap != null) {
							imageViewByTag.setImageBitmap(imageBitmap);
						}
					}
				});

		if (cachedImage == null) {
			int r_icon = common.getResidWithDrawable(context,
					"ralrino_10_icon_bigimg");
			text.setImageResource(r_icon);
		} else {
			text.setImageBitmap(cachedImage);
		}
	}

	class MyView {
		ImageView appicon;
		TextView text;
		RalrinoScoreTextButton score;
	}

}
