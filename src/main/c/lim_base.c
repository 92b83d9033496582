/* liman: constant getters, shared helpers, version, error messages, environments */
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include "liman.h"

static const char *err_names[] = {
#define LIM_ERR_NAME(n, m) #n,
  LIM_ERRORS(LIM_ERR_NAME)
};
static const char *err_msgs[] = {
#define LIM_ERR_MSG(n, m) m,
  LIM_ERRORS(LIM_ERR_MSG)
};

/* The 132 getters are registered by name when the library loads: "<NAME>_get" returns NAME. */
#define LIM_GETTER(n, ...) static jint JNICALL get_##n(JNIEnv *je, jclass jc) { return n; }
LIM_ERRORS(LIM_GETTER)
LIM_CONSTS(LIM_GETTER)
#define LIM_METHOD(n, ...) { #n "_get", "()I", (void *)get_##n },
static JNINativeMethod getters[] = { LIM_ERRORS(LIM_METHOD) LIM_CONSTS(LIM_METHOD) };

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
  JNIEnv *je;
  if ((*vm)->GetEnv(vm, (void **)&je, JNI_VERSION_1_8) != JNI_OK) return JNI_ERR;
  jclass c = (*je)->FindClass(je, "com/obdalin/liman/limanJNI");
  if (!c || (*je)->RegisterNatives(je, c, getters, sizeof getters / sizeof getters[0]) != 0)
    return JNI_ERR;
  return JNI_VERSION_1_8;
}

/* records a failing code and its detail (the call, and a file name when there is one) */
int lim_rec(LIMENV *env, int rc, const char *what, const char *name) {
  if (env && rc != LIM_OK) {
    env->last_err = rc;
    snprintf(env->detail, sizeof env->detail, "%s%s%s", what, name ? ": " : "", name ? name : "");
  }
  return rc;
}

int lim_is_platform(int p) { return p >= LIMPLAT_WIN32X86 && p <= LIMPLAT_LNX64ARM; }

char *lim_jstr(JNIEnv *je, jstring s) {
  if (!s) return NULL;
  const char *c = (*je)->GetStringUTFChars(je, s, NULL);
  char *r = strdup(c);
  (*je)->ReleaseStringUTFChars(je, s, c);
  return r;
}

char *lim_sb_get(JNIEnv *je, jobject sb) {
  if (!sb) return NULL;
  jclass c = (*je)->GetObjectClass(je, sb);
  jmethodID m = (*je)->GetMethodID(je, c, "toString", "()Ljava/lang/String;");
  jstring s = (*je)->CallObjectMethod(je, sb, m);
  char *r = lim_jstr(je, s);
  (*je)->DeleteLocalRef(je, s);
  return r;
}

void lim_sb_set(JNIEnv *je, jobject sb, const char *text) {
  if (!sb) return;
  jclass c = (*je)->GetObjectClass(je, sb);
  (*je)->CallVoidMethod(je, sb, (*je)->GetMethodID(je, c, "setLength", "(I)V"), 0);
  jstring s = (*je)->NewStringUTF(je, text);
  jobject r = (*je)->CallObjectMethod(je, sb, (*je)->GetMethodID(je, c, "append",
      "(Ljava/lang/String;)Ljava/lang/StringBuffer;"), s);
  (*je)->DeleteLocalRef(je, r);
  (*je)->DeleteLocalRef(je, s);
}

void lim_set_res(JNIEnv *je, jintArray res, int v) {
  if (res && (*je)->GetArrayLength(je, res) > 0) (*je)->SetIntArrayRegion(je, res, 0, 1, &v);
}

/* writes (creates or replaces) a file; LIMERR_UNABLE_TO_OPEN_FILE when it cannot */
int lim_write_file(const char *path, const void *data, size_t len) {
  FILE *f = path ? fopen(path, "wb") : NULL;
  if (!f) return LIMERR_UNABLE_TO_OPEN_FILE;
  size_t n = fwrite(data, 1, len, f);
  return (fclose(f) == 0 && n == len) ? LIM_OK : LIMERR_FILE_IO;
}

/* reads a whole file into a zero-terminated buffer */
int lim_read_file(const char *path, char **data, size_t *len) {
  FILE *f = path ? fopen(path, "rb") : NULL;
  if (!f) return LIMERR_FILE_NOT_FOUND;
  size_t cap = 4096, n = 0, r;
  char *b = malloc(cap + 1);
  while (b && (r = fread(b + n, 1, cap - n, f)) > 0)
    if ((n += r) == cap) b = realloc(b, (cap *= 2) + 1);
  fclose(f);
  if (!b) return LIMERR_MEMORY;
  b[n] = 0;
  *data = b;
  *len = n;
  return LIM_OK;
}

