/*
 * Supplies the items of the earn-money task list and decides where each item leads. A fixed local
 * list of six items is built from string resources, and two overloads filter it by type and
 * sub-type or by belongto. getEarnMoneyInformations fetches the server's list on a background
 * thread. It stores the raw award_list JSON under "mkJsonObject" in the "PrefsFileAboutBB"
 * preferences and then broadcasts an action, and ResolveEarnMoneyInfo turns such a JSON array into
 * items. getDrawable picks an icon for a type and sub-type, earnMoneyOnClickEvent picks the screen
 * to open, and the new-count methods keep per-user values in the same preferences file.
 */
package com.belnotec.module.earn;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.belnotec.R;
import com.belnotec.SettingActivity;
import com.belnotec.modles.Resource;
import com.belnotec.modles.StringData;
import com.belnotec.modles.UserData;
import com.belnotec.settings.CheckBalanceActivityGroup;
import com.belnotec.settings.DynamicBusinessActivity;
import com.belnotec.settings.VipRechargeActivityGroup;
import com.belnotec.settings.WeiboActivity;
import com.belnotec.settings.weibo.AuthoSharePreference;
import com.belnotec.tools.HttpTools;
import com.belnotec.util.ConfigPorperties;
import com.belnotec.util.NetUtil;
import com.belnotec.util.UserBehaviorReport;
import com.belnotec.util.Util;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EarnMoneyUtil {
	/**
	 * Extra keys under which earnMoneyOnClickEvent passes an item's type and sub-type to
	 * EarnMoneyInfoActivity.
	 */
	public static final String EARN_MONEY_INFO_PARAM_TYPE = "earnMoney_type";
	public static final String EARN_MONEY_INFO_PARAM_SUB_TYPE = "earnMoney_sub_type";
	/**
	 * Type and sub-type values are compared with EarnMoneyItem.getType() and getSub_type(). The
	 * shop sub-type's value is "themall", not "shop".
	 */
	public static final String EarnMoneyTypeSignin = "signin";
	public static final String EarnMoneyTypeMakemoney = "makemoney";
	public static final String EarnMoneyTypeSettings = "settings";
	public static final String EarnMoneyTypeRecommend = "recommend";
	public static final String EarnMoneyTypeWeibo_share = "weibo_share";
	public static final String EarnMoneyTypeGetbc = "getbc";
	public static final String EarnMoneyTypeGetvip = "getvip";
	public static final String EarnMoneyTypePaysend = "paysend";
	public static final String EarnMoneyTypeInvite = "invite";
	public static final String EarnMoneyTypeGetvipandpaysend = "getvipandpaysend";
	public static final String EarnMoneySubTypeLottery = "lottery";
	public static final String EarnMoneyTypeBindaward = "bindaward";
	public static final String EarnMoneyTypeOpenlink = "openlink";
	public static final String EarnMoneyTypeFun = "fun";
	public static final String EarnMoneySubTypeGamecenter = "gamecenter";
	public static final String EarnMoneyTypEarnmoney = "earnmoney";
	public static final String EarnMoneySubTypeActcenter = "actcenter";
	public static final String EarnMoneySubTypeRead = "read";
	public static final String EarnMoneySubTypeInviteshare = "inviteshare";
	public static final String EarnMoneySubTypeInvitefriend = "invitefriend";
	public static final String EarnMoneySubTypeShop = "themall";
	public static final String EarnMoneySubHandyServices = "handyservices";
	
	/**
	 * A new list is built on every call, in a fixed order: shop link, handy services link,
	 * recommend, weibo share, invite friend, and the earnmoney item. Only the weibo share and
	 * invite items set belongto to "1". Only the last item sets an id, and that id is what
	 * earnMoneyOnClickEvent uses to send a click to EarnLightActivity.
	 */
	public static ArrayList<EarnMoneyItem> getDataFromLocal(Context mContext){
		ArrayList<EarnMoneyItem> addAll = new ArrayList<EarnMoneyItem>();
		EarnMoneyItem m = new EarnMoneyItem();
		m.setType(EarnMoneyTypeOpenlink);
		m.setTitle(mContext.getString(R.string.make_money_shop));
		m.setHead(mContext.getString(R.string.make_money_shop_info));
		m.setSub_type(EarnMoneySubTypeShop);
		m.setHref("http://shop.app.example");
		addAll.add(m);
		EarnMoneyItem mvip = new EarnMoneyItem();
		mvip.setType(EarnMoneyTypeOpenlink);
		mvip.setTitle(mContext.getString(R.string.member_vip_recharge));
		mvip.setHead(mContext.getString(R.string.member_vip_recharge_info));
		mvip.setSub_type(EarnMoneySubHandyServices);
		mvip.setHref("http://bm.app.example");
		addAll.add(mvip);
		
		EarnMoneyItem m2 = new EarnMoneyItem();
		m2.setType(EarnMoneyTypeRecommend);
		m2.setTitle(mContext.getString(R.string.boutique_push_title));
		m2.setHead(mContext.getString(R.string.boutique_push));
		// earnMoneyOnClickEvent stores this is_new value through setEarnMoneyNewNum when the item
		// is clicked with newVisible set.
		m2.setIs_new(1);
		addAll.add(m2);
		
		EarnMoneyItem m4 = new EarnMoneyItem();
		m4.setType(EarnMoneyTypeWeibo_share);
		m4.setTitle(mContext.getString(R.string.weibo_fx_title));
		m4.setContent(StringData.getInstance().getWeibo_award_text());
		m4.setHead(mContext.getString(R.string.weibo_award));
		m4.setWeixinmsg(mContext.getString(R.string.weibo_fx_weixinmsg));
		m4.setFirst_bdwb(mContext.getString(R.string.weibo_first_bdwb));
		m4.setFxmsg(mContext.getString(R.string.weibo_fx_con));
		m4.setBelongto("1");
		addAll.add(m4);
		
		EarnMoneyItem m6 = new EarnMoneyItem();
		m6.setType(EarnMoneyTypeInvite);
		m6.setSub_type(EarnMoneySubTypeInvitefriend);
		m6.setTitle(mContext.getString(R.string.new_invite_friend_title));
		m6.setHead(mContext.getString(R.string.new_invite_friend_info));
		m6.setContent(mContext.getString(R.string.new_invite_friend_detail_info));
		m6.setSms_info(StringData.getInstance().getSms_info_content());
		m6.setBtntext(mContext.getString(R.string.new_invite_friend_btntxt));
		m6.setBelongto("1");
		addAll.add(m6);
		
		EarnMoneyItem m12 = new EarnMoneyItem();
		m12.setId("1");
		m12.setType(EarnMoneyTypEarnmoney);
		m12.setTitle(mContext.getString(R.string.light_title));
		m12.setHead(mContext.getString(R.string.light_title_info));
		addAll.add(m12);
		return addAll;
	}
	
	/**
	 * Returns the first item of the local list whose type equals mType. If mSubType is non-empty,
	 * the sub_type must match as well; otherwise the first type match wins. For example,
	 * ("openlink", "handyservices") skips the shop item and returns the second item, while
	 * ("openlink", null) returns the shop item. Returns null when nothing matches.
	 */
	public static EarnMoneyItem getDataFromLocal(Context mContext,String mType,String mSubType){
		ArrayList<EarnMoneyItem> mList = getDataFromLocal(mContext);
		for(int i=0;i<mList.size();i++){
			if(mList.get(i).getType().equals(mType)){
				if(mSubType != null && mSubType.length() > 0){
					if(mList.get(i).getSub_type().equals(mSubType)){
						return mList.get(i);
					}else{
						continue;
					}
				}else{
					return mList.get(i);
				}
			}
		}
		return null;
	}
	
	/**
	 * Keeps only the items whose belongto equals mAdvertisement. With "1", only the weibo share
	 * and invite items can remain; a null or empty argument returns the full local list.
	 */
	public static ArrayList<EarnMoneyItem> getDataFromLocal(Context mContext,String mAdvertisement){
		ArrayList<EarnMoneyItem> m = getDataFromLocal(mContext);
		if(mAdvertisement != null && mAdvertisement.length() > 0){
			// The loop runs backwards so that each remove(i) only shifts items that were already
			// checked.
			for(int i=m.size()-1;i>=0;i--){
				if(!m.get(i).getBelongto().equals(mAdvertisement)){
					m.remove(i);
				}
			}
			return m;
		}else{
			return m;
		}
	}
	
	/**
	 * Parses a JSON array string, such as the award_list saved by getEarnMoneyInformations, into
	 * items. Each field is copied only when its key is present. Any exception thrown while parsing
	 * is caught, and null is returned, which discards the items built so far.
	 */
	static ArrayList<EarnMoneyItem> ResolveEarnMoneyInfo(String mkJsonObject){
		ArrayList<EarnMoneyItem> mDataFromLocal = null;
		try {
			JSONArray jsonArray = new JSONArray(mkJsonObject);
			int length = jsonArray.length();
			// For an empty array the list is never created, so "[]" returns null, the same as a
			// parse failure.
			if(length > 0){
				mDataFromLocal = new ArrayList<EarnMoneyItem>();
			}
			for(int i=0;i<length;i++){
				EarnMoneyItem mItem = new EarnMoneyItem();
				JSONObject mJsonObject2 = jsonArray.getJSONObject(i);
				if(mJsonObject2 != null){
					if(mJsonObject2.has("type")){
						mItem.setType(mJsonObject2.getString("type"));
					}
					if(mJsonObject2.has("title")){
						mItem.setTitle(mJsonObject2.getString("title"));
					}
					if(mJsonObject2.has("content")){
						mItem.setContent(mJsonObject2.getString("content"));
					}
					if(mJsonObject2.has("sms_info")){
						mItem.setSms_info(mJsonObject2.getString("sms_info"));
					}
					if(mJsonObject2.has("fxmsg")){
						mItem.setFxmsg(mJsonObject2.getString("fxmsg"));
					}
					if(mJsonObject2.has("weixinmsg")){
						mItem.setWeixinmsg(mJsonObject2.getString("weixinmsg"));
					}
					if(mJsonObject2.has("first_bdwb")){
						mItem.setFirst_bdwb(mJsonObject2.getString("first_bdwb"));
					}
					if(mJsonObject2.has("first_fxwb")){
						mItem.setFirst_fxwb(mJsonObject2.getString("first_fxwb"));
					}
					if(mJsonObject2.has("btntext")){
						mItem.setBtntext(mJsonObject2.getString("btntext"));
					}
					if(mJsonObject2.has("href")){
						mItem.setHref(mJsonObject2.getString("href"));
					}
					if(mJsonObject2.has("head")){
						mItem.setHead(mJsonObject2.getString("head"));
					}
					if(mJsonObject2.has("is_new")){
						mItem.setIs_new(mJsonObject2.getInt("is_new"));
					}
					if(mJsonObject2.has("sub_type")){
						mItem.setSub_type(mJsonObject2.getString("sub_type"));
					}
					if(mJsonObject2.has("id")){
						mItem.setId(mJsonObject2.getString("id"));
					}
					if(mJsonObject2.has("belongto")){
						mItem.setBelongto(mJsonObject2.getString("belongto"));
					}
					mDataFromLocal.add(mItem);
					// As a side effect, each weibo_share item's fxmsg is saved to
					// AuthoSharePreference; with several such items, the last one saved wins.
					if(mItem.getType().equals(EarnMoneyTypeWeibo_share)){
						AuthoSharePreference.getInstance().putWeiboCon(mItem.getFxmsg());
					}
				}
			}
			return mDataFromLocal;
		} catch (Exception e) {
		}
		return null;
	}
	
	/**
	 * Returns at once; the result reaches the rest of the app only through the stored preference
	 * and the broadcast sent afterwards.
	 */
	public static void getEarnMoneyInformations(final Context mContext){
		new Thread(new Runnable() {
			@Override
			public void run() {
				String mSn;
				StringBuilder sb = new StringBuilder();
				// The base URL is the user's configured server address when it is non-empty,
				// otherwise Resource.URL.
				if(UserData.getInstance().getIpAndHttpServer().length() != 0){
					sb.append(UserData.getInstance().getIpAndHttpServer());
				}else{
					sb.append(Resource.URL);
				}
				mSn = Util.setSn();
				sb.append("make_money?sn=").append(mSn).append("&pv=")
					.append("android").append("&v=")
					.append(ConfigPorperties.getInstance().getVersionName())
					.append("&securityver=1");
				// The sign is computed over the whole URL built so far, so any new query parameter
				// must be appended before this call to be part of the signed string.
				String mStringSign = Util.getSign(sb.toString());
				sb.append("&sign=").append(mStringSign);
				JSONObject mJsonObject = HttpTools.doGetMethod(mContext, sb.toString(), NetUtil.isWifi(mContext));
				// A null response is ignored, and the stored list is left as it was.
				if(mJsonObject != null){
					try {
						int result = mJsonObject.getInt("result");
						switch (result) {
						case 0:
							// Only result 0 with an award_list field updates the stored list;
							// every other result is ignored.
							if(mJsonObject.has("award_list")){
								SharedPreferences settings = mContext.getSharedPreferences("PrefsFileAboutBB",
										Context.MODE_PRIVATE);
								SharedPreferences.Editor editor = settings.edit();
								editor.putString("mkJsonObject", mJsonObject.getString("award_list"));
								// commit writes synchronously, so the new list is already stored
								// when the broadcast below is received.
								editor.commit();
								//send broadcast
								Intent intent = new Intent("com.belnotec.action.new_list_falg");
								mContext.sendBroadcast(intent);
							}
							break;
						default:
							break;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}
	
	/**
	 * 获取图片资源
	 * @param type
	 * @param subtype
	 * @return
	 */
	public static int getDrawable(String type, String subtype) {
		// Starts from icon_other, which is returned for a null or unknown type and for invite or
		// openlink items whose sub-type is empty or unmatched. Types are compared ignoring case,
		// but the themall and handyservices sub-types use case-sensitive equals, so "THEMALL"
		// falls back to icon_other. For example, ("openlink", "gamecenter") gives icon_game.
		int rs = R.drawable.icon_other;
		if(type != null){
			if(EarnMoneyUtil.EarnMoneyTypeSignin.equalsIgnoreCase(type)){
				rs = R.drawable.icon_sign_in;
			}else if(EarnMoneyUtil.EarnMoneyTypeWeibo_share.equalsIgnoreCase(type)){
				rs = R.drawable.icon_qszhf;
			}else if(EarnMoneyUtil.EarnMoneyTypeRecommend.equalsIgnoreCase(type)){
				rs = R.drawable.icon_jptj;
			}else if(EarnMoneyUtil.EarnMoneyTypEarnmoney.equalsIgnoreCase(type)){
				rs = R.drawable.icon_qszhf;
			}else if(EarnMoneyUtil.EarnMoneyTypeFun.equalsIgnoreCase(type)){
				rs = R.drawable.icon_xxyl;
			}else if(EarnMoneyUtil.EarnMoneyTypeGetbc.equalsIgnoreCase(type)){
				rs = R.drawable.icon_money;
			}else if(EarnMoneyUtil.EarnMoneyTypeSettings.equalsIgnoreCase(type)){
				rs = R.drawable.settings;
			}else if(EarnMoneyUtil.EarnMoneyTypeGetvipandpaysend.equalsIgnoreCase(type) || 
					EarnMoneyUtil.EarnMoneyTypePaysend.equalsIgnoreCase(type) || 
					EarnMoneyUtil.EarnMoneyTypeGetvip.equalsIgnoreCase(type)){
				rs = R.drawable.icon_vipcz;
			}else if(EarnMoneyUtil.EarnMoneyTypeInvite.equalsIgnoreCase(type)){
				if(subtype != null && subtype.length() > 0){
					if(EarnMoneyUtil.EarnMoneySubTypeInviteshare.equalsIgnoreCase(subtype)){
						rs = R.drawable.icon_invitation_code_share;
					}else if(EarnMoneyUtil.EarnMoneySubTypeInvitefriend.equalsIgnoreCase(subtype)){
						rs = R.drawable.icon_invite_friend;
					}
				}
			}else if(EarnMoneyUtil.EarnMoneyTypeOpenlink.equalsIgnoreCase(type)){
				if(subtype != null && subtype.length() > 0){
					if(EarnMoneyUtil.EarnMoneySubTypeRead.equalsIgnoreCase(subtype)){
						rs = R.drawable.icon_jcyd;
					}else if(EarnMoneyUtil.EarnMoneySubTypeActcenter.equalsIgnoreCase(subtype)){
						rs = R.drawable.icon_hdzx;
					}else if(EarnMoneyUtil.EarnMoneySubTypeLottery.equalsIgnoreCase(subtype)){
						rs = R.drawable.icon_qszhf;
					}else if(EarnMoneyUtil.EarnMoneySubTypeGamecenter.equalsIgnoreCase(subtype)){
						rs = R.drawable.icon_game;
					}else if(EarnMoneyUtil.EarnMoneySubTypeShop.equals(subtype)){
						rs = R.drawable.icon_shop;
					}else if(EarnMoneyUtil.EarnMoneySubHandyServices.equals(subtype)){
						rs = R.drawable.icon_vipcz;
					}
				}
				
			}
		}
		return rs;
	}
	
	/**
	 * First records a click in UserBehaviorReport under "make-money-<type>-<sub_type>-click"; the
	 * shop item gives "make-money-openlink-themall-click". An item with a non-empty id then goes
	 * to EarnLightActivity, with the id sent as the "advertisement" extra, and skips both the
	 * new-count update and the type routing below. A type with no branch here, such as fun, does
	 * nothing after the report.
	 */
	public static void earnMoneyOnClickEvent(Context mContext,EarnMoneyItem mItem,boolean newVisible){
		UserBehaviorReport.getInstance().saveInt("make-money-" + mItem.getType()
				+ "-" + mItem.getSub_type() + "-" + "click",
				1);
		if(mItem.getId().length() > 0){
			Intent intent = new Intent(mContext, EarnLightActivity.class);
			intent.putExtra("title", mItem.getTitle());
			intent.putExtra("advertisement", mItem.getId());
			mContext.startActivity(intent);
		}else{
			// Stores the item's is_new as the per-user count; setEarnMoneyNewNum skips the write
			// when there is no user id.
			if(newVisible){
				setEarnMoneyNewNum(mContext, mItem.getType(), mItem.getSub_type(), mItem.getIs_new());
			}
			if(EarnMoneyUtil.EarnMoneyTypeSignin.equals(mItem.getType()) ||
					EarnMoneyUtil.EarnMoneyTypeInvite.equals(mItem.getType())){
				Intent intent = new Intent(mContext,EarnMoneyInfoActivity.class);
				intent.putExtra(EarnMoneyUtil.EARN_MONEY_INFO_PARAM_TYPE,mItem.getType());
				intent.putExtra(EarnMoneyUtil.EARN_MONEY_INFO_PARAM_SUB_TYPE,mItem.getSub_type());
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mContext.startActivity(intent);
			}else if(EarnMoneyUtil.EarnMoneyTypeRecommend.equals(mItem.getType())){
				Util.startJzApp(mContext);
			}else if(EarnMoneyUtil.EarnMoneyTypeGetvip.equals(mItem.getType())){
				//vip充值
				Intent intent = new Intent(mContext,VipRechargeActivityGroup.class);
				// The same activity group serves both the vip and the recharge branches; the
				// "type" extra ("vip" or "recharge") tells them apart.
				intent.putExtra("type", "vip");
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mContext.startActivity(intent);
			}else if(EarnMoneyUtil.EarnMoneyTypeOpenlink.equals(mItem.getType())){
				if(EarnMoneyUtil.EarnMoneySubTypeGamecenter.equals(mItem.getSub_type())){
					Util.startRalrinoApp(mContext);
				}else{
					Openlink(mContext,mItem.getTitle(),mItem.getHref());
				}
			}else if(EarnMoneyUtil.EarnMoneyTypePaysend.equals(mItem.getType())
					|| EarnMoneyUtil.EarnMoneyTypeGetvipandpaysend.equals(mItem.getType())
					|| EarnMoneyUtil.EarnMoneyTypeMakemoney.equals(mItem.getType())){
				Intent intent = new Intent(mContext,VipRechargeActivityGroup.class);
				intent.putExtra("type", "recharge");
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mContext.startActivity(intent);
			}else if(EarnMoneyUtil.EarnMoneyTypeWeibo_share.equals(mItem.getType())){
				Intent intent = new Intent(mContext,WeiboActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mContext.startActivity(intent);
			}else if(EarnMoneyUtil.EarnMoneyTypeGetbc.equals(mItem.getType())){
				Intent intent = new Intent(mContext,CheckBalanceActivityGroup.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mContext.startActivity(intent);
			}else if(EarnMoneyUtil.EarnMoneyTypeSettings.equals(mItem.getType())){
				Intent intent = new Intent(mContext,SettingActivity.class);
				mContext.startActivity(intent);
			}
		}
	}
	
	/**
	 * Opens href in DynamicBusinessActivity, with the title under "title_text" and the URL under
	 * "web_url".
	 */
	public static void Openlink(Context mContext,String mEarnMoneyTitle, String href){
		Intent intent = new Intent(mContext, DynamicBusinessActivity.class);
		intent.putExtra("title_text", mEarnMoneyTitle);
		intent.putExtra("web_url", href);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mContext.startActivity(intent);
	}
	
	/**
	 * The key joins type, subtype, "new" and the user id with no separators. For example,
	 * openlink, themall and user 42 give "openlinkthemallnew42". The default is 0. Unlike the
	 * setter, this read does not check for an empty user id.
	 */
	public static int getEarnMoneyNewNum(Context mContext,String type,String subtype){
		SharedPreferences settings = mContext.getSharedPreferences(
				"PrefsFileAboutBB", Context.MODE_PRIVATE);
		return settings.getInt(type + subtype + "new" + UserData.getInstance().getId(), 0);
	}
	
	public static void setEarnMoneyNewNum(Context mContext,String type,String subtype,int num){
		String userid = UserData.getInstance().getId();
		// With no user id, nothing is written.
		if(userid.length() != 0){
			SharedPreferences settings = mContext.getSharedPreferences(
					"PrefsFileAboutBB", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putInt(type + subtype + "new" + userid, num);
			editor.commit();
		}
	}
}
