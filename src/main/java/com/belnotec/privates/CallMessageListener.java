/*
 * Callback contract for the TCP connection's parsed server packets, grouped into calls, login and
 * logout, chat messages, online status and typing status; PacketWriter fetches it with
 * connection.getCallMessageListener() to report how outgoing messages turned out.
 */
package com.belnotec.privates;

import com.belnotec.data_pack.DataPack;
import com.belnotec.data_pack.ResponseResult;

public interface CallMessageListener {

    /**电话的处理**********************************************************************/
    /**
     * 处理服务器推送的呼叫请求
     * @param packet
     */
    void handleCallInResponse(ResponseResult packet);
    /**
     * 处理自行发出电话请求的反馈
     * @param packet
     */
    void handleCallOutResponse(ResponseResult packet);
    /**
     * 结束电话
     * @param packet
     */
    void endCallResponse(ResponseResult packet);
    /**
     * 应答
     * @param packet 接听电话的回复
     */
    void handleAnswerCallResponse(ResponseResult packet);

    /**
     * 处理登录结果
     * @param packet
     */
    void handleLoginResponse(ResponseResult packet);

    /**
     * Connection-closing callback with no packet argument, listed beside the login handler.
     */
    void logoutCloseConnection();

    /**
     * Second connection-closing callback with no packet argument; the shown code gives no caller
     * for it.
     */
    void compulsiveCloseConnection();

    /**消息的处理************************************************************************/
    /**
     * 处理接收方是否收到消息的回执
     */
    void receiverMessageResponse(ResponseResult responsePack);

    /**
     * 接收消息，收到消息后需要回复ok
     */
    void sendMessageResponse(ResponseResult packet);

    /**当发送一条消息，但是接收方不在线或者其他原因时，反馈发送失败**/
    void sendMessageResult(DataPack dataPack, boolean isSuccessed);

    /**在线状态的处理**********************************************************************/
    /**
     * 获取朋友在线状态的回复结果
     */
	void queryStatus(ResponseResult packet);

	/**服务器通知某人的状态发生了改变**/
	void statusServerNotice(ResponseResult responsePack);

    /**处理输入状态**/
    void receiverInputStatus(ResponseResult responsePack);

}
