/*
 * libzatashima_w: the GIF file writer behind utils/WebpEncoder (named so by the app). Init writes
 * the GIF89a header (no global colour table) with the NETSCAPE2.0 loop extension, AddFrame writes
 * one frame (graphic control extension with the delay and transparency, image descriptor with a
 * 256-entry local colour table, LZW data), Close writes the trailer. Hands on to Debian's giflib.
 */
#include <jni.h>
#include <gif_lib.h>
#include <string.h>

static GifFileType *gif;
static int frameDelay;

JNIEXPORT jint JNICALL Java_com_media_zatashima_studio_utils_WebpEncoder_Init(JNIEnv *env, jclass clazz,
        jobject context, jstring path, jint w, jint h, jint delay) {
    const char *file = (*env)->GetStringUTFChars(env, path, NULL);
    int error = 0;
    gif = EGifOpenFileName(file, false, &error);
    (*env)->ReleaseStringUTFChars(env, path, file);
    if (gif == NULL) return -1;
    frameDelay = delay;
    EGifSetGifVersion(gif, true);
    if (EGifPutScreenDesc(gif, w, h, 8, 0, NULL) == GIF_ERROR) return -1;
    unsigned char loop[3] = {1, 0, 0};
    EGifPutExtensionLeader(gif, APPLICATION_EXT_FUNC_CODE);
    EGifPutExtensionBlock(gif, 11, "NETSCAPE2.0");
    EGifPutExtensionBlock(gif, 3, loop);
    EGifPutExtensionTrailer(gif);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_media_zatashima_studio_utils_WebpEncoder_AddFrame(JNIEnv *env, jclass clazz,
        jint w, jint h, jbyteArray palette, jbyteArray indices, jboolean first, jboolean hasTransparency,
        jint transparentIndex) {
    if (gif == NULL) return -1;
    GraphicsControlBlock gcb;
    gcb.DisposalMode = hasTransparency ? DISPOSE_BACKGROUND : DISPOSE_DO_NOT;
    gcb.UserInputFlag = false;
    gcb.DelayTime = frameDelay;
    gcb.TransparentColor = hasTransparency ? transparentIndex : NO_TRANSPARENT_COLOR;
    GifByteType ext[4];
    size_t len = EGifGCBToExtension(&gcb, ext);
    EGifPutExtension(gif, GRAPHICS_EXT_FUNC_CODE, (int) len, ext);

    GifColorType colors[256];
    jbyte *pal = (*env)->GetByteArrayElements(env, palette, NULL);
    for (int i = 0; i < 256; i++) {
        colors[i].Red = (GifByteType) pal[i * 3];
        colors[i].Green = (GifByteType) pal[i * 3 + 1];
        colors[i].Blue = (GifByteType) pal[i * 3 + 2];
    }
    (*env)->ReleaseByteArrayElements(env, palette, pal, JNI_ABORT);
    ColorMapObject *map = GifMakeMapObject(256, colors);
    int result = EGifPutImageDesc(gif, 0, 0, w, h, false, map);
    GifFreeMapObject(map);
    if (result == GIF_ERROR) return -1;
    jbyte *pixels = (*env)->GetByteArrayElements(env, indices, NULL);
    for (int y = 0; y < h && result != GIF_ERROR; y++)
        result = EGifPutLine(gif, (GifPixelType *) pixels + (size_t) y * w, w);
    (*env)->ReleaseByteArrayElements(env, indices, pixels, JNI_ABORT);
    return result == GIF_ERROR ? -1 : 0;
}

JNIEXPORT void JNICALL Java_com_media_zatashima_studio_utils_WebpEncoder_Close(JNIEnv *env, jclass clazz) {
    if (gif != NULL) {
        int error = 0;
        EGifCloseFile(gif, &error);
        gif = NULL;
    }
}
