/* liman: hashes, hex, base64, generated ids, RSA and AES encryption */
#include <openssl/rand.h>
#include <openssl/rsa.h>
#include <ctype.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include "liman.h"

void lim_sha256(const void *in, size_t n, unsigned char out[LIMPAR_DEFAULT_HASHSIZE]) {
  EVP_Digest(in, n, out, NULL, EVP_sha256(), NULL);
}

void lim_hex(const unsigned char *in, size_t n, char *out) {
  for (size_t i = 0; i < n; i++) sprintf(out + 2 * i, "%02X", in[i]);
  out[2 * n] = 0;
}

/* the first digits (at most 64) hex digits of the SHA-256 of in */
void lim_hash_hex(const void *in, size_t n, int digits, char *out) {
  unsigned char md[LIMPAR_DEFAULT_HASHSIZE];
  char hex[2 * LIMPAR_DEFAULT_HASHSIZE + 1];
  lim_sha256(in, n, md);
  lim_hex(md, LIMPAR_DEFAULT_HASHSIZE, hex);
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
  if (outlen < LIMPAR_DEFAULT_HASHSIZE) return LIMERR_INVALID_INPUT;
  jbyte *b = bytes(je, in);
  unsigned char md[LIMPAR_DEFAULT_HASHSIZE];
  lim_sha256(b, (size_t)length, md);
  release(je, in, b, JNI_ABORT);
  (*je)->SetByteArrayRegion(je, outp, 0, LIMPAR_DEFAULT_HASHSIZE, (jbyte *)md);
  return LIM_OK;
}

/* algo LIMPAR_DEFAULT or 256: SHA-256, 1: SHA-1, 512: SHA-512 */
J(jint, lim_1hash_1file)(JNIEnv *je, jclass jc, jstring file, jstring outp, jint algo_id) {
  const EVP_MD *md = algo_id == LIMPAR_DEFAULT || algo_id == 256 ? EVP_sha256()
                   : algo_id == 1 ? EVP_sha1() : algo_id == 512 ? EVP_sha512() : NULL;
  if (!md) return LIMERR_NOT_SUPPORTED;
  char *f = lim_jstr(je, file), *o = lim_jstr(je, outp), *data = NULL, hex[2 * EVP_MAX_MD_SIZE + 1];
  unsigned char d[EVP_MAX_MD_SIZE];
  unsigned int n;
  size_t len;
  int rc = lim_read_file(f, &data, &len);
  if (!rc) {
    EVP_Digest(data, len, d, &n, md, NULL);
    lim_hex(d, n, hex);
    rc = lim_write_file(o, hex, strlen(hex));
  }
  free(data);
  free(f);
  free(o);
  return rc;
}

/* the result to the file out, and its length to *out_length when that address is not 0 */
static void b64_out(JNIEnv *je, jstring out, const void *data, size_t len, jlong out_length) {
  char *o = lim_jstr(je, out);
  lim_write_file(o, data, len);
  free(o);
  if (out_length) *(int *)(intptr_t)out_length = (int)len;
}

J(void, lim_1b64_1encode)(JNIEnv *je, jclass jc, jstring in, jint inlen, jstring out,
                          jlong out_length) {
  char *s = lim_jstr(je, in);
  char *b64 = s && inlen >= 0
      ? lim_b64enc((unsigned char *)s, (size_t)inlen < strlen(s) ? (size_t)inlen : strlen(s)) : NULL;
  if (b64) b64_out(je, out, b64, strlen(b64), out_length);
  free(b64);
  free(s);
}

J(void, lim_1b64_1decode)(JNIEnv *je, jclass jc, jstring b64, jint b64_length, jstring out,
                          jlong out_length) {
  char *s = lim_jstr(je, b64);
  size_t n = 0;
  unsigned char *d = s && b64_length >= 0 && (size_t)b64_length <= strlen(s)
                   ? lim_b64dec(s, (size_t)b64_length, &n) : NULL;
  if (d) b64_out(je, out, d, n, out_length);
  free(d);
  free(s);
}

