/*
 * Holds a pause flag, downloaded and total sizes and a setup status, with no logic beyond getters
 * and setters.
 */
package com.ralrino.common.bean;

public class RequestDown {
	/**
	 * Starts true, so a new instance reports paused until setPause(false) is called.
	 */
	private boolean isPause = true;
	private int downloadsize;
	private int filesize;
	private int setupstatus;
	public boolean isPause() {
		return isPause;
	}

	public void setPause(boolean isPause) {
		this.isPause = isPause;
	}
	public int getDownloadsize() {
		return downloadsize;
	}

	public void setDownloadsize(int downloadsize) {
		this.downloadsize = downloadsize;
	}

	public int getFilesize() {
		return filesize;
	}

	public void setFilesize(int filesize) {
		this.filesize = filesize;
	}

	public int getSetupstatus() {
		return setupstatus;
	}

	public void setSetupstatus(int setupstatus) {
		this.setupstatus = setupstatus;
	}

	
}
