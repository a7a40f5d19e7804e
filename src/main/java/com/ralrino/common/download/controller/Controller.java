/*
 * Declares a named component that maps message classes to CHandler callbacks, has a default
 * handler, and takes messages at the tail or head.
 */
package com.ralrino.common.download.controller;

public interface Controller {

	public String getName();

	public void addHandler(Class<?> MsgObject, CHandler Handler);

	public CHandler removeHandler(Class<?> MsgObject);

	public void removeDefaultHandler();

	public void addDefaultHandler(CHandler DefaultHandler);

	public void postRequest(Object Msg);

	public void postRequestToHead(Object Msg);

	public int getMessageQueueSize();

	public void destroy();
}
