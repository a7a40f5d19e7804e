/*
 * Singleton Java face of two native soft-phone engines: the static block loads the libraries, and
 * each sm_ method forwards, under the instance monitor, to a private native method. The instance
 * also registers itself with native code as receiver of call, voe call and log events. These
 * arrive through callState, voeCallState and logBack, which fan them out to three listener lists,
 * each guarded by its own lock rather than the instance monitor. Only sm_spInit registers those
 * callbacks, so listeners hear nothing before it has run.
 */
package com.gl.softphone;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.belnotec.MainApplocation;
import com.belnotec.modles.UserData;
import com.belnotec.util.AudioPlayer;
import com.belnotec.util.CustomLog;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.Iterator;

public class SoftManager implements CallStateListener,VoeCallStateListener,LogStateListener {

	
	static{
		//load soft phone so
		if(Integer.parseInt(Build.VERSION.SDK) < 9){
			// Build.VERSION.SDK holds the API level as a string, hence the parse; only below level
			// 9 is OpenSLES loaded, and it is loaded before the two engine libraries.
			System.loadLibrary("OpenSLES");
			
		}
		// Runs once at class initialization; if either library cannot be loaded the error escapes
		// the initializer and the class cannot be used at all.
		System.loadLibrary("VoGo");
		System.loadLibrary("TGo");
	}

	/**
	 * Unlike the static block, this swallows any Throwable, so a missing library leaves the caller
	 * running with that library absent.
	 */
	private static void loadOptionalLibrary(String s) {
		try {
			System.loadLibrary(s);
		} catch (Throwable throwable) {
			
		}
	}
	
	//record the state listeners
	private ArrayList<CallStateListener> listenerList= new ArrayList<CallStateListener>();
	/**
	 * Each listener list is locked on itself by its add, remove and dispatch code, and the add
	 * methods refuse duplicates, so a listener receives each event once per list.
	 */
	private ArrayList<VoeCallStateListener> voeListenerList= new ArrayList<VoeCallStateListener>();
	private ArrayList<LogStateListener> logListenerList= new ArrayList<LogStateListener>();
	/**
	 * Created lazily by getInstance and not reset anywhere in this class.
	 */
	public static SoftManager Single = null;
	
	//const state
	static final int LinphoneRegistrationCleared = 14;
	static final int LinphoneRegistrationFailed = 12;
	static final int LinphoneRegistrationNone = 10;
	static final int LinphoneRegistrationOk = 11;
	static final int LinphoneRegistrationProgress = 13;
	/**
	 * Cache of the persisted call mode; getCallmode overwrites it from preferences on every read,
	 * and -1 means nothing has been stored.
	 */
	private int callmode = -1;

	private SoftManager(){
		
	}
	
