/* liman native library: constants, error table, env and license structures, shared helpers.
 * The JNI header com_obdalin_liman_limanJNI.h is written by javac -h during the Maven build. */
#ifndef LIMAN_H
#define LIMAN_H

#include <jni.h>
#include <stddef.h>
#include <openssl/evp.h>
#include "com_obdalin_liman_limanJNI.h"

/* LIM_OK, then the error codes 1, 2, 3 ... in limanJNI's order: macro name and message */
#define LIM_ERRORS(E) \
  E(LIM_OK, "success") \
  E(LIMERR_FIRST_CARD, "first error code") \
  E(LIMERR_MEMORY, "out of memory") \
  E(LIMERR_FILE_NOT_FOUND, "file not found") \
  E(LIMERR_INVALID_NULL, "null handle or argument") \
  E(LIMERR_INVALID_LICENSE, "license is not validly signed") \
  E(LIMERR_ENVAR_NOT_FOUND, "environment variable not found") \
  E(LIMERR_LICENSE_EXPIRED, "license has expired") \
  E(LIMERR_LICENSE_NOT_LOADED, "license holds no data") \
  E(LIMERR_INVALID_DOMAIN, "invalid domain") \
  E(LIMERR_INVALID_PRODUCT_CODE, "license is for another product") \
  E(LIMERR_INVALID_USER, "license is for another user") \
  E(LIMERR_INVALID_PRODUCT_VERSION, "license is for another product version") \
  E(LIMERR_INVALID_PLATFORM, "license is for another platform") \
  E(LIMERR_INVALID_ENVAR, "invalid environment variable") \
  E(LIMERR_INVALID_ENV, "invalid environment") \
  E(LIMERR_INVALID_INPUT, "invalid input") \
  E(LIMERR_UNABLE_TO_OPEN_FILE, "unable to open file") \
  E(LIMERR_INVALID_LICENSE_FILE_NAME, "invalid license file name") \
  E(LIMERR_OPERATION_FAILED, "operation failed") \
  E(LIMERR_PRIVKEY_FILE_NOT_FOUND, "private key file not found") \
  E(LIMERR_PUBKEY_FILE_NOT_FOUND, "public key file not found") \
  E(LIMERR_NOT_SUPPORTED, "not supported") \
  E(LIMERR_INVALID_KEYLEN, "invalid key length") \
  E(LIMERR_NOT_AVAILABLE, "not available") \
  E(LIMERR_INVALID_KEY, "invalid key") \
  E(LIMERR_SHORT_KEY, "key too short") \
  E(LIMERR_BAD_ERRORCODE, "unknown error code") \
  E(LIMERR_INTERNAL, "internal error") \
  E(LIMERR_ENV_NOT_READY, "environment not ready") \
  E(LIMERR_ALREADY_LOADED, "already loaded") \
  E(LIMERR_SYSTEM, "system error") \
  E(LIMERR_CLOCK_SETBACK, "system clock set back") \
  E(LIMERR_INVALID_HOST, "license is for another host") \
  E(LIMERR_KEYS_NOT_LOADED, "keys not loaded") \
  E(LIMERR_PRIVKEY_FILE_EXISTS, "private key file exists") \
  E(LIMERR_PUBKEY_FILE_EXISTS, "public key file exists") \
  E(LIMERR_KEYSIZE_MISMATCH_ENV, "key sizes differ") \
  E(LIMERR_RANGE_TYPE_CODE, "license type code out of range") \
  E(LIMERR_RANGE_PRODUCT_CODE, "product code out of range") \
  E(LIMERR_RANGE_MAJOR_VERSION, "major version out of range") \
  E(LIMERR_RANGE_MINOR_VERSION, "minor version out of range") \
  E(LIMERR_RANGE_SIZE_CODE, "license size code out of range") \
  E(LIMERR_RANGE_PLATFORM_CODE, "platform code out of range") \
  E(LIMERR_INVALID_HOSTMASK, "invalid host mask") \
  E(LIMERR_BUFFER_TOO_LONG, "buffer too long") \
  E(LIMERR_MKDIR_FAILED, "cannot create directory") \
  E(LIMERR_PRIVKEY_NOT_LOADED, "private key not loaded") \
  E(LIMERR_PUBKEY_NOT_LOADED, "public key not loaded") \
  E(LIMERR_FILE_TOO_SMALL, "file too small") \
  E(LIMERR_FILE_IO, "file read or write failed") \
  E(LIMERR_INPUT_TOO_BIG, "input too big") \
  E(LIMERR_LAST_CARD, "last error code")

