package replacement.server;

import com.belnotec.tools.RC4;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the signalling (IM and free-call) server: the 8-byte header framing with RC4
 * bodies, login by the HTTP session's ssid, ping, logout, the kick when an account logs in on a
 * second connection, and the password-changed notice.
 */
public class SignalServer {
	/** Server replies carry the 0xC0 bits on the function byte. */
	static final int REPLY = 0xC0;

	/** One client connection. */
	class Client {
		final Socket socket;
		final OutputStream out;
		Accounts.Account account;
		String ssid;

		Client(Socket socket) throws IOException {
			this.socket = socket;
			this.out = socket.getOutputStream();
		}

		synchronized void send(int lord, int time, int serial, JSONObject body) {
			try {
				byte[] data = body == null ? new byte[0] : RC4.encry_RC4_byte(body.toString());
				byte[] packet = new byte[8 + data.length];
				packet[0] = 0x10;
				packet[1] = 1;
				packet[2] = (byte) lord;
				packet[3] = (byte) time;
				packet[4] = (byte) (serial >> 8);
				packet[5] = (byte) serial;
				packet[6] = (byte) (data.length >> 8);
				packet[7] = (byte) data.length;
				System.arraycopy(data, 0, packet, 8, data.length);
				out.write(packet);
				out.flush();
			} catch (IOException e) {
				close();
			}
		}

		void close() {
			try {
				socket.close();
			} catch (IOException e) {
				// already closed
			}
		}
	}

	/** A packet as it arrived. */
	public static class Packet {
		public int lord;
		public int time;
		public int serial;
		public JSONObject body;

		/** Reads one packet: the 8-byte head, then the body, RC4-coded where head[1] is 1. */
		static Packet read(DataInputStream in) throws IOException, JSONException {
			byte[] head = new byte[8];
			in.readFully(head);
			Packet p = new Packet();
			p.lord = head[2] & 0xff;
			p.time = head[3] & 0xff;
			p.serial = ((head[4] & 0xff) << 8) | (head[5] & 0xff);
			byte[] body = new byte[((head[6] & 0xff) << 8) | (head[7] & 0xff)];
			in.readFully(body);
			if (body.length > 0) {
				p.body = new JSONObject(head[1] == 1 ? RC4.decry_RC4(body) : new String(body, "UTF-8"));
			}
			return p;
		}
	}

	/** Handles the packets of the calling and messaging functions (added by their issues). */
	interface Handler {
		boolean handle(Client from, Packet packet) throws JSONException;
	}

	private final Accounts accounts;
	private final Map<String, Client> online = new HashMap<String, Client>();
	private final java.util.List<Handler> handlers = new java.util.ArrayList<Handler>();
	private int serial = 30000;
	final MessageSwitch messages = new MessageSwitch(this);

	SignalServer(Accounts accounts) {
		this.accounts = accounts;
		handlers.add(new CallSwitch(this));
		handlers.add(messages);
	}

	Accounts accounts() {
		return accounts;
	}

	void addHandler(Handler handler) {
		handlers.add(handler);
	}

	void listen(int port) throws IOException {
		final ServerSocket server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		Thread accept = new Thread(new Runnable() {
			public void run() {
				while (true) {
					try {
						final Client client = new Client(server.accept());
						Thread t = new Thread(new Runnable() {
							public void run() {
								read(client);
							}
						}, "signal-client");
						t.setDaemon(true);
						t.start();
					} catch (IOException e) {
						return;
					}
				}
			}
		}, "signal-accept");
		accept.setDaemon(true);
		accept.start();
	}

	private void read(Client client) {
		try {
			DataInputStream in = new DataInputStream(client.socket.getInputStream());
			while (true) {
				Packet p = Packet.read(in);
				handle(client, p);
			}
		} catch (Exception e) {
			// the client went away
		} finally {
			offline(client);
			client.close();
		}
	}

	private void handle(Client client, Packet p) throws JSONException {
		if (p.lord == 0 && p.time == 1) {
			login(client, p);
		} else if (p.lord == 0 && p.time == 4) {
			client.send(REPLY, 4, p.serial, null);
			offline(client);
			client.account = null;
		} else if (client.account != null) {
			for (Handler handler : handlers) {
				if (handler.handle(client, p)) {
					return;
				}
			}
		}
	}

	private void login(Client client, Packet p) throws JSONException {
		String ssid = p.body == null ? null : p.body.optString("ssid");
		Accounts.Account a = accounts.session(ssid);
		if (a == null) {
			client.send(REPLY, 1, p.serial, new JSONObject().put("result", 11));
			return;
		}
		Client old;
		synchronized (this) {
			old = online.put(a.uid, client);
		}
		if (old != null && old != client) {
			old.send(0, 4, nextSerial(), null);
			old.close();
		}
		client.account = a;
		client.ssid = ssid;
		client.send(REPLY, 1, p.serial, new JSONObject().put("result", 0));
		messages.loggedIn(client);
	}

	private synchronized void offline(Client client) {
		if (client.account != null && online.get(client.account.uid) == client) {
			online.remove(client.account.uid);
		}
	}

	synchronized int nextSerial() {
		serial = serial >= 32000 ? 30000 : serial + 1;
		return serial;
	}

	/** The connection of the account, or null when it is offline. */
	synchronized Client client(String uid) {
		return online.get(uid);
	}

	/** Tells the account's other connections that its password changed, so they log out. */
	void passwordChanged(Accounts.Account a, String bySsid) throws JSONException {
		Client c = client(a.uid);
		if (c != null && !bySsid.equals(c.ssid)) {
			c.send(0x07, 1, nextSerial(),
					new JSONObject().put("masterbusiness", 1).put("slavebusiness", 1).put("status", 1));
		}
	}

	/** Drops every connection (between tests). */
	synchronized void reset() {
		for (Client c : online.values()) {
			c.close();
		}
		online.clear();
		messages.reset();
	}
}
