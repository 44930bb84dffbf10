/*
 * Stand-in for the native reward library that com.fendabex.drariria.maltese.NativeLib loads (the
 * original is not available). It implements NativeLib.a000000 by handing the client-side reward to
 * the Java side, com.fendabex.drariria.core.reward.NetworkCallbackHandler.sendRewardRequest, which
 * posts it to the ad server and answers through NetworkCallbackAdapter, i.e. the RewardCallback
 * passed in (onSuccess, or onFailure(code, message)).
 *
 * Argument mapping, a000000 -> sendRewardRequest:
 *   uid (unit id)                     -> adspaceId
 *   vt  (video token of the unit)     -> campaignId
 *   ui  (user id: the trace id)       -> userId
 *   f   (the unit's reward flag)      -> rewardAmount, as a decimal string
 *   nw  (network name)                -> currencyId
 *   ins (instance name)               -> currencyName
 *   ud  (client key)                  -> deviceId
 *   r   (Boolean: TRUE on a resend from the transaction queue, else null/false)
 *                                     -> sendTimeZoneOffset
 *   callback (NativeLib.RewardCallback) -> wrapped in a NetworkCallbackAdapter
 *   tm (session timestamp), at (auth token), st (media secret) are not sent: the session client
 *   signs and authorizes every request itself.
 * A null string is passed on as "". A Java exception thrown on the way is cleared and answered
 * with onFailure(-1, its message).
 * Built by the pom (build.sh) with gcc for the machine's architecture.
 */
#include <jni.h>
#include <stdio.h>

static jstring or_empty(JNIEnv *env, jstring s) {
    return s != NULL ? s : (*env)->NewStringUTF(env, "");
}

static void fail(JNIEnv *env, jobject callback) {
    jthrowable error = (*env)->ExceptionOccurred(env);
    (*env)->ExceptionClear(env);
    jstring message = NULL;
    if (error != NULL) {
        jclass throwable = (*env)->FindClass(env, "java/lang/Throwable");
        jmethodID toString = (*env)->GetMethodID(env, throwable, "toString", "()Ljava/lang/String;");
        message = (jstring) (*env)->CallObjectMethod(env, error, toString);
        (*env)->ExceptionClear(env);
    }
    jclass type = (*env)->GetObjectClass(env, callback);
    jmethodID onFailure = (*env)->GetMethodID(env, type, "onFailure", "(ILjava/lang/String;)V");
    if (onFailure != NULL) {
        (*env)->CallVoidMethod(env, callback, onFailure, (jint) -1, or_empty(env, message));
    }
}

JNIEXPORT void JNICALL
Java_com_fendabex_drariria_maltese_NativeLib_a000000(JNIEnv *env, jobject thiz,
        jstring uid, jstring nw, jstring ins, jstring vt, jstring ui, jstring ud,
        jstring tm, jstring at, jstring st, jobject r, jint f, jobject callback) {
    (void) thiz; (void) tm; (void) at; (void) st;
    jboolean resend = JNI_FALSE;
    if (r != NULL) {
        jclass booleanClass = (*env)->FindClass(env, "java/lang/Boolean");
        jmethodID booleanValue = (*env)->GetMethodID(env, booleanClass, "booleanValue", "()Z");
        resend = (*env)->CallBooleanMethod(env, r, booleanValue);
    }
    char flag[16];
    snprintf(flag, sizeof flag, "%d", (int) f);

    jclass adapterClass = (*env)->FindClass(env, "com/fendabex/drariria/maltese/NetworkCallbackAdapter");
    if (adapterClass == NULL) {
        fail(env, callback);
        return;
    }
    jmethodID init = (*env)->GetMethodID(env, adapterClass, "<init>",
            "(Lcom/fendabex/drariria/maltese/NativeLib$RewardCallback;)V");
    jobject adapter = init != NULL ? (*env)->NewObject(env, adapterClass, init, callback) : NULL;
    jclass handler = adapter != NULL
            ? (*env)->FindClass(env, "com/fendabex/drariria/core/reward/NetworkCallbackHandler") : NULL;
    jmethodID send = handler != NULL ? (*env)->GetStaticMethodID(env, handler, "sendRewardRequest",
            "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;"
            "Ljava/lang/String;Ljava/lang/String;ZLcom/fendabex/drariria/maltese/NetworkCallbackAdapter;)V") : NULL;
    if (send == NULL) {
        fail(env, callback);
        return;
    }
    (*env)->CallStaticVoidMethod(env, handler, send,
            or_empty(env, uid), or_empty(env, vt), or_empty(env, ui), (*env)->NewStringUTF(env, flag),
            or_empty(env, nw), or_empty(env, ins), or_empty(env, ud), resend, adapter);
    if ((*env)->ExceptionCheck(env)) {
        fail(env, callback);
    }
}
