package com.gl.softphone;

/**
 * Receives the call engine's log lines.
 */
public interface LogStateListener {
	void logBack(String summary, String detail, int level);
}
