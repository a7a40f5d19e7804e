/*
 * Picks a folder for image files, either on external storage or under the app's data directory,
 * and creates it once through a single shared instance. It builds image paths from a phone string,
 * the current time, a random number and the caller's suffix. It also pulls the extension out of a
 * path.
 */
package com.android.process;

import android.os.Environment;

import com.belnotec.MainApplocation;
import com.belnotec.util.CustomLog;
import com.belnotec.util.Util;

import java.io.File;

public class ImageProcess
{
	private static final String TAG = "ImageProcess";
	public static ImageProcess instance = null;
	//存放图片文件目录。
	public String SDCARD_IMAGE_DIR = "/mnt/sdcard/AboutBB/image";
	//无sdcard时存放图片文件目录。
	private String NO_SDCARD_IMAGE_DIR = "/data/data/" + MainApplocation.getInstance().getApplicationContext().getPackageName() + "/image";
	
	private ImageProcess()
	{
		// The result is only logged, so a missing folder is not reported to callers.
		boolean res = createFolder();
		if(res){
			CustomLog.d(TAG, "create folder successful");
		}else{
			CustomLog.d(TAG, "create folder failure");
		}			
	}
	
	public static ImageProcess getInstance() {
		if (instance == null) {
			instance = new ImageProcess();
		}
		return instance;
	}
	
	private boolean createFolderInner(String dir){
		boolean result = true;
		
		File desDir = new File(dir);
		
		if(!desDir.exists()){
			boolean res = desDir.mkdirs();
			
			if(!res){
				result = false;
			}
		}
		return result;
	}
	
	/**
	 * 创建文件夹。sdcard/AboutBB/image或/data/data/package/image。
	 * @return
	 */
	private boolean createFolder(){
		boolean result = true;
		
		// SDCARD_IMAGE_DIR is replaced with the path from Environment only after that folder is
		// created.
		if(Util.checkSdCard()){
			String sdcardString = Environment.getExternalStorageDirectory().getAbsolutePath();
			String yxaudioString = sdcardString + "/AboutBB/image";
			//如果创建文件夹失败，就保留默认的目录
			if(createFolderInner(yxaudioString)){
				//创建完成之后再修改文件夹路径
				SDCARD_IMAGE_DIR = yxaudioString;
			}else{
				result = false;
			}
		}else{
			if(!createFolderInner(NO_SDCARD_IMAGE_DIR)){
				result = false;
			}
		}
		
		return result;	
	}
	
	/**
	 * The suffix is appended exactly as given, so it should include its dot. For example, "123", a
	 * clock reading of 5000, a random value of 0.2 (rounded to 200) and ".jpg" give
	 * ".../1235000200.jpg".
	 */
	public String createImageFileName(String phone, String suffix_name) {
		if (Util.checkSdCard()) {
			return SDCARD_IMAGE_DIR + "/" + phone
					+ System.currentTimeMillis()
					+ Math.round(Math.random() * 1000) + suffix_name;
					
		} else {
			return NO_SDCARD_IMAGE_DIR + "/" + phone
					+ System.currentTimeMillis()
					+ Math.round(Math.random() * 1000) + suffix_name;
		}
	}
	
	public String getSuffixName(String path) {
		int start = path.lastIndexOf(".");
		// The result keeps its dot: "a/b.jpg" gives ".jpg". It is null when there is no dot, for a
		// leading dot as in ".x", or when the last dot comes before the last slash, as in "a.b/c".
		if (start > 0 && start > path.lastIndexOf("/")) {
			return path.substring(start);
		} else {
			return null;
		}
	}
}
