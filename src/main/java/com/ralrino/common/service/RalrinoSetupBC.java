/*
 * Reacts to package install and uninstall broadcasts by matching the package against stored
 * download records and reporting the result. PACKAGE_ADDED and PACKAGE_INSTALL are treated as
 * installs, PACKAGE_REMOVED as a removal only when it is not part of a replace, and the changed,
 * replaced and restarted actions do nothing. For a package with a stored record, a background
 * thread writes the new status to the database and sends one RequestAD carrying it. Installs also
 * mark the download path in the shared CConstants.listThreadBeansRequest map, broadcast a DOWNLOAD
 * update and schedule a TimeTask; removals drop the path from that map.
 */
package com.ralrino.common.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ralrino.common.CCommon;
import com.ralrino.common.CConstants;
import com.ralrino.common.bean.RequestAD;
import com.ralrino.common.bean.RequestDown;
import com.ralrino.common.db.DBAccesser;
import com.ralrino.common.download.bean.ThreadBean;
import com.ralrino.common.download.impl.TimeTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RalrinoSetupBC extends BroadcastReceiver {
    private CCommon common = new CCommon();
    private String TAG = "JZADSetupBC";

    @Override
    public void onReceive(final Context context, Intent intent) {

        // The constant is on the left of equals, so a null action falls through every branch
        // without throwing.
        if ("android.intent.action.PACKAGE_ADDED".equals(intent.getAction())) {//安装成功

            changeDB_by_packageName(context, intent, "added");

        } else if ("android.intent.action.PACKAGE_REMOVED".equals(intent.getAction())
                && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {//卸载成功

            changeDB_by_packageName(context, intent, "removed");

        } else if ("android.intent.action.PACKAGE_CHANGED".equals(intent.getAction())) {//应用状态改变

        } else if ("android.intent.action.PACKAGE_REPLACED".equals(intent.getAction())) {//替换成功 更新成功

        } else if ("android.intent.action.PACKAGE_RESTARTED".equals(intent.getAction())) {//应用重新启动

        } else if ("android.intent.action.PACKAGE_INSTALL".equals(intent.getAction())) {//安装启动

            changeDB_by_packageName(context, intent, "install");

        }
    }

    /**
     * 广告完成安装 处理数据库数据
     *
     * @param context
     * @param intent
     * @param actionType
     */
    private void changeDB_by_packageName(final Context context, Intent intent, String actionType) {

        // The data string has the form "package:com.example.app"; stripping the prefix leaves
        // "com.example.app", the key used for the database lookup.
        final String packagename = intent.getDataString().replaceAll("package:", "");
        // Copy of the name that the worker threads read through String.valueOf.
        final StringBuffer packagenameBuffer = new StringBuffer(50);
        packagenameBuffer.append(packagename);

        common.print(TAG, "----------" + packagenameBuffer + "|=" + intent.getAction());

        final DBAccesser dbAccesser = new DBAccesser(context);
        // A null or empty map means no download record exists for this package, and both branches
        // then do nothing.
        final HashMap<String, String> map = dbAccesser.getFileDownDataOnlyBC(packagename);

        if (actionType.equals("added") || actionType.equals("install")) {//安装成功

            if (map != null && !map.isEmpty()) {

                // The database write and network send run off the receiver's thread; the code
                // after start() runs without waiting for them.
                new Thread() {
                    public void run() {

                        //处理下载数据库的安装状态
                        dbAccesser.updateFileDownStatus(String.valueOf(packagenameBuffer), 2);


                        //第3跳：安装成功 状态为 2
                        List<RequestAD> questList = new ArrayList<RequestAD>();

                        RequestAD reqAD = new RequestAD();
                        // Fields come from the record's columns by key; a missing key gives a null
                        // field in the request.
                        reqAD.setClicktype(map.get("clicktype"));
                        // Click status "2" matches the install status written to the database just
                        // above.
                        reqAD.setClickstatus("2");
                        reqAD.setReqid(map.get("reqid"));
                        reqAD.setAdid(map.get("adid"));
                        reqAD.setMenuid(map.get("menuid"));
                        reqAD.setP_recomid(map.get("p_recomid"));
                        reqAD.setKeyid(map.get("keyid"));
                        questList.add(reqAD);

                        //请求广告点击数据
                        common.sendClickAD(context, questList);

                    }
                }.start();

                //记录安装状态
                RequestDown requestDown = new RequestDown();
                // Sizes of 0 with setup status 2 mark this download path as installed for readers
                // of the shared map, keyed by the record's "downpath".
                requestDown.setDownloadsize(0);
                requestDown.setFilesize(0);
                requestDown.setSetupstatus(2);
                CConstants.listThreadBeansRequest.put(map.get("downpath"), requestDown);

                //通知下载界面更新
                Intent downIntent = new Intent();
                downIntent.setAction("com.ralrino.gameSDK.action.DOWNLOAD");
                Bundle bundle = new Bundle();
                // This app's package name goes with the broadcast, the same way the alarm intent
                // in RalrinoALMBC carries it.
                bundle.putString("packname", common.getThisAppPackageName(context));
                bundle.putString("downurl", map.get("downpath"));
                // downsize, filesize and msgwhat are all set to 2 for the install update.
                bundle.putInt("downsize", 2);
                bundle.putInt("filesize", 2);
                bundle.putInt("msgwhat", 2);
                downIntent.putExtras(bundle);
                context.sendBroadcast(downIntent);

                //延时执行定时任务
                ThreadBean threadBean = new ThreadBean(context, packagename, 60, map.get("clicktype"));
                TimeTask timeTask = new TimeTask(context);
                // The task is scheduled to start 5000 ms (5 seconds) after the install broadcast.
                timeTask.setTimer(threadBean, 5000);

            }

        } else if (actionType.equals("removed")) {//卸载成功

            if (map != null && !map.isEmpty()) {

                new Thread() {
                    public void run() {


                        //处理下载数据库的安装状态
                        dbAccesser.updateFileDownStatus(String.valueOf(packagenameBuffer), 4);


                        //第3跳：卸载成功 状态为 4
                        List<RequestAD> questList = new ArrayList<RequestAD>();

                        RequestAD reqAD = new RequestAD();
                        reqAD.setClicktype(map.get("clicktype"));
                        // Click status "4" matches the removal status written to the database.
                        reqAD.setClickstatus("4");
                        reqAD.setReqid(map.get("reqid"));
                        reqAD.setAdid(map.get("adid"));
                        reqAD.setMenuid(map.get("menuid"));
                        reqAD.setP_recomid(map.get("p_recomid"));
                        reqAD.setKeyid(map.get("keyid"));
                        questList.add(reqAD);

                        //请求广告点击数据
                        common.sendClickAD(context, questList);

                    }
                }.start();

                //清空listThreadBeansRequest中的静默下载成功的数据
                CConstants.listThreadBeansRequest.remove(map.get("downpath"));

            }
        }


    }

}
