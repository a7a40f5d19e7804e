/*
 * An Application subclass that stores itself in a static field during onCreate. It then installs
 * the crash handler tagged with the device brand and model, and initialises the media
 * configuration. Finally it starts the service for DfineAction.ACTION_CONNECT_SERVICE, registers
 * with ClockUtil and sets up image loading for the ad library.
 */
package com.belnotec;

import android.app.Application;
import android.content.Intent;
import android.os.Build;

import com.belnotec.util.ClockUtil;
import com.belnotec.util.CrashHandler;
import com.belnotec.util.SystemMediaConfig;
import com.jalmetix.common.bean.JZADBase;

public class MainApplocation extends Application {
	
	private static MainApplocation instance;

	/**
	 * Returns null until onCreate has run.
	 */
	public static MainApplocation getInstance() {
		return instance;
	}
	

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;

		CrashHandler handler = CrashHandler.getInstance();
		handler.init(this, Build.BRAND+":"+Build.MODEL);
		
		//初始化音频配置信息
		SystemMediaConfig.initMediaConfig(null);
		
		/**连接服务 */
		startService(new Intent(DfineAction.ACTION_CONNECT_SERVICE));
		ClockUtil.getInstance().setMainApp();
		
		//初始化极致广告库
		JZADBase jzadBase = new JZADBase(getApplicationContext());
		jzadBase.initLoadImage(getApplicationContext());
		
		

	}
}
