package com.ralsadex.hyt.unionpay.plugin.ui.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ralsadex.hyt.unionpay.plugin.data.BankCardStore;
import com.ralsadex.hyt.unionpay.plugin.data.PanBankInfo;
import com.ralsadex.hyt.unionpay.plugin.ui.bankcard.CardManageView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * The plug-in's pages and its link to the card service: the page on screen (currentPage), the
 * service's address and the user whose cards it shows.
 */
public class PageManager {
	public static Object currentPage = null;
	private static PageManager instance = null;
	private String serviceUrl;
	private String user;

	public static synchronized PageManager getInstance() {
		if (instance == null) {
			instance = new PageManager();
		}
		return instance;
	}

	/** The card list page of the user, filled from the card service at serviceUrl. */
	public CardManageView open(Context context, String serviceUrl, String user) {
		this.serviceUrl = serviceUrl;
		this.user = user;
		final CardManageView page = new CardManageView(context);
		currentPage = page;
		BankCardStore.getInstance().setCardList(new ArrayList<PanBankInfo>());
		refreshCardList(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				page.refresh(null);
			}
		});
		return page;
	}

	public String getUser() {
		return user;
	}

	/** Lists the user's cards into BankCardStore, then tells the handler (when there is one). */
	public void refreshCardList(final Handler done) {
		new Thread(new Runnable() {
			public void run() {
				try {
					JSONArray cards = call("list?user=" + URLEncoder.encode(user, "UTF-8")).getJSONArray("cards");
					ArrayList<PanBankInfo> list = new ArrayList<PanBankInfo>();
					for (int i = 0; i < cards.length(); i++) {
						list.add(new PanBankInfo(cards.getJSONObject(i)));
					}
					BankCardStore.getInstance().setCardList(list);
				} catch (Exception e) {
					// the list stays as it was
				}
				if (done != null) {
					done.sendEmptyMessage(0);
				}
			}
		}, "card-list").start();
	}

	/** One request to the card service; its JSON answer. */
	public JSONObject call(String request) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(serviceUrl + request).openConnection();
		try {
			InputStream in = c.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try {
				byte[] buf = new byte[1024];
				for (int n; (n = in.read(buf)) > 0;) {
					out.write(buf, 0, n);
				}
			} finally {
				in.close();
			}
			return new JSONObject(out.toString("UTF-8"));
		} finally {
			c.disconnect();
		}
	}
}
