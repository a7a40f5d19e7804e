package com.ralrino.common.download.controller;

import java.util.HashMap;

/**
 * A controller that runs its own threads: each takes the posted messages from the queue in turn
 * and hands each to the handler registered for its class (run(), which a subclass may replace).
 */
public abstract class AsynchController implements Controller, Runnable {
	protected String controllerName;
	protected MessageQueue messageQueue = new MessageQueue();
	protected volatile boolean isExit = false;
	private final int threadnum;
	private final HashMap<Object, CHandler> handlers = new HashMap<Object, CHandler>();
	private CHandler defaultHandler;

	public AsynchController(String name) {
		this(name, 1);
	}

	public AsynchController(String name, int threadnum) {
		this.controllerName = name;
		this.threadnum = threadnum;
	}

	/** Starts the controller's threads. */
	protected void create() {
		for (int i = 0; i < threadnum; i++) {
			Thread t = new Thread(this, controllerName + "-" + i);
			t.setDaemon(true);
			t.start();
		}
	}

	public boolean isExit() {
		return isExit;
	}

	public void run() {
		while (!isExit) {
			Object request = messageQueue.waitForNormalMessage(1000);
			if (request != null) {
				CHandler handler = getHandler(request.getClass());
				if (handler != null) {
					handler.process(request);
				}
			}
		}
	}

	/** The handler for messages of this class, else the default handler. */
	protected synchronized CHandler getHandler(Class<?> msgObject) {
		CHandler handler = handlers.get(msgObject);
		return handler != null ? handler : defaultHandler;
	}

	/** The handler registered under exactly this key, or null. */
	protected synchronized CHandler getExactHandler(Object key) {
		return handlers.get(key);
	}

	public String getName() {
		return controllerName;
	}

	public synchronized void addHandler(Class<?> msgObject, CHandler handler) {
		handlers.put(msgObject, handler);
	}

	public synchronized CHandler removeHandler(Class<?> msgObject) {
		return handlers.remove(msgObject);
	}

	public synchronized void removeDefaultHandler() {
		defaultHandler = null;
	}

	public synchronized void addDefaultHandler(CHandler handler) {
		defaultHandler = handler;
	}

	public void postRequest(Object msg) {
		if (!isExit) {
			messageQueue.postMessage(msg);
		}
	}

	public void postRequestToHead(Object msg) {
		if (!isExit) {
			messageQueue.postMessageAtHead(msg);
		}
	}

	public int getMessageQueueSize() {
		return messageQueue.getMessageSum();
	}

	public void destroy() {
		isExit = true;
		messageQueue.notifyMessage();
	}
}
