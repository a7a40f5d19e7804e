package com.ralrino.common.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/** The store's picture galleries (banners, screenshots), as its layouts name them. */
public class RalrinoGallery extends Gallery {
	public RalrinoGallery(Context context) {
		super(context);
	}

	public RalrinoGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
