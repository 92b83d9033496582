/* liman: licenses: data, text form, signing and license keys */
#include <ctype.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>
#include "liman.h"

#define LIM_ALL_FIELDS (LIM_NUM_FIELDS + LIM_NUM_TEXTS)

/* the text form's names: the 16 fields in LIMPAR_ order, then HOST, MACID, USERMD */
static const char *names[LIM_ALL_FIELDS] = {
  "PLATFORM", "CODE", "MAJORVER", "MINORVER", "SIZE", "TYPE", "SEATS", "EXPIRY", "RESERVED",
  "FEATURE0", "FEATURE1", "FEATURE2", "FEATURE3", "SERIAL", "USERINFO", "HOSTID", "HOST",
  "MACID", "USERMD"};

/* the ranges of PLATFORM, CODE, MAJORVER, MINORVER, SIZE, TYPE */
static const struct { long lo, hi; int err; } ranges[] = {
  {LIMPLAT_WIN32X86, LIMPLAT_LNX64ARM, LIMERR_RANGE_PLATFORM_CODE},
  {0, 9999, LIMERR_RANGE_PRODUCT_CODE},
  {0, 255, LIMERR_RANGE_MAJOR_VERSION},
  {0, 255, LIMERR_RANGE_MINOR_VERSION},
  {LIMSIZE_DEMO, LIMSIZE_EXTENDED, LIMERR_RANGE_SIZE_CODE},
  {LIMTYPE_EDUCATIONAL, LIMTYPE_DEVELOPMENT, LIMERR_RANGE_TYPE_CODE}};

static const char *plat_names[] = {"?", "WIN32X86", "LNX32X86", "OSX32X86", "SOL32X86",
  "SSPARC32", "WIN64X86", "LNX64X86", "OSX64X86", "SOL64X86", "SSPARC64", "MINGW32", "MINGW64",
  "OSX64ARM", "LNX64ARM"};
static const char *type_names[] = {"?", "educational", "commercial", "development"};
static const char *size_names[] = {"?", "demo", "standard", "extended"};

static int range_err(int field, long v) {
  return field <= LIMPAR_TYPE && (v < ranges[field].lo || v > ranges[field].hi)
      ? ranges[field].err : LIM_OK;
}

static int is_feature(int field) { return field >= LIMPAR_FEATURE0 && field <= LIMPAR_FEATURE3; }

long lim_today(void) { return (long)(time(NULL) / 86400); }

/* EXPIRY is held as a day number since 1970-01-01 (UTC) */
static void date_str(long day, char *out) {
  time_t t = (time_t)day * 86400;
  struct tm tm;
  gmtime_r(&t, &tm);
  strftime(out, 16, "%Y-%m-%d", &tm);
}

static int parse_date(const char *s, long *day) {
  struct tm tm = {0};
  char end;
  if (sscanf(s, "%d-%d-%d%c", &tm.tm_year, &tm.tm_mon, &tm.tm_mday, &end) != 3) return 0;
  tm.tm_year -= 1900;
  tm.tm_mon -= 1;
  *day = (long)(timegm(&tm) / 86400);
  return 1;
}

/* a text field holds at most LIMPAR_MAX_LEN_HOSTID (= LIMPAR_MAX_LEN_USERID) characters */
static int set_text(char *dst, const char *src) {
  if (src && strlen(src) > LIMPAR_MAX_LEN_HOSTID) return LIMERR_INPUT_TOO_BIG;
  strcpy(dst, src ? src : "");
  return LIM_OK;
}

/* any change of data drops the signature and the verification */
static void changed(LIMLIC *l) {
  l->loaded = 1;
  l->verified = 0;
  free(l->sig);
  l->sig = NULL;
  l->siglen = 0;
}

char *lim_lic_text(const LIMLIC *l) {
  char *t = malloc(2048), *p = t;
  for (int i = 0; t && i < LIM_ALL_FIELDS; i++) {
    p += sprintf(p, "%s=", names[i]);
    if (i == LIMPAR_EXPIRY) date_str(l->f[i], p), p += strlen(p);
    else if (is_feature(i)) p += sprintf(p, "0x%lX", l->f[i]);
    else if (i < LIM_NUM_FIELDS) p += sprintf(p, "%ld", l->f[i]);
    else p += sprintf(p, "%s", l->s[i - LIM_NUM_FIELDS]);
    *p++ = '\n';
    *p = 0;
  }
  return t;
}

