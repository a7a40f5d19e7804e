package replacement.server;

import com.belnotec.tools.RC4;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Another user's phone, as the replacement servers see it: it logs in over HTTP and on the
 * signalling connection and exchanges packets in the app's wire format.
 */
public class PeerPhone {
	private Socket socket;
	private OutputStream out;
	private final BlockingQueue<SignalServer.Packet> received = new LinkedBlockingQueue<SignalServer.Packet>();
	public String ssid;
	public String uid;

	/** Logs in over HTTP; the answer's JSON. */
	public JSONObject login(String account, String password) throws IOException, JSONException {
		URL url = new URL("http://im.service.example:" + Servers.API_PORT + "/login?account="
				+ URLEncoder.encode(account, "UTF-8") + "&pwd=" + Accounts.md5(password + "~U!X@I#N$"));
		HttpURLConnection c = (HttpURLConnection) url.openConnection();
		String cookie = c.getHeaderField("Set-Cookie");
		JSONObject json = new JSONObject(new String(ApiServer.readAll(c.getInputStream()), "UTF-8"));
		ssid = Accounts.ssidOf(cookie);
		uid = json.optString("uid");
		return json;
	}

	/** A request to the API server in this phone's session; the answer's JSON. */
	public JSONObject get(String pathAndQuery) throws IOException, JSONException {
		URL url = new URL("http://im.service.example:" + Servers.API_PORT + "/" + pathAndQuery);
		HttpURLConnection c = (HttpURLConnection) url.openConnection();
		c.setRequestProperty("Cookie", "ssid=" + ssid + ";");
		return new JSONObject(new String(ApiServer.readAll(c.getInputStream()), "UTF-8"));
	}

	/** Uploads a file for a picture or voice message, as the app does; the address that serves it. */
	public String upload(String fileName, byte[] data) throws IOException, JSONException {
		HttpURLConnection c = (HttpURLConnection) new URL("http://im.service.example:" + Servers.API_PORT + "/upload").openConnection();
		c.setRequestProperty("Cookie", "ssid=" + ssid + ";");
		c.setRequestProperty("Content-Type", "multipart/form-data; boundary=peer");
		c.setDoOutput(true);
		OutputStream body = c.getOutputStream();
		body.write(("--peer\r\nContent-Disposition: form-data; name=\"msg\"; filename=\"" + fileName + "\"\r\n\r\n").getBytes("UTF-8"));
		body.write(data);
		body.write("\r\n--peer--\r\n".getBytes("UTF-8"));
		return new JSONObject(new String(ApiServer.readAll(c.getInputStream()), "UTF-8")).getString("url");
	}

	/** Connects to the signalling server and logs in with the HTTP session. */
	public void connect() throws IOException, JSONException {
		socket = new Socket("im.service.example", Servers.SIGNAL_PORT);
		out = socket.getOutputStream();
		final DataInputStream in = new DataInputStream(socket.getInputStream());
		Thread reader = new Thread(new Runnable() {
			public void run() {
				try {
					while (true) {
						SignalServer.Packet p = SignalServer.Packet.read(in);
						received.add(p);
					}
				} catch (Exception e) {
					// disconnected
				}
			}
		}, "peer-reader");
		reader.setDaemon(true);
		reader.start();
		send(0, 1, 1, new JSONObject().put("ssid", ssid).put("netmode", 1));
	}

	public synchronized void send(int lord, int time, int serial, JSONObject body) throws IOException {
		byte[] data = body == null ? new byte[0] : RC4.encry_RC4_byte(body.toString());
		byte[] head = { 0x10, 1, (byte) lord, (byte) time, (byte) (serial >> 8), (byte) serial,
				(byte) (data.length >> 8), (byte) data.length };
		out.write(head);
		out.write(data);
		out.flush();
	}

	/** The next packet from the server, or null after the timeout. */
	public SignalServer.Packet next(long seconds) throws InterruptedException {
		return received.poll(seconds, TimeUnit.SECONDS);
	}

	/** The next packet of the function pair, passing over others, or null after the timeout. */
	public SignalServer.Packet next(int lord, int time, long seconds) throws InterruptedException {
		long end = System.currentTimeMillis() + seconds * 1000;
		SignalServer.Packet p;
		while ((p = next(Math.max(0, (end - System.currentTimeMillis()) / 1000))) != null) {
			if (p.lord == lord && p.time == time) {
				return p;
			}
		}
		return null;
	}

	public void close() throws IOException {
		if (socket != null) {
			socket.close();
		}
	}
}
