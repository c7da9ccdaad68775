/*
 * libzatashima_c: encoder/Compression. CompressSimple writes a frame's raw bytes to a file,
 * deflated (gzip, Debian's zlib), so that they can be read back; remove deletes such a file.
 */
#include <jni.h>
#include <stdio.h>
#include <zlib.h>

JNIEXPORT jboolean JNICALL Java_com_media_zatashima_studio_encoder_Compression_CompressSimple(JNIEnv *env, jclass clazz,
        jbyteArray bytes, jstring path) {
    const char *file = (*env)->GetStringUTFChars(env, path, NULL);
    gzFile out = gzopen(file, "wb1");
    (*env)->ReleaseStringUTFChars(env, path, file);
    if (out == NULL) return JNI_FALSE;
    jsize n = (*env)->GetArrayLength(env, bytes);
    jbyte *data = (*env)->GetByteArrayElements(env, bytes, NULL);
    int written = n > 0 ? gzwrite(out, data, (unsigned) n) : 0;
    (*env)->ReleaseByteArrayElements(env, bytes, data, JNI_ABORT);
    return gzclose(out) == Z_OK && written == n ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jint JNICALL Java_com_media_zatashima_studio_encoder_Compression_init(JNIEnv *env, jclass clazz, jobject context) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_media_zatashima_studio_encoder_Compression_remove(JNIEnv *env, jclass clazz, jstring path) {
    const char *file = (*env)->GetStringUTFChars(env, path, NULL);
    int result = remove(file);
    (*env)->ReleaseStringUTFChars(env, path, file);
    return result;
}