/* reads NAME=value lines; the names present replace their fields, all or nothing */
static int from_text(const char *text, LIMLIC *l) {
  LIMLIC t = *l;
  char *copy = strdup(text), *save, *line, *end;
  int rc = copy ? LIM_OK : LIMERR_MEMORY;
  for (line = strtok_r(copy, "\n", &save); line && !rc; line = strtok_r(NULL, "\n", &save)) {
    char *v = strchr(line, '=');
    int i = 0;
    if (v) *v++ = 0;
    while (v && i < LIM_ALL_FIELDS && strcmp(names[i], line)) i++;
    if (!v || i == LIM_ALL_FIELDS) rc = LIMERR_INVALID_INPUT;
    else if (i >= LIM_NUM_FIELDS) rc = set_text(t.s[i - LIM_NUM_FIELDS], v);
    else if (i == LIMPAR_EXPIRY) rc = parse_date(v, &t.f[i]) ? LIM_OK : LIMERR_INVALID_INPUT;
    else {
      t.f[i] = is_feature(i) ? (long)strtoul(v, &end, 16) : strtol(v, &end, 10);
      rc = (!*v || *end) ? LIMERR_INVALID_INPUT : range_err(i, t.f[i]);
    }
  }
  free(copy);
  if (!rc) {
    memcpy(l->f, t.f, sizeof t.f);
    memcpy(l->s, t.s, sizeof t.s);
    changed(l);
  }
  return rc;
}

static int sign(LIMLIC *l) {
  EVP_MD_CTX *c = EVP_MD_CTX_new();
  char *t = lim_lic_text(l);
  unsigned char *sig = NULL;
  size_t n = 0, tl = t ? strlen(t) : 0;
  int ok = c && t && EVP_DigestSignInit(c, NULL, EVP_sha256(), NULL, l->env->priv) == 1 &&
           EVP_DigestSign(c, NULL, &n, (unsigned char *)t, tl) == 1 && (sig = malloc(n)) &&
           EVP_DigestSign(c, sig, &n, (unsigned char *)t, tl) == 1;
  EVP_MD_CTX_free(c);
  free(t);
  if (!ok) {
    free(sig);
    return LIMERR_OPERATION_FAILED;
  }
  changed(l);
  l->sig = sig;
  l->siglen = n;
  return LIM_OK;
}

/* checks the signature with the env's public key and remembers the result */
int lim_lic_veri(LIMLIC *l) {
  if (!l->loaded) return LIMERR_LICENSE_NOT_LOADED;
  if (!l->env->pub) return LIMERR_PUBKEY_NOT_LOADED;
  EVP_MD_CTX *c = EVP_MD_CTX_new();
  char *t = lim_lic_text(l);
  l->verified = l->sig && c && t &&
      EVP_DigestVerifyInit(c, NULL, EVP_sha256(), NULL, l->env->pub) == 1 &&
      EVP_DigestVerify(c, l->sig, l->siglen, (unsigned char *)t, strlen(t)) == 1;
  EVP_MD_CTX_free(c);
  free(t);
  return l->verified ? LIM_OK : LIMERR_INVALID_LICENSE;
}

/* the license key: base64 of the text form, a zero byte and the signature */
static char *lic_key(const LIMLIC *l) {
  if (!l->sig) return NULL;
  char *t = lim_lic_text(l), *k = NULL;
  size_t n = strlen(t) + 1;
  unsigned char *blob = malloc(n + l->siglen);
  if (blob) {
    memcpy(blob, t, n);
    memcpy(blob + n, l->sig, l->siglen);
    k = lim_b64enc(blob, n + l->siglen);
  }
  free(blob);
  free(t);
  return k;
}

static int from_key(LIMLIC *l, const char *key) {
  size_t n = 0;
  unsigned char *b = lim_b64dec(key, strlen(key), &n);
  unsigned char *z = b ? memchr(b, 0, n) : NULL;
  int rc = (z && z + 1 < b + n && from_text((char *)b, l) == LIM_OK) ? LIM_OK : LIMERR_INVALID_KEY;
  if (!rc && (l->sig = malloc(l->siglen = b + n - z - 1))) memcpy(l->sig, z + 1, l->siglen);
  free(b);
  return rc;
}

