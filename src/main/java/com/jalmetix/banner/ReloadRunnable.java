package com.jalmetix.banner;

/**
 * Started on a new thread by scheduleLoad; runs loadData there.
 */
class ReloadRunnable implements Runnable {
    final HomeController owner;

    ReloadRunnable(HomeController paramHomeController) {
        this.owner = paramHomeController;
    }

    @Override
    public void run() {
        this.owner.loadData();
    }
}