/* ---- generated ids ---- */

static int rand_below(int n) {
  unsigned char b;
  do RAND_bytes(&b, 1);
  while (b >= 256 - 256 % n);
  return b % n;
}

J(jint, lim_1gen_1rkey)(JNIEnv *je, jclass jc, jlong env, jint base, jint platform_id,
                        jint randlen, jobject out) {
  char key[80];
  int rc = !env ? LIMERR_INVALID_NULL
         : base < 2 || base > 36 || randlen < 1 || randlen > 64 ? LIMERR_INVALID_INPUT
         : !lim_is_platform(platform_id) ? LIMERR_RANGE_PLATFORM_CODE : LIM_OK;
  if (rc) return lim_rec(LIM_ENV(env), rc, "lim_gen_rkey", NULL);
  int n = sprintf(key, "%02d-", platform_id);
  for (int i = 0; i < randlen; i++) key[n++] = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ"[rand_below(base)];
  key[n] = 0;
  lim_sb_set(je, out, key);
  return LIM_OK;
}

/* a version-4 UUID whose last 8 hex digits are uuid_serial */
J(jint, lim_1gen_1uuid)(JNIEnv *je, jclass jc, jlong env, jint uuid_serial, jobject out) {
  if (!env) return LIMERR_INVALID_NULL;
  unsigned char u[16];
  char hex[33], uuid[37];
  unsigned int serial = (unsigned int)uuid_serial;
  RAND_bytes(u, 12);
  u[6] = (u[6] & 0x0F) | 0x40;
  u[8] = (u[8] & 0x3F) | 0x80;
  for (int i = 0; i < 4; i++) u[12 + i] = (unsigned char)(serial >> (24 - 8 * i));
  lim_hex(u, 16, hex);
  for (int i = 0; hex[i]; i++) hex[i] = (char)tolower((unsigned char)hex[i]);
  sprintf(uuid, "%.8s-%.4s-%.4s-%.4s-%.12s", hex, hex + 8, hex + 12, hex + 16, hex + 20);
  lim_sb_set(je, out, uuid);
  return LIM_OK;
}

/* "PGRP-N-C": N a random six-digit number, C the sum of the digits of PGRP and N mod 10 */
J(jint, lim_1gen_1product_1id)(JNIEnv *je, jclass jc, jlong env, jint pgrp, jobject out) {
  if (!env) return LIMERR_INVALID_NULL;
  if (pgrp < 0 || pgrp > 9999)
    return lim_rec(LIM_ENV(env), LIMERR_RANGE_PRODUCT_CODE, "lim_gen_product_id", NULL);
  char id[32];
  int n = sprintf(id, "%d-%d", pgrp, 1 + rand_below(9)), sum = 0;
  for (int i = 0; i < 5; i++) id[n++] = (char)('0' + rand_below(10));
  for (int i = 0; i < n; i++) sum += id[i] == '-' ? 0 : id[i] - '0';
  sprintf(id + n, "-%d", sum % 10);
  lim_sb_set(je, out, id);
  return LIM_OK;
}

/* ---- RSA, PKCS#1 v1.5, block by block ---- */

J(jint, lim_1set_1rsa_1dir)(JNIEnv *je, jclass jc, jlong env, jint padding) {
  LIMENV *e = LIM_ENV(env);
  if (!e) return LIMERR_INVALID_NULL;
  if (padding != LIMPAR_PUBKEY && padding != LIMPAR_PRIVKEY)
    return lim_rec(e, LIMERR_INVALID_INPUT, "lim_set_rsa_dir", NULL);
  e->rsa_dir = padding;
  return LIM_OK;
}

typedef int (*lim_pkey_init)(EVP_PKEY_CTX *);
typedef int (*lim_pkey_op)(EVP_PKEY_CTX *, unsigned char *, size_t *, const unsigned char *, size_t);

