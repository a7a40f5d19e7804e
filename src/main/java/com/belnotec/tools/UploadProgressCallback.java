/*
 * Callback interface that receives an integer progress value during file uploads.
 */
package com.belnotec.tools;

/**
 * 上传文件时,回调控件的更新接口
 */
public interface UploadProgressCallback {
	public void uploadProgress(int progress);

}
