/*
 * Handles taps on the title search button by having the page's ResourceHelper open page "28" from
 * the activity.
 */
package com.jalmetix.banner;

import android.view.View;

class InterestSearchClickListener implements View.OnClickListener {
	final InterestPage owner;

	InterestSearchClickListener(InterestPage paramInterestPage) {
		this.owner=paramInterestPage;
	}

	public void onClick(View paramView) {
		this.owner.resourceHelper.openPage(this.owner.activity,
				"28");
	}
}
