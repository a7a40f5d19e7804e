/*
 * Turns the JSON text of server responses into CBean results: menus, ad lists and details,
 * category, grid, activity and gift lists, click, share and rating reports, and geocoding lookups.
 * Most methods follow one pattern. They log the raw text through common, check it with
 * CCheckForm.isExistStringJson, parse it with org.json, and copy the header fields code, msg,
 * datasize, tid and reqid onto a new bean. Only when code is "100" do they walk the payload arrays
 * into ResponseAD items. Afterwards the bean's code and msg may be replaced by local codes: 101001
 * for a parse failure, 101003 or 300 for an empty result, and 201001 when the text fails the first
 * check. The geocoding methods key on a status of "ok" instead, and getMenuList and getADList also
 * write tid and identity values into the userLogin SharedPreferences.
 */
package com.ralrino.common.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;

import com.ralrino.common.CApplication;
import com.ralrino.common.CCommon;
import com.ralrino.common.bean.CBean;
import com.ralrino.common.bean.GiftCBean;
import com.ralrino.common.bean.ResponseAD;
import com.ralrino.util.CCheckForm;
import com.ralrino.util.SysUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps no per-call state beyond its two fields. Each method builds and returns a new bean, so one
 * instance can parse many responses in turn.
 */
public class CDataTransformUtils {
	/**
	 * Log tag passed to common.printGetData by every method that logs its raw input.
	 */
	private String TAG="GetDataUtil";
	/**
	 * Shared helper used for logging and for getOsvSDK. Its result decides whether newlines are
	 * stripped from the text before it is parsed.
	 */
	private CCommon common=new CCommon();
	
	/**
	 * 返回菜单列表
	 */
	public CBean getMenuList(Context context,String jsonStr){
		// Logs the whole raw text before any check, so even empty or malformed responses appear in
		// the log.
		common.printGetData(TAG,"----getMenuList jsonStr---->"+jsonStr);
		CBean bean=new CBean();
		String code="";
		// resAdList collects only the items of p. It is also what the final emptiness check looks
		// at.
		List<ResponseAD> resAdList=new ArrayList<ResponseAD>();
		// Top menus and their submenus share this one flat list. They are told apart only by their
		// parent id.
		List<ResponseAD> resAdMenuList=new ArrayList<ResponseAD>();
		//SDK版本为7时去除json中的回车
		if(CCheckForm.isExistStringJson(jsonStr)){
			try {
				if(common.getOsvSDK(context).equals("7")){
					jsonStr=jsonStr.replaceAll("\n", "");
				}
				// Malformed text throws JSONException here, which the catch turns into 101001.
				// Nothing has been set on the bean yet at this point.
				JSONObject jsonObject = new JSONObject(jsonStr);
				// isNull is true both for a missing key and for a JSON null, so absent header
				// fields leave the bean's defaults. getString turns a numeric code such as 100
				// into the text "100", which the equals check further down compares against.
				if(!jsonObject.isNull("code")){
					code=jsonObject.getString("code");
					bean.setCode(code);
				}
				if(!jsonObject.isNull("msg")){
					String msg=jsonObject.getString("msg");
					bean.setMsg(msg);
				}
				if(!jsonObject.isNull("datasize")){
					String datasize=jsonObject.getString("datasize");
					bean.setDatasize(datasize);
				}
				if(!jsonObject.isNull("imageindex")){
					String specialicon=jsonObject.getString("imageindex");
					bean.setSpecialicon(specialicon);
				}
				// Runs whenever tid is present and overwrites any stored values. Mode 0 is
				// Context.MODE_PRIVATE. The username, m, channelid and appid come from SysUtil,
				// not from the response.
				if(!jsonObject.isNull("tid")){
					//向userLogin里存tid等信息  
					SharedPreferences sp = context.getSharedPreferences("userLogin", 0);
					SharedPreferences.Editor editor = sp.edit();
					bean.setTid(jsonObject.getString("tid"));
					editor.putString("tid", jsonObject.getString("tid"));
					editor.putString("username",  SysUtil.getUsername(context));
					editor.putString("m", SysUtil.getM(context));
					editor.putString("channelid",  SysUtil.getChannelid(context));
					editor.putString("appid",  SysUtil.getAppid(context));
					// commit writes synchronously on the calling thread before parsing goes on.
					// Its boolean result is not read.
					editor.commit();
				}
				if(!jsonObject.isNull("reqid")){
					bean.setReqid(jsonObject.getString("reqid"));
				}
				
				// The payload is read only for the exact string "100". For any other code the
				// emptiness checks below still run and replace the server's code and msg.
				if(code.equals("100")){
					//主菜单
					if(!jsonObject.isNull("p_menu")){
						// getJSONArray throws JSONException if p_menu is present but is not an
						// array. That failure ends the whole parse with 101001.
						JSONArray jsonArray = jsonObject.getJSONArray("p_menu");
				 		int len = jsonArray.length();
				 		for (int i = 0; i < len; i++) {       
				 			ResponseAD ad=new ResponseAD();
				 			// Each entry must be a JSON object, or getJSONObject throws and the
				 			// parse fails.
				 			JSONObject jsonObject_p=jsonArray.getJSONObject(i);
				 			//标记新数据
				 			ad.setReqid(bean.getReqid());
				 			
				 			if(!jsonObject_p.isNull("id"))
				 				ad.setMenuId(jsonObject_p.getString("id"));
				 			
				 			if(!jsonObject_p.isNull("icon"))
				 				ad.setMenuIcon(jsonObject_p.getString("icon"));
				 			
				 			if(!jsonObject_p.isNull("icon_down"))
				 				ad.setMenuIconDown(jsonObject_p.getString("icon_down"));
				 			
				 			if(!jsonObject_p.isNull("type"))
				 				ad.setMenuType(jsonObject_p.getString("type"));
				 				
				 			if(!jsonObject_p.isNull("name")){
				 				String name=jsonObject_p.getString("name");
								if(CCheckForm.isExistString(name)){
									// URLDecoder.decode turns %XX escapes and '+' into characters
									// using the application's Encoding. An encoding name the
									// platform does not support throws
									// UnsupportedEncodingException, which the second catch
									// handles.
									name=URLDecoder.decode(name, CApplication.getInstance().Encoding);
								}
				 				ad.setMenuName(name);
				 			}
				 			// Top menus get parent id "0" and an order number equal to their
				 			// position in p_menu. For example, the third entry gets 2.
				 			ad.setMenuParentid("0");
				 			ad.setMenuOrderno(i);
				 			
				          	// The parent is added before its submenus, so the flat list reads: a
				          	// parent, then its children, then the next parent.
				          	resAdMenuList.add(ad);
				          	//有子菜单则添加子菜单信息，父id为当前菜单id
				          	if(!jsonObject_p.isNull("p_submenu")){
				          		// Submenus come from each parent's own p_submenu array. Their type
				          		// is read from type_new, not type.
				          		JSONArray jsonArray_p = jsonObject_p.getJSONArray("p_submenu");
						 		int len_p = jsonArray_p.length();
						 		for (int i_p = 0; i_p < len_p; i_p++) {       
						 			ResponseAD ad_p=new ResponseAD();
						 			JSONObject jsonObject_p_p=jsonArray_p.getJSONObject(i_p);
						 			//标记新数据
						 			ad_p.setReqid(bean.getReqid());
						 			
						 			if(!jsonObject_p_p.isNull("id"))
						 				ad_p.setMenuId(jsonObject_p_p.getString("id"));
						 			
						 			if(!jsonObject_p_p.isNull("icon"))
						 				ad_p.setMenuIcon(jsonObject_p_p.getString("icon"));

						 			if(!jsonObject_p_p.isNull("icon_down"))
						 				ad_p.setMenuIconDown(jsonObject_p_p.getString("icon_down"));

						 			if(!jsonObject_p_p.isNull("name")){
						 				String name=jsonObject_p_p.getString("name");
										if(CCheckForm.isExistString(name)){
											name=URLDecoder.decode(name, CApplication.getInstance().Encoding);
										}
						 				ad_p.setMenuName(name);
						 			}
						 			
						 			if(!jsonObject_p_p.isNull("type_new"))
						 				ad_p.setMenuType(jsonObject_p_p.getString("type_new"));
						 			
						 			// Children point at the parent's id as read from its id key.
						 			// If that key was absent, they get whatever ResponseAD holds
						 			// by default.
						 			ad_p.setMenuParentid(ad.getMenuId());
						 			// The order number is the parent's index plus the child's
						 			// index. For example, a parent at index 2 with three children
						 			// gives 2, 3 and 4. The next parent at index 3 also gets 3, so
						 			// numbers can repeat across levels.
						 			ad_p.setMenuOrderno(i+i_p);
									
						          	resAdMenuList.add(ad_p);
				 		        }
				          	}
						}
				 		
					}
					// Set whenever code is "100", even when p_menu is absent and the list is
					// empty.
					bean.setAdMenuList(resAdMenuList);
					
					//p_recom推荐位数据
					if(!jsonObject.isNull("p_recom")){
						JSONArray jsonArray = jsonObject.getJSONArray("p_recom");
				 		int len = jsonArray.length();
				 		for (int i = 0; i < len; i++) {      
				 			// The slot values are reset for each slot, so a slot without
				 			// p_recom_img gets "" rather than the previous slot's image.
				 			String p_recom_type="";
				 			String p_recom_img="";
				 			String p_recom_time="";
				 			String p_recom_nums="";
				 			// Each slot gets a new list. Only a banner slot's list survives past
				 			// the loop.
				 			List<ResponseAD> resAdRecomList=new ArrayList<ResponseAD>();
				 			
				 			JSONObject jsonObject_p=jsonArray.getJSONObject(i);
				 			//推荐位slot信息
				 			if(!jsonObject_p.isNull("p_recom_img"))
				 				p_recom_img=jsonObject_p.getString("p_recom_img");
				 			if(!jsonObject_p.isNull("p_recom_type"))
				 				p_recom_type=jsonObject_p.getString("p_recom_type");
				 			if(!jsonObject_p.isNull("p_recom_time"))
				 				p_recom_time=jsonObject_p.getString("p_recom_time");
				 			if(!jsonObject_p.isNull("p_recom_nums"))
				 				p_recom_nums=jsonObject_p.getString("p_recom_nums");
				 			
				 			//广告列表
				 			if(!jsonObject_p.isNull("p_recom_content")){
						 		JSONArray jsonArray_p = jsonObject_p.getJSONArray("p_recom_content");
						 		int len_p = jsonArray_p.length();
						 		for (int i_p = 0; i_p < len_p; i_p++) {       
						 			ResponseAD ad=new ResponseAD();
						 			JSONObject jsonObject_p_p=jsonArray_p.getJSONObject(i_p);
						 			
						 			//标记新数据
						 			ad.setReqid(bean.getReqid());
						 			// Every ad in a slot carries that slot's image, time and count
						 			// values.
						 			ad.setRecomicon(p_recom_img);
						 			ad.setRecomtime(p_recom_time);
						 			ad.setRecomImagenum(p_recom_nums);
						 			if(!jsonObject_p_p.isNull("adclicktype"))
						 				ad.setAdclicktype(jsonObject_p_p.getString("adclicktype"));
						 			if(!jsonObject_p_p.isNull("adid"))
						 				ad.setAdid(jsonObject_p_p.getString("adid"));
						 			// The menuid key fills the same field as p_recomid below. When
						 			// an item has both, p_recomid wins because it is read later.
						 			if(!jsonObject_p_p.isNull("menuid"))
						 				ad.setP_recomid(jsonObject_p_p.getString("menuid"));
						 			if(!jsonObject_p_p.isNull("admodtime"))
						 				ad.setAdcreatetime(jsonObject_p_p.getString("admodtime"));
						 			if(!jsonObject_p_p.isNull("appicon"))
						 				ad.setAppicon(jsonObject_p_p.getString("appicon"));
						 			if(!jsonObject_p_p.isNull("appname")){
						 				String name=jsonObject_p_p.getString("appname");
										if(CCheckForm.isExistString(name)){
											name=URLDecoder.decode(name, CApplication.getInstance().Encoding);
										}
						 				ad.setAppname(name);
						 			}
						 			if(!jsonObject_p_p.isNull("appversion"))
						 				ad.setAppversion(jsonObject_p_p.getString("appversion"));
						 			if(!jsonObject_p_p.isNull("apppackagename"))
						 				ad.setApppackagename(jsonObject_p_p.getString("apppackagename"));
						 			// An appcode key holding an empty string gives 0. Otherwise
						 			// getLong parses it, and text that is not a number throws
						 			// JSONException, which fails the whole parse.
						 			if(!jsonObject_p_p.isNull("appcode")){
						 				if(CCheckForm.isExistString(jsonObject_p_p.getString("appcode"))){
						 					ad.setAppcode(jsonObject_p_p.getLong("appcode"));
						 				}else{
						 					ad.setAppcode(0L);
						 				}
						 			}
						 			if(!jsonObject_p_p.isNull("applink"))
						 				ad.setApplink(jsonObject_p_p.getString("applink"));
						 			if(!jsonObject_p_p.isNull("appsize"))
						 				ad.setAppsize(jsonObject_p_p.getString("appsize"));
						 			if(!jsonObject_p_p.isNull("appstar"))
						 				ad.setAppstar(jsonObject_p_p.getString("appstar"));
						 			if(!jsonObject_p_p.isNull("appdownloadnum"))
						 				ad.setAppdownloadnum(jsonObject_p_p.getString("appdownloadnum"));
						 			if(!jsonObject_p_p.isNull("p_recomid"))
						 				ad.setP_recomid(jsonObject_p_p.getString("p_recomid"));
						 			if(!jsonObject_p_p.isNull("keyid"))
						 				ad.setKeyid(jsonObject_p_p.getString("keyid"));
						 			
						          	resAdRecomList.add(ad);
				 		        }
						 		// Only a slot of type recom_banner is kept. A later banner slot
						 		// replaces an earlier one, and other slot types are parsed and
						 		// dropped.
						 		if(p_recom_type.equals("recom_banner"))
						 			bean.setAdRecomListBanner(resAdRecomList);
				 			}
						}
					}
					
					//DMO推荐列表
					if(!jsonObject.isNull("p")){
						JSONArray jsonArray = jsonObject.getJSONArray("p");
				 		int len = jsonArray.length();
				 		for (int i = 0; i < len; i++) {      
				 			// Items from p all get the fixed menu id "90", where getADList uses
				 			// the menuid passed in by the caller.
				 			ResponseAD ad=new ResponseAD();
				 			JSONObject jsonObject_p=jsonArray.getJSONObject(i);
				 			
				 			//标记新数据
				 			ad.setMenuId("90");
				 			ad.setReqid(bean.getReqid());

				 			// score and slogan are URL-decoded like names. marktype is stored
				 			// exactly as received.
				 			if(!jsonObject_p.isNull("score"))
				 			{
				 				String name=jsonObject_p.getString("score");
								if(CCheckForm.isExistString(name))
								{
									name=URLDecoder.decode(name, CApplication.getInstance().Encoding);
								}
				 				ad.setScore(name);
				 			}
				 			
				 			if(!jsonObject_p.isNull("marktype"))
				 			{
				 				String marktype=jsonObject_p.getString("marktype");
				 				ad.setMarktype(marktype);
				 			}
				 			if(!jsonObject_p.isNull("slogan"))
				 			{
				 				String name=jsonObject_p.getString("slogan");
								if(CCheckForm.isExistString(name))
								{
									name=URLDecoder.decode(name, CApplication.getInstance().Encoding);
								}
				 				ad.setSlogan(name);
				 			}
				 			if(!jsonObject_p.isNull("adid"))
				 				ad.setAdid(jsonObject_p.getString("adid"));
				 			if(!jsonObject_p.isNull("admodtime"))
				 				ad.setAdcreatetime(jsonObject_p.getString("admodtime"));
				 			if(!jsonObject_p.isNull("appicon"))
				 				ad.setAppicon(jsonObject_p.getString("appicon"));
				 			if(!jsonObject_p.isNull("appname")){
				 				String name=jsonObject_p.getString("appname");
								if(CCheckForm.isExistString(name)){
									name=URLDecoder.decode(name, CApplication.getInstance().Encoding);
								}
				 				ad.setAppname(name);
				 			}
				 			
				 			// sharenum and praisenum are read here but not in getADList's loop
				 			// over p.
				 			if(!jsonObject_p.isNull("sharenum"))
				 				ad.setSharenum(jsonObject_p.getString("sharenum"));
				 			if(!jsonObject_p.isNull("praisenum"))
				 				ad.setPraisenum(jsonObject_p.getString("praisenum"));

				 			if(!jsonObject_p.isNull("appversion"))
				 				ad.setAppversion(jsonObject_p.getString("appversion"));
				 			if(!jsonObject_p.isNull("apppackagename"))
				 				ad.setApppackagename(jsonObject_p.getString("apppackagename"));
				 			if(!jsonObject_p.isNull("appcode")){
				 				if(CCheckForm.isExistString(jsonObject_p.getString("appcode"))){
				 					ad.setAppcode(jsonObject_p.getLong("appcode"));
				 				}else{
				 					ad.setAppcode(0L);
				 				}
				 			}
				 			if(!jsonObject_p.isNull("applink"))
				 				ad.setApplink(jsonObject_p.getString("applink"));
				 			if(!jsonObject_p.isNull("appsize"))
				 				ad.setAppsize(jsonObject_p.getString("appsize"));
				 			if(!jsonObject_p.isNull("appstar"))
				 				ad.setAppstar(jsonObject_p.getString("appstar"));
				 			if(!jsonObject_p.isNull("appdownloadnum"))
				 				ad.setAppdownloadnum(jsonObject_p.getString("appdownloadnum"));
				 			if(!jsonObject_p.isNull("p_recomid"))
				 				ad.setP_recomid(jsonObject_p.getString("p_recomid"));
				 			if(!jsonObject_p.isNull("keyid"))
				 				ad.setKeyid(jsonObject_p.getString("keyid"));
				 			
				          	resAdList.add(ad);
				 		}
				 		// adList is set only when p exists. Otherwise the bean keeps its default
				 		// list, while the local resAdList stays empty for the check below.
				 		bean.setAdList(resAdList);
					}
				}
				
				//无推荐位数据记录
				if(bean.getAdRecomListBanner()==null||bean.getAdRecomListBanner().size()==0){
					bean.setCode("300");
					bean.setMsg("无推荐位数据记录");
				} 
				//无列表数据记录
				if(resAdList==null||resAdList.size()==0){
					bean.setCode("101003");
					bean.setMsg("无列表数据记录");
				}  
			} catch (JSONException e) {
				// Fields set before the failing step stay on the bean. Only code and msg are
				// replaced.
				e.printStackTrace();
				bean.setCode("101001");
				bean.setMsg("广告列表数据-读取失败");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				bean.setCode("101001");
				bean.setMsg("广告列表数据-读取失败");
			}
		}else{//无网络，网络连接不稳定都类似此类错误
			// 201001 marks text that failed isExistStringJson. This keeps it apart from 101001,
			// which means the text was present but could not be parsed.
			bean.setCode("201001");
			bean.setMsg("获取广告列表数据失败，网络连接不稳定或服务器未启动。");
		}
		return bean;
	}
	
