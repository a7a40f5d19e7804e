/*
 * Picks the remote data source for network calls: the environment string is fixed to "http" here,
 * so callers get an HTTP-backed CRemoteService.
 */
package com.ralrino.common.net;

import android.content.Context;

import com.ralrino.common.CVar;

public class CDataServiceFactory {
	public static CRemoteService getCRemoteService(Context activity) {
		CVar.getInstance();
		String environment = "http";
		
		CRemoteService mCRemoteService = null;
		
		// With environment set to "http" above, this branch is taken, and the "test" branch
		// returns the local-data implementation instead.
		if ("http".equals(environment)) {
			mCRemoteService = new CRemoteServiceHttpData(activity);
		} else if ("test".equals(environment)) {
			mCRemoteService = new CRemoteServiceLocalData(activity);
		}
		
		return mCRemoteService;
	}
}