/* LIMPAR_PUBKEY: encrypt with the public key, decrypt with the private one; LIMPAR_PRIVKEY: the
 * reverse (private-key encryption is the raw PKCS#1 signature, undone by verify-recover) */
static int exd(LIMENV *e, int flags, const unsigned char *in, size_t inlen, unsigned char *out,
               size_t room, size_t *written) {
  static const lim_pkey_init inits[] = {EVP_PKEY_encrypt_init, EVP_PKEY_decrypt_init,
                                        EVP_PKEY_sign_init, EVP_PKEY_verify_recover_init};
  static const lim_pkey_op ops[] = {EVP_PKEY_encrypt, EVP_PKEY_decrypt, EVP_PKEY_sign,
                                    EVP_PKEY_verify_recover};
  if (flags != LIMPAR_ENCRYPT && flags != LIMPAR_DECRYPT) return LIMERR_INVALID_INPUT;
  int enc = flags == LIMPAR_ENCRYPT, pubdir = e->rsa_dir == LIMPAR_PUBKEY;
  EVP_PKEY *k = enc == pubdir ? e->pub : e->priv;
  if (!k) return enc == pubdir ? LIMERR_PUBKEY_NOT_LOADED : LIMERR_PRIVKEY_NOT_LOADED;
  if (EVP_PKEY_get_base_id(k) != EVP_PKEY_RSA) return LIMERR_NOT_SUPPORTED;
  int op = (pubdir ? 0 : 2) + !enc;
  size_t ks = (size_t)EVP_PKEY_get_size(k), block = enc ? ks - 11 : ks, n = 0;
  unsigned char buf[ks];
  if (!enc && inlen % ks) return LIMERR_OPERATION_FAILED;
  for (size_t i = 0; i < inlen; i += block) {
    size_t len = inlen - i < block ? inlen - i : block, outlen = ks;
    EVP_PKEY_CTX *c = EVP_PKEY_CTX_new(k, NULL);
    int ok = c && inits[op](c) == 1 && EVP_PKEY_CTX_set_rsa_padding(c, RSA_PKCS1_PADDING) == 1 &&
             ops[op](c, buf, &outlen, in + i, len) == 1;
    EVP_PKEY_CTX_free(c);
    if (!ok) return LIMERR_OPERATION_FAILED;
    if (n + outlen > room) return LIMERR_INPUT_TOO_BIG;
    memcpy(out + n, buf, outlen);
    n += outlen;
  }
  *written = n;
  return LIM_OK;
}

J(jint, lim_1exd_1bstream)(JNIEnv *je, jclass jc, jlong env, jbyteArray raw, jint rawlen,
                           jbyteArray src, jintArray srclen, jint flags) {
  LIMENV *e = LIM_ENV(env);
  int room = 0;
  if (!e || !raw || !src || !srclen || rawlen < 0) return LIMERR_INVALID_NULL;
  (*je)->GetIntArrayRegion(je, srclen, 0, 1, &room);
  jbyte *in = bytes(je, raw);
  unsigned char *out = malloc(room > 0 ? (size_t)room : 1);
  size_t n = 0;
  int rc = out ? exd(e, flags, (unsigned char *)in, (size_t)rawlen, out, room > 0 ? room : 0, &n)
               : LIMERR_MEMORY;
  if (!rc) {
    (*je)->SetByteArrayRegion(je, src, 0, (jsize)n, (jbyte *)out);
    lim_set_res(je, srclen, (int)n);
  }
  release(je, raw, in, JNI_ABORT);
  free(out);
  return lim_rec(e, rc, "lim_exd_bstream", NULL);
}

