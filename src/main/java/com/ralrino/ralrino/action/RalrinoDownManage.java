/*
 * Builds and runs a download-management screen. It lists downloaded and installed apps as pages of
 * four-column grids in a ViewPager, alongside a recommendation strip and two promoted icons. The
 * constructor registers a download broadcast receiver, initView inflates the layout and looks up
 * every view, and setView starts a background load whose result comes back through ppHandler. A
 * code-11 reply runs setView2, which rebuilds the local app list from the database, pages it into
 * grids and fills the recommendation views from the returned bean. Download broadcasts are matched
 * to progress bars on the visible page and forwarded to MMHandler.
 */
package com.ralrino.ralrino.action;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrino.common.CApplication;
import com.ralrino.common.CCommon;
import com.ralrino.common.bean.CBean;
import com.ralrino.common.bean.Downapp;
import com.ralrino.common.bean.ResponseAD;
import com.ralrino.common.component.RalrinoProgressBar;
import com.ralrino.common.db.ActionDB_Service;
import com.ralrino.common.db.DBAccesser;
import com.ralrino.common.download.bean.DownBean;
import com.ralrino.ralrino.comp.adapter.AppAdapter;
import com.ralrino.ralrino.comp.adapter.MyViewPagerAdapter;
import com.ralrino.ralrino.comp.handler.MMHandler;
import com.ralrino.util.image.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class RalrinoDownManage
{
    private TextView nopager;
    private Activity context;

    private TextView nodata;
    private LinearLayout allLayout;
    private LinearLayout recommend;
    private TextView recommend_title;
    private RelativeLayout mv_title;
    private ImageView mv_one;
    private ImageView mv_two;
    private TextView mv_change;
    private ViewPager pager;
    private LinearLayout downLinear;
    private MyViewPagerAdapter adapter;
    private MyBroadcastReciver myBroadcast;
    private MMHandler mmHandler;
    /**
     * Kept as a float so the division in handleDownManage is done in floating point: with an int,
     * 13 items would give 13 / 12 = 1 page instead of ceil(1.08) = 2.
     */
    private static final float APP_PAGE_SIZE = 12.0f;
    /**
     * One GridView per pager page, built in handleDownManage and read by the receiver to find the
     * grid on the current page.
     */
    private List<GridView> gridarry;
    private CCommon common = new CCommon();
    private ActionDB_Service actionDB_Service;
    private DBAccesser _dbAccesser;
    private ImageLoader imageLoader;
    private String clicktype, keyid, p_recomid;

    /**
     * Registers the download receiver right away, so broadcasts can arrive before initView has
     * run; the receiver touches views only once gridarry exists.
     */
    public RalrinoDownManage(Activity ctx, String click, String key, String recomid)
    {
        this.context = ctx;
        clicktype = click;
        keyid = key;
        p_recomid = recomid;
        actionDB_Service = new ActionDB_Service(ctx, null);

        imageLoader = new ImageLoader(ctx);

        /****************下载***********************/
        _dbAccesser = new DBAccesser(ctx);

        mmHandler = new MMHandler(ctx, _dbAccesser);

        myBroadcast = new MyBroadcastReciver();
        IntentFilter intentFilter = new IntentFilter();
        // The receiver compares against this same action string in onReceive.
        intentFilter.addAction("com.ralrino.gameSDK.action.DOWNLOAD");
        ctx.registerReceiver(myBroadcast, intentFilter);
    }

    public MyBroadcastReciver getBroadcast()
    {
        // Returns the receiver registered on the activity in the constructor, which is what
        // unregisterReceiver needs.
        return myBroadcast == null ? null : myBroadcast;
    }

    /**
     * Must run before setView, getAppDownList or any broadcast handling, because it assigns every
     * view field those methods use. It starts with the loading text shown and the content layout
     * hidden.
     */
    public View initView()
    {

        downLinear = (LinearLayout) common.getViewWithLayout(context, "ralrino_10_downmanage");

        // Each lookup below searches inside downLinear by resource name, so it depends on the
        // layout inflated just above.
        allLayout = (LinearLayout) common.getViewWithID(context, "ralrino_10_downManagerAll", downLinear);
        /***************************标题*****************************************/
        CApplication.ralrinoTitle(context, common, downLinear);
        CApplication.setRalrinoTitle(context, common, downLinear, "我的游戏");
        CApplication.setRalrinoTitle_Down(context, common, downLinear, -1);

        nodata = (TextView) common.getViewWithID(context, "ralrino_10_nodata", downLinear);
        nodata.setText("正在加载数据. . .");
        allLayout.setVisibility(View.GONE);

        pager = (ViewPager) common.getViewWithID(context, "ralrino_10_myviewpager", downLinear);
        nopager = (TextView) common.getViewWithID(context, "ralrino_10_nopager", downLinear);
        recommend = (LinearLayout) common.getViewWithID(context, "ralrino_10_recommend", downLinear);
        recommend_title = (TextView) common.getViewWithID(context, "ralrino_10_recommend_title", downLinear);
        mv_title = (RelativeLayout) common.getViewWithID(context, "ralrino_10_mv_title", downLinear);
        mv_one = (ImageView) common.getViewWithID(context, "ralrino_10_mvone", downLinear);
        mv_two = (ImageView) common.getViewWithID(context, "ralrino_10_mvtwo", downLinear);
        mv_change = (TextView) common.getViewWithID(context, "ralrino_10_for_a_change", downLinear);

        return downLinear;
    }

    /**
     * Merges two database sources into downlist: first the downloads, grouped by key in mapList
     * and flattened into Downapp entries that carry their group key, then the installed apps. For
     * example, mapList {"a":[x,y]} plus two installed apps gives four entries: x and y under "a",
     * followed by the two installed ones. handleDownManage then pages the result.
     */
    public void getAppDownList()
    {
        mapList = _dbAccesser.getFileDownDataByType();
        List<ResponseAD> installed_list = _dbAccesser.getIntalled();
        List<ResponseAD> installed_map = new ArrayList<ResponseAD>();
        common.print("@hzy", "-------------installed_list--" + installed_list.size() + "--installed_map--" + installed_map.size() + "--mapList--"
                + mapList.size());
        if (mapList != null && mapList.size() > 0)
        {

            Set<String> set = mapList.keySet();
            Iterator<String> iterator = set.iterator();
            downlist = new ArrayList<Downapp>();
            while (iterator.hasNext())
            {
                String _key = iterator.next();
                List<ResponseAD> list = mapList.get(_key);
                for (int i = 0; i < list.size(); i++)
                {
                    Downapp ap = new Downapp();
                    ap.key = _key;
                    ap.ad = list.get(i);
                    downlist.add(ap);
                    // Collects every downloaded ad so it can be passed, together with the
                    // installed list, to common.compare below.
                    installed_map.add(ap.ad);
                }
            }
        }

        if (installed_list != null && installed_list.size() > 0)
        {
            // compare is only called when both lists are non-empty.
            if (installed_map != null && installed_map.size() > 0)
            {
                common.compare(context, installed_map, installed_list);
            }
            // Covers the case where mapList was empty, so no list was created above.
            if (downlist == null)
            {
                downlist = new ArrayList<Downapp>();
            }
            for (int i = 0; i < installed_list.size(); i++)
            {
                Downapp ap = new Downapp();
                common.print("@hzy", "----" + installed_list.get(i).getAppname() + "--" + installed_list.get(i).getSetupstatus());
                // map the setup status to the grouping key of the list item
                if (installed_list.get(i).getSetupstatus() == 3)
                {
                    ap.key = "12";
                }
                else if (installed_list.get(i).getSetupstatus() == 22)
                {
                    ap.key = "11";
                }
                // Entries whose status is neither 3 nor 22 reach this line with the key the new
                // Downapp was created with.
                ap.ad = installed_list.get(i);
                downlist.add(ap);
            }
        }
        handleDownManage();

    }

    /**
     * Splits downlist into pages of APP_PAGE_SIZE; each AppAdapter receives the whole list plus
     * its page index i, and each grid has four columns. For example, 25 entries give ceil(25 /
     * 12.0) = ceil(2.08) = 3 grids with indexes 0, 1 and 2. The pager adapter is not set here;
     * setView2 sets it afterwards from gridarry.
     */
    private void handleDownManage()
    {
        if (downlist != null && downlist.size() > 0)
        {

            nopager.setVisibility(View.GONE);
            allLayout.setVisibility(View.VISIBLE);
            int PageCount = (int) Math.ceil(downlist.size() / APP_PAGE_SIZE);
            gridarry = new ArrayList<GridView>();
            for (int i = 0; i < PageCount; i++)
            {
                GridView appPage = new GridView(context);
                appPage.setScrollbarFadingEnabled(false);
                AppAdapter appAdapter = new AppAdapter(context, downlist, i);
                appAdapter.setImageLoader(imageLoader);
                appPage.setAdapter(appAdapter);
                appPage.setNumColumns(4);
                gridarry.add(appPage);
            }

            // The indicator group and the page count go to CApplication.ralrinoPoint together with
            // the pager.
            ViewGroup v4Group = (ViewGroup) common.getViewWithID(context, "ralrino_10_tab_content_recom_ViewGroup", downLinear);
            if (gridarry != null && gridarry.size() > 0)
            {
                CApplication.ralrinoPoint(context, common, gridarry.size(), pager, v4Group);
            }
        }
        else
        {
            allLayout.setVisibility(View.VISIBLE);
            nopager.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Created in a field initializer, so it binds to the Looper of the thread that runs the
     * constructor. The view updates in handleMessage need that thread to be the UI thread. Code 11
     * carries the page bean, 22 a bean whose getAdMnList repaints the promoted icons, and -11 a
     * failed load.
     */
    Handler ppHandler = new Handler()
    {

        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 11:
                    bean = (CBean) msg.obj;
                    setView2("server");
                    break;
                case 22:
                    mvbean = (CBean) msg.obj;
                    common.print("@hzy", "mvlist=" + mvbean.getAdMnList().size());
                    List<ResponseAD> mnlist = mvbean.getAdMnList();
                    if (mnlist != null && mnlist.size() != 0)
                    {
                        // Both promoted images need two entries; with one or none, the old images
                        // stay.
                        if (mnlist.size() >= 2)
                        {

                            String appIcon = mnlist.get(0).getAppicon();
                            String appIcon2 = mnlist.get(1).getAppicon();
                            imageLoader.displayImage(appIcon, mv_one, "Icon_bigImg");
                            imageLoader.displayImage(appIcon2, mv_two, "Icon_bigImg");
                        }
                    }

                    break;
                case -11:
                    bean = null;
                    setViewFailSingle("");
                    // Returns early so the nodata message set by setViewFailSingle is not hidden
                    // by the lines after the switch.
                    return;
            }
            // Reached for codes 11, 22 and any unlisted code.
            nodata.setVisibility(View.GONE);
            allLayout.setVisibility(View.VISIBLE);
        }

    };
    /**
     * Latest bean from a code-11 reply; setView passes it into getDownList on reloads, and -11
     * clears it.
     */
    private CBean bean;
    private CBean mvbean;
    /**
     * Every entry shown in the grids, filled by getAppDownList.
     */
    List<Downapp> downlist;
    HashMap<String, List<ResponseAD>> mapList;

    /**
     * Waits 50 ms on ppHandler's thread, then calls getDownList on a new worker thread so the load
     * runs off that thread. The worker receives ppHandler, so the outcome can come back as a
     * message. The retry click in setViewFailSingle also calls this method.
     */
    public void setView()
    {
        ppHandler.postDelayed(new Runnable() {

            @Override
            public void run()
            {
                new Thread(new Runnable() {

                    @Override
                    public void run()
                    {
                        actionDB_Service.getDownList(bean, ppHandler);
                    }
                }).start();

            }
        }, 50);

    }

    /**
     * Runs after a code-11 reply, so bean is set when it starts. It rebuilds downlist and gridarry
     * first, then installs the grids in the pager. Recommendations and promoted icons are filled
     * only when the bean's code is "100"; any other code hides the pager, recommendations and
     * promoted views and shows nopager.
     */
    public void setView2(String db_server)
    {

        nodata.setVisibility(View.GONE);
        allLayout.setVisibility(View.VISIBLE);

        getAppDownList();

        if (downlist != null)
        {
            adapter = new MyViewPagerAdapter(context, gridarry);
            pager.setAdapter(adapter);
        }

        if (bean.getCode().equals("100"))
        {
            List<ResponseAD> mnlist = bean.getAdMnList();
            List<ResponseAD> recomList = bean.getAdRecomListapp();
            common.print("@hzy", "mnlist=" + mnlist.size());

            // The promoted icons share one MvCLick listener and need at least two entries.
            if (mnlist != null && mnlist.size() != 0)
            {
                if (mnlist.size() >= 2)
                {
                    MvCLick mvCLick = new MvCLick();
                    String appIcon = mnlist.get(0).getAppicon();
                    String appIcon2 = mnlist.get(1).getAppicon();
                    imageLoader.displayImage(appIcon, mv_one, "Icon_bigImg");
                    imageLoader.displayImage(appIcon2, mv_two, "Icon_bigImg");
                    mv_one.setOnClickListener(mvCLick);
                    mv_two.setOnClickListener(mvCLick);
                }

            }

            if (recomList != null && recomList.size() != 0)
            {
                int index = 0;
                // Fills at most four recommendation slots, stopping at whichever runs out first:
                // the children, the limit of four, or the recomList entries. Only LinearLayout
                // children count as slots, and index advances only when a slot is filled. For
                // example, children [TextView, Linear, Linear, Linear] and three ads fill the
                // three Linear children with ads 0, 1 and 2.
                for (int i = 0; i < recommend.getChildCount() && index < 4 && index < recomList.size(); i++)
                {

                    if (recommend.getChildAt(i) instanceof LinearLayout)
                    {

                        LinearLayout linear = (LinearLayout) recommend.getChildAt(i);
                        ResponseAD ad = recomList.get(index);

                        ImageView apcion = (ImageView) common.getViewWithID(context, "ralrino_10_icon", linear);
                        TextView recom1 = (TextView) common.getViewWithID(context, "ralrino_10_text", linear);
                        setImage(apcion, ad.getAppicon());
                        recom1.setText(ad.getAppname());
                        // The click handler reads the ad for the clicked slot back from this tag.
                        linear.setTag(ad);

                        linear.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v)
                            {
                                ResponseAD ad = (ResponseAD) v.getTag();
                                // Opens the detail screen for the ad, then finishes this activity.
                                common.gotoADDetail(context, ad, "304");
                                context.finish();
                            }
                        });
                        index++;
                    }
                }
            }
            mv_change.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0)
                {
                    // Hands ppHandler to the service; a code-22 message on that handler is what
                    // repaints mv_one and mv_two.
                    actionDB_Service.changeMV(ppHandler);
                }
            });
            nodata.setVisibility(View.GONE);
            allLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            nopager.setVisibility(View.VISIBLE);
            allLayout.setVisibility(View.VISIBLE);
            pager.setVisibility(View.GONE);
            recommend_title.setVisibility(View.GONE);
            recommend.setVisibility(View.GONE);
            mv_title.setVisibility(View.GONE);
            mv_one.setVisibility(View.GONE);
            mv_two.setVisibility(View.GONE);
            mv_change.setVisibility(View.GONE);
            
            nodata.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the cached bitmap at once, or the named drawable when there is none, and lets the
     * loader callback set the loaded bitmap later. The callback skips null and recycled bitmaps,
     * because drawing a recycled bitmap throws.
     */
    private void setImage(final ImageView imageView, String url)
    {
        final Bitmap cacheBitmap = imageLoader.loadBitmap(url, "Icon_bigImg", new ImageLoader.ImageCallback() {

            @Override
            public void imageLoaded(Bitmap imageDrawable, String imageUrl)
            {
                if (imageView != null)
                {

                    if (imageDrawable != null && !imageDrawable.isRecycled())
                    {
                        imageView.setImageBitmap(imageDrawable);
                    }
                }
            }
        });

        if (cacheBitmap == null)
        {
            int r_icon = common.getResidWithDrawable(context, "ralrino_10_icon_bigimg");

            imageView.setImageResource(r_icon);

        }
        else
        {
            imageView.setImageBitmap(cacheBitmap);

        }
    }

    /**
     * Replaces the content with the nodata message and makes the whole screen clickable. Each call
     * sets a new listener on downLinear, replacing the previous one. With no network, a click
     * opens system settings; otherwise it retries through setView. The -11 case passes an empty
     * string, so on that path retcode matches neither listed code and the last message is used.
     */
    private void setViewFailSingle(String retcode)
    {
        nodata.setVisibility(View.VISIBLE);
        allLayout.setVisibility(View.GONE);
        if (common.checkNetworkInfo(context).equals("_NO_NETWORK"))
        {
            nodata.setText("\n\n网络未连接\n\n点击屏幕尝试设置网络连接");
            downLinear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    // Devices at API level 10 or below get the wireless settings screen instead.
                    if (Build.VERSION.SDK_INT > 10)
                    {
                        // 3.0以上打开设置界面
                        context.startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
                    }
                    else
                    {
                        context.startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
                    }
                }
            });
        }
        else
        {
            String nextTabNodata_middle;

            // Both listed codes give the same text; every other code, including the empty string,
            // gets the general message.
            if (retcode.equals("101001"))
            {
                nextTabNodata_middle = "\n\n服务器网络繁忙,请稍后再试";
            }
            else if (retcode.equals("201001"))
            {
                nextTabNodata_middle = "\n\n服务器网络繁忙,请稍后再试";
            }
            else
            {
                nextTabNodata_middle = "\n\n当前加载不给力,请稍后再试";
            }

            nodata.setText(nextTabNodata_middle + "\n\n点击屏幕尝试重新获取数据");

            downLinear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    setView();
                }
            });
        }
    }

    class MvCLick implements View.OnClickListener
    {

        @Override
        public void onClick(View v)
        {
            v.getTag();
        }

    }

    /**
     * Updates progress only when the broadcast has the download action and extras, gridarry has
     * been built, and packname equals this app's package name. It walks the children of the grid
     * on the current pager page and matches a cell by the download URL stored as its progress
     * bar's tag. Missing int extras read as 0 from Bundle.getInt.
     */
    public class MyBroadcastReciver extends BroadcastReceiver
    {

        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            Bundle bund = intent.getExtras();
            if (action.equals("com.ralrino.gameSDK.action.DOWNLOAD"))
            {
                if (bund != null)
                {
                    int msgwhat = bund.getInt("msgwhat");
                    String packname = bund.getString("packname");
                    String downurl = bund.getString("downurl");
                    int downsize = bund.getInt("downsize");
                    int filesize = bund.getInt("filesize");
                    String error = bund.getString("error");

                    if (gridarry != null)
                    {

                        if (packname.equals(common.getThisAppPackageName(context)))
                        {
                            // Picks the grid at the pager's current index; cells in other grids
                            // are not updated by this broadcast.
                            GridView grid = gridarry.get(pager.getCurrentItem());

                            common.print("@hzy", "grid------+" + grid + "-----------" + pager.getCurrentItem());

                            for (int i = 0; i < grid.getChildCount(); i++)
                            {
                                // Each grid cell is cast to LinearLayout, so the cell views
                                // AppAdapter provides must be LinearLayouts.
                                LinearLayout gridview = (LinearLayout) grid.getChildAt(i);
                                RalrinoProgressBar mBar = (RalrinoProgressBar) common.getViewWithID(context, "ralrino_10_mBar", gridview);
                                ImageView up = (ImageView) common.getViewWithID(context, "ralrino_10_iconbiao", gridview);
                                DownBean bo = new DownBean();
                                bo.setmBar(mBar);
                                common.print("@hzy", "mBar------" + mBar + "+-------mBar.getTag()----" + mBar.getTag());

                                if (mBar != null && mBar.getTag() != null)
                                {
                                    String url = (String) mBar.getTag();

                                    if (url.equals(downurl))
                                    {
                                        // Only bars whose isPause() returns true are shown and
                                        // forwarded; the icon badge is hidden while the bar is
                                        // visible.
                                        if (mBar.isPause())
                                        {
                                            mBar.setVisibility(View.VISIBLE);
                                            up.setVisibility(View.GONE);
                                            // For msgwhat 2, the bar is hidden again before the
                                            // message goes out.
                                            if (msgwhat == 2)
                                            {
                                                mBar.setVisibility(View.GONE);
                                            }

                                            // Copies the broadcast's fields into a new Message
                                            // whose obj, a DownBean, holds the matched progress
                                            // bar, so MMHandler has that bar to update.
                                            Message msg = new Message();
                                            msg.obj = bo;
                                            msg.what = msgwhat;
                                            msg.getData().putString("downurl", downurl);
                                            msg.getData().putInt("downsize", downsize);
                                            msg.getData().putInt("filesize", filesize);
                                            msg.getData().putString("error", error);
                                            mmHandler.sendMessage(msg);
                                        }

                                    }

                                }
                            }

                        }

                    }
                }
            }

        }

    }
}
