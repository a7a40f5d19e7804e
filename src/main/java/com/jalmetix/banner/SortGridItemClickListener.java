/*
 * A grid tap starts a SortGridItemThread with the tapped row id, which the thread uses as the
 * adapter index.
 */
package com.jalmetix.banner;

import android.view.View;
import android.widget.AdapterView;

class SortGridItemClickListener implements AdapterView.OnItemClickListener {
	final SortFragment owner;

	SortGridItemClickListener(SortFragment paramSortFragment) {
		this.owner=paramSortFragment;
	}

	public void onItemClick(AdapterView<?> paramAdapterView, View paramView,
			int paramInt, long paramLong) {
		new SortGridItemThread(this, paramLong).start();
	}
}
