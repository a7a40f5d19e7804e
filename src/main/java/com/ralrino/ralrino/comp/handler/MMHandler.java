/*
 * Turns download and install status messages into UI updates for one download entry. msg.obj
 * carries a DownBean with the progress bar and optional buttons. The data bundle carries the URL,
 * sizes and error text, and msg.what picks the state: 1 progress, 2 installed, -1 download error,
 * -2 install failure, -3 requeue. Finished, failed and requeued URLs are dropped from the shared
 * CConstants tracking collections. A requeue resubmits the stored request after a delay, limited
 * by a per-URL retry counter in shared preferences.
 */
package com.ralrino.ralrino.comp.handler;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.Toast;

import com.ralrino.common.CCommon;
import com.ralrino.common.CConstants;
import com.ralrino.common.component.RalrinoDownStateButton;
import com.ralrino.common.component.RalrinoProgressBar;
import com.ralrino.common.db.DBAccesser;
import com.ralrino.common.download.bean.DownBean;
import com.ralrino.common.download.bean.ThreadBean;
import com.ralrino.util.MD5;

import java.util.ArrayList;

public class MMHandler extends Handler {

	private Context mContext;
	private CCommon common = new CCommon();
	private DBAccesser _dbAccesser;

	public MMHandler(Context c, DBAccesser _dbAccesser) {
		this.mContext = c;
		this._dbAccesser = _dbAccesser;
	}

	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// msg.obj must be a DownBean with a progress bar, since mBar is used without a null check
		// in every branch. The state button and the plain button may be null.
		DownBean bodown = (DownBean) msg.obj;
		RalrinoProgressBar mBar = bodown.getmBar();
		Button down = bodown.getButton();
		RalrinoDownStateButton downState = bodown.getmButton();
		// Bundle.getInt returns 0 for a missing key, and the size checks below rely on that.
		String downurl = msg.getData().getString("downurl");
		int downsize = msg.getData().getInt("downsize");
		int filesize = msg.getData().getInt("filesize");
		String error = msg.getData().getString("error");
		System.err.println("接收 msg.what==>" + msg.what + "|downurl==>" + downurl
				+ "|downsize==>" + downsize + "|filesize==>" + filesize);
		if (msg.what == 1) {// 下载进度
			// Example: downsize 300 and filesize 1000 shows 300 of 1000 progress with the 暂停
			// label.
			if (downsize < filesize) {// 下载中
				mBar.setText_label("暂停");
				mBar.setMax(filesize);
				mBar.setProgress(downsize);
				mBar.setText_percent("");
				mBar.setText_percentSize("");
				mBar.setShowImg(false);

				if (downState != null) {
					downState.setText_label("暂停");
					downState.setMax(filesize);
					downState.setProgress(downsize);
				}
				if (down != null) {
					down.setText("暂停");
				}

			} else if (downsize >= filesize && downsize != 0) {// 下载完成，安装
				// Reached when downsize has reached filesize and is non-zero, for example 1000 of
				// 1000.
				mBar.setText_label("安装");
				mBar.setMax(filesize);
				mBar.setProgress(downsize);
				mBar.setText_percent("");
				mBar.setText_percentSize("");
				mBar.setShowImg(false);
				if (downState != null) {
					downState.setText_label("安装");
					downState.setMax(filesize);
					downState.setProgress(downsize);
				}

				if (down != null) {
					down.setText("安装");
				}

				// Completion removes this URL from both shared tracking collections. The -1 and -3
				// branches do the same, but -2 and the in-progress case do not.
				CConstants.listThreadBeansActive.remove(downurl);
				CConstants.mTimestampMap.remove(downurl);
			} else if (downsize >= filesize && downsize == 0) {// 文件下载失败
				// Reached only when downsize is 0 and filesize is 0 or less, as when both keys are
				// missing from the bundle.
				Toast.makeText(mContext, "文件下载失败[网络不稳定，文件不能下载]",Toast.LENGTH_LONG).show();
			}

		} else if (msg.what == 2) { // 进行安装
			// The indeterminate drawable is swapped for a disabled animation resource looked up by
			// name. Max and progress are zeroed so the bar just shows 打开.
			mBar.setIndeterminateDrawable(mContext.getResources().getDrawable(
					common.getResidWithAnim(mContext,
							"ralrino_10_progress_bar3_disable")));
			mBar.setText_label("打开");
			mBar.setMax(0);
			mBar.setProgress(0);
			mBar.setText_percent("");
			mBar.setText_percentSize("");
			mBar.setShowImg(false);
			if (downState != null) {
				downState.setText_label("打开");
				downState.setMax(0);
				downState.setProgress(0);
			}
			if (down != null) {
				down.setText("打开");
			}
		} else if (msg.what == -1) {// 下载出错
			Toast.makeText(mContext, error, Toast.LENGTH_LONG).show();
			// After a download error, the bar and buttons are reset to zero progress with the 继续
			// label.
			mBar.setText_label("继续");
			mBar.setMax(0);
			mBar.setProgress(0);
			mBar.setText_percent("");
			mBar.setText_percentSize("");
			mBar.setShowImg(false);

			if (downState != null) {
				downState.setText_label("继续");
				downState.setMax(0);
				downState.setProgress(0);
			}
			if (down != null) {
				down.setText("继续");
			}
			CConstants.listThreadBeansActive.remove(downurl);
			CConstants.mTimestampMap.remove(downurl);
		} else if (msg.what == -2) { // 安装失败
			Toast.makeText(mContext, error, Toast.LENGTH_LONG).show();
			// Unlike the error branch, an install failure leaves max and progress as they were and
			// only relabels the controls.
			mBar.setText_label("安装");
			mBar.setText_percent("");
			mBar.setText_percentSize("");
			mBar.setShowImg(false);
			if (downState != null) {
				downState.setText_label("安装");
			}
			if (down != null) {
				down.setText("安装");
			}
		} else if (msg.what == -3) {// 重新排队下载
			mBar.setText_label("等待");
			if (downState != null) {
				downState.setText_label("等待");
			}
			if (down != null) {
				down.setText("等待");
			}

			CConstants.listThreadBeansActive.remove(downurl);
			CConstants.mTimestampMap.remove(downurl);

			// Scans every pending request stored in the database and acts on each one whose URL
			// matches this message.
			ArrayList<ThreadBean> listBO = _dbAccesser.get_downrequest();
			if (listBO != null && listBO.size() > 0) {
				for (final ThreadBean bo : listBO) {
					if (bo.getDownurl().equals(downurl)) {
						// The request gets this handler's context attached before it is
						// resubmitted.
						bo.setmActivity(mContext);
						SharedPreferences sp = mContext
								.getSharedPreferences("userLogin",
										Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = sp.edit();
						// The key is the prefix plus the MD5 of the URL, and the count defaults to
						// 1. So the first requeue stores 2 and resubmits, while a second requeue
						// reads 2 and falls to the 继续 branch.
						int num = sp.getInt(
								"spf_downnums" + MD5.getMD5(downurl), 1);
						// 未超过重试次数时，延迟后重新提交下载请求
						if (num < 2) {
							editor.putInt(
									"spf_downnums" + MD5.getMD5(downurl), num + 1)
									.commit();
							// The resubmission runs on this handler 10000 ms later through
							// CConstants.mMulThread.postRequest.
							postDelayed(new Runnable() {
								public void run() {
									CConstants.mMulThread.postRequest(bo);
								}
							}, 10000L);
						} else {
							// Retry limit reached: the controls show 继续 and nothing is
							// resubmitted.
							mBar.setText_label("继续");
							if (downState != null) {
								downState.setText_label("继续");
							}
							if (down != null) {
								down.setText("继续");
								down.postInvalidate();
							}
						}
					}
				}
			}
		}
	}
}
