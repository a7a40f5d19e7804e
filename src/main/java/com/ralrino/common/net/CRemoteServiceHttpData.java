/*
 * Builds request bodies for the app-store endpoints, sends them as encrypted form posts and
 * returns the server's JSON text unchanged. Most overrides assemble a fragment of JSON items that
 * ends in a comma and pass it to putServer. putServer appends a "bp" object from getRandValue and
 * encrypts the whole body with a key derived from getRandKey. It separately encrypts the app id
 * joined with that random key, then posts both fields with UrlUtil.doPost. sendReview_in repeats
 * that encoding inline, and the two geocoding methods skip encryption and issue a plain GET.
 */
package com.ralrino.common.net;

import android.content.Context;

import com.ralrino.common.CApplication;
import com.ralrino.common.CCommon;
import com.ralrino.common.bean.RequestAD;
import com.ralrino.common.bean.ResponseAD;
import com.ralrino.util.CCheckForm;
import com.ralrino.util.DES;
import com.ralrino.util.SysUtil;
import com.ralrino.util.UrlUtil;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

/**
 * 网络提交数据
 */
public class CRemoteServiceHttpData extends CRemoteService {

	private String TAG = "HttpData";
	/**
	 * Used only for the print and printDESData logging of each value before and after encryption.
	 */
	private CCommon common = new CCommon();

	/**
	 * The Context is not kept; every method takes the Context it needs as its own parameter.
	 */
	public CRemoteServiceHttpData(Context activity) {

	}

	/**
	 * 上传服务器并取得信息
	 * 应用标识与随机键用固定密钥加密，请求内容用随机键派生的密钥加密
	 * @param activity
	 * @param appValue  			json 主体，可为 null
	 * @param currentpage 			当前页码，可为 null
	 * @param reqUrl                对应的 URL
	 * @return 服务器返回的 json
	 * @throws Exception 
	 */
	private String putServer(Context activity, String appValue,String currentpage, String reqUrl) throws Exception {
		HashMap<String, String> params = new HashMap<String, String>();
		common.print("@dev","c="+appValue);
		// randKey is computed once per request and feeds both encryptions below, so the key field
		// and the body in one post always share it.
		String appValues = SysUtil.getAppid(activity);
		String randKey = getRandKey(appValues);
		String appKey = (appValues + randKey);
		common.printDESData(TAG, "--getMenuList--appid-1->" + appKey);
		// 构造加密后的数据
		appKey = DES.encryptDES(appKey, "DES_KEY_PLACEHOLDER")
				.replaceAll("\\+", "@");
		// Just above, every '+' in the encrypted text was replaced with '@'; the body sent as p
		// gets the same substitution, so neither form field carries a '+'.
		common.printDESData(TAG, "--getMenuList--appid-2->" + appKey);

		// The random value is placed inside braces as-is, so it must already be a list of member
		// pairs without surrounding braces.
		String appValue2 = getRandValue(activity);
		// Callers pass items that end in a comma, so the result reads {items"bp":{...}} with the
		// comma separating them; with a null appValue only the bp object remains.
		if(appValue == null)
			appValue2 = "{" + "\"bp\":{"+ appValue2 +"}}";
		else
			appValue2 = "{"+appValue+ "\"bp\":{"+ appValue2 +"}}";
		
		common.printDESData(TAG, "--getMenuList--appvalue-1->"
				+ appValue2);
		// The body key is randKey with every 'g' removed and "0000" appended; for example a
		// randKey of "1g2g3g4g" gives "12340000".
		appValue2 = DES.encryptDES(appValue2, (randKey.replaceAll("g", ""))
				+ "0000").replaceAll("\\+", "@");
		common.printDESData(TAG, "--getMenuList--appvalue-2->"
				+ appValue2);
		
		params.put("key", appKey);
		params.put("p", appValue2);
		params.put("json", "1");
		// The page number is never encrypted: it is a separate form field, added only when
		// currentpage is non-null.
		if (currentpage != null)
			params.put("pagenum", currentpage);
		
		String jsonData = UrlUtil.doPost(reqUrl, params, CApplication.getInstance().Encoding);
		return jsonData;
	}

	/** 获取菜单内容 */
	@Override
	String getMenuList_in(Context activity, String adid, String pagenum) throws Exception {
		String reqUrl = "http://api.appstore.example" + "/gamestore/v3/home/index.do";
		
		// The trailing comma is what lets putServer place the bp object directly after this item.
		String appValue =  getJsonItem("menuid",adid) + ",";
		return putServer(activity,appValue, pagenum, reqUrl);
	}

	/** 获取列表内容 */
	@Override
	String getADList_in(Context activity, String adid, String pagenum) throws Exception {
		String reqUrl = "http://api.appstore.example"
				+ "/gamestore/v3/gamelist/getTabGameList.do";
		
		String appValue =  getJsonItem("menuid",adid) + ",";
		return putServer(activity,appValue,pagenum, reqUrl);
	}

