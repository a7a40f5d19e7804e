/*
 * Records voice messages to files and plays them back, through one shared instance. The
 * constructor creates an audio folder, on external storage when it is present or else under the
 * app's data directory. startRecord toggles microphone recording to a newly named AMR file, and
 * stopRecord ends it and frees the recorder. Playback runs from startPlay or rePlayer to player
 * and then resetPlayer, which builds a fresh MediaPlayer. The field file holds the path being
 * played and is cleared on stop or completion. getDuration measures length with its own player, so
 * it never touches mPlayer.
 */
package com.android.process;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;

import com.belnotec.DfineAction;
import com.belnotec.MainApplocation;
import com.belnotec.im.MessageComposeActivity;
import com.belnotec.modles.UserData;
import com.belnotec.util.AudioPlayer;
import com.belnotec.util.CustomLog;
import com.belnotec.util.SystemMediaConfig;
import com.belnotec.util.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class AudioProcess
{
	private static final String TAG = "AudioProcess";
	public static AudioProcess instance = null;
	
	//存放录音文件目录。
	private String SDCARD_AUDIO_DIR = "/mnt/sdcard/AboutBB/audio";
	/**
	 * Used instead of the external folder whenever checkSdCard reports no card.
	 */
	private String NO_SDCARD_AUDIO_DIR = "/data/data/" + MainApplocation.getInstance().getApplicationContext().getPackageName() + "/auido";
	//录音器
	private MediaRecorder mRecorder = null;
	//音频播放器
	private MediaPlayer mPlayer = null;
	//该player只是为了获取语音播放长度
	private MediaPlayer mGetDurationPlay;
	
	/**
	 * startPlay compares against this to detect a second tap on the message that is already
	 * playing; it is empty when nothing plays.
	 */
	private String file = "";
	//是否在录音
	private boolean isRecord = false;
	
	private AudioProcess()
	{
		// A failure is only logged, so generated file names may point into a folder that does not
		// exist.
		boolean res = createFolder();
		if (res)
		{
			CustomLog.d(TAG, "create folder successful");
		}
		else
		{
			CustomLog.d(TAG, "create folder failure");
		}
	}
	
	public String getFile()
	{
		return file;
	}
	
	public static AudioProcess getInstance()
	{
		if (instance == null)
		{
			instance = new AudioProcess();
		}
		return instance;
	}
	
	/**
	 * Returns true when the folder already exists or mkdirs creates it together with any missing
	 * parents.
	 */
	private boolean createFolderInner(String dir)
	{
		boolean result = true;

		File desDir = new File(dir);

		if (!desDir.exists())
		{
			boolean res = desDir.mkdirs();

			if (!res)
			{
				result = false;
			}
		}
		
		return result;
	}
	
	/**
	 * 创建文件夹。sdcard/AboutBB/audio或/data/data/package/auido。
	 * 
	 * @return
	 */
	private boolean createFolder()
	{
		boolean result = true;

		// The external path from Environment replaces the default SD path only after its folder is
		// created, so a failed mkdirs leaves the default in place.
		if (Util.checkSdCard())
		{
			String sdcardString = Environment.getExternalStorageDirectory().getAbsolutePath();
			String yxaudioString = sdcardString + "/AboutBB/audio";
			// 如果创建文件夹失败，就保留默认的目录
			if (createFolderInner(yxaudioString))
			{
				// 创建完成之后再修改文件夹路径
				SDCARD_AUDIO_DIR = yxaudioString;
			}
			else
			{
				result = false;
			}
		}
		else
		{
			if (!createFolderInner(NO_SDCARD_AUDIO_DIR))
			{
				result = false;
			}
		}

		return result;
	}
	
	public String createAudioFileName(String phone)
	{
		if (Util.checkSdCard())
		{
			// Storage is checked again on each call. For example, phone "123", a clock reading of
			// 5000 and a random value of 0.4567 (rounded to 457) give ".../1235000457.yx". The
			// random part is 0 to 1000, so names vary in length.
			return SDCARD_AUDIO_DIR + "/" + phone + System.currentTimeMillis() + Math.round(Math.random() * 1000) + ".yx";
		}
		else
		{
			return NO_SDCARD_AUDIO_DIR + "/" + phone + System.currentTimeMillis() + Math.round(Math.random() * 1000) + ".yx";
		}
	}
	
    private boolean getPlayerStatus()
    {
        return mPlayer!=null?mPlayer.isPlaying():false;
    }
    
	/*
	 * 开始录音 如果正在录音，则结束录音；否则开始录音，并返回录音文件。
	 */
	public String startRecord(String phone)
	{
		String recordPath;
		// A call while recording stops the recording and returns "", so callers can tell a stop
		// from a start.
		if (isRecord)
		{
			stopRecord();
			recordPath = "";
			isRecord = false;
		}
		else
		{
			// stopRecord and failed starts set the recorder to null, so each new recording builds
			// a recorder and attaches its listeners again.
			if (mRecorder == null)
			{
				mRecorder = new MediaRecorder();
				mRecorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
					
					@Override
					public void onInfo(MediaRecorder mr, int what, int extra) {
						CustomLog.i(TAG, "recorder Info: what=" + what
								+ " extra=" + extra);
					}
				});

				mRecorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {
					
					@Override
					public void onError(MediaRecorder mr, int what, int extra) {
						CustomLog.e(TAG, "recorder onError: what=" + what
								+ " extra=" + extra);
					}
				});
			}
			recordPath = createAudioFileName(phone);
			// MediaRecorder needs the source, then the output format, then the file and encoder,
			// all before prepare; any other order throws IllegalStateException.
			mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			mRecorder.setOutputFile(recordPath);
			mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			// If prepare() or start() fails, isRecord stays false, the recorder is released and ""
			// is returned.
			try
			{
				mRecorder.prepare();
				mRecorder.start();
				isRecord = true;
			}
			catch (IllegalStateException e)
			{
				e.printStackTrace();
				mRecorder.release();
				mRecorder = null;
				recordPath = "";
			}
			catch (IOException e)
			{
				e.printStackTrace();
				mRecorder.release();
				mRecorder = null;
				recordPath = "";
			}
		}
		return recordPath;
	}
	
	/*
	 * 结束录音。
	 */

	public void stopRecord()
	{
		if (mRecorder != null)
		{
			CustomLog.d(TAG, "stop record");
			if (isRecord)
			{
				try
				{
					// stop() throws a RuntimeException when no valid audio was captured, for
					// example after a very short press; it is caught so that release still runs.
					mRecorder.stop();
				}
				catch (RuntimeException e)
				{
					e.printStackTrace();
				}
			}
			isRecord = false;
			mRecorder.release();
			mRecorder = null;
		}
	}
	
	/**
	 * Makes at most two attempts. Each one opens the file, hands its descriptor to the player,
	 * prepares it and reads the length in milliseconds. Returns 0 if both attempts fail. The
	 * player is released at the end, so every call starts fresh.
	 */
	public synchronized int getDuration(String filePath)
	{
		int duration = 0;
		int num = 0;
		CustomLog.i(TAG, "getDuration");
		
			if (mGetDurationPlay == null)
			{
				mGetDurationPlay = new MediaPlayer();
			}
			while (num != 2)
			{
				num++;
				try
				{
					FileInputStream fis = new FileInputStream(filePath);
					try
					{
						mGetDurationPlay.setDataSource(fis.getFD());
						mGetDurationPlay.prepare();
						duration = mGetDurationPlay.getDuration();
					}
					finally
					{
						// Closing the stream is allowed once setDataSource has returned.
						fis.close();
					}
					break;
				}
				catch (IOException e)
				{
					e.printStackTrace();
					CustomLog.i(TAG, "getDuration IOException : " + e.toString());
					if (mGetDurationPlay != null)
					{
						// The player is replaced after an IOException so that the second attempt
						// starts from an idle player.
						mGetDurationPlay.reset();
						mGetDurationPlay.release();
						mGetDurationPlay = null;
					}
					if (mGetDurationPlay == null)
					{
						mGetDurationPlay = new MediaPlayer();
					}
				}
			}
			if (mGetDurationPlay != null)
			{
				mGetDurationPlay.reset();
				mGetDurationPlay.release();
				mGetDurationPlay = null;
			}
		return duration;
	}
	/**
	 * 再次播放      
	 * @param filePath
	 */
	public void rePlayer(String filePath ,Context mContext){
		// Unlike startPlay, this always plays filePath again, even when the same file is already
		// playing.
		if (mPlayer != null && mPlayer.isPlaying())
		{
			stopPlay();
		}
		player(filePath, mContext);
	}
	
	/*
	 * 播放音乐。
	 */
	public void startPlay(String filePath, final Context mContext)
	{
		// If the playing file is tapped again, playback stops and the list refreshes. If a
		// different file is tapped, the current one stops and the new one plays. mContext must be
		// a MessageComposeActivity.
		if (mPlayer != null && mPlayer.isPlaying())
		{
			// 若点击播放音频正在播放时，重新刷新播放消息列表
			boolean sameFile = false;
			// This must be checked before stopPlay runs, because stopPlay clears file.
			if (file.equals(filePath))
			{
				sameFile = true;
			}
			stopPlay();
			if (sameFile)
			{
				((MessageComposeActivity) mContext).notifyUpdate();
				return;
			}
		}
		
		player(filePath, mContext);
	}
	
	private void player(String filePath, final Context mContext)
	{
		// This is set before opening the file, so it keeps the path even if prepare fails.
		file = filePath;
		// 释放之前的播放器，再重新创建
		if (mPlayer != null)
		{
			mPlayer.reset();
			mPlayer.release();
			mPlayer = null;
		}
		// The previous player was freed just above, so resetPlayer always creates a new one here.
		resetPlayer(mContext);
		try
		{
			FileInputStream fis = new FileInputStream(filePath);
			try
			{
				mPlayer.setDataSource(fis.getFD());
				mPlayer.prepare();
				mPlayer.start();
			}
			finally
			{
				fis.close();
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
			CustomLog.i(TAG, "startPlay IOException : " + e.toString());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}
	
	/*
	 * 结束播放语音。
	 */
	public void stopPlay()
	{
		// file is cleared on every call, but the player is released only while isPlaying is true.
		file = "";
		if (mPlayer != null && mPlayer.isPlaying())
		{
			CustomLog.d(TAG, "stop play");
			mPlayer.stop();
			mPlayer.reset();
			mPlayer.release();
			mPlayer = null;
			if (DfineAction.isPlayMultimediaModeChanged)//恢复播放模式
	        {
	            DfineAction.isPlayMultimediaModeChanged = false;
	        }
		}
	}
	
	/**
	 * 清理播放器的配置
	 * 
	 * @param mContext
	 */
	public void resetPlayer(final Context mContext)
	{
		if (mPlayer == null)
		{
			mPlayer = new MediaPlayer();
		}

		// Speaker routing follows the user's multimedia-mode setting: false calls
		// setPlayoutSpeaker(false, 6) and true calls setPlayoutSpeaker(true, 7).
		if (!UserData.getInstance().getPlayMultimediaMode())
		{
			AudioPlayer.getInstance().setPlayoutSpeaker(false, 6);
		}
		else
		{
			AudioPlayer.getInstance().setPlayoutSpeaker(true, 7);
		}
		
		//该方法没有则播放无声响
		mPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
		// On natural completion this refreshes the activity, clears file, frees the player and
		// restores the media configuration.
		mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
		{
			@Override
			public void onCompletion(MediaPlayer mp)
			{
				CustomLog.d(TAG, "play completion");
				((MessageComposeActivity) mContext).setVisible(true);
				((MessageComposeActivity) mContext).notifyUpdate();
				file = "";
				mPlayer.reset();
				mPlayer.release();
				mPlayer = null;
				SystemMediaConfig.restoreMediaConfig(null);
				if (DfineAction.isPlayMultimediaModeChanged)//恢复播放模式
		        {
		            DfineAction.isPlayMultimediaModeChanged = false;
		        }
			}
		});
	}
	
	/**
	 * 是否在播放语音
	 * 
	 * @return
	 */
	public boolean isPlay()
	{
		return mPlayer != null && mPlayer.isPlaying();
	}
	
}
