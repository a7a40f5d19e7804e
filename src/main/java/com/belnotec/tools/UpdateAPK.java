/*
 * Downloads an APK over HTTP on a background thread, saves it to an AboutBB folder on external
 * storage or to the app's private files, shows progress in a custom notification, and then opens
 * the package installer. DowndloadThread starts the work and queues INI_PROGRESS so mhandler
 * builds the notification. Download streams the bytes and queues SET_PROGRESS at each 100 KB step,
 * then queues SET_DOWNLOAD, which removes the progress notification and calls openFile. The
 * download thread and callers of stopUpdate share the isCancelUpdate flag, and the notification
 * fields rv and nf must exist before any progress update.
 */
package com.belnotec.tools;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Proxy;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.RemoteViews;

import com.belnotec.CleanUpdateVersionDialogActivity;
import com.belnotec.MainApplocation;
import com.belnotec.R;
import com.belnotec.ShowUpdateVersionDialogActivity;
import com.belnotec.modles.UserData;
import com.belnotec.util.CustomLog;
import com.belnotec.util.NetUtil;
import com.belnotec.util.NotificationManagerUtil;
import com.belnotec.util.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * APK文件下载工具类
 * 
 */

public class UpdateAPK {
	/**
	 * Message codes read by mhandler: INI_PROGRESS builds the progress notification, SET_PROGRESS
	 * updates it, SET_ERRORMSG carries an error text, and SET_DOWNLOAD launches the installer.
	 */
	private final int INI_PROGRESS = 0;
	private final int SET_PROGRESS = 1;
	private final int SET_ERRORMSG = 2;
	private final int SET_DOWNLOAD = 3;

	/**
	 * Download picks this directory again on every call and appends a trailing slash before adding
	 * the file name; useSD records whether that directory is on external storage.
	 */
	private String SavePath = "";
	private boolean useSD = true;

	private File file = null;

	public Thread downloadThread = null;

	private Context mContext = null;

	/**
	 * True while the download may go on; stopUpdate sets it false, and both the read loop and the
	 * check after it stop on false.
	 */
	public volatile boolean isCancelUpdate = true;

	public boolean isCurrentUpdate = false;

	public static UpdateAPK updateAPK;

	private RemoteViews rv;

	private Notification nf;

	// 存放notification的NotificationManager.notificationid 内部启动notification
	public static final int UPDATE_NOTIFY_ID = 10;

	// 外部弹出层
	public static final int UPDATE_ID = 11;

	// 上次更新时间
	public static final String lastUpdateTime_KEY = "lasUpdateTime";

	// 更新的间隔时间(毫秒),7天
	public static final long updateInterval = 7 * 24 * 60 * 60 * 1000;
	

	/**
	 * Creates the shared instance on the first call only; the constructor reads the application
	 * context, and the no-argument Handler binds to the looper of the thread that constructs the
	 * instance.
	 */
	public static UpdateAPK getInstance() {
		if (updateAPK == null) {
			updateAPK = new UpdateAPK();
		}
		return updateAPK;
	}

	public UpdateAPK() {
		mContext = MainApplocation.getInstance().getApplicationContext();
	}

	/**
	 * Called from the download thread; the values travel to mhandler in a Bundle, so the
	 * notification is changed on the handler's thread.
	 */
	public void sendQueueMessage(int max, int progress, String title_2) {
		Message msg = new Message();
		Bundle data = new Bundle();
		data.putInt("max", max);
		data.putInt("progress", progress);
		data.putString("title_2", title_2);
		msg.what = SET_PROGRESS;
		msg.setData(data);
		mhandler.sendMessage(msg);
	}

	public void ErrorDialog(String errorMsg) {
		Message msg = new Message();
		Bundle data = new Bundle();
		data.putString("erormsg", errorMsg);
		msg.what = SET_ERRORMSG;
		msg.setData(data);
		mhandler.sendMessage(msg);
	}

