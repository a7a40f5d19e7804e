/*
 * Runs an app detail screen. The constructor takes the selected ad from the application singleton
 * and registers a download broadcast receiver. initView inflates the layout, and setView finds the
 * widgets and asks the database service for cached detail. Results come back as messages to
 * ppHandler: 11 or -11 for local data present or absent, 22 or -22 for server success or failure,
 * and a review-sent code. The handler sends these to isGetNewDetail, gotoDetail or setAppRev, and
 * the screen is filled from the shared CBean. Per-ad "reviewed" and "praised" flags live in one
 * SharedPreferences file, so each can happen only once per device.
 */
package com.ralrino.ralrino.action;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ralrino.common.CApplication;
import com.ralrino.common.CCommon;
import com.ralrino.common.bean.CBean;
import com.ralrino.common.bean.RequestAD;
import com.ralrino.common.bean.ResponseAD;
import com.ralrino.common.comp.listener.RalrinoBarClickListener;
import com.ralrino.common.component.RalrinoProgressBar;
import com.ralrino.common.component.RalrinoScoreTextButton;
import com.ralrino.common.db.ActionDB_Service;
import com.ralrino.common.db.DBAccesser;
import com.ralrino.common.download.bean.DownBean;
import com.ralrino.common.net.CDataServiceFactory;
import com.ralrino.common.net.CRemoteService;
import com.ralrino.ralrino.comp.adapter.RalrinoBigImgBaseAdapter;
import com.ralrino.ralrino.comp.adapter.RalrinoHotAdapter;
import com.ralrino.ralrino.comp.handler.MMHandler;
import com.ralrino.util.CCheckForm;
import com.ralrino.util.CDateTime;
import com.ralrino.util.image.ImageLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;

/**
 * Not a view itself: it owns the detail layout for a host Activity and keeps every widget
 * reference and loading state for one ad's page.
 */
public class RalrinoDetailAction {

	private static final int MSG_SEND_REVIEW_FAIL = -999;
	/**
	 * Code posted from the review thread once the server's new rating counts are copied into bean;
	 * ppHandler then redraws the rating block.
	 */
	private static final int MSG_SEND_REVIEW_OK = 999;

//	Activity
	private Activity context;
	/**
	 * Root returned by initView; setView2 searches every widget inside it, so initView must run
	 * before setView or setView2.
	 */
	private LinearLayout detail_layout;
	
//	Utils
	private CCommon			common = new CCommon();
	/**
	 * Shared by the detail service calls, the database saves in gotoDetail and addReview, and the
	 * MMHandler that receives download progress.
	 */
	private DBAccesser 		_dbAccesser;
	private ActionDB_Service actionDB_Service;
	private MMHandler		mmHandler;
	
//	Base
	private ResponseAD 		ad;
	/**
	 * fromClickToDetail comes from the application singleton and becomes the download bar's click
	 * type; p_recomid and keyid are stamped onto the detail ad in ralrinoDetailUpdate.
	 */
	private String			fromClickToDetail,p_recomid,keyid;	//推荐点击位置标记
	/**
	 * Replaced by ppHandler whenever a message carries an object, so it holds the latest detail
	 * plus the recommended-games list.
	 */
	public CBean			bean;
	/**
	 * Read from the launching intent's "isuxgridview" extra, default false; it picks the return
	 * behaviour and the click code "305" or "304" for recommended games.
	 */
	private boolean			isuxgridview;
	
//	Console
	private SharedPreferences sf;
	/**
	 * Starts as the list item's praise count; gotoDetail fills it from the detail only when empty,
	 * and the praise button parses it as an integer.
	 */
	private String 			praisenumString;
	
//	View
	private RelativeLayout 	detail_body, detail_nodata_body;
	private TextView 		detail_nodata;				//加载提示
	private TextView		titleTextView;
	/**
	 * Scrolled back to the top by setView2 so a reused screen starts at the header.
	 */
	private ScrollView      detail_content;				//有数据时显示
	private TextView		appname;					//标题
	private ImageView 		appicon;					//图片
	private TextView 		appsize;					//大小
	private RatingBar		appstar, apprevrat;					//星级
	private TextView 		appdownloadnum, apptime, apppaytype;	//下载数、时间、收费
	private TextView 		acttitle, actdesc;					//活动、活动详情
	private ToggleButton	appextends;							//展开/收起详情
	private TextView 		appinfo1, appinfo2;					//软件详情
	
	// 评价控件
	private TextView 		apprevbar1, apprevbar2, apprevbar3, apprevbar4, apprevbar5;
	private TextView 		apprevtext1, apprevtext2, apprevtext3, apprevtext4, apprevtext5;
	private TextView 		apprevnum, apprevstar;
	private Button			praiseButton;
	private Button			shareButton;
	
	/**
	 * appHot shows recommended games; imageUrls_gridview shows screenshots in a single row, one
	 * column per image.
	 */
	private GridView 		appHot, imageUrls_gridview;					//游戏推荐、更多截图
	/**
	 * Rebuilt each time the screenshot list is built, both on load and on a tap to load.
	 */
	private RalrinoBigImgBaseAdapter baseAdapter = null;

	// 格式化
	private String appsizeDealLater,appstarDealLater,appdownloadnumDealLater;
	
	// 截图容器
	private LinearLayout 	imageUrlsLayout;
	private LinearLayout 	imageUrls_text_layout;
	private TextView 		imageUrls_text,	imageUrls_text_button;

