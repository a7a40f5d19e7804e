package com.jalmetix.banner;

/**
 * Posted by scheduleLoad; runs loadData on the handler's thread after 50 ms.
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
