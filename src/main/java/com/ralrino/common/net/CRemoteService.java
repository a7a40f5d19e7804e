/*
 * Defines the service calls the app makes, in two halves. Each public method asks a subclass's
 * matching *_in method for a raw response string. It then hands that string to a fresh
 * CDataTransformUtils, which turns it into a CBean. The package-private helpers build request
 * parts for subclasses. getRandKey derives a short key from an app id. getRandValue assembles
 * device, app and location fields into a comma-joined run of "key":"value" pairs, using
 * getJsonItem for each pair. Location comes from the shared static CConstants.mBp, which this
 * class fills on first use when it is null.
 */
package com.ralrino.common.net;

import android.content.Context;

import com.ralrino.common.CApplication;
import com.ralrino.common.CCommon;
import com.ralrino.common.CConstants;
import com.ralrino.common.bean.CBean;
import com.ralrino.common.bean.RequestAD;
import com.ralrino.common.bean.ResponseAD;
import com.ralrino.util.CCheckForm;
import com.ralrino.util.SysUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.List;

public abstract class CRemoteService {
	public CBean getMenuList(Context activity, String channel, String version) throws Exception {
		CDataTransformUtils mCDataTransformUtils = new CDataTransformUtils();	
		return mCDataTransformUtils.getMenuList(activity, getMenuList_in(activity, channel, version));
	}

	/**
	 * The menu argument goes both to getADList_in, where it fills the second parameter, and to the
	 * transformer, so the parsed list is tied to that menu.
	 */
	public CBean getADList(Context activity, String menu, String version) throws Exception {
		CDataTransformUtils mCDataTransformUtils = new CDataTransformUtils();
		return mCDataTransformUtils.getADList(activity, menu, getADList_in(activity, menu, version));
	}

	public CBean getADDetail(Context activity, ResponseAD mResponseAD) throws Exception {
		CDataTransformUtils mCDataTransformUtils = new CDataTransformUtils();
		return mCDataTransformUtils.getADDetail(activity, mResponseAD, getADDetail_in(activity, mResponseAD));
	}

	public CBean getSortList(Context activity, String channel, String version) throws Exception {
		CDataTransformUtils mCDataTransformUtils = new CDataTransformUtils();	
		return mCDataTransformUtils.getSortList(activity, getSortList_in(activity, channel, version));
	}

	public CBean getActList(Context activity) throws Exception {
		CDataTransformUtils mCDataTransformUtils = new CDataTransformUtils();	
		return mCDataTransformUtils.getActList(activity, getActList_in(activity));
	}

	public CBean getGiftList(Context activity, String channel, String version) throws Exception {
		CDataTransformUtils mCDataTransformUtils = new CDataTransformUtils();	
		return mCDataTransformUtils.getGiftList(activity, getGiftList_in(activity, channel, version));
	}
	
	public CBean getDownList(Context activity) throws Exception {
		CDataTransformUtils mCDataTransformUtils = new CDataTransformUtils();	
		return mCDataTransformUtils.getDownList(activity, getDownList_in(activity));
	}
	
	public CBean getChangeOne(Context activity) throws Exception {
		CDataTransformUtils mCDataTransformUtils = new CDataTransformUtils();	
		return mCDataTransformUtils.getChangeOne(activity, getChangeOne_in(activity));
	}
	
	public CBean sendClickAD(Context activity, List<RequestAD> mRequestAD) throws Exception {
		CDataTransformUtils mCDataTransformUtils = new CDataTransformUtils();
		return mCDataTransformUtils.sendClickAD(activity, sendClickAD_in(activity, mRequestAD));
	}
	
	public CBean sendClickPraise(Context activity, List<RequestAD> mRequestAD) throws Exception {
		CDataTransformUtils mCDataTransformUtils = new CDataTransformUtils();
		return mCDataTransformUtils.sendClickPraise(activity, sendClickPraise_in(activity, mRequestAD));
	}
	
	public CBean sendShareAD(Context activity, List<RequestAD> mRequestAD) throws Exception {
		CDataTransformUtils mCDataTransformUtils = new CDataTransformUtils();
		return mCDataTransformUtils.sendShareAD(activity, sendShareAD_in(activity, mRequestAD));
	}
	
	public CBean sendReview(Context activity, String adid, String mark) throws Exception {
		CDataTransformUtils mCDataTransformUtils = new CDataTransformUtils();
		return mCDataTransformUtils.sendReview(activity, sendReview_in(activity, adid, mark));
	}

