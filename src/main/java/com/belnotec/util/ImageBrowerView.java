package com.belnotec.util;

import android.app.Activity;
import android.widget.ImageView;

/**
 * A picture of the image viewer, with the angle it has been turned by.
 */
public class ImageBrowerView extends ImageView {
	private float degree;

	public ImageBrowerView(Activity activity) {
		super(activity);
		setScaleType(ScaleType.FIT_CENTER);
	}

	public float getDegree() {
		return degree;
	}

	public void setDegree(float degree) {
		this.degree = degree % 360;
	}
}
