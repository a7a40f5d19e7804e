/*
 * Static helpers build protocol packets with DataPack.CreateDataPack(lord function, sub function),
 * fill them in and pass them to TcpUtil.sendPacket, but only while TcpUtil.isConnection() is true.
 * Otherwise most of them log and call BroadcastUtil.connectIMBroadcast, and the boolean ones
 * return false. An outgoing call is sent on a worker thread, and needCall together with the
 * CallUtil.class lock decides whether that thread or endCall with reason 19 wins the race. The
 * call id that callFreePhone stores in Config is the one endCall later reads and clears.
 */
package com.belnotec.privates;

import android.content.Context;

import com.belnotec.DfineAction;
import com.belnotec.data_pack.AnswerCallPacket;
import com.belnotec.data_pack.CallEndPacket;
import com.belnotec.data_pack.CallRequestPacket;
import com.belnotec.data_pack.DataPack;
import com.belnotec.data_pack.InputStatusPacket;
import com.belnotec.data_pack.LoginPacket;
import com.belnotec.data_pack.LogoutPacket;
import com.belnotec.data_pack.QueryStatus;
import com.belnotec.data_pack.ResponseCallPacket;
import com.belnotec.data_pack.ResponseReceiverMessagePack;
import com.belnotec.data_pack.ResponseResult;
import com.belnotec.data_pack.SendMessagePack;
import com.belnotec.modles.UserData;
import com.belnotec.util.BroadcastUtil;
import com.belnotec.util.Config;
import com.belnotec.util.CustomLog;
import com.belnotec.util.TcpUtil;

public class CallUtil {
	/**
	 * The same tag as PacketReader and PacketWriter, so all connection logging shares one filter.
	 */
	private static String TAG = "ConnectionService";
	/**
	 * Last worker thread started by callFreePhone; endCall only interrupts it and clears it.
	 */
	private static Thread callThread = null;
	/**
	 * True from the moment callFreePhone is entered until either its worker sends the request or
	 * endCall(19) cancels it; both read and clear it under the CallUtil.class lock.
	 */
	private static boolean needCall = false;
	/**TCP 连接*****************************************************************************/

	/**
	 * 验证账号登录IM服务器
	 * 
	 * @return
	 */
	public static boolean tcpLogin() {
		// The result says only that the login packet was queued, not that the login succeeded; the
		// server's answer arrives through handleLoginResponse.
		boolean result = false;
		if (TcpUtil.isConnection()) {
			/* 连接成功后进行登录 */
			LoginPacket packet = (LoginPacket) DataPack.CreateDataPack(
					(byte) 0x00, (byte) 1);
			TcpUtil.sendPacket(packet);
			result = true;
		}
		return result;
	}

	/**
	 * 注销登录
	 */
	public static boolean tcpLogout() {
		boolean result = false;
		if (TcpUtil.isConnection()) {
			LogoutPacket packet = (LogoutPacket) DataPack.CreateDataPack(
					(byte) 0x00, (byte) 4);
			TcpUtil.sendPacket(packet);
			result = true;
		}
		return result;
	}

	/***********************************电话操作**********************************/
	public static boolean callFreePhone(final Context mContext, final String phoneNumber) {
		boolean result = false;
		// This is set before the connection check, so it stays true when the request is not sent
		// because the link is down.
		needCall = true;
		if (TcpUtil.isConnection()) {
			callThread = new Thread() {
				public void run() {
					CustomLog.e(TAG, "call phone: "+phoneNumber);
					CallRequestPacket packet = (CallRequestPacket) DataPack
							.CreateDataPack((byte) 0x05, (byte) 1);
					packet.setFrom(UserData.getInstance().getPhoneNum());
					packet.setTo(phoneNumber);
					CustomLog.e(TAG, "call phone: "+phoneNumber+"   needCall = "+needCall);
					// A single class-wide lock is used, so the worker either sends and clears
					// needCall, or finds that endCall already cleared it and sends nothing.
					synchronized (CallUtil.class) {
						if(needCall){
							needCall=false;
							// The call id is stored before sending, so endCall can build a hang-up
							// packet for a request that is already on the wire.
							Config.setCallId(mContext,packet.getCallID());
							TcpUtil.sendPacket(packet);
						}
					}
				}
			};
			callThread.start();
			// True means the worker thread was started, not that the request was sent.
			result = true;
		}else{
			CustomLog.e(TAG, "未发送电话请求  ... ");
			BroadcastUtil.connectIMBroadcast(mContext);
		}
		return result;
	}

