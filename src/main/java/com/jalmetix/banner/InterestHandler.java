/*
 * Applies InterestPage's load results: 33 or 22 hides the spinner and shows the list, -33 retries
 * from the local cache, and -22 hides the spinner and shows an empty view.
 */
package com.jalmetix.banner;

import android.os.Handler;
import android.os.Message;

class InterestHandler extends Handler {
	final InterestPage owner;

	InterestHandler(InterestPage paramInterestPage) {
		this.owner=paramInterestPage;
	}

	@Override
	public void handleMessage(Message paramMessage) {
		if ((paramMessage.what == 33) || (paramMessage.what == 22)) {

			if (this.owner.loadingView != null) {
				this.owner.loadingView.setVisibility(8);
			}

			this.owner.showList();

		} else if (paramMessage.what == -33) {
			owner.loadInterestsFromLocal();

		} else if (paramMessage.what == -22) {

			this.owner.loadingView.setVisibility(8);
			String str = this.owner.resourceHelper.getNetworkType(this.owner.activity);
			// With no network the no-network view shows; with any network the no-data view shows
			// instead, and the other one is hidden.
			if (str.equals("_NO_NETWORK")) {
				this.owner.noNetView.setVisibility(0);
				this.owner.noDataView.setVisibility(8);
			} else {
				this.owner.noNetView.setVisibility(8);
				this.owner.noDataView.setVisibility(0);
			}

		}
	}
}
