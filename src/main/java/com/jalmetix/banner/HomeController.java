/*
 * Drives a tabbed interest page: it inflates the layout, starts a background load of page data
 * from the server, and turns the result into one pager fragment and one title tab per menu.
 * loadData runs on a worker thread and reports through HomeHandler with a message code. Success
 * codes lead to showMenus, while a failure or an exception makes the handler call fetchData, which
 * rebuilds the data from the local database and reports again. On success loadData also caches
 * menus, app lists and page data and starts a statistics upload. Callers must call createView
 * before initViews, since initViews reads its views from rootView, and should call release when
 * done, since release drops pending handler messages.
 */
package com.jalmetix.banner;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class HomeController {
    /**
     * Host activity, used here for resources, display metrics, preferences and starting other
     * screens, and read directly by the listener classes.
     */
    FragmentActivity activity;
    private PageData mData;
    /**
     * Both come from the launching intent's extras and stay null when there are none; interId keys
     * the server request, the saved menus and the local reload.
     */
    private String interId;
    private String interName;
    ResourceHelper resourceHelper;
    private View rootView;
    TextView[] menuTextViews;
    ImageView bottomLine;
    ViewPager pagerView;
    LinearLayout loadingView;
    LinearLayout noDataView;
    LinearLayout noNetView;
    int currentPage = 0;
    /**
     * selectedColor marks the selected tab and normalColor the others; both are set in initViews.
     */
    int normalColor;
    int selectedColor;
    /**
     * lineOffset centers the indicator line inside one tab, and pageWidth is the screen width divided
     * by the tab count; both are set in setupBanner.
     */
    int lineOffset;
    private int bmpW;
    int pageWidth;
    /**
     * cateList and intentList are filled together by showMenus, one entry per menu, so index n of
     * each describes the same menu; fragmentsList then gets one AdFragment per entry.
     */
    private ArrayList fragmentsList = new ArrayList();
    private ArrayList cateList = new ArrayList();
    private ArrayList intentList = new ArrayList();
    /**
     * Taken from the isUxbanner extra and passed to every AdFragment.
     */
    private boolean isLoadFromLocal;
    private DataBaseHelper dataBaseHelper;
    /**
     * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
     * creates this controller. HomeController must therefore be created on a thread with a Looper,
     * normally the main thread, and every handleMessage call runs there.
     */
    private Handler handler = new HomeHandler(this);

    public HomeController(FragmentActivity activity) {
        this.resourceHelper = new ResourceHelper();

        this.activity = activity;
        this.dataBaseHelper = new DataBaseHelper(activity);
        Bundle localBundle = activity.getIntent().getExtras();
        // Without extras, interId and interName stay null and isLoadFromLocal keeps its default of
        // false.
        if (localBundle != null) {
            this.interId = localBundle.getString("interestid");
            this.interName = localBundle.getString("interestname");
            this.isLoadFromLocal = localBundle.getBoolean("isUxbanner", false);
        }
    }

    /**
     * Builds one AdFragment per menu from the intent list. The loop bound comes from the name
     * list, so the intent list must be at least as long; showMenus ensures this by filling both
     * lists in the same loop.
     */
    private void setupSubPager(ArrayList<String> paramArrayList, ArrayList<Intent> paramArrayList1) {
        AdConstants.getInstance();
        this.pagerView = ((ViewPager) this.resourceHelper.findView(this.activity, "jzad_30_viewpage", this.rootView));
        int i = paramArrayList.size();
        for (int j = 0; j < i; j++) {
            String str1 = ((Intent) paramArrayList1.get(j)).getStringExtra("menuid");
            int k = ((Intent) paramArrayList1.get(j)).getIntExtra("menuorderno", 0);
            String str2 = ((Intent) paramArrayList1.get(j)).getStringExtra("menutype");
            // A missing or empty menutype falls back to list, so every fragment gets a type.
            if ((str2 == null) || ("".equals(str2))) {
                AdConstants.getInstance();
                str2 = "list";
            }
            this.fragmentsList.add(new AdFragment(this.activity, str1, k, str2, Boolean.valueOf(this.isLoadFromLocal), 1));
        }

        this.pagerView.setAdapter(new MenuPagerAdapter(this.activity.getSupportFragmentManager(), this.fragmentsList));

        this.pagerView.setCurrentItem(0);
        // Keeps up to five pages on each side of the current one alive instead of destroying them
        // as the user swipes.
        this.pagerView.setOffscreenPageLimit(5);
        this.pagerView.setOnPageChangeListener(new TabIndicatorListener(this));
    }

    /**
     * Adds one fixed-size label per menu name to the menu text layout and stores them in
     * menuTextViews in the same order as the pager pages, so tab n and page n match.
     */
    private void setupDetailHome(ArrayList<String> paramArrayList) {
        AdConstants.getInstance();
        LinearLayout localLinearLayout = (LinearLayout) this.resourceHelper.findView(this.activity, "jzad_30_menu_text_layout", this.rootView);

        DisplayMetrics localDisplayMetrics = new DisplayMetrics();
        this.activity.getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
        this.menuTextViews = new TextView[paramArrayList.size()];

        int i = localDisplayMetrics.widthPixels;
        int j = paramArrayList.size();

        // Called before the labels are built, so bmpW, lineOffset and pageWidth are already set by
        // the time the tabs exist.
        setupBanner(j);

        int k = this.resourceHelper.dip2px(this.activity, 18.0F);
        // Each tab gets an equal share of the screen width, and its height is 18 dp converted to
        // pixels. j is at least 1 because showMenus only gets here with a non-empty menu list.
        // Example: 1080 px and 4 menus give 270 px per tab.
        int m = i / j;
        for (int n = 0; n < j; n++) {
            TextView localTextView = new TextView(this.activity);
            LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(m, k);
            // 17 is Gravity.CENTER, here and in setGravity below.
            localLayoutParams.gravity = 17;
            localTextView.setText((CharSequence) paramArrayList.get(n));
            // Page 0 is shown first, so its label starts at size 15 in selectedColor; every other
            // label starts at 13.5 in normalColor.
            if (n == 0) {
                localTextView.setTextSize(15.0F);
                localTextView.setTextColor(this.selectedColor);
            } else {
                localTextView.setTextSize(13.5F);
                localTextView.setTextColor(this.normalColor);
            }
            // Each label carries its own index, so tapping it moves the pager to the matching
            // page.
            localTextView.setOnClickListener(new PageClickListener(this, n));
            localTextView.setGravity(17);
            localTextView.setLayoutParams(localLayoutParams);
            this.menuTextViews[n] = localTextView;
            localLinearLayout.addView(localTextView);
        }
        // 0 is View.VISIBLE; 8, used elsewhere in these files, is View.GONE.
        localLinearLayout.setVisibility(0);
    }

    // Loads the cached page data from the local database.
    final void fetchData() {
        Message localMessage = new Message();
        this.mData = new PageData();
        // Rebuilds mData from the rows saved for interId. When HomeHandler handles -33, this runs
        // on the handler's thread.
        this.mData = this.dataBaseHelper.loadPageData(this.interId);
        PageData localData = this.mData;
        AdConstants.getInstance();
        // The code starts at 100 and each later check may overwrite it, so the last missing list
        // wins and a missing menu list gives 101002 whatever else is missing. Example: no banners,
        // but recommends and menus present, ends at 300.
        localData.setCode("100");
        this.mData.setMessage("成功");
        if (this.mData != null) {
            if ((this.mData.getBannerList() == null) || (this.mData.getBannerList().size() == 0)) {
                localData = this.mData;
                AdConstants.getInstance();
                localData.setCode("300");
                this.mData.setMessage("无横幅banner推荐位数据记录");
            }
            if ((this.mData.getRecommendList() == null) || (this.mData.getRecommendList().size() == 0)) {
                localData = this.mData;
                AdConstants.getInstance();
                localData.setCode("200");
                this.mData.setMessage("无app推荐位数据记录");
            }
            if ((this.mData.getMenuList() == null) || (this.mData.getMenuList().size() == 0)) {
                localData = this.mData;
                AdConstants.getInstance();
                localData.setCode("101002");
                this.mData.setMessage("无菜单数据记录");
            }
        }
        // 100, 200 and 300 all send 22, which shows the menus. The only other code this method can
        // set, 101002, sends -22, which shows the no-network or no-data panel.
        String str = this.mData.getCode();
        AdConstants.getInstance();
        if (!str.equals("100")) {
            str = this.mData.getCode();
            AdConstants.getInstance();
            if (!str.equals("200")) {
                str = this.mData.getCode();
                AdConstants.getInstance();
                if (!str.equals("300")) {
                    localMessage.what = -22;
                } else {
                    localMessage.what = 22;
                }
            } else {
                localMessage.what = 22;
            }
        } else {
            localMessage.what = 22;
        }
        this.handler.sendMessage(localMessage);
    }

    /**
     * Runs on the handler's thread after a 22 or 33 message. It turns each menu into a tab name
     * and an intent carrying its id, name, type and order number, then builds the pager and after
     * it the tab row.
     */
    final void showMenus() {
        List localList = this.mData.getMenuList();

        // With no menus, the no-data panel is shown and neither the pager nor the tabs are built.
        if ((localList != null) && (localList.size() > 0)) {
            for (ItemInfo localItem : (List<ItemInfo>) localList) {
                this.cateList.add(localItem.getMenuName());

                Intent localIntent = new Intent();
                localIntent.putExtra("menuid", localItem.getMenuId());
                localIntent.putExtra("menuname", localItem.getMenuName());
                localIntent.putExtra("menutype", localItem.getMenuType());
                localIntent.putExtra("menuorderno", localItem.getMenuOrderNo());

                AdConstants.getInstance();
                localIntent.putExtra("fromView", "23");
                this.intentList.add(localIntent);
            }

            setupSubPager(this.cateList, this.intentList);
            setupDetailHome(this.cateList);
        } else {
            this.noDataView.setVisibility(0);
        }
    }

    /**
     * Sizes the tab indicator line to one tab width and records bmpW, lineOffset and pageWidth.
     */
    private void setupBanner(int paramInt) {
        DisplayMetrics localDisplayMetrics = new DisplayMetrics();
        this.activity.getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
        int i = localDisplayMetrics.widthPixels;

        AdConstants.getInstance();
        this.bottomLine = ((ImageView) this.resourceHelper.findView(this.activity, "jzad_30_iv_bottom_line", this.rootView));
        AdConstants.getInstance();
        LinearLayout localLinearLayout = (LinearLayout) this.resourceHelper.findView(this.activity, "jzad_30_bottomline_layout", this.rootView);
        // -1 is MATCH_PARENT, so the line is one tab wide and as tall as its layout.
        LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(i / paramInt, -1);

        // A single tab needs no indicator, so the line is hidden and keeps its layout width, which
        // then feeds bmpW and lineOffset below.
        if (paramInt == 1)
            this.bottomLine.setVisibility(8);
        else {
            this.bottomLine.setLayoutParams(localLayoutParams);
        }

        // Read back after the resize, so with two or more tabs bmpW equals the tab width and
        // lineOffset is 0. Example: 720 px and 3 tabs give pageWidth 240, bmpW 240 and lineOffset 0.
        this.bmpW = this.bottomLine.getLayoutParams().width;
        this.lineOffset = ((i / paramInt - this.bmpW) / 2);
        this.pageWidth = i / paramInt;

        localLinearLayout.setVisibility(0);
    }

    /**
     * Removes every pending message with one of the four codes that loadData and fetchData send,
     * so queued results are dropped. It then empties the lists, closes the database helper and
     * releases the pager adapter.
     */
    public void release() {
        this.handler.removeMessages(33);
        this.handler.removeMessages(-33);
        this.handler.removeMessages(22);
        this.handler.removeMessages(-22);

        if (this.pagerView != null) {
            this.pagerView.removeAllViews();
        }

        if (this.cateList != null) {
            this.cateList.clear();
        }

        if (this.intentList != null) {
            this.intentList.clear();
        }

        if (this.dataBaseHelper != null) {
            this.dataBaseHelper.close();
        }

        if (this.mData != null) {
            this.mData.clear();
        }

        if ((this.fragmentsList != null) && (this.fragmentsList.size() > 0)) {
            this.fragmentsList.clear();
        }
        if ((this.pagerView != null) && (this.pagerView.getAdapter() != null))
            ((MenuPagerAdapter) this.pagerView.getAdapter()).release();
    }

    // Requests the page data from the server; codes 100, 200 and 300 count as success.
    final void loadData() {
        // i counts the app ids already joined, so the first id is added without a separator.
        int i = 0;
        Message localMessage = new Message();
        AdApi localApi = ApiFactory.getApi(this.activity);
        try {
            // Called on a new thread from initViews and from scheduleLoad.
            this.mData = localApi.getInterestData(this.activity, this.interId);
            if (this.mData != null) {
                String str = this.mData.getCode();
                AdConstants.getInstance();
                // success becomes true for 100, 200 or 300; each later test runs only while it is
                // still false.
                boolean success = str.equals("100");
                if (!success) {
                    str = this.mData.getCode();
                    AdConstants.getInstance();
                    success = str.equals("200");
                }
                if (!success) {
                    str = this.mData.getCode();
                    AdConstants.getInstance();
                    success = str.equals("300");
                }
                if (!success) {
                    str = this.mData.getCode();
                    AdConstants.getInstance();
                    // 101001 and 201001 still send -33, but they also carry the numeric code in
                    // arg1 when it parses. Other failure codes leave arg1 at 0.
                    boolean bool = str.equals("101001");
                    if (!bool) {
                        str = this.mData.getCode();
                        AdConstants.getInstance();
                        bool = str.equals("201001");
                    }
                    localMessage.what = -33;
                    if (bool && NumberUtil.isNumber(this.mData.getCode())) {
                        localMessage.arg1 = Integer.parseInt(this.mData.getCode());
                    }
                } else {
                    localMessage.what = 33;

                    // Menus are saved under interId whether or not the list is empty.
                    this.dataBaseHelper.saveMenus(this.mData.getMenuList(), this.interId);

                    if ((this.mData.getMenuList() != null) && (this.mData.getMenuList().size() > 0)) {
                        String str1 = "";
                        // Finds the menu with order number 0. If none has it, str1 stays empty and
                        // the preference key below is firstview_datasize with nothing appended.
                        for (ItemInfo cateinfo : (List<ItemInfo>) this.mData.getMenuList()) {
                            if (cateinfo.getMenuOrderNo() == 0) {
                                str1 = cateinfo.getMenuId();
                                break;
                            }
                        }
                        // A numeric first-view size is stored in private preferences (mode 0)
                        // under firstview_datasize plus that menu id; a non-numeric value is
                        // skipped instead of parsed. Example: menu id 12 and size 20 store 20
                        // under firstview_datasize12.
                        if (NumberUtil.isNumber(this.mData.getFirstViewDataSize())) {
                            FragmentActivity localActivity = this.activity;
                            AdConstants.getInstance();
                            SharedPreferences.Editor localEditor = localActivity.getSharedPreferences("jzad_30_userLogin", 0).edit();
                            AdConstants.getInstance();
                            localEditor.putInt("firstview_datasize" + str1, Integer.parseInt(this.mData.getFirstViewDataSize())).commit();
                        }

                        // Only entries whose item type is 3 are saved as the list rows for that
                        // menu; the whole filtered list goes back into mData below.
                        List localArrayList = this.resourceHelper.filterAppList(this.activity, this.mData.getAppList(), str1);
                        List<ItemInfo> localArrayList1 = new ArrayList<>();
                        // String.valueOf lets the test match whether getItemType returns a number
                        // or text.
                        for (ItemInfo cateinfo : (List<ItemInfo>) localArrayList) {
                            AdConstants.getInstance();
                            if ("3".equals(String.valueOf(cateinfo.getItemType())))
                                localArrayList1.add(cateinfo);
                        }
                        AdConstants.getInstance();
                        this.dataBaseHelper.saveAppList(localArrayList1, str1, "list");

                        // Must stay before savePageData and the statistics block, which both read
                        // the app list from mData, so the saved page and the uploaded app ids use
                        // the filtered list.
                        this.mData.setAppList(localArrayList);
                        this.dataBaseHelper.savePageData(this.mData, str1);
                    }
                    // Statistics use the first menu in list order, which may differ from the
                    // order-0 menu used for caching above.
                    String str1 = (this.mData.getMenuList() != null) && (this.mData.getMenuList().size() > 0)
                            ? ((ItemInfo) this.mData.getMenuList().get(0)).getMenuId() : "";
                    List localArrayList = new ArrayList();

                    // Banner entries are reported when there are any; the recommend list is
                    // reported only when there are no banners.
                    if ((this.mData.getBannerList() != null) && (this.mData.getBannerList().size() > 0)) {
                        for (ItemInfo info : (List<ItemInfo>) this.mData.getBannerList()) {
                            StatInfo colinfo = new StatInfo();

                            colinfo.setPageId(this.mData.getPageId());
                            colinfo.setMenuId(str1);
                            colinfo.setIds(info.getId());
                            AdConstants.getInstance();
                            // Link type 5 maps to stat type 15, link type 6 to 17, and anything
                            // else, or a null item, to 6; every entry gets action 1.
                            if ((info != null) && ("5".equals(info.getLinkType()))) {
                                AdConstants.getInstance();
                                colinfo.setType("15");
                            } else if (info != null) {
                                AdConstants.getInstance();
                                if ("6".equals(info.getLinkType())) {
                                    AdConstants.getInstance();
                                    colinfo.setType("17");
                                } else {
                                    AdConstants.getInstance();
                                    colinfo.setType("6");
                                }
                            } else {
                                AdConstants.getInstance();
                                colinfo.setType("6");
                            }

                            AdConstants.getInstance();
                            colinfo.setAction("1");

                            localArrayList.add(colinfo);
                        }
                    } else if ((this.mData.getRecommendList() != null) && (this.mData.getRecommendList().size() > 0)) {
                        for (ItemInfo info : (List<ItemInfo>) this.mData.getRecommendList()) {
                            StatInfo colinfo = new StatInfo();

                            colinfo.setPageId(this.mData.getPageId());
                            colinfo.setMenuId(str1);
                            colinfo.setIds(info.getId());
                            AdConstants.getInstance();
                            if ((info != null) && ("5".equals(info.getLinkType()))) {
                                AdConstants.getInstance();
                                colinfo.setType("15");
                            } else if (info != null) {
                                AdConstants.getInstance();
                                if ("6".equals(info.getLinkType())) {
                                    AdConstants.getInstance();
                                    colinfo.setType("17");
                                } else {
                                    AdConstants.getInstance();
                                    colinfo.setType("6");
                                }
                            } else {
                                AdConstants.getInstance();
                                colinfo.setType("6");
                            }

                            AdConstants.getInstance();
                            colinfo.setAction("1");

                            localArrayList.add(colinfo);
                        }
                    }

                    // App ids are joined with semicolons and sent as one type-5 entry that also
                    // carries the interest id. Example: ids 7, 8 and 9 become 7;8;9.
                    if ((this.mData.getAppList() != null) && (this.mData.getAppList().size() > 0)) {
                        StringBuffer localStringBuffer = new StringBuffer(100);
                        for (ItemInfo info : (List<ItemInfo>) this.mData.getAppList()) {
                            if (i == 0) localStringBuffer.append(info.getId());
                            else localStringBuffer.append(";" + info.getId());
                            i++;
                        }
                        StatInfo colinfo = new StatInfo();
                        AdConstants.getInstance();
                        colinfo.setType("5");
                        AdConstants.getInstance();
                        colinfo.setAction("1");
                        colinfo.setPageId(this.mData.getPageId());
                        colinfo.setIds(String.valueOf(localStringBuffer));
                        colinfo.setMenuId(str1);
                        colinfo.setInterestId(this.interId);

                        localArrayList.add(colinfo);
                        // The upload thread takes the whole list, banner or recommend entries
                        // included. It starts only when the app list is non-empty, so with no apps
                        // nothing is uploaded.
                        new StatsUploadThread(this, localArrayList).start();
                    }
                }
            } else {
                // A null result also sends -33, so the handler falls back to fetchData.
                localMessage.what = -33;
            }
            // Sent from this worker thread; the handler delivers it on its own thread, where
            // showMenus or fetchData can touch the views.
            this.handler.sendMessage(localMessage);
        } catch (Exception localException) {
            localException.printStackTrace();
            // A failed request or answer falls back to the local database, as code -33 does.
            this.handler.sendEmptyMessage(-33);
        }
    }

    /**
     * Inflates the page layout into rootView, the root that every later findView call here
     * searches.
     */
    public View createView() {
        AdConstants.getInstance();
        this.rootView = this.resourceHelper.inflateLayout(this.activity, "jzad_30_viewpage_2menu");
        return this.rootView;
    }

    /**
     * Binds the title, loading, error and title-bar views and attaches their listeners, and only
     * then starts loadData on a new thread, because the handler's answer reads loadingView,
     * noNetView and noDataView.
     */
    public void initViews() {
        this.selectedColor = Color.rgb(124, 189, 48);
        this.normalColor = Color.rgb(51, 51, 51);

        AdConstants.getInstance();
        ((TextView) this.resourceHelper.findView(this.activity, "jzad_30_TitleText", this.rootView)).setText(this.interName);

        AdConstants.getInstance();
        this.loadingView = ((LinearLayout) this.resourceHelper.findView(this.activity, "jzad_30_loading_view", this.rootView));
        // The loading panel starts visible with its animation running, while both error panels
        // start hidden.
        this.loadingView.setVisibility(0);

        AdConstants.getInstance();
        ImageView localImageView = (ImageView) this.resourceHelper.findView(this.activity, "jzad_30_loading_img", this.rootView);
        AdConstants.getInstance();
        int i = this.resourceHelper.getAnimId(this.activity, "jzad_30_loading_animation");
        Animation localAnimation = AnimationUtils.loadAnimation(this.activity, i);
        localImageView.startAnimation(localAnimation);

        AdConstants.getInstance();
        this.noNetView = ((LinearLayout) this.resourceHelper.findView(this.activity, "jzad_30_no_net_view", this.rootView));
        AdConstants.getInstance();
        this.noDataView = ((LinearLayout) this.resourceHelper.findView(this.activity, "jzad_30_no_data_view", this.rootView));
        this.noNetView.setVisibility(8);
        this.noNetView.setOnClickListener(new NoNetClickListener2(this));

        this.noDataView.setVisibility(8);
        this.noDataView.setOnClickListener(new NoDataClickListener(this));

        AdConstants.getInstance();
        LinearLayout localLinearLayout2 = (LinearLayout) this.resourceHelper.findView(this.activity, "jzad_30_TitleReturnButtonLayout", this.rootView);
        localLinearLayout2.setVisibility(0);
        View localView = this.resourceHelper.findView(this.activity, "jzad_30_view", this.rootView);
        localView.setVisibility(8);
        localLinearLayout2.setOnClickListener(new BackClickListener(this));

        AdConstants.getInstance();
        LinearLayout localLinearLayout3 = (LinearLayout) this.resourceHelper.findView(this.activity, "jzad_30_TitleSearchButtonLayout", this.rootView);
        localLinearLayout3.setOnClickListener(new SearchClickListener(this));

        AdConstants.getInstance();
        LinearLayout localLinearLayout4 = (LinearLayout) this.resourceHelper.findView(this.activity, "jzad_30_TitleDownButtonLayout", this.rootView);
        localLinearLayout4.setOnClickListener(new DownloadClickListener(this));
        new Thread(new LoadDataRunnable(this)).start();
    }

    /**
     * Retries run loadData on a new thread, as the first load does, since it uses the network.
     */
    final void scheduleLoad() {
        new Thread(new ReloadRunnable(this)).start();
    }
}
