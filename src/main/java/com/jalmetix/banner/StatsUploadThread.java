/*
 * Uploads the statistics list built by loadData on its own thread, then clears the list. loadData
 * keeps no reference to the list after starting the thread.
 */
package com.jalmetix.banner;

import java.util.List;

class StatsUploadThread extends Thread {
    final HomeController owner;
    final List statList;

    StatsUploadThread(HomeController paramHomeController, List paramList) {
        this.owner = paramHomeController;
        this.statList = paramList;
    }

    @Override
    public void run() {
        this.owner.resourceHelper.uploadStats(this.owner.activity, this.statList);
        this.statList.clear();
    }
}
