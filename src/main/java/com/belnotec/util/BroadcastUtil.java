/*
 * Builds an app-internal broadcast Intent for each call, conversation, message, notification and
 * status event, giving it a fixed action string and named extras, and passes it to sendInternal,
 * which limits delivery to this app's own package. registerInternal is the matching receive side.
 * Some senders also change shared static state before broadcasting: they clear
 * MessageObject.msgList, add to DfineAction.receiverMessageMap, or bump the missed-call counter.
 * Receivers must read each extra with the same key and type used here, because the types differ
 * between actions.
 */
package com.belnotec.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.belnotec.DfineAction;
import com.belnotec.data_pack.ReceiverMessagePack;
import com.belnotec.data_pack.ResponseResult;
import com.belnotec.im.controller.MessageObject;
import com.belnotec.modles.StringData;

import java.util.ArrayList;

public class BroadcastUtil {
	private static String TAG = "ConnectionService";
	public static ArrayList<Context> MessageComposeActivityList = null;

	public static void exitAppBoradcast(Context mContext) {
		Intent intent = new Intent("com.belnotec.exit_app");
		sendInternal(mContext, intent);
	}

	public static void connectIMBroadcast(Context mContext) {
		Intent inConnetionIntent = new Intent("com.belnotec.im_connection_request");
		CustomLog.e(TAG, "MainActivity sendBroadcast IM_CONNECTION");
		sendInternal(mContext, inConnetionIntent);
	}

	public static void wasLogoutBroadcast(Context mContext, int eventMode) {
		Intent intent = new Intent("com.belnotec.was_logout");
		intent.putExtra("dialog_mode", eventMode);
		sendInternal(mContext, intent);
	}

	public static void sendCallBroadcast(Context mContext, String phoneNumber) {
		Intent intent = new Intent("com.belnotec.call_out");
		intent.putExtra("phone", phoneNumber);
		sendInternal(mContext, intent);
	}

	public static void callOutResponseBroadcast(Context mContext,
			ResponseResult packet) {
		// The raw JSON body of the response is logged before anything is read from it.
		CustomLog.e(TAG, "呼出电话得到响应" + packet.jsonBody);
		Intent intent = new Intent("com.belnotec.call_out_response");
		intent.putExtra("result", packet.getResult());
		// The sdp extra is optional here, so receivers must allow getStringExtra("sdp") to return
		// null.
		if (packet.getSdp() != null) {
			intent.putExtra("sdp", packet.getSdp().toJSON().toString());
		}
		sendInternal(mContext, intent);
	}

	public static void callIntBroadcast(Context mContext, ResponseResult packet) {
		CustomLog.e(TAG, "有新电话呼入" + packet.jsonBody);
		Intent intent = new Intent("com.belnotec.call_in");
		intent.putExtra("phone_number", packet.getFrom());
		// callMode is always 1 for an incoming call, whether or not an SDP is attached.
		intent.putExtra("callMode", 1);
		if (packet.getSdp() != null) {
			CustomLog.e(TAG, "有新电话呼入 sdp" + "=" + packet.getSdp().toJSON().toString());
			intent.putExtra("sdp", packet.getSdp().toJSON().toString());
		}
		sendInternal(mContext, intent);
	}

	public static void AnswerCallBroadcast(Context mContext,
			ResponseResult packet) {
		// When the answer carries no SDP, nothing is broadcast at all, so receivers of
		// answer.call_in always get an sdp extra.
		if (packet.getSdp() != null) {
			Intent intent = new Intent("com.belnotec.answer.call_in");
			intent.putExtra("sdp", packet.getSdp().toJSON().toString());
			intent.putExtra("result", packet.getResult());
			sendInternal(mContext, intent);
		}
	}

	/**
	 * A boolean flag is passed through unchanged. Its meaning is decided by the receiver.
	 */
	public static void endCallBroadcast(Context mContext, boolean endWay) {
		Intent intent = new Intent("com.belnotec.end_call");
		intent.putExtra("end_call_way", endWay);
		sendInternal(mContext, intent);
	}

	public static void calledEndBroadcast(Context mContext, int reason) {
		Intent intent = new Intent("com.belnotec.call_end_back");
		intent.putExtra("reason", reason);
		sendInternal(mContext, intent);
	}

	public static void callEndNetErr(Context mContext) {
		sendInternal(mContext, new Intent("com.belnotec.call_net_err"));
	}

	public static void openAllConversation(Context mContext) {
		sendInternal(mContext, new Intent("com.belnotec.open_all_conversation"));
	}

	public static void updateConversationList(Context mContext) {
		sendInternal(mContext, new Intent(
				"com.belnotec.update_conversation_list"));
	}

	public static void deleteConversation(Context mContext, int[] threadIdList) {
		Intent intent = new Intent("com.belnotec.del_conversation");
		intent.putExtra("thread_id_list", threadIdList);
		sendInternal(mContext, intent);
	}

