/*
 * Back button handler set in initViews; a click finishes the controller's host activity, closing
 * the page.
 */
package com.jalmetix.banner;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final HomeController owner;

    BackClickListener(HomeController paramHomeController) {
        this.owner = paramHomeController;
    }

    @Override
    public void onClick(View paramView) {
        this.owner.activity.finish();
    }
}