#define LIM_ENUM_ERR(n, m) n,
enum { LIM_ERRORS(LIM_ENUM_ERR) LIM_NUM_ERRORS };

/* every other constant that limanJNI reads through a getter; LIMPAR_DEFAULT is 2 so that it
 * differs from lim_hash_file's algorithm ids 1, 256 and 512 */
#define LIM_CONSTS(K) \
  K(LIMVER_MAJOR, 1) K(LIMVER_MINOR, 0) K(LIMVER_RELEASE, 0) K(LIMVER_REVISION, 1) \
  K(LIMPAR_NONE, 0) K(LIMPAR_DEFAULT, 2) K(LIMPAR_ENCRYPT, 3) K(LIMPAR_DECRYPT, 4) \
  K(LIMPAR_PUBKEY, 5) K(LIMPAR_PRIVKEY, 6) \
  K(LIMPAR_CPUID, 1) K(LIMPAR_DISKID, 2) K(LIMPAR_HOSTNAME, 4) K(LIMPAR_USERID, 8) \
  K(LIMPAR_DMI, 16) K(LIMPAR_MACID, 32) K(LIMPAR_MACID_2, 64) K(LIMPAR_MACID_3, 128) \
  K(LIMPAR_MACID_4, 256) \
  K(LIMPAR_MAX_PATH, 4096) K(LIMPAR_MAX_CHARS_PER_LINE, 64) K(LIMPAR_MAX_LIC_STRING_LEN, 4096) \
  K(LIMPAR_NUMBER_OF_ERROR_CODES, LIM_NUM_ERRORS) K(LIMPAR_MAX_LENGTH_ERROR_MESSAGE, 256) \
  K(LIMPAR_NUM_FEATURE_SLOTS, 4) K(LIMPAR_DEFAULT_KEYSIZE, 2048) K(LIMPAR_DEFAULT_HASHSIZE, 32) \
  K(LIMPAR_MAX_LEN_PRODUCTID, 32) K(LIMPAR_MAX_LEN_UUID, 36) K(LIMPAR_MAX_LEN_SERIAL, 16) \
  K(LIMPAR_MAX_LEN_HOSTID, 64) K(LIMPAR_MAX_LEN_USERID, 64) K(LIMPAR_MAX_LEN_LICID, 16) \
  K(LIMPAR_PLATFORM, 0) K(LIMPAR_CODE, 1) K(LIMPAR_MAJORVER, 2) K(LIMPAR_MINORVER, 3) \
  K(LIMPAR_SIZE, 4) K(LIMPAR_TYPE, 5) K(LIMPAR_SEATS, 6) K(LIMPAR_EXPIRY, 7) \
  K(LIMPAR_RESERVED, 8) K(LIMPAR_FEATURE0, 9) K(LIMPAR_FEATURE1, 10) K(LIMPAR_FEATURE2, 11) \
  K(LIMPAR_FEATURE3, 12) K(LIMPAR_SERIAL, 13) K(LIMPAR_USERINFO, 14) K(LIMPAR_HOSTID, 15) \
  K(LIMPROD_MAJOR_VER, 1) K(LIMPROD_MINOR_VER, 0) \
  K(LIMPLAT_WIN32X86, 1) K(LIMPLAT_LNX32X86, 2) K(LIMPLAT_OSX32X86, 3) K(LIMPLAT_SOL32X86, 4) \
  K(LIMPLAT_SSPARC32, 5) K(LIMPLAT_WIN64X86, 6) K(LIMPLAT_LNX64X86, 7) K(LIMPLAT_OSX64X86, 8) \
  K(LIMPLAT_SOL64X86, 9) K(LIMPLAT_SSPARC64, 10) K(LIMPLAT_MINGW32, 11) K(LIMPLAT_MINGW64, 12) \
  K(LIMPLAT_OSX64ARM, 13) K(LIMPLAT_LNX64ARM, 14) \
  K(LIMSIZE_DEMO, 1) K(LIMSIZE_STANDARD, 2) K(LIMSIZE_EXTENDED, 3) \
  K(LIMTYPE_EDUCATIONAL, 1) K(LIMTYPE_COMMERCIAL, 2) K(LIMTYPE_DEVELOPMENT, 3) \
  K(LIMOPT_FEATURE_0, 1 << 0) K(LIMOPT_FEATURE_1, 1 << 1) K(LIMOPT_FEATURE_2, 1 << 2) \
  K(LIMOPT_FEATURE_3, 1 << 3) K(LIMOPT_FEATURE_4, 1 << 4) K(LIMOPT_FEATURE_5, 1 << 5) \
  K(LIMOPT_FEATURE_6, 1 << 6) K(LIMOPT_FEATURE_7, 1 << 7)

