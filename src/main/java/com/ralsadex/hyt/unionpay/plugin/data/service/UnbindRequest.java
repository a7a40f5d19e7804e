/*
 * Sends card-service requests to unbind a card or make it the default from a background thread,
 * then reports to the callback on the main thread. The optional loading dialog is shown before the
 * thread starts and is dismissed on the main thread just before the callback runs.
 */
package com.ralsadex.hyt.unionpay.plugin.data.service;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ralsadex.hyt.unionpay.plugin.data.model.ResponseData;
import com.ralsadex.hyt.unionpay.plugin.data.service.callback.RequestCallback;
import com.ralsadex.hyt.unionpay.plugin.ui.util.DialogFactory;
import com.ralsadex.hyt.unionpay.plugin.ui.util.PageManager;

import org.json.JSONObject;

import java.net.URLEncoder;

/**
 * Asks the card service to unbind a card or to make it the default; the answer goes to the
 * callback. With showLoading a loading dialog covers the request.
 */
public class UnbindRequest {
	private final Context context;
	private final RequestCallback callback;

	public UnbindRequest(Context context, RequestCallback callback) {
		this.context = context;
		this.callback = callback;
	}

	public void unbindCard(String bindId, String type, String pan, boolean showLoading) {
		// The query is finished in send, which appends the URL-encoded user; bindId, type and pan
		// go in as given.
		send("unbind?bindId=" + bindId + "&type=" + type + "&pan=" + pan, showLoading);
	}

	public void setDefaultCard(String bindId, String pan, boolean showLoading) {
		send("setdefault?bindId=" + bindId + "&pan=" + pan, showLoading);
	}

	private void send(final String request, boolean showLoading) {
		final Dialog loading = showLoading ? DialogFactory.createLoadingDialog(context) : null;
		if (loading != null) {
			loading.show();
		}
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			public void run() {
				boolean ok;
				try {
					JSONObject answer = PageManager.getInstance().call(request + "&user="
							+ URLEncoder.encode(PageManager.getInstance().getUser(), "UTF-8"));
					// Only a result of 0 counts as success. An answer without a result field reads
					// as -1, and any exception (network, JSON or encoding) also counts as failure.
					ok = answer.optInt("result", -1) == 0;
				} catch (Exception e) {
					ok = false;
				}
				final boolean success = ok;
				main.post(new Runnable() {
					public void run() {
						if (loading != null) {
							loading.dismiss();
						}
						if (success) {
							callback.onSuccess(new ResponseData());
						} else {
							callback.onFailure();
						}
					}
				});
			}
		}, "card-request").start();
	}
}