	/**
	 * commit writes synchronously, so a later getCallmode sees the new value, including after a
	 * process restart.
	 */
	public void setCallmode(int callmode) {
		this.callmode = callmode;
		SharedPreferences prefs = MainApplocation.getInstance().getSharedPreferences("PrefsFileAboutBB",Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = prefs.edit();
		prefsEditor.putInt("current_call_mode", callmode);
		prefsEditor.commit();
	}

	/**
	 * Reads preferences rather than the field, so a mode stored in an earlier process still
	 * counts; with nothing stored it returns and caches -1.
	 */
	public int getCallmode() {
		SharedPreferences prefs = MainApplocation.getInstance().getSharedPreferences("PrefsFileAboutBB",Context.MODE_PRIVATE);
		callmode = prefs.getInt("current_call_mode", -1);
		return callmode;
	}

	/**
	 * The synchronized accessors guard this with the instance monitor, the same lock every sm_
	 * method holds, so a read or write waits while a native call is in progress.
	 */
	int calltimeduration = 0;

	public synchronized void setCallDuration(int d)
	{
		this.calltimeduration = d;
	}
	public synchronized int getCallDuration()
	{
		return calltimeduration;
	}
	//get singleton
	public static SoftManager getInstance(){
		// The first call creates the instance; every later call returns that same object.
		if( Single == null ){
			Single = new SoftManager();
			return Single;
		}
		return Single;
	}
	
	//fill the emodel statistics
	public  synchronized void sm_getEmodelValue(EmodelValue emodel){
		// Passes the five EmodelInfo fields separately so native code fills each in place; the
		// native return value is dropped here, while sm_voeGetEmodelValue returns it.
		getEmodelValue(emodel.emodel_mos, emodel.emodel_tr, emodel.emodel_ppl, emodel.emodel_burstr, emodel.emodel_ie);
	}
		
	//load media engine
	public  synchronized void sm_loadMediaEngine(int pathType){
		loadMediaEngine( pathType);
	}
	
	public synchronized int sm_setAndroidApi(int level){
		return setAndroidApi( level);
	}
	
	//open /close debug mode
	public synchronized void sm_setDebugMode(boolean debug){
		setDebugMode( debug);
	}
	
	//init the engine and apply the default config
	public synchronized int sm_spInit(String key,String comment,String appName,String version){
		// The call and log callbacks are registered before spInit, so any event native code emits
		// during init already has a receiver; the voe callback is registered only after init.
		registerCallback(this);
		registerLogCallBack(this);
		int result = spInit( key, comment, appName, version);
		voeRigisterCallback(this);
		
		// Reads the engine's current configuration into fresh objects, logs it, then overrides
		// selected fields before writing it back, so every field not set below keeps whatever
		// getConfig put in it.
		TgoConfig mTgo_config = new TgoConfig();
		VqeConfig mVqe_config = new VqeConfig();
		RtpConfig mRtp_config = new RtpConfig();
		
		sm_getConfig( mTgo_config, mVqe_config, mRtp_config);
		CustomLog.v("haha", "tgo =)"+mTgo_config.ucPhoneProtocol+mTgo_config.ucEmodelEnable+mTgo_config.ucRealTimeType+mTgo_config.ucVideoEnable);
		CustomLog.v("haha", "vqe =)"+mVqe_config.Agc_enable+mVqe_config.Agc_Rx_enable+mVqe_config.Ec_enable+mVqe_config.Ns_enable+mVqe_config.Ns_Rx_enable);
		CustomLog.v("haha", "rtp =)"+mRtp_config.uiAutoPayload+mRtp_config.uiFixLowPayload+mRtp_config.uiRTPTimeout);
		
		// These values replace what getConfig returned: real-time type 0, RTP timeout 32,
		// automatic payload on and fixed low payload off.
		mTgo_config.ucRealTimeType = 0;
		mRtp_config.uiRTPTimeout = 32;
		mRtp_config.uiAutoPayload = true;
		mRtp_config.uiFixLowPayload = false;
		
		// "1".equals tolerates a null rtp type: getRtpType() returning "1" sets real-time type 1,
		// while null or "0" leaves it at 0.
		if("1".equals(UserData.getInstance().getRtpType())){
			mTgo_config.ucRealTimeType = 1;
		}else {
			mTgo_config.ucRealTimeType = 0;
		}
		
		// No video config is built, so null is passed for it. The getConfig result is ignored and
		// only spInit's result is returned.
		sm_setConfig( mTgo_config, null, mVqe_config, mRtp_config);
		
		return result;
	}
	
	public synchronized void sm_spDestroy(){
		CustomLog.i("Mytest", "spDestroy begin");
		spDestroy();
		CustomLog.i("Mytest", "spDestroy end");
	}
	
	public void sm_openAEC(){
	}
	
	public void sm_closeAEC(){
	}
	
	//register
	public synchronized int sm_register(String url,String name,String password,String userAgent,boolean isUdp){
		// Returns the native register result unchanged; isUdp goes through as the udp flag.
		return register(url, name,  password, userAgent, isUdp);
	}

	//unRegister
	public synchronized void sm_unRegister(){
		unRegister();
	}
	
	public synchronized void sm_call(String str){
		call(str);
	}
	
	public synchronized void sm_acceptCall(){
		acceptCall();
	}
	
	public synchronized void sm_handupCall(){
		CustomLog.i("Mytest", "handupCall begin");
		handupCall();
		CustomLog.i("Mytest", "handupCall end");
	}
	
	public synchronized void sm_sendDTMF(char c){
		sendDTMF(c);
	}
	
	public synchronized void sm_setAndroidContext(Context _mContext){
		setAndroidContext(_mContext);
	}
	
	public synchronized void sm_muteMic(boolean is){
		muteMic(is);
	}
	
	public synchronized void sm_enableSpeaker(boolean is){
		enableSpeaker(is);
	}
	
	public synchronized boolean sm_soundStarted(){
		return soundStarted();
	}
	
	/**
	 * mVigo_config may be null, as sm_spInit passes it; all four objects go to native code as
	 * given.
	 */
	public synchronized void sm_setConfig(TgoConfig mTgo_config, VigoConfig mVigo_config,VqeConfig mVqe_config, RtpConfig mRtp_config){
		setConfig(mTgo_config, mVigo_config, mVqe_config, mRtp_config);
	}
	
	public synchronized int sm_getConfig(TgoConfig mTgo_config, VqeConfig mVqe_config, RtpConfig mRtp_config){
		return getConfig(mTgo_config, mVqe_config, mRtp_config);
	}
	
	public synchronized void sm_enableKeepAlive(boolean mkeepalived){
		enableKeepAlive(mkeepalived);
	}
	
	public synchronized int sm_setSpeakerVol(int volume){
		return setSpeakerVol(volume);
	}
	
	public synchronized String sm_getVersion(){
		return getVersion();
	}
	
	public synchronized int sm_setLogPath(int level, String logpath){
		return setLogPath(level,logpath);
	}
	
	public synchronized int sm_getRigisterState(){
		return getRegisterState();
	}
	
	//voe 为语音引擎, 方法的意思同上
	
	public synchronized int sm_voeInit(){
		return voeInit();
	}
	
	public synchronized void sm_voeDestroy(){
		 voeDestroy();
	}
	
	public synchronized int sm_voeSetAndroidApi(int api){
		return voeSetAndroidApi(api);
	}
	
	/**
	 * Native audio starts first, then AudioPlayer switches the audio mode, both while the instance
	 * monitor is held.
	 */
	public synchronized void sm_voeStartAuido(int payload, String remote_ip, int remote_port){
		voeStartAuido( payload,  remote_ip,  remote_port);
		AudioPlayer.getInstance().startAudioSetMode();
	}
	
	public synchronized void sm_voeStopAuido(){
		CustomLog.i("Mytest", "voeStopAuido begin");
		voeStopAuido();
		CustomLog.i("Mytest", "voeStopAuido end");
	}
	
	public synchronized int sm_voeGetState(){
		return voeGetState(); 
	}
	
	public synchronized void sm_voeSendDTMF(char c){
		voeSendDTMF(c);
	}
	
	public synchronized void sm_voeMuteMic(boolean is){
		voeMuteMic(is);
	}
	
	public synchronized void sm_voeEnableSpeaker(boolean is){
		voeEnableSpeaker(is);
	}
	
	public synchronized void sm_voeSetConfig(TgoConfig mTgo_config, VigoConfig mVigo_config, VqeConfig mVqe_config,RtpConfig mRtp_config){
		voeSetConfig( mTgo_config,  mVigo_config,  mVqe_config, mRtp_config);
	}
	
	public synchronized int sm_voeGetConfig(TgoConfig mTgo_config, VqeConfig mVqe_config,RtpConfig mRtp_config){
		return voeGetConfig(mTgo_config,mVqe_config,mRtp_config);
	}
	
	public synchronized int sm_voeGetEmodelValue(EmodelValue emodel){
			return voeGetEmodelValue(emodel.emodel_mos, emodel.emodel_tr, emodel.emodel_ppl, emodel.emodel_burstr, emodel.emodel_ie);
	}
	
	public synchronized void sm_voeSetAndroidContext(Context context){
		voeSetAndroidContext(context);
	}
	
	public synchronized boolean sm_voeSoundStarted(){
		return voeSoundStarted();
	}
		
	public synchronized int[] sm_voeGetAudioCodecs(){
		return voeGetAudioCodecs();
	}
	
	public synchronized String sm_voeGetVersion(){
		return voeGetVersion();
	}
		
	//***********************************above api********************************************
//***********************************below method*****************************************
	//logger
	
	public void logAddListener(LogStateListener obj){
		// Takes the same lock that logBack takes to copy the list, so an add never overlaps a
		// copy; contains uses equals, so an equal listener is never added twice.
		synchronized(logListenerList){
			if(!logListenerList.contains(obj)){
				logListenerList.add(obj);
			}
		}
	}
	
	public void logRemoveLogListener(LogStateListener obj){
		synchronized(logListenerList){
			// Removing a listener that is absent does nothing; remove drops the first equal entry,
			// which is the only one because adds refuse duplicates.
			if(logListenerList.contains(obj)){
				logListenerList.remove(obj);
			}
		}
	}
	
	public void addListener(CallStateListener obj){
		// Same locking and duplicate rule as logAddListener, applied to call-state listeners.
		synchronized(listenerList){
			if(!listenerList.contains(obj)){
				listenerList.add(obj);
			}
		}
	}
	
	public void removeListener(CallStateListener obj){
		synchronized(listenerList){
			if(listenerList.contains(obj)){
				listenerList.remove(obj);
			}
		}
	}
	
	public void voeAddListener(VoeCallStateListener obj){
		// Same rule for voe listeners; these lists use their own locks rather than the instance
		// monitor, so changing listeners never waits on a native call.
		synchronized(voeListenerList){
			if(!voeListenerList.contains(obj)){
				voeListenerList.add(obj);
			}
		}
	}
	
	public void voeRemoveListener(VoeCallStateListener obj){
		synchronized(voeListenerList){
			if(voeListenerList.contains(obj)){
				voeListenerList.remove(obj);
			}
		}
	}
	
	//***************************java callback  jni ***************************************
	@Override
	public void callState(int type,int state,String someThing,int code){
		// Called from native code. Dispatch runs over a copy of the list, so a listener may add or
		// remove listeners during dispatch without affecting delivery of this event.
		CustomLog.v("haha", "java type = "+type+"  state="+state+"  someThing ="+someThing+"   code="+code);
		CustomLog.v("haha", "java type = get:"+listenerList.size());
			// This is not synchronized on the instance, so native code can deliver an event while
			// an sm_ call holds the monitor. Listeners run in registration order on the thread
			// native code calls from, and an exception other than ConcurrentModificationException
			// thrown by a listener leaves this method and skips the later listeners.
			try{
				ArrayList<CallStateListener> snapshot;
				synchronized(listenerList){
					// The copy is taken under the lock and iterated outside it, so a listener that
					// blocks does not hold up addListener or removeListener.
					snapshot = new ArrayList<CallStateListener>(listenerList);
				}
				Iterator<CallStateListener> it = snapshot.iterator();  
				
				while(it.hasNext()){  
					CallStateListener item = it.next();  
					item.callState(type,state,someThing,code);
				} 
			}catch(ConcurrentModificationException e){
				e.printStackTrace();
			}
	}

	@Override
	public void voeCallState(int type, int state, String someThing) {
		// Like callState, this runs without the instance monitor, and an exception thrown by one
		// listener ends delivery of this event to the rest.
		CustomLog.v("haha", "voe  type = "+type+"  state="+state+"  someThing ="+someThing +"  end");
		
		// Same dispatch rule as callState: delivery runs over a copy of the list.
		try{
			ArrayList<VoeCallStateListener> snapshot;
			synchronized(voeListenerList){
				snapshot = new ArrayList<VoeCallStateListener>(voeListenerList);
			}
			Iterator<VoeCallStateListener> it = snapshot.iterator();  
			
			while(it.hasNext()){  
				VoeCallStateListener item = it.next();  
				item.voeCallState(type,state,someThing);
			} 
		}catch(ConcurrentModificationException e){
			e.printStackTrace();
		}
	}

	@Override
	public void logBack(String summary,String detail,int level){
		// Every log listener receives each log event in registration order, on whatever thread
		// native code uses for the callback.
		CustomLog.v("haha", "log  summary = "+summary+"  detail="+detail+"level = "+level);
		// Same dispatch rule as callState: delivery runs over a copy of the list.
		try{
			ArrayList<LogStateListener> snapshot;
			synchronized(logListenerList){
				snapshot = new ArrayList<LogStateListener>(logListenerList);
			}
			Iterator<LogStateListener> it = snapshot.iterator();  
			 
			while(it.hasNext()){  
				LogStateListener item = it.next();  
				item.logBack(summary, detail, level);
			} 
		}catch(ConcurrentModificationException e){
			e.printStackTrace();
		}
	}
	
	//***************************************jni*********************************************
	private native int loadMediaEngine(int pathType);
	private native int setAndroidApi(int _level);
	private native int spInit(String key,String comment,String path,String ext);
	private native void setDebugMode(boolean _debug);
	private native void spDestroy();
	private native int register(String uri,String name,String password,String counts,boolean udp);
	private native void unRegister();
	private native void call(String uri);
	private native void acceptCall();
	private native void handupCall();
	private native void sendDTMF(char tone);
	private native void setAndroidContext(Context context);
	private native void muteMic(boolean muted);
	private native void enableSpeaker(boolean muted);
	private native boolean soundStarted();
	private native int getEmodelValue(EmodelInfo mos,EmodelInfo tr,EmodelInfo ppl,EmodelInfo burstr,EmodelInfo ie);
	private native void setConfig(TgoConfig mTgo_config, VigoConfig mVigo_config,VqeConfig mVqe_config, RtpConfig mRtp_config);
	private native int getConfig(TgoConfig mTgo_config, VqeConfig mVqe_config,RtpConfig mRtp_config);
	private native void enableKeepAlive(boolean mKeepAlived);
	private native int setSpeakerVol(int vol);
	private native String getVersion();
	private native int setLogPath(int level,String fileName);
	private native int getRegisterState();
	/**
	 * sm_spInit passes this instance to each of these three, which is how native events reach
	 * callState, voeCallState and logBack.
	 */
	private native void registerCallback(CallStateListener obj);
	private native void voeRigisterCallback(VoeCallStateListener obj);
	private native int registerLogCallBack(LogStateListener obj);
	
	private native int  voeInit();
	private native void voeDestroy();
	private native int  voeSetAndroidApi(int level);
	private native void voeStartAuido(int mPayload, String remote_ip, int remote_rtp_port);
	private native void voeStopAuido();
	private native int voeGetState(); 
	private native void voeSendDTMF(char digit);
	private native void voeMuteMic(boolean muted);
	private native void voeEnableSpeaker(boolean muted);
	private native void voeSetConfig(TgoConfig mTgo_config, VigoConfig mVigo_config,VqeConfig mVqe_config, RtpConfig mRtp_config);
	private native void voeSetConfig(VqeConfig mVqe_config, RtpConfig mRtp_config);
	private native int  voeGetConfig(TgoConfig mTgo_config, VqeConfig mVqe_config,RtpConfig mRtp_config);
	private native int voeGetEmodelValue(EmodelInfo mos,EmodelInfo tr,EmodelInfo ppl,EmodelInfo burstr,EmodelInfo ie);
	private native void voeSetAndroidContext(Context context);
	private native boolean voeSoundStarted();
	private native int[] voeGetAudioCodecs();
	private native String voeGetVersion();
}
