/*
 * Answers the same request methods as the HTTP variant from text files bundled in the app's
 * assets, and returns each file's content as a string. buildFileName turns a file name into a path
 * under data/. get opens that path through the AssetManager captured in the constructor, and
 * readTextFile copies the stream into memory through one shared buffer. Request arguments are
 * ignored, except adid in getADList_in, which becomes part of the file name. The two geocoding
 * methods still make live GET requests instead of reading assets.
 */
package com.ralrino.common.net;

import android.content.Context;
import android.content.res.AssetManager;

import com.ralrino.common.CApplication;
import com.ralrino.common.bean.RequestAD;
import com.ralrino.common.bean.ResponseAD;
import com.ralrino.util.UrlUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

/***
 * 读取本地文件
 * 
 */
public class CRemoteServiceLocalData extends CRemoteService {

	// Asset Manage Object.
	private AssetManager manager;
	// Output file stream buffer size.
	private final int BUFF_SIZE = 1024;
	// Read temporary variable.
	private byte[] buffer = new byte[BUFF_SIZE];

	public CRemoteServiceLocalData(Context activity) {
		// The AssetManager is taken once here; the asset-backed methods use it and ignore the
		// Context they receive.
		manager = activity.getAssets();
	}

	/**
	 * 组合地址
	 * @param localfilename 本地文件地址
	 * @return
	 */
	public String buildFileName(String localfilename) {
		// For example, "data_MenuList.txt" becomes "data/data_MenuList.txt", a path relative to
		// the assets root.
		String filePath = "data" + "/";
		filePath += localfilename;
		return filePath;
	}

	public String get(AssetManager mgr, String localfilenames)
			throws Exception {
		String currentTxtCont = "";
		try {
			InputStream is = mgr.open(localfilenames);
			currentTxtCont = readTextFile(is);// 获取文件
		} catch (IOException e1) {
			// When the asset cannot be opened, the IOException is printed and then rethrown, so
			// the caller gets an exception rather than an empty string.
			e1.printStackTrace();
			throw e1;
		}
		return currentTxtCont;
	}

