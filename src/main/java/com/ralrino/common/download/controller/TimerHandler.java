package com.ralrino.common.download.controller;

public interface TimerHandler {

	/**
	 * 定时事件处理接口，所有接受Timer调度器调度的类都要实现该接口，所有的事件处理由 该函数负责。<br>
	 * 
	 * @param name
	 *            消息队列的名称
	 * @param data
	 *            用户传参数
	 */
	public void process(String name, Object data);
}
