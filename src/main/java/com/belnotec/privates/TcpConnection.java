/*
 * Owns one TCP socket to the signalling server. connection opens it with a ten-second connect
 * timeout, publishes its streams as reader and writer, and starts a PacketWriter and a
 * PacketReader that are both given this object. sendPacket hands packets to the writer and does
 * nothing before a successful connection or after shutdown. shutdown stops the reader, then the
 * writer, then closes the socket, and nulls each field in turn.
 */
package com.belnotec.privates;

import android.content.Context;

import com.belnotec.data_pack.DataPack;
import com.belnotec.util.CustomLog;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * The socket to the signalling server: PacketWriter sends through writer, PacketReader reads
 * from reader and hands each packet to the listener.
 */
public class TcpConnection {
	private static final String TAG = "ConnectionService";
	private static final int CONNECT_TIMEOUT = 10 * 1000;

	public DataInputStream reader;
	public OutputStream writer;

	private Socket socket;
	private PacketReader packetReader;
	private PacketWriter packetWriter;
	private CallMessageListener callMessageListener;

	public boolean connection(Context context, String host, int port) {
		try {
			socket = new Socket();
			socket.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT);
			reader = new DataInputStream(socket.getInputStream());
			writer = socket.getOutputStream();
			// The streams are assigned before the packet threads are built, because those threads
			// use them through this object.
			packetWriter = new PacketWriter(this);
			packetReader = new PacketReader(this);
			packetWriter.startup();
			packetReader.startup();
			return true;
		} catch (IOException e) {
			CustomLog.e(TAG, "TcpConnection connect failed: " + e);
			// On failure socket is reset to null, so isConnection reports false.
			socket = null;
			return false;
		}
	}

	public boolean isConnection() {
		// Socket.isConnected stays true after close once the socket has connected, so isClosed has
		// to be checked as well.
		return socket != null && socket.isConnected() && !socket.isClosed();
	}

	public void sendPacket(DataPack packet) {
		if (packetWriter != null) {
			packetWriter.sendPacket(packet);
		}
	}

	public CallMessageListener getCallMessageListener() {
		return callMessageListener;
	}

	public void setCallMessageListener(CallMessageListener listener) {
		this.callMessageListener = listener;
	}

	public void shutdown() {
		if (packetReader != null) {
			packetReader.shutdown();
			packetReader = null;
		}
		if (packetWriter != null) {
			packetWriter.shutdown();
			packetWriter = null;
		}
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			socket = null;
		}
	}
}
