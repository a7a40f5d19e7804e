/*
 * Handles taps on SortFragment's no-network view: while there is still no network it opens system
 * settings, otherwise it shows the spinner and refetches on a NoNetRetryThread.
 */
package com.jalmetix.banner;

import android.content.Intent;
import android.os.Build;
import android.view.View;

class NoNetClickListener implements View.OnClickListener {
	final SortFragment owner;

	NoNetClickListener(SortFragment paramSortFragment) {
		this.owner=paramSortFragment;
	}

	public void onClick(View paramView) {
		String str = this.owner.resourceHelper.getNetworkType(this.owner.activity);
		if (str.equals("_NO_NETWORK")) {

		// Above API level 10 the general settings screen opens, else the wireless settings screen.
		if (Build.VERSION.SDK_INT > 10) {
			this.owner.activity.startActivity(new Intent(
					"android.settings.SETTINGS"));
		} else {
			this.owner.activity.startActivity(new Intent(
					"android.settings.WIRELESS_SETTINGS"));
		}

	}else {
		this.owner.noNetView.setVisibility(8);
		this.owner.loadingView.setVisibility(0);
		new NoNetRetryThread(this).start();
	}
	}
}
