/*
 * Lets one thread wait, with a timeout, until another thread signals it.
 */
package com.ralrino.common.download.controller;

public final class Event {
	public synchronized void WaitForObject(long lWaitTime){
		try {
			wait(lWaitTime);
		} catch (InterruptedException e) {
		}
	}

	// 信号触发
	public synchronized void SetEvent(){
		notify();
	}
}
