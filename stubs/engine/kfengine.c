/*
 * Stand-in for the game engine's native side (the host program, not rebuilt here).
 * It prints every plugin result it receives as one line on Java's System.out,
 * "<plugin> <code> <msg> <data>", and implements SDKNativeWrapper's entry points
 * by calling the plugins that nativeInitPlugins creates. getKey() is not provided.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

enum { USER, STATISTIC, IAP, KINDS };
static const char *kindNames[KINDS] = { "PluginUser", "PluginStatistic", "PluginIAP" };
static jobject plugins[KINDS];

static char *copyUTF(JNIEnv *env, jstring s) {
	if (s == NULL) {
		return strdup("null");
	}
	const char *chars = (*env)->GetStringUTFChars(env, s, NULL);
	char *copy = strdup(chars);
	(*env)->ReleaseStringUTFChars(env, s, chars);
	return copy;
}

static void printResult(JNIEnv *env, jstring plugin, jint code, jstring msg, jstring data, int withData) {
	char *p = copyUTF(env, plugin), *m = copyUTF(env, msg), *d = copyUTF(env, data);
	size_t size = strlen(p) + strlen(m) + strlen(d) + 32;
	char *line = malloc(size);
	if (withData) {
		snprintf(line, size, "%s %d %s %s", p, (int) code, m, d);
	} else {
		snprintf(line, size, "%s %d %s", p, (int) code, m);
	}
	jclass system = (*env)->FindClass(env, "java/lang/System");
	jobject out = (*env)->GetStaticObjectField(env, system,
			(*env)->GetStaticFieldID(env, system, "out", "Ljava/io/PrintStream;"));
	jmethodID println = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, out), "println", "(Ljava/lang/String;)V");
	(*env)->CallVoidMethod(env, out, println, (*env)->NewStringUTF(env, line));
	free(line);
	free(p);
	free(m);
	free(d);
}

/* ---------------- results from the plugins ---------------- */

JNIEXPORT void JNICALL Java_com_kf_framework_UserWrapper_nativeOnUserResult(JNIEnv *env, jclass c,
		jstring plugin, jint code, jstring msg, jstring data) {
	printResult(env, plugin, code, msg, data, 1);
}

JNIEXPORT void JNICALL Java_com_kf_framework_UserWrapper_nativeOnActionResult(JNIEnv *env, jclass c,
		jstring plugin, jint code, jstring msg) {
	printResult(env, plugin, code, msg, NULL, 0);
}

JNIEXPORT void JNICALL Java_com_kf_framework_PayWrapper_nativeOnPayResult(JNIEnv *env, jclass c,
		jstring plugin, jint code, jstring msg) {
	printResult(env, plugin, code, msg, NULL, 0);
}

/* ---------------- SDKNativeWrapper: the engine's calls into the plugins ---------------- */

static jmethodID pluginMethod(JNIEnv *env, int kind, const char *name, const char *sig) {
	return (*env)->GetMethodID(env, (*env)->GetObjectClass(env, plugins[kind]), name, sig);
}

/* Plugins named by getPluginConfigure() under each name in arrPlugins; short names are in com.kf.framework. */
JNIEXPORT void JNICALL Java_com_kf_framework_SDKNativeWrapper_nativeInitPlugins(JNIEnv *env, jclass c) {
	jclass wrapper = (*env)->FindClass(env, "com/kf/framework/SDKPluginWrapper");
	jobjectArray names = (*env)->GetStaticObjectField(env, wrapper,
			(*env)->GetStaticFieldID(env, wrapper, "arrPlugins", "[Ljava/lang/String;"));
	jobject configs = (*env)->CallStaticObjectMethod(env, wrapper,
			(*env)->GetStaticMethodID(env, wrapper, "getPluginConfigure", "()Ljava/util/Hashtable;"));
	jmethodID get = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, configs), "get",
			"(Ljava/lang/Object;)Ljava/lang/Object;");
	jmethodID initPlugin = (*env)->GetStaticMethodID(env, wrapper, "initPlugin", "(Ljava/lang/String;)Ljava/lang/Object;");
	jsize count = (*env)->GetArrayLength(env, names);
	for (jsize i = 0; i < count; i++) {
		jstring name = (*env)->GetObjectArrayElement(env, names, i);
		jstring className = (*env)->CallObjectMethod(env, configs, get, name);
		char *n = copyUTF(env, name);
		for (int kind = 0; kind < KINDS; kind++) {
			if (strcmp(n, kindNames[kind]) != 0) {
				continue;
			}
			if (plugins[kind] != NULL) {
				(*env)->DeleteGlobalRef(env, plugins[kind]);
				plugins[kind] = NULL;
			}
			if (className == NULL) {
				continue;
			}
			char *cls = copyUTF(env, className);
			char full[256];
			snprintf(full, sizeof full, "%s%s", strpbrk(cls, "./") ? "" : "com.kf.framework.", cls);
			jobject plugin = (*env)->CallStaticObjectMethod(env, wrapper, initPlugin, (*env)->NewStringUTF(env, full));
			if (plugin != NULL) {
				plugins[kind] = (*env)->NewGlobalRef(env, plugin);
			}
			free(cls);
		}
		free(n);
	}
}

