/*
 * Stand-in for the native library Security-lib (the app's signing and encryption, not here),
 * loaded by com.dorrerix.security.SecurityUtil: the same JNI functions, done for real with
 * OpenSSL and the app secret given to initNative. Signatures are HMAC-SHA256 (hex) with the
 * secret; encryption is AES-256-CBC, PKCS#7 padded, the IV before the ciphertext, with the
 * SHA-256 of the secret as key (or the key given to encryptByteArray). The backend stand-in
 * checks and encrypts the same way.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>
#include <openssl/evp.h>
#include <openssl/hmac.h>
#include <openssl/rand.h>
#include <openssl/sha.h>

static char *secret = NULL;
static unsigned char secret_key[SHA256_DIGEST_LENGTH];

static jbyteArray to_bytes(JNIEnv *env, const unsigned char *data, int length) {
    jbyteArray array = (*env)->NewByteArray(env, length);
    (*env)->SetByteArrayRegion(env, array, 0, length, (const jbyte *) data);
    return array;
}

static void throw_error(JNIEnv *env, const char *message) {
    (*env)->ThrowNew(env, (*env)->FindClass(env, "java/lang/IllegalStateException"), message);
}

/* AES-256-CBC; encrypting puts a random IV first, decrypting reads it from there. */
static jbyteArray aes(JNIEnv *env, const unsigned char *key, const unsigned char *in, int length, int encrypt) {
    unsigned char iv[16];
    if (encrypt) {
        RAND_bytes(iv, sizeof iv);
    } else {
        if (length < 16) {
            throw_error(env, "ciphertext too short");
            return NULL;
        }
        memcpy(iv, in, 16);
        in += 16;
        length -= 16;
    }
    unsigned char *out = malloc(length + 32);
    int written = 0, last = 0, ok;
    EVP_CIPHER_CTX *ctx = EVP_CIPHER_CTX_new();
    ok = EVP_CipherInit_ex(ctx, EVP_aes_256_cbc(), NULL, key, iv, encrypt)
        && EVP_CipherUpdate(ctx, out + (encrypt ? 16 : 0), &written, in, length)
        && EVP_CipherFinal_ex(ctx, out + (encrypt ? 16 : 0) + written, &last);
    EVP_CIPHER_CTX_free(ctx);
    jbyteArray result = NULL;
    if (!ok) {
        throw_error(env, "bad key or ciphertext");
    } else if (encrypt) {
        memcpy(out, iv, 16);
        result = to_bytes(env, out, 16 + written + last);
    } else {
        result = to_bytes(env, out, written + last);
    }
    free(out);
    return result;
}

static jstring hmac_hex(JNIEnv *env, const unsigned char *data, size_t length) {
    if (secret == NULL) {
        throw_error(env, "initNative has not run");
        return NULL;
    }
    unsigned char mac[EVP_MAX_MD_SIZE];
    unsigned int mac_length = 0;
    HMAC(EVP_sha256(), secret, (int) strlen(secret), data, length, mac, &mac_length);
    char hex[2 * EVP_MAX_MD_SIZE + 1];
    for (unsigned int i = 0; i < mac_length; i++) {
        sprintf(hex + 2 * i, "%02x", mac[i]);
    }
    return (*env)->NewStringUTF(env, hex);
}

JNIEXPORT void JNICALL
Java_com_dorrerix_security_SecurityUtil_initNative(JNIEnv *env, jobject thiz, jstring app_secret) {
    const char *chars = (*env)->GetStringUTFChars(env, app_secret, NULL);
    free(secret);
    secret = strdup(chars);
    SHA256((const unsigned char *) secret, strlen(secret), secret_key);
    (*env)->ReleaseStringUTFChars(env, app_secret, chars);
}

static int compare_pairs(const void *a, const void *b) {
    return strcmp(*(char *const *) a, *(char *const *) b);
}

/* The pairs sorted by key, joined as "k1=v1&k2=v2", signed. */
JNIEXPORT jstring JNICALL
Java_com_dorrerix_security_SecurityUtil_signNative(JNIEnv *env, jobject thiz, jobjectArray keys, jint size) {
    char **pairs = calloc(size > 0 ? size : 1, sizeof(char *));
    size_t total = 1;
    for (int i = 0; i < size; i++) {
        jstring key = (*env)->GetObjectArrayElement(env, keys, 2 * i);
        jstring value = (*env)->GetObjectArrayElement(env, keys, 2 * i + 1);
        const char *k = (*env)->GetStringUTFChars(env, key, NULL);
        const char *v = (*env)->GetStringUTFChars(env, value, NULL);
        pairs[i] = malloc(strlen(k) + strlen(v) + 2);
        sprintf(pairs[i], "%s=%s", k, v);
        total += strlen(pairs[i]) + 1;
        (*env)->ReleaseStringUTFChars(env, key, k);
        (*env)->ReleaseStringUTFChars(env, value, v);
    }
    qsort(pairs, size, sizeof(char *), compare_pairs);
    char *joined = calloc(total, 1);
    for (int i = 0; i < size; i++) {
        if (i > 0) strcat(joined, "&");
        strcat(joined, pairs[i]);
        free(pairs[i]);
    }
    jstring signature = hmac_hex(env, (const unsigned char *) joined, strlen(joined));
    free(joined);
    free(pairs);
    return signature;
}