#define LIM_ENUM_CONST(n, v) n = (v),
enum { LIM_CONSTS(LIM_ENUM_CONST) };

#if defined(__aarch64__)
#define LIM_THIS_PLATFORM LIMPLAT_LNX64ARM
#else
#define LIM_THIS_PLATFORM LIMPLAT_LNX64X86
#endif

typedef struct LIMENV {
  int platform, hostmask, rsa_dir, key_id, last_err;
  EVP_PKEY *priv, *pub;
  char detail[LIMPAR_MAX_PATH + 64];
} LIMENV;

/* numeric fields PLATFORM .. SERIAL; the texts USERINFO, HOSTID, HOST, MACID, USERMD */
#define LIM_NUM_FIELDS 14
#define LIM_NUM_TEXTS 5
enum { LIM_USERINFO, LIM_HOSTID, LIM_HOST, LIM_MACID, LIM_USERMD };

typedef struct LIMLIC {
  LIMENV *env;
  int loaded, verified, has_req;
  long f[LIM_NUM_FIELDS];
  char s[LIM_NUM_TEXTS][LIMPAR_MAX_LEN_HOSTID + 1];
  char keyfile[LIMPAR_MAX_PATH];
  unsigned char *sig;
  size_t siglen;
  int req_code, req_serial, req_platform, req_flags, req_major;
} LIMLIC;

#define J(ret, name) JNIEXPORT ret JNICALL Java_com_obdalin_liman_limanJNI_##name
#define LIM_ENV(h) ((LIMENV *)(intptr_t)(h))
#define LIM_LIC(h) ((LIMLIC *)(intptr_t)(h))

/* lim_base.c */
int lim_rec(LIMENV *env, int rc, const char *what, const char *name);
int lim_is_platform(int p);
char *lim_jstr(JNIEnv *je, jstring s);
char *lim_sb_get(JNIEnv *je, jobject sb);
void lim_sb_set(JNIEnv *je, jobject sb, const char *text);
void lim_set_res(JNIEnv *je, jintArray res, int v);
int lim_write_file(const char *path, const void *data, size_t len);
int lim_read_file(const char *path, char **data, size_t *len);

/* lim_crypt.c */
void lim_sha256(const void *in, size_t n, unsigned char out[LIMPAR_DEFAULT_HASHSIZE]);
void lim_hex(const unsigned char *in, size_t n, char *out);
void lim_hash_hex(const void *in, size_t n, int digits, char *out);
char *lim_b64enc(const unsigned char *in, size_t n);
unsigned char *lim_b64dec(const char *in, size_t n, size_t *outlen);

/* lim_lic.c */
char *lim_lic_text(const LIMLIC *lic);
int lim_lic_veri(LIMLIC *lic);
int lim_lic_fromfile(LIMLIC *lic, const char *file);
long lim_today(void);

#endif
