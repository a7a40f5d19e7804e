/*
 * A tap on the no-data view swaps it for the spinner and refetches on a RetryThread.
 */
package com.jalmetix.banner;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final SortFragment owner;

    RetryClickListener(SortFragment paramSortFragment) {
this.owner=paramSortFragment;
    }

    public void onClick(View paramView) {
        this.owner.noDataView.setVisibility(8);
        this.owner.loadingView.setVisibility(0);
        new RetryThread(this).start();
    }
}