	public static void openMessage(Context mContext, int threadId,
			int limitCount) {
		Intent intent = new Intent("com.belnotec.open_message");
		// Here thread_id is sent as a String, while sendMessage sends it as an int, so
		// open_message receivers must use getStringExtra for it.
		intent.putExtra("thread_id", String.valueOf(threadId));
		intent.putExtra("limit_count", limitCount);
		sendInternal(mContext, intent);
	}

	/**
	 * This overload shares the open_message action but carries address instead of thread_id. A
	 * receiver can tell the two forms apart by which extra is present.
	 */
	public static void openMessage(Context mContext, String phoneNumber,
			int limitCount) {
		Intent intent = new Intent("com.belnotec.open_message");
		intent.putExtra("address", phoneNumber);
		intent.putExtra("limit_count", limitCount);
		sendInternal(mContext, intent);
	}

	public static void updateMessageList(Context mContext, int updateEvent) {
		Intent intent = new Intent("com.belnotec.update_message_list");
		// The key must be matched exactly as spelled, "update_evnet_tag".
		intent.putExtra("update_evnet_tag", updateEvent);
		sendInternal(mContext, intent);
	}

	public static void createConversationResponse(Context mContext,
			int threadId, String draftMessage, int inputStatus,
			boolean newConversation) {
		// The shared message list is emptied before the new conversation is announced, so
		// receivers start from an empty list. If the list is null or already empty, this step does
		// nothing.
		if (MessageObject.msgList != null && MessageObject.msgList.size() > 0) {
			MessageObject.msgList.clear();
		}
		Intent intent = new Intent("com.belnotec.create_conversation_response");
		intent.putExtra("_id", threadId);
		intent.putExtra("input_status", inputStatus);
		intent.putExtra("new_conversation", newConversation);
		// When there is no draft, the extra is left out, so receivers get null for message_draft.
		if (draftMessage != null) {
			intent.putExtra("message_draft", draftMessage);
		}
		sendInternal(mContext, intent);
	}

	public static void deleteMessage(Context mContext, int[] msgIdList) {
		Intent intent = new Intent("com.belnotec.del_message");
		intent.putExtra("msg_id_list", msgIdList);
		sendInternal(mContext, intent);
	}

	public static void sendMessage(Context mContext, int extraMime,
			String phoneNumber, String msgBody, int threadId,
			long extraDuration, String extraUri) {
		// Every call counts one im-send in the behaviour report, before the broadcast goes out.
		UserBehaviorReport.getInstance().saveInt("im-send", 1);
		Intent intent = new Intent("com.belnotec.send_message");
		intent.putExtra("address", phoneNumber);
		intent.putExtra("body", msgBody);
		intent.putExtra("thread_id", threadId);
		intent.putExtra("extra_mime", extraMime);
		intent.putExtra("extra_duration", extraDuration);
		// A null URI becomes an empty string, so extra_uri is always present as a String.
		intent.putExtra("extra_uri", extraUri == null ? "" : extraUri);
		sendInternal(mContext, intent);
	}

	public static void sendMessageResponse(Context mContext, int dbId,
			boolean cbResult) {
		Intent intent = new Intent("com.belnotec.send_message_response");
		intent.putExtra("_id", dbId);
		intent.putExtra("call_back_result", cbResult);
		sendInternal(mContext, intent);
	}

	public static void reveiverMessage(Context mContext) {
		Intent intent = new Intent("com.belnotec.receiver_message");
		sendInternal(mContext, intent);
	}

	public static void addSystemInfoAutoAnswer(Context mContext) {
		// Nothing is queued or broadcast when the configured service reply is empty.
		if (StringData.getInstance().getServiceReply().length() > 0) {
			ReceiverMessagePack pack = new ReceiverMessagePack();
			pack.setFrom("8000");
			pack.setMsg(StringData.getInstance().getServiceReply()
					.replace("\n", "<br>"));
			// The timestamp is stored in whole seconds, not milliseconds.
			pack.setTime(System.currentTimeMillis() / 1000);
			pack.setType(1);
			// The pack is queued in the shared list, and then receiver_message is broadcast with
			// no extras. The message itself reaches receivers only through
			// DfineAction.receiverMessageMap.
			DfineAction.receiverMessageMap.add(pack);
			Intent intent = new Intent("com.belnotec.receiver_message");
			sendInternal(mContext, intent);
		}
	}