	public void DowndloadThread(final String filePath, final String fileName) {
		downloadThread = new Thread() {
			@Override
			public void run() {
				isCurrentUpdate = true;
				// Reset to true so that a download started after stopUpdate is not cancelled at
				// once.
				isCancelUpdate = true;
				Message msg = new Message();
				msg.what = INI_PROGRESS;
				Bundle bundle = new Bundle();
				bundle.putString("fileName", fileName);
				msg.setData(bundle);
				// INI_PROGRESS is queued before Download sends any SET_PROGRESS, so the handler
				// creates rv and nf before the first update uses them.
				mhandler.sendMessage(msg);
				Download(filePath, fileName, NetUtil.isWifi(mContext), false);
			}
		};
		downloadThread.start();
	}

	/**
	 * Interrupts the thread and sets both flags false; the read loop in Download ends at its next
	 * check, and no installer is opened.
	 */
	public void stopUpdate() {
		if (downloadThread != null) {
			downloadThread.interrupt();
		}
		isCurrentUpdate = false;
		isCancelUpdate = false;
	}

	/**
	 * Reuses nf if it already exists; this notice is posted under UPDATE_ID, apart from the
	 * progress notification, and FLAG_NO_CLEAR stops the user from clearing it.
	 */
	public void onNewVersionNotification(String fileName) {
		String title = mContext.getString(R.string.app_name)
				+ mContext.getString(R.string.new_version);
		if (nf == null) {
			nf = new Notification(R.drawable.icon, // 应用图标
					title, // 通知内容
					System.currentTimeMillis());// 发送通知时间
		}
		Intent intent = new Intent(mContext, ShowUpdateVersionDialogActivity.class);// 启动窗体
		Util.mShowUpdateDialog = false;
		PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0,
				intent, 0); // 启动一个Activity
		nf.setLatestEventInfo(mContext, title, fileName, contentIntent);
		nf.flags = Notification.FLAG_NO_CLEAR;
		nf.defaults = Notification.DEFAULT_SOUND;
		NotificationManagerUtil.getNotificationManager().notify(UPDATE_ID, nf);
	}

	public void onInitVersionNotification(String title, String title_2) {
		// An id of 0 cancels every notification of the app, including the new-version notice.
		onCleanNotification(0);
		nf = new Notification(R.drawable.icon, // 应用图标
				mContext.getString(R.string.yx_alter), // 通知内容
				System.currentTimeMillis());// 发送通知时间
		rv = new RemoteViews(mContext.getPackageName(),
				R.layout.update_notifition_view);

		Intent intent = new Intent(mContext, CleanUpdateVersionDialogActivity.class);// 启动窗体
		PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0,
				intent, 0);// 启动一个Activity
		nf.setLatestEventInfo(mContext, "", "", contentIntent);
		rv.setImageViewResource(R.id.update_icon, R.drawable.icon);
		// Starting values for the bar; the first SET_PROGRESS message replaces them with the real
		// maximum.
		rv.setProgressBar(R.id.pb, 150, 1, false);
		rv.setTextViewText(R.id.update_title, title);
		rv.setTextViewText(R.id.update_title_2, title_2);

		nf.contentView = rv;
		NotificationManagerUtil.getNotificationManager().notify(
				UPDATE_NOTIFY_ID, nf);
	}

	/**
	 * Needs rv and nf from onInitVersionNotification, or it fails on null.
	 */
	public void onUpdateVersionNotification(int max, int progress,
			String title_2) {
		rv.setTextViewText(R.id.update_title_2, title_2);
		rv.setProgressBar(R.id.pb, max, progress, false);
		mhandler.post(new Runnable() {
			@Override
			public void run() {
				NotificationManagerUtil.getNotificationManager().notify(
						UPDATE_NOTIFY_ID, nf);
			}
		});
	}

	/**
	 * Any id below 1 clears all of the app's notifications; any other id clears just that one.
	 */
	public void onCleanNotification(int notificationId) {
		if (notificationId < 1) {
			NotificationManagerUtil.getNotificationManager().cancelAll();
		} else {
			NotificationManagerUtil.getNotificationManager().cancel(
					notificationId);
		}
	}

	/**
	 * Runs on the looper of the thread that built the instance, so the notification and installer
	 * calls do not run on the download thread.
	 */
	Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle;
			switch (msg.what) {
			case SET_PROGRESS:
				bundle = msg.getData();
				int max = bundle.getInt("max");
				int progress = bundle.getInt("progress");
				String title_2 = bundle.getString("title_2");
				onUpdateVersionNotification(max, progress, title_2);
				break;
			case SET_ERRORMSG:
				
				break;
			case SET_DOWNLOAD:
				onCleanNotification(UPDATE_NOTIFY_ID);
				bundle = msg.getData();
				// This key must match the one written by Download when it queues SET_DOWNLOAD.
				String filePath = bundle.getString("filePaht");
				openFile(new File(filePath));
				break;
			case INI_PROGRESS:
				bundle = msg.getData();
				String fileName = bundle.getString("fileName");
				onInitVersionNotification(fileName, mContext.getString(R.string.getSize));
				break;
			}
		}
	};

	/*
	 * Download APK
	 */
	public int Download(String FilePaht, String FileName, boolean isWifi,
			boolean proxy) {
		int size = 0;
		// Both the URL and the file name must have at least two characters; otherwise an error is
		// sent and 0 is returned.
		if (FilePaht != null && FilePaht.length() >= 2) {
			if (FileName != null && FileName.length() >= 2) {
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					useSD = true;
					SavePath = Environment.getExternalStorageDirectory()
							.getPath() + "/AboutBB";
					makeDir(mContext, SavePath);
				} else {
					useSD = false;
					SavePath = mContext.getFilesDir().getPath();
				}

				if (SavePath != null && "" != SavePath) {
					SavePath = SavePath + "/";
					file = new File(SavePath + FileName);

					CustomLog.i("updateAPK", "2 path=" + SavePath + FileName);

					URL url = null;
					HttpURLConnection conn = null;
					FileOutputStream fos = null;
					InputStream is = null;

					try {
						url = new URL(FilePaht);
						// On Wi-Fi the connection is always direct; off Wi-Fi the system proxy is
						// used only on the retry (proxy true), and only if a default proxy host is
						// set.
						if (isWifi) {
							conn = (HttpURLConnection) url.openConnection();
						} else {
							if (Proxy.getDefaultHost() != null) {
								java.net.Proxy p = new java.net.Proxy(
										java.net.Proxy.Type.HTTP,
										new InetSocketAddress(Proxy
												.getDefaultHost(), Proxy
												.getDefaultPort()));
								if (proxy) {
									conn = (HttpURLConnection) url
											.openConnection(p);
								} else {
									conn = (HttpURLConnection) url
											.openConnection();
								}
							} else {
								conn = (HttpURLConnection) url
										.openConnection();
							}
						}
						conn.setDoInput(true);
						conn.setConnectTimeout(10 * 1000);
						conn.setReadTimeout(10 * 1000);
						conn.setRequestProperty("Accept-Charset", "utf-8");
						conn.setRequestProperty("Connection", "close");
						if (UserData.getInstance().getCookie() != null
								&& UserData.getInstance().getCookie()
										.length() > 0) {
							conn.setRequestProperty("Cookie", UserData
									.getInstance().getCookie());
						}
						conn.connect();
						if (!useSD) {
							CustomLog.i("updateAPK", "user priavte,="
									+ FileName);
							// openFileOutput writes into getFilesDir, the same directory as
							// SavePath, so file.getPath() later names the same file.
							fos = mContext.openFileOutput(FileName,
									Context.MODE_WORLD_READABLE);
						} else {
							CustomLog.i("updateAPK", "user sd card,="
									+ file);
							fos = new FileOutputStream(file);
						}
						byte[] buf = new byte[1024];
						double count = 0;

						if (conn.getResponseCode() == 200) {
							is = conn.getInputStream();
							String gets;
							// Size in whole KB, e.g. 2,560,000 bytes gives 2500; an unknown length
							// of -1 gives 0.
							int isize = conn.getContentLength() / 1024;
							int ac = 0;
							long readBytes = 0;
							gets = mContext.getString(R.string.havedownload);
							String gets1 = mContext
									.getString(R.string.havedownload1);
							double isize1 = Util
									.getNumberToDouble(isize, 1024);
							sendQueueMessage(isize, 0,
									String.format(gets1, isize1, 0));
							while (count <= 100 && isCancelUpdate
									&& is != null) {
								int numRead = is.read(buf);
								if (numRead <= 0) {
									break;
								} else {
									int lastAc = ac;
									readBytes = readBytes + numRead;
									// Each read adds at most 1024 bytes, so ac rises by at most 1
									// KB per read and every multiple of 100 is hit once, e.g. at
									// 100, 200 and 300 KB.
									ac = (int) (readBytes / 1024);
									fos.write(buf, 0, numRead);
									if (ac != lastAc && ac % 100 == 0) {
										// Below 1024 KB the gets1 format shows ac as it is; from
										// 1024 KB on, the gets format shows the value from
										// Util.getNumberToDouble(ac, 1024).
										if (ac < 1024) {
											sendQueueMessage(isize, ac,
													String.format(gets1,
															isize1, ac));
										} else {
											double ac1 = Util
													.getNumberToDouble(ac,
															1024);
											sendQueueMessage(isize, ac,
													String.format(gets,
															isize1, ac1));
										}
									}
								}
							}
							// 下载被取消时不打开安装
							if (!isCancelUpdate) {
								return 0;
							}
							sendQueueMessage(isize, isize,
									String.format(gets, isize1, isize1));
						} else if (!proxy) {
							// A response other than 200 is retried once with proxy set to true; a
							// second failure returns 0.
							return Download(FilePaht, FileName, isWifi,
									true);
						} else {
							return 0;
						}
						// Waits 500 ms after the final progress message before queueing the
						// installer message.
						Thread.sleep(500);
						Message msg = new Message();
						Bundle bundle = new Bundle();
						msg.what = SET_DOWNLOAD;
						bundle.putString("filePaht", file.getPath());
						msg.setData(bundle);
						mhandler.sendMessage(msg);
					} catch (MalformedURLException e) {
						e.printStackTrace();
						ErrorDialog("MalformedURLException!");
						// Each exception type retries once with proxy true; that retry runs before
						// this frame's finally block, so the first attempt's stream and connection
						// close only after the retry returns.
						if (!proxy) {
							return Download(FilePaht, FileName, isWifi,
									true);
						}
					} catch (IOException e) {
						e.printStackTrace();
						ErrorDialog("IOException!");
						if (!proxy) {
							return Download(FilePaht, FileName, isWifi,
									true);
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
						if (!proxy) {
							return Download(FilePaht, FileName, isWifi,
									true);
						}
					} catch (Exception e) {
						e.printStackTrace();
						if (!proxy) {
							return Download(FilePaht, FileName, isWifi,
									true);
						}
					} finally {
						if (conn != null) {
							conn.disconnect();
						}
						try {
							if (fos != null) {
								fos.close();
							}
							if (is != null) {
								is.close();
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				} else {
					ErrorDialog(mContext.getResources().getString(
							R.string.saveAPKError));
					return 0;
				}
			} else {
				ErrorDialog("APK name null!");
				return 0;
			}
		} else {
			ErrorDialog("Http address null!");
			return 0;
		}
		// size never changes, so every path of this method returns 0.
		return size;
	}

	// 打开APK程序代码
	public void openFile(File file) {
		// Starts the installer as a new task because the context is the application context; the
		// finally block clears isCurrentUpdate and downloadThread even if no activity can be
		// started.
		CustomLog.i("OpenFile", file.getPath());
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(android.content.Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		try {
			mContext.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			isCurrentUpdate = false;
			downloadThread = null;
		}
	}

	// 在SD中创建文件夹
	public boolean makeDir(Context contex, String dirPath) {
		boolean isok = false;
		// Returns true when the directory already exists or mkdirs creates it, and false for a
		// null or blank path.
		if (dirPath != null && dirPath.trim().length() >= 1) {
			File dir = new File(dirPath);
			if (!dir.exists()) {
				isok = dir.mkdirs();
			} else {
				isok = true;
			}
		}
		return isok;
	}
}