/* a key file: lines joined, white space dropped */
static int read_key(const char *file, char **key) {
  char *d;
  size_t n, k = 0;
  int rc = lim_read_file(file, &d, &n);
  if (rc) return rc;
  for (size_t i = 0; i < n; i++)
    if (!isspace((unsigned char)d[i])) d[k++] = d[i];
  d[k] = 0;
  rc = k == 0 ? LIMERR_FILE_TOO_SMALL : k > LIMPAR_MAX_LIC_STRING_LEN ? LIMERR_INPUT_TOO_BIG : LIM_OK;
  if (rc) free(d);
  else *key = d;
  return rc;
}

int lim_lic_fromfile(LIMLIC *l, const char *file) {
  char *key;
  int rc = read_key(file, &key);
  if (!rc) {
    rc = from_key(l, key);
    free(key);
  }
  if (!rc) snprintf(l->keyfile, sizeof l->keyfile, "%s", file);
  return rc;
}

/* the key in lines of LIMPAR_MAX_CHARS_PER_LINE, plain or as a C source */
static int write_key(LIMLIC *l, const char *file, int carr) {
  if (!file || !*file) file = l->keyfile;
  char *k = lic_key(l);
  FILE *f = NULL;
  int rc = !k ? LIMERR_INVALID_LICENSE : !*file ? LIMERR_INVALID_LICENSE_FILE_NAME
         : !(f = fopen(file, "w")) ? LIMERR_UNABLE_TO_OPEN_FILE : LIM_OK;
  if (f) {
    if (carr) fputs("static const char *lim_lickey[] = {\n", f);
    for (size_t i = 0, n = strlen(k); i < n; i += LIMPAR_MAX_CHARS_PER_LINE)
      fprintf(f, carr ? "  \"%.*s\",\n" : "%.*s\n", LIMPAR_MAX_CHARS_PER_LINE, k + i);
    if (carr) fputs("  0\n};\n", f);
    if (fclose(f)) rc = LIMERR_FILE_IO;
  }
  free(k);
  return rc;
}

/* lim_lic_id: the first 16 hex digits of the SHA-256 of the text form */
static void lic_id(const LIMLIC *l, char id[LIMPAR_MAX_LEN_LICID + 1]) {
  char *t = lim_lic_text(l);
  lim_hash_hex(t, strlen(t), LIMPAR_MAX_LEN_LICID, id);
  free(t);
}

/* ---- JNI ---- */

/* LIMERR_INVALID_NULL for no license; LIMERR_LICENSE_NOT_LOADED when data is needed */
static int check(const LIMLIC *l, int need_data) {
  return !l ? LIMERR_INVALID_NULL : need_data && !l->loaded ? LIMERR_LICENSE_NOT_LOADED : LIM_OK;
}

static int rec(const LIMLIC *l, int rc, const char *what, const char *file) {
  return lim_rec(l ? l->env : NULL, rc, what, file);
}

static LIMLIC *new_lic(JNIEnv *je, jlong env, jintArray res) {
  LIMLIC *l = env ? calloc(1, sizeof *l) : NULL;
  if (l) l->env = LIM_ENV(env);
  lim_set_res(je, res, !env ? LIMERR_INVALID_NULL : l ? LIM_OK : LIMERR_MEMORY);
  return l;
}

J(jlong, lim_1create_1lic)(JNIEnv *je, jclass jc, jlong env, jintArray res) {
  return (jlong)(intptr_t)new_lic(je, env, res);
}

J(jint, lim_1delete_1lic)(JNIEnv *je, jclass jc, jlong lic) {
  LIMLIC *l = LIM_LIC(lic);
  if (!l) return LIMERR_INVALID_NULL;
  free(l->sig);
  free(l);
  return LIM_OK;
}

/* pp is the address of a license pointer: the license is freed and the pointer set to 0 */
J(jint, lim_1free_1lic)(JNIEnv *je, jclass jc, jlong pp) {
  LIMLIC **p = (LIMLIC **)(intptr_t)pp;
  if (!p || !*p) return LIMERR_INVALID_NULL;
  Java_com_obdalin_liman_limanJNI_lim_1delete_1lic(je, jc, (jlong)(intptr_t)*p);
  *p = NULL;
  return LIM_OK;
}

