package replacement.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Stand-in for the VoIP server that the login answer names (voip_server) and that the native call
 * engine registers with: a device-level SIP service that is not rebuilt. It only decides direct
 * calls, one text line each ("CALL account password number"), answered with a SIP code: 407 wrong
 * account or password, else what the account allows (ApiServer.refusal: 404, 402 or 403), else 200.
 */
class VoipServer {
	static final int PORT = 5060;
	private final Accounts accounts;

	VoipServer(Accounts accounts) {
		this.accounts = accounts;
	}

	void listen() throws IOException {
		final ServerSocket server = new ServerSocket(PORT, 50, InetAddress.getByName("127.0.0.1"));
		Thread accept = new Thread(new Runnable() {
			public void run() {
				while (true) {
					try (Socket call = server.accept()) {
						String[] line = new BufferedReader(new InputStreamReader(call.getInputStream(), "UTF-8")).readLine()
								.split(" ");
						OutputStream out = call.getOutputStream();
						out.write((decide(line[1], line.length > 3 ? line[2] : "", line[line.length - 1]) + "\n").getBytes("UTF-8"));
						out.flush();
					} catch (IOException | RuntimeException e) {
						if (server.isClosed()) {
							return;
						}
					}
				}
			}
		}, "voip-accept");
		accept.setDaemon(true);
		accept.start();
	}

	int decide(String uid, String password, String called) {
		Accounts.Account a = accounts.find(uid);
		if (a == null || !a.password.equals(password)) {
			return 407;
		}
		switch (ApiServer.refusal(a, called)) {
		case 4:
			return 404;
		case 6:
			return 402;
		case 11:
			return 403;
		default:
			return 200;
		}
	}
}
