/*
 * Search button handler set in initViews; a click asks ResourceHelper to open page 28 from the
 * host activity.
 */
package com.jalmetix.banner;

import android.view.View;

class SearchClickListener implements View.OnClickListener {
    final HomeController owner;

    SearchClickListener(HomeController paramHomeController) {
        this.owner = paramHomeController;
    }

    @Override
    public void onClick(View paramView) {
        AdConstants.getInstance();
        this.owner.resourceHelper.openPage(this.owner.activity, "28");
    }
}
