package com.ralsadex.hyt.unionpay.plugin.data.service.callback;

import android.content.Context;
import android.view.View;

import com.ralsadex.hyt.unionpay.plugin.data.model.ResponseData;

/**
 * What a card service request reports to, on the main thread.
 */
public abstract class RequestCallback {
	protected final Context context;

	public RequestCallback(Context context, View view) {
		this.context = context;
	}

	public abstract void onSuccess(ResponseData response);

	public abstract void onFailure();
}
