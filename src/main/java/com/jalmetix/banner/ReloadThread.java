/*
 * Worker thread that runs showLoading on its listener's InterestPage away from the click thread.
 */
package com.jalmetix.banner;

class ReloadThread extends Thread {
    final ReloadClickListener listener;

    ReloadThread(ReloadClickListener paramReloadClickListener) {
        this.listener = paramReloadClickListener;
    }

    @Override
    public void run() {
        this.listener.owner.showLoading();
    }
}