	/**
	 * Its tag holds the app link set in ralrinoDetailUpdate, which the receiver compares with each
	 * broadcast's download URL.
	 */
	public RalrinoProgressBar mBar;
	private RalrinoScoreTextButton score;
	/**
	 * One loader shared by the icon and the screenshot adapter.
	 */
	private ImageLoader imageLoader;			//图片加载
	
	/** 构造函数 */
	public RalrinoDetailAction(Activity context, String p_recomid, String keyid)
	{
		this.context = context;
		_dbAccesser = new DBAccesser(context);
		// adDetail must already be set on the application before construction, since getPraisenum
		// is called on it a few lines below.
		this.ad = CApplication.getInstance().adDetail;
		this.fromClickToDetail = CApplication.getInstance().fromClickToDetail;
		this.isuxgridview = context.getIntent().getBooleanExtra("isuxgridview", false);
		
		this.praisenumString = this.ad.getPraisenum();
		this.p_recomid=p_recomid;
		this.keyid=keyid;
		imageLoader = new ImageLoader(context);
		// 注册广播接收器
		myBroadcastReciver = new MyBroadcastReciver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.ralrino.gameSDK.action.DOWNLOAD");
		// RECEIVER_NOT_EXPORTED only exists from API 33; with it, the receiver does not take
		// broadcasts from other apps.
		if(Build.VERSION.SDK_INT>=33)
		{
			context.registerReceiver(myBroadcastReciver, filter, Context.RECEIVER_NOT_EXPORTED);
		}else{
			context.registerReceiver(myBroadcastReciver, filter);
		}
		if(this.sf!=null)
		{
			this.sf=null;
		}
		// Holds the per-ad flags "ralrino_10_review"+adid and "ralrino_10_praise"+adid that block a
		// second rating or praise.
		this.sf = context.getSharedPreferences("ralrino_10_Detail", Context.MODE_APPEND);
		// The detail service is given a null second argument here; every later load goes through
		// it with ppHandler as the callback.
		this.actionDB_Service = new ActionDB_Service(context, null);
		this.mmHandler = new MMHandler(context, _dbAccesser);
	}
	/** 初始化 */
	public View initView()
	{
		// 绑定主页面
		detail_layout = (LinearLayout) common.getViewWithLayout(context, "ralrino_10_detail");
		// The host places this view; nothing in it is bound until setView runs.
		return detail_layout;
	}
	/** 设置控件 */
	public void setView()
	{
		/* 初始化控件 */
		this.setView2();
		/* 读取数据 */
		this.actionDB_Service.getADDetailFromDB(bean, _dbAccesser, ad, ppHandler);
	}
	/**
	 * Only binds widgets and shows the "loading" placeholder. Icon, stars and screenshots start
	 * hidden and are revealed only at the end of ralrinoDetailUpdate, so a failed load never shows
	 * empty fields.
	 */
	public void setView2()
	{
		titleTextView = (TextView) common.getViewWithID(context, "ralrino_10_TitleText", detail_layout);
		LinearLayout TitleReturnButtonLayout = (LinearLayout) common.getViewWithID(context, "ralrino_10_TitleReturnButtonLayout", detail_layout);
		TitleReturnButtonLayout.setOnClickListener(new Button.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// When opened from the grid view, going back first switches to the app tab and
				// then closes this screen.
				if(isuxgridview)
				{
					common.gotoTabAPP(context);
				}
				context.finish();
			}
		});
		TitleReturnButtonLayout.setVisibility(View.VISIBLE);
		detail_body = (RelativeLayout) common.getViewWithID(context, "ralrino_10_detail_body", detail_layout);
		detail_nodata_body = (RelativeLayout) common.getViewWithID(context, "ralrino_10_detail_nodata_body", detail_layout);
		detail_nodata = (TextView) common.getViewWithID(context, "ralrino_10_nodata", detail_layout);
		detail_content = (ScrollView) common.getViewWithID(context,"sv_content", detail_layout);
		// The placeholder stays up until gotoDetail shows the body or replaces the text with an
		// error.
		detail_nodata_body.setVisibility(View.VISIBLE);
		detail_nodata.setText("\n\n正在加载数据. . .");
		
		appname = (TextView) common.getViewWithID(context, "tv_title", detail_layout);
		appicon = (ImageView) common.getViewWithID(context, "imv_icon", detail_layout);
		appsize = (TextView) common.getViewWithID(context, "tv_size", detail_layout);
		appstar = (RatingBar) common.getViewWithID(context,"head_rating_bar", detail_layout);
		// 总共5个星，步长0.5
		appstar.setNumStars(5);
		appstar.setStepSize(0.5f);
		// 进度、星级－只用于显示
		appstar.setIsIndicator(true);
		appdownloadnum = (TextView) common.getViewWithID(context, "tv_down_num", detail_layout);
		apptime = (TextView) common.getViewWithID(context, "tv_time", detail_layout);
		apppaytype = (TextView) common.getViewWithID(context, "tv_pay", detail_layout);
		
		acttitle = (TextView) common.getViewWithID(context, "tv_act_title", detail_layout);
		actdesc = (TextView) common.getViewWithID(context, "tv_act_desc", detail_layout);
		
		appextends = (ToggleButton) common.getViewWithID(context, "btn_extends", detail_layout);
		appinfo1 = (TextView) common.getViewWithID(context, "tv_detail_content1", detail_layout);
		appinfo2 = (TextView) common.getViewWithID(context, "tv_detail_content2", detail_layout);
		
		// 评价
		apprevbar1 = (TextView) common.getViewWithID(context, "tv_review_bar1", detail_layout);
		apprevbar2 = (TextView) common.getViewWithID(context, "tv_review_bar2", detail_layout);
		apprevbar3 = (TextView) common.getViewWithID(context, "tv_review_bar3", detail_layout);
		apprevbar4 = (TextView) common.getViewWithID(context, "tv_review_bar4", detail_layout);
		apprevbar5 = (TextView) common.getViewWithID(context, "tv_review_bar5", detail_layout);

		apprevtext1 = (TextView) common.getViewWithID(context, "tv_review_text1", detail_layout);
		apprevtext2 = (TextView) common.getViewWithID(context, "tv_review_text2", detail_layout);
		apprevtext3 = (TextView) common.getViewWithID(context, "tv_review_text3", detail_layout);
		apprevtext4 = (TextView) common.getViewWithID(context, "tv_review_text4", detail_layout);
		apprevtext5 = (TextView) common.getViewWithID(context, "tv_review_text5", detail_layout);

		apprevstar = (TextView) common.getViewWithID(context, "tv_review_star", detail_layout);
		apprevnum = (TextView) common.getViewWithID(context, "tv_review_num", detail_layout);

		apprevrat = (RatingBar) common.getViewWithID(context, "review_rating_bar", detail_layout);

		// 热门游戏
		appHot = (GridView) common.getViewWithID(context, "gv_hot", detail_layout);

		
