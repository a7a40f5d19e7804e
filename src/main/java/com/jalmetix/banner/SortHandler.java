/*
 * Applies SortFragment's load results: 33 marks it loaded, hides the spinner and shows the data;
 * -33 hides the spinner and shows an empty view only when nothing is loaded; -333 only clears
 * loaded.
 */
package com.jalmetix.banner;

import android.os.Handler;
import android.os.Message;

class SortHandler extends Handler {
	final SortFragment owner;

	SortHandler(SortFragment paramSortFragment) {
		this.owner=paramSortFragment;
	}

	public void handleMessage(Message paramMessage) {
		if (paramMessage.what == 33) {
			this.owner.loaded=true;
			if (this.owner.loadingView != null) {
				this.owner.loadingView.setVisibility(8);
			}
			this.owner.showResult("succ", "100");

		} else if (paramMessage.what == -33) {
			if (this.owner.loadingView != null) {
				this.owner.loadingView.setVisibility(8);
			}
			if (!this.owner.loaded) {
				this.owner.showResult("fail",	String.valueOf(paramMessage.arg1));
			}
			

		} else if (paramMessage.what == -333) {
			
			this.owner.loaded=false;
			
		}
	}
}
