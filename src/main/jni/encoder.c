/*
 * libzatashima_en: encoder/Encoder. compress, process, processV and encode hand on, argument for
 * argument, to the four entry points of utils/MediaExporter (encode drops its image list and moves
 * its start and end index to MediaExporter's frameStart/frameEnd places). checkLicense is the app's
 * licence check and always refuses here; getAuthKey is the key for the app's own ffmpeg build, of
 * which there is none here, so it gives no valid key.
 */
#include <jni.h>
#include <stdarg.h>

#define EXPORTER "com/media/zatashima/studio/utils/MediaExporter"
#define CTX "Landroid/content/Context;"
#define STR "Ljava/lang/String;"
#define BMP "Landroid/graphics/Bitmap;"
#define PT "Landroid/graphics/Point;"

static jint call(JNIEnv *env, const char *name, const char *signature, ...) {
    jclass c = (*env)->FindClass(env, EXPORTER);
    if (c == NULL) return -1;
    jmethodID m = (*env)->GetStaticMethodID(env, c, name, signature);
    if (m == NULL) return -1;
    va_list args;
    va_start(args, signature);
    (*env)->CallStaticVoidMethodV(env, c, m, args);
    va_end(args);
    return (*env)->ExceptionCheck(env) ? -1 : 0;
}

JNIEXPORT void JNICALL Java_com_media_zatashima_studio_encoder_Encoder_init(JNIEnv *env, jclass clazz, jobject context) {
}

JNIEXPORT jboolean JNICALL Java_com_media_zatashima_studio_encoder_Encoder_checkLicense(JNIEnv *env, jclass clazz,
        jobject context) {
    return JNI_FALSE;
}

JNIEXPORT jint JNICALL Java_com_media_zatashima_studio_encoder_Encoder_getAuthKey(JNIEnv *env, jclass clazz,
        jobject context) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_media_zatashima_studio_encoder_Encoder_compress(JNIEnv *env, jclass clazz,
        jobject context, jstring src, jstring dst, jint quality) {
    return call(env, "compress", "(" CTX STR STR "I)V", context, src, dst, quality);
}

JNIEXPORT jint JNICALL Java_com_media_zatashima_studio_encoder_Encoder_process(JNIEnv *env, jclass clazz,
        jobject context, jstring src, jstring dst, jint quality, jboolean oneWay, jboolean deliberate,
        jfloat targetSize, jint size, jboolean save, jint outputType) {
    return call(env, "process", "(" CTX STR STR "IZZFIZI)V", context, src, dst, quality, oneWay, deliberate,
            (jdouble) targetSize, size, save, outputType);
}

JNIEXPORT jint JNICALL Java_com_media_zatashima_studio_encoder_Encoder_processV(JNIEnv *env, jclass clazz,
        jobject context, jstring src, jstring dst, jint quality, jboolean oneWay, jboolean deliberate,
        jfloat targetSize, jint size, jboolean save, jint outputType, jint backgroundColor) {
    return call(env, "processV", "(" CTX STR STR "IZZFIZII)V", context, src, dst, quality, oneWay, deliberate,
            (jdouble) targetSize, size, save, outputType, backgroundColor);
}

JNIEXPORT jint JNICALL Java_com_media_zatashima_studio_encoder_Encoder_encode(JNIEnv *env, jclass clazz,
        jobject context, jobject documents, jint startIdx, jint endIdx, jstring path,
        jobject frame, jobject mask, jobject textMask, jobject dummySrc,
        jobject framePoint, jobject effectPoint, jobject drawPoint, jobject eraserPoint,
        jobject items, jfloatArray adjust, jint quality, jint width, jint height, jint smallHeight,
        jfloat delay, jint mode, jboolean compress, jint color, jboolean isGif, jboolean fromVideo) {
    return call(env, "process", "(" CTX STR BMP BMP BMP BMP PT PT PT PT "Ljava/util/ArrayList;[FIIIIIIFIZIZZ)V",
            context, path, frame, mask, textMask, dummySrc, framePoint, effectPoint, drawPoint, eraserPoint,
            items, adjust, startIdx, endIdx, quality, width, height, smallHeight, (jdouble) delay, mode, compress,
            color, isGif, fromVideo);
}
