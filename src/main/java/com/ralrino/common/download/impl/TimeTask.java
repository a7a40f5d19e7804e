/*
 * Watches for a downloaded app's package to show up as a running process and, when it does,
 * reports an open event for it. setTimer hands a ThreadBean to the TimerController, which calls
 * TimeTaskHandler.process with the timer id and that bean. On a match, process reads the stored
 * download row for the package and sends it with click status "3" on a separate thread. Otherwise
 * it lowers the bean's retry count and, while the count is not 0, schedules another check 5000 ms
 * later on a new TimeTask. Either way the current timer is killed only on a miss.
 */
package com.ralrino.common.download.impl;

import android.app.ActivityManager;
import android.content.Context;

import com.ralrino.common.CCommon;
import com.ralrino.common.CVar;
import com.ralrino.common.bean.RequestAD;
import com.ralrino.common.db.DBAccesser;
import com.ralrino.common.download.bean.ThreadBean;
import com.ralrino.common.download.controller.TimerController;
import com.ralrino.common.download.controller.TimerHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 *打开的定时器
 */
public class TimeTask {

	private CCommon common = new CCommon();
	private String TAG = "TimeTask";
	private TimerController controller = new TimerController("--监控apk打开线程--", 1);
	private TimeTaskHandler timeTaskHandler;

	public TimeTask(Context context) {
		common.print(TAG,	controller.getName() + "已经启动");
		timeTaskHandler = new TimeTaskHandler();
	}

	public void destroy(){
		controller.destroy();
	}
	
	/**
	 * TIMER
	 * @param obj	Object Object对象
	 * @param time	int 毫秒
	 * @return String TIME_ID
	 */
	public String setTimer(Object obj, int time) {
		// Registers timeTaskHandler as the callback, so the returned id is the one process later
		// receives and can pass to killTimer.
		String id = controller.setTimer(time, 1, obj, timeTaskHandler);
		common.print(TAG, "setTimer[obj:"+obj+",time:"+time+",id:"+id+"]");
		return id;
	}

	/**
	 * unTIMER
	 * @param timerID	String
	 */
	public void killTimer(String timerID) {
		common.print(TAG, "killTimer[Id:"+timerID+"]");
		controller.killTimer(timerID);
	}

	private final class TimeTaskHandler implements
			TimerHandler {
		public void process(String timerid, Object obj) {
			
			// The timer object must be a ThreadBean; any other type throws ClassCastException
			// here.
			ThreadBean bo = (ThreadBean)obj;
			
			if(bo != null)
			{
				// Stays true unless a running process matches the package, and decides whether to
				// retry below.
				boolean tag = true;
				
				Context context = bo.getmActivity();
				String packname = bo.getPackname();
				int mSetupnums = bo.getmSetupnums();
				ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
				List<ActivityManager.RunningAppProcessInfo> appsInfos = am.getRunningAppProcesses();
				
				if(appsInfos != null && appsInfos.size() > 0)
				{
		            for (ActivityManager.RunningAppProcessInfo appinfo : appsInfos)
		            {
		            	// Compares the package name to each process name, ignoring case.
		            	if(packname.equalsIgnoreCase(appinfo.processName))
		            	{
		            		DBAccesser _dbAccesser = new DBAccesser(context);
		            		HashMap<String, String> map = _dbAccesser.getFileDownDataOnlyBC(packname);
		            		List<RequestAD> questList_open = new ArrayList<RequestAD>();
		            		// With no stored row the list stays empty and nothing is sent.
		            		if(map != null)
		            		{
								RequestAD reqAD = new RequestAD();
								reqAD.setClicktype(bo.getClicktype());
								reqAD.setClickstatus("3");
								reqAD.setReqid(map.get("reqid"));
								reqAD.setAdid(map.get("adid"));
								reqAD.setMenuid(map.get("menuid"));
								reqAD.setP_recomid(map.get("p_recomid"));
								reqAD.setKeyid(map.get("keyid"));
								questList_open.add(reqAD);
		            		}
		            		
		            		if(questList_open != null)
		            		{
		            			if(questList_open.size()>0)
		            			{
		            				// Sends the report off the timer thread.
		            				new Thread(){
		            					public void run() {
		            						common.sendClickAD(context, questList_open);
		            					}
		            				}.start();
		            			}
		            		}
		            		
		            		
		        			tag = false;
		                    break;
		                }
		            } 
				}
				if(tag)
				{
					// Counts down retries: with mSetupnums 3 the bean goes to 2 and another check
					// is scheduled; with 1 it goes to 0 and checking stops.
					bo.setmSetupnums(mSetupnums - 1);
					if(bo.getmSetupnums() != 0)
					{
						// The next check runs on a fresh TimeTask with its own controller, while
						// the current timer is killed just below.
						TimeTask timeTask = new TimeTask(context);
						timeTask.setTimer(bo, 5000);
					}
					killTimer(timerid);
				}
			}
		}
	}

}
