package com.gl.softphone;

/**
 * Receives the call engine's call and registration events (type, state, detail, SIP-style code).
 */
public interface CallStateListener {
	void callState(int type, int state, String someThing, int code);
}
