/*
 * Base class for protocol packets. A factory maps a function byte pair to a subclass and stamps it
 * with a rolling serial number, toHead writes the eight-byte header, and subclasses supply the
 * JSON body. Each subclass tells the constructor whether a fresh call id is needed.
 */
package com.belnotec.data_pack;

import com.belnotec.DfineAction;
import com.belnotec.MainApplocation;
import com.belnotec.util.Util;

import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class DataPack {
	public String callID;
	public byte ver = 0x10;
	public byte logId = 0x01;
	public byte lordFunction;
	public byte timeFunction;
	public short serialId;
	public short length;

	protected DataPack(boolean needCallId) {
		if (needCallId) {
			callID = nextID();
		}
	}

	public void setCallID(String callId) {
		callID = callId;
	}

	public String getCallID() {
		return callID;
	}

	public byte getLordFunction() {
		return lordFunction;
	}

	public void setLordFunction(byte lordFunction) {
		this.lordFunction = lordFunction;
	}

	public byte getTimeFunction() {
		return timeFunction;
	}

	public void setTimeFunction(byte timeFunction) {
		this.timeFunction = timeFunction;
	}

	public byte getLogId() {
		return logId;
	}

	public void setLogId(byte logId) {
		this.logId = logId;

	}

	/**
	 * The top two bits of lordFunction choose the branch: when they are zero, the full byte
	 * selects a request packet; otherwise the low six bits select a response type. For example,
	 * 0x85 masks to 0x80, then to 5, and timeFunction 1 yields a ResponseCallPacket. Unmatched
	 * pairs return null and use no serial number.
	 */
	public static DataPack CreateDataPack(byte lordFunction, byte timeFunction) {
		byte functionAddr = (byte) (lordFunction & 0xC0);
		byte lordFuction;
		DataPack dataPack = null;
		if (functionAddr == 0) {
			switch (lordFunction) {
			case 0: // 登录认证
				switch (timeFunction) {
				case 1: // 登录
					dataPack = new LoginPacket();
					break;
				case 2:
					dataPack = new PingPacket();
					break;
				case 4:
					dataPack = new LogoutPacket();
					break;
				case 5:
					dataPack = new PingPacket();
					break;
				}
				break;
			case 5:// 呼叫
				switch (timeFunction) {
				case 1:
					dataPack = new CallRequestPacket();
					break;
				case 2:
					dataPack = new CallEndPacket();
					break;
				case 3:
					dataPack = new AnswerCallPacket();
					break;
				}
				break;
			case 1:// 消息发送
				switch (timeFunction) {
				case 1:
					dataPack = new SendMessagePack();
					break;
				case 3:
					dataPack = new InputStatusPacket();
					break;
				}
				break;
			case 2: // 通讯录和通话记录
				switch (timeFunction) {
				case 1:
					dataPack = new QueryStatus();
					break;
				}
				break;
			}
		} else {
			lordFuction = (byte) (lordFunction & 0x3f);
			if (lordFuction == 5) {
				switch (timeFunction) {
				case 1:
					dataPack = new ResponseCallPacket();
					break;
				}
			} else if (lordFuction == 1) {
				switch (timeFunction) {
				case 2:
					dataPack = new ResponseReceiverMessagePack();
					break;
				}
			}
		}

		if (dataPack != null) {
			// The unmasked lordFunction byte is stored, so response packets keep their high bits
			// in the header.
			dataPack.setLordFunction(lordFunction);
			dataPack.setTimeFunction(timeFunction);

			// The shared counter restarts at 0 once it exceeds 20000, so the packet after one
			// numbered 20000 gets serial 0.
			if (DfineAction.SERIALID > 20000) {
				DfineAction.SERIALID = 0;
			}

			dataPack.serialId = DfineAction.SERIALID;
			DfineAction.SERIALID++;
		}

		return dataPack;
	}

	/**
	 * Header bytes are version, log id, the two function bytes, then the serial and the length
	 * argument (not the field), each big-endian. Serial 300 gives 0x01, 0x2C, and only the low 16
	 * bits of length are kept.
	 */
	public byte[] toHead(int length) {
		byte[] head = new byte[8];
		head[0] = ver;
		head[1] = logId;
		head[2] = getLordFunction();
		head[3] = getTimeFunction();
		head[4] = (byte) (serialId >> 8 & 0xFF);
		head[5] = (byte) (serialId & 0xFF);
		head[6] = (byte) (length >> 8 & 0xFF);
		head[7] = (byte) (length & 0xFF);
		return head;
	}

	public abstract String toJSON();

	/**
	 * The id joins the MAC string (or IMEI), the last eight timestamp digits (ddHHmmss) and an
	 * unpadded random number from 0 to 10000, so its length varies.
	 */
	private String nextID() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
		String temp = formatter.format(new Date()).toString();

		String macStr = Util.getLocalMacAddress(MainApplocation.getInstance()
				.getApplicationContext());
		String callID = null;
		// Without a MAC address the IMEI identifies the device
		if (macStr == null || macStr.length() == 0) {
			callID = Util.getIMEI(MainApplocation.getInstance()
					.getApplicationContext())
					+ temp.substring(temp.length() - 8, temp.length())
					+ Math.round(Math.random() * 10000);
		} else {
			callID = macStr
					+ temp.substring(temp.length() - 8, temp.length())
					+ Math.round(Math.random() * 10000);
		}

		return callID;
	}

}
