/*
 * Keeps one shared TCP connection to the messaging server and routes everything it receives.
 * TCPConnection lets only one attempt run at a time, using a flag. It builds the connection and
 * its listener once, connects, and then either logs in or schedules a delayed retry. Each retry
 * waits longer and may move to an address from the proxy list. The listener turns server packets
 * into broadcasts, notification items and entries in the shared DfineAction collections.
 * Disconnect fails every pending send before closing the socket, handleSystemInfoJump adds keyword
 * markup to system-message text, and startAlarm/stopAlarm run a repeating heartbeat broadcast once
 * login succeeds.
 */
package com.belnotec.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.belnotec.DfineAction;
import com.belnotec.MainApplocation;
import com.belnotec.contact_net_sync.ContactHelper;
import com.belnotec.contact_net_sync.ContactSync;
import com.belnotec.data_pack.DataPack;
import com.belnotec.data_pack.QueryStatus;
import com.belnotec.data_pack.ReceiverMessagePack;
import com.belnotec.data_pack.ResponseResult;
import com.belnotec.data_pack.SendMessagePack;
import com.belnotec.im.controller.MessageObject;
import com.belnotec.modles.UserData;
import com.belnotec.privates.CallMessageListener;
import com.belnotec.privates.CallUtil;
import com.belnotec.privates.TcpConnection;
import com.belnotec.service.AlarmReceiver;
import com.belnotec.tools.DBmgt;
import com.belnotec.tools.YxContactHelper;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TcpUtil {
	
	/**
	 * Log tag passed to every CustomLog call in this class that takes a tag.
	 */
	static String TAG = "ConnectionService";
	
	/** 建立socket连接，当前连接只能有一个 */
	private static TcpConnection connection;
	
	/**
	 * Set only inside the synchronized block in TCPConnection, so only one caller passes the check
	 * at a time. It is cleared when the network check fails and again at the end of each attempt.
	 */
	private static volatile boolean mIsContenting;//标示正在连接中
	/** 重连时间 */
	public static long reContentTime = 500;
	
	/**是否发ping命令的开关*/
	private static boolean pinging = false;
	
	/**
	 * The single delayed-notification thread. A new one starts only when none is alive, so a burst
	 * of message batches within 500 ms produces one notification broadcast.
	 */
	static Thread mNotificationThread = null;
	/**
	 * The single pending retry thread. reConnection starts a new one only when none is alive, and
	 * a failed connect interrupts any live one first so the newly chosen delay and address take
	 * effect.
	 */
	private static Thread reConnectThread = null;
	
	
	/**
	 * tcp 连接
	 * @param host 主机
	 * @param port 端口号
	 */
	public static void TCPConnection(final Context mContext, final String host, final int port){
		// A null or empty host, or port 0, returns before the flag is touched, so no retry is
		// scheduled for such input.
		if(host == null||host.length()==0)
		{
			return;
		}
		if(port == 0)
		{
			return ;
		}
		
		// Check and set under the class lock: a caller that arrives while another attempt is
		// running returns at once and does nothing.
		synchronized (TcpUtil.class) {
			if(mIsContenting) return;
			mIsContenting = true;
		}
		// A network type of 0 ends the attempt here. The flag is cleared and no retry is
		// scheduled, so reconnecting depends on some later caller.
		int networkType = NetUtil.getSelfNetworkType(MainApplocation.getInstance().getApplicationContext());
		if(networkType == 0) {
			mIsContenting = false;
			return;
		}
		
		// The connection and its listener are built only on the first call. Every callback
		// therefore keeps using the mContext captured from that first call, even when later calls
		// pass a different context.
		if(connection == null)
		{
			connection =  new TcpConnection();
			connection.setCallMessageListener(  new CallMessageListener() {

				@Override
				public void sendMessageResponse(ResponseResult packet) {
					// Matches the server's acknowledgement to a pending send by serial id. Success
					// or failure is then reported through sendMessageResult.
					CustomLog.v(TAG, "TcpUtil  发送IM消息应答  serialId = "+ (int)packet.serialId);
					
					//发送消息应答
					DataPack currentPack = null;
					// Pending sends are keyed by their timeout Timer. The entry is removed and its
					// timer cancelled before break, so the loop never continues over a map it has
					// just changed.
					for (Timer timer : DfineAction.sendMessageMap.keySet()) {
						int serialId = DfineAction.sendMessageMap.get(timer).serialId; 
						if(serialId == packet.serialId)
						{
							currentPack = DfineAction.sendMessageMap.get(timer); 
							DfineAction.sendMessageMap.remove(timer);
							timer.cancel();
							break;
						}
					}
					
					// A response whose serial id has no pending entry is ignored. This covers an
					// entry that already timed out or was failed by Disconnect.
					if(currentPack != null) {
						// Result 0 counts as delivered; any other code reports failure. Code 40
						// additionally stores today's date before the failure is reported.
						if(packet.getResult() == 0) {
							//发送消息成功
							sendMessageResult(currentPack, true);
							
						}else 
						{	
							//该条消息发送失败
							if(packet.getResult()==40){
								// Formats today's date as a ten-character year-month-day string,
								// which UserData then saves.
								SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
								String DataRestricted=sdf.format(new Date());
								//返回值为40时，记录受限日期
								UserData.getInstance().setDataRestricted(DataRestricted);
								UserData.getInstance().saveUserInfo();
							}
							CustomLog.v(TAG, "TcpUtil  该条消息发送失败:" + packet.toJSON());
							CustomLog.e(TAG, "TcpUtil  该条消息发送失败:" + "result="+packet.getResult()+" reason="+packet.getReason());
							//失败广播
							sendMessageResult(currentPack, false);
						
						}	
					}
				}

				@Override
				public void sendMessageResult(DataPack packet, boolean isSuccess) {
					// Assumes every pack in sendMessageMap is a SendMessagePack, because its id is
					// what the broadcast carries.
					SendMessagePack sPack = (SendMessagePack)packet;
					
					if(isSuccess) {
						//发送聊天记录的广播
						BroadcastUtil.sendMessageResponse(mContext, sPack.getId(), true);
					}else 
					{
						CustomLog.v(TAG, "TcpUtil sendMessageFailed 该条消息发送失败:" + packet.toJSON());
						CustomLog.v(TAG, "TcpUtil sendMessageFailed 该条消息发送失败:" + (int)packet.serialId);
						
						//发送聊天记录的广播
						BroadcastUtil.sendMessageResponse(mContext, sPack.getId(), false);
					
					}
				}

				@Override
				public void receiverMessageResponse(ResponseResult resultPacket) {
					// Acknowledges the packet through CallUtil before any parsing, so the
					// acknowledgement goes out even when the message list is empty or fails to
					// parse.
					CustomLog.v(TAG, "TcpUtil  收到新的IM信息");
					
					CallUtil.receiverMessageResponse(mContext, resultPacket, 0);
					
					//处理新的消息
					if(resultPacket.getMsgList().length() != 0) {
						
						try {
							// msgList is a JSON array string. Each element becomes one
							// ReceiverMessagePack that is routed by whether its sender is a system
							// number.
							JSONArray array = new JSONArray(resultPacket.getMsgList());
							if(array.length()!=0){
								
								// Becomes true only when a message in this batch was stored
								// through a path that may add a notification item. The delayed
								// notification thread is started only if it is true.
								boolean containMessaExtra = false;
								
								for (int i = 0; i < array.length(); i++) 
								{
									ReceiverMessagePack pack = new ReceiverMessagePack();
									pack.setJson(array.getJSONObject(i));
									// System senders: the types in the first case group fall
									// through to the shared handling below. Types 5, 15, 22 and
									// any unlisted type end with continue, so they are never
									// stored or notified. Type 9 resets the VIP type and then
									// joins the shared handling.
									if(Util.isSystemNum(pack.getFrom())) {
										//是系统通知
										if(pack.getType()!=22){
											// Counts each system message under the key
											// "im-<from>-recv", for example "im-8000-recv" for
											// sender "8000". Type 22 is not counted.
											UserBehaviorReport.getInstance().saveInt("im"+'-'+pack.getFrom()+"-recv", 1);
										}
										switch (pack.getType()) 
										{
										case 0:
										case 3:
										case 6:
										case 7:
										case 8:
										case 10:
										case 11:
										case 12:
										case 16:
										case 17:
										case 18:
										case 19:
											break;
										case 5:
											ContactSync.getInstance().setManualBackup(mContext, true);
											continue;
										case 9:
											UserData.getInstance().setVipType(0);
											UserData.getInstance().saveUserInfo();
											break;
										case 15:
											//更新个人信息资料
											BroadcastUtil.getPersonalData(mContext);
											continue;
										case 22:
										
											// Wraps the single element as {"result":0,
											// CHANNEL_LIST:[element]} so that
											// ChannelUtil.parseJson receives the same shape as a
											// full channel-list response.
											JSONObject newJson = new JSONObject();
											JSONArray newArray = new JSONArray();
											newArray.put(array.getJSONObject(i));
											newJson.put("result", 0);
											newJson.put(ChannelUtil.CHANNEL_LIST, newArray);
											CustomLog.i("RECEIVER_MSG:"+newJson.toString());
											ChannelUtil.parseJson(newJson);
											continue;	
										default:
											continue;
										}
										
										SystemInfoConfig.getInstance().setFromType(pack.getFrom(), pack.getType());
										
										if(pack.getFromname()!=null&&pack.getFromname().length()>0){
											SystemInfoConfig.getInstance().setFromName(pack.getFrom(),pack.getFromname() );
										}
										
										// Downloads the avatar only when the packet carries a
										// non-empty URL that differs from the one already cached
										// for this sender.
										if(pack.getFromhead()!=null&&pack.getFromhead().length()>0&&
												!SystemInfoConfig.getInstance().getFromHeadURL(pack.getFrom()).equals(pack.getFromhead())){
											SystemInfoConfig.getInstance().downloadHead(pack.getFromhead(), pack.getFrom());
										}
										
										// A notification item is added only for messages with
										// directjump 0 that are not flagged. Messages with
										// directjump 1 get their notification broadcast from
										// handleSystemInfoJump instead.
										if(pack.getDirectjump()==0&&!pack.getHaveFlag()){
											MessageObject.MessageNotificationItem nItem = 
													new MessageObject.MessageNotificationItem();
											nItem.phone_number = pack.getFrom();
											if(SystemInfoConfig.getInstance().getFromType(pack.getFrom()) == 17)
												nItem.body = "有新的好友加入";
											else
												nItem.body = pack.getMsg();
											nItem.extra_mime = 1;
											
											MessageObject.msgNotificationList.add(nItem);
										}
										
										// Every stored system message carries type 1 from here on;
										// its original type survives only in SystemInfoConfig.
										pack.setType(1);
										
										// Passing true adds keyword markup to the text before the
										// pack goes into the shared list.
										handleSystemInfoJump(mContext,pack, true);
										
										DfineAction.receiverMessageMap.add(pack);
										
										containMessaExtra = true;
										
									}else 
									{
										// Non-system messages are accepted only for types 1
										// through 7; any other type is dropped before it is
										// stored.
										if(pack.getType()<1||pack.getType()>7){
											continue;
										}
										
										// Flagged messages are still stored and added to contacts;
										// the flag skips only the notification step below.
										DfineAction.receiverMessageMap.add(pack);
										
										//将给自己发信息的人，添加到联系人表里面
										YxContactHelper.getInstance().addYxContactToDb(mContext,pack.getFrom());
										
										if(pack.getHaveFlag()){
											continue;
										}
										
										// Types 2, 3 and 4 are stored but add no notification
										// item.
										switch (pack.getType()) {
										case 1:
										case 5:
										case 6:
										{
											// Both branches set type 1, so types 1, 5 and 6 are
											// all stored and notified as type 1.
											if(pack.getType() == 5){
												pack.setType(1);
											}else
												pack.setType(1);
											
											MessageObject.MessageNotificationItem nItem = 
													new MessageObject.MessageNotificationItem();
											nItem.phone_number = pack.getFrom();
											nItem.body = pack.getMsg();
											nItem.extra_mime = pack.getType();
											MessageObject.msgNotificationList.add(nItem);
											containMessaExtra = true;
											break;
										}
										case 7:
										{
											MessageObject.MessageNotificationItem nItem = 
													new MessageObject.MessageNotificationItem();
											nItem.phone_number = pack.getFrom();
											
											// The type 7 body comes from Util.getSnippetByType
											// rather than from the raw message text.
											nItem.body = Util.getSnippetByType(pack.getType(), pack.getMsg());							
											nItem.extra_mime = pack.getType();
											
											MessageObject.msgNotificationList.add(nItem);
											containMessaExtra = true;
											break;
										}
										default:
											break;
										}
									
									}
									
									CustomLog.v(TAG, "RECEIVER_MESSAGE : " + array.getJSONObject(i));
								}
								
								// At most one thread runs. Its 500 ms sleep lets messages from
								// several quick batches share one notification broadcast.
								if(MessageObject.msgNotificationList.size() > 0 && containMessaExtra){
									if(mNotificationThread == null||(!mNotificationThread.isAlive())){
										mNotificationThread=new Thread(){
											@Override
											public void run() {
												try {
													sleep(500);
													BroadcastUtil.receiverMessageNotification(mContext);
												} catch (InterruptedException e) {
													e.printStackTrace();
												}
											}
										};
										mNotificationThread.start();
									}
								}
								
								// Sorts the whole shared list by time, oldest first, including
								// messages from earlier batches still in it.
								if(DfineAction.receiverMessageMap.size()>1){
									 Collections.sort(DfineAction.receiverMessageMap, new Comparator(){
										@Override
										public int compare(Object lhs, Object rhs) {
											ReceiverMessagePack s1 = (ReceiverMessagePack) lhs;
											ReceiverMessagePack s2 = (ReceiverMessagePack) rhs;
											// Negative when lhs is older. For example, times 100
											// and 105 give -5, so the message at 100 sorts first.
											return (int) (s1.getTime() -s2.getTime());
										}
									 });	
								}
								// Sent for every parsed non-empty array, even when every element
								// was skipped.
								BroadcastUtil.reveiverMessage(mContext);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
					}
				
				}

				

				@Override
				public void compulsiveCloseConnection() {
					// Server-forced logout: Disconnect runs first so pending sends are reported as
					// failed before the UI learns of the logout.
					CustomLog.v(TAG, "TcpUtil  被服务器强制离线 ... ");
					
					TcpUtil.Disconnect();
					
					//程序发送广播，通知前面页面跳转
					BroadcastUtil.wasLogoutBroadcast(mContext, 1);
					
				}

				
				@Override
				public void logoutCloseConnection() {
					
				}
				
				@Override
				public void handleLoginResponse(ResponseResult packet) {
					CustomLog.v(TAG, "TcpUtil  登录消息返回" + packet.jsonBody);
					// Result 0 starts the heartbeat. Result 5 with a redirect saves the new
					// address and connects to it. Any other result goes to sessionTimeOut, which
					// acts only on codes 11 and 12.
					if(packet.getResult() == 0) {
						
						startAlarm();
						
					}else if(packet.getResult() == 5)
					{
						//服务器地址发生更改，保存新地址并重新连接
						if(packet.getRedirect() != null && packet.getRedirect().length() > 0)
						{
							
							CustomLog.i(TAG,"new redirect = "+packet.getRedirect());
							UserData.getInstance().setimserver(packet.getRedirect());
							UserData.getInstance().saveUserInfo();
							
							int index = -1;
							if((index = packet.getRedirect().indexOf(":")) > 0) {
								String mHost = packet.getRedirect().substring(0,index);
								int mPort = Integer.valueOf(packet.getRedirect().substring(index+1,packet.getRedirect().length()));
								
								// Goes through the same guard: if an attempt is already in
								// progress, this call returns without connecting.
								TCPConnection(mContext, mHost, mPort);
							}
						}
					}else 
					{
						//登录失败
						TcpUtil.sessionTimeOut(packet);
					}
					
				}

				@Override
				public void handleCallOutResponse(ResponseResult packet) {
					BroadcastUtil.callOutResponseBroadcast(mContext, packet);
				}

				@Override
				public void handleCallInResponse(ResponseResult packet) {
					
					// While a call is in progress, the new caller is refused with
					// CALLING_PHONE_RESULT and a synthetic missed-call system message is built for
					// the local user.
					if(DfineAction.PHONE_STATUS_CALLING) 
					{
						//当前通话中
						
						//应答第二个用户打电话，错误信息
						CallUtil.respinseCall(mContext, packet, DfineAction.CALLING_PHONE_RESULT);
						//收入未接来电
						ResponseResult result = new ResponseResult();
						
						// The time is in seconds. The JSON mirrors the server's msgList shape,
						// with type 1 and sender "8000". JSONObject.quote escapes the text, so
						// quotes in a contact name cannot break the array.
						long time = System.currentTimeMillis()/1000;
						String strName =  ContactHelper.getNameByPhone(mContext, packet.getFrom());
						if(strName!=null&&strName.length()>0){
						
							result.setMsgList("[{\"type\":1,\"msg\":" + JSONObject.quote("您有一条来自" + strName +packet.getFrom()+"的未接来电") + ",\"time\":" + time + ",\"from\":\"8000\"}]");

						}else {
							CustomLog.i("packet.getFrom()==="+packet.getFrom());
							result.setMsgList("[{\"type\":1,\"msg\":" + JSONObject.quote("您有一条来自" + packet.getFrom() +"的未接来电") + ",\"time\":" + time + ",\"from\":\"8000\"}]");
						}
						
					
						// Reuses the normal receive path, so the synthetic message is acknowledged
						// through CallUtil, stored, sorted and notified like a server message.
						this.receiverMessageResponse(result);
						
						// Logs the refused call with the caller's number passed for both number
						// arguments and the current time in milliseconds.
						DBmgt.getInstance().addOneCallRecord ( mContext
								,packet.getFrom()
								,packet.getFrom()
								, System.currentTimeMillis()
								,0
								, 3
								, 2
								,-1);

						
					}else 
					{	
						//保存呼叫id
						Config.setCallId(mContext, packet.getCallid());
						
						//应答呼叫消息
						CallUtil.respinseCall(mContext, packet, 0);
						
						//UI上显示呼入
						BroadcastUtil.callIntBroadcast(mContext, packet);
					}
					
				}

				@Override
				public void handleAnswerCallResponse(ResponseResult packet) {
					
					BroadcastUtil.AnswerCallBroadcast(mContext, packet);
				}

				/**
				 * 被叫挂机、主叫挂机
				 */
				@Override
				public void endCallResponse(ResponseResult resultPacket) {
					CustomLog.v(TAG, "TcpUtil  结束通话" + resultPacket.jsonBody);
					
					// An end packet whose call id does not match the saved one is ignored. The id
					// is cleared after a match, so a repeated end packet for the same call does
					// nothing.
					if(resultPacket.getCallid().equals(Config.getCallId(mContext))) {
					
						//广播通知挂机
						
						BroadcastUtil.calledEndBroadcast(mContext, resultPacket.getReason());
						Config.setCallId(mContext, "");
					}				
				}

				@Override
				public void queryStatus(ResponseResult resultPacket) {
					
					//找到发送的请求包
					for(int i=0; i<DfineAction.questOnlineList.size(); i++) {
						// Finds the pending status query with the same serial id and removes it.
						// Only status 1 caches the number as online and stops the search.
						QueryStatus qPack = (QueryStatus) DfineAction.questOnlineList.get(i);
						if(resultPacket.serialId == qPack.serialId) {
							DfineAction.questOnlineList.remove(i);
							final String phoneNum = new String(qPack.getPhone());
							
							if(resultPacket.getStatus() == 1) {
					
								//将给自己发信息的人，添加到联系人表里面
								YxContactHelper.getInstance().addYxContactToDb(mContext,phoneNum);
								
								//更新内存中的在线状态
								final Timer onlineTimer = new Timer();
								// Each online entry expires after 3 minutes (60 * 3 * 1000 =
								// 180000 ms), when its timer removes the number from onlineMap.
								onlineTimer.schedule(new TimerTask() {
									
									@Override
									public void run() {
										//清除在线列表缓存
										DfineAction.onlineMap.remove(phoneNum);
									}
								}, 60 * 3 * 1000);//在线状态保存3分钟
								
								DfineAction.onlineMap.put(phoneNum, onlineTimer);
								
								//查询成功
								break;
							}
						}
					}
					
					// Broadcast after every status response, whether or not a pending query
					// matched.
					BroadcastUtil.StatusQueryResponse(mContext);
					
				}

				@Override
				public void receiverInputStatus(ResponseResult resultPacket) {
					BroadcastUtil.receiverInputStatus(mContext, resultPacket.getFrom(), resultPacket.getType());
				}

				@Override
				public void statusServerNotice(ResponseResult resultPacket) {
					// Only master business 1 with slave business 1 is handled. Status 4 is
					// ignored; any other status disconnects and sends logout reason 2.
					switch(resultPacket.getMasterBusiness()) {
					case 1:
						switch(resultPacket.getSlaveBusiness()) {
						case 1:
							
							if(resultPacket.getStatus()!=4){
								CustomLog.v(TAG, "TcpUtil  其它终端修改了密码，退出登录状态 ... ");
								
								TcpUtil.Disconnect();
								
								//程序发送广播，通知前面页面跳转
								BroadcastUtil.wasLogoutBroadcast(mContext, 2);
							}
							break;
						}
						break;
					}
				}
			});
		}
		//连接前尝试先断开，不能影响程序
		if(isConnection())
			Disconnect();
		
		// Set again in case a callback cleared it while the listener was being built. It stays set
		// through the blocking connect below.
		mIsContenting = true;
		// Returns true when the socket connected. Either branch then clears the flag at the end of
		// the method.
		if(connection.connection(mContext, host, port)) {
			//连接成功
			
			reContentTime = 500;
			//更新状态
			
			NetUtil.currentNetState = networkType;
			
			// Records the user and address of the live connection for code that reads DfineAction.
			DfineAction.CURRENT_USER_NUM_TCP = UserData.getInstance().getId();
			
			//更新连接服务器地址
			DfineAction.SOCKET_HOST = host;
			DfineAction.SOCKET_PORT = port;
			
			//获取wifiLock
			if(NetUtil.currentNetState == 1)
				NetUtil.lockWifi(mContext);
			
			// An empty ssid means there is no session to log in with. The socket is dropped and,
			// after 1 s, a login broadcast with the stored phone number and password is sent, so
			// login goes through that path instead.
			if(UserData.getInstance().getSsid().length() > 0) 
			{
				//进行登录
				CallUtil.tcpLogin();
			}else{
				//断开连接，延时发送登录广播
				Disconnect();
				new Thread(new Runnable() {
					public void run() {
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						UserData userdate = UserData.getInstance();
						Util.sendLoginBroadcast(MainApplocation.getInstance().getApplicationContext(), userdate.getPhoneNum(), userdate.getPassword());
					}
				}).start();
			}
		}else {
			
			//连接失败
			if(reContentTime<30*1000){
				// Each failure adds a random 5000 to 9999 ms until the delay reaches 30000 ms, and
				// after that it is clamped to 30000. Starting from 500, the first failure gives
				// 5500 to 10499. A delay of 29000 can rise to 38999 once before the next failure
				// clamps it.
				reContentTime+=(int)(Math.random()*5000)+5*1000;
			}else {
				reContentTime=30*1000;
			}
			
			// Interrupting the pending retry makes it catch InterruptedException and exit without
			// connecting. The new retry below then uses the updated delay and address.
			if(reConnectThread!=null&&reConnectThread.isAlive()){
				reConnectThread.interrupt();
				reConnectThread =null;
			}									

			//连接im服务器失败获取im地址列表里的地址并重连此列表里的地址。

			final UserData userData=UserData.getInstance();
			StringBuffer buf = new StringBuffer();
			buf.append(host).append(":").append(port);
			
			String newHost=null;
			int newPort=0;
			
			//当连接断开后修改连接地址
			int imIndex=-1;
			// If the failed address is the saved primary, the first proxy is used once the delay
			// has reached 30000 ms. If it is a proxy, the next proxy in the list is used. At the
			// end of the list, or for an unknown address, newHost stays null and reConnection
			// falls back to the saved primary.
			if(userData.getimserver().equals(buf.toString())){
				if(reContentTime>=30*1000&&userData.getImProxyList().size()>0){
					String newImServer = (String) userData.getImProxyList().get(0);	
					if((imIndex = newImServer.indexOf(":")) > 0) {
						newHost = newImServer.substring(0,imIndex);
						newPort =Integer.valueOf(newImServer.substring(imIndex +1,newImServer.length()));						
					}
				}
			}else {
				imIndex=userData.getImProxyList().indexOf(buf.toString());
				if(imIndex>=0&&userData.getImProxyList().size()>imIndex+1){						
					String newImServer = (String) userData.getImProxyList().get(imIndex+1);
					
					int newImIndex = -1;
					if((newImIndex = newImServer.indexOf(":")) > 0) {
						newHost = newImServer.substring(0,newImIndex);
						newPort =Integer.valueOf(newImServer.substring(newImIndex +1,newImServer.length()));
					}
				}

			}
			// reConnection calls Disconnect again before scheduling, so pending sends are failed
			// even though this connect never succeeded.
			reConnection(mContext, newHost, newPort);
				
		}
		mIsContenting =  false;
	}
	
	public static void reConnection(final Context mContext, final String mHost,final int mPort) {
		// Disconnects, then connects after reContentTime on a background thread. If a retry thread
		// is still alive, this call's host and port are dropped.
		CustomLog.v(TAG, "TcpUtil reConnection  reContentTime = " + reContentTime);
		
		//断开连接
		TcpUtil.Disconnect();
		//延时重连
		if(reConnectThread==null||(!reConnectThread.isAlive())){
			reConnectThread=new Thread(new Runnable() {					
				@Override
				public void run() {
					try {
						// Reads reContentTime when the thread runs, so the value is whatever the
						// last failure set.
						Thread.sleep(reContentTime);														
						String host =mHost;
						int port = mPort;
						//如果没设置完新的地址用旧的地址来进行重连
						if(host==null||host.length()<=0||port==0){
							String hostserver = UserData.getInstance().getimserver();
							int index = -1;
							if((index = hostserver.indexOf(":")) > 0) {
								host = hostserver.substring(0,index);
								port = Integer.valueOf(hostserver.substring(index +1,hostserver.length()));
							}	
							if(host!=null&&host.length()>0&&port!=0){	
								CustomLog.v(TAG, "TcpUtil  断线重连 ... host = "  + host + ",  port = " + port);
								TCPConnection(mContext, host, port);
							}
						}else {
							CustomLog.v(TAG, "TcpUtil  断线重连 ... host = "  + host + ",  port = " + port);
							TCPConnection(mContext, host, port);
						}
						
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			});
			reConnectThread.start();
		}
	}
	
	/**
	 * session 过期/非法/过期，需重新登录
	 * @param packet
	 */
	public static void sessionTimeOut(ResponseResult packet) {
		// Only result codes 11 and 12 act here: disconnect, then send a login broadcast with the
		// stored credentials after 1 s. Any other failure code ends with nothing further done.
		if(packet != null && (packet.getResult() == 12 || packet.getResult() == 11 )) {
			
			CustomLog.v(TAG, "TcpUtil  SESSION /非法/过期 重新登录  ... ");
			TcpUtil.Disconnect();
			//重新登录
			new Thread(new Runnable() {
				public void run() {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					UserData userdate = UserData.getInstance();
					Util.sendLoginBroadcast(MainApplocation.getInstance().getApplicationContext(), userdate.getPhoneNum(), userdate.getPassword());
				}
			}).start();
			
		}
		
	}

	
	/**
	 * tcp 断开连接
	 */
	public static void Disconnect() {
		//停止所有请求发送，且将未发送成功的消息设置为失败
		Context mContext = MainApplocation.getInstance().getApplicationContext();
		// Tells the call UI that the network ended the call before the pending sends are failed.
		BroadcastUtil.callEndNetErr(mContext);
		// Every pending send is reported as failed through the listener and its timeout timer is
		// cancelled. The map is cleared only after the loop, so iteration never sees its own
		// removals.
		for (Timer timer : DfineAction.sendMessageMap.keySet()) {
			DataPack dataPack = DfineAction.sendMessageMap.get(timer);
			connection.getCallMessageListener().sendMessageResult(dataPack, false);
			timer.cancel();
		
		}
		
		
		// Drops the cached online status. Any expiry timers still scheduled only remove keys that
		// are already gone.
		DfineAction.onlineMap.clear();
		DfineAction.sendMessageMap.clear();
		// The heartbeat alarm, Wi-Fi lock and socket are released only while a connection is live;
		// otherwise only the maps above are reset.
		if(connection != null && isConnection())
		{
			stopAlarm();
			//释放wifiLock
			NetUtil.unLockWifi();
			
			connection.shutdown();
		}
		
	}
	
	public static boolean isConnection() {
		
		// Returns false when no connection has been built yet, so callers need no null check.
		return connection == null ?false :connection.isConnection();
	}
	
	public static void sendPacket(DataPack packet) {
		// Drops the packet without error when no connection has been built.
		if(connection != null)
			connection.sendPacket(packet);
	}

	
	/**
	 * @param context
	 * @param pack 
	 * @param needEncapsulate:是否需要对关键字进行封装
	 */
	public static void handleSystemInfoJump(Context context, ReceiverMessagePack pack, boolean needEncapsulate) {
		// Actions is a JSON object of arrays. "href" holds [keyword, url] pairs, and the first
		// occurrence of the keyword is wrapped as <a href='url'>keyword</a> when the url contains
		// "http". Every other key holds plain keywords: the first one found in the text is wrapped
		// in a tag named after the key, for example "Tap to recharge now" with ["recharge"]
		// becomes "Tap to <recharge>recharge</recharge> now".
		if(pack.getActions().length() > 0) {
			try {
				
				JSONObject aObject = new JSONObject(pack.getActions());
				JSONArray hArray ;
				String aKey;
				String aValue;
				//跳转到网页
				if(aObject != null && aObject.has("href")) {
					hArray = (JSONArray)aObject.getJSONArray("href");
					if(hArray != null) {
						for (int j = 0; j < hArray.length(); j++) 
						{
							JSONArray wArray = (JSONArray)hArray.getJSONArray(j);
							if(wArray != null && wArray.length() == 2) 
							{
								aKey = wArray.getString(0);
								aValue = wArray.getString(1);
								
								if(needEncapsulate) {
									
									// indexOf finds only the first occurrence, so later repeats of
									// the keyword stay plain text.
									if(aKey != null && pack.getMsg().contains(aKey)) {
										
										if(aValue!=null && aValue.contains("http")) {
											
											StringBuffer newBuf = new StringBuffer();
											newBuf.append(pack.getMsg().substring(0,pack.getMsg().indexOf(aKey)))
												.append("<a href='")
												.append(aValue)
												.append("'>")
												.append(aKey)
												.append("</a>")
												.append(pack
														.getMsg()
														.substring(
																pack.getMsg()
																	.indexOf(aKey)
																	+aKey.length()));
											
											pack.setMsg(newBuf.toString());
										}
									}
								}
								
								// Runs inside the pair loop, so each pair of length 2 sends its
								// own broadcast, even when its keyword is not in the text.
								if(pack.getDirectjump()==1&&!pack.getHaveFlag()){
									BroadcastUtil.systemInfoNotification(context,"href",pack.getFrom(),pack.getMsg(),aValue,aKey);
								}
							}
						}
					}
					
				}
				
				//充值，只允许出现一个关键字，其他关键字忽略
				if(aObject != null && aObject.has("recharge")) {
					hArray = (JSONArray)aObject.getJSONArray("recharge");
					if(hArray != null) {
						
						if(needEncapsulate) {
							for (int j = 0; j < hArray.length(); j++) 
							{
								
								aKey = hArray.getString(j);
								if(pack.getMsg().contains(aKey)) {
									StringBuffer newBuf = new StringBuffer();
									newBuf.append(pack.getMsg().substring(0, pack.getMsg().indexOf(aKey)))
										.append("<")
										.append("recharge")
										.append(">")
										.append(aKey)
										.append("</")
										.append("recharge")
										.append(">")
										.append(pack
												.getMsg()
												.substring(
														pack.getMsg()
														.indexOf(aKey)+aKey.length()));
									
									pack.setMsg(newBuf.toString());
									break;
								
								}
							}
						}
						
						if(pack.getDirectjump()==1&&!pack.getHaveFlag()){
							BroadcastUtil.systemInfoNotification(context,"recharge",pack.getFrom(),pack.getMsg(),null,null);
						}
					}
					
				}
				
				//更新，只允许匹配一个关键字，其他关键字忽略
				if(aObject != null && aObject.has("update")) {
					// The "update" and "message" keys are wrapped even when needEncapsulate is
					// false, and they send no notification broadcast.
					hArray = (JSONArray)aObject.getJSONArray("update");
					if(hArray != null) {
						
						for (int j = 0; j < hArray.length(); j++) 
						{
							
							aKey = hArray.getString(j);
							if(pack.getMsg().contains(aKey)) {
								StringBuffer newBuf = new StringBuffer();
								newBuf.append(pack.getMsg().substring(0, pack.getMsg().indexOf(aKey)))
									.append("<")
									.append("update")
									.append(">")
									.append(aKey)
									.append("</")
									.append("update")
									.append(">")
									.append(pack
											.getMsg()
											.substring(
													pack.getMsg()
													.indexOf(aKey)+aKey.length()));
								
								pack.setMsg(newBuf.toString());	
								break;
							}
					
						}
					}
					
				}
				//站内信，只允许匹配一个关键字，其他关键字忽略
				if(aObject != null && aObject.has("message")) {
					hArray = (JSONArray)aObject.getJSONArray("message");
					if(hArray != null) {
						
						for (int j = 0; j < hArray.length(); j++) 
						{						
							aKey = hArray.getString(j);
							if(pack.getMsg().contains(aKey)) {
								StringBuffer newBuf = new StringBuffer();
								newBuf.append(pack.getMsg().substring(0, pack.getMsg().indexOf(aKey)))
									.append("<")
									.append("message")
									.append(">")
									.append(aKey)
									.append("</")
									.append("message")
									.append(">")
									.append(pack
											.getMsg()
											.substring(
													pack.getMsg()
													.indexOf(aKey)+aKey.length()));
								
								pack.setMsg(newBuf.toString());	
								break;
							}
					
						}
					}
					
				}
				//邀请好友，只允许匹配一个关键字，其他关键字忽略
				if(aObject != null && aObject.has("invite")) {
					hArray = (JSONArray)aObject.getJSONArray("invite");
					if(hArray != null) {
						if(needEncapsulate) {
							for (int j = 0; j < hArray.length(); j++) 
							{
								
								aKey = hArray.getString(j);
								if(pack.getMsg().contains(aKey)) {
									StringBuffer newBuf = new StringBuffer();
									newBuf.append(pack.getMsg().substring(0, pack.getMsg().indexOf(aKey)))
										.append("<")
										.append("invite")
										.append(">")
										.append(aKey)
										.append("</")
										.append("invite")
										.append(">")
										.append(pack
												.getMsg()
												.substring(
														pack.getMsg()
														.indexOf(aKey)+aKey.length()));
									
									pack.setMsg(newBuf.toString());	
									break;
								}
						
							}
						}
						
						if(pack.getDirectjump()==1&&!pack.getHaveFlag()){
							BroadcastUtil.systemInfoNotification(context,"invite",pack.getFrom(),pack.getMsg(),null,null);
						}
					}
					
				}
				//余额，只允许匹配一个关键字，其他关键字忽略
				if(aObject != null && aObject.has("balance")) {
					hArray = (JSONArray)aObject.getJSONArray("balance");
					if(hArray != null) {
						
						if(needEncapsulate) {
							for (int j = 0; j < hArray.length(); j++) 
							{
								
								aKey = hArray.getString(j);
								if(pack.getMsg().contains(aKey)) {
									StringBuffer newBuf = new StringBuffer();
									newBuf.append(pack.getMsg().substring(0, pack.getMsg().indexOf(aKey)))
										.append("<")
										.append("balance")
										.append(">")
										.append(aKey)
										.append("</")
										.append("balance")
										.append(">")
										.append(pack
												.getMsg()
												.substring(
														pack.getMsg()
														.indexOf(aKey)+aKey.length()));
									
									pack.setMsg(newBuf.toString());	
									break;
								}
						
							}
						}
						
						if(pack.getDirectjump()==1&&!pack.getHaveFlag()){
							BroadcastUtil.systemInfoNotification(context,"balance",pack.getFrom(),pack.getMsg(),null,null);
						}
					}
					
				}
				//赚钱1，只允许匹配一个关键字，其他关键字忽略
				if(aObject != null && aObject.has("earnmoney")) {
					hArray = (JSONArray)aObject.getJSONArray("earnmoney");
					if(hArray != null) {
						
						if(needEncapsulate) {
							for (int j = 0; j < hArray.length(); j++) 
							{
								
								aKey = hArray.getString(j);
								if(pack.getMsg().contains(aKey)) {
									StringBuffer newBuf = new StringBuffer();
									newBuf.append(pack.getMsg().substring(0, pack.getMsg().indexOf(aKey)))
										.append("<")
										.append("earnmoney")
										.append(">")
										.append(aKey)
										.append("</")
										.append("earnmoney")
										.append(">")
										.append(pack
												.getMsg()
												.substring(
														pack.getMsg()
														.indexOf(aKey)+aKey.length()));
									
									pack.setMsg(newBuf.toString());	
									break;
								}
						
							}
						}
						if(pack.getDirectjump()==1&&!pack.getHaveFlag()){
							BroadcastUtil.systemInfoNotification(context,"earnmoney",pack.getFrom(),pack.getMsg(),null,null);
						}
					}
					
				}
				//分享，只允许匹配一个关键字,其他关键字忽略
				if(aObject != null && aObject.has("share")) {
					hArray = (JSONArray)aObject.getJSONArray("share");
					if(hArray != null) {
						
						if(needEncapsulate) {
							for (int j = 0; j < hArray.length(); j++) 
							{
								
								aKey = hArray.getString(j);
								if(pack.getMsg().contains(aKey)) {
									StringBuffer newBuf = new StringBuffer();
									newBuf.append(pack.getMsg().substring(0, pack.getMsg().indexOf(aKey)))
										.append("<")
										.append("share")
										.append(">")
										.append(aKey)
										.append("</")
										.append("share")
										.append(">")
										.append(pack
												.getMsg()
												.substring(
														pack.getMsg()
														.indexOf(aKey)+aKey.length()));
									
									pack.setMsg(newBuf.toString());	
									break;
								}
						
							}
						}
						// Uses the same type string as the next block's key, so both keys reach
						// the receiver as one notification type.
						if(pack.getDirectjump()==1&&!pack.getHaveFlag()){
							BroadcastUtil.systemInfoNotification(context,"weiboshare",pack.getFrom(),pack.getMsg(),null,null);
						}
					}
					
				}
				//分享2
				if(aObject != null && aObject.has("weiboshare")) {
					hArray = (JSONArray)aObject.getJSONArray("weiboshare");
					if(hArray != null) {
						
						if(needEncapsulate) {
							for (int j = 0; j < hArray.length(); j++) 
							{
								
								aKey = hArray.getString(j);
								if(pack.getMsg().contains(aKey)) {
									StringBuffer newBuf = new StringBuffer();
									newBuf.append(pack.getMsg().substring(0, pack.getMsg().indexOf(aKey)))
										.append("<")
										.append("weiboshare")
										.append(">")
										.append(aKey)
										.append("</")
										.append("weiboshare")
										.append(">")
										.append(pack
												.getMsg()
												.substring(
														pack.getMsg()
														.indexOf(aKey)+aKey.length()));
									
									pack.setMsg(newBuf.toString());	
									break;
								}
						
							}
						}
						if(pack.getDirectjump()==1&&!pack.getHaveFlag()){
							BroadcastUtil.systemInfoNotification(context,"weiboshare",pack.getFrom(),pack.getMsg(),null,null);
						}
					}
					
				}
				//赚钱2，只允许匹配一个关键字,其他关键字忽略
				if(aObject != null && aObject.has("earnmoney2")) {
					hArray = (JSONArray)aObject.getJSONArray("earnmoney2");
					if(hArray != null) {
						
						if(needEncapsulate) {
							for (int j = 0; j < hArray.length(); j++) 
							{
								
								aKey = hArray.getString(j);
								if(pack.getMsg().contains(aKey)) {
									StringBuffer newBuf = new StringBuffer();
									newBuf.append(pack.getMsg().substring(0, pack.getMsg().indexOf(aKey)))
										.append("<")
										.append("earnmoney2")
										.append(">")
										.append(aKey)
										.append("</")
										.append("earnmoney2")
										.append(">")
										.append(pack
												.getMsg()
												.substring(
														pack.getMsg()
														.indexOf(aKey)+aKey.length()));
									
									pack.setMsg(newBuf.toString());	
									break;
								}
						
							}
						}
						if(pack.getDirectjump()==1&&!pack.getHaveFlag()){
							BroadcastUtil.systemInfoNotification(context,"earnmoney2",pack.getFrom(),pack.getMsg(),null,null);
						}
					}
					
				}
				//签到，只允许匹配一个关键字,其他关键字忽略
				if(aObject != null && aObject.has("signin")) {
					hArray = (JSONArray)aObject.getJSONArray("signin");
					if(hArray != null) {
						
						if(needEncapsulate) {
							for (int j = 0; j < hArray.length(); j++) 
							{
								
								aKey = hArray.getString(j);
								if(pack.getMsg().contains(aKey)) {
									StringBuffer newBuf = new StringBuffer();
									newBuf.append(pack.getMsg().substring(0, pack.getMsg().indexOf(aKey)))
										.append("<")
										.append("signin")
										.append(">")
										.append(aKey)
										.append("</")
										.append("signin")
										.append(">")
										.append(pack
												.getMsg()
												.substring(
														pack.getMsg()
														.indexOf(aKey)+aKey.length()));
									
									pack.setMsg(newBuf.toString());	
									break;
								}
						
							}
						}
						if(pack.getDirectjump()==1&&!pack.getHaveFlag()){
							BroadcastUtil.systemInfoNotification(context,"signin",pack.getFrom(),pack.getMsg(),null,null);
						}
					}
					
				}
				
				//帮助，只允许匹配一个关键字,其他关键字忽略
				if(aObject != null && aObject.has("helpinfo")) {
					hArray = (JSONArray)aObject.getJSONArray("helpinfo");
					if(hArray != null) {
						
						if(needEncapsulate) {
							for (int j = 0; j < hArray.length(); j++) 
							{
								
								aKey = hArray.getString(j);
								if(pack.getMsg().contains(aKey)) {
									StringBuffer newBuf = new StringBuffer();
									newBuf.append(pack.getMsg().substring(0, pack.getMsg().indexOf(aKey)))
										.append("<")
										.append("helpinfo")
										.append(">")
										.append(aKey)
										.append("</")
										.append("helpinfo")
										.append(">")
										.append(pack
												.getMsg()
												.substring(
														pack.getMsg()
														.indexOf(aKey)+aKey.length()));
									
									pack.setMsg(newBuf.toString());	
									break;
								}
						
							}
						}
						if(pack.getDirectjump()==1&&!pack.getHaveFlag()){
							BroadcastUtil.systemInfoNotification(context,"helpinfo",pack.getFrom(),pack.getMsg(),null,null);
						}
					}
					
				}
				
				
				//修改密码，只允许匹配一个关键字，其他关键字忽略
				if(aObject != null && aObject.has("changepass")) {					
					
					hArray = (JSONArray)aObject.getJSONArray("changepass");
					if(hArray != null) {
						
						if(needEncapsulate) {
							for (int j = 0; j < hArray.length(); j++) 
							{
								
								aKey = hArray.getString(j);
								if(pack.getMsg().contains(aKey)) {
									StringBuffer newBuf = new StringBuffer();
									newBuf.append(pack.getMsg().substring(0, pack.getMsg().indexOf(aKey)))
										.append("<")
										.append("changepass")
										.append(">")
										.append(aKey)
										.append("</")
										.append("changepass")
										.append(">")
										.append(pack
												.getMsg()
												.substring(
														pack.getMsg()
														.indexOf(aKey)+aKey.length()));
									
									pack.setMsg(newBuf.toString());	
									break;
								}
						
							}
						}
						if(pack.getDirectjump()==1&&!pack.getHaveFlag()){
							BroadcastUtil.systemInfoNotification(context,"changepass",pack.getFrom(),pack.getMsg(),null,null);
						}
					}
					
				}
				
				
				
				//游戏中心，只允许匹配一个关键字，其他关键字忽略
				if(aObject != null && aObject.has("gamecenter")) {	
					
					hArray = (JSONArray)aObject.getJSONArray("gamecenter");
					if(hArray != null) {
						
						if(needEncapsulate) {
							for (int j = 0; j < hArray.length(); j++) 
							{
								
								aKey = hArray.getString(j);
								if(pack.getMsg().contains(aKey)) {
									StringBuffer newBuf = new StringBuffer();
									newBuf.append(pack.getMsg().substring(0, pack.getMsg().indexOf(aKey)))
										.append("<")
										.append("gamecenter")
										.append(">")
										.append(aKey)
										.append("</")
										.append("gamecenter")
										.append(">")
										.append(pack
												.getMsg()
												.substring(
														pack.getMsg()
														.indexOf(aKey)+aKey.length()));
									
									pack.setMsg(newBuf.toString());	
									break;
								}
						
							}
						}
						if(pack.getDirectjump()==1&&!pack.getHaveFlag()){
							BroadcastUtil.systemInfoNotification(context,"gamecenter",pack.getFrom(),pack.getMsg(),null,null);
						}
						
					}
					
				}
				
				//vip关键字不做处理
				if(aObject != null) {
					aObject.has("lanzuanVip");
				}
				if(aObject != null) {
					aObject.has("huangjinVip");
				}
				if(aObject != null) {
					aObject.has("baiyinVip");
				}
				if(aObject != null) {
					aObject.has("vipList");
				}
			
			 } catch (JSONException e) {
			
				// A JSON error leaves the markup already added in place and skips the remaining
				// keys. The newline-to-<br> conversion after this block still runs for every pack,
				// including packs with no actions.
				e.printStackTrace();
			}
		}
		
		//将换行符变成HTML
		pack.setMsg(pack.getMsg().replace("\n", "<br>"));
	}
	
	//开始每5分钟ping一次
	static void startAlarm() {
		
		// The pinging flag makes repeated successful logins start only one repeating alarm. The
		// ping counter is reset each time the heartbeat starts.
		if(!pinging)
		{
			CustomLog.i(TAG,"TcpUtil 开始心跳");
			pinging = true;
			
			DfineAction.PING_COUNT = 0;
			
			Context mContext = MainApplocation.getInstance().getApplicationContext();
			// stopAlarm builds the same intent with request code 0, so its PendingIntent matches
			// this one and cancel removes this alarm.
			Intent intent=new Intent(mContext, AlarmReceiver.class);
			
			//定义一个PendingIntent对象，PendingIntent.getBroadcast包含了sendBroadcast的动作。
			PendingIntent pendIntent=PendingIntent.getBroadcast(mContext, 0, intent,
					PendingIntent.FLAG_UPDATE_CURRENT);								
			//AlarmManager对象,注意这里并不是new一个对象，Alarmmanager为系统级服务
			AlarmManager am=(AlarmManager)mContext.getSystemService(Context.ALARM_SERVICE);
			//每隔5分钟发送一次广播
			am.setRepeating(AlarmManager.RTC_WAKEUP, 5 * 60 * 1000,5*60 *1000 , pendIntent);		
		}
	
	}
	
	public static void stopAlarm() {
		
		CustomLog.i(TAG,"TcpUtil 停止心跳");
		// Cleared here so the next successful login can start the heartbeat again.
		pinging = false;
		Context mContext = MainApplocation.getInstance().getApplicationContext();
		Intent intent=new Intent(mContext, AlarmReceiver.class);
		
		//定义一个PendingIntent对象，PendingIntent.getBroadcast包含了sendBroadcast的动作。
		PendingIntent pendIntent=PendingIntent.getBroadcast(mContext, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);			
		
		//AlarmManager对象,注意这里并不是new一个对象，Alarmmanager为系统级服务
		AlarmManager am=(AlarmManager)mContext.getSystemService(Context.ALARM_SERVICE);
		// Cancels whatever alarm matches the PendingIntent built above; if none is set, nothing
		// changes.
		am.cancel(pendIntent);
		
	}
	
}
