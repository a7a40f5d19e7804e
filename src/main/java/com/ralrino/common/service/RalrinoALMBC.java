/*
 * Schedules and runs a periodic upload of stored ad logs. On device boot, onReceive registers a
 * repeating RTC_WAKEUP alarm that broadcasts the ELITOR_CLOCK action with this app's package name
 * attached. When that broadcast arrives and the package name matches this app, doJob starts a
 * thread that calls send. send starts a second thread, which reads the pending log bean from
 * DBAccesser, deletes it, and hands its click, banner-click and share lists to CCommon for
 * sending.
 */
package com.ralrino.common.service;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ralrino.common.CCommon;
import com.ralrino.common.bean.CBean;
import com.ralrino.common.db.DBAccesser;

public class RalrinoALMBC extends BroadcastReceiver {

    private String TAG = "JZADALMBC";
    private CCommon common = new CCommon();

    private String ACTION_START_BOOT = "android.intent.action.BOOT_COMPLETED";
    /**
     * Custom action used both to build the alarm intent and to pick the second branch of
     * onReceive, so the two strings must stay identical.
     */
    private String ACTION_ELITOR_CLOCK = "com.ralrino.gameSDK.action.ELITOR_CLOCK";

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent.getAction().equals(ACTION_START_BOOT)) {// ---开机自动起动

            common.print(TAG, "-------------------已经开机-------------------");

            // 添加定时器
            Intent i = new Intent(ACTION_ELITOR_CLOCK);
            Bundle bundle = new Bundle();
            // The package name travels with the alarm so the clock branch can ignore ELITOR_CLOCK
            // broadcasts that name another package.
            bundle.putString("packname",
                    common.getThisAppPackageName(context));
            i.putExtras(bundle);
            // Request code 0 and flags 0 give a PendingIntent equal to any earlier one built from
            // the same intent, so the cancel below removes a previously registered alarm and only
            // one repeating alarm remains.
            PendingIntent sender = PendingIntent.getBroadcast(context,
                    0, i, 0);

            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            am.cancel(sender);
            // 立即开始计时，每15分钟执行一次
            long firstime = System.currentTimeMillis();
            // The first trigger is now, so the first upload runs at once; 900000 ms is 15 × 60 ×
            // 1000, one run every 15 minutes.
            am.setRepeating(AlarmManager.RTC_WAKEUP, firstime,
                    900000L, sender);

        } else if (intent.getAction().equals(ACTION_ELITOR_CLOCK)) {// ---添加定时器执行动作

            Bundle b = intent.getExtras();
            if (b != null) {
                String packname = b.getString("packname");
                // A missing or different package name means the broadcast is dropped and nothing
                // is sent.
                if (packname != null
                        && packname.equals(common
                        .getThisAppPackageName(context))) {

                    ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

                    doJob(context, activityManager);
                }
            }
        }
    }

    /**
     * Runs send on a new thread; send then starts its own thread, so each alarm uses two
     * short-lived threads and onReceive returns without waiting.
     */
    public void doJob(final Context context, ActivityManager am) {
        new Thread() {
            @Override
            public void run() {
                send(context);
            }
        }.start();


    }

    //发送数据
    public void send(final Context context) {
        new Thread() {
            public void run() {

                DBAccesser dbAccesser = new DBAccesser(context);
                // A null bean means nothing is deleted and nothing is sent.
                CBean cbean = dbAccesser.getSendLogListBug();
                if (cbean != null) {
                    // The stored rows are removed before any list is sent, so while sending, the
                    // bean in memory is the only copy of these logs.
                    dbAccesser.deleteSendLogListBug();
                    //请求广告点击数据
                    if (cbean.getAdClickList() != null && cbean.getAdClickList().size() > 0) {
                        common.sendClickAD(context, cbean.getAdClickList());
                    }
                    if (cbean.getAdClickList_banner() != null && cbean.getAdClickList_banner().size() > 0) {
                        common.sendClickAD(context, cbean.getAdClickList_banner());
                    }
                    if (cbean.getAdShareList() != null && cbean.getAdShareList().size() > 0) {
                        common.sendShareAD(context, cbean.getAdShareList());
                    }
                }
            }
        }.start();
    }


}
