/*
 * Mutable holder grouping up to three views tied to one download: a plain Button, a progress bar
 * and a download-state button. Each view stays null until its setter is called.
 */
package com.ralrino.common.download.bean;

import android.widget.Button;

import com.ralrino.common.component.RalrinoDownStateButton;
import com.ralrino.common.component.RalrinoProgressBar;

/**
 * 内连各自需要的数据
 */
public class DownBean {
	private Button button; // 广告按钮
	private RalrinoProgressBar mBar; // 进度视图
	private RalrinoDownStateButton mButton; // 下载状态按钮

	public Button getButton() {
		return button;
	}

	public void setButton(Button button) {
		this.button = button;
	}

	public RalrinoProgressBar getmBar() {
		return mBar;
	}

	public void setmBar(RalrinoProgressBar mBar) {
		this.mBar = mBar;
	}

	public RalrinoDownStateButton getmButton() {
		return mButton;
	}

	public void setmButton(RalrinoDownStateButton mButton) {
		this.mButton = mButton;
	}
}