J(jint, lim_1load_1lic)(JNIEnv *je, jclass jc, jlong lic, jstring file, jint lic_index,
                        jint lic_subidx, jint platform_id, jint major, jint minor, jint lic_type,
                        jint lic_size, jstring lic_hostid, jstring lic_host, jstring lic_macid,
                        jstring lic_user, jstring lic_usermd, jint lic_expiry) {
  LIMLIC *l = LIM_LIC(lic), t;
  int rc = check(l, 0);
  if (rc) return rc;
  t = *l;
  t.f[LIMPAR_CODE] = lic_index;
  t.f[LIMPAR_SERIAL] = lic_subidx;
  t.f[LIMPAR_PLATFORM] = platform_id;
  t.f[LIMPAR_MAJORVER] = major;
  t.f[LIMPAR_MINORVER] = minor;
  t.f[LIMPAR_TYPE] = lic_type;
  t.f[LIMPAR_SIZE] = lic_size;
  t.f[LIMPAR_EXPIRY] = lim_today() + lic_expiry;
  for (int i = 0; i <= LIMPAR_TYPE && !rc; i++) rc = range_err(i, t.f[i]);
  jstring texts[LIM_NUM_TEXTS] = {lic_user, lic_hostid, lic_host, lic_macid, lic_usermd};
  for (int i = 0; i < LIM_NUM_TEXTS && !rc; i++) {
    char *s = lim_jstr(je, texts[i]);
    rc = set_text(t.s[i], s);
    free(s);
  }
  char *f = lim_jstr(je, file);
  if (!rc && f && strlen(f) >= sizeof t.keyfile) rc = LIMERR_INVALID_LICENSE_FILE_NAME;
  if (!rc) {
    strcpy(t.keyfile, f ? f : "");
    *l = t;
    changed(l);
  }
  free(f);
  return rec(l, rc, "lim_load_lic", NULL);
}

J(jint, lim_1copy_1lic2str)(JNIEnv *je, jclass jc, jlong lic, jobject text) {
  LIMLIC *l = LIM_LIC(lic);
  int rc = check(l, 1);
  if (rc) return rec(l, rc, "lim_copy_lic2str", NULL);
  char *t = lim_lic_text(l);
  lim_sb_set(je, text, t);
  free(t);
  return LIM_OK;
}

J(jint, lim_1copy_1str2lic)(JNIEnv *je, jclass jc, jstring text, jlong lic) {
  LIMLIC *l = LIM_LIC(lic);
  char *t = lim_jstr(je, text);
  int rc = !t ? LIMERR_INVALID_NULL : check(l, 0);
  if (!rc) rc = from_text(t, l);
  free(t);
  return rec(l, rc, "lim_copy_str2lic", NULL);
}

J(jint, lim_1print_1lic)(JNIEnv *je, jclass jc, jlong lic, jobject text) {
  LIMLIC *l = LIM_LIC(lic);
  int rc = check(l, 1);
  if (rc) return rec(l, rc, "lim_print_lic", NULL);
  char out[2048], date[16], id[LIMPAR_MAX_LEN_LICID + 1];
  long *f = l->f;
  date_str(f[LIMPAR_EXPIRY], date);
  lic_id(l, id);
  snprintf(out, sizeof out,
           "License id: %s\nProduct: %ld, serial %ld, version %ld.%ld\n"
           "Platform: %s (%ld)\nType: %s\nSize: %s\nSeats: %ld\n"
           "Expires: %s (%ld days left)\nFeatures: 0x%lX 0x%lX 0x%lX 0x%lX\nUser: %s\n"
           "Host: name '%s', MAC '%s', host id '%s'\nUser data: %s\nSigned: %s\nVerified: %s\n",
           id, f[LIMPAR_CODE], f[LIMPAR_SERIAL], f[LIMPAR_MAJORVER], f[LIMPAR_MINORVER],
           plat_names[lim_is_platform(f[LIMPAR_PLATFORM]) ? f[LIMPAR_PLATFORM] : 0],
           f[LIMPAR_PLATFORM], type_names[range_err(LIMPAR_TYPE, f[LIMPAR_TYPE]) ? 0 : f[LIMPAR_TYPE]],
           size_names[range_err(LIMPAR_SIZE, f[LIMPAR_SIZE]) ? 0 : f[LIMPAR_SIZE]], f[LIMPAR_SEATS],
           date, f[LIMPAR_EXPIRY] - lim_today(), f[LIMPAR_FEATURE0], f[LIMPAR_FEATURE1],
           f[LIMPAR_FEATURE2], f[LIMPAR_FEATURE3], l->s[LIM_USERINFO], l->s[LIM_HOST], l->s[LIM_MACID],
           l->s[LIM_HOSTID], l->s[LIM_USERMD],
           l->sig ? "yes" : "no", l->verified ? "yes" : "no");
  lim_sb_set(je, text, out);
  return LIM_OK;
}

