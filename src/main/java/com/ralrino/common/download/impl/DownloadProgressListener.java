package com.ralrino.common.download.impl;

/**
 * 定义下载回调的接口
 * 
 */
public interface DownloadProgressListener {
  /**
   * 获取到原有下载量
   * @param size 原有下载量
   */
  public void onDownloadSize(int size);
}
