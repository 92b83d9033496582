/* liman: hashes, hex and base64 */
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include "liman.h"

void lim_sha256(const void *in, size_t n, unsigned char out[32]) {
  EVP_Digest(in, n, out, NULL, EVP_sha256(), NULL);
}

void lim_hex(const unsigned char *in, size_t n, char *out) {
  for (size_t i = 0; i < n; i++) sprintf(out + 2 * i, "%02X", in[i]);
  out[2 * n] = 0;
}

/* the first digits (at most 64) hex digits of the SHA-256 of in */
void lim_hash_hex(const void *in, size_t n, int digits, char *out) {
  unsigned char md[32];
  char hex[65];
  lim_sha256(in, n, md);
  lim_hex(md, 32, hex);
  memcpy(out, hex, digits);
  out[digits] = 0;
}

/* base64 with padding, one line */
char *lim_b64enc(const unsigned char *in, size_t n) {
  char *out = malloc(4 * ((n + 2) / 3) + 1);
  if (out) EVP_EncodeBlock((unsigned char *)out, in, (int)n);
  return out;
}

/* the bytes of base64 text (with padding); NULL when it is not base64 */
unsigned char *lim_b64dec(const char *in, size_t n, size_t *outlen) {
  if (n == 0 || n % 4) return NULL;
  unsigned char *out = malloc(n / 4 * 3 + 1);
  int len = out ? EVP_DecodeBlock(out, (const unsigned char *)in, (int)n) : -1;
  if (len < 0) {
    free(out);
    return NULL;
  }
  len -= (in[n - 1] == '=') + (in[n - 2] == '=');
  *outlen = (size_t)len;
  return out;
}

/* ---- JNI: hashes ---- */

static jbyte *bytes(JNIEnv *je, jbyteArray a) {
  return a ? (*je)->GetByteArrayElements(je, a, NULL) : NULL;
}

static void release(JNIEnv *je, jbyteArray a, jbyte *b, int mode) {
  if (b) (*je)->ReleaseByteArrayElements(je, a, b, mode);
}

J(jstring, lim_1base16)(JNIEnv *je, jclass jc, jbyteArray in, jint length) {
  jbyte *b = bytes(je, in);
  char *hex = b && length >= 0 ? malloc(2 * (size_t)length + 1) : NULL;
  jstring s = NULL;
  if (hex) {
    lim_hex((unsigned char *)b, (size_t)length, hex);
    s = (*je)->NewStringUTF(je, hex);
  }
  free(hex);
  release(je, in, b, JNI_ABORT);
  return s;
}

static jint hash_n(JNIEnv *je, jbyteArray in, jint length, jobject out, int digits) {
  if (!in || length < 0) return LIMERR_INVALID_NULL;
  jbyte *b = bytes(je, in);
  char hex[65];
  lim_hash_hex(b, (size_t)length, digits, hex);
  release(je, in, b, JNI_ABORT);
  lim_sb_set(je, out, hex);
  return LIM_OK;
}

J(jint, lim_1get_1hash16)(JNIEnv *je, jclass jc, jbyteArray in, jint length, jobject out) {
  return hash_n(je, in, length, out, 16);
}

J(jint, lim_1get_1hash12)(JNIEnv *je, jclass jc, jbyteArray in, jint length, jobject out) {
  return hash_n(je, in, length, out, 12);
}

J(jint, lim_1get_1hash8)(JNIEnv *je, jclass jc, jbyteArray in, jint length, jobject out) {
  return hash_n(je, in, length, out, 8);
}

J(jint, lim_1get_1sha)(JNIEnv *je, jclass jc, jbyteArray in, jint length, jbyteArray outp,
                       jint outlen) {
  if (!in || !outp || length < 0) return LIMERR_INVALID_NULL;
  if (outlen < 32) return LIMERR_INVALID_INPUT;
  jbyte *b = bytes(je, in);
  unsigned char md[32];
  lim_sha256(b, (size_t)length, md);
  release(je, in, b, JNI_ABORT);
  (*je)->SetByteArrayRegion(je, outp, 0, 32, (jbyte *)md);
  return LIM_OK;
}
