package com.belnotec;

import android.view.View;

/**
 * 
 * 选中tab时的事件监听
 * 
 */
public interface OnTabReselectListener {
	/**
	 * @param clickTabView
	 *            选中的Tab页面
	 */
	public void onTabReselect(View clickTabView);
}
