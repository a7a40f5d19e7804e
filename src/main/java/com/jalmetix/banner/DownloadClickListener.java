/*
 * Download button handler set in initViews. A click opens JZADCateFragActivity from the
 * controller's activity, the same screen CategoryClickListener opens for InterestPage.
 */
package com.jalmetix.banner;

import android.content.Intent;
import android.view.View;

import com.jalmetix.appshop.views.JZADCateFragActivity;

class DownloadClickListener implements View.OnClickListener {
    final HomeController owner;

    DownloadClickListener(HomeController paramHomeController) {
        this.owner = paramHomeController;
    }

    @Override
    public void onClick(View paramView) {
        Intent localIntent = new Intent(this.owner.activity, JZADCateFragActivity.class);
        this.owner.activity.startActivity(localIntent);
    }
}