JNIEXPORT jstring JNICALL
Java_com_dorrerix_security_SecurityUtil_signDataNative(JNIEnv *env, jobject thiz, jbyteArray data) {
    jsize length = (*env)->GetArrayLength(env, data);
    jbyte *bytes = (*env)->GetByteArrayElements(env, data, NULL);
    jstring signature = hmac_hex(env, (const unsigned char *) bytes, length);
    (*env)->ReleaseByteArrayElements(env, data, bytes, JNI_ABORT);
    return signature;
}

static jbyteArray with_secret_key(JNIEnv *env, jbyteArray data, int encrypt) {
    if (secret == NULL) {
        throw_error(env, "initNative has not run");
        return NULL;
    }
    jsize length = (*env)->GetArrayLength(env, data);
    jbyte *bytes = (*env)->GetByteArrayElements(env, data, NULL);
    jbyteArray result = aes(env, secret_key, (const unsigned char *) bytes, length, encrypt);
    (*env)->ReleaseByteArrayElements(env, data, bytes, JNI_ABORT);
    return result;
}

/* Base64 text in, plaintext bytes out. */
JNIEXPORT jbyteArray JNICALL
Java_com_dorrerix_security_SecurityUtil_decryptStringNative(JNIEnv *env, jobject thiz, jstring encrypted) {
    const char *text = (*env)->GetStringUTFChars(env, encrypted, NULL);
    size_t length = strlen(text);
    unsigned char *decoded = malloc(length + 4);
    int decoded_length = EVP_DecodeBlock(decoded, (const unsigned char *) text, (int) length);
    while (decoded_length > 0 && length > 0 && text[length - 1] == '=') {
        decoded_length--;
        length--;
    }
    (*env)->ReleaseStringUTFChars(env, encrypted, text);
    if (decoded_length < 0) {
        free(decoded);
        throw_error(env, "not base64");
        return NULL;
    }
    jbyteArray result = NULL;
    if (secret == NULL) {
        throw_error(env, "initNative has not run");
    } else {
        result = aes(env, secret_key, decoded, decoded_length, 0);
    }
    free(decoded);
    return result;
}

/* Plaintext bytes in, base64 text out. */
JNIEXPORT jstring JNICALL
Java_com_dorrerix_security_SecurityUtil_encryptStringNative(JNIEnv *env, jobject thiz, jbyteArray plain) {
    jbyteArray encrypted = with_secret_key(env, plain, 1);
    if (encrypted == NULL) return NULL;
    jsize length = (*env)->GetArrayLength(env, encrypted);
    jbyte *bytes = (*env)->GetByteArrayElements(env, encrypted, NULL);
    char *text = malloc(4 * ((length + 2) / 3) + 1);
    EVP_EncodeBlock((unsigned char *) text, (const unsigned char *) bytes, length);
    (*env)->ReleaseByteArrayElements(env, encrypted, bytes, JNI_ABORT);
    jstring result = (*env)->NewStringUTF(env, text);
    free(text);
    return result;
}

JNIEXPORT jbyteArray JNICALL
Java_com_dorrerix_security_SecurityUtil_decryptSmartScore(JNIEnv *env, jobject thiz, jbyteArray data) {
    return with_secret_key(env, data, 0);
}

JNIEXPORT jbyteArray JNICALL
Java_com_dorrerix_security_SecurityUtil_encryptByteArray(JNIEnv *env, jobject thiz, jbyteArray key, jbyteArray data) {
    if ((*env)->GetArrayLength(env, key) != 32) {
        throw_error(env, "the key must be 32 bytes");
        return NULL;
    }
    jbyte *key_bytes = (*env)->GetByteArrayElements(env, key, NULL);
    jsize length = (*env)->GetArrayLength(env, data);
    jbyte *bytes = (*env)->GetByteArrayElements(env, data, NULL);
    jbyteArray result = aes(env, (const unsigned char *) key_bytes, (const unsigned char *) bytes, length, 1);
    (*env)->ReleaseByteArrayElements(env, data, bytes, JNI_ABORT);
    (*env)->ReleaseByteArrayElements(env, key, key_bytes, JNI_ABORT);
    return result;
}
