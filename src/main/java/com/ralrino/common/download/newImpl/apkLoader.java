/*
 * Performs one APK download as a pool task and reports its outcome. run drops repeat requests for
 * the same download URL: under a lock shared by every loader, it checks a timestamp map with a
 * 2-second window and a map of active beans. A repeat within 2 seconds is ignored. A later repeat
 * for a URL already active only refreshes that bean's context, view and click type. download
 * checks free space, runs a FileDownloader, and turns progress and each failure case into a
 * Message for mHandler. For the paths that do not start a transfer, it also sends a click-status
 * report. mHandler updates CConstants.listThreadBeansRequest and broadcasts the progress.
 */
package com.ralrino.common.download.newImpl;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.ralrino.common.CCommon;
import com.ralrino.common.CConstants;
import com.ralrino.common.bean.RequestAD;
import com.ralrino.common.bean.RequestDown;
import com.ralrino.common.download.bean.ThreadBean;
import com.ralrino.common.download.impl.DownloadProgressListener;
import com.ralrino.common.download.impl.FileDownloader;
import com.ralrino.util.CDateTime;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

/**
 * apk下载
 * 
 *
 */
public class apkLoader implements Runnable{

	
	private CCommon common = new CCommon();
	
	private Object obj;
	
	/**
	 * Static, so the check-then-put on both shared maps is atomic across all loaders, not per
	 * instance.
	 */
	private static final Object LOCK = new Object();
	
	public apkLoader(Object obj){
		this.obj = obj;
	}
	
	@Override
		public void run() {
			
			if(obj != null){
				ThreadBean obNew = (ThreadBean)obj;
				boolean start = false;
				synchronized(LOCK){
			
				if(CConstants.mTimestampMap != null && CConstants.mTimestampMap.size() > 0)
				{
					if(CConstants.mTimestampMap.containsKey(obNew.getDownurl()))
					{
						Timestamp old = CConstants.mTimestampMap.get(obNew.getDownurl());
						Timestamp now = CDateTime.getCurrentTimestamp();
						
						long old_long = old.getTime();
						long now_long = now.getTime();
						
						// Example: last accepted click at 1000 ms and now 2500 ms gives 1500,
						// which is not over 2000, so the click is ignored and the stamp is kept;
						// at 3500 ms the gap is 2500, so the stamp moves to 3500.
						long space_long = (now_long - old_long);
						
						if(space_long > 2000L)
						{
							CConstants.mTimestampMap.put(obNew.getDownurl(), now);
							
							//重复点击判断
							if(CConstants.listThreadBeansActive != null && CConstants.listThreadBeansActive.containsKey(obNew.getDownurl()))
							{
								// The running download keeps its bean but picks up the newest
								// context, view and click type.
								ThreadBean boOld = CConstants.listThreadBeansActive.get(obNew.getDownurl());
								boOld.setmActivity(obNew.getmActivity());
								boOld.setFromView(obNew.getFromView());
								boOld.setClicktype(obNew.getClicktype());
							}
							else
							{
								CConstants.listThreadBeansActive.put(obNew.getDownurl(), obNew);
								start = true;
							}
						}
					}
					else
					{
						CConstants.mTimestampMap.put(obNew.getDownurl(), CDateTime.getCurrentTimestamp());
						CConstants.listThreadBeansActive.put(obNew.getDownurl(), obNew);
						start = true;
					}
				}  
				else
				{	
					CConstants.mTimestampMap.put(obNew.getDownurl(), CDateTime.getCurrentTimestamp());
					CConstants.listThreadBeansActive.put(obNew.getDownurl(), obNew);
					start = true;
				}
				}
				// Downloads outside the lock so a long transfer does not hold up other loaders.
				if(start)
				{
					download(obNew);
				}
			}
		}
	
