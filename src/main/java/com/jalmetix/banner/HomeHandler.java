/*
 * Receives the results that loadData and fetchData post and updates the page on the handler's
 * thread. Codes 33 and 22 hide the loading panel and build the menus, and -33 falls back to
 * fetchData, which posts again. Code -22 hides loading and shows the no-network panel when the
 * network type is _NO_NETWORK, otherwise the no-data panel. Any other code is ignored.
 */
package com.jalmetix.banner;

import android.os.Handler;
import android.os.Message;

class HomeHandler extends Handler {
    final HomeController owner;

    HomeHandler(HomeController paramHomeController) {
        this.owner = paramHomeController;
    }

    @Override
    public void handleMessage(Message paramMessage) {
        if ((paramMessage.what == 33) || (paramMessage.what == 22)) {
            if (this.owner.loadingView != null) {
                this.owner.loadingView.setVisibility(8);
            }
            this.owner.showMenus();
        } else if (paramMessage.what == -33) {
            this.owner.fetchData();
        } else if (paramMessage.what == -22) {
            this.owner.loadingView.setVisibility(8);
            String str = this.owner.resourceHelper.getNetworkType(this.owner.activity);
            AdConstants.getInstance();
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
