/*
 * libzatashima_e0..e3: the colour quantiser behind utils/GifEncoder0..3 (one source, built four
 * times with ENCODER_CLASS set, so that each parallel encoder task has its own static state).
 * AddFrame reduces one ARGB frame to at most 256 colours (median cut over a 15-bit histogram) and
 * writes the palette (768 bytes of RGB) and one index per pixel. With a transparent background one
 * index is kept for pixels of alpha below 128 and reported as (index << 8) | 1.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

#ifndef ENCODER_CLASS
#define ENCODER_CLASS GifEncoder0
#endif
#define JNI_NAME3(c, m) Java_com_media_zatashima_studio_utils_##c##_##m
#define JNI_NAME2(c, m) JNI_NAME3(c, m)
#define JNI_NAME(m) JNI_NAME2(ENCODER_CLASS, m)

static int width, height, maxColors = 256, transparent;

typedef struct { int lo[3], hi[3]; long count; } Box;

static int *histogram; /* 32768 buckets of 5:5:5 colour */

static void shrink(Box *b) {
    int lo[3] = {31, 31, 31}, hi[3] = {0, 0, 0};
    long count = 0;
    for (int r = b->lo[0]; r <= b->hi[0]; r++)
        for (int g = b->lo[1]; g <= b->hi[1]; g++)
            for (int bl = b->lo[2]; bl <= b->hi[2]; bl++) {
                int n = histogram[(r << 10) | (g << 5) | bl];
                if (!n) continue;
                count += n;
                int c[3] = {r, g, bl};
                for (int k = 0; k < 3; k++) {
                    if (c[k] < lo[k]) lo[k] = c[k];
                    if (c[k] > hi[k]) hi[k] = c[k];
                }
            }
    b->count = count;
    if (count) {
        memcpy(b->lo, lo, sizeof lo);
        memcpy(b->hi, hi, sizeof hi);
    }
}

/* sum of the counts in box b whose channel k equals v */
static long slice(const Box *b, int k, int v) {
    long n = 0;
    int lo[3], hi[3];
    memcpy(lo, b->lo, sizeof lo);
    memcpy(hi, b->hi, sizeof hi);
    lo[k] = hi[k] = v;
    for (int r = lo[0]; r <= hi[0]; r++)
        for (int g = lo[1]; g <= hi[1]; g++)
            for (int bl = lo[2]; bl <= hi[2]; bl++) n += histogram[(r << 10) | (g << 5) | bl];
    return n;
}

static int medianCut(Box *boxes, int limit) {
    int n = 1;
    boxes[0].lo[0] = boxes[0].lo[1] = boxes[0].lo[2] = 0;
    boxes[0].hi[0] = boxes[0].hi[1] = boxes[0].hi[2] = 31;
    shrink(&boxes[0]);
    if (!boxes[0].count) return 0;
    while (n < limit) {
        int best = -1, bestSpan = 0;
        for (int i = 0; i < n; i++)
            for (int k = 0; k < 3; k++) {
                int span = boxes[i].hi[k] - boxes[i].lo[k];
                if (span > bestSpan) { bestSpan = span; best = i; }
            }
        if (best < 0) break;
        Box *b = &boxes[best];
        int k = 0;
        for (int j = 1; j < 3; j++)
            if (b->hi[j] - b->lo[j] > b->hi[k] - b->lo[k]) k = j;
        long half = b->count / 2, acc = 0;
        int cut = b->lo[k];
        for (int v = b->lo[k]; v < b->hi[k]; v++) {
            acc += slice(b, k, v);
            cut = v;
            if (acc >= half) break;
        }
        Box other = *b;
        b->hi[k] = cut;
        other.lo[k] = cut + 1;
        shrink(b);
        shrink(&other);
        boxes[n++] = other;
    }
    return n;
}

