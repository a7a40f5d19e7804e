/*
 * Downloads one thread's block of a split file: it requests the URL from startPos onward with a
 * Range header and writes into a RandomAccessFile the caller has already seeked to that position.
 * Reading stops when the block is full, the stream ends, or the ThreadBean's isPause() returns
 * false. Every chunk is reported back to FileDownloader through append and update, and positions
 * are persisted through saveLogFile periodically and at the end. On any exception the thread sets
 * downLength to -1 and bumps the ThreadBean fail count, which FileDownloader's monitor uses to
 * start a replacement.
 */
package com.ralrino.common.download.impl;

import com.ralrino.common.download.bean.ThreadBean;

import java.io.Closeable;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadThread extends Thread {
  private int threadId = -1;
  private FileDownloader downloader;   //文件下载器，用于回调取保存数据到文件中  
  private URL downUrl;             //下载路径
  private int block;             //每条线程下载的大小
  private int startPos;          //开始点
  private int downLength;          //本线程已下载的字节数，出错时为-1
  private boolean finish = false;      //该线程是否完成下载
  private int connectTimeOut = 3000;   //定义连接建立的超时时间
  private RandomAccessFile saveFile; //写入到文件中
  private int downloadnum= 0;
  private ThreadBean	mBo;

  public DownloadThread(FileDownloader downloader, URL downUrl, RandomAccessFile saveFile,
                        int block, int startPos,int threadId,ThreadBean bo) {
	//初始化变量
    this.downloader = downloader;
    this.downUrl = downUrl;
    this.saveFile = saveFile;
    this.block = block;
    this.startPos = startPos;
    this.threadId = threadId;
    // Bytes already done inside this block, e.g. thread 2 with block 1000 resuming at startPos
    // 1300 gives 300.
    this.downLength = startPos-((threadId-1) * block);
    this.mBo	= bo;
  }

  /**
   * 下载方法，不断循环直接下载完成
   * 1、连接
   * 2、下载，并更新数据库
   * 3、出错处理
   */
  public void run() {
	int mDownLength	= downLength;
	int mBlock		= block;
	int tmpLen		= 0;
	HttpURLConnection http = null;
	InputStream inStream = null;
    try {
      if (mDownLength < mBlock) {//未下载完成
        http = (HttpURLConnection) downUrl.openConnection();
        http.setRequestMethod("GET");   //GET方式请求
        http.setConnectTimeout(connectTimeOut);
        http.setReadTimeout(connectTimeOut);

        //设置本线程下载资源的范围
        String sourceDomain = downUrl.toString();
        http.setRequestProperty("Referer", sourceDomain);
        // The range is open-ended; the loop itself stops at the block boundary.
        http.setRequestProperty("Range", "bytes=" + startPos + "-");

        http.setRequestProperty("User-Agent", "jzad_sdk_android");

        inStream = (InputStream) http.getContent();
        //大于100000字节时设置每次读取100000字节
        //大于100字节时设置每次读取100字节
        //大于10字节时设置每次读取10字节
        if(this.block>100000){
        	// Chunk size follows block size: 5,000,000 reads 100000 at a time, 500 reads 100, 50
        	// reads 10, and 10 or less reads 1.
        	tmpLen = 100000;
        }else if(this.block>100){
        	tmpLen = 100;
        }else if(this.block>10){
        	tmpLen = 10;
        }else {
        	tmpLen = 1;
        }
        
        byte[] buffer = new byte[tmpLen];
        long sumBuff = 0;
        int offset;
        // The loop continues only while isPause() returns true, so a false value stops reading
        // after the current chunk.
        while ((this.downLength < this.block) && mBo.isPause() && ((offset = inStream.read(buffer, 0, tmpLen)) != -1)) {
          saveFile.write(buffer, 0, offset);
          sumBuff += offset;
          this.downLength += offset;    //更新目前已下载字节数
          downloader.append(offset);    //更新整个文件下载字节数
          // Absolute file position, e.g. thread 1 with block 1000 and downLength 400 reports 400.
          downloader.update(this.threadId, this.block * (this.threadId - 1) + this.downLength);
          // Persists roughly every 1,000,000 bytes written, besides the save after the loop.
          if(sumBuff>=1000000l){
              downloader.saveLogFile(mBo.getDownurl());     //将当前下载目录保存的数据库中
              sumBuff=0l;
          }
          this.downloadnum++;
          
          int s2 = this.block - this.downLength;
          // Shrinks the next read to what is left, e.g. block 250, downLength 200 and tmpLen 100
          // give 50.
          tmpLen = s2 < tmpLen?s2:tmpLen;
          
          //每读取5次休眠一次
          if(this.downloadnum==5){
              this.downloadnum= 0;
              Thread.sleep(500L);
          }
        }//end while
        this.downloadnum= 0;
        downloader.saveLogFile(mBo.getDownurl());     //将当前下载目录保存的数据库中

        // finish is set however the loop ended, including a pause or an early end of stream.
        finish = true;
        if (saveFile != null) {
          saveFile.close();
        }
        if (inStream != null) {
          inStream.close();
        }
      }
    } catch (Exception e) {
      this.downloadnum= 0;
      // -1 tells FileDownloader's monitor loop to restart this thread from its last recorded
      // position.
      this.downLength = -1;
      mBo.setFailNums(mBo.getFailNums()+1);
      e.printStackTrace();
      closeQuietly(inStream);
      closeQuietly(saveFile);
    } finally {
      if (http != null) {
        // Runs on success and failure alike.
        http.disconnect();
      }
    }
  }

  /**
   * Close errors are printed and swallowed so cleanup in the catch block cannot throw.
   */
  private static void closeQuietly(Closeable c) {
    if (c == null) {
      return;
    }
    try {
      c.close();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 判断本线程是否下载完成
   * @return
   */
  public boolean isFinish() {
    return finish;
  }

  /**
   * 自己已经下载的字节数
   * @return
   */
  public int getDownLength() {
    return downLength;
  }
}
