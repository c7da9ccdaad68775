/*
 * libzatashima_pr: utils/Control. update and finish forward to the static
 * controller.ExportController.update(String) and finish(), which nothing else reaches.
 */
#include <jni.h>

static jclass controller(JNIEnv *env) {
    return (*env)->FindClass(env, "com/media/zatashima/studio/controller/ExportController");
}

JNIEXPORT jint JNICALL Java_com_media_zatashima_studio_utils_Control_update(JNIEnv *env, jclass clazz, jstring msg) {
    jclass c = controller(env);
    if (c == NULL) return -1;
    jmethodID m = (*env)->GetStaticMethodID(env, c, "update", "(Ljava/lang/String;)V");
    if (m == NULL) return -1;
    (*env)->CallStaticVoidMethod(env, c, m, msg);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_media_zatashima_studio_utils_Control_finish(JNIEnv *env, jclass clazz) {
    jclass c = controller(env);
    if (c == NULL) return -1;
    jmethodID m = (*env)->GetStaticMethodID(env, c, "finish", "()V");
    if (m == NULL) return -1;
    (*env)->CallStaticVoidMethod(env, c, m);
    return 0;
}

JNIEXPORT void JNICALL Java_com_media_zatashima_studio_utils_Control_init(JNIEnv *env, jclass clazz, jobject context) {
}
