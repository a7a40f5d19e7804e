/*
 * Shows a full-screen, non-cancelable dialog that downloads a map package and then passes it to
 * the system package installer. Tapping download starts HttpTools.downloadfile on a background
 * thread, writing to zipPath. A receiver registered for com.belnotec.download_lib broadcasts reads
 * their size and progress extras. From these it updates the progress bar, shows a failure message,
 * or calls openFile once the download is complete. The cancel-download button sets
 * HttpTools.isExitDownload and closes the page, and the receiver registered in onCreate is
 * unregistered in onDestroy.
 */
package com.belnotec.im;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.belnotec.R;
import com.belnotec.tools.HttpTools;
import com.belnotec.util.MapUtil;
import com.belnotec.util.Util;

import java.io.File;

/**
 * 百度地图下载页面 
 */
public class BaiduMapDownloadActivity extends Activity {
	private TextView tv_state;
	private ProgressBar pb;
	private Button cancle_btn,download_btn;
	private Button cancle_download_btn;
	private String zipPath = "";
	private Dialog reNameDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature must be requested before any content is set, so this runs first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// Uses the external storage directory when Util.checkSdCard returns true, otherwise the
		// app's private data directory; in both cases the file is named BB_map.so.
		if(Util.checkSdCard()){
			zipPath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/AboutBB/BB_map.so";
		}else{
			zipPath = "/data/data/"+getPackageName()+"/BB_map.so";
		}
		IntentFilter ift = new IntentFilter("com.belnotec.download_lib");
		registerReceiver(br, ift);
		LayoutInflater inflater = LayoutInflater.from(this);
		View view;
		view = inflater.inflate(R.layout.baidumap_downlod_activity, null);
		// The inflated layout is shown inside this dialog, not as the activity's own content view.
		reNameDialog = new Dialog(this,R.style.FullScreenDialog);
		tv_state = (TextView) view.findViewById(R.id.download_state);
		pb = (ProgressBar) view.findViewById(R.id.image_download_pb);
		cancle_btn = (Button) view.findViewById(R.id.cancle_btn);
		download_btn = (Button) view.findViewById(R.id.download_map);
		download_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// During a download only the cancel-download button, the progress bar and the
				// status text are visible. The receiver shows the download and close buttons again
				// when a failure is reported.
				v.setVisibility(View.GONE);
				cancle_btn.setVisibility(View.GONE);
				cancle_download_btn.setVisibility(View.VISIBLE);
				pb.setVisibility(View.VISIBLE);
				tv_state.setVisibility(View.VISIBLE);
				new Thread(new Runnable() {
					@Override
					public void run() {
						// Any file left at zipPath from an earlier attempt is deleted before the
						// new download begins.
						File f = new File(zipPath);
						if(f.exists()){
							f.delete();
						}
						// The timestamp query parameter makes each request URL different from the
						// previous one.
						HttpTools.downloadfile(BaiduMapDownloadActivity.this, "http://download.example/down/soft/BB_map.apk?t="+System.currentTimeMillis(),zipPath,null,null);
					}
				}).start();
			}
		});
		cancle_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// If the map add-on is already installed and MapUtil.mC is set, closing launches
				// the map, passing the optional locations extra, before the activity finishes.
				if(MapUtil.isMapDownloadInstalled(BaiduMapDownloadActivity.this)&&MapUtil.mC!=null){
					MapUtil.startMapApp(MapUtil.mC, getIntent().hasExtra("locations")?getIntent().getStringExtra("locations"):null);
				}
				BaiduMapDownloadActivity.this.finish();
			}
		});
		
		// This button must be assigned before the reDownload auto-click below, because the
		// download listener makes it visible.
		cancle_download_btn = (Button) view.findViewById(R.id.cancle_download_btn);
		cancle_download_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Sets the static HttpTools.isExitDownload flag and closes the page without
				// waiting for the background thread.
				HttpTools.isExitDownload = true;
				BaiduMapDownloadActivity.this.finish();
			}
		});
		// The back key does not dismiss the dialog, so the page can only be left through its
		// buttons.
		reNameDialog.setCancelable(false);
		reNameDialog.setContentView(view);
		reNameDialog.show();
		// When reDownload is true, the download starts at once, as if the user had tapped the
		// button.
		if(getIntent().hasExtra("reDownload")&&getIntent().getBooleanExtra("reDownload", false)){
			download_btn.performClick();
		}
	}

	// 接收下载进度的广播
	private BroadcastReceiver br = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction()!=null&&intent.getAction().equals("com.belnotec.download_lib")) {
				 // 拿出传过来的数据
				int size = intent.getIntExtra("size", 0);
				int progress = intent.getIntExtra("progress", 0);
				// Missing extras default to 0, so a broadcast without size and progress is treated
				// as a failure, the same as zero or negative values.
				if(size<=0&&progress<=0){
					tv_state.setText("下载失败");
					if(download_btn!=null){
						download_btn.setVisibility(View.VISIBLE);
					}
					if(cancle_btn!=null){
						cancle_btn.setVisibility(View.VISIBLE);
					}
					return;
				}
				pb.setMax(size);
				pb.setProgress(progress);
				// For example, progress 524288 and size 2097152 display as 512KB/2048KB; integer
				// division drops any remainder under 1 KB.
				tv_state.setText((progress/1024)+"KB/"+(size/1024)+"KB");
				// Installation starts once progress reaches or passes size.
				if(progress>=size){
					BaiduMapDownloadActivity.this.openFile(new File(zipPath));
				}
			}
		}
	};

	// 打开下载的文件进行安装，然后关闭页面
	public void openFile(File f) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(android.content.Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(f), "application/vnd.android.package-archive");
		// The finally block runs after both success and failure, so the page always closes; the
		// return inside catch does not skip it.
		try {
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), "安装失败", Toast.LENGTH_SHORT).show();
			return;
		} finally{
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		// Unregistering here matches the registration in onCreate. Dismissing the dialog stops its
		// window from outliving the finished activity.
		unregisterReceiver(br);
		if(reNameDialog!=null){
			reNameDialog.dismiss();
		}
		super.onDestroy();
	}

}
