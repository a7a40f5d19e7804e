/*
 * Sends client telemetry to report servers: invitation and install counts, per-call statistics
 * read from a log file, call-quality (emodel) metrics, uploaded log files and crash errors. Crash
 * errors go through assembleError, which filters them by the report config that getReportConfig
 * caches in the PrefsFileAboutBB preferences. writeLocationError then saves each error as a
 * timestamped .error file under the app's files directory and, when the network is up, uploads it
 * and rescans that directory. uploadFile deletes a file only after the server answers result 0, so
 * failed files stay for a later scan. reportInvitePhones, reportInsertApp and reportEmodelMain
 * start their own threads; the other network paths block the caller's thread.
 */
package com.belnotec.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;

import com.belnotec.MainApplocation;
import com.belnotec.modles.UserData;
import com.belnotec.tools.FileWRHelper;
import com.belnotec.tools.HttpTools;
import com.belnotec.tools.MD5;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportUtil {
	/**
	 * Preference keys under which getReportConfig caches the server's report config and from which
	 * assembleError reads it back.
	 */
	private static final String REPORT_LEVEL = "report_level";
	private static final String REPORT_BID = "report_bid";
	private static final String REPORT_PV = "report_pv";
	private static final String REPORT_V = "report_v";
	private static final String REPORT_SIZE = "report_size";
	public static final String TAG = "ReportUtil";
	
	/**
	 * JSON field names used both to read the server config and to label outgoing report fields.
	 */
	private static final String BID = "bid";
	private static final String PV = "pv";
	private static final String V = "v";
	private static final String SIZE = "size";
	private static final String LEVEL = "level";
	
	/**
	 * Field names of the crash-error JSON that assembleError builds and writeLocationError stores.
	 */
	private static final String REPORT_SRC = "src";
	private static final String REPORT_CATGEORY = "category";
	private static final String REPORT_CONTENT = "content";
	private static final String REPORT_SUMMARY = "summary";
	private static final String REPORT_DETAIL = "detail"; 

	/**
	 * ！！##邀请号码##!!
	 * 在后台线程中上报被邀请的号码
	 *  
	 * @param mContext
	 * @param phonts
	 * 		被邀请的号码, 以;分隔
	 */
	public static void reportInvitePhones(final Context mContext,final String phonts){
		new Thread(new Runnable(){
			public void run() {
				String url = ConfigPorperties.getInstance().getReport_invite() + "reportinvite";
				String sendPhones = phonts;
				// indexOf must be above 0, so a list whose first character is ';' is left
				// untouched; e.g. '123;456' becomes '123,456', but ';1;2' stays as it is.
				if (sendPhones.indexOf(";")>0) {
					sendPhones = sendPhones.replaceAll(";", ",");
				}
				
				// The pairs are sent as the POST body, and the leading '&' gives an empty first
				// pair.
				StringBuffer sbfUrl = new StringBuffer();
				sbfUrl.append("&fromphone=").append(UserData.getInstance().getPhoneNum());
				sbfUrl.append("&tophone=").append(sendPhones);
				sbfUrl.append("&pv=").append("android");
				sbfUrl.append("&v=").append(ConfigPorperties.getInstance().getVersionCode());
				// The sign covers only the converted phone list with a fixed suffix, so it has to
				// be computed after the ';' to ',' step to match the tophone value.
				sbfUrl.append("&sign=").append(MD5.getMD5Str(sendPhones+"SIGN_SALT_PLACEHOLDER"));
				
				CustomLog.i(TAG, "INVITE_PHONE_REQUEST_RUL:" + sbfUrl.toString());
				JSONObject response = HttpTools.doPostMethod(mContext, url, sbfUrl.toString(), NetUtil.isWifi(mContext));
				if(response!=null){
					CustomLog.i(TAG, "INVITE_PHONE_RESPONSE:" + response.toString());
				}else{
					CustomLog.i(TAG, "INVITE_PHONE_RESPONSE:response is null ");
				}
			}
		}).start();
	}
	
	
	/**
	 * ！！##安装量##!!
	 * 
	 * 逻辑说明 : 
	 * 当 安装量 上报成功的时候 , 在首选项文件中记录标志, 再次上报时基于此控制是否重复上报
	 * 
	 * @param mContext
	 */
	public static void reportInsertApp(final Context mContext){
		// The flag defaults to true, so a fresh install reports; only a response with result 0
		// sets it to false and stops later calls from sending again.
		final SharedPreferences settings=mContext.getSharedPreferences("PrefsFileAboutBB",Context.MODE_PRIVATE);
		if (settings.getBoolean("INVITE_INSTALL_KEY", true)) { // 如果 INVITE_INSTALL_KEY 为true
			new Thread(new Runnable(){
				public void run() {
					// The same combined MAC/IMEI string is used as device_id and as the input to
					// the signature.
					String imeiAndmac = Util.getMacAddressAndIMEI(mContext);
					String url = ConfigPorperties.getInstance().getReport_invite() + "reportinstall";
					StringBuffer body = new StringBuffer();
					body.append("&device_id=").append(imeiAndmac);
					body.append("&channel_id=").append(ConfigPorperties.getInstance().getInviete());
					body.append("&pv=").append("android");
					body.append("&v=").append(ConfigPorperties.getInstance().getVersionCode());
					body.append("&sign=").append(MD5.getMD5Str(imeiAndmac+"SIGN_SALT_PLACEHOLDER"));
					
					CustomLog.i(TAG, "INVITE_REQUEST_URL:"+body.toString());
					JSONObject response = HttpTools.doPostMethod(mContext, url, body.toString(), NetUtil.isWifi(mContext)); 
					try {
						// A null response or a non-zero result keeps the flag true, so the next
						// call retries; a response without an int 'result' throws JSONException
						// and reaches the catch with the same effect.
						if (null != response && 0 == response.getInt("result")) {
							settings.edit().putBoolean("INVITE_INSTALL_KEY", false).commit(); // 上报成功, 不再重复上报
							CustomLog.i(TAG, "INVITE_INSTALL_RESPONSE:" + response.toString());
						} else {
							settings.edit().putBoolean("INVITE_INSTALL_KEY", true).commit(); //在true的情况下,如果不发送或失败,保持true不变( 意味着可以发送)
							CustomLog.i(TAG, "INVITE_INSTALL_RESPONSE:response is null");
						}
					} catch (JSONException e) {
						e.printStackTrace();
						settings.edit().putBoolean("INVITE_INSTALL_KEY", true).commit(); //在true的情况下,如果不发送或失败,保持true不变( 意味着可以发送)
					}
				}
			}).start();
		}
	}
	
	
	
	/**
	 * 在单次呼叫成功后 , 读取日志文件并上报服务器
	 * @param phoneLogPath
	 * @param callPhone
	 * @param inOrOutCall
	 */
	public static void reportCallStatistics(final String phoneLogPath,final String callPhone,final boolean inOrOutCall){
		StringBuffer listBuffer = new StringBuffer();
		try {
			File file = new File(phoneLogPath);
			// The whole log is read into memory in 1 KB chunks and the file is deleted before
			// anything is sent, so a log whose upload fails or is skipped is not kept.
			FileInputStream in = new FileInputStream(file);
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int length = -1;
			while ((length = in.read(buffer)) != -1) {
				stream.write(buffer, 0, length);
			}
			in.close();
			stream.flush();
			stream.close();
			file.delete(); // 读取后即删除
			listBuffer.append(stream.toString());
			// An empty log returns without any request.
			if (listBuffer.length() == 0) {
				return;
			}
			// Dropping the last character (a trailing separator) and wrapping the text in brackets
			// turns e.g. '{a},{b},' into '[{a},{b}]'.
			listBuffer.delete(listBuffer.length() - 1, listBuffer.length());
			listBuffer.insert(0, "[").append("]");
			CustomLog.i("reportCallStatistics listBuffer = " + listBuffer.toString());
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		Context mContext = MainApplocation.getInstance().getApplicationContext();
		UserData userData = UserData.getInstance();
		// Sending needs the user's allowUp flag and a bracketed list no longer than allowMaxSize,
		// where 0 means no limit; e.g. a limit of 500 with a 600-character list skips the report.
		if (userData.getAllowUp() && (userData.getAllowMaxSize() == 0 || userData.getAllowMaxSize() >= listBuffer.length())) { //是否允许上传日志
			JSONObject contentJson = new JSONObject();
			try {
				contentJson.put(ReportUtil.BID, "acme");
				contentJson.put("uid", userData.getId());
				contentJson.put(ReportUtil.PV, "android"); //平台 : android
				contentJson.put(ReportUtil.V, ConfigPorperties.getInstance().getVersionName());
				contentJson.put("sipv", ConfigPorperties.getInstance().getPhoneVersionCode());
				// When inOrOutCall is true, callPhone is the caller and this user the callee;
				// otherwise the roles swap.
				if(inOrOutCall){
					contentJson.put("call", callPhone); 
					contentJson.put("called", userData.getPhoneNum());
				}else{
					contentJson.put("call",  userData.getPhoneNum());
					contentJson.put("called", callPhone);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
 			StringBuffer bodyBuffer = new StringBuffer();
			bodyBuffer.append("&content=").append(contentJson.toString());
			bodyBuffer.append("&list=").append(listBuffer.toString());
			
			JSONObject resultObject = HttpTools.doPostMethod(mContext, ConfigPorperties.getInstance().getReport_url(), bodyBuffer.toString(), NetUtil.isWifi(mContext));
			if (null != resultObject && resultObject.has("result")) {
				try {
					resultObject.getInt("result");
				} catch (JSONException e) {
					e.printStackTrace();
				}
 			}
		}
	}
	
	/**
	 * Joins the table into k=v pairs separated by '&', in the table's enumeration order and
	 * without URL encoding; e.g. {a=1,b=2} may give 'b=2&a=1', and an empty table gives "".
	 */
	public static String enmurParse(Hashtable<String, String> ht) {
		StringBuffer cmd = null;
		Enumeration<String> enu = ht.keys();
		while (enu.hasMoreElements()) {
			String k = enu.nextElement();
			if (null == cmd) {
				cmd = new StringBuffer();
				cmd.append(k).append("=").append(ht.get(k));
			} else {
				cmd.append("&").append(k).append("=").append(ht.get(k));
			}
		}
		return null == cmd ? "" : cmd.toString();
	}
	
	
	/**
	 * Wraps the path in a File and delegates to the File overload.
	 */
	public static void uploadFile(String filePath){
		File file  =  new File(filePath);
		uploadFile(file);
	}
 	
	/**
	 * 上传文件, 参数需与服务器端约定好
	 * param: uid, pv, v, {file}
	 * @param file
	 */
	public static void uploadFile(File file){
		CustomLog.i(TAG, "FILE_PATH:" + file.getPath());
		
		// Form fields sent next to the file, which goes in the part named userlog.
		HashMap<String, String> values = new HashMap<String, String>();
		values.put("uid", UserData.getInstance().getId());
		values.put("pv", "android");
		values.put("v", ConfigPorperties.getInstance().getVersionCode()+"");
		
		String response = HttpTools.post(ConfigPorperties.getInstance().getReport_invite()+"uploadlog", file, "userlog", values);
        
        CustomLog.i(TAG, "RESPONSE_UPLOAD_FILE_JSON:" + (null!=response?response.toString():""));
        // The file is deleted only when the reply parses as JSON with result 0; otherwise it stays
        // for scanLocationErrorReportService to try again.
        if(null!=response){
        	try {
				JSONObject resull = new JSONObject(response);
				if(0==resull.getInt("result")){
		        	CustomLog.i(TAG, "RESPONSE_UPLOAD_FILE_JSON:" + response);
					Util.deleteFile(file);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
        }
	}
	
	
	
	/**
	 * 获取上报配置 (level, bid, pv, v, size) 并保存到首选项文件
	 */
	public static void getReportConfig(final Context mContext){
		// Blocking GET; on result 0 the nested 'config' string is parsed as its own JSON object
		// and its five fields are saved as strings. A missing field throws before commit, so a
		// partial config saves nothing.
		JSONObject json =  HttpTools.doGetMethod(mContext, ConfigPorperties.getInstance().getReport_config_url(), NetUtil.isWifi(mContext)); // 访问网络
		if(null!=json ){ 
			try {
				if(0==json.getInt("result")){
					SharedPreferences settings = mContext.getSharedPreferences("PrefsFileAboutBB", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = settings.edit();
					
					JSONObject config_json = new JSONObject(json.getString("config"));
					editor.putString(REPORT_LEVEL, config_json.getString(LEVEL));
					editor.putString(REPORT_BID, config_json.getString(BID));
					editor.putString(REPORT_PV, config_json.getString(PV));
					editor.putString(REPORT_V, config_json.getString(V));
					editor.putString(REPORT_SIZE, config_json.getString(SIZE));
					editor.commit();
				}
			} catch (JSONException e) { e.printStackTrace(); }
		}
	}
	
	
	 /**
	  * Filters a crash by the cached config, wraps it in report JSON and hands it to
	  * writeLocationError.
	  */
	 @SuppressWarnings("static-access")
	public static void  assembleError(String errorContent,final String level){
		final Context mContext = MainApplocation.getInstance().getApplicationContext();
		SharedPreferences settings = mContext.getSharedPreferences("PrefsFileAboutBB",Context.MODE_PRIVATE);
		// Only the first three characters of the OS release are compared, e.g. '4.2.2' becomes
		// '4.2'.
		String version = new StringBuilder(Build.VERSION.RELEASE).toString();
		if(version.length()>3) version = version.substring(0, 3);
		// Each test uses the cached value or the shown default when none is stored; level must
		// match exactly while the others are substring tests, so with the defaults only level
		// 'error' passes, and a release such as '4.4' is dropped.
		if(settings.getString(REPORT_LEVEL, "error").equals(level) // 报告等级判断
				&& settings.getString(REPORT_BID, "acme,feiin,sky").contains("acme") //bid
				&& settings.getString(REPORT_PV, "android").contains("android") //pv
				&& settings.getString(REPORT_V, "2.1,2.2,2.3,4.0,4.1,4.2").contains(version)){ //版本
			JSONObject json = new JSONObject();
			try {
				JSONObject contentJson = new JSONObject();
				contentJson.put(ReportUtil.BID, "acme");
				contentJson.put("uid", UserData.getInstance().getId());
				
				// src joins the brand literal twice, the platform, the version code and the
				// package name with underscores.
				StringBuffer sbf = new StringBuffer();
				sbf.append("acme").append("_"); 
				sbf.append("acme").append("_");
				sbf.append("android").append("_");
				sbf.append(ConfigPorperties.getInstance().getVersionCode()).append("_");
				sbf.append(mContext.getPackageName());
				
				json.put(ReportUtil.REPORT_SRC, sbf.toString());
				json.put(ReportUtil.REPORT_CATGEORY, "program _crashes"); 
				json.put(ReportUtil.REPORT_CONTENT, contentJson);
				// The stored level is 'error' whatever level passed the filter above.
				json.put(ReportUtil.LEVEL, "error");
				json.put(ReportUtil.REPORT_SUMMARY, Build.VERSION.RELEASE);
				json.put(ReportUtil.REPORT_DETAIL, errorContent);
				writeLocationError(mContext,json);
			} catch (JSONException e) { e.printStackTrace(); }
		}
	 }

	 /** 
	  * 	1.扫描服务目录下的所有错误文件 
	  *		2.访问网络上报 
	  * 	3.如果上报成功,则删除上述已被上报的文件
	  */	
	 private static void scanLocationErrorReportService(final Context mContext){  
			File filePath = getErrorReportDir(mContext);
			if(filePath.exists()){  
				File[] files = filePath.listFiles();
				if(null!=files){
					for (File file : files) { 
						// Only regular files ending in .error are read, line by line, with line
						// breaks dropped.
						if(file.isFile()&&file.getName().endsWith(".error")){ // only upData ext ".error"
							try {  
								StringBuffer sbf  = new StringBuffer();
								FileReader reader = new FileReader(file); 
								BufferedReader br = new BufferedReader(reader); 
								while(true){
									String sourceBuffer = br.readLine(); 
									if(null!=sourceBuffer){
										sbf.append(sourceBuffer);
									}else{
										reader.close();
										br.close(); 
										break;
									}
								}
								// A file is uploaded only if its text holds the current OS release
								// and a BRAND:MODEL string; assembleError adds only the release,
								// so the detail text must carry BRAND:MODEL for a file to be
								// picked up here.
								if(sbf.length()>0
										&&sbf.toString().contains(Build.VERSION.RELEASE)
										&&sbf.toString().contains(Build.BRAND+":"+Build.MODEL)){
									uploadFile(file);
								}
								sbf.delete(0, sbf.length()); 
							 } catch (FileNotFoundException e) { e.printStackTrace(); 
							 } catch (IOException e) { 	e.printStackTrace(); }
						}
					}
				}
			}  
		}  
	 
	 /**
	  * Subfolder of the app's private files directory, shared by writeLocationError and the scan.
	  */
	 private static File getErrorReportDir(final Context mContext){
		return new File(mContext.getFilesDir(), "AboutBB");
	 }
	 
	 /**
	  * Posts a body to the report URL and returns the parsed response from HttpTools.
	  */
	 private static JSONObject reportServiceError(final Context mContext,final String body){
		JSONObject json = HttpTools.doPostMethod(mContext, ConfigPorperties.getInstance().getReport_url(), body, NetUtil.isWifi(mContext));
		return json;
	 }
	 
	 
	 /**
	  * 输出文件错误报告 
	  * file:local
	  * @param mContext
	  * @param json
	  */
	 private static void writeLocationError(final Context mContext,final JSONObject json){
		File filePath = getErrorReportDir(mContext);
		if(!filePath.exists()){
			filePath.mkdirs();
		}
		// Name is phone number, '_', a yyyyMMddHHmmssSSS timestamp and '.error', so files from the
		// same user differ by the millisecond.
		File file = new File(filePath,
				UserData.getInstance().getPhoneNum()+"_"+new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date())+".error");
		try {
			FileOutputStream out = new FileOutputStream(file);
			out.write(json.toString().getBytes());
			out.close();
		}catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Online, the new file is uploaded first and the whole directory is scanned after; if that
		// upload does not delete the file, the scan may try it again in the same call.
		if (NetUtil.checkNet(mContext)) {//  如果网络可用 ,则马上开始上报
			uploadFile(file);  // 单独上报新的错误文档
			scanLocationErrorReportService(mContext);
		}
	 }

	 
	 /**
	  * 在后台线程中上报通话质量 (emodel)
	  */
	 public static void reportEmodelMain(final String R,final String mos,final String ie,final String ppl,final String burstr,final String tr,final String rtpp_ip,final String calltype,final String routetype,final String callee){
		 // Runs the report on a new thread because reportEmodel makes a blocking GET.
		 new Thread(new Runnable() { 
			 public void run() { 
				reportEmodel(R, mos, ie, ppl, burstr, tr, rtpp_ip,calltype,routetype,callee);
			}
		}).start();
	}
	 
	private static void reportEmodel(String R,String mos,String ie,String ppl,String burstr,String tr,String rtpp_ip,String calltype,String routetype,String callee){
		JSONObject emodelJson = new JSONObject();
		try {
			Context applicationContext = MainApplocation.getInstance().getApplicationContext();
			int type = NetUtil.getSelfNetworkType(applicationContext);
			emodelJson.put("R",      R);
			emodelJson.put("M",    	 mos);
			emodelJson.put("T",      tr);
			emodelJson.put("B",      burstr);
			emodelJson.put("P",      ppl);
			emodelJson.put("I",  	 ie);
			
			emodelJson.put("sp_ver",  ConfigPorperties.getInstance().getPhoneVersionCode());
			
			// Network type codes 1, 2 and 3 map to wifi, ethernet and 3G; any other code leaves
			// netmode out of the JSON.
			switch (type) {
			case 1:
				emodelJson.put("netmode",  "wifi");
				break;
			case 2:
				emodelJson.put("netmode",  "ethernet");
				break;
			case 3:
				emodelJson.put("netmode", "3G");
				break;
			}
			
			emodelJson.put("rtpp_id",    rtpp_ip);
			emodelJson.put("calltype",    calltype);
			emodelJson.put("routetype",  routetype);
			emodelJson.put("caller_no",  UserData.getInstance().getPhoneNum());
			emodelJson.put("caller_uid", UserData.getInstance().getId());
			emodelJson.put("callee", 	 callee);
			emodelJson.put("brand_id",  "acmephone");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}


		// The sign is computed over the whole URL built so far (sn, securityver and the
		// URL-encoded emodel) and appended last, so any parameter added after it would not be
		// covered.
		String sn = Util.setSn();
		StringBuffer sbf = new StringBuffer();  
		sbf.append("http://im.example:8887/emodel_report?sn=").append(sn);
		sbf.append("&securityver=").append("1");
		sbf.append("&emodel=").append(java.net.URLEncoder.encode(emodelJson.toString()));
  		  
		String sign = Util.getSign(sbf.toString());
		sbf.append("&sign=").append(sign);
		
		Context applicationContext = MainApplocation.getInstance().getApplicationContext();
		JSONObject responseJson = HttpTools.doGetMethod(applicationContext, sbf.toString(), NetUtil.isWifi(applicationContext));
		// When external storage is usable, each report is also appended to the e_model log with an
		// end marker, whether or not the request succeeded.
		if(FileWRHelper.getExtState()){
			FileWRHelper.writeText("e_model", emodelJson.toString()+"\r\n");
			FileWRHelper.writeText("e_model", "=================END=================\r\n");
		}
		try {
			if(null != responseJson && responseJson.has("result") && responseJson.getInt("result")==0){
				CustomLog.d(TAG, "REPORT_EMODEL_SUCCESS ... ");
			}else{
				CustomLog.d(TAG, "REPORT_EMODEL_FAILED ... ");
			}
		} catch (JSONException e) { e.printStackTrace();  }  
	}
	
	/**
	 * Same log name that reportEmodel passes to FileWRHelper.writeText.
	 */
	public static final String E_MOEDL = "e_model";
}
