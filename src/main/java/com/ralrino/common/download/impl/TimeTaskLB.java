/*
 * Rotates a banner, held as either a ViewPager or a RalrinoGallery, forward one page per timer
 * tick. setTimer registers the TimeTaskLBBean with the controller, writes the returned timer id
 * into the bean, and stores the bean in CConstants.ListTimeTaskBeanActive under that id. On each
 * tick, process reads the bean's current page and page count and posts the page change to the
 * bean's Handler. The new page number is written back inside that posted runnable.
 */
package com.ralrino.common.download.impl;

import android.app.Activity;
import android.os.Handler;
import android.support.v4.view.ViewPager;

import com.ralrino.common.CCommon;
import com.ralrino.common.CConstants;
import com.ralrino.common.component.RalrinoGallery;
import com.ralrino.common.download.bean.TimeTaskLBBean;
import com.ralrino.common.download.controller.TimerController;
import com.ralrino.common.download.controller.TimerHandler;

/**
 * 商城横幅轮播定时器
 */
public class TimeTaskLB {

	private String TAG = "TimeTaskLB";
	private CCommon common = new CCommon();
	
	private TimerController controller;
	private TimeTaskHandler timeTaskHandler;

	public TimeTaskLB(Activity context, String from, int pageSize) {
		controller = new TimerController("--商城横幅的轮播线程--" + from,1);
		common.print(TAG, controller.getName() + "已经启动");
		timeTaskHandler = new TimeTaskHandler();
	}

	public void destroy(){
		controller.destroy();
	}
	
	/**
	 * 开启TIMER
	 * @param obj	Object 对象
	 * @param time	int 毫秒
	 * @return String TIME_ID
	 */
	public String setTimer(Object obj, int time) {
		String id = controller.setTimer(time, -1, obj, timeTaskHandler);
		common.print(TAG, "setTimer[id:"+id+",obj:"+obj+",time:"+time+"]");
		// obj must be a TimeTaskLBBean, which is cast only after the timer is registered.
		TimeTaskLBBean boNew = (TimeTaskLBBean)obj;
		boNew.setmTimerId(id);
		// Keys the shared map by timer id so other code can look up the bean for a running banner.
		CConstants.ListTimeTaskBeanActive.put(id, boNew);
		
		return id;
	}

	/**
	 * TIMER OVER
	 * @param timerID	String 
	 */
	public void killTimer(String timerID) {
		common.print(TAG, "killTimer[Id:"+timerID+"]");
		controller.killTimer(timerID);
	}

	private final class TimeTaskHandler implements TimerHandler {
		/**
		 * Advances the banner one page per tick and wraps to 0. With viewSize 3 the stored page
		 * goes 0→1→2→0.
		 */
		public void process(String timerid, Object obj) {
			
			TimeTaskLBBean boNew = (TimeTaskLBBean)obj;
			if(boNew != null)
			{
				ViewPager 	viewPager =	boNew.getmViewPager();
				RalrinoGallery gallery = boNew.getmGallery();
				int viewSize = boNew.getmViewSize();
				// The page is read now but updated only when the posted runnable runs, so a tick
				// that fires before the post runs still sees the old page.
				final int currentPage = boNew.getmCurrentPage();
				Handler mHandler = boNew.getmHandler();
				
				
				if(currentPage < viewSize)
				{
					// Moves every view call onto the thread of the bean's Handler.
					mHandler.post(new Runnable() {
						public void run() {
							
							int nextPage = (currentPage + 1);
							
							if(nextPage >= viewSize)
							{
								// When both views are set, the ViewPager is driven and the gallery
								// is ignored.
								if(viewPager != null)
									viewPager.setCurrentItem(0);
								else if(gallery != null)
									gallery.setSelection(0);
								nextPage = 0;
							} else {
								
								if(viewPager != null)
									viewPager.setCurrentItem(nextPage);
								else if(gallery != null)
									gallery.setSelection(nextPage);
							}
							
							boNew.setmCurrentPage(nextPage);
						}
					});
				}
				else {
					

					// Resets a page that is already out of range, for example page 5 with viewSize
					// 3, straight to 0 rather than stepping forward.
					if (currentPage >= viewSize) {

						mHandler.post(new Runnable() {
							public void run() {
								
								if(viewPager != null)
									viewPager.setCurrentItem(0);
								else if(gallery != null)
									gallery.setSelection(0);
								boNew.setmCurrentPage(0);
								
							}
						});
					}
				}
			}
		}
	}
}
