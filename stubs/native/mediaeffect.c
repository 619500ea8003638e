/*
 * Stand-in for the native media-effect library that com.garnobex.filter.MediaEffectAPI loads
 * (libmediaeffect, shipped only inside the product's own build). It keeps engine and filter
 * handles and answers with success codes; it draws no pixels of its own, so the Java engine runs
 * its whole path on Robolectric's GL replacement. build/android.py compiles it for this machine.
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>

#define MAX_FILTERS 64

typedef struct {
    int types[MAX_FILTERS + 1]; /* filter type by handle; 0 marks a free handle */
} Engine;

static Engine *engine_of(jlong ptr) { return (Engine *) (intptr_t) ptr; }

static int known(Engine *engine, jint handle) {
    return engine != NULL && handle > 0 && handle <= MAX_FILTERS && engine->types[handle] != 0;
}

JNIEXPORT jlong JNICALL Java_com_garnobex_filter_MediaEffectAPI_createEngineNative(JNIEnv *env, jclass cls) {
    return (jlong) (intptr_t) calloc(1, sizeof(Engine));
}

JNIEXPORT void JNICALL Java_com_garnobex_filter_MediaEffectAPI_destroyEngineNative(JNIEnv *env, jclass cls, jlong ptr) {
    free(engine_of(ptr));
}

/* Returns the new filter's handle (from 1), or 0 when there is no engine or no free handle. */
JNIEXPORT jint JNICALL Java_com_garnobex_filter_MediaEffectAPI_createFilterNative(JNIEnv *env, jclass cls, jlong ptr,
                                                                                   jint type, jobject initParam) {
    Engine *engine = engine_of(ptr);
    if (engine == NULL || type <= 0) {
        return 0;
    }
    for (int handle = 1; handle <= MAX_FILTERS; handle++) {
        if (engine->types[handle] == 0) {
            engine->types[handle] = type;
            return handle;
        }
    }
    return 0;
}

JNIEXPORT jint JNICALL Java_com_garnobex_filter_MediaEffectAPI_setFilterParamNative(JNIEnv *env, jclass cls, jlong ptr,
                                                                                     jint handle, jobject param) {
    return known(engine_of(ptr), handle) && param != NULL ? 0 : -1;
}

JNIEXPORT jint JNICALL Java_com_garnobex_filter_MediaEffectAPI_renderFilterNative(JNIEnv *env, jclass cls, jlong ptr,
                                                                                   jint handle, jobjectArray inputs,
                                                                                   jint count, jobject output,
                                                                                   jobject renderParam) {
    if (!known(engine_of(ptr), handle) || inputs == NULL || count > (*env)->GetArrayLength(env, inputs)) {
        return -1;
    }
    return 0;
}

JNIEXPORT jint JNICALL Java_com_garnobex_filter_MediaEffectAPI_destroyFilterNative(JNIEnv *env, jclass cls, jlong ptr,
                                                                                    jint handle) {
    Engine *engine = engine_of(ptr);
    if (!known(engine, handle)) {
        return -1;
    }
    engine->types[handle] = 0;
    return 0;
}

JNIEXPORT void JNICALL Java_com_garnobex_filter_MediaEffectAPI_setAssetsFileNative(JNIEnv *env, jclass cls, jlong ptr,
                                                                                    jint handle, jobject assets,
                                                                                    jint category, jint subType,
                                                                                    jstring assetPath, jint assetIndex) {
}
