package com.belnotec.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A list that springs back when pulled past its ends.
 */
public class BouncyListView extends ListView {

	public BouncyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOverScrollMode(OVER_SCROLL_ALWAYS);
	}
}
