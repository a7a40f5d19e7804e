/*
 * Tab label click handler built by setupDetailHome; it stores its tab's index and moves the pager
 * to that page.
 */
package com.jalmetix.banner;

import android.view.View;

public class PageClickListener
        implements View.OnClickListener {
    final HomeController owner;
    private int index = 0;

    public PageClickListener(HomeController paramHomeController, int index) {
        this.owner = paramHomeController;
        this.index = index;
    }

    @Override
    public void onClick(View paramView) {
        this.owner.pagerView.setCurrentItem(this.index);
    }
}
