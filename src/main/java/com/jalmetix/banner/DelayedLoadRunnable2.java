/*
 * When run, it starts a DelayedLoadThread, so the page's network load happens on its own thread.
 */
package com.jalmetix.banner;

class DelayedLoadRunnable2 implements Runnable {
    final InterestPage owner;

    DelayedLoadRunnable2(InterestPage paramInterestPage) {
        this.owner = paramInterestPage;
    }

    @Override
    public void run() {
        new DelayedLoadThread(this).start();
    }
}
