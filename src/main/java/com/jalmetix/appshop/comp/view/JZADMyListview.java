package com.jalmetix.appshop.comp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list of the SDK's interest page.
 */
public class JZADMyListview extends ListView {
	public JZADMyListview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
