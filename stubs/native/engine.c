/*
 * Stand-in for the native call engine (libVoGo / libTGo) that com.gl.softphone.SoftManager
 * loads: a device-level SIP and RTP engine that is not rebuilt here. It implements the natives
 * that the app calls and reports through the listener that SoftManager registers, the way the
 * app expects (registration 200, trying 183, ringing 180, connected 200, hang-up), with no
 * media. A direct call is put to the VoIP server that registration named, one text line over
 * TCP ("CALL account password number"), which answers the SIP code that decides it (200, or
 * 402 no balance, 403 not allowed, 404 no such number).
 */
#include <jni.h>
#include <arpa/inet.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/socket.h>
#include <unistd.h>

static JavaVM *vm;
static jobject call_listener;   /* CallStateListener (SoftManager) */
static jobject log_listener;    /* LogStateListener (SoftManager) */
static volatile int call_id;    /* bumped by every call and hang-up, so a stale report is dropped */
static volatile int registered;
static char server_host[256], account[64], secret[128];   /* what registration named */
static int server_port;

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
	if (log_listener != NULL) {
		(*env)->DeleteGlobalRef(env, log_listener);
	}
	log_listener = listener == NULL ? NULL : (*env)->NewGlobalRef(env, listener);
	return 0;
}

/* A key tone sent into the call is reported as a log line, logBack("dtmf" or "voe dtmf", digit, 1). */
static void report_dtmf(JNIEnv *env, const char *engine, jchar digit) {
	if (log_listener == NULL) {
		return;
	}
	jclass cls = (*env)->GetObjectClass(env, log_listener);
	jmethodID m = (*env)->GetMethodID(env, cls, "logBack", "(Ljava/lang/String;Ljava/lang/String;I)V");
	if (m != NULL) {
		char text[2] = { (char) digit, 0 };
		(*env)->CallVoidMethod(env, log_listener, m, (*env)->NewStringUTF(env, engine), (*env)->NewStringUTF(env, text), 1);
	}
}

JNIEXPORT void JNICALL Java_com_gl_softphone_SoftManager_sendDTMF(JNIEnv *env, jobject self, jchar tone) {
	report_dtmf(env, "dtmf", tone);
}

JNIEXPORT void JNICALL Java_com_gl_softphone_SoftManager_voeSendDTMF(JNIEnv *env, jobject self, jchar digit) {
	report_dtmf(env, "voe dtmf", digit);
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

static void copy_string(JNIEnv *env, jstring from, char *to, size_t size) {
	to[0] = 0;
	if (from != NULL) {
		const char *chars = (*env)->GetStringUTFChars(env, from, NULL);
		snprintf(to, size, "%s", chars);
		(*env)->ReleaseStringUTFChars(env, from, chars);
	}
}

/* Registration at the VoIP server ("host:port"): kept for the calls, and accepted (type 1, code 200). */
JNIEXPORT jint JNICALL Java_com_gl_softphone_SoftManager_register(JNIEnv *env, jobject self, jstring uri, jstring name,
		jstring password, jstring phone, jboolean udp) {
	static const int ok[] = { 200 };
	copy_string(env, uri, server_host, sizeof(server_host));
	char *colon = strrchr(server_host, ':');
	server_port = colon == NULL ? 5060 : atoi(colon + 1);
	if (colon != NULL) {
		*colon = 0;
	}
	copy_string(env, name, account, sizeof(account));
	copy_string(env, password, secret, sizeof(secret));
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

/* The server's address as the phone resolves the host name (through the JVM's resolver), or "". */
static void resolve(JNIEnv *env, const char *host, char *ip, size_t size) {
	ip[0] = 0;
	jclass cls = (*env)->FindClass(env, "java/net/InetAddress");
	jmethodID byName = (*env)->GetStaticMethodID(env, cls, "getByName", "(Ljava/lang/String;)Ljava/net/InetAddress;");
	jobject address = (*env)->CallStaticObjectMethod(env, cls, byName, (*env)->NewStringUTF(env, host));
	if ((*env)->ExceptionCheck(env)) {
		(*env)->ExceptionClear(env);
		return;
	}
	jstring text = (*env)->CallObjectMethod(env, address, (*env)->GetMethodID(env, cls, "getHostAddress", "()Ljava/lang/String;"));
	copy_string(env, text, ip, size);
}

struct dial {
	int id;
	char ip[64];
	char request[512];
};

/* Asks the server for the call; its code decides: 200 rings and connects, any other ends the call. 408 if it can't be reached. */
static void *run_dial(void *arg) {
	struct dial *d = arg;
	struct progress p = { d->id, 3, { 183, 408, 0 }, 2 };
	struct sockaddr_in to = { 0 };
	char answer[16] = "";
	int fd = socket(AF_INET, SOCK_STREAM, 0);
	to.sin_family = AF_INET;
	to.sin_port = htons(server_port);
	if (inet_pton(AF_INET, d->ip, &to.sin_addr) == 1 && connect(fd, (struct sockaddr *) &to, sizeof(to)) == 0
			&& write(fd, d->request, strlen(d->request)) > 0 && read(fd, answer, sizeof(answer) - 1) > 0) {
		p.codes[1] = atoi(answer);
	}
	close(fd);
	if (p.codes[1] == 200) {
		p.codes[1] = 180;
		p.codes[2] = 200;
		p.count = 3;
	}
	free(d);
	run_progress(&p);
	return NULL;
}

/* A direct call (type 3): trying, then ringing and connected, or the server's refusal. */
JNIEXPORT void JNICALL Java_com_gl_softphone_SoftManager_call(JNIEnv *env, jobject self, jstring uri) {
	pthread_t t;
	char number[128];
	struct dial *d = malloc(sizeof(struct dial));
	call_id++;
	d->id = call_id;
	resolve(env, server_host, d->ip, sizeof(d->ip));
	copy_string(env, uri, number, sizeof(number));
	snprintf(d->request, sizeof(d->request), "CALL %s %s %s\n", account, secret, number);
	pthread_create(&t, NULL, run_dial, d);
	pthread_detach(t);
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
