/*
 * Drives the call-end distribution feature. It fetches the rule JSON from the server, caches it in
 * SharedPreferences and in the static mRuleModel, chooses which suggestion to offer and performs
 * the action a suggestion id stands for. DistributaryEntrance decides between the low-balance
 * dialogs and a rule-driven suggestion. getBrancitems picks the suggestion text through
 * RuleModel.getBranchitem, and setOnclik maps a text id to an Activity or app launch. mRuleModel
 * is shared mutable state, replaced whole by getCallendRule or by the lazy reload in
 * getBrancitems.
 */
package com.belnotec.modles.distributary;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.belnotec.MainApplocation;
import com.belnotec.modles.UserData;
import com.belnotec.module.earn.EarnMoneyInfoActivity;
import com.belnotec.settings.VipRechargeActivityGroup;
import com.belnotec.tools.FileWRHelper;
import com.belnotec.tools.HttpTools;
import com.belnotec.util.BranceConfig;
import com.belnotec.util.ConfigPorperties;
import com.belnotec.util.CustomLog;
import com.belnotec.util.NetUtil;
import com.belnotec.util.Util;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class DistributaryUtil {
 /**
  * Starts as an empty RuleModel with the switch off, so getBrancitems returns an empty text if no
  * rule ever loads.
  */
 public static RuleModel mRuleModel=new RuleModel();
 public static int networkType = 0;
 public static void DistributaryEntrance(Context mContext){
	 networkType  = NetUtil.getSelfNetworkType(mContext);
	 // Money plus bonus of zero or less opens the low-balance dialog, choosing the variant by
	 // whether the user has recharged before. Otherwise a suggestion dialog opens only if its id
	 // is neither empty nor "0".
	 if((BranceConfig.getMoney()+BranceConfig.getBonus())<=0){
         //余额不足时的分流按钮
		 
		 if(UserData.getInstance().isRechargeUser()){
		       //is_recharge
		       Intent intent = new Intent();
               intent.setClass(mContext,BrancitemsActivity.class);
               intent.putExtra("brancitemsType", "is_recharge");
               mContext.startActivity(intent);
		 }else{
		       //no_recharge
		       Intent intent = new Intent();
               intent.setClass(mContext,BrancitemsActivity.class);
               intent.putExtra("brancitemsType", "no_recharge");
               mContext.startActivity(intent);
		 }
     }else{
		 RuletxtModel mRuletxt=getBrancitems(false);
		 if(mRuletxt!=null&&mRuletxt.ruletextId!=null
				 &&!mRuletxt.ruletextId.equals("")
				 &&!mRuletxt.ruletextId.equals("0")){
			 Intent intent = new Intent();
             intent.setClass(mContext,BrancitemsActivity.class);
             intent.putExtra("brancitemsType", "brancitems");
             intent.putExtra("ruletxtmodel", mRuletxt);
             mContext.startActivity(intent);
		 }
     }
 }
 /**
  * With isMoney true a branch is selected right away; with false the day and counter throttle must
  * pass first. The target falls back from the first eligible branch to branchdefault's targetid,
  * then to its defaultid.
  */
 public static RuletxtModel getBrancitems(boolean isMoney){
	 RuletxtModel mRuletxt=new RuletxtModel();
	 // Reloads from SharedPreferences only when no branches are cached. With nothing stored the
	 // default "1" is not a JSON object, so the JSONException is caught and the previous model is
	 // kept.
	 if(mRuleModel.branchitemsModelList==null||mRuleModel.branchitemsModelList.size()<1){
		 String rule=getDistributary();
		 JSONObject json=null;
		try {
			json = new JSONObject(rule);
			mRuleModel=RuleModel.getJsonRuleModel(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		 
	 }
	if(mRuleModel.bSwitch.equals("off")){
		return mRuletxt;
	}
	if(!isMoney){
		// Counts whole days since the stored timestamp, truncated: 71 hours gives 255600000 /
		// 86400000 = 2, so a mindayinterval of 3 still blocks.
		int mindayinterval=(int)(((System.currentTimeMillis()-new Date(Long.parseLong(BranceConfig.getMindayinterval())).getTime())/(24*60 * 60*1000)));
		
		int minphoneinterval=BranceConfig.getMinphoneinterval();
		if((mRuleModel.mindayinterval<=mindayinterval)&&(mRuleModel.minphoneinterval<=minphoneinterval)){
			
			
			String targetid=mRuleModel.getBranchitem();
			if(targetid!=null&&targetid.length()>0){
				mRuletxt=RuletxtModel.getRletxtItem(targetid, mRuleModel.ruletxtModelList);
			}else if(mRuleModel.branchdefaultModel!=null){
				targetid=mRuleModel.branchdefaultModel.targetid;
				if(targetid==null||targetid.length()<1){
					targetid=mRuleModel.branchdefaultModel.defaultid;
				}
				mRuletxt=RuletxtModel.getRletxtItem(targetid, mRuleModel.ruletxtModelList);
			}
			// Both counters are reset once the throttle passes, even when no text was found, so
			// the next attempt waits a full interval again.
			BranceConfig.saveMindayinterval(System.currentTimeMillis()+"");
			BranceConfig.saveMinphoneinterval(0);
			
		}
	}else{
		String targetid=mRuleModel.getBranchitem();
		if(targetid!=null&&targetid.length()>0){
			mRuletxt=RuletxtModel.getRletxtItem(targetid, mRuleModel.ruletxtModelList);
		}else if(mRuleModel.branchdefaultModel!=null){
			targetid=mRuleModel.branchdefaultModel.targetid;
			if(targetid==null||targetid.length()<1){
				targetid=mRuleModel.branchdefaultModel.defaultid;
			}
			mRuletxt=RuletxtModel.getRletxtItem(targetid, mRuleModel.ruletxtModelList);
		}
	}
	return mRuletxt;
 }
 /**
  * The click time is saved under CALL_DIVERSION plus the id before dispatch. The id must be a
  * numeric string, since Integer.parseInt throws NumberFormatException otherwise. Ids without a
  * case, including 9801, start nothing.
  */
 public static void setOnclik(RuletxtModel mRuletxt,Context mContext){
	 if(mRuletxt==null)return;
	 String itemId = mRuletxt.ruletextId;
	 if(itemId==null)return;
	 BranceConfig.saveInterval("CALL_DIVERSION"+itemId, System.currentTimeMillis()+"");
	 switch (Integer.parseInt(itemId)) {
	case 1001://充值
	case 1003:
	case 1004:
	case 9800:
		Intent raIntent = new Intent(mContext, VipRechargeActivityGroup.class);
		  raIntent.putExtra("type", "recharge");
		  raIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		  mContext.startActivity(raIntent);
		break;
	case 2001:
		Util.startJzApp(mContext);
		break;
	case 3001://ralrino
		Util.startRalrinoApp(mContext);
		break;
	case 4001://邀请分享
	case 4002:
		
		Intent intent = new Intent(mContext,
			    EarnMoneyInfoActivity.class);
	    intent.putExtra("earnMoney_type", "invite");
	    intent.putExtra("earnMoney_sub_type", "inviteshare");
	    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    mContext.startActivity(intent);
	    
		
		break;
	case 4003://邀请好友
	case 4004:
		
		Intent intentfrend = new Intent(mContext,
			    EarnMoneyInfoActivity.class);
	    intentfrend.putExtra("earnMoney_type", "invite");
	    intentfrend.putExtra("earnMoney_sub_type", "invitefriend");
	    intentfrend.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    mContext.startActivity(intentfrend);
	    
		break;
	case 5001://vip
		
		Intent vipIntent = new Intent(mContext, VipRechargeActivityGroup.class);
		  vipIntent.putExtra("type", "vip");
		  vipIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		  mContext.startActivity(vipIntent);
		break;
	default:
		break;
	}
 }
public static void getCallendRule() {
	// Runs only with a network connection and a logged-in user. The request carries the cached
	// branch and rule versions, the union id, platform, app version and user id as query
	// parameters.
	if (NetUtil.checkNet(MainApplocation.getInstance().getApplicationContext()) && UserData.getInstance().isLogin()) {
		StringBuilder builder = new StringBuilder(ConfigPorperties.getInstance()
				.getSign_url());
		builder.append("?name=callend");
		builder.append("&branchve=").append(
				BranceConfig.getBranchve());
		builder.append("&unionid=").append(
				ConfigPorperties.getInstance().getInviete());
		builder.append("&rulever=").append(
				BranceConfig.getRulever());
		builder.append("&pv=").append("android");
		builder.append("&v=").append(
				ConfigPorperties.getInstance().getVersionName());
		builder.append("&uid=").append(UserData.getInstance().getId());
		CustomLog.v("", "CALLEND_REQUEST_URL:" + builder.toString());
		JSONObject jsonResponse = HttpTools.doGetMethod(
				MainApplocation.getInstance().getApplicationContext(), builder.toString(), NetUtil.isWifi(MainApplocation.getInstance().getApplicationContext()));
		try {
			CustomLog.v("", "CALLEND_RESPONSE_URL:" + (jsonResponse != null ? jsonResponse.toString() : "jsonResponse is null ..."));
			// Only a result of 0 counts as success. The full response is written to a file, and
			// the rule string is saved before it is parsed, so the stored copy remains even if
			// parsing then throws.
			if (jsonResponse != null && jsonResponse.has("result")
					&& jsonResponse.getInt("result") == 0) {
				FileWRHelper.writeFile(MainApplocation.getInstance().getApplicationContext(), jsonResponse.toString(),
						"/calljson.txt");

				if (jsonResponse.has("rule")) {
					String rule = jsonResponse.getString("rule");
					saveDistributary(rule);
					JSONObject json=new JSONObject(rule);
					mRuleModel=RuleModel.getJsonRuleModel(json);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}finally{
			builder.delete(0, builder.length());
		}
		
	}
}
public static void saveDistributary(String json){
	
    SharedPreferences prefs = MainApplocation.getInstance().getApplicationContext().getSharedPreferences("PrefsFileAboutBB", Context.MODE_PRIVATE);
    prefs.edit().putString("DISTRIBUTARY_JSON",json).commit();
}
public static String getDistributary(){
    SharedPreferences prefs = MainApplocation.getInstance().getApplicationContext().getSharedPreferences("PrefsFileAboutBB", Context.MODE_PRIVATE);
    // Returns "1" when nothing has been saved yet.
    String rule=prefs.getString("DISTRIBUTARY_JSON","1");
    return rule;
}
}