	/**
	 * 返回广告列表
	 */
	public CBean getADList(Context context,String menuid,String jsonStr){
		// Logs the raw text under TAG before any check.
		common.printGetData(TAG,"----getADList jsonStr---->"+jsonStr);
		CBean bean=new CBean();
		String code="";
		List<ResponseAD> resAdList=new ArrayList<ResponseAD>();
		//SDK版本为7时去除json中的回车
		if(CCheckForm.isExistStringJson(jsonStr)){
			try {
				if(common.getOsvSDK(context).equals("7")){
					jsonStr=jsonStr.replaceAll("\n", "");
				}
				// A JSONException from here on ends the parse with 101001. Header fields already
				// copied stay on the bean.
				JSONObject jsonObject = new JSONObject(jsonStr);
				if(!jsonObject.isNull("code")){
					code=jsonObject.getString("code");
					bean.setCode(code);
				}
				if(!jsonObject.isNull("msg")){
					String msg=jsonObject.getString("msg");
					bean.setMsg(msg);
				}
				if(!jsonObject.isNull("datasize")){
					String datasize=jsonObject.getString("datasize");
					bean.setDatasize(datasize);
				}
				// bean always receives the response's tid. The preferences are touched only in the
				// nested branch below.
				if(!jsonObject.isNull("tid")){
					bean.setTid(jsonObject.getString("tid"));
					
					//userLogin里还没有tid时存入
					SharedPreferences sp = context.getSharedPreferences("userLogin", 0);
					// Reads the stored tid with "" as the default. A device that already has a tid
					// keeps it, while getMenuList overwrites it on every response.
					String tid = sp.getString("tid", "");
					if(!CCheckForm.isExistString(tid)){
						SharedPreferences.Editor editor = sp.edit();
						editor.putString("tid", jsonObject.getString("tid"));
						editor.putString("username",  SysUtil.getUsername(context));
						editor.putString("m", SysUtil.getM(context));
						editor.putString("channelid",  SysUtil.getChannelid(context));
						editor.putString("appid",  SysUtil.getAppid(context));
						// The identity values are written only together with a first tid, so they
						// stay in step with it.
						editor.commit();
					}
				}
				if(!jsonObject.isNull("reqid")){
					bean.setReqid(jsonObject.getString("reqid"));
				}
				
				// Exact match on "100"; other codes skip the payload but still reach the emptiness
				// checks.
				if(code.equals("100")){
					//p_recom推荐位数据
					if(!jsonObject.isNull("p_recom")){
						JSONArray jsonArray = jsonObject.getJSONArray("p_recom");
				 		int len = jsonArray.length();
				 		for (int i = 0; i < len; i++) {      
				 			String p_recom_type="";
				 			String p_recom_img="";
				 			String p_recom_time="";
				 			String p_recom_nums="";
				 			// A new list per slot; the slot values above are reset each pass as
				 			// well.
				 			List<ResponseAD> resAdRecomList=new ArrayList<ResponseAD>();
				 			
				 			JSONObject jsonObject_p=jsonArray.getJSONObject(i);
				 			//推荐位slot信息
				 			if(!jsonObject_p.isNull("p_recom_img"))
				 				p_recom_img=jsonObject_p.getString("p_recom_img");
				 			if(!jsonObject_p.isNull("p_recom_type")){
				 				p_recom_type=jsonObject_p.getString("p_recom_type");
				 			}
				 			if(!jsonObject_p.isNull("p_recom_time"))
				 				p_recom_time=jsonObject_p.getString("p_recom_time");
				 			if(!jsonObject_p.isNull("p_recom_nums"))
				 				p_recom_nums=jsonObject_p.getString("p_recom_nums");
				 			
				 			//广告列表
				 			if(!jsonObject_p.isNull("p_recom_content")){
						 		JSONArray jsonArray_p = jsonObject_p.getJSONArray("p_recom_content");
						 		int len_p = jsonArray_p.length();
						 		for (int i_p = 0; i_p < len_p; i_p++) {       
						 			ResponseAD ad=new ResponseAD();
						 			JSONObject jsonObject_p_p=jsonArray_p.getJSONObject(i_p);

						 			//标记新数据
						 			ad.setReqid(bean.getReqid());
						 			// Each ad inherits its slot's image, time and count.
						 			ad.setRecomicon(p_recom_img);
						 			ad.setRecomtime(p_recom_time);
						 			ad.setRecomImagenum(p_recom_nums);
						 			if(!jsonObject_p_p.isNull("adid"))
						 				ad.setAdid(jsonObject_p_p.getString("adid"));
						 			if(!jsonObject_p_p.isNull("admodtime"))
						 				ad.setAdcreatetime(jsonObject_p_p.getString("admodtime"));
						 			if(!jsonObject_p_p.isNull("appicon"))
						 				ad.setAppicon(jsonObject_p_p.getString("appicon"));
						 			if(!jsonObject_p_p.isNull("appname")){
						 				String name=jsonObject_p_p.getString("appname");
										if(CCheckForm.isExistString(name))
										{
											name=URLDecoder.decode(name, CApplication.getInstance().Encoding);
										}
						 				ad.setAppname(name);
						 			}
						 			if(!jsonObject_p_p.isNull("appversion"))
						 				ad.setAppversion(jsonObject_p_p.getString("appversion"));
						 			if(!jsonObject_p_p.isNull("apppackagename"))
						 				ad.setApppackagename(jsonObject_p_p.getString("apppackagename"));
						 			// Empty appcode text gives 0; text that is not a number makes
						 			// getLong throw, ending the parse.
						 			if(!jsonObject_p_p.isNull("appcode")){
						 				if(CCheckForm.isExistString(jsonObject_p_p.getString("appcode"))){
						 					ad.setAppcode(jsonObject_p_p.getLong("appcode"));
						 				}else{
						 					ad.setAppcode(0L);
						 				}
						 			}
						 			if(!jsonObject_p_p.isNull("applink"))
						 				ad.setApplink(jsonObject_p_p.getString("applink"));
						 			if(!jsonObject_p_p.isNull("appsize"))
						 				ad.setAppsize(jsonObject_p_p.getString("appsize"));
						 			if(!jsonObject_p_p.isNull("appstar"))
						 				ad.setAppstar(jsonObject_p_p.getString("appstar"));
						 			if(!jsonObject_p_p.isNull("appdownloadnum"))
						 				ad.setAppdownloadnum(jsonObject_p_p.getString("appdownloadnum"));
						 			if(!jsonObject_p_p.isNull("p_recomid"))
						 				ad.setP_recomid(jsonObject_p_p.getString("p_recomid"));
						 			if(!jsonObject_p_p.isNull("keyid"))
						 				ad.setKeyid(jsonObject_p_p.getString("keyid"));
						 			if(!jsonObject_p_p.isNull("adclicktype"))
						 				ad.setAdclicktype(jsonObject_p_p.getString("adclicktype"));
						 			
						          	resAdRecomList.add(ad);
				 		        }
						 		// Only the recom_banner slot is kept, and the last one wins if
						 		// several appear.
						 		if(p_recom_type.equals("recom_banner")){
						 			bean.setAdRecomListBanner(resAdRecomList);
						 		}
				 			}
						}
					}
					
					//DMO推荐列表
					if(!jsonObject.isNull("p")){
						JSONArray jsonArray = jsonObject.getJSONArray("p");
				 		int len = jsonArray.length();
				 		for (int i = 0; i < len; i++) {      
				 			ResponseAD ad=new ResponseAD();
				 			JSONObject jsonObject_p=jsonArray.getJSONObject(i);
				 			
				 			//标记新数据
				 			ad.setReqid(bean.getReqid());
				 			// The caller's menuid is stamped on every item, so the items can be
				 			// matched to the menu they were requested for.
				 			ad.setMenuId(menuid);
				 			
				 			// Decoding uses the application's Encoding; an unsupported name throws
				 			// UnsupportedEncodingException, which is caught below.
				 			if(!jsonObject_p.isNull("score")){
				 				String name=jsonObject_p.getString("score");
								if(CCheckForm.isExistString(name)){
									name=URLDecoder.decode(name, CApplication.getInstance().Encoding);
								}
				 				ad.setScore(name);
				 			}
				 			
				 			if(!jsonObject_p.isNull("marktype")){
				 				String marktype=jsonObject_p.getString("marktype");
				 				ad.setMarktype(marktype);
				 			}
				 			if(!jsonObject_p.isNull("slogan")){
				 				String name=jsonObject_p.getString("slogan");
								if(CCheckForm.isExistString(name)){
									name=URLDecoder.decode(name, CApplication.getInstance().Encoding);
								}
				 				ad.setSlogan(name);
				 			}
				 			if(!jsonObject_p.isNull("adid"))
				 				ad.setAdid(jsonObject_p.getString("adid"));
				 			if(!jsonObject_p.isNull("admodtime"))
				 				ad.setAdcreatetime(jsonObject_p.getString("admodtime"));
				 			if(!jsonObject_p.isNull("appicon"))
				 				ad.setAppicon(jsonObject_p.getString("appicon"));
				 			if(!jsonObject_p.isNull("appname")){
				 				String name=jsonObject_p.getString("appname");
								if(CCheckForm.isExistString(name)){
									name=URLDecoder.decode(name, CApplication.getInstance().Encoding);
								}
				 				ad.setAppname(name);
				 			}
				 			
				 			if(!jsonObject_p.isNull("appversion"))
				 				ad.setAppversion(jsonObject_p.getString("appversion"));
				 			if(!jsonObject_p.isNull("apppackagename"))
				 				ad.setApppackagename(jsonObject_p.getString("apppackagename"));
				 			if(!jsonObject_p.isNull("appcode")){
				 				if(CCheckForm.isExistString(jsonObject_p.getString("appcode"))){
				 					ad.setAppcode(jsonObject_p.getLong("appcode"));
				 				}else{
				 					ad.setAppcode(0L);
				 				}
				 			}
				 			if(!jsonObject_p.isNull("applink"))
				 				ad.setApplink(jsonObject_p.getString("applink"));
				 			if(!jsonObject_p.isNull("appsize"))
				 				ad.setAppsize(jsonObject_p.getString("appsize"));
				 			if(!jsonObject_p.isNull("appstar"))
				 				ad.setAppstar(jsonObject_p.getString("appstar"));
				 			if(!jsonObject_p.isNull("appdownloadnum"))
				 				ad.setAppdownloadnum(jsonObject_p.getString("appdownloadnum"));
				 			if(!jsonObject_p.isNull("p_recomid"))
				 				ad.setP_recomid(jsonObject_p.getString("p_recomid"));
				 			if(!jsonObject_p.isNull("keyid"))
				 				ad.setKeyid(jsonObject_p.getString("keyid"));
				 			
				          	resAdList.add(ad);
				 		}
				 		// Set only when p exists; an empty p still replaces the bean's list with
				 		// an empty one.
				 		bean.setAdList(resAdList);
					}
				}
				
				//无推荐位数据记录
				if(bean.getAdRecomListBanner()==null||bean.getAdRecomListBanner().size()==0){
					bean.setCode("300");
					bean.setMsg("无推荐位数据记录");
				}
				//无列表数据记录
				if(resAdList==null||resAdList.size()==0){
					bean.setCode("101003");
					bean.setMsg("无列表数据记录");
				} 
			} catch (JSONException e) {
				e.printStackTrace();
				bean.setCode("101001");
				bean.setMsg("广告列表数据-读取失败");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				bean.setCode("101001");
				bean.setMsg("广告列表数据-读取失败");
			}
		}else{//无网络，网络连接不稳定都类似此类错误
			bean.setCode("201001");
			bean.setMsg("获取广告列表数据失败，网络连接不稳定或服务器未启动。");
		}
		return bean;
	}