	/**
	 * readTextFile 读取本地文件
	 * 
	 * @param inputStream
	 *            输入流
	 * @return String 完整文件内容
	 */
	private String readTextFile(InputStream inputStream) throws Exception{
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		try {
			int amountRead;
			while (true) {
				// Locking the shared buffer around each read and write keeps two concurrent calls
				// on this instance from mixing their bytes in it.
				synchronized (buffer) {
					amountRead = inputStream.read(buffer);
					// read returns -1 at the end of the stream, which ends the loop. A 2500-byte
					// file arrives as chunks of 1024, 1024 and 452 bytes before that.
					if (amountRead == -1) {
						break;
					}
					outputStream.write(buffer, 0, amountRead);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (outputStream != null) {
					outputStream.flush();
					outputStream.close();
				}
			} finally {
				if (inputStream != null) {
					inputStream.reset();
					inputStream.close();
				}
			}
		}
		// toString() decodes the collected bytes with the platform's default charset.
		return outputStream.toString();
	}

	/** 获取菜单内容 */
	@Override
	String getMenuList_in(Context activity, String adid, String pagenum) throws Exception {
		String localfilenames = buildFileName("data_MenuList.txt");
		return get(manager, localfilenames);
	}

	/** 获取列表内容 */
	@Override
	String getADList_in(Context activity, String adid, String pagenum) throws Exception {
		// adid goes straight into the file name, so adid "3" reads data/data_ADList3.txt and a
		// null adid reads data_ADListnull.txt.
		String localfilenames = buildFileName("data_ADList"+adid+".txt");
		return get(manager, localfilenames);
	}

	/** 获取广告详情内容 */
	@Override
	String getADDetail_in(Context activity,ResponseAD item) throws Exception {
		// Every detail request returns the same file, whatever item is passed.
		String localfilenames = buildFileName("data_Detail_1157.txt");
		return get(manager, localfilenames);
	}

	/** 获取分类列表 */
	@Override
	String getSortList_in(Context activity,String adid, String pagenum) throws Exception {
		String localfilenames = buildFileName("data_SortList.txt");
		return get(manager, localfilenames);
	}

	/** 获取下载内容 */
	@Override
	String getDownList_in(Context activity) throws Exception {
		String localfilenames = buildFileName("data_DownList.txt");
		return get(manager, localfilenames);
	}
	
	/** 换一下内容 */
	@Override
	String getChangeOne_in(Context activity) throws Exception {
		String localfilenames = buildFileName("data_DownListss.txt");
		return get(manager, localfilenames);
	}

	/**
	 * 广告点击
	 * 
	 */
	@Override
    String sendClickAD_in(Context activity,List<RequestAD> inforesult) throws Exception {
		String localfilenames = buildFileName("data_sendClickAD.txt");
		return get(manager, localfilenames);
	}
    
	//暂时借用点击的参数
    @Override
    String sendClickPraise_in(Context content, List<RequestAD> mList)
			throws Exception {
    	String localfilenames = buildFileName("data_sendClickAD.txt");
		return get(manager, localfilenames);
	}

	/** 分享广告 */
    @Override
    String sendShareAD_in(Context activity, List<RequestAD> inforesult)throws Exception {
		String localfilenames = buildFileName("data_sendShareAD.txt");
		return get(manager, localfilenames);
	}

	/** 通过地址获取经纬度 */
	@Override
	String getLocationInfo_in(Context activity, String address)
			throws Exception {
		// Geocoding is not served from assets; this method and getAddress_in send the same GET
		// requests as the HTTP variant.
		String reqUrl = "http://maps.google.cn/maps/api/geocode/json";
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("address",
				URLEncoder.encode(address, CApplication.getInstance().Encoding));
		params.put("sensor", "false");
		params.put("language", "zh-CN");
		
		return UrlUtil.doGet(reqUrl, params, CApplication.getInstance().Encoding);
	}

	/** 通过经纬度获取地址 */
	@Override
	String getAddress_in(Context activity, double longitude, double latitude)
			throws Exception {
		String reqUrl = "http://maps.google.cn/maps/api/geocode/json";
		HashMap<String, String> params = new HashMap<String, String>();
		// latlng takes latitude first, then longitude, the reverse of this method's parameter
		// order.
		params.put("latlng", latitude + "," + longitude);
		params.put("sensor", "false");
		params.put("language", "zh-CN");

		return UrlUtil.doGet(reqUrl, params, CApplication.getInstance().Encoding);
	}

	/** 获取幻灯片列表 */
	@Override
	String getGridViewList_in(Context activity) throws Exception {
		String localfilenames = buildFileName("data_GridViewList.txt");
		return get(manager, localfilenames);
	}

	/** 获取活动详情列表 */
	@Override
	String getActList_in(Context activity) throws Exception {
		String localfilenames = buildFileName("data_ActList.txt");
		return get(manager, localfilenames);
	}

	/***
	 * 评论或者打分
	 */
	@Override
	String sendReview_in(Context content, String adid, String star)
			throws Exception {
		String localfilenames = buildFileName("data_sendReview.txt");
		return get(manager, localfilenames);
	}

	/** 获取礼品列表 */
	@Override
	String getGiftList_in(Context content, String adid, String pageNum)
			throws Exception {
		// The adid and pageNum arguments do not affect the result; every call returns the same
		// gift file.
		String localfilenames = buildFileName("data_gift.txt");
		return get(manager, localfilenames);
	}

	/***
	 * 领取礼品
	 */
	@Override
	String sendClickGift_in(Context content, List<RequestAD> mList)
			throws Exception {
		String localfilenames = buildFileName("data_giftcode.txt");
		return get(manager, localfilenames);
	}
}
