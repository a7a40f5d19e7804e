/*
 * Drives a combined progress bar and button that moves an app ad through download, wait, pause,
 * install, open and upgrade states. The constructor reads the ad's sizes and setup status, prefers
 * a queued RequestDown keyed by the ad's app link when one exists, and paints the same label on
 * mBar and on whichever optional button was passed in. onClick then dispatches on mBar's current
 * label text, so the label doubles as the state. From there it posts ThreadBean jobs to
 * CConstants.mMulThread, edits the shared CConstants maps keyed by app link, launches the package
 * installer or the installed app, and sends click reports on background threads.
 */
package com.ralrino.common.comp.listener;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.ralrino.common.CCommon;
import com.ralrino.common.CConstants;
import com.ralrino.common.CVar;
import com.ralrino.common.bean.RequestAD;
import com.ralrino.common.bean.RequestDown;
import com.ralrino.common.bean.ResponseAD;
import com.ralrino.common.component.RalrinoDownStateButton;
import com.ralrino.common.component.RalrinoProgressBar;
import com.ralrino.common.component.RalrinoScoreTextButton;
import com.ralrino.common.db.DBAccesser;
import com.ralrino.common.download.bean.ThreadBean;
import com.ralrino.util.CCheckForm;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RalrinoBarClickListener implements OnClickListener {
	
	/**
	 * Helper used here to resolve resources by name, derive the download file path and send click
	 * reports.
	 */
	private CCommon common = new CCommon();

	private Context context;
	private ResponseAD ad;
	private RalrinoProgressBar mBar;
	/**
	 * fromView and clicktype are handed to every ThreadBean this listener creates and copied into
	 * click reports; a fromView of "21" suppresses the first report on download and upgrade
	 * clicks.
	 */
	private String fromView;
	private String clicktype;

	private DBAccesser _dbAccesser;

	/**
	 * Start as the ad's own values but may be replaced by a queued request below; setupstatus is
	 * also read again in onClick to pick the click status of an open report.
	 */
	private int downloadsize;
	private int filesize;
	private int setupstatus;

	/**
	 * At most one of these two is set, chosen by the runtime type of the view passed in. Any other
	 * view leaves both null, which is why every update below checks them.
	 */
	private RalrinoDownStateButton btDown = null;
	private Button bDown;

	public RalrinoBarClickListener(Context context, RalrinoProgressBar mBar,
			ResponseAD ad, String fromView, String clicktype,
			RalrinoScoreTextButton scoreTextView,
			View btDown) {
		this.context = context;
		this.mBar = mBar;
		this.ad = ad;
		this.fromView = fromView;
		this.clicktype = clicktype;
		
		// RalrinoDownStateButton is tested first, so such a view is never stored in bDown.
		if(btDown instanceof RalrinoDownStateButton){
			this.btDown = (RalrinoDownStateButton) btDown;
		}else if(btDown instanceof Button){
			this.bDown = (Button) btDown;
		}

		this._dbAccesser = new DBAccesser(context);

		this.downloadsize = ad.getDownloadsize();
		this.filesize = ad.getFilesize();
		this.setupstatus = ad.getSetupstatus();

		// A queued request for the same app link overrides the ad's sizes and status, so a view
		// rebuilt for an ad already in the queue shows the queued progress rather than the ad's
		// values.
		if (CConstants.listThreadBeansRequest != null
				&& CConstants.listThreadBeansRequest.containsKey(ad
						.getApplink())) {
			RequestDown _ad = CConstants.listThreadBeansRequest.get(ad
					.getApplink());
			if (_ad != null) {
				this.downloadsize = _ad.getDownloadsize();
				this.filesize = _ad.getFilesize();
				this.setupstatus = _ad.getSetupstatus();
			}
		}
		// Range is the file size and position the downloaded count, e.g. 2,000,000 of 5,000,000
		// sits two fifths along.
		mBar.setMax(this.filesize);
		mBar.setProgress(this.downloadsize);
		
		if(this.btDown != null){
			this.btDown.setMax(this.filesize);
			this.btDown.setProgress(this.downloadsize);
		}
		
		if(this.bDown != null){
			// Default text for the plain button; the status branches below replace it, so it
			// remains only when setupstatus matches none of them.
			this.bDown.setText("暂停");
		}

		// Status 1 splits on progress. Equal nonzero sizes, e.g. 5,000,000 of 5,000,000, show
		// install. Zero of zero or any partial count shows continue or wait. A downloadsize above
		// filesize matches neither case and leaves the labels untouched.
		if (this.setupstatus == 1) {
			// 下载完成 显示安装
			if (this.downloadsize == this.filesize && this.downloadsize != 0
					&& this.filesize != 0) {
				mBar.setText_label("安装");
				mBar.setText_percent("");
				mBar.setText_percentSize("");
				
				if(this.btDown != null){
					this.btDown.setText_label("安装");
				}
				
				if(this.bDown != null){
					this.bDown.setText("安装");
				}
				
			}
			// 下载未完成 显示继续
			else if ((this.downloadsize == this.filesize && this.downloadsize == 0)
					|| this.downloadsize < this.filesize) {
				// 如果等待队列中存在 则显示为等待
				if (CConstants.listThreadBeansRequest != null
						&& CConstants.listThreadBeansRequest.containsKey(ad
								.getApplink())) {
					RequestDown _ad = CConstants.listThreadBeansRequest.get(ad
							.getApplink());
					// Only a queued request whose isPause() is true shows wait; a null entry or a
					// false flag falls back to continue, the same as when nothing is queued.
					if (_ad != null && _ad.isPause()) {
						mBar.setText_label("等待");
						
						if(this.btDown != null){
							this.btDown.setText_label("等待");
						}
						
						if(this.bDown != null){
							this.bDown.setText("等待");
						}
					} else {
						mBar.setText_label("继续");
						
						if(this.btDown != null){
							this.btDown.setText_label("继续");
						}
						
						if(this.bDown != null){
							this.bDown.setText("继续");
						}
					}
				} else {
					mBar.setText_label("继续");
					
					if(this.btDown != null){
						this.btDown.setText_label("继续");
					}
					
					if(this.bDown != null){
						this.bDown.setText("继续");
					}
				}

			}

		} else if (this.setupstatus == 2) {
			// Status 2 shows open, resets progress, clears the percentage texts and hides the
			// score view.
			mBar.setText_label("打开");
			mBar.setProgress(0);
			mBar.setText_percent("");
			mBar.setText_percentSize("");
			if (scoreTextView != null) {
				scoreTextView.setVisibility(View.GONE);
			}
			if(this.btDown != null){
				this.btDown.setText_label("打开");
				this.btDown.setProgress(0);
			}
			
			if(this.bDown != null){
				this.bDown.setText("打开");
			}
			
		} else if (this.setupstatus == 22) {
			// Status 22 paints exactly like status 2; the two differ only in the click status sent
			// from the open branch of onClick.
			mBar.setText_label("打开");
			mBar.setProgress(0);
			mBar.setText_percent("");
			mBar.setText_percentSize("");
			if (scoreTextView != null) {
				scoreTextView.setVisibility(View.GONE);
			}
			if(this.btDown != null){
				this.btDown.setText_label("打开");
				this.btDown.setProgress(0);
			}
			
			if(this.bDown != null){
				this.bDown.setText("打开");
			}
			
		} else if (this.setupstatus == 3) {
			mBar.setText_label("升级");
			mBar.setProgress(0);
			mBar.setText_percent("");
			mBar.setText_percentSize("");
			if (scoreTextView != null) {
				scoreTextView.setVisibility(View.GONE);
			}
			if(this.btDown != null){
				this.btDown.setText_label("升级");
				this.btDown.setProgress(0);
			}
			
			if(this.bDown != null){
				this.bDown.setText("升级");
			}
			
		} else if (this.setupstatus == 4) {
			// Status 4 shows install but, unlike the others, leaves the progress where it was.
			mBar.setText_label("安装");
			mBar.setText_percent("");
			mBar.setText_percentSize("");
			if(this.btDown != null){
				this.btDown.setText_label("安装");
			}
			
			if(this.bDown != null){
				this.bDown.setText("安装");
			}
			
		}else if(this.setupstatus == 0){
			mBar.setText_label("下载");
			mBar.setProgress(0);
			mBar.setText_percent("");
			mBar.setText_percentSize("");
			
			if(this.btDown != null){
				this.btDown.setText_label("下载");
				this.btDown.setProgress(0);
			}
			
			if(this.bDown != null){
				this.bDown.setText("下载");
			}
			
		}

		// 如果下载队列有存在 显示为 暂停
		if (CConstants.listThreadBeansActive != null
				&& CConstants.listThreadBeansActive.containsKey(ad
						.getApplink())) {
			// An active download overrides whatever the status branches chose. The running bean is
			// given this listener's context, fromView and clicktype, and the bar takes the file
			// and package names from the bean's ad.
			ThreadBean boOld = CConstants.listThreadBeansActive.get(ad
					.getApplink());
			boOld.setmActivity(this.context);
			boOld.setFromView(fromView);
			boOld.setClicktype(clicktype);

			mBar.setFileName(boOld.getResAD().getFilename());
			// This stored package name is the fallback the open branch uses when the ad carries
			// none.
			mBar.setApppackagename(boOld.getResAD().getApppackagename());

			mBar.setText_label("暂停");
			
			if(this.btDown != null){
				this.btDown.setText_label("暂停");
			}
			
			if(this.bDown != null){
				this.bDown.setText("暂停");
			}
			
		}

	}

	/**
	 * Dispatches on the label text, so labels must be exactly the strings set in the constructor
	 * and here; a label matching none of the six cases makes the click do nothing.
	 */
	@Override
	public void onClick(View v) {
		// 下载
		if (mBar.getText_label().equals("下载")) {
			// The drawable is resolved by resource name at runtime, and only the download branch
			// swaps it.
			mBar.setIndeterminateDrawable(this.context.getResources()
					.getDrawable(
							this.common.getResidWithAnim(context,
									"ralrino_10_progress_bar3_disable2")));
			// The pause flag goes true whenever a job is queued and false when one is paused.
			mBar.setPause(true);
			if(this.btDown != null){
				this.btDown.setPause(true);
			}
			mBar.setText_label("等待");
			
			if(this.btDown != null){
				this.btDown.setText_label("等待");
			}
			
			if(this.bDown != null){
				this.bDown.setText("等待");
			}
			
			// Each click builds a fresh ThreadBean keyed by the app link and hands it to the
			// shared queue.
			ThreadBean bo = new ThreadBean(context, ad.getApplink(), ad, fromView, clicktype);
			CConstants.mMulThread.postRequest(bo);
			
			// Two reports at most: status 0 unless fromView is "21", then status 11 in every case.
			// They are sent on a new thread so the click handler does not wait on the report.
			final List<RequestAD> questList = new ArrayList<RequestAD>();
			RequestAD reqAD = new RequestAD();
			if(!this.fromView.equals("21")){
				reqAD.setClicktype(this.clicktype);
				reqAD.setClickstatus("0");
				reqAD.setReqid(ad.getReqid());
				reqAD.setAdid(ad.getAdid());
				reqAD.setP_recomid(ad.getP_recomid());
				reqAD.setKeyid(ad.getKeyid());
				reqAD.setMenuid(ad.getMenuId());
				questList.add(reqAD);
			}

	        
			RequestAD reqAD1 = new RequestAD();
			reqAD1.setClicktype(this.clicktype);
			reqAD1.setClickstatus("11");
			reqAD1.setReqid(ad.getReqid());
			reqAD1.setAdid(ad.getAdid());
			reqAD1.setMenuid(ad.getMenuId());
			reqAD1.setP_recomid(ad.getP_recomid());
			reqAD1.setKeyid(ad.getKeyid());
			questList.add(reqAD1);
			
			new Thread() {
				public void run() {
					common.sendClickAD(context, questList);
				}
			}.start();

		}// 升级
		else if (mBar.getText_label().equals("升级")) {

			// Queues exactly like download but keeps the current drawable, and the first report
			// uses status 111 instead of 0.
			mBar.setPause(true);
			if(this.btDown != null){
				this.btDown.setPause(true);
			}
			mBar.setText_label("等待");
			
			if(this.btDown != null){
				this.btDown.setText_label("等待");
			}
			
			if(this.bDown != null){
				this.bDown.setText("等待");
			}
			
			ThreadBean bo = new ThreadBean(context, ad.getApplink(), ad, fromView, clicktype);
			CConstants.mMulThread.postRequest(bo);

			final List<RequestAD> questList = new ArrayList<RequestAD>();
			RequestAD reqAD = new RequestAD();
			if(!fromView.equals("21")){
				reqAD.setClicktype(this.clicktype);
				reqAD.setClickstatus("111");
				reqAD.setReqid(ad.getReqid());
				reqAD.setAdid(ad.getAdid());
				reqAD.setP_recomid(ad.getP_recomid());
				reqAD.setKeyid(ad.getKeyid());
				
				if("303".equals(this.clicktype)){
					reqAD.setKeyid(ad.getKeyid());
				}
				
				reqAD.setMenuid(ad.getMenuId());
				questList.add(reqAD);
			}
			

	        
			RequestAD reqAD1 = new RequestAD();
			reqAD1.setClicktype(this.clicktype);
			reqAD1.setClickstatus("11");
			reqAD1.setReqid(ad.getReqid());
			reqAD1.setAdid(ad.getAdid());
			reqAD1.setP_recomid(ad.getP_recomid());
			reqAD1.setKeyid(ad.getKeyid());
			
			if("303".equals(this.clicktype)){
				reqAD1.setKeyid(ad.getKeyid());
			}
			
			reqAD1.setMenuid(ad.getMenuId());
			questList.add(reqAD1);

			new Thread() {
				public void run() {
					common.sendClickAD(context, questList);
				}
			}.start();

		}// 继续
		else if (mBar.getText_label().equals("继续")) {
			// Continue queues a new job but sends no click report.
			mBar.setPause(true);
			if(this.btDown != null){
				this.btDown.setPause(true);
			}
			mBar.setText_label("等待");
			
			if(this.btDown != null){
				this.btDown.setText_label("等待");
			}
			
			if(this.bDown != null){
				this.bDown.setText("等待");
			}
			
			
			ThreadBean bo = new ThreadBean(context, ad.getApplink(), ad, fromView, clicktype);
			CConstants.mMulThread.postRequest(bo);
		}// 暂停
		else if (mBar.getText_label().equals("暂停")) {
			// Pausing sets the running bean's pause flag to false, then drops the app link from
			// the active map and from mTimestampMap. Without the removal, a later constructor
			// would still find the entry and show pause.
			if (CConstants.listThreadBeansActive != null
					&& CConstants.listThreadBeansActive.containsKey(ad
							.getApplink())) {
				ThreadBean bo = CConstants.listThreadBeansActive.get(ad
						.getApplink());
				if (bo != null)
					bo.setPause(false);

				CConstants.listThreadBeansActive.remove(ad.getApplink());
				CConstants.mTimestampMap.remove(ad.getApplink());

			}

			mBar.setPause(false);
			
			if(this.btDown != null){
				this.btDown.setPause(false);
			}
			
			mBar.setText_label("继续");
			
			if(this.btDown != null){
				this.btDown.setText_label("继续");
			}
			
			if(this.bDown != null){
				this.bDown.setText("继续");
			}
			
		}// 安装
		else if (mBar.getText_label().equals("安装")) {
			try {
				// The APK path is the download directory plus a file name derived from the app
				// link, so it must match the name the downloader used. Nothing happens if that
				// name is empty or no file exists there, and any exception is only printed.
				String filename = this.common.convertUrlToFileName(ad
						.getApplink());
				if (CCheckForm.isExistString(filename)) {
					File file = new File(this.common.getDirectoryDownload(),
							filename);
					if (file.isFile()) {
						Uri uri = Uri.fromFile(file);
						Intent intent = new Intent(Intent.ACTION_VIEW);
						String type = "application/vnd.android.package-archive";
						intent.setDataAndType(uri, type);
						context.startActivity(intent);
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}// 打开
		else if (mBar.getText_label().equals("打开")) {
			try {

				// Falls back to the package name the constructor copied onto the bar from an
				// active download.
				String apppackagename = ad.getApppackagename();
				if (!CCheckForm.isExistString(apppackagename)) {
					apppackagename = mBar.getApppackagename();
				}

				Intent intent = new Intent();
				PackageManager packageManager = context.getPackageManager();
				intent = packageManager
						.getLaunchIntentForPackage(apppackagename);
				context.startActivity(intent);

			} catch (Exception e) {
				e.printStackTrace();
			}
			// 发送统计
			final List<RequestAD> questList = new ArrayList<RequestAD>();
			RequestAD reqAD = new RequestAD();
			reqAD.setClicktype(this.clicktype);
			
			if(this.setupstatus == 22){
				reqAD.setClickstatus("22");
			}else{
				reqAD.setClickstatus("3");
			}
			reqAD.setReqid(ad.getReqid());
			reqAD.setMenuid(ad.getMenuId());
			reqAD.setAdid(ad.getAdid());
			reqAD.setP_recomid(ad.getP_recomid());
			reqAD.setKeyid(ad.getKeyid());
			questList.add(reqAD);
			
			new Thread() {
				public void run() {
					common.sendClickAD(context, questList);
				}
			}.start();

		}

	}

}
