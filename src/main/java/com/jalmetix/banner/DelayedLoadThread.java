/*
 * Worker thread started by DelayedLoadRunnable2; it calls loadInterestsFromNetwork on that
 * runnable's InterestPage.
 */
package com.jalmetix.banner;

class DelayedLoadThread extends Thread {
    final DelayedLoadRunnable2 runnable;

    DelayedLoadThread(DelayedLoadRunnable2 paramDelayedLoadRunnable2) {
        this.runnable = paramDelayedLoadRunnable2;
    }

    @Override
    public void run() {
        this.runnable.owner.loadInterestsFromNetwork();
    }
}