static void callVoid(JNIEnv *env, int kind, const char *name, const char *sig, jobject info) {
	if (plugins[kind] != NULL) {
		(*env)->CallVoidMethod(env, plugins[kind], pluginMethod(env, kind, name, sig), info);
	}
}

static jstring callString(JNIEnv *env, int kind, const char *name) {
	if (plugins[kind] == NULL) {
		return NULL;
	}
	return (*env)->CallObjectMethod(env, plugins[kind], pluginMethod(env, kind, name, "()Ljava/lang/String;"));
}

#define ENTRY(entry) Java_com_kf_framework_SDKNativeWrapper_##entry
#define VOID_ENTRY(entry, kind, name) \
	JNIEXPORT void JNICALL ENTRY(entry)(JNIEnv *env, jclass c) { callVoid(env, kind, name, "()V", NULL); }
#define MAP_ENTRY(entry, kind, name) \
	JNIEXPORT void JNICALL ENTRY(entry)(JNIEnv *env, jclass c, jobject info) { callVoid(env, kind, name, "(Ljava/util/HashMap;)V", info); }
#define STRING_ENTRY(entry, kind, name) \
	JNIEXPORT jstring JNICALL ENTRY(entry)(JNIEnv *env, jclass c) { return callString(env, kind, name); }

VOID_ENTRY(nativeLogin, USER, "login")
VOID_ENTRY(nativeLogout, USER, "logout")
VOID_ENTRY(nativeChangeAccount, USER, "changeAccount")
VOID_ENTRY(nativeExit, USER, "exit")
VOID_ENTRY(nativeUserCenter, USER, "userCenter")
STRING_ENTRY(nativeGetOpenId, USER, "getOpenId")
STRING_ENTRY(nativeGetToken, USER, "getToken")
STRING_ENTRY(nativeGetChannel, USER, "getChannel")
STRING_ENTRY(nativeGetUserId, USER, "getUserId")
STRING_ENTRY(nativeGetUserName, USER, "getUserName")

MAP_ENTRY(nativeRecordLogin, STATISTIC, "recordLogin")
MAP_ENTRY(nativeRecordRoleUp, STATISTIC, "recordRoleUp")
MAP_ENTRY(nativeRecordRoleCreate, STATISTIC, "recordRoleCreate")
MAP_ENTRY(nativeRecordBtnClicked, STATISTIC, "recordBtnClicked")
MAP_ENTRY(nativeRecordPay, STATISTIC, "recordPay")
MAP_ENTRY(nativeRecordServerRoleInfo, STATISTIC, "recordServerRoleInfo")

MAP_ENTRY(nativePay, IAP, "pay")
MAP_ENTRY(nativeGetOrderInfo, IAP, "getOrderInfo")
STRING_ENTRY(nativeGetOrderNo, IAP, "getOrderNo")
STRING_ENTRY(nativeGetOrderStatusMessage, IAP, "getOrderStatusMessage")

JNIEXPORT jint JNICALL ENTRY(nativeGetOrderStatus)(JNIEnv *env, jclass c) {
	if (plugins[IAP] == NULL) {
		return 0;
	}
	return (*env)->CallIntMethod(env, plugins[IAP], pluginMethod(env, IAP, "getOrderStatus", "()I"));
}

/* Not on IUser: answered by a plugin that supports "enterGame", else "". */
JNIEXPORT jstring JNICALL ENTRY(nativeEnterGame)(JNIEnv *env, jclass c, jobject info) {
	if (plugins[USER] == NULL) {
		return NULL;
	}
	jmethodID supports = pluginMethod(env, USER, "isSupportFunction", "(Ljava/lang/String;)Z");
	if (!(*env)->CallBooleanMethod(env, plugins[USER], supports, (*env)->NewStringUTF(env, "enterGame"))) {
		return (*env)->NewStringUTF(env, "");
	}
	return (*env)->CallObjectMethod(env, plugins[USER],
			pluginMethod(env, USER, "enterGame", "(Ljava/util/HashMap;)Ljava/lang/String;"), info);
}

JNIEXPORT void JNICALL ENTRY(nativeChangeContext)(JNIEnv *env, jclass c, jobject activity) {
	jclass wrapper = (*env)->FindClass(env, "com/kf/framework/SDKPluginWrapper");
	(*env)->CallStaticVoidMethod(env, wrapper,
			(*env)->GetStaticMethodID(env, wrapper, "changeContext", "(Landroid/content/Context;)V"), activity);
	if (plugins[USER] != NULL) {
		(*env)->CallVoidMethod(env, plugins[USER],
				pluginMethod(env, USER, "changeContext", "(Landroid/app/Activity;)V"), activity);
	}
}
