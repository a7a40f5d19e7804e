/*
 * Worker thread started by NetworkRetryClickListener; it calls showLoading on the listener's
 * InterestPage away from the click thread.
 */
package com.jalmetix.banner;

class NetworkRetryThread extends Thread {
    final NetworkRetryClickListener listener;

    NetworkRetryThread(NetworkRetryClickListener paramNetworkRetryClickListener) {
        this.listener = paramNetworkRetryClickListener;
    }

    @Override
    public void run() {
        this.listener.owner.showLoading();
    }
}
