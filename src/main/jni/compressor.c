/*
 * libzatashima_o: utils/NativeCompressor. Compress runs gifsicle with the command line that
 * AppUtils.buildGifsicleArgs builds (argv[0] is the program name), synchronously, and returns its
 * exit status. Hands on to Debian's gifsicle.
 */
#include <jni.h>
#include <spawn.h>
#include <stdlib.h>
#include <string.h>
#include <sys/wait.h>

extern char **environ;

JNIEXPORT jint JNICALL Java_com_media_zatashima_studio_utils_NativeCompressor_Compress(JNIEnv *env, jclass clazz,
        jobject context, jobjectArray arguments) {
    jsize n = (*env)->GetArrayLength(env, arguments);
    if (n < 1) return -1;
    char **argv = calloc(n + 1, sizeof(char *));
    argv[0] = strdup("gifsicle");
    for (jsize i = 1; i < n; i++) {
        jstring s = (jstring) (*env)->GetObjectArrayElement(env, arguments, i);
        const char *c = (*env)->GetStringUTFChars(env, s, NULL);
        argv[i] = strdup(c);
        (*env)->ReleaseStringUTFChars(env, s, c);
        (*env)->DeleteLocalRef(env, s);
    }
    pid_t pid;
    int status = -1;
    if (posix_spawnp(&pid, "gifsicle", NULL, NULL, argv, environ) == 0) {
        if (waitpid(pid, &status, 0) < 0 || !WIFEXITED(status)) status = -1;
        else status = WEXITSTATUS(status);
    }
    for (jsize i = 0; i < n; i++) free(argv[i]);
    free(argv);
    return status;
}

JNIEXPORT void JNICALL Java_com_media_zatashima_studio_utils_NativeCompressor_init(JNIEnv *env, jclass clazz,
        jobject context) {
}
