/*
 * Stand-in for the native call engine (libVoGo / libTGo) that com.gl.softphone.SoftManager
 * loads: a device-level SIP and RTP engine that is not rebuilt here. It implements the natives
 * that the app calls and reports through the listener that SoftManager registers, the way the
 * app expects (registration 200, trying 183, ringing 180, connected 200, hang-up), without any
 * networking.
 */
#include <jni.h>
#include <pthread.h>
#include <string.h>
#include <unistd.h>

static JavaVM *vm;
static jobject call_listener;   /* CallStateListener (SoftManager) */
static volatile int call_id;    /* bumped by every call and hang-up, so a stale report is dropped */
static volatile int registered;

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *jvm, void *reserved) {
	vm = jvm;
	return JNI_VERSION_1_6;
}

/* One report to the listener: callState(type, state, someThing, code). */
static void report(int type, int state, int code) {
	JNIEnv *env;
	int attached = 0;
	jobject listener = call_listener;
	if (listener == NULL) {
		return;
	}
	if ((*vm)->GetEnv(vm, (void **) &env, JNI_VERSION_1_6) != JNI_OK) {
		if ((*vm)->AttachCurrentThread(vm, (void **) &env, NULL) != JNI_OK) {
			return;
		}
		attached = 1;
	}
	jclass cls = (*env)->GetObjectClass(env, listener);
	jmethodID m = (*env)->GetMethodID(env, cls, "callState", "(IILjava/lang/String;I)V");
	if (m != NULL) {
		jstring s = (*env)->NewStringUTF(env, "");
		(*env)->CallVoidMethod(env, listener, m, type, state, s, code);
		if ((*env)->ExceptionCheck(env)) {
			(*env)->ExceptionClear(env);
		}
	}
	if (attached) {
		(*vm)->DetachCurrentThread(vm);
	}
}

struct progress {
	int id;
	int type;
	int codes[3];
	int count;
};

static struct progress pending;

static void *run_progress(void *arg) {
	struct progress p = *(struct progress *) arg;
	for (int i = 0; i < p.count; i++) {
		usleep(200 * 1000);
		if (p.id != call_id) {
			return NULL;
		}
		report(p.type, i, p.codes[i]);
	}
	return NULL;
}

static void start_progress(int type, const int *codes, int count) {
	pthread_t t;
	pending.id = call_id;
	pending.type = type;
	pending.count = count;
	memcpy(pending.codes, codes, sizeof(int) * count);
	pthread_create(&t, NULL, run_progress, &pending);
	pthread_detach(t);
}

JNIEXPORT void JNICALL Java_com_gl_softphone_SoftManager_registerCallback(JNIEnv *env, jobject self, jobject listener) {
	if (call_listener != NULL) {
		(*env)->DeleteGlobalRef(env, call_listener);
	}
	call_listener = listener == NULL ? NULL : (*env)->NewGlobalRef(env, listener);
}

JNIEXPORT void JNICALL Java_com_gl_softphone_SoftManager_voeRigisterCallback(JNIEnv *env, jobject self, jobject listener) {
}

JNIEXPORT jint JNICALL Java_com_gl_softphone_SoftManager_registerLogCallBack(JNIEnv *env, jobject self, jobject listener) {
	return 0;
}

JNIEXPORT jint JNICALL Java_com_gl_softphone_SoftManager_spInit(JNIEnv *env, jobject self, jstring key, jstring comment,
		jstring path, jstring ext) {
	return 0;
}

JNIEXPORT jint JNICALL Java_com_gl_softphone_SoftManager_getConfig(JNIEnv *env, jobject self, jobject tgo, jobject vqe,
		jobject rtp) {
	return 0;
}

JNIEXPORT void JNICALL Java_com_gl_softphone_SoftManager_setConfig(JNIEnv *env, jobject self, jobject tgo, jobject vigo,
		jobject vqe, jobject rtp) {
}

JNIEXPORT void JNICALL Java_com_gl_softphone_SoftManager_enableKeepAlive(JNIEnv *env, jobject self, jboolean on) {
}

/* Registration at the VoIP server: always accepted (type 1, code 200). */
JNIEXPORT jint JNICALL Java_com_gl_softphone_SoftManager_register(JNIEnv *env, jobject self, jstring uri, jstring name,
		jstring password, jstring phone, jboolean udp) {
	static const int ok[] = { 200 };
	registered = 1;
	start_progress(1, ok, 1);
	return 0;
}

JNIEXPORT void JNICALL Java_com_gl_softphone_SoftManager_unRegister(JNIEnv *env, jobject self) {
	registered = 0;
}

JNIEXPORT jint JNICALL Java_com_gl_softphone_SoftManager_getRegisterState(JNIEnv *env, jobject self) {
	return registered;
}

/* A direct call: trying, ringing, connected (type 3). */
JNIEXPORT void JNICALL Java_com_gl_softphone_SoftManager_call(JNIEnv *env, jobject self, jstring uri) {
	static const int progress[] = { 183, 180, 200 };
	call_id++;
	start_progress(3, progress, 3);
}

/* Hang-up by this side (type 5, code 0). */
JNIEXPORT void JNICALL Java_com_gl_softphone_SoftManager_handupCall(JNIEnv *env, jobject self) {
	static const int caller[] = { 0 };
	call_id++;
	start_progress(5, caller, 1);
}

JNIEXPORT void JNICALL Java_com_gl_softphone_SoftManager_muteMic(JNIEnv *env, jobject self, jboolean muted) {
}

JNIEXPORT void JNICALL Java_com_gl_softphone_SoftManager_voeMuteMic(JNIEnv *env, jobject self, jboolean muted) {
}

JNIEXPORT void JNICALL Java_com_gl_softphone_SoftManager_voeStartAuido(JNIEnv *env, jobject self, jint payload,
		jstring ip, jint port) {
}

JNIEXPORT void JNICALL Java_com_gl_softphone_SoftManager_voeStopAuido(JNIEnv *env, jobject self) {
}

/* The call-quality statistics stay as the app created them: no audio flowed. */
JNIEXPORT jint JNICALL Java_com_gl_softphone_SoftManager_getEmodelValue(JNIEnv *env, jobject self, jobject mos, jobject tr,
		jobject ppl, jobject burstr, jobject ie) {
	return 0;
}
