package com.gl.softphone;

/**
 * Receives the voice engine's events of a free (RTP) call: timeout, network quality, audio route.
 */
public interface VoeCallStateListener {
	void voeCallState(int type, int state, String someThing);
}