	public void download(final ThreadBean mBo)
	{
		
		String clickstatus = null;
		
		//判断SDCRD剩余空间
		if(common.freeSpaceSdcardOn() > 10)
		{
			
			try{
		
				final FileDownloader downer = new FileDownloader(mBo);
				
				if(downer.isSuccess()){
					
					//判断文件是否存在
					if(!downer.isDownload())
					{
						// On this path clickstatus stays null, so no click report is sent below;
						// progress arrives as what 1 with the current downloaded size and the
						// total size.
						downer.download(mHandler, mBo, new DownloadProgressListener() {
							public void onDownloadSize(int downsize) {
								
								Message msg = new Message();
								msg.what = 1;
	    						msg.obj = mBo;
	    						msg.getData().putInt("downsize", downsize);
	    						msg.getData().putInt("filesize", downer.getFileSize());
	    						mHandler.sendMessage(msg);
							}
						});
					}
					else
					{
						Message msg = new Message();
	    				msg.what = -2;
	    				msg.obj = mBo;
	    				// Reports downsize equal to filesize, so receivers see the file as
	    				// complete.
	    				msg.getData().putInt("downsize", downer.getFileSize());
	    				msg.getData().putInt("filesize", downer.getFileSize());
	    				msg.getData().putString("error", "文件已经下载");
	    				mHandler.sendMessage(msg);
						
	    				clickstatus = "54";
					}
				}
				else
				{
					Message msg = new Message();
    				msg.what = -3;
    				msg.obj = mBo;
    				msg.getData().putString("error", "文件下载失败[网络不稳定，文件不能下载]");
    				mHandler.sendMessage(msg);

    				clickstatus = "52";
				}
			
			}catch(Exception e){

				Message msg = new Message();
				msg.what = -3;
				msg.obj = mBo;
				msg.getData().putString("error", "文件下载失败[网络不稳定，文件不能下载]");
				mHandler.sendMessage(msg);
				
				clickstatus = "52";
			}
		
		}
		else
		{
			Message msg = new Message();
			msg.what = -1;
			msg.obj = mBo;
			msg.getData().putString("error", "无sd卡或sd剩余空间不足");
			mHandler.sendMessage(msg);
			
			clickstatus = "51";
		}
		
		//统计
		if(mBo != null && mBo.getResAD() != null && clickstatus != null)
		{
			
			final List<RequestAD> questList = new ArrayList<RequestAD>();
			
			RequestAD reqAD = new RequestAD();
			reqAD.setClicktype(mBo.getClicktype());
			reqAD.setClickstatus(clickstatus);
			reqAD.setReqid(mBo.getResAD().getReqid());
			reqAD.setAdid(mBo.getResAD().getAdid());
			reqAD.setMenuid(mBo.getResAD().getMenuId());
			reqAD.setP_recomid(mBo.getResAD().getP_recomid());
			reqAD.setKeyid(mBo.getResAD().getKeyid());
			questList.add(reqAD);
			
			//统计
			new Thread(){
				public void run() {
					common.sendClickAD(mBo.getmActivity(), questList);
				}
			}.start();
		}
		
	}
	
	
	
	/**
	 * Created when the field is initialized, so it delivers messages on the Looper of the thread
	 * that constructed the apkLoader, not on the pool thread that sends them.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			ThreadBean boBean = (ThreadBean)msg.obj;
			// Keys not set in a message read as 0 or null, so failure messages (what -1 or -3)
			// report both sizes as 0.
			int downsize = msg.getData().getInt("downsize");//长度
			int filesize = msg.getData().getInt("filesize");//长度
			String error = msg.getData().getString("error");//错误
			
			//暂停\退出
			if(boBean != null && boBean.isPause())
			{
				RequestDown _ad = new RequestDown();
				_ad.setDownloadsize(downsize);
				_ad.setFilesize(filesize);
				_ad.setSetupstatus(1);
				CConstants.listThreadBeansRequest.put(boBean.getDownurl(), _ad);
				
				Intent _intent = new Intent();
				_intent.setAction("com.ralrino.gameSDK.action.DOWNLOAD");
				Bundle bund = new Bundle();
				bund.putString("packname",common.getThisAppPackageName(boBean.getmActivity()));
				bund.putString("downurl", boBean.getDownurl());
				bund.putInt("downsize", downsize);
				bund.putInt("filesize", filesize);
				// msgwhat lets receivers tell progress (1) apart from the failure and
				// already-downloaded codes (-1, -2, -3).
				bund.putInt("msgwhat", msg.what);
				bund.putString("error", error);
				_intent.putExtras(bund);
				boBean.getmActivity().sendBroadcast(_intent);
			}
			//继续下载
			else if(boBean != null && !boBean.isPause())
			{
				RequestDown _ad = new RequestDown();
				_ad.setDownloadsize(downsize);
				_ad.setFilesize(filesize);
				_ad.setSetupstatus(1);
				_ad.setPause(false);
				CConstants.listThreadBeansRequest.put(boBean.getDownurl(), _ad);
				
				Intent _intent = new Intent();
				_intent.setAction("com.ralrino.gameSDK.action.DOWNLOAD");
				Bundle bund = new Bundle();
				bund.putString("packname",common.getThisAppPackageName(boBean.getmActivity()));
				bund.putString("downurl", boBean.getDownurl());
				bund.putInt("downsize", downsize);
				bund.putInt("filesize", filesize);
				bund.putInt("msgwhat", msg.what);
				bund.putString("error", error);
				_intent.putExtras(bund);
				boBean.getmActivity().sendBroadcast(_intent);
			}
			
			
		}
	};
	
}
