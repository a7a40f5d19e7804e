/*
 * Handles SMS invitations. After a call, analyticalCallPhone counts matching records for the
 * number and either opens the invite dialog activity or passes control to DistributaryUtil. Invite
 * text is the configured SMS content, plus "/a" and the user id when an id exists. inviteFriend
 * opens an editing screen, while outSms sends directly through SmsManager and stores the number in
 * PrefsFileAboutBB for getCallInvitePhone.
 */
package com.belnotec.util;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.telephony.SmsManager;

import com.belnotec.InviteActivity;
import com.belnotec.SendMsgInviteActivity;
import com.belnotec.modles.CallRecordItem;
import com.belnotec.modles.StringData;
import com.belnotec.modles.UserData;
import com.belnotec.modles.distributary.DistributaryUtil;
import com.belnotec.tools.YxContactHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class InviteUtil {
	/**
	 * 显示邀请对话框
	 * 
	 * @param mContext
	 * @param phone
	 */
	public static void showInviteDialog(Context mContext, String phone) {
		// FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an activity.
		mContext.startActivity(new Intent(mContext, InviteActivity.class)
				.putExtra("phone", phone).setFlags(
						Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	/**
	 * 分析通话记录 邀请好友 点对点推广：统计同一个号码打出并接通的次数，
	 * 达到3次就去显示“邀请好友”，否则进入分流入口
	 * 
	 * @param mContext
	 * @param phone
	 */
	public static void analyticalCallPhone(Context mContext, String phone) {
		// Precondition: RecordUtil.getUxRecord must put a list under this exact phone key;
		// otherwise list_call is null and the loop throws NullPointerException.
		HashMap<String, ArrayList<CallRecordItem>> call_log_count = new HashMap<String, ArrayList<CallRecordItem>>();
		RecordUtil.getUxRecord(call_log_count, phone);
		ArrayList<CallRecordItem> list_call=call_log_count.get(phone);
		int count = 0;
		// Counts records with a positive duration, call_type 1 and a type other than 1; the first
		// record with type 1 resets the count to 0 and ends the scan, so three qualifying records
		// followed by one of type 1 give 0.
		for (CallRecordItem item : list_call) {
			if (item.duration > 0&&item.call_type==1&&item.type!=1) {
				count++;
			} else if (item.type == 1) {
				count = 0;
				break;
			}
		}
		// Because of the && order, isShowInviteDialog is consulted only once the count reaches 3;
		// every other outcome goes to the distribution entrance.
		if (count >= 3&&YxContactHelper.getInstance().isShowInviteDialog(mContext, phone, false, false)) {
			InviteUtil.showInviteDialog(mContext, phone);
		}else{
			DistributaryUtil.DistributaryEntrance(mContext);
		}
	}

	/**
	 * 邀请之和以前保存的名字以及电话号码的信息判断
	 * 
	 * @param mContext
	 * @param name
	 */
	public static void sendInviteSms(Context mContext, String name) {
		String mRecommendInfo = StringData.getInstance().getSms_info_content();
		String yxId = UserData.getInstance().getId();
		if (yxId != null && !"".equals(yxId)) {
			StringBuilder builder = new StringBuilder(mRecommendInfo);
			builder.append("/a").append(yxId);
			mRecommendInfo = builder.toString();
		}
		// name is passed in the phone position, so it ends up in the "phones" extra of the editing
		// screen.
		inviteFriend(mContext, name, mRecommendInfo);
	}

	/**
	 * 
	 * 短信邀请逻辑，只负责跳转邦邦短信编辑界面
	 * 
	 * @param phone
	 * @param msgBody
	 */
	public static void inviteFriend(Context mContext, String phone,
			String msgBody) {
		mContext.startActivity(new Intent(mContext,
				SendMsgInviteActivity.class)
				.putExtra("phones", phone).putExtra("sms", msgBody));
		// Recorded as soon as the editor opens, before the user sends anything.
		UserBehaviorReport.getInstance().saveInt("end_call_invite", 1);

	}

	/**
	 * 
	 * 短信邀请逻辑，只负责调用短信接口发送短信
	 * 
	 * 
	 * @param mContext
	 * @param phone
	 * @param contact
	 * @param action
	 */
	public static void outSms(Context mContext, String phone, String contact,
			String action) {
		// Does nothing if either the phone string or the message is null or empty.
		if (phone != null && phone.length() != 0 && contact != null
				&& contact.length() != 0) {
			try {
				PendingIntent sentPI = PendingIntent.getBroadcast(mContext, 0,
						new Intent(action), 0);
				// On devices whose model reads MI2 (spaces removed, any case), a comma-separated
				// list is sent one number at a time, and only the first send carries sentPI, so
				// action is broadcast once per batch; on other devices the whole string goes as a
				// single destination.
				if (android.os.Build.MODEL.replaceAll(" ", "").equalsIgnoreCase(
						"MI2")
						&& phone.contains(",")) {
					String[] phoneList=phone.split(",");
					if (phoneList != null) {
						for (int i = 0; i < phoneList.length; i++) {
							if (i == 0) {
								SmsManager.getDefault().sendTextMessage(
										phoneList[i], null, contact, sentPI,
										null);
							} else {
								SmsManager.getDefault().sendTextMessage(
										phoneList[i], null, contact, null, null);
							}
						}
					}else{
						SmsManager.getDefault().sendTextMessage(phone, null,
								contact, sentPI, null);
					}
				} else {
					SmsManager.getDefault().sendTextMessage(phone, null,
							contact, sentPI, null);
				}
				// Reached only when the sends return without a SecurityException; the full phone
				// string, commas included, is stored.
				SharedPreferences settings = mContext.getSharedPreferences(
						"PrefsFileAboutBB", Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = settings.edit();
				edit.putString("call_invite_phont", phone).commit();
			} catch (SecurityException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 获取被动邀请的电话号码
	 * 
	 * @param mContext
	 */
	public static String getCallInvitePhone(Context mContext) {
		SharedPreferences settings = mContext.getSharedPreferences(
				"PrefsFileAboutBB", Context.MODE_PRIVATE);
		// Returns "" when outSms has not stored a number.
		return settings.getString("call_invite_phont", "");
	}
	/**
	 * Unlike sendInviteSms, returns "" rather than the plain content when the user has no id.
	 */
	public static String getInviteBody() {
		StringBuilder builder = new StringBuilder();
		String yxId = UserData.getInstance().getId();
		if (yxId != null && !"".equals(yxId)) {
			builder.append(StringData.getInstance().getSms_info_content());
			builder.append("/a").append(yxId);
		}
		return builder.toString();
	}
}
