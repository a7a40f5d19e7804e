/*
 * Ignores taps unless SearchPage's state is 1; then it shows the loading text and view and calls
 * startLoadMore.
 */
package com.jalmetix.banner;

import android.view.View;

class LoadMoreClickListener implements View.OnClickListener {
	final SearchPage owner;

	LoadMoreClickListener(SearchPage parama) {
		this.owner=parama;

	}

	public void onClick(View paramView) {
		if (this.owner.state == 1) {
			this.owner.loadMoreButton
					.setText("一大波数据正在靠近……");
			this.owner.loadMoreView.setVisibility(0);
			this.owner.startLoadMore();

		}

	}
}
