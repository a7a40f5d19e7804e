/*
 * Click handler for an InterestPage panel. It hides both error panels, shows loading, and calls
 * showLoading on a separate ReloadThread.
 */
package com.jalmetix.banner;

import android.view.View;

class ReloadClickListener
        implements View.OnClickListener {
    final InterestPage owner;

    ReloadClickListener(InterestPage paramInterestPage) {
        this.owner = paramInterestPage;
    }

    @Override
    public void onClick(View paramView) {
        this.owner.noDataView.setVisibility(8);
        this.owner.noNetView.setVisibility(8);
        this.owner.loadingView.setVisibility(0);
        new ReloadThread(this).start();
    }
}
