/*
 * Runs loadData for its controller; initViews starts it on a new thread.
 */
package com.jalmetix.banner;

class LoadDataRunnable implements Runnable {
    final HomeController owner;

    LoadDataRunnable(HomeController paramHomeController) {
        this.owner = paramHomeController;
    }

    @Override
    public void run() {
        this.owner.loadData();
    }
}
