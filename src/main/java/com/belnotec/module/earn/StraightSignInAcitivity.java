/*
 * Shows a sign-in dialog for one sign code and sends the user on to a follow-up web page, app or
 * screen. onCreate takes the code from the intent or computes it from the configured JSON, loads
 * per-code settings with loadMap, and fills the notice, text and button from them. The code is
 * kept in the sign_code field, which both click listeners and the back-key handler read to log
 * behavior events keyed by it. Closing or pressing back returns a SIGNIN result to the caller; the
 * action button records the click, dispatches on the code and finishes.
 */
package com.belnotec.module.earn;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.belnotec.BaseActivity;
import com.belnotec.R;
import com.belnotec.modles.UserData;
import com.belnotec.settings.DynamicBusinessActivity;
import com.belnotec.settings.VipRechargeActivityGroup;
import com.belnotec.settings.WeiboActivity;
import com.belnotec.tools.MD5;
import com.belnotec.util.BranceConfig;
import com.belnotec.util.BranceUtil;
import com.belnotec.util.ClockUtil;
import com.belnotec.util.ConfigPorperties;
import com.belnotec.util.UserBehaviorReport;
import com.belnotec.util.Util;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class StraightSignInAcitivity extends BaseActivity {
	/**
	 * Serves as the Context for intents built inside the anonymous listeners, where plain this
	 * would be the listener.
	 */
	private Context mContext = this;
	/**
	 * Stays empty until onCreate sets it; the listeners and onKeyDown read it later, so they see
	 * whatever value onCreate chose.
	 */
	private String sign_code = "";
	/**
	 * Turns the rule text into a map from sign code to that code's string fields, such as jump,
	 * btn and href, by walking the keys of the outer object and then of each inner object.
	 */
	public HashMap<String, HashMap<String,String>> loadMap()
	{
		HashMap<String, HashMap<String,String>> map = new HashMap<String, HashMap<String,String>>();
		try {
			JSONObject json_data = new JSONObject(BranceConfig.getRuleText());
			@SuppressWarnings("unchecked")
			Iterator<String> iterator_code = json_data.keys();
			while(iterator_code != null && iterator_code.hasNext())
			{
				String strCode = iterator_code.next();
				// Each top-level value has to be a JSON object in text form; if it is not, a
				// JSONException ends the loop.
				JSONObject json_item = new JSONObject(json_data.getString(strCode));			
				Iterator<String> iterator_item = json_item.keys();
				HashMap<String,String> item_map = new HashMap<String,String>();
				while(iterator_item.hasNext())
				{
					String strKey = iterator_item.next();
					item_map.put(strKey, json_item.getString(strKey));
				}
				map.put(strCode, item_map);
			}
		}catch (JSONException e) 
		{
			// The entries collected before the error are still returned, so the map may be partial
			// or empty; a code missing from it makes onCreate hide the action views.
			e.printStackTrace();
		}
		return map;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature has to be requested before any content is added, so this stays ahead
		// of setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setBackgroundDrawable(null);
		super.onCreate(savedInstanceState);		
		this.setContentView(R.layout.signin_dialog);
		final HashMap<String, HashMap<String,String>> map = loadMap();
		final TextView notice = (TextView) this.findViewById(R.id.SigninNoticeView);
		notice.setText(this.getIntent().getStringExtra("title"));
		// Only an explicit false marks a non-repeat sign-in and gets the special color; a missing
		// extra keeps the layout's color.
		if(this.getIntent().hasExtra("is_repeat") && (this.getIntent().getBooleanExtra("is_repeat", true) == false))//非重复签到用不同颜色标识
		{
			notice.setTextColor(this.getResources().getColor(R.color.notice_color_special));
		}
		if(this.getIntent().hasExtra("sign_code")){
			sign_code = this.getIntent().getStringExtra("sign_code");
		}else{
			// With no code in the intent, the configured JSON is parsed first and the code is
			// computed from it, so these two calls must stay in this order.
			BranceUtil.parseJson(BranceConfig.getJson());
			sign_code = BranceUtil.computerResult();
		}
		this.findViewById(R.id.canl_invite_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UserBehaviorReport.getInstance().saveInt("signin-<"+sign_code+">-close", 1);
				// The caller receives SIGNIN either way, with button_type 1 when this clock flag
				// is set and 0 otherwise.
				if(ClockUtil.getInstance().getSignNotificationOver("sign_in_to_remind_call_overto"))
				{
					Intent intent_canl = new Intent(StraightSignInAcitivity.this,EarnMoneyInfoActivity.class);
					intent_canl.putExtra("button_type", 1);
					StraightSignInAcitivity.this.setResult(EarnMoneyInfoActivity.SIGNIN,intent_canl);
				}else
				{
					Intent intent_canl = new Intent(StraightSignInAcitivity.this,EarnMoneyInfoActivity.class);
					intent_canl.putExtra("button_type", 0);
					StraightSignInAcitivity.this.setResult(EarnMoneyInfoActivity.SIGNIN,intent_canl);
				}
				StraightSignInAcitivity.this.finish();
			}
		});
		
		final TextView invite_text = (TextView)this.findViewById(R.id.invite_text);
		Button invite_button = (Button)this.findViewById(R.id.invite_button);
		// An empty or null code, "0", or a code with no entry in the map hides both action views
		// and logs the close under code 0 before returning, so no action listener is installed.
		if(sign_code == null || sign_code.equals("") || map.get(sign_code) == null || sign_code.equals("0"))
		{
			invite_button.setVisibility(View.GONE);
			invite_text.setVisibility(View.GONE);
			UserBehaviorReport.getInstance().saveInt("signin-<0>-close", 1);
			return;
		}
		if(!BranceConfig.onSwitch())
		{
			UserBehaviorReport.getInstance().saveInt("signin-no-jump-click", 1);
		}
		// The text shows only when the switch is on and the code's jump text is non-empty; with
		// the switch off both views are hidden.
		invite_text.setVisibility(!BranceConfig.onSwitch() ? View.GONE : (map.get(sign_code).get("jump").length() > 0 ?  View.VISIBLE : View.GONE));
		invite_button.setVisibility(!BranceConfig.onSwitch() ? View.GONE : View.VISIBLE);
		invite_button.setTag(sign_code);
		
		UserBehaviorReport.getInstance().saveInt("signin-<"+sign_code+">-show", 1);
		// For 101 and 102 the labels come from the 101 entry for gold VIPs and the 102 entry for
		// others, whichever of the two codes arrived, so both entries are read.
		if(sign_code!=null && (sign_code.equals("101") || sign_code.equals("102"))){
			if(UserData.getInstance().isGoldVip()){//土豪
				invite_text.setText(map.get("101").get("jump"));
				invite_button.setText(map.get("101").get("btn"));
				
			}else{
				invite_text.setText(map.get("102").get("jump"));
				invite_button.setText(map.get("102").get("btn"));
			}
			
		}else{
			invite_text.setText(map.get(sign_code).get("jump"));
			invite_button.setText(map.get(sign_code).get("btn"));
		}
		
		
		invite_button.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				UserBehaviorReport.getInstance().saveInt("signin-<"+sign_code+">-click", 1);
				// The click count and the current time in milliseconds are stored for the code
				// before dispatch, so they are saved whatever branch runs.
				BranceConfig.saveMax(sign_code, 1);
				BranceConfig.saveInterval(sign_code, String.valueOf(System.currentTimeMillis()));

				// The tag holds sign_code, so the switch is on the code read as an integer.
				switch ( Integer.parseInt(v.getTag().toString())) 
				{
					// These codes open the entry's href when it is non-empty and otherwise start
					// the app chosen by Util.startJzApp.
					case 501:
					case 502:
					case 503:
					case 504:
					case 505:
					case 551:
						if(map.get(sign_code).get("href")!=null && map.get(sign_code).get("href").length()>0){
							startBrower(map.get(sign_code).get("href"),map.get(sign_code).get("btn"));
						}else{	
							Util.startJzApp(mContext);
						}
						break;
					// Like 302 and 601 to 603, this code only opens a non-empty href; without one
					// the click just closes the dialog.
					case 401:
						if(map.get(sign_code).get("href")!=null && map.get(sign_code).get("href").length()>0){
							startBrower(map.get(sign_code).get("href"),map.get(sign_code).get("btn"));
						}
						break;
					case 402:					
						Util.startRalrinoApp(mContext);				
						break;
					// With no href these codes open the recharge screen and 301 opens the VIP
					// screen, both with CLEAR_TOP.
					case 201://优惠活动
					case 202://去分享 
						if(map.get(sign_code).get("href")!=null && map.get(sign_code).get("href").length()>0)
						{
							startBrower(map.get(sign_code).get("href"),map.get(sign_code).get("btn"));
						}else
						{
							Intent raIntent = new Intent(mContext, VipRechargeActivityGroup.class);
							raIntent.putExtra("type", "recharge");
							raIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							mContext.startActivity(raIntent);
						}
						break;
					case 301://开通vip
						if(map.get(sign_code).get("href")!=null && map.get(sign_code).get("href").length()>0)
						{
							startBrower(map.get(sign_code).get("href"),map.get(sign_code).get("btn"));
						}else
						{
							Intent raIntent = new Intent(mContext, VipRechargeActivityGroup.class);
							raIntent.putExtra("type", "vip");
							raIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							mContext.startActivity(raIntent);
						}
						break;
					case 302:
						if(map.get(sign_code).get("href")!=null && map.get(sign_code).get("href").length()>0)
						{
							startBrower(map.get(sign_code).get("href"),map.get(sign_code).get("btn"));
						}
						break;
					// Without an href the follow-up screen depends on gold-VIP status, as the
					// labels did in onCreate.
					case 101://赚金币中分享邀请
					case 102://赚金币中邀请好友		
						if(map.get(sign_code).get("href")!=null && map.get(sign_code).get("href").length()>0)
						{
							startBrower(map.get(sign_code).get("href"),map.get(sign_code).get("btn"));
						}else if(UserData.getInstance().isGoldVip())
						{
							startResultActivity("101");
						}else
						{
							startResultActivity("102");
						}
						break;
					case 103:
						if(map.get(sign_code).get("href")!=null && map.get(sign_code).get("href").length()>0)
						{
							startBrower(map.get(sign_code).get("href"),map.get(sign_code).get("btn"));
						}else
						{
							startResultActivity("103");
						}
						break;
					// These codes do nothing beyond the bookkeeping above and closing.
					case 801:
					case 802:
					case 803:
					case 804:
						break;
					case 601:
						if(map.get(sign_code).get("href")!=null && map.get(sign_code).get("href").length()>0)
						{
							startBrower(map.get(sign_code).get("href"),map.get(sign_code).get("btn"));
						}
						break;
					case 602:
						if(map.get(sign_code).get("href")!=null && map.get(sign_code).get("href").length()>0)
						{
							startBrower(map.get(sign_code).get("href"),map.get(sign_code).get("btn"));
						}
						break;
					case 603:
						if(map.get(sign_code).get("href")!=null && map.get(sign_code).get("href").length()>0)
						{
							startBrower(map.get(sign_code).get("href"),map.get(sign_code).get("btn"));
						}
						break;
					// For other codes, the code's own href wins; failing that, the 551 entry's
					// href is used, and as a last resort the same app as the 5xx codes is started.
					default:
						if(map.get(sign_code).get("href")!=null && map.get(sign_code).get("href").length()>0){
							startBrower(map.get(sign_code).get("href"),map.get(sign_code).get("btn"));
						}else{
							//做不存在code时默认的签贝壳精灵容错处理
							if(map.get("551") != null && map.get("551").get("href")!=null && map.get("551").get("href").length()>0){
								startBrower(map.get("551").get("href"),map.get("551").get("btn"));
							}else{
								Util.startJzApp(mContext);
							}
						}break;
				}
				// The dialog closes after every branch, even when nothing was launched.
				StraightSignInAcitivity.this.finish();
			}
		});
	}
	//text 为网页标题
	public void startBrower(String href,String text){
		// Opens DynamicBusinessActivity with text as the title and the href extended by createUrl
		// as the address.
		final String url = createUrl(href);
		Intent intent = new Intent(mContext,DynamicBusinessActivity.class);
		intent.putExtra("title_text", text);
		intent.putExtra("web_url", url);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		this.startActivity(intent);
	}
	/**
	 * Maps 101 and 102 to the two invite pages of EarnMoneyInfoActivity and 103 to WeiboActivity;
	 * any other code returns without starting anything.
	 */
	public void startResultActivity(String sign_code){
		Intent intent = null;
		if("101".equals(sign_code))
		{
			intent = new Intent(mContext, EarnMoneyInfoActivity.class);
			intent.putExtra("earnMoney_type", "invite");
			intent.putExtra("earnMoney_sub_type", "inviteshare");
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}else if("102".equals(sign_code))
		{
			intent = new Intent(mContext, EarnMoneyInfoActivity.class);
			intent.putExtra("earnMoney_type", "invite");
			intent.putExtra("earnMoney_sub_type", "invitefriend");
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}else if("103".equals(sign_code))//分享微薄有礼
		{
			intent = new Intent(mContext, WeiboActivity.class);
		}else{
			return;
		}
		// NEW_TASK is added on top of CLEAR_TOP for 101 and 102, and is the only flag for 103.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
	/**
	 * Appends user id, an MD5 hash of id followed by password, platform and app version as query
	 * parameters, choosing the separator by whether a query exists: "page" becomes "page?uid=…"
	 * and "page?a=1" becomes "page?a=1&uid=…".
	 */
	private String createUrl(String orgin_url)
	{
		StringBuilder sb = new StringBuilder(orgin_url);
		sb.append(orgin_url.contains("?") ? "&" : "?")
		  .append("uid=")
		  .append(UserData.getInstance().getId())
		  .append("&pwd=")
		  .append(MD5.getMD5Str(UserData.getInstance().getId()+UserData.getInstance().getPassword()))
          .append("&pv=")
		  .append("android")
		  .append("&v=")
		  .append(ConfigPorperties.getInstance().getVersionName());
		return sb.toString();
	}
    /**
     * Compares the current minute with the stored minute: with min 55 and stored 3, 60 - 55 + 3 =
     * 8 gives true; with min 20 and stored 15, 20 - 15 = 5 gives true. An empty stored value gives
     * false, and a non-numeric one makes parseInt throw.
     */
    public boolean isIntervalTenMinutes( )
    {
    	boolean isIntervalLessTen = false;
	     Calendar calendar = Calendar.getInstance();
		  int min = calendar.get(Calendar.MINUTE);
		  String time = ClockUtil.getInstance().getSignRemindTimeOrCon("sign_in_notification_time","");
		  if(!"".equals(time)){
			  int val = Integer.parseInt(time);
			  if(!"".equals(time) && ((60 - min + val) <=10 || (min - val>=0 && min - val<=10))){
				  isIntervalLessTen = true;
			  }
		  }
		  return isIntervalLessTen;
    }
    /**
     * Returns a fixed label for codes 201 to 208 and null for every other code.
     */
    private String startToAction(int code)
	{
		String strAction = null;
		switch (code) 
		{
			case 201:
				strAction = "优惠活动";break;
			case 202:
				strAction = "分享有礼";break;
			case 203:
				strAction = "精彩阅读";break;
			case 204:
				strAction = "邀请好友";break;
			case 205:
				strAction = "签到翻倍";break;
			case 206:
				strAction = "优质应用";break;
			case 207:
				strAction = "快速充值";break;
			case 208:
				strAction = "赚取更多";break;
		}
		return strAction;
	}
	/**
	 * Starts an activity by action name rather than by class, passing businessName under the
	 * AboutBusiness extra.
	 */
	private void startActvity(String strAction,String [] businessName)
	{
		Intent intent = new Intent();
		intent.putExtra("AboutBusiness", businessName);
		intent.setAction(strAction);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		this.startActivity(intent);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back does the same logging and SIGNIN result as the close button, so the caller gets a
		// result either way.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			UserBehaviorReport.getInstance().saveInt("signin-<"+sign_code+">-close", 1);
			if(ClockUtil.getInstance().getSignNotificationOver("sign_in_to_remind_call_overto"))
			{
				Intent intent_canl = new Intent(StraightSignInAcitivity.this,EarnMoneyInfoActivity.class);
				intent_canl.putExtra("button_type", 1);
				StraightSignInAcitivity.this.setResult(EarnMoneyInfoActivity.SIGNIN,intent_canl);
			}else
			{
				Intent intent_canl = new Intent(StraightSignInAcitivity.this,EarnMoneyInfoActivity.class);
				intent_canl.putExtra("button_type", 0);
				StraightSignInAcitivity.this.setResult(EarnMoneyInfoActivity.SIGNIN,intent_canl);
			}
			StraightSignInAcitivity.this.finish();
			// Returning true consumes the key so the default back handling does not also run;
			// other keys fall through to the superclass.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