JNIEXPORT jint JNICALL JNI_NAME(Init)(JNIEnv *env, jclass clazz, jobject context, jstring path,
        jint w, jint h, jint colors, jint delay, jint quality, jboolean isTransparent, jboolean repeat) {
    width = w;
    height = h;
    maxColors = colors > 0 && colors <= 256 ? colors : 256;
    transparent = isTransparent;
    return w > 0 && h > 0 ? 0 : -1;
}

JNIEXPORT void JNICALL JNI_NAME(initialize)(JNIEnv *env, jclass clazz, jobject context) {
}

JNIEXPORT void JNICALL JNI_NAME(Close)(JNIEnv *env, jclass clazz) {
    width = height = 0;
}

JNIEXPORT jint JNICALL JNI_NAME(AddFrame)(JNIEnv *env, jclass clazz, jintArray pixels,
        jbyteArray palette, jbyteArray out) {
    jsize count = (*env)->GetArrayLength(env, pixels);
    jint *argb = (*env)->GetIntArrayElements(env, pixels, NULL);
    unsigned char pal[768];
    memset(pal, 0, sizeof pal);
    histogram = calloc(32768, sizeof(int));
    int *lookup = malloc(32768 * sizeof(int));
    unsigned char *idx = malloc(count > 0 ? count : 1);
    for (jsize i = 0; i < count; i++) {
        unsigned int c = (unsigned int) argb[i];
        if (transparent && (c >> 24) < 128) continue;
        histogram[((c >> 9) & 0x7c00) | ((c >> 6) & 0x3e0) | ((c >> 3) & 0x1f)]++;
    }
    int limit = transparent ? maxColors - 1 : maxColors;
    Box boxes[256];
    int n = medianCut(boxes, limit);
    for (int i = 0; i < n; i++) {
        long sum[3] = {0, 0, 0};
        for (int r = boxes[i].lo[0]; r <= boxes[i].hi[0]; r++)
            for (int g = boxes[i].lo[1]; g <= boxes[i].hi[1]; g++)
                for (int b = boxes[i].lo[2]; b <= boxes[i].hi[2]; b++) {
                    int k = (r << 10) | (g << 5) | b, m = histogram[k];
                    sum[0] += (long) m * r; sum[1] += (long) m * g; sum[2] += (long) m * b;
                }
        for (int k = 0; k < 3; k++) {
            int v = (int) (sum[k] / boxes[i].count);
            pal[i * 3 + k] = (unsigned char) ((v << 3) | (v >> 2));
        }
    }
    for (int k = 0; k < 32768; k++) lookup[k] = -1;
    int transparentIndex = transparent ? (n < 256 ? n : 255) : 0;
    for (jsize i = 0; i < count; i++) {
        unsigned int c = (unsigned int) argb[i];
        if (transparent && (c >> 24) < 128) { idx[i] = (unsigned char) transparentIndex; continue; }
        int key = ((c >> 9) & 0x7c00) | ((c >> 6) & 0x3e0) | ((c >> 3) & 0x1f);
        if (lookup[key] < 0) {
            int r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff, best = 0;
            long bestDist = -1;
            for (int j = 0; j < n; j++) {
                long dr = r - pal[j * 3], dg = g - pal[j * 3 + 1], db = b - pal[j * 3 + 2];
                long d = dr * dr + dg * dg + db * db;
                if (bestDist < 0 || d < bestDist) { bestDist = d; best = j; }
            }
            lookup[key] = best;
        }
        idx[i] = (unsigned char) lookup[key];
    }
    (*env)->ReleaseIntArrayElements(env, pixels, argb, JNI_ABORT);
    jsize outLen = (*env)->GetArrayLength(env, out);
    (*env)->SetByteArrayRegion(env, out, 0, outLen < count ? outLen : count, (jbyte *) idx);
    (*env)->SetByteArrayRegion(env, palette, 0, 768, (jbyte *) pal);
    free(idx);
    free(lookup);
    free(histogram);
    histogram = NULL;
    return transparent ? (transparentIndex << 8) | 1 : 0;
}
