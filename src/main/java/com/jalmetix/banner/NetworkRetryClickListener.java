/*
 * Click handler for an InterestPage error panel. With no network it opens the system settings: the
 * general screen above API level 10, the wireless screen on older releases. With a network it
 * hides both error panels, shows loading and runs the page's showLoading on a NetworkRetryThread
 * instead of the click thread.
 */
package com.jalmetix.banner;

import android.content.Intent;
import android.os.Build;
import android.view.View;

class NetworkRetryClickListener
        implements View.OnClickListener {
    final InterestPage owner;

    NetworkRetryClickListener(InterestPage paramInterestPage) {
        this.owner = paramInterestPage;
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
            new NetworkRetryThread(this).start();
        }
    }
}
