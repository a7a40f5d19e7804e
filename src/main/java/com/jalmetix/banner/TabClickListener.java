/*
 * On click, moves the pager to this tab's stored index; when the page changes, the page listener
 * restyles the tabs and slides the line.
 */
package com.jalmetix.banner;

import android.view.View;

public class TabClickListener implements View.OnClickListener {
	final MenuController owner;

	private int tabIndex = 0;

	public TabClickListener(MenuController menuController, int i) {
		owner = menuController;
		tabIndex = i;
	}
	@Override
	public void onClick(View view) {
		owner.viewPager.setCurrentItem(tabIndex);
	}

}
