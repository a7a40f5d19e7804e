/*
 * Runs APK downloads on a shared fixed-size thread pool and resumes stored requests on startup.
 * The constructor builds the pool, loads the saved download requests from the database, and
 * reposts each one through CConstants.mMulThread after a 10-second delay. postRequest saves the
 * request, records an initial progress entry keyed by the app link, and submits an apkLoader to
 * the pool.
 */
package com.ralrino.common.download.newImpl;

import android.content.Context;
import android.os.Handler;

import com.ralrino.common.CConstants;
import com.ralrino.common.bean.RequestDown;
import com.ralrino.common.db.DBAccesser;
import com.ralrino.common.download.bean.ThreadBean;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 多线程下载 
 * 
 */
public class apkDownload {
	

	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs this object.
	 */
	private Handler ppHandler = new Handler();
	
	public static ExecutorService executorService;//线程池
	
	/**
	 * @param Threadnum 线程池里线程num
	 */
	public apkDownload(Context context,int Threadnum) {
		
		// Static, so every construction replaces the pool that all instances share.
		executorService = Executors.newFixedThreadPool(Threadnum);
		
		
		DBAccesser _dbAccesser = new DBAccesser(context);
		
		final ArrayList<ThreadBean> listBO = _dbAccesser.get_downrequest();
		

		if(listBO != null && listBO.size() >0)
		{
			for(final ThreadBean bo:listBO)
			{
				bo.setmActivity(context);
				Runnable task = new Runnable() {
					public void run() {
						CConstants.mMulThread.postRequest(bo);
					}
				};
				// Each saved request is delayed 10000 ms and goes through the shared
				// CConstants.mMulThread instance rather than this one.
				ppHandler.postDelayed(task, 10000L);
			}
			
		}
	}
	
	
	/*任务传入
	 * 接收请求
	 * 加入数据库
	 * 加入下载Map
	 * 开始下载
	 */
	public void postRequest(ThreadBean bo)
	{
		if(bo != null && bo.getResAD() != null)
		{
			
			DBAccesser _dbAccesser = new DBAccesser(bo.getmActivity());
			
			//1.加入数据库.用于重启后判断是否重新请求
			_dbAccesser.deleteAndSave_downrequest(bo);	
		
			
			//	状态:安装状态
			RequestDown _ad = new RequestDown();
			_ad.setDownloadsize(0);
			_ad.setFilesize(0);
			_ad.setSetupstatus(1);
			// The starting state has sizes 0 and setup status 1, so readers see the entry before
			// any progress arrives.
			CConstants.listThreadBeansRequest.put(bo.getResAD().getApplink(), _ad);
			
			//开启线程下载
			executorService.submit(new apkLoader(bo));
		}
	}

	
	
	
}
