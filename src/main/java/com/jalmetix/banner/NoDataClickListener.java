/*
 * Click handler for HomeController's no-data panel, set in initViews. It retries the server load,
 * and scheduleLoad keeps that network call off the click thread.
 */
package com.jalmetix.banner;

import android.view.View;

class NoDataClickListener implements View.OnClickListener {
    final HomeController owner;

    NoDataClickListener(HomeController paramHomeController) {
        this.owner = paramHomeController;
    }

    @Override
    public void onClick(View paramView) {
        // Hides both error panels, shows loading, and retries through scheduleLoad.
        this.owner.noNetView.setVisibility(8);
        this.owner.noDataView.setVisibility(8);
        this.owner.loadingView.setVisibility(0);
        this.owner.scheduleLoad();
    }
}