	/**
	 * 返回广告详情
	 */
	public CBean getADDetail(Context context,ResponseAD _ad,String jsonStr){
		common.printGetData(TAG,"----getADDetail jsonStr---->"+jsonStr);
		CBean bean=new CBean();
		String code=""; 
		// Holds the related apps. It is set on the bean only when p_recom exists.
		List<ResponseAD> resAdRecomList=new ArrayList<ResponseAD>();
		
		//SDK版本为7时去除json中的回车
		if(CCheckForm.isExistStringJson(jsonStr)){
			try {
				if(common.getOsvSDK(context).equals("7")){
					jsonStr=jsonStr.replaceAll("\n", "");
				}
				JSONObject jsonObject = new JSONObject(jsonStr);
				if(!jsonObject.isNull("code")){
					code=jsonObject.getString("code");
					bean.setCode(code);
				}
				if(!jsonObject.isNull("msg")){
					String msg=jsonObject.getString("msg");
					bean.setMsg(msg);
				}
				// Unlike the list parsers, the tid is not written to preferences here.
				if(!jsonObject.isNull("tid")){
					bean.setTid(jsonObject.getString("tid"));
				}
				if(!jsonObject.isNull("reqid")){
					bean.setReqid(jsonObject.getString("reqid"));
				}
				
				// The payload is read only for code "100"; any other code still ends in the
				// no-detail check below.
				if(code.equals("100")){
					//推荐位数据
					if(!jsonObject.isNull("p_recom")){
						JSONArray jsonArray = jsonObject.getJSONArray("p_recom");
				 		int len = jsonArray.length();
				 		for (int i = 0; i < len; i++) {   
				 			ResponseAD ad=new ResponseAD();
				 			JSONObject jsonObject_p=jsonArray.getJSONObject(i);

				 			//标记新数据
				 			ad.setReqid(bean.getReqid());
				 			// The related items take the menu id of the ad being viewed, not one
				 			// from the response.
				 			ad.setMenuId(_ad.getMenuId());
				 			
				 			if(!jsonObject_p.isNull("adid"))
				 				ad.setAdid(jsonObject_p.getString("adid"));
				 			if(!jsonObject_p.isNull("admodtime"))
				 				ad.setAdcreatetime(jsonObject_p.getString("admodtime"));
				 			if(!jsonObject_p.isNull("appicon"))
				 				ad.setAppicon(jsonObject_p.getString("appicon"));
				 			if(!jsonObject_p.isNull("appname")){
				 				String name=jsonObject_p.getString("appname");
				 				if(CCheckForm.isExistString(name)){
									name=URLDecoder.decode(name, CApplication.getInstance().Encoding);
								}
				 				ad.setAppname(name);
				 			}
				 			
				 			if(!jsonObject_p.isNull("appversion"))
				 				ad.setAppversion(jsonObject_p.getString("appversion"));
				 			if(!jsonObject_p.isNull("apppackagename"))
				 				ad.setApppackagename(jsonObject_p.getString("apppackagename"));
				 			if(!jsonObject_p.isNull("appcode")){
				 				if(CCheckForm.isExistString(jsonObject_p.getString("appcode"))){
				 					ad.setAppcode(jsonObject_p.getLong("appcode"));
				 				}else{
				 					ad.setAppcode(0L);
				 				}
				 			}
				 			if(!jsonObject_p.isNull("applink"))
				 				ad.setApplink(jsonObject_p.getString("applink"));
				 			if(!jsonObject_p.isNull("appsize"))
				 				ad.setAppsize(jsonObject_p.getString("appsize"));
				 			if(!jsonObject_p.isNull("appstar"))
				 				ad.setAppstar(jsonObject_p.getString("appstar"));
				 			if(!jsonObject_p.isNull("appdownloadnum"))
				 				ad.setAppdownloadnum(jsonObject_p.getString("appdownloadnum"));
				 			if(!jsonObject_p.isNull("sharenum"))
				 				ad.setSharenum(jsonObject_p.getString("sharenum"));
				 			if(!jsonObject_p.isNull("p_recomid"))
				 				ad.setP_recomid(jsonObject_p.getString("p_recomid"));
				 			if(!jsonObject_p.isNull("keyid"))
				 				ad.setKeyid(jsonObject_p.getString("keyid"));
				 			
				          	resAdRecomList.add(ad);
				 		}
				 		// Stored as the related-app list, which is a separate field from the
				 		// banner list used by the list parsers.
				 		bean.setAdRecomListapp(resAdRecomList);
					}
					
					if(!jsonObject.isNull("p")){
						// p is read as a single object here, where the list parsers read it as an
						// array.
						JSONObject jsonObject_p=(JSONObject)jsonObject.get("p");
						// ""+jsonObject_p gives the object's JSON text, for example "{}" for an
						// empty object. That text goes through the same check as a whole response.
						if(CCheckForm.isExistStringJson(""+jsonObject_p)){
							ResponseAD ad=new ResponseAD();
							
							//标记新数据
							ad.setReqid(bean.getReqid());
							ad.setMenuId(_ad.getMenuId());

							if(!jsonObject_p.isNull("adid"))
					 			ad.setAdid(jsonObject_p.getString("adid"));
							if(!jsonObject_p.isNull("admodtime"))
					 			ad.setAdcreatetime(jsonObject_p.getString("admodtime"));
							if(!jsonObject_p.isNull("appicon"))
					 			ad.setAppicon(jsonObject_p.getString("appicon"));
							if(!jsonObject_p.isNull("appname")){
								String name=jsonObject_p.getString("appname");
				 				if(CCheckForm.isExistString(name)){
									name=URLDecoder.decode(name, CApplication.getInstance().Encoding);
								}
					 			ad.setAppname(name);
					 		}
							if(!jsonObject_p.isNull("sharenum"))
					 			ad.setSharenum(jsonObject_p.getString("sharenum"));
							if(!jsonObject_p.isNull("praisenum"))
					 			ad.setPraisenum(jsonObject_p.getString("praisenum"));
							if(!jsonObject_p.isNull("appversion"))
					 			ad.setAppversion(jsonObject_p.getString("appversion"));
							if(!jsonObject_p.isNull("apppackagename"))
					 			ad.setApppackagename(jsonObject_p.getString("apppackagename"));
							if(!jsonObject_p.isNull("appcode")){
								if(CCheckForm.isExistString(jsonObject_p.getString("appcode"))){
						 			ad.setAppcode(jsonObject_p.getLong("appcode"));
						 		}else{
						 			ad.setAppcode(0L);
						 		}
							}
					 		if(!jsonObject_p.isNull("applink"))
					 			ad.setApplink(jsonObject_p.getString("applink"));
							if(!jsonObject_p.isNull("appsize"))
					 			ad.setAppsize(jsonObject_p.getString("appsize"));
							if(!jsonObject_p.isNull("appstar"))
					 			ad.setAppstar(jsonObject_p.getString("appstar"));
							if(!jsonObject_p.isNull("appdownloadnum"))
					 			ad.setAppdownloadnum(jsonObject_p.getString("appdownloadnum"));
							if(!jsonObject_p.isNull("p_recomid"))
					 			ad.setP_recomid(jsonObject_p.getString("p_recomid"));
							if(!jsonObject_p.isNull("keyid"))
					 			ad.setKeyid(jsonObject_p.getString("keyid"));
							
							//详情
							if(!jsonObject_p.isNull("content"))
					 			{
								String name=jsonObject_p.getString("content");
				 				if(CCheckForm.isExistString(name)){
									name=URLDecoder.decode(name, CApplication.getInstance().Encoding);
								}
					 			ad.setContent(name);
					 			
					 			}
							if(!jsonObject_p.isNull("imageurl")){
					 			ad.setImageurl(jsonObject_p.getString("imageurl"));
							}
							if(!jsonObject_p.isNull("appdevelop"))
					 			ad.setAppdevelop(jsonObject_p.getString("appdevelop"));
							if(!jsonObject_p.isNull("appshare")){
								String name=jsonObject_p.getString("appshare");
				 				if(CCheckForm.isExistString(name)){
									name=URLDecoder.decode(name, CApplication.getInstance().Encoding);
								}
					 			ad.setAppshare(name);
							}
							if(!jsonObject_p.isNull("tariff")){
								String name=jsonObject_p.getString("tariff");
				 				if(CCheckForm.isExistString(name)){
									name=URLDecoder.decode(name, CApplication.getInstance().Encoding);
								}
					 			// tariff is stored through setAppzftype, so readers of the detail
					 			// find it there.
					 			ad.setAppzftype(name);
							}
							if(!jsonObject_p.isNull("activities")){
								String name=jsonObject_p.getString("activities");
				 				if(CCheckForm.isExistString(name)){
									name=URLDecoder.decode(name, CApplication.getInstance().Encoding);
								}
					 			ad.setActivities(name);
							}
							if(!jsonObject_p.isNull("activitiescontent")){
								String name=jsonObject_p.getString("activitiescontent");
				 				if(CCheckForm.isExistString(name)){
									name=URLDecoder.decode(name, CApplication.getInstance().Encoding);
								}
					 			ad.setActivitiescontent(name);
							}
							if(!jsonObject_p.isNull("onestar"))
					 			ad.setOnestar(jsonObject_p.getString("onestar"));
							if(!jsonObject_p.isNull("twostar"))
					 			ad.setTwostar(jsonObject_p.getString("twostar"));
							if(!jsonObject_p.isNull("threestar"))
					 			ad.setThreestar(jsonObject_p.getString("threestar"));
							if(!jsonObject_p.isNull("fourstar"))
					 			ad.setFourstar(jsonObject_p.getString("fourstar"));
							if(!jsonObject_p.isNull("fivestar"))
					 			ad.setFivestar(jsonObject_p.getString("fivestar"));
							if(!jsonObject_p.isNull("starscore"))
					 			ad.setStarscore(jsonObject_p.getString("starscore"));
							if(!jsonObject_p.isNull("starpeople"))
					 			ad.setStarpeople(jsonObject_p.getString("starpeople"));
				          	
				 		
				 			// The detail is set only when p passes the check. That is the one
				 			// condition the final check looks at.
				 			bean.setAdDetail(ad);
						}
					}
					
				}
			
				//无详情数据记录
				if(bean.getAdDetail()==null){
					bean.setCode("101003");
					bean.setMsg("无详情数据记录");
				} 
			} catch (JSONException e) {
				e.printStackTrace();
				bean.setCode("101001");
				bean.setMsg("广告详情数据-读取失败");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				bean.setCode("101001");
				bean.setMsg("广告详情数据-读取失败");
			}
		}else{//无网络，网络连接不稳定都类似此类错误
			bean.setCode("201001");
			bean.setMsg("获取广告详情数据失败，网络连接不稳定或服务器未启动。");
		}
		return bean;
	}
	
	
	/**
	 * 获取分类广告列表
	 */
	public CBean getSortList(Context context,String jsonStr){
		common.printGetData(TAG,"----getSortList jsonStr---->"+jsonStr);
		CBean bean=new CBean();
		String code="";
		List<ResponseAD> resAdList=new ArrayList<ResponseAD>();
		// Starts as "" and is replaced only by a top-level keyid, so items share one value instead
		// of each reading its own.
		String keyid="";
		//SDK版本为7时去除json中的回车
		if(CCheckForm.isExistStringJson(jsonStr)){
			try {
				if(common.getOsvSDK(context).equals("7")){
					jsonStr=jsonStr.replaceAll("\n", "");
				}
				JSONObject jsonObject = new JSONObject(jsonStr);
				if(!jsonObject.isNull("code")){
					code=jsonObject.getString("code");
					bean.setCode(code);
				}
				if(!jsonObject.isNull("msg")){
					String msg=jsonObject.getString("msg");
					bean.setMsg(msg);
				}
				if(!jsonObject.isNull("datasize")){
					String datasize=jsonObject.getString("datasize");
					bean.setDatasize(datasize);
				}
				if(!jsonObject.isNull("tid")){
					bean.setTid(jsonObject.getString("tid"));
					
				}
				if(!jsonObject.isNull("reqid")){
					bean.setReqid(jsonObject.getString("reqid"));
				}
				// specialicon is read from its own key here, while getMenuList fills the same bean
				// field from imageindex.
				if(!jsonObject.isNull("specialicon")){
					bean.setSpecialicon(jsonObject.getString("specialicon"));
				}
				if(!jsonObject.isNull("keyid")){
					keyid = jsonObject.getString("keyid");
				}
				if(code.equals("100")){
					//分类列表数据
					if(!jsonObject.isNull("p")){
						JSONArray jsonArray = jsonObject.getJSONArray("p");
				 		int len = jsonArray.length();
				 		for (int i = 0; i < len; i++) {   
				 			ResponseAD ad=new ResponseAD();
				 			JSONObject jsonObject_p=jsonArray.getJSONObject(i);
				 			
				 			//标记新数据
				 			ad.setReqid(bean.getReqid());
				 			
				 			// score, slogan and appname are URL-decoded with the application's
				 			// Encoding.
				 			if(!jsonObject_p.isNull("score"))
				 			{
				 				String name=jsonObject_p.getString("score");
								if(CCheckForm.isExistString(name))
								{name=URLDecoder.decode(name, CApplication.getInstance().Encoding);
								}
				 				ad.setScore(name);
				 			}
				 			
				 			if(!jsonObject_p.isNull("marktype"))
				 				ad.setMarktype(jsonObject_p.getString("marktype"));
				 			if(!jsonObject_p.isNull("slogan")){
				 				String name=jsonObject_p.getString("slogan");
								if(CCheckForm.isExistString(name))
								{name=URLDecoder.decode(name, CApplication.getInstance().Encoding);
								}
				 				ad.setSlogan(name);
				 			}
				 			if(!jsonObject_p.isNull("adid"))
				 				ad.setAdid(jsonObject_p.getString("adid"));
				 			if(!jsonObject_p.isNull("admodtime"))
				 				ad.setAdcreatetime(jsonObject_p.getString("admodtime"));
				 			if(!jsonObject_p.isNull("appicon"))
				 				ad.setAppicon(jsonObject_p.getString("appicon"));
				 			if(!jsonObject_p.isNull("appname")){
				 				String name=jsonObject_p.getString("appname");
								if(CCheckForm.isExistString(name))
								{name=URLDecoder.decode(name, CApplication.getInstance().Encoding);
								}
				 				ad.setAppname(name);
				 			}
				 			
				 			if(!jsonObject_p.isNull("appversion"))
				 				ad.setAppversion(jsonObject_p.getString("appversion"));
				 			if(!jsonObject_p.isNull("apppackagename"))
				 				ad.setApppackagename(jsonObject_p.getString("apppackagename"));
				 			// Empty appcode text gives 0; text that is not a number throws and
				 			// ends the parse with 101001.
				 			if(!jsonObject_p.isNull("appcode")){
				 				if(CCheckForm.isExistString(jsonObject_p.getString("appcode"))){
				 					ad.setAppcode(jsonObject_p.getLong("appcode"));
				 				}else{
				 					ad.setAppcode(0L);
				 				}
				 			}
				 			if(!jsonObject_p.isNull("applink"))
				 				ad.setApplink(jsonObject_p.getString("applink"));
				 			if(!jsonObject_p.isNull("appsize"))
				 				ad.setAppsize(jsonObject_p.getString("appsize"));
				 			if(!jsonObject_p.isNull("appstar"))
				 				ad.setAppstar(jsonObject_p.getString("appstar"));
				 			if(!jsonObject_p.isNull("appdownloadnum"))
				 				ad.setAppdownloadnum(jsonObject_p.getString("appdownloadnum"));
				 			// Every item gets the same keyid from the top level of the response.
				 			if(keyid != null){
				 				ad.setKeyid(keyid);
				 			}else{
				 				ad.setKeyid("0");
				 			}
				 			
				          	resAdList.add(ad);
				 		}
				 		bean.setAdList(resAdList);
					}
				}
				
				//无数据
				if(resAdList==null||resAdList.size()==0){
					bean.setCode("101003");
					bean.setMsg("无分类查询到的列表数据记录");
				} 
			} catch (JSONException e) {
				e.printStackTrace();
				bean.setCode("101001");
				bean.setMsg("分类查询到的列表数据-读取失败");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				bean.setCode("101001");
				bean.setMsg("分类查询到的列表数据-读取失败");
			}
		}else{//无网络，网络连接不稳定都类似此类错误
			bean.setCode("201001");
			bean.setMsg("获取分类查询到的列表数据失败，网络连接不稳定或服务器未启动。");
		}
		return bean;
	}
	