/* ---- version ---- */

J(jint, lim_1get_1verkey)(JNIEnv *je, jclass jc, jintArray major, jintArray minor,
                         jintArray service_pack, jintArray platform_id, jobject vext) {
  char rev[16];
  lim_set_res(je, major, LIMVER_MAJOR);
  lim_set_res(je, minor, LIMVER_MINOR);
  lim_set_res(je, service_pack, LIMVER_RELEASE);
  lim_set_res(je, platform_id, LIM_THIS_PLATFORM);
  snprintf(rev, sizeof rev, "%d", LIMVER_REVISION);
  lim_sb_set(je, vext, rev);
  return LIM_OK;
}

J(jint, lim_1get_1verstr)(JNIEnv *je, jclass jc, jobject vstr) {
  char v[96];
  snprintf(v, sizeof v, "liman %d.%d.%d revision %d platform %d", LIMVER_MAJOR, LIMVER_MINOR,
           LIMVER_RELEASE, LIMVER_REVISION, LIM_THIS_PLATFORM);
  lim_sb_set(je, vstr, v);
  return LIM_OK;
}

/* ---- errors ---- */

static int known(int code) { return code >= 0 && code < LIM_NUM_ERRORS; }

J(jstring, lim_1errmacro)(JNIEnv *je, jclass jc, jlong env, jint code) {
  return known(code) ? (*je)->NewStringUTF(je, err_names[code]) : NULL;
}

J(jstring, lim_1errmsg)(JNIEnv *je, jclass jc, jlong env, jint code) {
  return (*je)->NewStringUTF(je, err_msgs[known(code) ? code : LIMERR_BAD_ERRORCODE]);
}

J(jint, lim_1get_1errmsg)(JNIEnv *je, jclass jc, jlong env, jint code, jobject msg) {
  if (!known(code)) return lim_rec(LIM_ENV(env), LIMERR_BAD_ERRORCODE, "lim_get_errmsg", NULL);
  lim_sb_set(je, msg, err_msgs[code]);
  return LIM_OK;
}

J(void, lim_1set_1lasterr)(JNIEnv *je, jclass jc, jlong env, jint code) {
  if (!env) return;
  LIM_ENV(env)->last_err = code;
  LIM_ENV(env)->detail[0] = 0;
}

/* "MACRO: message", then " (detail)" when the last error has one */
J(jstring, lim_1errctx)(JNIEnv *je, jclass jc, jlong env) {
  if (!env) return NULL;
  LIMENV *e = LIM_ENV(env);
  int c = known(e->last_err) ? e->last_err : LIMERR_BAD_ERRORCODE;
  char t[sizeof e->detail + 128];
  snprintf(t, sizeof t, "%s: %s%s%s%s", err_names[c], err_msgs[c], e->detail[0] ? " (" : "",
           e->detail, e->detail[0] ? ")" : "");
  return (*je)->NewStringUTF(je, t);
}

/* ---- environment ---- */

J(jlong, lim_1create_1env)(JNIEnv *je, jclass jc, jint platform_id, jint features, jintArray res) {
  int rc = LIM_OK;
  LIMENV *e = NULL;
  if (!lim_is_platform(platform_id)) rc = LIMERR_RANGE_PLATFORM_CODE;
  else if (features & ~(LIMPAR_HOSTNAME | LIMPAR_USERID | LIMPAR_MACID | LIMPAR_CPUID))
    rc = LIMERR_INVALID_HOSTMASK;
  else if (!(e = calloc(1, sizeof *e))) rc = LIMERR_MEMORY;
  else {
    e->platform = platform_id;
    e->hostmask = features;
    e->rsa_dir = LIMPAR_PUBKEY;
  }
  lim_set_res(je, res, rc);
  return (jlong)(intptr_t)e;
}

J(jint, lim_1delete_1env)(JNIEnv *je, jclass jc, jlong env) {
  if (!env) return LIMERR_INVALID_NULL;
  LIMENV *e = LIM_ENV(env);
  EVP_PKEY_free(e->priv);
  EVP_PKEY_free(e->pub);
  free(e);
  return LIM_OK;
}

/* pp is the address of an env pointer: the env is freed and the pointer set to 0 */
J(jint, lim_1free_1env)(JNIEnv *je, jclass jc, jlong pp) {
  LIMENV **p = (LIMENV **)(intptr_t)pp;
  if (!p || !*p) return LIMERR_INVALID_NULL;
  Java_com_obdalin_liman_limanJNI_lim_1delete_1env(je, jc, (jlong)(intptr_t)*p);
  *p = NULL;
  return LIM_OK;
}
