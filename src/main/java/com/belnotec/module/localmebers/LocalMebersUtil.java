/*
 * Fetches the VIP tier list from the server, caches it in shared preferences, and turns that cache
 * back into LocalMebersItem objects for display. getMebersInformations runs on a background thread
 * and, on success, stores the raw "viplist" text and broadcasts an update. getDataFromLocal later
 * parses that text through ResolveEarnMoneyInfo and setJsonProducts, and falls back to three
 * built-in tiers when nothing usable is cached. While parsing, setToDownUrl starts image downloads
 * for any tier whose URL differs from the one already stored, and downloadMebers records each file
 * path and URL under keys built from viptype plus a suffix. Two preference files are shared:
 * "PrefsFileAboutBB" for the list and LOCAL_MEBERS_NAME for image paths and URLs.
 */
package com.belnotec.module.localmebers;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.DisplayMetrics;

import com.belnotec.MainApplocation;
import com.belnotec.modles.Resource;
import com.belnotec.modles.UserData;
import com.belnotec.tools.HttpTools;
import com.belnotec.util.ConfigPorperties;
import com.belnotec.util.CustomLog;
import com.belnotec.util.NetUtil;
import com.belnotec.util.Util;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocalMebersUtil {
	/**
	 * Preference file for downloaded image paths and URLs, kept apart from the "PrefsFileAboutBB"
	 * file that holds the tier list.
	 */
	private static String LOCAL_MEBERS_NAME = "local_mebers_name";
	
	/**
	 * 访问远程接口,将VIP会员信息存入本地，供特权的本地数据显示.
	 */
	public static void getMebersInformations(final Context mContext){
  		// The request runs off the calling thread, so this method returns at once and its result
  		// is seen only through the broadcast.
  		new Thread(new Runnable() {
  			@Override
  			public void run() {
  				JSONObject jsonObject = null;
  				StringBuilder builder = new StringBuilder();
				// A configured server address is used first; when it is empty, Resource.URL is
				// used.
				if(UserData.getInstance().getIpAndHttpServer().length()!=0){
					builder.append(UserData.getInstance().getIpAndHttpServer());
				}else{
					builder.append(Resource.URL);
				}
				DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
				CustomLog.i("widthPixels ==" + dm.widthPixels + ", heightPixels==" + dm.heightPixels);
  				String sn = Util.setSn();
  				final String pv = "android";
  				String v = ConfigPorperties.getInstance().getVersionName();
  				builder.append("get_vip_list?sn=").append(sn)
  				.append("&pv=").append(pv).append("&v=").append(v)
  				.append("&height=").append(dm.heightPixels)
  				.append("&width=").append(dm.widthPixels)
  				.append("&securityver=1");
  				
  				// The sign is computed over the full URL built so far and appended last, so any
  				// parameter added after this line would not be covered by it.
  				String sign = Util.getSign(builder.toString());
  				builder.append("&sign=").append(sign);
  				jsonObject = HttpTools.doGetMethod(mContext, builder.toString(), NetUtil.isWifi(mContext));
  				CustomLog.i("LocalMebersUtil getMebersInformations jsonObject ==" + jsonObject);
  				// A null response leaves the cached list untouched.
  				if(jsonObject!=null){
  					try {
  						int result = jsonObject.getInt("result");
  						// Only result 0 together with a "viplist" key updates the cache; any other
  						// result code is ignored.
  						switch(result){
  						case 0:	//成功
  							if(jsonObject.has("viplist")){
  								SharedPreferences settings= mContext.getSharedPreferences(
  		  		  						"PrefsFileAboutBB", 0);
  		  		  				SharedPreferences.Editor editor = settings.edit();
  		  		  				// The list is stored as raw JSON text and parsed only when
  		  		  				// getDataFromLocal reads it; this is the only place in this class
  		  		  				// that writes "lmJsonObject".
  		  		  				editor.putString("lmJsonObject", jsonObject.getString("viplist"));
  		  		  				editor.commit();
  		  		  				// Sent after commit, so receivers that call getDataFromLocal see
  		  		  				// the new list.
  		  		  				mContext.sendBroadcast(new Intent("com.belnotec.ation.MEBERS"));
  							}
	  						break;
  						
  						}
  					} catch (JSONException e) {
  						// JSON errors are printed and dropped, leaving the previous cache in
  						// place.
  						e.printStackTrace();
  					}
  				}
			}}).start();
	}
	
	
	/**
	 * Returns the parsed cached tiers, or three hard-coded tiers when nothing usable is cached, so
	 * it never returns null. Each call re-reads and re-parses preferences and can start image
	 * downloads.
	 */
	public static ArrayList<LocalMebersItem> getDataFromLocal(Context mContext){
	    String TBback = mContext.getSharedPreferences("PrefsFileAboutBB", 0).getString("lmJsonObject", "");
	    ArrayList<LocalMebersItem> mLocalMebersData= ResolveEarnMoneyInfo(mContext,TBback);
			// A null from a failed parse and an empty list both lead to the built-in tiers below.
			if (mLocalMebersData == null)
				mLocalMebersData = new ArrayList<LocalMebersItem>();
			if(mLocalMebersData.size()==0){
				//如果没有数据则自己添加数据
      // item1
				LocalMebersItem earnmoneyItem1 = new LocalMebersItem();
				// Built-in tiers use viptype "3", "2" and "1" in that order and have empty image
				// URLs; they do not pass through setToDownUrl, so no downloads start for them.
				earnmoneyItem1.setViptype("3");
				earnmoneyItem1.setHead("尊享去电显号、签到翻倍、会员日免费、充值赠送翻倍等9项特权");
				earnmoneyItem1.setTitle("蓝钻会员");
				earnmoneyItem1.setIcon_url("");
				earnmoneyItem1.setPrivilege_pic1_url("");
				earnmoneyItem1.setPrivilege_pic2_url("");
				earnmoneyItem1
						.setPrivilege_info("1.会员日国内免费聊（每月15号）\n2.签到翻倍，赚更多\n3.邀请好友，邦邦以您名义赠好友6元话费\n4.邀请好友，您最高可获赠60分钟/人\n5.回拨享直拨资费\n6.充值赠送翻倍（限充50/100元）\n7.夜间国内电话免费聊（凌晨1-8点）\n8.节日优惠大礼包\n（注：会员日、夜间免费、回拨享直拨价三项特权，先话费扣除，次日9点返还）");

				// The list must be created here because the constructor leaves productsItems null.
				earnmoneyItem1.productsItems = new ArrayList<ProductsItems>();
				//产品1
				ProductsItems product1 = new ProductsItems();
				product1.setPrice("30个月:200元");
				product1.setDiscount("省100元(6.6折)");
				product1.setPrice_Num("200");
				product1.setRechargeDesc("蓝钻30个月(200元)");
				earnmoneyItem1.productsItems.add(product1);
				//产品2
				product1 = new ProductsItems();
				product1.setPrice("12个月:100元");
				product1.setDiscount("省20元(8.3折)");
				product1.setPrice_Num("100");
				product1.setRechargeDesc("蓝钻12个月(100元)");
				earnmoneyItem1.productsItems.add(product1);
				//产品3
				product1 = new ProductsItems();
				product1.setPrice("5个月:50元");
				product1.setDiscount("");
				product1.setPrice_Num("50");
				product1.setRechargeDesc("蓝钻5个月(50元)");
				earnmoneyItem1.productsItems.add(product1);
				mLocalMebersData.add(earnmoneyItem1);
       
       
       
       // item2
    
				LocalMebersItem earnmoneyItem2 = new LocalMebersItem();
				earnmoneyItem2.setViptype("2");
				earnmoneyItem2.setHead("签到翻倍等核心特权");
				earnmoneyItem2.setTitle("白银会员");
				earnmoneyItem2.setIcon_url("");
				earnmoneyItem2.setPrivilege_pic1_url("");
				earnmoneyItem2.setPrivilege_pic2_url("");
				earnmoneyItem2
						.setPrivilege_info("\n\t签到翻倍，可赚取更多话费");
       
        //产品1
				earnmoneyItem2.productsItems = new ArrayList<ProductsItems>();
				ProductsItems pItem1 = new ProductsItems();
				pItem1.setPrice("27个月:100元");
				pItem1.setDiscount("省35元(折合3.7元/月)");
				pItem1.setPrice_Num("100");
				pItem1.setRechargeDesc("白银27个月(100元)");
				earnmoneyItem2.productsItems.add(pItem1);
       
       //产品2
				ProductsItems pItem2 = new ProductsItems();
				pItem2.setPrice("12个月:50元");
				pItem2.setDiscount("省10元(折合4元/月)");
				pItem2.setPrice_Num("50");
				pItem2.setRechargeDesc("白银12个月(50元)");
				earnmoneyItem2.productsItems.add(pItem2);
       //产品3
				ProductsItems pItem3 = new ProductsItems();
				pItem3.setPrice("6个月30元");
				pItem3.setDiscount("");
				pItem3.setPrice_Num("30");
				pItem3.setRechargeDesc("白银6个月(30元)");
				earnmoneyItem2.productsItems.add(pItem3);
       
				mLocalMebersData.add(earnmoneyItem2);
       
       
       
				LocalMebersItem earnmoneyItem = new LocalMebersItem();
				earnmoneyItem.setViptype("1");
				earnmoneyItem
						.setHead("充值翻倍,签到翻倍,夜间免费电话,  专享邀请码等5大特权");
				earnmoneyItem.setTitle("黄金会员");
				earnmoneyItem.setIcon_url("");
				earnmoneyItem.setPrivilege_pic1_url("");
				earnmoneyItem.setPrivilege_pic2_url("");

				earnmoneyItem
						.setPrivilege_info("1.\t充值话费赠送翻倍(限充50/100元)\n2.\t夜间国内电话免费聊\n3.\t可签到翻倍\n4.\t独享分享邀请码，好友可获赠双倍注册赠送，您可最高获30分钟/人\n5.\tVIP身份标识，彰显尊贵身份\n(注：免费拨打的电话，话费先扣除，次日9点返还)");
       
       //产品1
				earnmoneyItem.productsItems = new ArrayList<ProductsItems>();
				ProductsItems productsItem1 = new ProductsItems();
				productsItem1.setPrice("15个月:100元");
				productsItem1.setDiscount("省20元(8.3折)");
				productsItem1.setPrice_Num("100");
				productsItem1.setRechargeDesc("黄金15个月(100元)");
				earnmoneyItem.productsItems.add(productsItem1);
       //产品2
				productsItem1 = new ProductsItems();
				productsItem1.setPrice("7个月:50元");
				productsItem1.setDiscount("省6元(9折)");
				productsItem1.setPrice_Num("50");
				productsItem1.setRechargeDesc("黄金7个月(50元)");
				earnmoneyItem.productsItems.add(productsItem1);
       //产品3
				productsItem1 = new ProductsItems();
				productsItem1.setPrice("4个月:30元");
				productsItem1.setDiscount("省2元(9.3折)");
				productsItem1.setPrice_Num("30");
				productsItem1.setRechargeDesc("黄金4个月(30元)");
				earnmoneyItem.productsItems.add(productsItem1);
				mLocalMebersData.add(earnmoneyItem);
		}
		return mLocalMebersData;
	}
	
	/**
	 * Parses the cached JSON array into tiers, copying only the keys present in each object. Any
	 * exception, including one from a malformed "products" array in a single entry, discards the
	 * whole result and returns null. An empty array also returns null, because the list is created
	 * only when size > 0.
	 */
	private static ArrayList<LocalMebersItem> ResolveEarnMoneyInfo(Context mContext,String mkJsonObject) {
		
		try {
			ArrayList<LocalMebersItem> mDataFromLocal = null;
			JSONArray jsonArray = new JSONArray(mkJsonObject);
			int size = jsonArray.length();
			if (size > 0) {
				mDataFromLocal = new ArrayList<LocalMebersItem>();
			}
			for (int i = 0; i < size; i++) {
				LocalMebersItem mLocalMebersItem = new LocalMebersItem();
				JSONObject mJsonObject = jsonArray.getJSONObject(i);
				if (mJsonObject != null) {
					if(mJsonObject.has("head")){
						mLocalMebersItem.setHead(mJsonObject.getString("head"));
					}
					if(mJsonObject.has("title")){
						mLocalMebersItem.setTitle(mJsonObject.getString("title"));
					}
					if(mJsonObject.has("icon_url")){
						mLocalMebersItem.setIcon_url(mJsonObject.getString("icon_url"));
					}
					if(mJsonObject.has("privilege_info")){
						mLocalMebersItem.setPrivilege_info(mJsonObject.getString("privilege_info"));
					}
					if(mJsonObject.has("privilege_pic1_url")){
						mLocalMebersItem.setPrivilege_pic1_url(mJsonObject.getString("privilege_pic1_url"));
					}
					if(mJsonObject.has("privilege_pic2_url")){
						mLocalMebersItem.setPrivilege_pic2_url(mJsonObject.getString("privilege_pic2_url"));
					}
					if(mJsonObject.has("viptype")){
						mLocalMebersItem.setViptype(mJsonObject.getString("viptype"));
					}
					if(mJsonObject.has("products")){
						// "products" is read as text and parsed again as an array; an empty array
						// leaves productsItems null.
						String mStrPro = mJsonObject.getString("products");
						if (mStrPro != null && mStrPro.length() > 0) {
							JSONArray jsProduct = new JSONArray(mStrPro);
							if (jsProduct != null && jsProduct.length() > 0) {
								mLocalMebersItem.productsItems = setJsonProducts(jsProduct);
							}
						}
					}
					// Runs for every parsed tier, so merely reading the cache can start background
					// downloads.
					setToDownUrl(mContext,mLocalMebersItem);
					mDataFromLocal.add(mLocalMebersItem);
				}
			}
			return mDataFromLocal;
		} catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * For each of the three images, downloads only when the URL is non-empty and differs from the
	 * URL last stored for viptype plus suffix. For example, viptype "3" with a new icon URL is
	 * compared against "3_ICON_url" and, if different, downloaded under key "3_ICON". Tiers
	 * without a viptype are skipped.
	 */
	private static void setToDownUrl(Context mContext,LocalMebersItem mLocalMebersItem){
		
		if (mLocalMebersItem.getViptype()!=null&&mLocalMebersItem.getViptype().length()>0) {

			if (mLocalMebersItem.getIcon_url()!=null&&mLocalMebersItem.getIcon_url().length()>0&&!getFromImageURL(mLocalMebersItem.getViptype()+"_ICON").equals(mLocalMebersItem.getIcon_url())) {
				downloadMebers(mContext,mLocalMebersItem.getIcon_url(), mLocalMebersItem.getViptype()+"_ICON");
			}
			if (mLocalMebersItem.getPrivilege_pic1_url()!=null&&mLocalMebersItem.getPrivilege_pic1_url().length()>0&&!getFromImageURL(mLocalMebersItem.getViptype()+"_pic1").equals(mLocalMebersItem.getPrivilege_pic1_url())) {
				downloadMebers(mContext,mLocalMebersItem.getPrivilege_pic1_url(), mLocalMebersItem.getViptype()+"_pic1");
			}
			if (mLocalMebersItem.getPrivilege_pic2_url()!=null&&mLocalMebersItem.getPrivilege_pic2_url().length()>0&&!getFromImageURL(mLocalMebersItem.getViptype()+"_pic2").equals(mLocalMebersItem.getPrivilege_pic2_url())) {
				downloadMebers(mContext,mLocalMebersItem.getPrivilege_pic2_url(), mLocalMebersItem.getViptype()+"_pic2");
			}
		}
	}
	
	/**
	 * 将图片的网络下载URL保存起来.
	 * @param from
	 * @param name
	 */
	public static void setFromImageURL(String from, String name) {
		SharedPreferences settings = MainApplocation.getInstance().getApplicationContext().getSharedPreferences(LOCAL_MEBERS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
		// Key is from plus "_url", e.g. "3_pic1" becomes "3_pic1_url"; commit writes
		// synchronously.
		editor.putString(from+"_url", name);
		editor.commit();
	}
	
	/**
	 * 将图片的网络URL拿出来.
	 * @param from
	 * @return
	 */
	public static String getFromImageURL(String from){
		SharedPreferences accountSetting = MainApplocation.getInstance().getApplicationContext().getSharedPreferences(LOCAL_MEBERS_NAME, 0);
		return accountSetting.getString(from+"_url", "");
	}
	
	/**
	 * 将图片的存放路径保存起来.
	 * @param from
	 * @param name
	 */
	public static void setFromImagePath(String from, String name) {
		SharedPreferences settings = MainApplocation.getInstance().getApplicationContext().getSharedPreferences(LOCAL_MEBERS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
		// Same scheme with "_path", e.g. "3_ICON_path"; getFromImagePath reads it back.
		editor.putString(from+"_path", name);
		editor.commit();
	}
	
	/**
	 * 将图片的存放路径拿出来.
	 * @param from
	 * @return
	 */
	public static String getFromImagePath(String from){
		SharedPreferences accountSetting = MainApplocation.getInstance().getApplicationContext().getSharedPreferences(LOCAL_MEBERS_NAME, 0);
		return accountSetting.getString(from+"_path", "");
	}
	
	/**
	 * 将图片下载下来，存放为缓存图片
	 * @param url
	 * @param from
	 */
	public static void downloadMebers(final Context mContext, final String url, final String from){
		if (url!=null&&url.length()>0&&(url.contains("http://")||url.contains("https://"))) {
			new Thread(new Runnable(){
				@Override
				public void run() {
					// A new random file name is chosen for each download, so a new download does
					// not overwrite the path stored earlier for the same key.
					String headPath = getImageFilePath(from);
					int result=HttpTools.downloadfile(null, url, headPath, 
							null, null);
					// A nonzero result from HttpTools.downloadfile is taken as success. Only then
					// are the path and URL stored, path first, and the broadcast carries the key
					// in the "type" extra.
					if(result!=0){
						setFromImagePath(from, headPath);
						setFromImageURL(from, url);
						Intent mLocalBroadcast = new Intent();
						mLocalBroadcast.setAction("com.belnotec.ation.mebers_update");
						mLocalBroadcast.putExtra("type", from);
						CustomLog.i("mTitleImage.setImageResource  downloadMebers ACTION_MEBERS_UPDATE");
						mContext.sendBroadcast(mLocalBroadcast);
					}
				}}).start();
		}
	}
	
	/**
	 * 获取图片路径
	 * @param from
	 * @return
	 */
	public static String getImageFilePath(String from){
		// Math.round(Math.random()*1000) gives 0 to 1000 inclusive; e.g. from "3_ICON" with index
		// 427 yields "AboutBB/3_ICON427.png" under the external storage directory.
		int index = (int) Math.round(Math.random()*1000);
		// getName keeps only the last path segment of from.
		String name = new File(from).getName();
		// When external storage isn't mounted, the file goes under the app's data directory, built
		// from the package name.
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
			 		return Environment.getExternalStorageDirectory().getPath()+
				        "/AboutBB/"+name+index+".png";
			 	else
			 		return Environment.getDataDirectory().getPath()+
					        "/data/"+MainApplocation.getInstance().getApplicationContext().getPackageName()+"/"+name+index+".png";
		}
	
	/**
	 * 取得VIP会员信息.
	 * @param type
	 * @param context
	 * @return
	 */
	public static LocalMebersItem getListVip( String type, Context context) {
		// Returns the first tier whose viptype equals type, or null when none matches. With no
		// usable cache, the built-in tiers answer "1", "2" and "3".
		LocalMebersItem mLocalMebersItem = null;
		
		//从本地对象取VIP特权信息
		ArrayList<LocalMebersItem> mLocalMebersList = LocalMebersUtil.getDataFromLocal(context);
		if (mLocalMebersList!=null) {
			for (int i = 0; i < mLocalMebersList.size(); i++) {
				String mType = mLocalMebersList.get(i).getViptype();
				if (mType!=null && mType.equals(type)) {
					mLocalMebersItem = mLocalMebersList.get(i);
					break;
				}

			}
		}
		return mLocalMebersItem;
	}
	

	/**
	 * 得到product, json类型.
	 * @param jsonArray
	 * @return
	 */
	private static ArrayList<ProductsItems> setJsonProducts(
			JSONArray jsonArray) {
		JSONObject json;
		ProductsItems productsItem ;
		// Each element is turned into text and parsed again as an object. An element that fails to
		// parse is skipped while the others are kept. Keys missing from an element leave that
		// product field as ProductsItems initialised it. JSON keys "price_num" and "recharge_desc"
		// map to price_num and recharge_desc.
		ArrayList<ProductsItems> productsItems = new ArrayList<ProductsItems>();
		if(jsonArray != null){
			if(jsonArray.length()>0){
				for (int i = 0; i < jsonArray.length(); i++) {
					productsItem = new ProductsItems();
					try {
						if (jsonArray.get(i) != null) {
							json = new JSONObject(jsonArray.get(i).toString());
							if (json.has("discount")) {
								productsItem.discount = json.getString("discount");
							}
							if (json.has("price")) {
								productsItem.price = json.getString("price");
							}
							if (json.has("price_num")) {
								productsItem.price_num = json.getString("price_num");
							}
							if (json.has("recharge_desc")) {
								productsItem.recharge_desc = json.getString("recharge_desc");
							}
							productsItems.add(productsItem);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return productsItems;
	}

}