J(jint, lim_1write_1secretmsg)(JNIEnv *je, jclass jc, jlong env, jstring file, jstring message) {
  LIMENV *e = LIM_ENV(env);
  if (!e) return LIMERR_INVALID_NULL;
  char *f = lim_jstr(je, file), *m = lim_jstr(je, message);
  /* each block of k - 11 bytes becomes k bytes, k at least 128: less than twice, plus one block */
  size_t len = m ? strlen(m) : 0, room = 2 * len + 16384 / 8, n = 0;
  unsigned char *out = malloc(room);
  int rc = !m || !out ? LIMERR_INVALID_NULL : exd(e, LIMPAR_ENCRYPT, (unsigned char *)m, len, out, room, &n);
  if (!rc) rc = lim_write_file(f, out, n);
  rc = lim_rec(e, rc, "lim_write_secretmsg", f);
  free(out);
  free(f);
  free(m);
  return rc;
}

/* ---- AES-256-CBC under SHA-256(key): base64 of IV + ciphertext ---- */

J(jint, lim_1st_1encode)(JNIEnv *je, jclass jc, jstring in, jstring key, jstring out) {
  char *s = lim_jstr(je, in), *k = lim_jstr(je, key), *o = lim_jstr(je, out), *b64 = NULL;
  size_t n = s ? strlen(s) : 0;
  unsigned char aes[32], *buf = malloc(n + 32);
  int l1 = 0, l2 = 0, rc = LIMERR_INVALID_NULL;
  EVP_CIPHER_CTX *c = EVP_CIPHER_CTX_new();
  if (s && k && buf && c) {
    lim_sha256(k, strlen(k), aes);
    rc = RAND_bytes(buf, 16) == 1 && EVP_EncryptInit_ex(c, EVP_aes_256_cbc(), NULL, aes, buf) &&
         EVP_EncryptUpdate(c, buf + 16, &l1, (unsigned char *)s, (int)n) &&
         EVP_EncryptFinal_ex(c, buf + 16 + l1, &l2) && (b64 = lim_b64enc(buf, 16 + l1 + l2))
       ? lim_write_file(o, b64, strlen(b64)) : LIMERR_OPERATION_FAILED;
  }
  EVP_CIPHER_CTX_free(c);
  free(b64);
  free(buf);
  free(s);
  free(k);
  free(o);
  return rc;
}

/* well-formed UTF-8 without zero bytes */
static int utf8_ok(const unsigned char *s, size_t n) {
  for (size_t i = 0; i < n; i++) {
    int k = s[i] < 0x80 ? 0 : (s[i] & 0xE0) == 0xC0 ? 1 : (s[i] & 0xF0) == 0xE0 ? 2
          : (s[i] & 0xF8) == 0xF0 ? 3 : -1;
    if (k < 0 || !s[i] || i + k >= n) return 0;
    for (; k > 0; k--)
      if ((s[++i] & 0xC0) != 0x80) return 0;
  }
  return 1;
}

/* a wrong key shows as bad padding or, rarely past that, as text that is not UTF-8 */
J(jstring, lim_1st_1decode)(JNIEnv *je, jclass jc, jstring in, jstring key, jintArray res) {
  char *s = lim_jstr(je, in), *k = lim_jstr(je, key);
  size_t n = 0;
  unsigned char aes[32], *d = s ? lim_b64dec(s, strlen(s), &n) : NULL, *plain = malloc(n + 16);
  int l1 = 0, l2 = 0;
  EVP_CIPHER_CTX *c = EVP_CIPHER_CTX_new();
  jstring r = NULL;
  if (k) lim_sha256(k, strlen(k), aes);
  if (d && k && plain && c && n >= 32 && n % 16 == 0 &&
      EVP_DecryptInit_ex(c, EVP_aes_256_cbc(), NULL, aes, d) &&
      EVP_DecryptUpdate(c, plain, &l1, d + 16, (int)n - 16) &&
      EVP_DecryptFinal_ex(c, plain + l1, &l2) && utf8_ok(plain, (size_t)(l1 + l2))) {
    plain[l1 + l2] = 0;
    r = (*je)->NewStringUTF(je, (char *)plain);
  }
  lim_set_res(je, res, r ? LIM_OK : LIMERR_INVALID_KEY);
  EVP_CIPHER_CTX_free(c);
  free(plain);
  free(d);
  free(s);
  free(k);
  return r;
}
