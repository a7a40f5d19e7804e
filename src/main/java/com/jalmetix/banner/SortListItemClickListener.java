/*
 * A list tap starts a SortListItemThread with the tapped row id, which the thread uses as the
 * adapter index.
 */
package com.jalmetix.banner;

import android.view.View;
import android.widget.AdapterView;

class SortListItemClickListener implements AdapterView.OnItemClickListener {
	final SortFragment owner;

	SortListItemClickListener(SortFragment paramSortFragment) {
		this.owner=paramSortFragment;
	}

	public void onItemClick(AdapterView<?> paramAdapterView, View paramView,
			int paramInt, long paramLong) {
		new SortListItemThread(this, paramLong).start();
	}
}