	public CBean sendClickGift(Context context, List<RequestAD> mRequestAD) throws Exception {
		CDataTransformUtils mCDataTransformUtils = new CDataTransformUtils();	
		return mCDataTransformUtils.sendClickGift(context, sendClickGift_in(context, mRequestAD));
	}

	public CBean getGridViewList(Context activity) throws Exception {
		CDataTransformUtils mCDataTransformUtils = new CDataTransformUtils();
		return mCDataTransformUtils.getGridViewList(activity, getGridViewList_in(activity));
	}
	
	public CBean getLocationInfo(Context activity, String tid) throws Exception  {
		CDataTransformUtils mCDataTransformUtils = new CDataTransformUtils();
		return mCDataTransformUtils.getLocationInfo(activity, getLocationInfo_in(activity, tid));
	}
	
	/**
	 * The coordinates are passed to the transformer as well as to getAddress_in, so the result can
	 * carry them alongside the parsed address.
	 */
	public CBean getAddress(Context activity, double lge, double lae) throws Exception {
		CDataTransformUtils mCDataTransformUtils = new CDataTransformUtils();
		return mCDataTransformUtils.getAddress(activity, getAddress_in(activity, lge, lae), lge, lae);
	}
	
	
	/**
	 * Each *_in method returns the unparsed response text for its call. Implementations decide
	 * where the text comes from, and any exception they throw propagates through the public
	 * wrapper.
	 */
	abstract String getMenuList_in(Context activity, String channel, String version) throws Exception;
	
	abstract String getADList_in(Context activity, String channel, String version) throws Exception;
	
	abstract String getADDetail_in(Context activity, ResponseAD mResponseAD) throws Exception;

	abstract String getSortList_in(Context activity, String channel, String version) throws Exception;
	
	abstract String getActList_in(Context activity) throws Exception;
	
	abstract String getGiftList_in(Context activity, String channel, String version) throws Exception;
	
	abstract String getDownList_in(Context activity) throws Exception;
	
	abstract String getChangeOne_in(Context activity) throws Exception;
	
	abstract String sendClickAD_in(Context context, List<RequestAD> mRequestAD) throws Exception;
	
	abstract String sendClickPraise_in(Context context, List<RequestAD> mRequestAD) throws Exception;
	
	abstract String sendShareAD_in(Context context, List<RequestAD> mRequestAD) throws Exception;
	
	abstract String sendReview_in(Context context, String adid, String mark) throws Exception;
	
	abstract String sendClickGift_in(Context context, List<RequestAD> mRequestAD) throws Exception;
	abstract String getGridViewList_in(Context context) throws Exception;
	
	abstract String getLocationInfo_in(Context context, String tid) throws Exception;

	abstract String getAddress_in(Context context, double lge, double lae) throws Exception;
	