/* the plain queries return the field, or a code for no license or no data */
static jint query(jlong lic, int field, const char *what) {
  LIMLIC *l = LIM_LIC(lic);
  int rc = check(l, 1);
  return rc ? rec(l, rc, what, NULL) : (jint)l->f[field];
}

J(jint, lim_1platform_1id)(JNIEnv *je, jclass jc, jlong lic) {
  return query(lic, LIMPAR_PLATFORM, "lim_platform_id");
}

J(jint, lim_1major_1version)(JNIEnv *je, jclass jc, jlong lic) {
  return query(lic, LIMPAR_MAJORVER, "lim_major_version");
}

J(jint, lim_1minor_1version)(JNIEnv *je, jclass jc, jlong lic) {
  return query(lic, LIMPAR_MINORVER, "lim_minor_version");
}

J(jint, lim_1type_1id)(JNIEnv *je, jclass jc, jlong lic) {
  return query(lic, LIMPAR_TYPE, "lim_type_id");
}

J(jint, lim_1size_1id)(JNIEnv *je, jclass jc, jlong lic) {
  return query(lic, LIMPAR_SIZE, "lim_size_id");
}

J(jint, lim_1days_1to_1expiry)(JNIEnv *je, jclass jc, jlong lic) {
  LIMLIC *l = LIM_LIC(lic);
  int rc = check(l, 1);
  return rc ? rec(l, rc, "lim_days_to_expiry", NULL) : (jint)(l->f[LIMPAR_EXPIRY] - lim_today());
}

/* "CODE-SERIAL-C", C the sum of the digits of CODE and SERIAL mod 10 */
J(jstring, lim_1product_1id)(JNIEnv *je, jclass jc, jlong lic) {
  LIMLIC *l = LIM_LIC(lic);
  if (check(l, 1)) return NULL;
  char id[48];
  int n = snprintf(id, sizeof id, "%ld-%ld", l->f[LIMPAR_CODE], l->f[LIMPAR_SERIAL]), sum = 0;
  for (int i = 0; i < n; i++) sum += isdigit((unsigned char)id[i]) ? id[i] - '0' : 0;
  snprintf(id + n, sizeof id - n, "-%d", sum % 10);
  return (*je)->NewStringUTF(je, id);
}

J(jstring, lim_1lic_1id)(JNIEnv *je, jclass jc, jlong lic) {
  LIMLIC *l = LIM_LIC(lic);
  if (check(l, 1)) return NULL;
  char id[LIMPAR_MAX_LEN_LICID + 1];
  lic_id(l, id);
  return (*je)->NewStringUTF(je, id);
}

J(jint, lim_1get_1licsha)(JNIEnv *je, jclass jc, jlong lic, jbyteArray outp) {
  LIMLIC *l = LIM_LIC(lic);
  int rc = check(l, 1);
  if (!rc && (!outp || (*je)->GetArrayLength(je, outp) < LIMPAR_DEFAULT_HASHSIZE)) rc = LIMERR_INVALID_INPUT;
  if (rc) return rec(l, rc, "lim_get_licsha", NULL);
  unsigned char md[LIMPAR_DEFAULT_HASHSIZE];
  char *t = lim_lic_text(l);
  lim_sha256(t, strlen(t), md);
  free(t);
  (*je)->SetByteArrayRegion(je, outp, 0, LIMPAR_DEFAULT_HASHSIZE, (jbyte *)md);
  return LIM_OK;
}