//		预览图
		imageUrlsLayout = (LinearLayout) common.getViewWithID(context, "ralrino_10_imageUrlsLayout", detail_layout);
		imageUrls_text_layout = (LinearLayout) common.getViewWithID(context, "ralrino_10_imageUrls_text_layout", detail_layout);
		imageUrls_text = (TextView) common.getViewWithID(context, "ralrino_10_imageUrls_text", detail_layout);
		imageUrls_text_button = (TextView) common.getViewWithID(context, "ralrino_10_imageUrls_text_button", detail_layout);
		imageUrls_gridview = (GridView) common.getViewWithID(context, "ralrino_10_imageUrls", detail_layout);
		// 赞
		praiseButton = (Button) common.getViewWithID(context, "btn_praise", detail_layout);
		// 分享
		shareButton = (Button) common.getViewWithID(context, "btn_share", detail_layout);
		
		mBar = (RalrinoProgressBar) common.getViewWithID(context, "ralrino_10_mBar", detail_layout);
		// Label on, percentage text off, so the bar shows only its label.
		mBar.setShowlabel(true);
		mBar.setShowPercent(false);
		mBar.setShowPercentSize(false);
		
		score = (RalrinoScoreTextButton) common.getViewWithID(context, "ralrino_10_2_Score2", detail_layout);
		// The score button is bound to the list item ad before the detail arrives.
		CApplication.setScore(score, ad);		
		
		
		// 初始化数据
		detail_content.scrollTo(0, 0);
		appicon.setVisibility(View.GONE);
		appstar.setVisibility(View.GONE);
		imageUrlsLayout.setVisibility(View.GONE);
		imageUrls_gridview.setVisibility(View.GONE);
		
		titleTextView.setFocusable(true);
		titleTextView.setFocusableInTouchMode(true); 
		titleTextView.requestFocus();

	}

	/**
	 * UI控制事件(用于改变View)
	 */
	private Handler ppHandler = new Handler()
	{
		// The no-argument Handler uses the looper of the thread that builds this object, so the
		// background threads' results are applied there. A message without an object keeps the
		// previous bean.
		public void handleMessage(Message msg)
		{
			if(msg.obj!=null)
			{
				bean = (CBean)msg.obj;
			}
			switch (msg.what)
			{
			// The database lookup found cached detail; whether it is stale is decided by comparing
			// creation times.
			case 11://有本地数据
				//检查是否需要再更新
				isGetNewDetail(11);
				break;
			case -11://无本地数据
				//直接获取服务器数据
				isGetNewDetail(-11);
				break;
			case 22://服务器数据获取成功
				gotoDetail(22,"0");
				break;
			case -22://服务器数据获取失败
				// arg1 carries the server error code; it is passed on as a string so gotoDetail
				// can match "101001" or "201001".
				gotoDetail(-22, msg.arg1+"");
				break;
			case MSG_SEND_REVIEW_OK:
				// By now hasReview is true, so the redraw also resets the user's bar to 0 and
				// makes it indicator-only.
				setAppRev(bean.getAdDetail());
				break;
			default:
				break;
			}
		}
	};
	/** 访问接口，获取json数据 */
	private void isGetNewDetail(int step){
		// Parses both times by length: 10 characters as yyyy-MM-dd, 19 as yyyy-MM-dd HH:mm:ss, and
		// longer strings cut to their first 19 characters (for example, a 23-character value with
		// milliseconds). Any other length leaves the Date null.
		if(step == 11)//有本地数据
		{
			String admodtime_item = ad.getAdcreatetime();
			Date admodtime_item_date = null;
			if(CCheckForm.isExistString(admodtime_item) && admodtime_item.length()==10)
			{
				//10位：yyyy-MM-dd
				admodtime_item_date = CDateTime.convertStringToDate(admodtime_item,"yyyy-MM-dd");
			}
			else
			if(CCheckForm.isExistString(admodtime_item) && admodtime_item.length()==19)
			{
				//19位：yyyy-MM-dd HH:mm:ss
				admodtime_item_date = CDateTime.convertStringToDate(admodtime_item,"yyyy-MM-dd HH:mm:ss");
			}
			else
			if(CCheckForm.isExistString(admodtime_item) && admodtime_item.length()>19)
			{
				//超过19位：截取前19位 yyyy-MM-dd HH:mm:ss
				admodtime_item = admodtime_item.substring(0, 19);
				admodtime_item_date = CDateTime.convertStringToDate(admodtime_item,"yyyy-MM-dd HH:mm:ss");
			}
			String admodtime_detail = bean.getAdDetail().getAdcreatetime();
			Date admodtime_detail_date = null;
			if(CCheckForm.isExistString(admodtime_detail) && admodtime_detail.length()==10)
			{
				//10位：yyyy-MM-dd
				admodtime_detail_date = CDateTime.convertStringToDate(admodtime_detail,"yyyy-MM-dd");
			}
			else
			if(CCheckForm.isExistString(admodtime_detail) && admodtime_detail.length()==19)
			{
				//19位：yyyy-MM-dd HH:mm:ss
				admodtime_detail_date = CDateTime.convertStringToDate(admodtime_detail,"yyyy-MM-dd HH:mm:ss");
			}
			else
			if(CCheckForm.isExistString(admodtime_detail) && admodtime_detail.length()>19)
			{
				//超过19位：截取前19位 yyyy-MM-dd HH:mm:ss
				admodtime_detail = admodtime_detail.substring(0, 19);
				admodtime_detail_date = CDateTime.convertStringToDate(admodtime_detail,"yyyy-MM-dd HH:mm:ss");
			}
			
			//是否需要访问接口
			if(admodtime_item_date!=null && admodtime_detail_date!=null)
			{
				if(admodtime_detail_date.before(admodtime_item_date))
				{
					// The fetch runs off the handler's thread; getADDetail reports back through
					// ppHandler with 22 or -22.
					new Thread(){public void run()
					{
						actionDB_Service.getADDetail(context, ad, bean, ppHandler);
					}}.start();										
				}
				else
				{
					gotoDetail(33,"0");
				}
			}
			else
			{
				new Thread(){public void run()
				{
					actionDB_Service.getADDetail(context, ad, bean, ppHandler);
				}}.start();							
			}
		}
		else
		if(step == -11)//无本地数据
		{
			// With no cache there is nothing to compare, so the server is asked directly.
			new Thread(){public void run()
			{
				actionDB_Service.getADDetail(context, ad, bean, ppHandler);
			}}.start();
		}
	}
	/** 获取服务器json数据后的页面设置 */
	private void gotoDetail(int step,String errTag)
	{
		// 22 means fresh server data and 33 means a cache judged current. Both show the body, but
		// only 22 writes to the database.
		if(step==22 || step==33)
		{
			detail_body.setVisibility(View.VISIBLE);
			detail_nodata_body.setVisibility(View.GONE);
			// Replaces this adid's stored detail and recommendation rows with bean, so the next
			// open finds a cache for this ad.
			if(step==22)
			{
				//删除旧的推荐以及详情数据并保存新数据
				_dbAccesser.deleteADDetailAndSave_item_recom(ad.getAdid(), bean);
			}
			
			// The three formatted strings are taken from the detail as received, before
			// compareSingle's result replaces it in bean; ralrinoDetailUpdate later reads these
			// fields.
			if(bean.getAdDetail()!=null)
			{
				// 比较本地数据
				ResponseAD voAd_new = common.compareSingle(context, bean.getAdDetail());
				// 转化比较数据
				appsizeDealLater = common.dealAppsize(bean.getAdDetail().getAppsize());
				appstarDealLater = common.dealAppstar(bean.getAdDetail().getAppstar())+"";
				appdownloadnumDealLater = common.dealDownloadnum(bean.getAdDetail().getAppdownloadnum());
				// The list item's count wins; the detail's count is used only when the item had
				// none.
				if(!CCheckForm.isExistString(praisenumString))
				{
					praisenumString = bean.getAdDetail().getPraisenum();
				}
				// 更新数据
				bean.setAdDetail(voAd_new);
			}
			
			// UI设置
			if(bean.getAdDetail()!=null)
			{
				ralrinoDetailUpdate(context, bean);
			}
		}
		else
		if(step==-22)
		{
			// Failure with no network offers the system settings; otherwise a retry is offered.
			if(common.checkNetworkInfo(context).equals("_NO_NETWORK"))
			{
				detail_body.setVisibility(View.GONE);
				detail_nodata_body.setVisibility(View.VISIBLE);
				detail_nodata.setText("\n\n网络未连接"+"\n\n点击屏幕尝试设置网络连接");
				detail_nodata_body.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View arg0)
					{
						if(Build.VERSION.SDK_INT>10)
						{
							// ACTION_SETTINGS is used above API 10, and the wireless settings
							// screen on older releases.
							context.startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
						}else{
							context.startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
						}
					}
				});
			}
			else
			{
				String textTag = "";
				// Both "101001" and "201001" give the "server busy" text; any other code gives the
				// generic "loading failed" text.
				if(errTag.equals("101001"))
				{
					textTag = "\n\n服务器网络繁忙,请稍后再试";
				}
				else
				if(errTag.equals("201001"))
				{
					textTag = "\n\n服务器网络繁忙,请稍后再试";
				}
				else
				{
					textTag = "\n\n当前加载不给力,请稍后再试";
				}
				
				detail_body.setVisibility(View.GONE);
				detail_nodata_body.setVisibility(View.VISIBLE);
				detail_nodata.setText(textTag+"\n\n点击屏幕尝试重新获取数据");
				detail_nodata_body.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View arg0)
					{
						// Retry restarts the whole flow from the database lookup, which posts 11
						// or -11 again.
						actionDB_Service.getADDetailFromDB(bean, _dbAccesser, ad, ppHandler);
					}
				});
			}					
		}
	}
	
	/** UI设置 */
	@SuppressWarnings("deprecation")
	public void ralrinoDetailUpdate(final Activity context, CBean bean)
	{
		// This local ad is the detail from bean and hides the list item field of the same name.
		// The recommendation id and key are stored on it so listeners built below carry them.
		final ResponseAD ad = bean.getAdDetail();
		ad.setP_recomid(p_recomid);
		ad.setKeyid(keyid);
		appname.setText(ad.getAppname());
		if(CCheckForm.isExistString(ad.getAppname()))
		{
			titleTextView.setText(ad.getAppname());//顶栏
		}
		final String url = ad.getAppicon();
		if(CCheckForm.isExistString(url))
		{
			// The URL is kept as the icon's tag and a bundled placeholder is shown until
			// ImageLoader supplies the real image.
			appicon.setTag(url);
			appicon.setImageResource(common.getResidWithDrawable(context, "ralrino_10_icon"));
			imageLoader.displayImage(url, appicon, "Icon_logo");
		}
		
		appsize.setText("大小："+appsizeDealLater);
		// appstarDealLater is dealAppstar's result turned into a string, so it parses back to that
		// number. setView2 gave the bar 5 stars with 0.5 steps.
		final float appstar_f = Float.parseFloat(this.appstarDealLater);
		appstar.setRating(appstar_f);
		appdownloadnum.setText("下载数：" + appdownloadnumDealLater);
		apppaytype.setText(ad.getAppzftype());
		apptime.setText("时间："+ad.getAdcreatetime());
		if (TextUtils.isEmpty(ad.getActivities()))
		{
			acttitle.setVisibility(View.GONE);
			actdesc.setVisibility(View.GONE);
		} else
		{
			acttitle.setText(ad.getActivities());
			actdesc.setText(ad.getActivitiescontent());
		}
		// Both views get the same text; the toggle only chooses which one is visible.
		appinfo1.setText(ad.getContent());
		appinfo2.setText(ad.getContent());
		appextends.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				if(isChecked)
				{
					appinfo1.setVisibility(View.GONE);
					appinfo2.setVisibility(View.VISIBLE);
					// Resources.getDrawable(int) is deprecated, hence the SuppressWarnings on this
					// method.
					appextends.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(common.getResidWithDrawable(context, "ralrino_10_detail_close")), null, null, null);
				}else
				{
					appinfo2.setVisibility(View.GONE);
					appinfo1.setVisibility(View.VISIBLE);
					appextends.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(common.getResidWithDrawable(context, "ralrino_10_detail_open")), null, null, null);
				}
			}
		});
		// Starts collapsed. CompoundButton calls the listener only when the checked state actually
		// changes.
		appextends.setChecked(false);
		/** 评论相关 ****************************************************************/
		setAppRev(ad);
		/** 截图相关 ****************************************************************/
		// 检查网络
		String network = common.checkNetworkInfo(context);		
		// Screenshots load at once only on Wi-Fi or 3G. A 2G or generic connection shows a
		// tap-to-load prompt, and any other result counts as no network.
		if(network.equals("_WIFI_NETWORK") || network.equals("_3G_NETWORK"))
		{
			// Image URLs are joined by the section sign; "a§b§c" gives three items, a three-column
			// grid and a width of 3 × px2dip_width(230). split drops trailing empty strings, so a
			// value made only of separators gives zero items.
			String[] imageurls = ad.getImageurl().split("\u00a7");
			List<ResponseAD> adList = new ArrayList<ResponseAD>();
			if (imageurls.length > 0)
			{
				imageUrls_text_layout.setVisibility(View.GONE);
				imageUrls_gridview.setVisibility(View.VISIBLE);
				for (String st : imageurls)
				{
					ResponseAD rad = new ResponseAD();
					rad.setBigIcon(st);
					adList.add(rad);
				}						
			}
			imageUrls_gridview.setNumColumns(adList.size());
			// Width is item count times the per-image width, so the single row keeps every
			// screenshot full size.
			imageUrls_gridview.setLayoutParams(new LinearLayout.LayoutParams(adList.size()*common.px2dip_width(context, 230.0f),LinearLayout.LayoutParams.WRAP_CONTENT));
			baseAdapter = new RalrinoBigImgBaseAdapter(context, adList,
					"bigimgOFdetail", imageUrls_gridview, null,imageLoader);
			imageUrls_gridview.setAdapter(baseAdapter);
		}
		else
		if(network.equals("_2G_NETWORK") || network.equals("_CONN_NETWORK"))
		{
			imageUrls_text_layout.setVisibility(View.VISIBLE);
			imageUrls_gridview.setVisibility(View.GONE);
			imageUrls_text.setText("当前网络下载可能消耗大量流量费用，建议在WiFi/3G模式下下载。");
			imageUrls_text_button.setText("需要加载图片，请点击此处");
			// The same list building runs only when the user taps, so nothing is downloaded until
			// then.
			imageUrls_text_layout.setOnClickListener(new View.OnClickListener()
			{						
				@Override
				public void onClick(View arg0)
				{
					String[] imageurls = ad.getImageurl().split("\u00a7");
					List<ResponseAD> adList = new ArrayList<ResponseAD>();
					if (imageurls.length > 0)
					{
						imageUrls_text_layout.setVisibility(View.GONE);
						imageUrls_gridview.setVisibility(View.VISIBLE);
						for (String st : imageurls)
						{
							ResponseAD rad = new ResponseAD();
							rad.setBigIcon(st);
							adList.add(rad);
						}						
					}
					imageUrls_gridview.setNumColumns(adList.size());
					imageUrls_gridview.setLayoutParams(new LinearLayout.LayoutParams(adList.size()*common.px2dip_width(context, 230.0f),LinearLayout.LayoutParams.WRAP_CONTENT));
					
					baseAdapter = new RalrinoBigImgBaseAdapter(context, adList,
							"bigimgOFdetail", imageUrls_gridview, null,imageLoader);
					imageUrls_gridview.setAdapter(baseAdapter);
				}
			});
		}					
		else//无网络
		{
			imageUrls_text_layout.setVisibility(View.VISIBLE);
			imageUrls_gridview.setVisibility(View.GONE);
			imageUrls_text.setText("当前手机无网路，请开启网络后下载您喜好的软件。");
			imageUrls_text_button.setText("需要设置网络，请点击此处");
			imageUrls_text_layout.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View arg0)
				{
					if(Build.VERSION.SDK_INT>10)
					{
						context.startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
					}else{
						context.startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
					}
				}
			});
		}
		/** 热门游戏相关 ****************************************************************/
		//获取热门游戏的活动详情列表数据
		final List<ResponseAD> resADRecomListApp = bean.getAdRecomListapp();
		//判断热门游戏的活动详情列表是否包含数据
		if (resADRecomListApp != null && resADRecomListApp.size() != 0)
		{
			appHot.setVisibility(View.VISIBLE);
			View.OnClickListener hotClickListener = new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// 获取点击项的icon
					ImageView hotGameIV = (ImageView) common.getViewWithID(context, "imv_icon", v);
					// Expects each item's imv_icon tag to hold its Integer position in
					// resADRecomListApp.
					ResponseAD ad = resADRecomListApp.get((Integer) hotGameIV.getTag());
					if(isuxgridview)
					{
						// 转向APP详情页
						common.gotoADDetail(context, ad, "305");
					}
					else
					{
						// 转向APP详情页
						common.gotoADDetail(context, ad, "304");
					}
					// The new detail screen replaces this one instead of stacking on top of it.
					context.finish();
				}
			};			
			RalrinoHotAdapter adapter = new RalrinoHotAdapter(context, resADRecomListApp, appHot, hotClickListener);
			appHot.setAdapter(adapter);
		}
		else
		{
			appHot.setVisibility(View.GONE);
		}
		
		/** 下载按钮事件 ****************************************************************/
		
		String clicktype = "";
		if(this.fromClickToDetail!=null)
		{
			clicktype = this.fromClickToDetail;
		}
		if(clicktype.equals("301"))
		{
			clicktype = "301";
		}
		else
		if(clicktype.equals("303"))
		{
			clicktype = "303";
		}
		else
		if(clicktype.equals("90"))
		{
			clicktype = "90";
		}
		else
		if(clicktype.equals("302"))
		{
			clicktype = "302";
		}

		// This link is what the broadcast receiver matches against downurl to route progress to
		// this bar.
		mBar.setTag(ad.getApplink());
		RalrinoScoreTextButton score = this.score;
		// The listener gets the detail ad, the click type and the score button; download taps and
		// progress go through it.
		RalrinoBarClickListener mBarLinkClickListener = new RalrinoBarClickListener(context, mBar, ad, "21", clicktype, score, null);
		mBar.setOnClickListener(mBarLinkClickListener);
		
		shareButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				gotoShare(context, ad);
			}
		});
		
		// If already praised, the button is disabled and shows the stored count plus one, matching
		// what addPraise shows right after a tap: stored "12" shows "赞 (13)".
		if(praisenumString!=null)
		{
			if(getIsClickPraise())
			{
				praiseButton.setEnabled(false);
				int i = Integer.valueOf(praisenumString);
				praiseButton.setText("赞 (" + (i + 1) + ")");
			}
			else
			{
				praiseButton.setText("赞 (" + praisenumString + ")");
			}
		}
		else
		{
			praiseButton.setText("赞 ");
		}
		
		
		// addPraise checks the flag itself, so repeated taps send only one praise.
		praiseButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				addPraise(ad);
			}
		});
		/** 读取完成显示 ****************************************************************/
		appicon.setVisibility(View.VISIBLE);
		appstar.setVisibility(View.VISIBLE);
		imageUrlsLayout.setVisibility(View.VISIBLE);
		mBar.setVisibility(View.VISIBLE);
	}
	
