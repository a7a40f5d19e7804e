/*
 * Click handler for HomeController's no-network panel, set in initViews. While the network type is
 * still _NO_NETWORK it opens the system settings: the general screen above API level 10, the
 * wireless screen on older releases. Once a network exists, it hides both error panels, shows
 * loading and retries loadData through scheduleLoad.
 */
package com.jalmetix.banner;

import android.content.Intent;
import android.os.Build;
import android.view.View;

class NoNetClickListener2 implements View.OnClickListener {
    final HomeController owner;

    NoNetClickListener2(HomeController paramHomeController) {
        this.owner = paramHomeController;
    }

    @Override
    public void onClick(View paramView) {
        String str = this.owner.resourceHelper.getNetworkType(this.owner.activity);
        AdConstants.getInstance();
        if (str.equals("_NO_NETWORK")) {
            if (Build.VERSION.SDK_INT > 10) {
                Intent localIntent1 = new Intent("android.settings.SETTINGS");
                this.owner.activity.startActivity(localIntent1);
            } else {
                Intent localIntent2 = new Intent("android.settings.WIRELESS_SETTINGS");
                this.owner.activity.startActivity(localIntent2);
            }
        } else {
            this.owner.noNetView.setVisibility(8);
            this.owner.noDataView.setVisibility(8);
            this.owner.loadingView.setVisibility(0);
            this.owner.scheduleLoad();
        }
    }
}
