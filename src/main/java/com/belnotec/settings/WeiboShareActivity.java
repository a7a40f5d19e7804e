package com.belnotec.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.belnotec.BaseActivity;
import com.belnotec.R;
import com.belnotec.settings.weibo.AuthoSharePreference;
import com.belnotec.tools.HttpTools;
import com.belnotec.util.BroadcastUtil;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The share page (AboutBusiness = {from, text}): the text, editable, a row for each microblog
 * (an unbound one opens its sign-in, a bound one is shared to or not through its "cur" binding
 * hint), and the send button, which posts to each bound one that is shared to. Each answer is
 * shown; a post that went out is reported to the server (notify, platform 1 Sina, 2 Tencent
 * microblog, 3 Qzone).
 */
public class WeiboShareActivity extends BaseActivity {
	private static final String[] FLAGS = { "sina", "txwb", "qzone" };
	private static final int[] NAMES = { R.string.weibo_sina_name, R.string.weibo_tx_name, R.string.weibo_qz_name };
	private static final String SINA_POST = "http://e.weibo.com/2/statuses/update.json";

	private final AuthoSharePreference autho = AuthoSharePreference.getInstance();
	private String from;
	private ListView platforms;

	private final BroadcastReceiver answers = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.endsWith("_SEND_SUC") || action.endsWith("_SEND_FAL")) {
				// a failure carries the service's ret and message code, which clearAll turns into its message
				autho.clearAll(action.endsWith("_SEND_SUC") ? 0 : intent.getIntExtra("ret", -1), intent.getIntExtra("msgcode", 0));
				if (action.endsWith("_SEND_SUC")) {
					autho.sendFxJg(action.contains("TENCENT") ? 2 : 3, from);
				}
			}
			showPlatforms();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_weibo_share);
		String[] about = getIntent().getStringArrayExtra("AboutBusiness");
		from = about[0];
		final EditText input = (EditText) findViewById(R.id.weibo_input);
		input.setText(about[1]);
		platforms = (ListView) findViewById(R.id.myList);
		platforms.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String flag = FLAGS[position];
				if (!autho.isBound(flag)) {
					autho.goBind(WeiboShareActivity.this, flag);
				} else {
					autho.putBindingHint("cur" + flag, !autho.getBindingHint("cur" + flag));
					showPlatforms();
				}
			}
		});
		findViewById(R.id.weibo_share_button).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String text = input.getText().toString();
				if (shared("sina")) {
					postSina(text);
				}
				if (shared("txwb")) {
					autho.sendTencent(text, true);
				}
				if (shared("qzone")) {
					autho.sendQzone(text, true);
				}
			}
		});
		IntentFilter filter = new IntentFilter();
		for (String action : new String[] { "TENCENT_SEND_SUC", "TENCENT_SEND_FAL", "QZONE_SEND_SUC", "QZONE_SEND_FAL",
				"WEIBO_BIND_TENCENT", "WEIBO_BIND_QZONE", "WEIBO_DISAPPEAR" }) {
			filter.addAction("android.intent.action." + action);
		}
		BroadcastUtil.registerInternal(this, answers, filter);
		showPlatforms();
	}

	private boolean shared(String flag) {
		return autho.isBound(flag) && autho.getBindingHint("cur" + flag);
	}

	private void showPlatforms() {
		String[] rows = new String[FLAGS.length];
		for (int i = 0; i < FLAGS.length; i++) {
			rows[i] = getString(NAMES[i]) + "：" + (!autho.isBound(FLAGS[i]) ? "未绑定" : shared(FLAGS[i]) ? "分享" : "不分享");
		}
		platforms.setAdapter(new ArrayAdapter<String>(this, R.layout.list_item_weibo_bind, R.id.weiboTextView, rows));
	}

	/** Posts the text to Sina off the main thread; shows the answer, and reports a post that went out. */
	private void postSina(final String text) {
		new Thread(new Runnable() {
			public void run() {
				// posted without the app's own session cookie, which is not Sina's
				JSONObject json = null;
				HttpURLConnection http = null;
				try {
					http = (HttpURLConnection) new URL(SINA_POST).openConnection();
					http.setDoOutput(true);
					OutputStream out = http.getOutputStream();
					try {
						out.write(("access_token=" + Uri.encode(autho.getToken("sina")) + "&status=" + Uri.encode(text)).getBytes("UTF-8"));
					} finally {
						out.close();
					}
					// a refused post answers its error_code with an error status
					json = new JSONObject(HttpTools.convertStreamToString(http.getResponseCode() < 400 ? http.getInputStream() : http.getErrorStream()));
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (http != null) {
						http.disconnect();
					}
				}
				final JSONObject answer = json;
				runOnUiThread(new Runnable() {
					public void run() {
						int error = answer == null ? -1 : answer.optInt("error_code");
						if (error == 0) {
							Toast.makeText(WeiboShareActivity.this, R.string.weibo_fx_suc, Toast.LENGTH_SHORT).show();
							autho.sendFxJg(1, from);
						} else {
							autho.clearAutho(WeiboShareActivity.this, error, true);
						}
						showPlatforms();
					}
				});
			}
		}).start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		showPlatforms();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(answers);
		super.onDestroy();
	}
}