	/**
	 * 返回多平台列表
	 */
	public CBean getDownList(Context context,String jsonStr){
		// Unlike the other parsers, there is no empty-response check and every exception is caught
		// in one place. After a failure the bean holds the fields set before the failing step and
		// gets code 101001.
		common.printGetData(TAG,"----getSortList jsonStr---->"+jsonStr);
		// The bean has no code until the response supplies one. A response without a code key that
		// parses cleanly returns with the code field at CBean's default.
		CBean bean=new CBean();
		String code="";
		List<ResponseAD> resAdList=new ArrayList<ResponseAD>();
		List<ResponseAD> resAdRecomList=new ArrayList<ResponseAD>();
		//SDK版本为7时去除json中的回车
		try {
			if(common.getOsvSDK(context).equals("7")){
				jsonStr=jsonStr.replaceAll("\n", "");
			}
			JSONObject jsonObject = new JSONObject(jsonStr);
			if(!jsonObject.isNull("code")){
				code=jsonObject.getString("code");
				bean.setCode(code);
			}
			if(!jsonObject.isNull("msg")){
				String msg=jsonObject.getString("msg");
				bean.setMsg(msg);
			}
			if(!jsonObject.isNull("datasize")){
				String datasize=jsonObject.getString("datasize");
				bean.setDatasize(datasize);
			}
			if(!jsonObject.isNull("tid")){
				bean.setTid(jsonObject.getString("tid"));
				
			}
			if(!jsonObject.isNull("reqid")){
				bean.setReqid(jsonObject.getString("reqid"));
			}
			
			
			// When code is "100", p_peri must exist as an array. Otherwise getJSONArray throws,
			// the catch sets 101001, and p_recom is never reached.
			if(code.equals("100")){
				JSONArray jsonArray = jsonObject.getJSONArray("p_peri");
				int len = jsonArray.length();
				for (int i = 0; i < len; i++) {   
					ResponseAD ad=new ResponseAD();
					JSONObject jsonObject_p = jsonArray.getJSONObject(i);

					// adid is set only when CCheckForm.isExistString accepts it, so an empty adid
					// leaves the ResponseAD default.
					if(!jsonObject_p.isNull("adid")){
						String adid = jsonObject_p.getString("adid");
						if(CCheckForm.isExistString(adid)){
							ad.setAdid(adid);
						}
					}
					if(!jsonObject_p.isNull("admodtime"))
						ad.setAdcreatetime(jsonObject_p.getString("admodtime"));
					// imgurl is stored as the app icon, so these items expose their image through
					// getAppicon.
					if(!jsonObject_p.isNull("imgurl"))
						ad.setAppicon(jsonObject_p.getString("imgurl"));
					
					resAdList.add(ad);
				}
			 		// The p_peri items go into adMnList, kept apart from the adList and
			 		// recommendation lists.
			 		bean.setAdMnList(resAdList);
			}
			
			// p_recom is parsed whatever the code, unlike the payloads in the other parsers.
			if(!jsonObject.isNull("p_recom")){
				JSONArray jsonArray = jsonObject.getJSONArray("p_recom");
		 		int len = jsonArray.length();
		 		for (int i = 0; i < len; i++) {   
		 			ResponseAD ad=new ResponseAD();
		 			JSONObject jsonObject_ppp = jsonArray.getJSONObject(i);
		 			
		 			//标记新数据
		 			ad.setReqid(bean.getReqid());
		 			if(!jsonObject_ppp.isNull("adid"))
		 				ad.setAdid(jsonObject_ppp.getString("adid"));
		 			if(!jsonObject_ppp.isNull("admodtime"))
		 				ad.setAdcreatetime(jsonObject_ppp.getString("admodtime"));
		 			if(!jsonObject_ppp.isNull("appicon"))
		 				ad.setAppicon(jsonObject_ppp.getString("appicon"));
		 			if(!jsonObject_ppp.isNull("appname")){
		 				String name=jsonObject_ppp.getString("appname");
						if(CCheckForm.isExistString(name))
						{name=URLDecoder.decode(name, CApplication.getInstance().Encoding);
						}
		 				ad.setAppname(name);
		 			}
		 			
		 			if(!jsonObject_ppp.isNull("appversion"))
		 				ad.setAppversion(jsonObject_ppp.getString("appversion"));
		 			if(!jsonObject_ppp.isNull("apppackagename"))
		 				ad.setApppackagename(jsonObject_ppp.getString("apppackagename"));
		 			if(!jsonObject_ppp.isNull("appcode")){
		 				if(CCheckForm.isExistString(jsonObject_ppp.getString("appcode"))){
		 					ad.setAppcode(jsonObject_ppp.getLong("appcode"));
		 				}else{
		 					ad.setAppcode(0L);
		 				}
		 			}
		 			if(!jsonObject_ppp.isNull("applink"))
		 				ad.setApplink(jsonObject_ppp.getString("applink"));
		 			if(!jsonObject_ppp.isNull("appsize"))
		 				ad.setAppsize(jsonObject_ppp.getString("appsize"));
		 			if(!jsonObject_ppp.isNull("appstar"))
		 				ad.setAppstar(jsonObject_ppp.getString("appstar"));
		 			if(!jsonObject_ppp.isNull("appdownloadnum"))
		 				ad.setAppdownloadnum(jsonObject_ppp.getString("appdownloadnum"));
		 			if(!jsonObject_ppp.isNull("p_recomid"))
		 				ad.setP_recomid(jsonObject_ppp.getString("p_recomid"));
		 			if(!jsonObject_ppp.isNull("keyid"))
		 				ad.setKeyid(jsonObject_ppp.getString("keyid"));
		 			if(!jsonObject_ppp.isNull("adclicktype"))
		 				ad.setAdclicktype(jsonObject_ppp.getString("adclicktype"));
		 			
		          	resAdRecomList.add(ad);
		 			// Logs the running count after each item, so n items give n log lines.
		 			common.print("@dev", "mnlist="+resAdRecomList.size());
		 		}
		 		// The recommendations go to the same related-app field that getADDetail fills.
		 		bean.setAdRecomListapp(resAdRecomList);
			}

		} catch (Exception e) {
			e.printStackTrace();
			bean.setCode("101001");
			bean.setMsg("多平台列表数据-读取失败");
		}
		return bean;
	}
	
