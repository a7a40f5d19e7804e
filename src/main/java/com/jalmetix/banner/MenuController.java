/*
 * Builds a tabbed pager screen in which each fetched menu entry becomes one AdFragment page and
 * one text tab, with a bottom line under the selected tab. createRootView must run before
 * initViews, because every view lookup searches rootView. initViews shows the loading view and
 * starts LoadMenuTask; its requestMenuData posts 22 or -22 to MenuHandler, which hides the loading
 * view and, for 22, calls loadMenus. MenuPageListener reads currentIndex, itemWidth, indent,
 * tabViews, bottomLine and both colours, and writes currentIndex back.
 */
package com.jalmetix.banner;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class MenuController {
	private MenuRequester dataRequester;
	private String menuName;
	private String menuId; 

	private View rootView;
	private MenuData result;
	FragmentActivity activity;
	/**
	 * Index of the selected tab; it starts at 0 and MenuPageListener updates it after each
	 * selection.
	 */
	int currentIndex;
	TextView[] tabViews;
	LinearLayout loadingView;
	ViewPager viewPager;
	ImageView bottomLine;
	ViewFinder finder;

	int selectedColor;
	int normalColor;
	/**
	 * Width in pixels of one tab, which is the screen width divided by the tab count; tab i's line
	 * offset is itemWidth * i.
	 */
	int itemWidth;	
	int indent;
	private int lineWidth;
	/**
	 * fragments, menuNames and menuIntents are filled in the same order, so entry i in each
	 * belongs to the same menu.
	 */
	private ArrayList fragments;
	private ArrayList menuNames;
	private ArrayList menuIntents;
	private boolean isUxBanner;
	private Handler handler;

	/**
	 * Reads menuid, menuname and isUxbanner from the intent extras; without extras menuId and
	 * menuName stay null. The no-argument Handler constructor binds MenuHandler to the looper of
	 * the thread running this constructor.
	 */
	public MenuController(FragmentActivity activity) {
		finder = new ViewFinder();
		fragments = new ArrayList();
		menuNames = new ArrayList();
		menuIntents = new ArrayList();
		isUxBanner = false;
		currentIndex = 0;
		indent = 0;
		handler = new MenuHandler(this);
		this.activity = activity;
		dataRequester=new MenuRequester(activity);
		Bundle bundle = this.activity.getIntent().getExtras();
		if(bundle!=null){
			menuId = bundle.getString("menuid");
			menuName = bundle.getString("menuname");
			isUxBanner = bundle.getBoolean("isUxbanner", false);
		}
	}	

	/**
	 * 设置进度条.
	 * 
	 * @param lableNum 标签的个数.
	 */
	private void updateIndicator(int lableNum) {
		DisplayMetrics dm = new DisplayMetrics();
		this.activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		bottomLine = (ImageView) finder.findView(this.activity,"jzad_30_iv_bottom_line",rootView);
		LinearLayout bottomlineLayout = (LinearLayout) finder.findView(activity,"jzad_30_bottomline_layout", rootView);
		// lableNum is at least 1 here, because loadMenus returns early for an empty list. For
		// example, a 1080-pixel screen with 4 tabs makes each tab 270 wide.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenW/lableNum, LinearLayout.LayoutParams.FILL_PARENT); 		
		if (lableNum ==1) {
			// 隐藏底部状态条.
			bottomLine.setVisibility(View.GONE);
		}else {
			// 重设底部状态条.
			bottomLine.setLayoutParams(layoutParams);
		}
		lineWidth = bottomLine.getLayoutParams().width;
		// With two or more tabs, lineWidth was just set to screenW/lableNum, so indent comes out
		// as 0.
		indent = (screenW/lableNum - lineWidth)/2;
		itemWidth = screenW/lableNum;
		bottomlineLayout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Adds one fixed-width TextView per name. Tab 0 starts at 15sp in selectedColor and the others
	 * at 13.5sp in normalColor, the styles MenuPageListener swaps later, so initViews must set the
	 * colours first.
	 */
	private void buildMenuTabs(ArrayList menuNames){
		LinearLayout menuTextlayout = (LinearLayout) finder.findView(activity,"jzad_30_menu_text_layout", rootView);
		menuTextlayout.setWillNotCacheDrawing(true);
		
		DisplayMetrics dm = new DisplayMetrics();
		this.activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		tabViews = new TextView[menuNames.size()];
		int screenW = dm.widthPixels;
		int size = menuNames.size();
		//添加底部状态条.
		updateIndicator(size);
		int height = finder.dpToPx(this.activity, 18);
		int width = screenW/size;
		for (int i = 0; i < size; i++) {
			TextView tabLable = new TextView(activity);
			LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(width, height);
			textParams.gravity = Gravity.CENTER; 
			tabLable.setText((CharSequence) menuNames.get(i));
			if (i==0) {
				tabLable.setTextSize(15f);
				tabLable.setTextColor(selectedColor);
			}else {
				tabLable.setTextSize(13.5f);
				tabLable.setTextColor(normalColor);
			}
			tabLable.setOnClickListener(new TabClickListener(this,i));
			tabLable.setGravity(Gravity.CENTER);
			tabLable.setLayoutParams(textParams);
			tabViews[i]=tabLable;
			menuTextlayout.addView(tabLable);
		}
		menuTextlayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Creates one AdFragment per intent, in list order, so page i matches tab i; a null or empty
	 * menutype becomes "list" and a missing menuorderno becomes 0.
	 */
	private void setupViewPager(ArrayList menuNames,ArrayList menuIntents) {
		viewPager = (ViewPager) finder.findView(activity,"jzad_30_viewpage",rootView);
		int size = menuNames.size();
		for (int i = 0; i < size; i++) {
			String baseCategory = ((Intent)menuIntents.get(i)).getStringExtra("menuid");
			int index = ((Intent)menuIntents.get(i)).getIntExtra("menuorderno",0);
			String _type = ((Intent)menuIntents.get(i)).getStringExtra("menutype");
			if (_type == null || "".equals(_type)) {
				_type = "list";
			}
			AdFragment fragment = new AdFragment(activity, baseCategory, index, _type, isUxBanner, 0);
			fragments.add(fragment);
		}
		viewPager.setAdapter(new MenuPagerAdapter(activity.getSupportFragmentManager(), fragments));
		viewPager.setCurrentItem(0);
		viewPager.setOffscreenPageLimit(5);
		viewPager.setOnPageChangeListener(new MenuPageListener(this));
	}
	
	/**
	 * Runs on the handler's thread after a 22 message. It copies each entry into menuNames and an
	 * extras Intent, then builds the pager before the tabs; a null or empty list leaves no pages
	 * or tabs.
	 */
	final void loadMenus(){
		
		List<MenuEntry> menuLists = result.getMenuList();
		if (menuLists==null || menuLists.size()<= 0) {
			return; 
		}
		int size = menuLists.size();
		for (int i = 0; i <size; i++) {
			MenuEntry menu = menuLists.get(i);
			menuNames.add(menu.getName());
			Intent intent = new Intent();
			intent.putExtra("menuid", menu.getId());
			intent.putExtra("menuname", menu.getName());
			intent.putExtra("menutype", menu.getType());
			intent.putExtra("menuorderno", menu.getOrderNo());
			intent.putExtra("fromView", "23");
			menuIntents.add(intent);
		}
		//加载ViewPager
		setupViewPager(menuNames,menuIntents);
		//添加菜单标签
		buildMenuTabs(menuNames);		
	}
	
	/**
	 * Runs on the LoadMenuTask thread. The checks run in order and the last failing one sets the
	 * code. For example, empty banners and apps give "200" and still send 22, while empty menus
	 * give "101002" and send -22, as does a null result.
	 */
	final void requestMenuData(){
		Message msg = new Message();
		result = new MenuData();
		result = dataRequester.requestMenus(menuId);
		if(result!=null){
			result.setCode("100");
			result.setMessage("成功");
			if(result.getBannerList()==null||result.getBannerList().size()==0){
				result.setCode("300");
				result.setMessage("无横幅banner推荐位数据记录");
			}
			if(result.getAppList()==null||result.getAppList().size()==0){
				result.setCode("200");
				result.setMessage("无app推荐位数据记录");
			}
			if(result.getMenuList()==null||result.getMenuList().size()==0){
				result.setCode("101002");
				result.setMessage("无菜单数据记录");
			}
		}
		// Missing banner or app data still shows the menus
		if(result!=null && (result.getCode().equals("100") || result.getCode().equals("200") ||result.getCode().equals("300"))){			
			msg.what=22;
		}else{
			msg.what=-22;			
		}
		
		// LoadMenuTask runs on its own thread; the handler brings the result to the main thread.
		handler.sendMessage(msg);
	}
	
	/**
	 * Removing pending 22 and -22 messages stops MenuHandler from calling loadMenus after the
	 * lists below are cleared.
	 */
	public void release() {
		handler.removeMessages(22);
		handler.removeMessages(-22);
		if(viewPager!=null){
			viewPager.removeAllViews();
		}
		if(menuNames!=null){
			menuNames.clear();
		}
		if(menuIntents!=null){
			menuIntents.clear();
		}
		
		if(dataRequester!=null){
			dataRequester.release();
		}
		if(result!=null){
			result.release();
		}
		
		if(fragments!=null&& fragments.size()>0){
			fragments.clear();
		}
		
		if(viewPager!=null&&viewPager.getAdapter() !=null){
			((MenuPagerAdapter)viewPager.getAdapter()).release();
		}
	}
	
	/**
	 * Releases each AdFragment from last to first without removing it; call this before release,
	 * which empties the list.
	 */
	public void destroyFragments(){
		if(fragments != null){
			for (int i = fragments.size() - 1; i >= 0; i--) {
				((AdFragment)fragments.get(i)).release();
			}
		}
	}

	/**
	 * Needs createRootView first; the colours are set here because buildMenuTabs and
	 * MenuPageListener read them later.
	 */
	public void initViews() {
		selectedColor = Color.rgb(124, 189, 48);
		normalColor = Color.rgb(0x33, 0x33, 0x33);
		// Title text
		TextView title = (TextView) finder.findView(this.activity,"jzad_30_TitleText", rootView);
		title.setText(menuName);
		// Initialize the loading state
		loadingView = (LinearLayout) finder.findView(this.activity,"jzad_30_loading_view", rootView);
		loadingView.setVisibility(View.VISIBLE);
		LinearLayout searchBtn = (LinearLayout)finder.findView(activity,"jzad_30_TitleSearchButtonLayout", rootView);
		searchBtn.setOnClickListener(new SearchClickListener2(this));
		LinearLayout downBtn = (LinearLayout)finder.findView(activity,"jzad_30_TitleDownButtonLayout", rootView);
		downBtn.setOnClickListener(new CategoryClickListener2(this));
		// The request runs on a new thread, so initViews returns with the loading view already
		// shown and the network is not used on the main thread.
		new Thread(new LoadMenuTask(this)).start();
	}

	public View createRootView() {
		rootView = finder.inflateLayout(activity, "jzad_30_viewpage_2menu");
		return rootView;
	}
}