	/** 获取广告详情内容 */
	@Override
	String getADDetail_in(Context activity,ResponseAD item) throws Exception {
		String reqUrl = "http://api.appstore.example"
				+ "/gamestore/v3/gamedetail/getGameDetail.do";
		
		String appValue =  getJsonItem("adid",item.getAdid()) + ",";
		return putServer(activity, appValue, null, reqUrl);
	}

	/** 获取分类列表 */
	@Override
	String getSortList_in(Context activity,String keyid, String pagenum) throws Exception {
		String reqUrl = "http://api.appstore.example";
		String appValue = null;
		
		// A null or empty keyid selects the latest-subject list and sends no body items; any other
		// value is sent as keyid to the subject list endpoint.
		if(keyid == null || keyid.equals("")){
			reqUrl += "/gamestore/v3/gamelist/getLastSubjectGameList.do";
		}else{
			appValue = getJsonItem("keyid",keyid) + ",";
			reqUrl += "/gamestore/v3/gamelist/getSubjectGameList.do";
		}
		
		return putServer(activity,appValue,pagenum,reqUrl);
	}

	/** 获取下载内容 */
	@Override
	String getDownList_in(Context activity) throws Exception {
		String reqUrl = "http://api.appstore.example"
				+ "/gamestore/v3/gamelist/getDownLoadManageGameList.do";
		
		return putServer(activity,null, null, reqUrl);
	}
	
	/** 获取每日精品 */
	@Override
	String getChangeOne_in(Context activity) throws Exception {
		String reqUrl = "http://api.appstore.example"
				+ "/gamestore/v3/mito/getMitoShowList.do";
		
		return putServer(activity,null, null, reqUrl);
	}

	/** 广告点击 */
	@Override
	String sendClickAD_in(Context activity,
			List<RequestAD> inforesult) throws Exception {
		String reqUrl = "http://api.appstore.example"
				+ "/gamestore/rpt/clickRpt.do";
		
		String appValue = "";
		String serverjson = "";
		// rptType ends up reflecting only the last item: 1 if its sendtag is 1, otherwise -1. For
		// example, sendtags [1, 3] give -1 and [3, 1] give 1. With a null or empty list it stays
		// 1.
		int rptType = 1;
		// serviceType becomes "2" as soon as any item has clicktype "305" and never switches back;
		// otherwise it stays "1".
		String serviceType = "1";
		if (inforesult != null && inforesult.size() > 0) {
			for (RequestAD iorr : inforesult) {
				if("305".equals(iorr.getClicktype())){
					serviceType = "2";
				}
				rptType = iorr.getSendtag();
				if (rptType != 1) {
					rptType = -1;
				}
				// Each item becomes one object followed by a comma; a null or empty p_recomid or
				// keyid is sent as "0".
				serverjson += "{"
						+ getJsonItem("adid", iorr.getAdid()) + ","
						+ getJsonItem("reqid", iorr.getReqid()) + ","
						+ getJsonItem("menuid", iorr.getMenuid()) + ","
						+ getJsonItem("clicktype", iorr.getClicktype()) + ","
						+ getJsonItem("clickstatus", iorr.getClickstatus())
						+ ","
						+ getJsonItem("sendtag", iorr.getSendtag() + "")
						+ ","
						+ getJsonItem(
								"p_recomid",
								(iorr.getP_recomid() == null || "".equals(iorr
										.getP_recomid())) ? ""+"0" : iorr
										.getP_recomid())
						+ ","
						+ getJsonItem("keyid", (iorr.getKeyid() == null || "".equals(iorr.getKeyid())) ? ""+"0" : iorr.getKeyid()) 
						+ "},";
			}
			// Drops the comma after the last object so the array reads [{...},{...}]. With no
			// items the array is left empty, as [].
			if (CCheckForm.isExistString(serverjson)) {
				serverjson = serverjson.substring(0, serverjson.length() - 1);// 去除最后的","
			}
		}
		// The report type fields come before the c array, and the final comma lets putServer
		// append bp.
		appValue = (getJsonItem("reqtype", serviceType) + ","
				+ getJsonItem("rpttype", rptType+"")+"," + "\"c\":[" + serverjson + "]") + ","; 
		return putServer(activity,appValue, null, reqUrl);
	}
	
	/***
	 * 点赞
	 */
	@Override
	String sendClickPraise_in(Context content, List<RequestAD> mList)
			throws Exception {
		String reqUrl = "http://api.appstore.example"
				+ "/gamestore/v3/gamedetail/submitGamePraise.do";
		
		String appValue = "";
		if (mList != null && mList.size() > 0) {
			// The loop exits after the first element, so only that element's adid is sent.
			for (RequestAD item : mList) {
				appValue += getJsonItem("adid", item.getAdid());
				break;//只取第一个
			}
		}
		appValue += ",";//补加一个逗号
		return putServer(content,appValue, null, reqUrl);
	}