	public static void systemInfoNotification(Context mContext, String type,
			String from, String context, String url, String title) {
		Intent intent = new Intent("com.belnotec.receiver_system_notification");
		intent.putExtra("system_notification_type", type);
		intent.putExtra("system_notification_from", from);
		intent.putExtra("system_notification_title", title);
		// Strip markup tags from the notification text
		if (context.contains("<") && context.contains(">")) {
			while (true) {
				int startIndex = context.indexOf("<");
				int endIndex = context.indexOf(">");
				if (startIndex >= 0 && endIndex > 0 && endIndex > startIndex) {
					context = context.replace(
							context.substring(startIndex, endIndex + 1), "");
				} else {
					break;
				}
			}
		}

		// The text stored here is the stripped version, not the caller's original.
		intent.putExtra("system_notification_context", context);
		// The url extra is sent only when both the url and the title are non-empty. Receivers can
		// therefore treat a present url as having a usable title.
		if (url != null && url.length() > 0 && title != null
				&& title.length() > 0) {
			intent.putExtra("system_notification_url", url);
			intent.putExtra("system_notification_title", title);
		}
		sendInternal(mContext, intent);
	}

	public static void saveDraftAndInputStatusMessage(Context mContext,
			int threadId, String draftString, int inputStatus) {
		Intent intent = new Intent("com.belnotec.save_draft_message");
		intent.putExtra("_id", threadId);
		intent.putExtra("message_draft", draftString);
		intent.putExtra("input_status", inputStatus);
		sendInternal(mContext, intent);
	}

	public static void getUnreadMessageCount(Context mContext) {
		Intent intent = new Intent("com.belnotec.get_unread_message_count");
		sendInternal(mContext, intent);
	}

	public static void updateUnreadMessageCount(Context mContext, int count) {
		Intent intent = new Intent("com.belnotec.dont_read_count");
		intent.putExtra("count", count);
		sendInternal(mContext, intent);
	}

	public static void receiverMessageNotification(Context mContext) {
		Intent intent = new Intent("com.belnotec.receiver_notification");
		sendInternal(mContext, intent);
	}

	public static void updateAudioReadStatus(Context mContext, int dbId) {
		Intent intent = new Intent("com.belnotec.update_audio_status");
		intent.putExtra("_id", dbId);
		sendInternal(mContext, intent);
	}

	public static void updateImageExtraUri(Context mContext, int dbId,
			String extraUri) {
		Intent intent = new Intent("com.belnotec.update_image_extra_uri");
		intent.putExtra("_id", dbId);
		intent.putExtra("extra_uri", extraUri);
		sendInternal(mContext, intent);
	}

	public static void missedCallsNotification(Context mContext,
			String contactInfo, String attributionInfo) {
		// The static missed-call counter goes up by one on every call, before the broadcast is
		// sent. The extra key is used as spelled, "cintact_info".
		DfineAction.missed_calls_num++;
		Intent intent = new Intent("com.belnotec.missed_calls_notification");
		intent.putExtra("cintact_info", contactInfo);
		intent.putExtra("attribution_info", attributionInfo);
		sendInternal(mContext, intent);
	}

	public static void obtainPersonalData(Context mContext) {
		Intent intent = new Intent("com.belnotec.user_personal_data");
		sendInternal(mContext, intent);
	}

	public static void StatusQuery(Context mContext, String phone) {
		Intent intent = new Intent("com.belnotec.status.query");
		intent.putExtra("phone", phone);
		sendInternal(mContext, intent);
	}

	public static void StatusQueryResponse(Context mContext) {
		Intent intent = new Intent("com.belnotec.status.query_response");
		sendInternal(mContext, intent);
	}

	public static void sendInputStatus(Context mContext, String to, int type) {
		// sendInputStatus and receiverInputStatus use the same phone and type keys and differ only
		// in the action string.
		Intent intent = new Intent("com.belnotec.send_inupt_status");
		intent.putExtra("phone", to);
		intent.putExtra("type", type);
		sendInternal(mContext, intent);
	}

	public static void receiverInputStatus(Context mContext, String from,
			int type) {
		Intent intent = new Intent("com.belnotec.send_inupt_status_response");
		intent.putExtra("phone", from);
		intent.putExtra("type", type);
		sendInternal(mContext, intent);
	}

	public static void getPersonalData(Context mContext) {
		Intent intent = new Intent("com.belnotec.get_personal_data");
		sendInternal(mContext, intent);
	}

	/**
	 * Registers a receiver of this app's own broadcasts. From API 33 it is not exported, so other
	 * apps cannot send to it.
	 */
	public static void registerInternal(Context mContext, BroadcastReceiver receiver, IntentFilter filter) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			mContext.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			// Before API 33, no export flag is passed. Broadcasts from this class still reach only
			// this app, because sendInternal sets the package.
			mContext.registerReceiver(receiver, filter);
		}
	}

	private static void sendInternal(Context mContext, Intent intent) {
		// Setting the package makes the broadcast target this app only, so receivers in other
		// installed apps do not get these Intents. Every sender in the class goes through this
		// method.
		intent.setPackage(mContext.getPackageName());
		mContext.sendBroadcast(intent);
	}
}
