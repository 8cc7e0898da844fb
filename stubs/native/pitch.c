/*
 * Stand-in for the native library pitch (the tuner's small JNI wrapper, not here), loaded by
 * com.example.flutter_tuner_sdk.record.RecordUtil after Debian's aubio: the same JNI functions,
 * handing the recorded frames to aubio's pitch detection. initPitch(sampleRate, bufferSize) makes
 * a detector over windows of bufferSize samples that moves on by a quarter of it (hop) at each
 * step; getPitch takes the 16-bit samples as floats (scaled to -1..1 for aubio), in steps of hop
 * samples, and gives the pitch in Hz of the last step (0 for silence or no pitch);
 * cleanupPitch frees it. The detector and its buffers live in RecordUtil's fields pitch, input
 * and ptr (the output); a lock keeps cleanupPitch from freeing them under a getPitch.
 */
#include <jni.h>
#include <pthread.h>
#include <stdint.h>
#include <aubio/aubio.h>

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;

static jlong get_field(JNIEnv *env, jobject thiz, const char *name) {
    jclass type = (*env)->GetObjectClass(env, thiz);
    return (*env)->GetLongField(env, thiz, (*env)->GetFieldID(env, type, name, "J"));
}

static void set_field(JNIEnv *env, jobject thiz, const char *name, jlong value) {
    jclass type = (*env)->GetObjectClass(env, thiz);
    (*env)->SetLongField(env, thiz, (*env)->GetFieldID(env, type, name, "J"), value);
}

static void cleanup(JNIEnv *env, jobject thiz) {
    aubio_pitch_t *pitch = (aubio_pitch_t *) (intptr_t) get_field(env, thiz, "pitch");
    fvec_t *input = (fvec_t *) (intptr_t) get_field(env, thiz, "input");
    fvec_t *output = (fvec_t *) (intptr_t) get_field(env, thiz, "ptr");
    if (pitch != NULL) del_aubio_pitch(pitch);
    if (input != NULL) del_fvec(input);
    if (output != NULL) del_fvec(output);
    set_field(env, thiz, "pitch", 0);
    set_field(env, thiz, "input", 0);
    set_field(env, thiz, "ptr", 0);
}

JNIEXPORT void JNICALL
Java_com_example_flutter_1tuner_1sdk_record_RecordUtil_initPitch(JNIEnv *env, jobject thiz,
                                                                jint sample_rate, jint buffer_size) {
    pthread_mutex_lock(&lock);
    cleanup(env, thiz);
    uint_t hop = buffer_size / 4;
    aubio_pitch_t *pitch = new_aubio_pitch("default", buffer_size, hop, sample_rate);
    if (pitch == NULL) {
        pthread_mutex_unlock(&lock);
        (*env)->ThrowNew(env, (*env)->FindClass(env, "java/lang/IllegalArgumentException"),
                         "aubio cannot detect pitch at this sample rate and size");
        return;
    }
    aubio_pitch_set_unit(pitch, "Hz");
    set_field(env, thiz, "pitch", (jlong) (intptr_t) pitch);
    set_field(env, thiz, "input", (jlong) (intptr_t) new_fvec(hop));
    set_field(env, thiz, "ptr", (jlong) (intptr_t) new_fvec(1));
    pthread_mutex_unlock(&lock);
}

JNIEXPORT jfloat JNICALL
Java_com_example_flutter_1tuner_1sdk_record_RecordUtil_getPitch(JNIEnv *env, jobject thiz,
                                                               jfloatArray buffer) {
    if (buffer == NULL) return 0;
    pthread_mutex_lock(&lock);
    aubio_pitch_t *pitch = (aubio_pitch_t *) (intptr_t) get_field(env, thiz, "pitch");
    fvec_t *input = (fvec_t *) (intptr_t) get_field(env, thiz, "input");
    fvec_t *output = (fvec_t *) (intptr_t) get_field(env, thiz, "ptr");
    if (pitch == NULL) {
        pthread_mutex_unlock(&lock);
        return 0;
    }
    jsize length = (*env)->GetArrayLength(env, buffer);
    jfloat *samples = (*env)->GetFloatArrayElements(env, buffer, NULL);
    fvec_zeros(output);
    for (jsize start = 0; start < length; start += input->length) {
        for (uint_t i = 0; i < input->length; i++) {
            input->data[i] = start + i < (uint_t) length ? samples[start + i] / 32768.0f : 0;
        }
        aubio_pitch_do(pitch, input, output);
    }
    (*env)->ReleaseFloatArrayElements(env, buffer, samples, JNI_ABORT);
    jfloat hz = output->data[0];
    pthread_mutex_unlock(&lock);
    return hz;
}

JNIEXPORT void JNICALL
Java_com_example_flutter_1tuner_1sdk_record_RecordUtil_cleanupPitch(JNIEnv *env, jobject thiz) {
    pthread_mutex_lock(&lock);
    cleanup(env, thiz);
    pthread_mutex_unlock(&lock);
}