	public static boolean endCall(Context mContext, int reason) {
		boolean result = false;
		if (TcpUtil.isConnection()) {
			// Only reason 19 tries to cancel a call request that has not gone out yet; other
			// reasons go straight to the hang-up packet.
			if(reason == 19){
				CustomLog.e(TAG, "endCall  1 needCall = "+needCall);
				synchronized (CallUtil.class) {
					// Clearing needCall is what stops the pending send, because the worker checks
					// it under this same lock; the interrupt and null only drop the thread
					// reference.
					if(needCall){
						needCall = false;
						if(callThread != null && callThread.isAlive()){
							CustomLog.e(TAG, "endCall  2 ");
							callThread.interrupt();
							callThread = null;
						}
					}else{
						// The request has already gone out, or none was pending, so this waits 500
						// ms while still holding the class lock before reading the call id.
						try {
							Thread.sleep(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			}
			String callid=Config.getCallId(mContext);
			// With no stored call id, no hang-up packet is sent, yet the method still returns
			// true.
			if(callid != null && callid.length() > 0){
				CallEndPacket endPacket = (CallEndPacket) DataPack
						.CreateDataPack((byte) 0x05, (byte) 2);
				endPacket.setReason(reason);
				endPacket.setCallID(callid);
				TcpUtil.sendPacket(endPacket);
				// The id is cleared after sending, so a second endCall for the same call sends
				// nothing.
				Config.setCallId(mContext,"");
			}			
			result = true;
		}else{
			CustomLog.e(TAG, "未发送挂断请求  ... ");
			BroadcastUtil.connectIMBroadcast(mContext);
		}
		return result;
	}

	public static boolean respinseCall(Context mContext, ResponseResult packet, int result) {
		// This starts true and becomes false only when the link is down.
		boolean res = true;
		if (TcpUtil.isConnection()) {
			ResponseCallPacket responsePacket = (ResponseCallPacket) DataPack
					.CreateDataPack((byte) -59, (byte) 1);// 请求电话的反馈是1
			responsePacket.setCallID(packet.getCallid());
			// The serial id of the incoming request is copied, so the reply carries the same
			// serial as the packet it answers.
			responsePacket.serialId = packet.serialId;
			responsePacket.setResult(result);
			TcpUtil.sendPacket(responsePacket);
		}else{
			CustomLog.e(TAG, "未发送响应呼叫  ... ");
			BroadcastUtil.connectIMBroadcast(mContext);
			res = false;
		}
		return res;
	}

	public static boolean answerCall(Context mContext, AnswerCallPacket answerPacket) {
		boolean result = false;
		if (TcpUtil.isConnection()) {
			// The caller builds the packet in full; this method only checks the link and sends it.
			TcpUtil.sendPacket(answerPacket);
			result = true;
		}else{
			CustomLog.e(TAG, "未发送响应呼叫  ... ");
			BroadcastUtil.connectIMBroadcast(mContext);
		}
		return result;
	}

	/*********************************** 消息 **********************************/
	/***************************** 发送消息 ***************************/
	public static boolean sendMessageText(Context mContext, String to, String msgText, int dbId,int extra_mime, long duration){
		boolean result = true;
		if (TcpUtil.isConnection()) {
			// Lord function 1 with sub function 1 makes PacketWriter start a 30-second response
			// timer for this packet before writing it.
			SendMessagePack mPacket = (SendMessagePack) DataPack.CreateDataPack((byte) 0x01, (byte) 1);
			mPacket.setTo(to);
			mPacket.setMsg(msgText);
			mPacket.setId(dbId);
			mPacket.setExtra_mime(extra_mime);
			mPacket.setDuration(duration);
			TcpUtil.sendPacket(mPacket);
		}else{
			result = false;
			CustomLog.e(TAG, "TCP未连接，未发送响应消息  ... ");
			BroadcastUtil.connectIMBroadcast(mContext);
		}
		return result;
	}

	public static boolean receiverMessageResponse(Context mContext, ResponseResult packet, int result_state) {
		boolean result = true;
		if (TcpUtil.isConnection()) {
			ResponseReceiverMessagePack mPacket = (ResponseReceiverMessagePack) DataPack.CreateDataPack((byte) -63, (byte) 2);
			// The reply reuses the received packet's serial id so that it matches the message
			// being acknowledged.
			mPacket.serialId = packet.serialId;
			mPacket.setResult(result_state);
			TcpUtil.sendPacket(mPacket);
		}else{
			result = false;
			CustomLog.e(TAG, "TCP未连接，未发送响应消息  ... ");
			BroadcastUtil.connectIMBroadcast(mContext);
		}
		return result;
	}
	
	/*********************************** 在线状态 **********************************/
	public static void toServiceQueryStatus(Context mContext, String phone){
		if(TcpUtil.isConnection()){
			// The packet goes on the shared questOnlineList whether or not a reply ever comes;
			// nothing here removes it.
			QueryStatus packet = (QueryStatus) DataPack.CreateDataPack((byte) 0x02, (byte) 1);
			packet.setPhone(phone);
			// listed before it goes out, so that a quick answer finds its request
			DfineAction.questOnlineList.add(packet);
			TcpUtil.sendPacket(packet);
		}else{
			CustomLog.e(TAG, "TCP未连接，未发送响应消息  ... ");
			BroadcastUtil.connectIMBroadcast(mContext);
		}
	}
	
	/*********************************** 输入状态 **********************************/
	public static void sendInputStatus(Context mContext, int type, String to){
		if(TcpUtil.isConnection()){
			// Sub function 3 under lord function 1 is the one case PacketWriter excludes from its
			// 30-second message timer.
			InputStatusPacket packet = (InputStatusPacket) DataPack.CreateDataPack((byte) 0x01, (byte) 0x03);
			packet.setFrom(UserData.getInstance().getPhoneNum());
			packet.setTo(to);
			packet.setType(type);
			TcpUtil.sendPacket(packet);
		}else {
			CustomLog.e(TAG, "TCP未连接，未发送响应消息  ... ");
			BroadcastUtil.connectIMBroadcast(mContext);
		}
	}
}
