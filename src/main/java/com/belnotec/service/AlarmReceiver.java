package com.belnotec.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belnotec.DfineAction;
import com.belnotec.data_pack.DataPack;
import com.belnotec.util.CustomLog;
import com.belnotec.util.TcpUtil;

/**
 * The heartbeat: every five minutes the alarm that TcpUtil.startAlarm sets sends a ping on the
 * signalling connection, or reconnects when the connection has dropped.
 */
public class AlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (TcpUtil.isConnection()) {
			DfineAction.PING_COUNT++;
			CustomLog.i("ConnectionService", "ping " + DfineAction.PING_COUNT);
			TcpUtil.sendPacket(DataPack.CreateDataPack(DfineAction.LORD_FUNECTGION_ZERO, DfineAction.TIME_FUNECTGION_TWO));
		} else {
			TcpUtil.reConnection(context, DfineAction.SOCKET_HOST, DfineAction.SOCKET_PORT);
		}
	}
}