	/**
	 * 返回一屏推荐列表
	 */
	public CBean getChangeOne(Context context,String jsonStr){
		// Same as the first half of getDownList: only p_peri goes into adMnList, and any failure
		// sets code 101001.
		common.printGetData(TAG,"----getSortList jsonStr---->"+jsonStr);
		CBean bean=new CBean();
		String code="";
		List<ResponseAD> resAdList=new ArrayList<ResponseAD>();
		//SDK版本为7时去除json中的回车
		try {
			if(common.getOsvSDK(context).equals("7")){
				jsonStr=jsonStr.replaceAll("\n", "");
			}
			// Any exception from parsing onward, checked or not, is caught below and turned into
			// 101001.
			JSONObject jsonObject = new JSONObject(jsonStr);
			if(!jsonObject.isNull("code")){
				code=jsonObject.getString("code");
				bean.setCode(code);
			}
			if(!jsonObject.isNull("msg")){
				String msg=jsonObject.getString("msg");
				bean.setMsg(msg);
			}
			if(!jsonObject.isNull("datasize")){
				String datasize=jsonObject.getString("datasize");
				bean.setDatasize(datasize);
			}
			if(!jsonObject.isNull("tid")){
				bean.setTid(jsonObject.getString("tid"));
				
			}
			if(!jsonObject.isNull("reqid")){
				bean.setReqid(jsonObject.getString("reqid"));
			}
			
			// When code is "100", a missing or non-array p_peri throws here and ends as 101001.
			if(code.equals("100")){
				JSONArray jsonArray = jsonObject.getJSONArray("p_peri");
				int len = jsonArray.length();
				for (int i = 0; i < len; i++) {   
					ResponseAD ad=new ResponseAD();
					JSONObject jsonObject_p = jsonArray.getJSONObject(i);

					if(!jsonObject_p.isNull("adid")){
						String adid = jsonObject_p.getString("adid");
						if(CCheckForm.isExistString(adid)){
							ad.setAdid(adid);
						}
					}
					if(!jsonObject_p.isNull("admodtime"))
						ad.setAdcreatetime(jsonObject_p.getString("admodtime"));
					if(!jsonObject_p.isNull("imgurl"))
						ad.setAppicon(jsonObject_p.getString("imgurl"));
					
					resAdList.add(ad);
				}
			 		// Only adMnList is filled. No emptiness check follows, so an empty p_peri
			 		// keeps code "100".
			 		bean.setAdMnList(resAdList);
			}
		} catch (Exception e) {
			e.printStackTrace();
			bean.setCode("101001");
			bean.setMsg("一屏推荐列表数据-读取失败");
		}
		return bean;
	}
	
	
	/**
	 * 点击广告数据上传
	 */
	public CBean sendClickAD(Context context,String jsonStr){
		common.printGetData(TAG,"----sendClickAD jsonStr---->"+jsonStr);
		CBean bean=new CBean();
		if(CCheckForm.isExistStringJson(jsonStr)){
			try {
				JSONObject jsonObject = new JSONObject(jsonStr);
				// If the reply has no code key, the bean keeps its default code instead of a local
				// one.
				if(!jsonObject.isNull("code")){
					String code=jsonObject.getString("code");
					bean.setCode(code);
				}
				if(!jsonObject.isNull("msg")){
					String msg=jsonObject.getString("msg");
					bean.setMsg(msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				bean.setCode("101001");
				bean.setMsg("点击广告上报数据-读取失败");
			}
		}else{//无网络，网络连接不稳定都类似此类错误
			bean.setCode("201001");
			bean.setMsg("点击广告上报数据失败，网络连接不稳定或服务器未启动。");
		}
		return bean;
	}
	
	/**
	 * 点赞数据上传
	 */
	public CBean sendClickPraise(Context context,String jsonStr){
		common.printGetData(TAG,"----sendClickAD jsonStr---->"+jsonStr);
		CBean bean=new CBean();
		if(CCheckForm.isExistStringJson(jsonStr)){
			try {
				JSONObject jsonObject = new JSONObject(jsonStr);
				if(!jsonObject.isNull("code")){
					String code=jsonObject.getString("code");
					bean.setCode(code);
				}
				if(!jsonObject.isNull("msg")){
					String msg=jsonObject.getString("msg");
					bean.setMsg(msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				bean.setCode("101001");
				bean.setMsg("点击广告上报数据-读取失败");
			}
		}else{//无网络，网络连接不稳定都类似此类错误
			bean.setCode("201001");
			bean.setMsg("点击广告上报数据失败，网络连接不稳定或服务器未启动。");
		}
		return bean;
	}
	
	/**
	 * 礼包数据上传
	 */
	public CBean sendClickGift(Context context,String jsonStr){
		common.printGetData(TAG,"----sendClickGift jsonStr---->"+jsonStr);
		GiftCBean bean=new GiftCBean();
		if(CCheckForm.isExistStringJson(jsonStr)){
			try {
				JSONObject jsonObject = new JSONObject(jsonStr);
				if(!jsonObject.isNull("code")){
					String code=jsonObject.getString("code");
					bean.setCode(code);
				}
				if(!jsonObject.isNull("msg")){
					String msg=jsonObject.getString("msg");
					bean.setMsg(msg);
				}
				// activcode and surplus are read whatever the code is, whenever the keys are
				// present.
				if(!jsonObject.isNull("activcode")){
					String activcode=jsonObject.getString("activcode");
					bean.setActivcode(activcode);
				}
				if(!jsonObject.isNull("surplus")){
					String surplus = jsonObject.getString("surplus");
					bean.setSurplus(surplus);
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
				bean.setCode("101001");
				bean.setMsg("点击广告上报数据-读取失败");
			}
		}else{//无网络，网络连接不稳定都类似此类错误
			bean.setCode("201001");
			bean.setMsg("点击广告上报数据失败，网络连接不稳定或服务器未启动。");
		}
		return bean;
	}
	
	
	/**
	 * 点击轮播广告数据上传
	 */
	public CBean sendClick(Context context,String jsonStr){
		common.printGetData(TAG,"----sendClickAD jsonStr---->"+jsonStr);
		CBean bean=new CBean();
		if(CCheckForm.isExistStringJson(jsonStr)){
			try {
				JSONObject jsonObject = new JSONObject(jsonStr);
				if(!jsonObject.isNull("code")){
					String code=jsonObject.getString("code");
					bean.setCode(code);
				}
				if(!jsonObject.isNull("msg")){
					String msg=jsonObject.getString("msg");
					bean.setMsg(msg);
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
				bean.setCode("101001");
				bean.setMsg("点击轮播广告上报数据-读取失败");
			}
		}else{//无网络，网络连接不稳定都类似此类错误
			bean.setCode("201001");
			bean.setMsg("点击轮播广告上报数据失败，网络连接不稳定或服务器未启动。");
		}
		return bean;
	}
	
	/**
	 * 上传用户评分
	 */
	public CBean sendReview(Context context, String jsonStr){
		common.printGetData(TAG,"----sendReview jsonStr---->"+jsonStr);
		CBean bean=new CBean();
		String code="";
		// Created before parsing and attached even when code is not "100", so callers then get a
		// ResponseAD with no star fields set.
		ResponseAD ad=new ResponseAD();
		//SDK版本为7时去除json中的回车
		if(CCheckForm.isExistStringJson(jsonStr)){
			try {
				if(common.getOsvSDK(context).equals("7")){
					jsonStr=jsonStr.replaceAll("\n", "");
				}
				JSONObject jsonObject = new JSONObject(jsonStr);
				if(!jsonObject.isNull("code")){
					code=jsonObject.getString("code");
					bean.setCode(code);
				}
				if(!jsonObject.isNull("msg")){
					String msg=jsonObject.getString("msg");
					bean.setMsg(msg);
				}
				if(!jsonObject.isNull("tid")){
					bean.setTid(jsonObject.getString("tid"));
				}
				if(!jsonObject.isNull("reqid")){
					bean.setReqid(jsonObject.getString("reqid"));
				}
				
				if(code.equals("100")){
					if(!jsonObject.isNull("onestar"))
			 			ad.setOnestar(jsonObject.getString("onestar"));
					if(!jsonObject.isNull("twostar"))
			 			ad.setTwostar(jsonObject.getString("twostar"));
					if(!jsonObject.isNull("threestar"))
			 			ad.setThreestar(jsonObject.getString("threestar"));
					if(!jsonObject.isNull("fourstar"))
			 			ad.setFourstar(jsonObject.getString("fourstar"));
					if(!jsonObject.isNull("fivestar"))
			 			ad.setFivestar(jsonObject.getString("fivestar"));
					if(!jsonObject.isNull("starscore"))
			 			ad.setStarscore(jsonObject.getString("starscore"));
					if(!jsonObject.isNull("starpeople"))
			 			ad.setStarpeople(jsonObject.getString("starpeople"));
				}
				// Runs after the code check, so an error reply still yields a non-null detail.
				bean.setAdDetail(ad);
			} catch (JSONException e) {
				e.printStackTrace();
				bean.setCode("101001");
				bean.setMsg("发送评分失败");
			} catch (Exception e){
				e.printStackTrace();
				bean.setCode("101001");
				bean.setMsg("发送评分失败");
			}
		}else{
			bean.setCode("201001");
			bean.setMsg("发送评分失败，网络连接不稳定或服务器未启动。");
		}
		return bean;
	}
	/**
	 * 分享广告数据上传
	 */
	public CBean sendShareAD(Context context,String jsonStr){
		common.printGetData(TAG,"----sendShareAD jsonStr---->"+jsonStr);
		CBean bean=new CBean();
		if(CCheckForm.isExistStringJson(jsonStr)){
			try {
				JSONObject jsonObject = new JSONObject(jsonStr);
				if(!jsonObject.isNull("code")){
					String code=jsonObject.getString("code");
					bean.setCode(code);
				}
				if(!jsonObject.isNull("msg")){
					String msg=jsonObject.getString("msg");
					bean.setMsg(msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				bean.setCode("101001");
				bean.setMsg("分享数据上报-读取失败");
			}
		}else{//无网络，网络连接不稳定都类似此类错误
			bean.setCode("201001");
			bean.setMsg("分享数据上报失败，网络连接不稳定或服务器未启动。");
		}
		return bean;
	}
	
	
	/**
	 * 返回结果列表，按与当前经纬度的差值从小到大排序
	 */
	public CBean getLocationInfo(Context context,String jsonStr){
		common.printGetData(TAG,"----getLocationInfo jsonStr---->"+jsonStr);
		CBean bean=new CBean();
		// Preset because this response has no code of its own; success is judged by the status
		// field instead.
		bean.setCode("100");
		bean.setMsg("成功");
		String status="";
		List<ResponseAD> resAdList=new ArrayList<ResponseAD>();
		if(CCheckForm.isExistStringJson(jsonStr)){
			try {
				//获取当前经纬度
				Criteria criteria = new Criteria();
				criteria.setAccuracy(Criteria.ACCURACY_FINE);// 设置定位精度  
				criteria.setAltitudeRequired(false);// 设置是否提供海拔  
				criteria.setBearingRequired(false);// 设置是否提供方向  
				criteria.setCostAllowed(false);// 设置是否产生付费  
				criteria.setPowerRequirement(Criteria.POWER_LOW);// 设置电池电量要求  
				
				LocationManager locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE); 
				double lge=0.0;
				double lae=0.0;
				if(locationManager!=null){   
					// With enabledOnly true, only a provider that is switched on is chosen. A null
					// provider skips the lookup, so the device position stays 0.0, 0.0.
					String provider = locationManager.getBestProvider(criteria, true);  
					Location location = provider!=null ? locationManager.getLastKnownLocation(provider) : null;    
					//无已知位置时保持0.0
					if(location!=null){
						lge=location.getLongitude();
						lae=location.getLatitude();
					}
				}
				
				if(common.getOsvSDK(context).equals("7")){
					jsonStr=jsonStr.replaceAll("\n", "");
				}
				JSONObject jsonObject = new JSONObject(jsonStr);
				
				if(!jsonObject.isNull("status")){
					status=jsonObject.getString("status");
				}
				// status is compared without case, so "OK" and "ok" both count.
				if(status.equalsIgnoreCase("ok")){
					if(!jsonObject.isNull("results")){
						JSONArray jsonArray = jsonObject.getJSONArray("results");
						
						int len = jsonArray.length();
						for (int i = 0; i < len; i++) {      
							ResponseAD ad=new ResponseAD();
							JSONObject jsonObject_p=jsonArray.getJSONObject(i);
							
							//设置经纬度与经纬度差值
							if(!jsonObject_p.isNull("geometry")){
								// geometry and location must be JSON objects, since get's result
								// is cast directly.
								JSONObject jsonObject_pp=(JSONObject)jsonObject_p.get("geometry");
								if(jsonObject_pp!=null){
									if(!jsonObject_pp.isNull("location")){
										JSONObject jsonObject_ppp=(JSONObject)jsonObject_pp.get("location");
										if(jsonObject_ppp!=null){
											// gacLgeLae is the sum of both absolute coordinate
											// differences. For example, a result at (116.5, 39.9)
											// against a device at (116.4, 39.8) gives 0.1 + 0.1 =
											// 0.2, and a result as far south-west of the device
											// gives the same value. With no device fix the value is
											// simply |lng| + |lat|. A missing or empty lng or lat adds
											// nothing.
											double gacLgeLae=0.0;
											if(!jsonObject_ppp.isNull("lng")){
												String lge_string=jsonObject_ppp.getString("lng");
												if(CCheckForm.isExistString(lge_string)){
													// parseDouble reads the coordinate text, for example
													// "116.5".
													double lge_double=Double.parseDouble(lge_string);
													ad.setLge(lge_double);
													gacLgeLae=gacLgeLae+Math.abs(lge_double-lge);
												}
											}
											if(!jsonObject_ppp.isNull("lat")){
												String lae_string=jsonObject_ppp.getString("lat");
												if(CCheckForm.isExistString(lae_string)){
													double lae_double=Double.parseDouble(lae_string);
													ad.setLae(lae_double);
													gacLgeLae=gacLgeLae+Math.abs(lae_double-lae);
												}
											}
											// Results without geometry or location never reach
											// this call, so they sort by whatever ResponseAD holds
											// by default.
											ad.setGacLgeLae(gacLgeLae);
										}
									}
								}
							}
							// Every result is kept, including ones without coordinates.
							resAdList.add(ad);
						}
						
						//冒泡排序，从小到大排序
						if(resAdList!=null&&resAdList.size()>0){
							// Each pass walks from the end towards i and swaps neighbours when the
							// later one has the smaller difference. The outer loop stops as soon
							// as a pass makes no swap.
							int lengthOne=resAdList.size();
							for(int i=0;i<lengthOne;i++){   
								boolean tag=true;   
								for(int j=lengthOne-1;j>i;j--){   
									// Swaps only on a strictly larger difference, so results with
									// equal differences keep the order the server sent.
									if(resAdList.get(j-1).getGacLgeLae()>resAdList.get(j).getGacLgeLae()){   
										ResponseAD temp = resAdList.get(j-1);   
										resAdList.set(j-1, resAdList.get(j));   
										resAdList.set(j, temp);   
										tag=false;   
									}   
								}   
								if(tag)   
									break;   
							}
						}
						// Set only when results exists; the list is then in ascending order of
						// difference.
						bean.setAdList(resAdList);
					}
				}
				
				//无数据
				if(resAdList==null||resAdList.size()==0){
					bean.setCode("101003");
					bean.setMsg("无列表数据记录");
				} 
			} catch (JSONException e) {
				e.printStackTrace();
				bean.setCode("101001");
				bean.setMsg("获取横幅banner列表数据-读取失败");
			}
		}else{//无网络，网络连接不稳定都类似此类错误
			bean.setCode("201001");
			bean.setMsg("获取横幅banner列表数据失败，网络连接不稳定或服务器未启动。");
		}
		return bean;
	}
	
	/**
	 * 根据经纬度返回地址信息
	 */
	public CBean getAddress(Context context,String jsonStr,double lge,double lae){
		// Takes the first result whose types are exactly sublocality and political, in either
		// order. It fills province, city and district from that result's address components, using
		// short_name, and takes the name from formatted_address. The code starts as 100 and
		// changes on a parse failure, an empty response or when no examined result matches.
		common.printGetData(TAG,"----getAddress jsonStr---->"+jsonStr);
		// Starts as success; only a later check can replace it.
		CBean bean=new CBean();
		bean.setCode("100");
		bean.setMsg("成功");
		String status="";
		// This ResponseAD becomes the detail only when the loop below examines no result.
		ResponseAD ad=new ResponseAD();
		// These coordinates survive only if no result is examined. Each examined result clears ad,
		// and a matching one gets a new ResponseAD.
		ad.setLge(lge);
		ad.setLae(lae);
		if(CCheckForm.isExistStringJson(jsonStr)){
			try {
				if(common.getOsvSDK(context).equals("7")){
					jsonStr=jsonStr.replaceAll("\n", "");
				}
				JSONObject jsonObject = new JSONObject(jsonStr);
				
				if(!jsonObject.isNull("status")){
					status=jsonObject.getString("status");
				}
				if(status.equalsIgnoreCase("ok")){
					if(!jsonObject.isNull("results")){
						JSONArray jsonArray = jsonObject.getJSONArray("results");
						// type1 and type2 are shared by every result and component below. A types
						// array whose length is not two leaves the last pair read in place.
						String type1="";
						String type2="";
						
						int len = jsonArray.length();
						for (int i = 0; i < len; i++) {      
							ad=null;
							JSONObject jsonObject_p=jsonArray.getJSONObject(i);

							//获取所需地址列表下标
							if(!jsonObject_p.isNull("types")){
								JSONArray jsonArray_type = jsonObject_p.getJSONArray("types");
								if(jsonArray_type!=null){
									// Only two-entry type arrays update the pair. The entries are
									// cast to String, so non-string entries would fail the cast.
									if(jsonArray_type.length()==2){
										type1=(String)jsonArray_type.get(0);
										type2=(String)jsonArray_type.get(1);
									}
								}
							}
							// The first result matching in either order is used. For example,
							// types of ["political", "sublocality"] match as well as the reverse.
							if((type1.equalsIgnoreCase("sublocality")&&type2.equalsIgnoreCase("political"))
									||(type1.equalsIgnoreCase("political")&&type2.equalsIgnoreCase("sublocality"))){
								ad=new ResponseAD();
								if(!jsonObject_p.isNull("address_components")){
									JSONArray jsonArray_address = jsonObject_p.getJSONArray("address_components");
									if(jsonArray_address!=null){
										//获取地址信息
										int len_addr = jsonArray_address.length();
										for (int j = 0; j < len_addr; j++) {  
											JSONObject jsonObject_pp=jsonArray_address.getJSONObject(j);
											if(jsonObject_pp!=null){
												if(!jsonObject_pp.isNull("types")){
													//获取类型属性
													JSONArray jsonArray_ppp=jsonObject_pp.getJSONArray("types");
													// The components update the same type1 and type2 as
													// the results. The matching is safe only because the
													// loop breaks after the first matching result.
													if(jsonArray_ppp.length()==2){
														type1=(String)jsonArray_ppp.get(0);
														type2=(String)jsonArray_ppp.get(1);
													}
													//判断名称所需的地址细节数组下标，获取数据填充到模型
													if((type1.equalsIgnoreCase("administrative_area_level_1")&&type2.equalsIgnoreCase("political"))
															||(type1.equalsIgnoreCase("political")&&type2.equalsIgnoreCase("administrative_area_level_1"))){   
														//设置省
														if(jsonObject_pp!=null){
															// Each level takes short_name. A later component of
															// the same level replaces an earlier one.
															if(!jsonObject_pp.isNull("short_name")){
																ad.setProv(jsonObject_pp.getString("short_name"));
															}
														}
													}else if((type1.equalsIgnoreCase("locality")&&type2.equalsIgnoreCase("political"))
															||(type1.equalsIgnoreCase("political")&&type2.equalsIgnoreCase("locality"))){  
														//设置市
														if(jsonObject_pp!=null){
															if(!jsonObject_pp.isNull("short_name")){
																ad.setCity(jsonObject_pp.getString("short_name"));
															}
														}
													}else if((type1.equalsIgnoreCase("sublocality")&&type2.equalsIgnoreCase("political"))
															||(type1.equalsIgnoreCase("political")&&type2.equalsIgnoreCase("sublocality"))){ 
														//设置区
														if(jsonObject_pp!=null){
															if(!jsonObject_pp.isNull("short_name")){
																ad.setArea(jsonObject_pp.getString("short_name"));
															}
														}
													}
												}
											}
										}
									}
								}
								
								if(!jsonObject_p.isNull("formatted_address")){
									ad.setName(jsonObject_p.getString("formatted_address"));
								}
								
								// Stops at the first match, so the remaining results are never
								// looked at.
								break;
							}
						}
					}
				}
				// If results were examined and none matched, ad is null and the code becomes 101003.
				bean.setAdDetail(ad);
				//无数据
				if(bean.getAdDetail()==null){
					// ad is null only when results were examined and none matched.
					bean.setCode("101003");
					bean.setMsg("无数据记录");
				} 
			} catch (JSONException e) {
				e.printStackTrace();
				bean.setCode("101001");
				bean.setMsg("获取横幅banner列表数据-读取失败");
			}
		}else{//无网络，网络连接不稳定都类似此类错误
			bean.setCode("201001");
			bean.setMsg("获取横幅banner列表数据失败，网络连接不稳定或服务器未启动。");
		}
		return bean;
	}
	
	/**
	 * 返回宫格列表
	 */
	public CBean getGridViewList(Context context,String jsonStr){
		common.printGetData(TAG,"----jalmetix_getUXGridView jsonStr---->"+jsonStr);
		CBean bean=new CBean();
		String code="";
		List<ResponseAD> resAdList=new ArrayList<ResponseAD>();
		//SDK版本为7时去除json中的回车
		if(CCheckForm.isExistStringJson(jsonStr)){
			try {
				if(common.getOsvSDK(context).equals("7")){
					jsonStr=jsonStr.replaceAll("\n", "");
				}
				JSONObject jsonObject = new JSONObject(jsonStr);
				if(!jsonObject.isNull("code")){
					code=jsonObject.getString("code");
					bean.setCode(code);
				}
				if(!jsonObject.isNull("msg")){
					String msg=jsonObject.getString("msg");
					bean.setMsg(msg);
				}
				if(!jsonObject.isNull("datasize")){
					String datasize=jsonObject.getString("datasize");
					bean.setDatasize(datasize);
				}
				if(!jsonObject.isNull("tid")){
					bean.setTid(jsonObject.getString("tid"));
					
				}
				if(!jsonObject.isNull("reqid")){
					bean.setReqid(jsonObject.getString("reqid"));
				}
				
				// The payload is read only for "100", but the emptiness check below runs either
				// way.
				if(code.equals("100")){
					//列表信息
					if(!jsonObject.isNull("p")){
						JSONArray jsonArray = jsonObject.getJSONArray("p");
				 		int len = jsonArray.length();
				 		for (int i = 0; i < len; i++) {      
				 			ResponseAD ad=new ResponseAD();
				 			JSONObject jsonObject_p=jsonArray.getJSONObject(i);
				 			
				 			//标记新数据
				 			ad.setReqid(bean.getReqid());
				 			
				 			if(!jsonObject_p.isNull("score"))
				 			{
				 				String name=jsonObject_p.getString("score");
								if(CCheckForm.isExistString(name))
								{name=URLDecoder.decode(name, CApplication.getInstance().Encoding);
								}
				 				ad.setScore(name);
				 			}
				 			
				 			if(!jsonObject_p.isNull("marktype"))
				 				ad.setMarktype(jsonObject_p.getString("marktype"));
				 			if(!jsonObject_p.isNull("slogan")){
				 				String name=jsonObject_p.getString("slogan");
								if(CCheckForm.isExistString(name))
								{name=URLDecoder.decode(name, CApplication.getInstance().Encoding);
								}
				 				ad.setSlogan(name);
				 			}
				 			if(!jsonObject_p.isNull("adid"))
				 				ad.setAdid(jsonObject_p.getString("adid"));
				 			if(!jsonObject_p.isNull("admodtime"))
				 				ad.setAdcreatetime(jsonObject_p.getString("admodtime"));
				 			if(!jsonObject_p.isNull("appicon"))
				 				ad.setAppicon(jsonObject_p.getString("appicon"));
				 			if(!jsonObject_p.isNull("appname")){
				 				String name=jsonObject_p.getString("appname");
								if(CCheckForm.isExistString(name))
								{name=URLDecoder.decode(name, CApplication.getInstance().Encoding);
								}
				 				ad.setAppname(name);
				 			}
				 			
				 			if(!jsonObject_p.isNull("appversion"))
				 				ad.setAppversion(jsonObject_p.getString("appversion"));
				 			if(!jsonObject_p.isNull("apppackagename"))
				 				ad.setApppackagename(jsonObject_p.getString("apppackagename"));
				 			// An empty appcode gives 0; text that is not a number throws and ends
				 			// the parse with 101001.
				 			if(!jsonObject_p.isNull("appcode")){
				 				if(CCheckForm.isExistString(jsonObject_p.getString("appcode"))){
				 					ad.setAppcode(jsonObject_p.getLong("appcode"));
				 				}else{
				 					ad.setAppcode(0L);
				 				}
				 			}
				 			if(!jsonObject_p.isNull("applink"))
				 				ad.setApplink(jsonObject_p.getString("applink"));
				 			if(!jsonObject_p.isNull("appsize"))
				 				ad.setAppsize(jsonObject_p.getString("appsize"));
				 			if(!jsonObject_p.isNull("appstar"))
				 				ad.setAppstar(jsonObject_p.getString("appstar"));
				 			if(!jsonObject_p.isNull("appdownloadnum"))
				 				ad.setAppdownloadnum(jsonObject_p.getString("appdownloadnum"));
				 			if(!jsonObject_p.isNull("p_recomid"))
				 				ad.setP_recomid(jsonObject_p.getString("p_recomid"));
				 			if(!jsonObject_p.isNull("keyid"))
				 				ad.setKeyid(jsonObject_p.getString("keyid"));
				 			
				          	resAdList.add(ad);
				 		}
				 		// Set only when p exists. An empty or missing p ends with 101003 from the
				 		// check below.
				 		bean.setAdList(resAdList);
					}
				}
				
				//无列表数据记录
				if(resAdList==null||resAdList.size()==0){
					bean.setCode("101003");
					bean.setMsg("无列表数据记录");
				}
			} catch (JSONException e) {
				e.printStackTrace();
				bean.setCode("101001");
				bean.setMsg("广告列表数据-读取失败");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				bean.setCode("101001");
				bean.setMsg("广告列表数据-读取失败");
			}
		}else{//无网络，网络连接不稳定都类似此类错误
			bean.setCode("201001");
			bean.setMsg("获取广告列表数据失败，网络连接不稳定或服务器未启动。");
		}
		return bean;
	}
	
	/**
	 * 返回活动列表信息
	 */
	public CBean getActList(Context context,String jsonStr){
		common.printGetData(TAG,"----jalmetix_getActList jsonStr---->"+jsonStr);
		CBean bean=new CBean();
		String code="";
		List<ResponseAD> resAdList=new ArrayList<ResponseAD>();
		//SDK版本为7时去除json中的回车
		if(CCheckForm.isExistStringJson(jsonStr)){
			try {
				if(common.getOsvSDK(context).equals("7")){
					jsonStr=jsonStr.replaceAll("\n", "");
				}
				JSONObject jsonObject = new JSONObject(jsonStr);
				if(!jsonObject.isNull("code")){
					code=jsonObject.getString("code");
					bean.setCode(code);
				}
				if(!jsonObject.isNull("msg")){
					String msg=jsonObject.getString("msg");
					bean.setMsg(msg);
				}
				if(!jsonObject.isNull("datasize")){
					String datasize=jsonObject.getString("datasize");
					bean.setDatasize(datasize);
				}
				if(!jsonObject.isNull("tid")){
					bean.setTid(jsonObject.getString("tid"));
					
				}
				if(!jsonObject.isNull("reqid")){
					bean.setReqid(jsonObject.getString("reqid"));
				}
				
				if(code.equals("100")){
					//活动列表信息
					if(!jsonObject.isNull("p")){
						JSONArray jsonArray = jsonObject.getJSONArray("p");
				 		int len = jsonArray.length();
				 		for (int i = 0; i < len; i++) {      
				 			ResponseAD ad=new ResponseAD();
				 			JSONObject jsonObject_p=jsonArray.getJSONObject(i);
				 			
				 			//标记新数据
				 			ad.setReqid(bean.getReqid());
				 			
				 			if(!jsonObject_p.isNull("adid"))
				 				ad.setAdid(jsonObject_p.getString("adid"));
				 			if(!jsonObject_p.isNull("appicon"))
				 				ad.setAppicon(jsonObject_p.getString("appicon"));
				 			// appadvpic is read only by this parser.
				 			if(!jsonObject_p.isNull("appadvpic"))
				 				ad.setAppadvpic(jsonObject_p.getString("appadvpic"));
				 			if(!jsonObject_p.isNull("appname")){
				 				String name=jsonObject_p.getString("appname");
								if(CCheckForm.isExistString(name))
								{name=URLDecoder.decode(name, CApplication.getInstance().Encoding);
								}
				 				ad.setAppname(name);
				 			}
				 			if(!jsonObject_p.isNull("appsize"))
				 				ad.setAppsize(jsonObject_p.getString("appsize"));
				 			if(!jsonObject_p.isNull("applink"))
				 				ad.setApplink(jsonObject_p.getString("applink"));
				 			if(!jsonObject_p.isNull("slogan")){
				 				String name=jsonObject_p.getString("slogan");
								if(CCheckForm.isExistString(name))
								{name=URLDecoder.decode(name, CApplication.getInstance().Encoding);
								}
				 				ad.setSlogan(name);
				 			}
				 			// appdescs is URL-decoded like the slogan before being stored.
				 			if(!jsonObject_p.isNull("appdescs")){
				 				String name=jsonObject_p.getString("appdescs");
								if(CCheckForm.isExistString(name))
								{name=URLDecoder.decode(name, CApplication.getInstance().Encoding);
								}
				 				ad.setAppdescs(name);
				 			}
				 			
				          	resAdList.add(ad);
				 		}
				 		bean.setAdList(resAdList);
					}
				}
				
				//无列表数据记录
				if(resAdList==null||resAdList.size()==0){
					bean.setCode("101003");
					bean.setMsg("无列表数据记录");
				}
			} catch (JSONException e) {
				e.printStackTrace();
				bean.setCode("101001");
				bean.setMsg("活动列表数据-读取失败");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				bean.setCode("101001");
				bean.setMsg("活动列表数据-读取失败");
			}
		}else{//无网络，网络连接不稳定都类似此类错误
			bean.setCode("201001");
			bean.setMsg("获取活动列表数据失败，网络连接不稳定或服务器未启动。");
		}
		return bean;
	}

	
	/**
	 * 返回礼包列表信息
	 */
	public CBean getGiftList(Context context,String jsonStr){
		common.printGetData(TAG,"----jalmetix_getGiftList jsonStr---->"+jsonStr);
		CBean bean=new CBean();
		String code="";
		List<ResponseAD> resAdList=new ArrayList<ResponseAD>();
		//SDK版本为7时去除json中的回车
		if(CCheckForm.isExistStringJson(jsonStr)){
			try {
				if(common.getOsvSDK(context).equals("7")){
					jsonStr=jsonStr.replaceAll("\n", "");
				}
				JSONObject jsonObject = new JSONObject(jsonStr);
				if(!jsonObject.isNull("code")){
					code=jsonObject.getString("code");
					bean.setCode(code);
				}
				if(!jsonObject.isNull("msg")){
					String msg=jsonObject.getString("msg");
					bean.setMsg(msg);
				}
				if(!jsonObject.isNull("datasize")){
					String datasize=jsonObject.getString("datasize");
					bean.setDatasize(datasize);
				}
				if(!jsonObject.isNull("tid")){
					bean.setTid(jsonObject.getString("tid"));
					
				}
				if(!jsonObject.isNull("reqid")){
					bean.setReqid(jsonObject.getString("reqid"));
				}
				
				if(code.equals("100")){
					//礼包列表信息
					if(!jsonObject.isNull("p_peck")){
						JSONArray jsonArray = jsonObject.getJSONArray("p_peck");
				 		int len = jsonArray.length();
				 		for (int i = 0; i < len; i++) {      
				 			ResponseAD ad=new ResponseAD();
				 			JSONObject jsonObject_p=jsonArray.getJSONObject(i);
				 			
				 			//标记新数据
				 			ad.setReqid(bean.getReqid());
				 			
				 			// The gift content is URL-decoded and stored as the slogan.
				 			if(!jsonObject_p.isNull("content")){
				 				String name=jsonObject_p.getString("content");
								if(CCheckForm.isExistString(name))
								{name=URLDecoder.decode(name, CApplication.getInstance().Encoding);
								}
				 				ad.setSlogan(name);
				 			}
				 			// giftid is stored through setPraisenum.
				 			if(!jsonObject_p.isNull("giftid"))
				 				ad.setPraisenum(jsonObject_p.getString("giftid"));
				 			if(!jsonObject_p.isNull("adid"))
				 				ad.setAdid(jsonObject_p.getString("adid"));
				 			// starttime goes into the ad creation-time field.
				 			if(!jsonObject_p.isNull("starttime"))
				 				ad.setAdcreatetime(jsonObject_p.getString("starttime"));
				 			if(!jsonObject_p.isNull("appicon"))
				 				ad.setAppicon(jsonObject_p.getString("appicon"));
				 			if(!jsonObject_p.isNull("appname")){
				 				String name=jsonObject_p.getString("appname");
								if(CCheckForm.isExistString(name))
								{name=URLDecoder.decode(name, CApplication.getInstance().Encoding);
								}
				 				ad.setAppname(name);
				 			}
				 			// activcode is stored through setAppversion, cue through setApplink
				 			// and surplus through setSharenum.
				 			if(!jsonObject_p.isNull("activcode"))
				 				ad.setAppversion(jsonObject_p.getString("activcode"));
				 			if(!jsonObject_p.isNull("cue"))
				 				ad.setApplink(jsonObject_p.getString("cue"));
				 			if(!jsonObject_p.isNull("surplus"))
				 				ad.setSharenum(jsonObject_p.getString("surplus"));
				 			
				          	resAdList.add(ad);
				 		}
				 		bean.setAdList(resAdList);
					}
				}
				
				//无列表数据记录
				if(resAdList==null||resAdList.size()==0){
					bean.setCode("101003");
					bean.setMsg("无列表数据记录");
				}
			} catch (JSONException e) {
				e.printStackTrace();
				bean.setCode("101001");
				bean.setMsg("活动列表数据-读取失败");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				bean.setCode("101001");
				bean.setMsg("活动列表数据-读取失败");
			}
		}else{//无网络，网络连接不稳定都类似此类错误
			bean.setCode("201001");
			bean.setMsg("获取活动列表数据失败，网络连接不稳定或服务器未启动。");
		}
		return bean;
	}
	
}