	/** 分享广告 */
	@Override
	String sendShareAD_in(Context activity, List<RequestAD> inforesult)
			throws Exception {
		String reqUrl = "http://api.appstore.example"
				+ "/share/addShare.do";
		
		String appValue = "";
		String serverjson = "";
		if (inforesult != null && inforesult.size() > 0) {
			for (RequestAD iorr : inforesult) {
				// Each share record becomes an object with adid, shareid and sharetype, collected
				// into the sh array below.
				serverjson += "{"
						+ getJsonItem("adid", iorr.getAdid()) + ","
						+ getJsonItem("shareid", iorr.getShareid()) + ","
						+ getJsonItem("sharetype", iorr.getSharetype()) + "},";
			}
			if (CCheckForm.isExistString(serverjson)) {
				serverjson = serverjson.substring(0, serverjson.length() - 1);// 去除最后的","
			}
		}
		appValue += ("\"sh\":[" + serverjson + "]") + ",";
		return putServer(activity,appValue, null, reqUrl);
	}

	/** 通过地址获取经纬度 */
	@Override
	String getLocationInfo_in(Context activity, String address)
			throws Exception {
		String reqUrl = "http://maps.google.cn/maps/api/geocode/json";
		HashMap<String, String> params = new HashMap<String, String>();
		// The address is URL-encoded here before it goes into the query parameters.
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
		// latlng takes latitude first, then longitude, which is the reverse of this method's
		// parameter order.
		params.put("latlng", latitude + "," + longitude);
		params.put("sensor", "false");
		params.put("language", "zh-CN");

		return UrlUtil.doGet(reqUrl, params, CApplication.getInstance().Encoding);
	}

	/** 获取活动列表 */
	@Override
	String getActList_in(Context activity) throws Exception {
		String reqUrl = "http://api.appstore.example"
				+ "/gamestore/v3/activity/getActivityList.do";
		
		return putServer(activity, null, null, reqUrl);
	}

	/** 获取幻灯片列表 */
	@Override
	String getGridViewList_in(Context activity) throws Exception {
		String reqUrl = "http://api.appstore.example"
				+ "/gamestore/v3/gamelist/getBannerGameList.do";
		
		return putServer(activity, null, null, reqUrl);
	}

	/** 获取礼品列表 */
	@Override
	String getGiftList_in(Context content, String adid, String pagenum)
			throws Exception {
		String reqUrl = "http://api.appstore.example"
				+ "/gamestore/v3/gift/getGameGiftList.do";
		
		// No body items are sent; the page number travels as the pagenum form field.
		return putServer(content, null, pagenum, reqUrl);
	}

	
	/***
	 * 评论或者打分
	 */
	@Override
	String sendReview_in(Context content, String adid, String star)
			throws Exception {
		String reqUrl = "http://api.appstore.example"
				+ "/gamestore/v3/gamedetail/submitGrade.do";
		
		// putServer's steps are repeated inline here, except that the comma before bp is written
		// by this method itself and no pagenum field is sent.
		HashMap<String, String> params = new HashMap<String, String>();
		String appValues = SysUtil.getAppid(content);
		String randKey = getRandKey(appValues);
		String appKey = (appValues + randKey);
		common.printDESData(TAG, "--sendClickAD--appid-1->" + appKey);
		// 构造加密后的数据
		appKey = DES.encryptDES(appKey, "DES_KEY_PLACEHOLDER")
				.replaceAll("\\+", "@");
		common.printDESData(TAG, "--sendClickAD--appid-2->" + appKey);

		String appValue2 = getRandValue(content);
		String appValue = "";
		appValue += getJsonItem("adid", adid);
		appValue += ",";
		appValue += getJsonItem("starscore", star);
		// This yields {adid item,starscore item,"bp":{...}}, which is then encrypted with the same
		// randKey-derived key as in putServer.
		appValue = "{"+appValue+ ",\"bp\":{"+ appValue2 +"}}";
		common.printDESData(TAG, "--sendClickAD--appvalue-1->"
				+ appValue);
		appValue = DES.encryptDES(appValue, (randKey.replaceAll("g", ""))
				+ "0000").replaceAll("\\+", "@");
		common.printDESData(TAG, "--sendClickAD--appvalue-2->"
				+ appValue);
		
		params.put("key", appKey);
		params.put("p", appValue);
		params.put("json", "1");
		
		String jsonData = UrlUtil.doPost(reqUrl, params, CApplication.getInstance().Encoding);
		return jsonData;
	}

	/**
	 * 领取礼品
	 */
	@Override
	String sendClickGift_in(Context content, List<RequestAD> mList)
			throws Exception {
		String reqUrl = "http://api.appstore.example"
				+ "/gamestore/v3/gift/getGiftCode.do";
		
		String appValue = "";
		if (mList != null && mList.size() > 0) {
			for (RequestAD item : mList) {
				// The giftid value is taken from the item's menuid field; only the first element's
				// fields are used.
				appValue += getJsonItem("giftid", item.getMenuid());
				appValue += ",";
				appValue += getJsonItem("adid", item.getAdid());
				break;//只取第一个
			}
		}
		appValue += ",";//补加一个逗号
		return putServer(content, appValue, null, reqUrl);
	}
}
