/*
 * Callback that takes one message object and processes it.
 */
package com.ralrino.common.download.controller;

//消息处理
public interface CHandler{
	public void process( Object m );
}