J(jint, lim_1has_1feature)(JNIEnv *je, jclass jc, jlong lic, jint fmask, jint module_index) {
  LIMLIC *l = LIM_LIC(lic);
  int rc = check(l, 1);
  if (!rc && (module_index < 0 || module_index >= LIMPAR_NUM_FEATURE_SLOTS))
    rc = LIMERR_INVALID_INPUT;
  else if (!rc) {
    unsigned long have = (unsigned long)l->f[LIMPAR_FEATURE0 + module_index];
    rc = (have & (unsigned int)fmask) == (unsigned int)fmask ? LIM_OK : LIMERR_NOT_AVAILABLE;
  }
  return rec(l, rc, "lim_has_feature", NULL);
}

J(jint, lim_1sign_1lic)(JNIEnv *je, jclass jc, jlong lic) {
  LIMLIC *l = LIM_LIC(lic);
  int rc = check(l, 1);
  if (!rc) rc = l->env->priv ? sign(l) : LIMERR_PRIVKEY_NOT_LOADED;
  return rec(l, rc, "lim_sign_lic", NULL);
}

J(jint, lim_1veri_1lic)(JNIEnv *je, jclass jc, jlong lic) {
  LIMLIC *l = LIM_LIC(lic);
  int rc = check(l, 0);
  return rec(l, rc ? rc : lim_lic_veri(l), "lim_veri_lic", NULL);
}

J(jint, lim_1is_1verified)(JNIEnv *je, jclass jc, jlong lic) {
  LIMLIC *l = LIM_LIC(lic);
  int rc = check(l, 0);
  return rec(l, rc ? rc : l->verified ? LIM_OK : LIMERR_INVALID_LICENSE, "lim_is_verified", NULL);
}

J(jstring, lim_1get_1lickey)(JNIEnv *je, jclass jc, jlong lic) {
  LIMLIC *l = LIM_LIC(lic);
  char *k = l ? lic_key(l) : NULL;
  jstring s = k ? (*je)->NewStringUTF(je, k) : NULL;
  free(k);
  return s;
}

static jint write_jkey(JNIEnv *je, jlong lic, jstring file, int carr) {
  LIMLIC *l = LIM_LIC(lic);
  char *f = lim_jstr(je, file);
  int rc = check(l, 1);
  if (!rc) rc = write_key(l, f, carr);
  rc = rec(l, rc, carr ? "lim_write_lickey_carr" : "lim_write_lickey", f);
  free(f);
  return rc;
}

J(jint, lim_1write_1lickey)(JNIEnv *je, jclass jc, jlong lic, jstring file) {
  return write_jkey(je, lic, file, 0);
}

J(jint, lim_1write_1lickey_1carr)(JNIEnv *je, jclass jc, jlong lic, jstring file) {
  return write_jkey(je, lic, file, 1);
}

J(jint, lim_1fget_1lickey)(JNIEnv *je, jclass jc, jstring file, jobject key) {
  char *f = lim_jstr(je, file), *k;
  int rc = f ? read_key(f, &k) : LIMERR_INVALID_NULL;
  if (!rc) {
    lim_sb_set(je, key, k);
    free(k);
  }
  free(f);
  return rc;
}

/* a new license from a key or a key file, signed but not yet verified */
static jlong lic_from(JNIEnv *je, jlong env, const char *key, const char *file, jintArray res) {
  LIMLIC *l = new_lic(je, env, res);
  if (!l) return 0;
  int rc = (!key && !file) ? LIMERR_INVALID_NULL : file ? lim_lic_fromfile(l, file)
                                                        : from_key(l, key);
  if (rc) {
    rec(l, rc, file ? "lim_create_lic_fromfile" : "lim_create_lic_fromkey", file);
    Java_com_obdalin_liman_limanJNI_lim_1delete_1lic(je, NULL, (jlong)(intptr_t)l);
    l = NULL;
  }
  lim_set_res(je, res, rc);
  return (jlong)(intptr_t)l;
}

J(jlong, lim_1create_1lic_1fromkey)(JNIEnv *je, jclass jc, jlong env, jobject key, jintArray res) {
  char *k = lim_sb_get(je, key);
  jlong l = lic_from(je, env, k, NULL, res);
  free(k);
  return l;
}

J(jlong, lim_1create_1lic_1fromfile)(JNIEnv *je, jclass jc, jlong env, jstring file, jintArray res) {
  char *f = lim_jstr(je, file);
  jlong l = lic_from(je, env, NULL, f, res);
  free(f);
  return l;
}