//	============================================================================================================================
	
	// 评论
	private void setAppRev(final ResponseAD ad)
	{
		// Bar unit is (screen width − 40) × 2 / 3 / 100 pixels in integer math. A 1080-pixel
		// screen gives 2080 / 3 = 693, then 693 / 100 = 6, so a 45% share draws 270 pixels.
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int screenWidth = (wm.getDefaultDisplay().getWidth() - 40) * 2 / 3 / 100;
		// The numbering is reversed: bar and text 5 take the one-star share, and bar and text 1
		// take the five-star share.
		apprevbar5.setWidth(Integer.parseInt(ad.getOnestar()) * screenWidth);
		apprevbar4.setWidth(Integer.parseInt(ad.getTwostar()) * screenWidth);
		apprevbar3.setWidth(Integer.parseInt(ad.getThreestar()) * screenWidth);
		apprevbar2.setWidth(Integer.parseInt(ad.getFourstar()) * screenWidth);
		apprevbar1.setWidth(Integer.parseInt(ad.getFivestar()) * screenWidth);
		apprevtext5.setText(ad.getOnestar()+ "%");
		apprevtext4.setText(ad.getTwostar()+ "%");
		apprevtext3.setText(ad.getThreestar()+ "%");
		apprevtext2.setText(ad.getFourstar()+ "%");
		apprevtext1.setText(ad.getFivestar()+ "%");
		// An empty score or count shows a bare "0"; otherwise the value gets its "星" or "人评分"
		// suffix.
		apprevstar.setText("".equals(ad.getStarscore())?"0":ad.getStarscore()+"星");
		apprevnum.setText("".equals(ad.getStarpeople())?"0":ad.getStarpeople()+"人评分");
		// The user's own bar always starts at 0. Once a review flag exists it is display-only;
		// otherwise any change sends a rating.
		apprevrat.setRating(0);
		if (hasReview())
			apprevrat.setIsIndicator(true);
		else {
			apprevrat.setIsIndicator(false);
			apprevrat.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
				@Override
				public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser)
				{
					// The float rating is cut to an int, so 3.5 is sent as 3.
					addReview(ad,(int)rating);
				}
			});
		}
	}
	/** 是否已经评价 */
	private boolean hasReview() {
		// Reopens the preferences if the field was cleared; the key uses the list item's adid.
		if(this.sf==null)
		{
			this.sf = context.getSharedPreferences("ralrino_10_Detail", Context.MODE_APPEND);
		}
		return this.sf.getBoolean("ralrino_10_review"+ad.getAdid(), false);
	}
	/** 发送评价 */
	private void addReview(final ResponseAD ad,final int starscore) 
	{
		// Re-checks the flag so that a second change event before the bar locks sends nothing.
		if (hasReview()==false) {
			apprevrat.setIsIndicator(true);
			int num = 0;
			// Shows the new count right away: an empty count counts as 0, so "27" becomes "28人评分".
			if (!"".equals(ad.getStarpeople()))
				num = Integer.parseInt(ad.getStarpeople());
			num++;
			apprevnum.setText(num + "人评分");
			// The flag is committed before the request, so the rating is treated as done even if
			// the send fails.
			SharedPreferences.Editor editor = this.sf.edit();
			editor.putBoolean("ralrino_10_review"+ ad.getAdid(), true);
			editor.commit();

			new Thread() {
				@Override
				public void run() {
					Looper.prepare();
					CRemoteService remoteService = CDataServiceFactory.getCRemoteService(context);
					try {
						//发送评分数据/获取评分数据
						CBean resBean = remoteService.sendReview(context, ad.getAdid(),starscore+"");
						// Only code "100" counts as success. The server's histogram, score and
						// people count overwrite bean's detail, which is saved and redrawn through
						// ppHandler; any other code changes nothing on screen.
						if ("100".equals(resBean.getCode())) {
							bean.getAdDetail().setOnestar(resBean.getAdDetail().getOnestar());
							bean.getAdDetail().setTwostar(resBean.getAdDetail().getTwostar());
							bean.getAdDetail().setThreestar(resBean.getAdDetail().getThreestar());
							bean.getAdDetail().setFourstar(resBean.getAdDetail().getFourstar());
							bean.getAdDetail().setFivestar(resBean.getAdDetail().getFivestar());
							bean.getAdDetail().setStarscore(resBean.getAdDetail().getStarscore());
							bean.getAdDetail().setStarpeople(resBean.getAdDetail().getStarpeople());
							//保存至数据库
							_dbAccesser.deleteADDetailAndSave_item_recom(ad.getAdid(), bean);
							ppHandler.sendEmptyMessage(MSG_SEND_REVIEW_OK);
							return;
						} else {
							resBean.getMsg();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					Looper.myLooper().quit();
					Looper.loop();
				}
			}.start();
		}
	}
	
	
//	============================================================================================================================
	
	/** 是否已赞 */
	private boolean getIsClickPraise()
	{
		// Same lazy reopen as hasReview, with the praise key for the list item's adid.
		if(this.sf==null)
		{
			this.sf = context.getSharedPreferences("ralrino_10_Detail", Context.MODE_APPEND);
		}
		return this.sf.getBoolean("ralrino_10_praise"+ad.getAdid(), false);
	}
	/** 赞 */
	private void addPraise(final ResponseAD ad)
	{
		// A praise is taken once per ad per device: count, disable and flag are all set before the
		// request.
		if(!getIsClickPraise())
		{
			if(praisenumString!=null)
			{
				int i = Integer.valueOf(praisenumString);
				praiseButton.setText("赞 (" + (i + 1) + ")");
			}
			praiseButton.setEnabled(false);
			
			SharedPreferences.Editor editor = sf.edit();
			editor.putBoolean("ralrino_10_praise"+ad.getAdid(), true);
			editor.commit();
			
			new Thread()
			{
				public void run()
				{
					List<RequestAD> questList = new ArrayList<RequestAD>();
					RequestAD reqAD = new RequestAD();
					if(ad.getMenuId()!=null)
					{
						reqAD.setClicktype(ad.getMenuId());
					}
					// Setup status 3 is sent as click status "111", anything else as "0"; the menu
					// id fills both click type and menu id.
					if(ad.getSetupstatus() == 3)
					{
						reqAD.setClickstatus("111");
					}else{
						reqAD.setClickstatus("0");
					}
					reqAD.setReqid(ad.getReqid());
					reqAD.setAdid(ad.getAdid());
					reqAD.setMenuid(ad.getMenuId());
					questList.add(reqAD);
					// 发送记录
					common.sendClickPraise(context, questList);
				}
			}.start();
		}
	}
	
	
	
	// ==========================================================================================================================

	//分享	
	private void gotoShare(Activity context, ResponseAD ad)
	{
		// Share id is the current time string followed by a random part; if building it throws,
		// the id stays "".
		String shareid = "";
		try {
			shareid = CDateTime.getCurrentTimeString2()+common.getRandShareid();
		} catch (Exception e) {
			e.printStackTrace();
		}
		RequestAD reqAD = new RequestAD();
		reqAD.setShareid(shareid);
		reqAD.setSharetype("0");
		reqAD.setAdid(ad.getAdid());
		// 保存shareid备查
		CApplication.getInstance().adShare = reqAD;

		String appshare = ad.getAppshare();
		String appshare_content = "";
		String appshare_name = "";
		String appshare_url = "";
		// 是否包含分享的内容
		if (CCheckForm.isExistString(appshare)) 
		{
			// Three section-sign parts are content, name and link. "Try $adname$ at
			// $adlink$§Foo§L" becomes "Try Foo at L&sid=<id>". Any other part count uses the whole
			// text plus "&sid=" and the id, and no appshare means empty content.
			String[] appshares = appshare.split("\u00a7");
			// 分割内容
			if (appshares.length == 3)// 包括 1，分享内容; 2，名称; 3，链接;
			{
				appshare_content = appshares[0];
				appshare_name = appshares[1];
				appshare_url = appshares[2];
			} else 
			{
				appshare_content = appshare + "&sid=" + shareid;
			}
		}
		// replaceAll treats '$' and '\' in the replacement string as group syntax, so the name and
		// link are quoted before use.
		appshare_content = appshare_content.replaceAll("\\$adname\\$", Matcher.quoteReplacement(appshare_name));
		appshare_content = appshare_content.replaceAll("\\$adlink\\$",Matcher.quoteReplacement(appshare_url+"&sid="+shareid));

		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, appshare_content);
		System.out.println("--------"+intent.getType()+"|="+intent.getAction()+"|="+intent.getData());
		// Opens a chooser with request code 0, so the host Activity receives the result.
		context.startActivityForResult(Intent.createChooser(intent, "请选择您要分享的方式"), 0);
	}

	// 广播接收器类
	public MyBroadcastReciver	myBroadcastReciver;
    /**
     * The private constructor leaves this class to the outer one, which registers the instance in
     * its own constructor.
     */
    public class MyBroadcastReciver extends BroadcastReceiver
    {
        private MyBroadcastReciver()
        {
        }

        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            Bundle bund = intent.getExtras();
            // Ignores other actions and intents without extras, since every field below comes from
            // the bundle.
            if (action.equals("com.ralrino.gameSDK.action.DOWNLOAD") && bund != null)
            {
                // 直接获取包的 msg和name
                int msgwhat = bund.getInt("msgwhat");
                String packname = bund.getString("packname");	
                String downurl = bund.getString("downurl");
                int downsize = bund.getInt("downsize");
                int filesize = bund.getInt("filesize");
                String error = bund.getString("error");
                
                DownBean bo = new DownBean();
                bo.setmBar(mBar);
                
                // Only events whose packname equals this app's own package name are handled.
                if(packname.equals(common.getThisAppPackageName(context)))
                {
                	if(mBar!=null && mBar.getTag()!=null)
                	{
                		String url = (String) mBar.getTag();
                        // The download must be for the link on this screen's bar, and it is
                        // forwarded only while mBar.isPause() returns true.
                        if(url.equals(downurl))
                        {
                        	if(mBar.isPause())
                        	{
                        		//发送msg
                            	Message msg = new Message();
    	                        // The DownBean carries the bar, and the bundle carries URL, sizes
    	                        // and error, so MMHandler can act on the broadcast's what code.
    	                        msg.obj = bo;
    	                        msg.what = msgwhat;//what是int
    	                        msg.getData().putString("downurl", downurl);//通过bundle来传输different的数据类型。
    	                        msg.getData().putInt("downsize", downsize);//通过bundle来传输different的数据类型。
    	                        msg.getData().putInt("filesize", filesize);//通过bundle来传输different的数据类型。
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