	/**
	 * The result is empty unless appid is present and exactly 32 characters long. Otherwise it has
	 * four "g"+char pairs, 8 characters in all. Each index is Math.random()*31 rounded by
	 * DecimalFormat("0"), giving 0 to 31, so charAt stays inside the 32-character id. Example:
	 * 0.5*31 = 15.5 rounds half-even to "16", which appends "g" plus appid.charAt(16). Any
	 * exception during the loop is printed, and whatever was built so far is returned.
	 */
	String getRandKey(String appid){
		StringBuffer appid_new = new StringBuffer();
		
		if(CCheckForm.isExistString(appid) && CCheckForm.isExistStringLength(appid, 32, 32)){
			try{
				int randKey_int = 0;
				double randKey_dou = 0.0;
				String randKey = "";
				DecimalFormat decfmt = new DecimalFormat("0");
				// Runs four times (i = 1..4), one pair per pass.
				for(int i = 1; i < 5; i++){
					randKey_dou = Math.random() * 31;
					randKey = decfmt.format(randKey_dou);
					randKey_int = Integer.parseInt(randKey);
					appid_new.append("g").append(appid.charAt(randKey_int));
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
		return String.valueOf(appid_new);
	}
	/**
	 * Returns the pairs without enclosing braces, so the caller must wrap or join them into a JSON
	 * object. The last item, appcode, has no trailing comma, so anything appended after it needs
	 * its own separator.
	 */
	String getRandValue(Context context){
		StringBuffer value = new StringBuffer(500);
		
		String lge = "";
		String lae = "";
		String prov = "";
		String city = "";
		String area = "";
		// CConstants.mBp is static and shared. When it is null, getProvCityArea is asked to
		// populate it and it is re-read. If it is still null, the five location fields stay empty
		// strings and are sent as "".
		if(CConstants.mBp == null){
			common.getProvCityArea(context);
			if(CConstants.mBp != null){
				lge = "" + CConstants.mBp.getLge();
				lae = "" + CConstants.mBp.getLae();
				
				prov = CConstants.mBp.getProv();
				city = CConstants.mBp.getCity();
				area = CConstants.mBp.getArea(); 
			}
		} else if(CConstants.mBp != null){
			lge = "" + CConstants.mBp.getLge();
			lae = "" + CConstants.mBp.getLae();
			
			prov = CConstants.mBp.getProv();
			city = CConstants.mBp.getCity();
			area = CConstants.mBp.getArea();
		}
		
		value.append(getJsonItem("username", SysUtil.getUsername(context))).append(",");
		value.append(getJsonItem("m", SysUtil.getM(context))).append(",");
		value.append(getJsonItem("channel", SysUtil.getChannelid(context))).append(",");
		value.append(getJsonItem("imei", common.getImei(context))).append(",");
		value.append(getJsonItem("mac", common.getMac(context))).append(",");
		value.append(getJsonItem("imsi", common.getImsi(context))).append(",");
		value.append(getJsonItem("mobile", common.getMobile(context))).append(",");
		value.append(getJsonItem("sv", common.getSv(context))).append(",");
		// st and tt are sent as the constant "1". lac and cld below are always sent empty.
		value.append(getJsonItem("st", "1")).append(",");
		value.append(getJsonItem("tt", "1")).append(",");
		value.append(getJsonItem("ca", common.getCa(context))).append(",");
		value.append(getJsonItem("ac", common.getAc(context))).append(",");
		value.append(getJsonItem("osv", common.getOsv(context))).append(",");
		value.append(getJsonItem("lac", "")).append(",");
		value.append(getJsonItem("cld", "")).append(",");
		value.append(getJsonItem("lge", lge)).append(",");
		value.append(getJsonItem("lae", lae)).append(",");
		
		value.append(getJsonItem("prov", prov)).append(",");
		value.append(getJsonItem("city", city)).append(",");
		value.append(getJsonItem("area", area)).append(",");
		
		value.append(getJsonItem("tid", common.getTid(context))).append(",");
		value.append(getJsonItem("apppackname", common.getThisAppPackageName(context))).append(",");
		value.append(getJsonItem("appversion", common.getThisAppVersion(context))).append(",");
		value.append(getJsonItem("appcode", common.getThisAppCode(context)));
		
		return String.valueOf(value);
	}
	
	/**
	 * An empty key yields an empty buffer, with no pair at all. An empty value yields "key":"".
	 * Otherwise the value is URL-encoded with the application's Encoding before quoting, so
	 * characters such as quotes or spaces arrive percent-encoded rather than breaking the JSON
	 * string.
	 */
	StringBuffer getJsonItem(String key, String value){
		StringBuffer str = new StringBuffer(50);
		
		try{
		
		if(CCheckForm.isExistString(key)){
			str.append("\"").append(key).append("\":");
			if(CCheckForm.isExistString(value)){
				str.append("\"");
				str.append(URLEncoder.encode(value, CApplication.getInstance().Encoding));
				str.append("\"");
			}else{
				str.append("\"\"");
			}
		}
		
		}catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		return str;
	}
	/**
	 * Same shape as getJsonItem but inserts the value untouched. Nothing is escaped, so the caller
	 * must pass text that is already valid inside a JSON string.
	 */
	StringBuffer getJsonItemNoEncode(String key, String value){
		StringBuffer str = new StringBuffer(50);
			
		if(CCheckForm.isExistString(key)){
			str.append("\"").append(key).append("\":");
			if(CCheckForm.isExistString(value)){
				str.append("\"");
				str.append(value);
				str.append("\"");
			}else{
				str.append("\"\"");
			}
		}
		
		return str;
	}
	
	/**
	 * One CCommon per service instance supplies the device and app values read in getRandValue,
	 * and fills CConstants.mBp when it is missing.
	 */
	private CCommon common = new CCommon();
}
