package replacement.server;

import java.io.IOException;

/**
 * Starts the replacement servers on this machine, once per process, on the ports that the app's
 * URLs name (stubs/hosts points their host names here) and on the signalling port that the login
 * answer hands out.
 */
public class Servers {
	public static final int API_PORT = 8887;
	public static final int AUTO_REGISTER_PORT = 8081;
	public static final int SIGNAL_PORT = 9090;
	public static final int WEB_PORT = 80;
	public static final int CONTACT_PORT = 9098;

	private static Servers running;

	public final Accounts accounts = new Accounts();
	public Settings settings = new Settings();
	public final CardService cards = new CardService();
	public final AppStore store = new AppStore();
	public BannerServer banner = new BannerServer();
	Microblogs microblogs = new Microblogs();
	final SignalServer signal = new SignalServer(accounts);
	final ApiServer api = new ApiServer(this);

	/** The call-backs placed ("caller->called"), oldest first. */
	public java.util.List<String> callbacks() {
		return api.callbacks;
	}

	/** The action reports received, newest last. */
	public java.util.List<java.util.Map<String, String>> reports() {
		return api.reports;
	}

	/** The reports of this name received (reportinvite, reportinstall, uploadlog, emodel_report, notify), oldest first. */
	public java.util.List<java.util.Map<String, String>> received(String report) {
		synchronized (api.received) {
			return api.received.containsKey(report) ? api.received.get(report) : new java.util.ArrayList<java.util.Map<String, String>>();
		}
	}

	/** The microblog posts made, oldest first: "service account: text" (service sina, txwb or qzone). */
	public java.util.List<String> posts() {
		return microblogs.posts;
	}

	/** Sends the account a message from a system sender (an operator's notice, a service number). */
	public void notice(String phone, org.json.JSONObject message) throws org.json.JSONException {
		signal.messages.deliver(accounts.find(phone).uid, new org.json.JSONArray().put(message));
	}

	/** The card recharges submitted, with their parameters; the billing stand-in pays none. */
	public java.util.List<java.util.Map<String, String>> recharges() {
		return api.recharges;
	}

	/** Whether the account has a signalling connection. */
	public boolean online(String uid) {
		return signal.client(uid) != null;
	}

	/** Ends every session on both servers, as when they expire. */
	public void expireSessions() {
		accounts.expireSessions();
		signal.reset();
	}

	/** The microblog services' tokens expire. */
	public void expireMicroblogTokens() {
		microblogs.expireTokens();
	}

	/** The running servers, started on first use; their data starts empty. */
	public static synchronized Servers start() {
		if (running == null) {
			Servers s = new Servers();
			try {
				s.api.listen(API_PORT);
				new ApiServer(s).listen(AUTO_REGISTER_PORT);
				s.api.listen(CONTACT_PORT);
				new WebServer(s).listen(WEB_PORT);
				s.signal.listen(SIGNAL_PORT);
				new VoipServer(s.accounts).listen();
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			running = s;
		}
		running.signal.reset();
		running.accounts.clear();
		running.cards.clear();
		running.store.clear();
		running.settings = new Settings();
		running.banner = new BannerServer();
		running.microblogs = new Microblogs();
		running.accounts.settings = running.settings;
		running.api.reports.clear();
		running.api.callbacks.clear();
		running.api.received.clear();
		running.api.recharges.clear();
		running.api.files.clear();
		return running;
	}
}
