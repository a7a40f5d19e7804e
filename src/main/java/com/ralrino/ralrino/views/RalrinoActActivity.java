/*
 * Shows promoted apps as swipeable pages, one per ad, under the "活动奖励专区" title. onCreate sets up
 * the layout, the database service, an MMHandler, an image loader and a receiver for download
 * broadcasts, then initView loads the ad list on a background thread. The list comes back through
 * ppHandler, which stores it in actlist and rebuilds the pager via initViewPager. Each page shows
 * name, size and slogan, a download button and a progress bar, and a list of description lines.
 * Images for page 0 load when the pager is built; images for other pages load when the page is
 * selected. Download broadcasts for this package are forwarded to MMHandler only when they match
 * the current page's download URL.
 */
package com.ralrino.ralrino.views;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrino.common.CApplication;
import com.ralrino.common.CCommon;
import com.ralrino.common.bean.RequestAD;
import com.ralrino.common.bean.ResponseAD;
import com.ralrino.common.comp.listener.RalrinoBarClickListener;
import com.ralrino.common.component.RalrinoProgressBar;
import com.ralrino.common.db.ActionDB_Service;
import com.ralrino.common.db.DBAccesser;
import com.ralrino.common.download.bean.DownBean;
import com.ralrino.common.views.BaseActivity;
import com.ralrino.ralrino.comp.handler.MMHandler;
import com.ralrino.util.SysUtil;
import com.ralrino.util.image.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RalrinoActActivity extends BaseActivity implements View.OnClickListener, ActionDB_Service.OnTitleNum {
	private CCommon common = new CCommon();
	private DBAccesser _dbAccesser;
	private ViewPager mViewPager;
	/**
	 * Holds one page per entry of actlist, in the same order, so a pager position is also an index
	 * into actlist.
	 */
	private List<View> mViews;
	private int mEnterAnim, mExitAnim;
	private ImageLoader mImageLoader;
	private ActionDB_Service actionDB_Service;
	private List<ResponseAD> actlist;
	private TextView mTvPage;
	private LinearLayout act_areaLayout;
	MMHandler mmHandler;
	private RelativeLayout mLayLoading;
	private TextView mTvLoadInfo;
	private MyBroadcastReciver myBroadcastReciver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		boolean exit = false;
		if (savedInstanceState != null && savedInstanceState.getBoolean("HomeExit")
				&& (SysUtil.getAppid(this).equals("0") || SysUtil.getAppid(this).equals(""))) { // 假设首页点击了exit，那么退出。
			finish();
			exit = true;
		}
		if (!exit) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题  
			getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
			);
			mEnterAnim = common.getResidWithAnim(this, "ralrino_10_2_activity_fade");
			mExitAnim = common.getResidWithAnim(this, "ralrino_10_2_activity_hold");
			overridePendingTransition(mEnterAnim, mExitAnim);

			act_areaLayout = (LinearLayout) common.getViewWithLayout(this, "ralrino_10_act_area");
			setContentView(act_areaLayout);
			actionDB_Service = new ActionDB_Service(this, this);
			_dbAccesser = new DBAccesser(this);
			mmHandler = new MMHandler(RalrinoActActivity.this, _dbAccesser);
			this.mImageLoader = new ImageLoader(RalrinoActActivity.this);
			// The receiver is registered once per activity, and onDestroy unregisters it.
			if (myBroadcastReciver == null) {
				myBroadcastReciver = new MyBroadcastReciver();
				IntentFilter filter = new IntentFilter();
				filter.addAction("com.ralrino.gameSDK.action.DOWNLOAD");
				this.registerReceiver(myBroadcastReciver, filter);
			}
			initView();
			// The loading panel stays visible until initViewPager either hides it or replaces its
			// text with a failure message.
			mLayLoading.setVisibility(View.VISIBLE);
			mTvLoadInfo.setText("正在加载...");
		}
	}

	private void initView() {
		CApplication.ralrinoTitle(RalrinoActActivity.this, common, act_areaLayout);
		CApplication
				.setRalrinoTitle(RalrinoActActivity.this, common, act_areaLayout, "活动奖励专区");
		CApplication.setRalrinoTitle_Down(RalrinoActActivity.this, common, act_areaLayout, 0);

		mLayLoading = (RelativeLayout) common
				.getViewWithID(this, "ralrino_10_detail_nodata_body", act_areaLayout);
		mTvLoadInfo = (TextView) common.getViewWithID(this, "ralrino_10_nodata", act_areaLayout);
		mTvPage = (TextView) common.getViewWithID(this, "tv_pageInfo", act_areaLayout);

		// The database read runs off the main thread, and its results come back as messages to
		// ppHandler.
		new Thread() {
			@Override
			public void run() {
				actionDB_Service.getActList(_dbAccesser, ppHandler);
			}
		}.start();
	}

	private Handler ppHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// what -2 refreshes the download count in the title. After that, any non-null obj
			// replaces actlist, -11 clears it and 11 sets it. Every message ends by rebuilding the
			// pager.
			if (msg.what == -2) {
				setTitleNum(common.getUpdateNum(RalrinoActActivity.this));
			}
			if (msg.obj != null) {
				actlist = (List<ResponseAD>) msg.obj;
			}
			switch (msg.what) {
			case -11:
				actlist = null;
				break;
			case 11:
				actlist = (List<ResponseAD>) msg.obj;
				break;
			default:
				break;
			}
			initViewPager();

		};
	};

	private void initViewPager() {
		// A null or empty list leaves the loading panel showing a failure text, and no pages are
		// built.
		if (actlist == null || actlist.size() == 0) {
			mLayLoading.setVisibility(View.VISIBLE);
			mTvLoadInfo.setText("获取活动数据列表失败");
		} else {
			mViews = new ArrayList<View>();
			for (final ResponseAD ad : actlist) {
				LinearLayout layout = (LinearLayout) common
						.getViewWithLayout(this, "ralrino_10_act_area_page_content");
				final ImageView imv_game_adv = (ImageView) common.getViewWithID(this,
						"imv_game_adv", layout);
				ImageView iconView = (ImageView) common.getViewWithID(this, "imv_icon", layout);
				TextView tv_title = (TextView) common.getViewWithID(this, "tv_title", layout);
				TextView tv_name = (TextView) common.getViewWithID(this, "tv_name", layout);
				Button btn_down = (Button) common.getViewWithID(this, "btn_down", layout);
				RalrinoProgressBar btn_bar = (RalrinoProgressBar) common.getViewWithID(this,
						"ralrino_10_mBar", layout);
				ListView listview = (ListView) common.getViewWithID(this, "listview", layout);

				layout.setTag(ad);
				// 设置名称
				tv_name.setText(ad.getAppname());
				// 设置描述
				final String sizeText = String.valueOf(common.dealAppsize(ad.getAppsize()));
				// A size text S and a slogan T are shown together as "S|T".
				tv_title.setText(new StringBuilder(sizeText).append("|").append(ad.getSlogan())
						.toString());

				common.print("@hzy", "");

				// 设置下载
				btn_bar.setTag(ad.getApplink()); // 为了判断是否是进度条相关的广播中
				btn_down.setTag(ad.getApplink()); // 为了判断是否是进度条相关的广播中
				// The bar and the button share one listener, so clicking either one acts on the
				// same ad's download.
				RalrinoBarClickListener barClickListener = new RalrinoBarClickListener(this, btn_bar,
						ad, "28", "302", null, btn_down);
				btn_bar.setOnClickListener(barClickListener);
				btn_down.setOnClickListener(barClickListener);

				// 设置listview
				List<String> descList = Arrays.asList(ad.getAppdescs().split("§"));
				ListViewAdapter adapter = new ListViewAdapter(this, descList);
				listview.setAdapter(adapter);

				mViews.add(layout);

				// 设置点击图片
				imv_game_adv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						common.gotoADDetail(RalrinoActActivity.this, ad, "302");

						// After opening the detail screen, the click is reported on a new thread
						// as a one-item list with click type "302" and click status "0".
						new Thread() {
							@Override
							public void run() {
								List<RequestAD> questList = new ArrayList<RequestAD>();
								RequestAD reqAD = new RequestAD();
								reqAD.setClicktype("302");
								reqAD.setClickstatus("0");
								reqAD.setReqid(ad.getReqid());
								reqAD.setAdid(ad.getAdid());
								reqAD.setMenuid(ad.getMenuId());

								questList.add(reqAD);
								common.sendClickAD(RalrinoActActivity.this, questList); // 发送点击
							}
						}.start();
					}
				});
			}

			mViewPager = (ViewPager) common.getViewWithID(this, "viewpager", act_areaLayout);

			mViewPager.setAdapter(new ViewPagerAdapter(mViews));
			// 设置icon
			mImageLoader.displayImage(actlist.get(0).getAppadvpic(), (ImageView) common
					.getViewWithID(this, "imv_game_adv", mViews.get(0)), "Icon_bigImg");
			mImageLoader.displayImage(actlist.get(0).getAppicon(), (ImageView) common.getViewWithID(
					this, "imv_icon", mViews.get(0)), "Icon_logo");

			mViewPager.setCurrentItem(0);

			// The page counter starts at "1/N", where N is the number of ads.
			mTvPage.setText("1/" + mViews.size());
			mViewPager.setOnPageChangeListener(new PagerListener(this));

			mLayLoading.setVisibility(View.GONE);
			mTvLoadInfo.setText("");
		}
	}

	private class MyBroadcastReciver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			Bundle bund = intent.getExtras();
			// Only download actions that carry extras are handled; other intents fall through with
			// no effect.
			if (action.equals("com.ralrino.gameSDK.action.DOWNLOAD")
					&& bund != null) {
				int msgwhat = bund.getInt("msgwhat");
				String packname = bund.getString("packname");
				String downurl = bund.getString("downurl");
				int downsize = bund.getInt("downsize");
				int filesize = bund.getInt("filesize");
				String error = bund.getString("error");
				DownBean downBean = new DownBean();
				// 只处理本应用发出的下载广播
				if (packname.equals(common.getThisAppPackageName(context))) {
					try {
						LinearLayout layout;
						// Only the views of the page currently shown are looked up, so broadcasts
						// for other pages' downloads fail the URL check below.
						layout = (LinearLayout) mViews.get(mViewPager.getCurrentItem());
						final RalrinoProgressBar mBar = (RalrinoProgressBar) common.getViewWithID(
								RalrinoActActivity.this, "ralrino_10_mBar", layout);
						final Button btn_down = (Button) common.getViewWithID(
								RalrinoActActivity.this, "btn_down", layout);
						downBean.setmBar(mBar);
						downBean.setButton(btn_down);
						if (mBar != null && mBar.getTag() != null) {
							String url = (String) mBar.getTag();
							// 仅当前页的下载地址一致时转发给mmHandler
							if (url.equals(downurl)
									&& mBar.isPause()
							) {
								{
									Message msg = new Message();
									msg.obj = downBean;
									msg.what = msgwhat;
									msg.getData().putString("downurl", downurl);
									msg.getData().putInt("downsize", downsize);
									msg.getData().putInt("filesize", filesize);
									msg.getData().putString("error", error);
									mmHandler.sendMessage(msg);
								}
							}
						}
					} catch (Exception e) {
						// 页面视图不可用时忽略
					}
				}

			}
		}
	}

	private class PagerListener implements ViewPager.OnPageChangeListener {
		private Context mContext;

		public PagerListener(Context context) {
			mContext = context;
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// 设置图片
			try {
				// Pages were built in actlist order, so the selected position indexes the matching
				// ad.
				ResponseAD ad = actlist.get(position);
				if (ad != null) {
					mImageLoader.displayImage(ad.getAppadvpic(), (ImageView) common.getViewWithID(
							RalrinoActActivity.this, "imv_game_adv", mViews.get(position)),
							"Icon_bigImg");
					mImageLoader.displayImage(ad.getAppicon(), (ImageView) common.getViewWithID(
							RalrinoActActivity.this, "imv_icon", mViews.get(position)), "Icon_logo");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Example: selecting position 2 of 5 pages shows "3/5".
			mTvPage.setText(
					new StringBuilder(String.valueOf(position + 1)).append("/")
							.append(mViews.size())
							.toString()
					);

		}
	}

	private class ViewPagerAdapter extends PagerAdapter {
		private List<View> mViews;

		public ViewPagerAdapter(List<View> views) {
			mViews = views;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			// Removes the page view at the given position, and any exception is only printed.
			try {
				((ViewPager) container).removeView(mViews.get(position));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void finishUpdate(View container) {

		}

		@Override
		public int getCount() {
			return (mViews != null) ? mViews.size() : 0;
		}

		@Override
		public Object instantiateItem(View container, int position) {

			((ViewPager) container).addView(mViews.get(position), 0);

			return mViews.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {

		}

		@Override
		public Parcelable saveState() {
			// No pager state is saved, and restoreState ignores whatever it is given.
			return null;
		}

		@Override
		public void startUpdate(View container) {

		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (myBroadcastReciver != null) {
			// Unregistering is wrapped so that an exception from unregisterReceiver cannot break
			// destruction.
			try {
				this.unregisterReceiver(myBroadcastReciver);
			} catch (Exception e) {
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;

		if (event.getRepeatCount() == 0) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// BACK finishes the activity before passing the event to super. Other keys go to
				// super, and repeats are left unhandled.
				finish();
				flag = super.onKeyDown(keyCode, event);
				break;
			default:
				flag = super.onKeyDown(keyCode, event);
			}
		}

		return flag;
	}

	private class ListViewAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private List<String> mDescs;

		public ListViewAdapter(Context context, List<String> descs) {
			mInflater = LayoutInflater.from(context);
			mDescs = descs;
		}

		@Override
		public int getCount() {
			return mDescs.size();
		}

		@Override
		public Object getItem(int position) {
			return mDescs.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A row layout is inflated only when no recycled view is offered; its child views are
			// cached in a ViewHolder tag and reused.
			if (convertView == null) {
				convertView = (LinearLayout) common.getViewWithLayout(RalrinoActActivity.this,
						"ralrino_10_act_area_list_item");
				holder = new ViewHolder();
				holder.tvDesc = (TextView) common.getViewWithID(RalrinoActActivity.this, "tv_desc",
						convertView);
				holder.imvIcon = (ImageView) common.getViewWithID(RalrinoActActivity.this,
						"imv_icon", convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Only the description text is set; the row's icon view is left untouched.
			holder.tvDesc.setText(mDescs.get(position));

			return convertView;
		}

		class ViewHolder {
			public ImageView imvIcon;
			public TextView tvDesc;
		}
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void setTitleNum(int num) {
		if (num > 0) {
			CApplication.setRalrinoTitle_Down(RalrinoActActivity.this, common, act_areaLayout, num);
		} else {
			CApplication.setRalrinoTitle_Down(RalrinoActActivity.this, common, act_areaLayout, 0);
		}
	}
}
