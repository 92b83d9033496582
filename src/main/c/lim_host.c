/* liman: this machine's identity, read anew at each call, and checking a license on it */
#include <ctype.h>
#include <dirent.h>
#include <pwd.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>
#include "liman.h"

/* the first line of a file, without its newline */
static int read_line(const char *path, char *buf, int size) {
  FILE *f = fopen(path, "r");
  int ok = f && fgets(buf, size, f);
  if (f) fclose(f);
  if (ok) buf[strcspn(buf, "\n")] = 0;
  return ok;
}

/* from the first processor of /proc/cpuinfo: the x86 fields, else the Arm ones, joined by '-' */
static int cpuid(char *out, size_t size) {
  static const char *keys[] = {"vendor_id", "cpu family", "model", "stepping", "CPU implementer",
                               "CPU architecture", "CPU variant", "CPU part", "CPU revision"};
  char vals[9][64] = {{0}}, line[512];
  FILE *f = fopen("/proc/cpuinfo", "r");
  int seen = 0;
  while (f && fgets(line, sizeof line, f)) {
    char *c = strchr(line, ':'), *e = c, *v = c + 1;
    if (!c && seen) break;
    if (!c) continue;
    seen = 1;
    while (e > line && isspace((unsigned char)e[-1])) e--;
    *e = 0;
    while (isspace((unsigned char)*v)) v++;
    v[strcspn(v, "\n")] = 0;
    for (int i = 0; i < 9; i++)
      if (!strcmp(line, keys[i])) snprintf(vals[i], sizeof vals[i], "%s", v);
  }
  if (f) fclose(f);
  int first = vals[0][0] ? 0 : 4, last = first ? 9 : 4;
  size_t n = 0;
  for (int i = first; i < last; i++) {
    if (!vals[i][0]) return LIMERR_NOT_AVAILABLE;
    n += snprintf(out + n, size - n, "%s%s", i > first ? "-" : "", vals[i]);
  }
  return LIM_OK;
}

static int hostid(char *out) {
  char id[512];
  int rc = cpuid(id, sizeof id);
  if (!rc) lim_hash_hex(id, strlen(id), 16, out);
  return rc;
}

/* the MAC of the first interface by name that is not loopback (type 772) nor all zeros */
static int macid(char *out) {
  struct dirent **names;
  int n = scandir("/sys/class/net", &names, NULL, alphasort), rc = LIMERR_NOT_AVAILABLE;
  for (int i = 0; i < n; i++) {
    char path[512], addr[64], type[16];
    snprintf(path, sizeof path, "/sys/class/net/%s/type", names[i]->d_name);
    int ok = rc && read_line(path, type, sizeof type) && strcmp(type, "772");
    snprintf(path, sizeof path, "/sys/class/net/%s/address", names[i]->d_name);
    if (ok && read_line(path, addr, sizeof addr) && strlen(addr) == 17 &&
        strcmp(addr, "00:00:00:00:00:00")) {
      for (int j = 0; j < 18; j++) out[j] = (char)tolower((unsigned char)addr[j]);
      rc = LIM_OK;
    }
    free(names[i]);
  }
  if (n >= 0) free(names);
  return rc;
}

static const char *user_name(void) {
  struct passwd *p = getpwuid(geteuid());
  return p ? p->pw_name : NULL;
}

/* 32 hex digits, with or without hyphens and braces, become lower-case 8-4-4-4-12 */
static int canonical(const char *in, char *out) {
  char hex[33];
  int n = 0;
  size_t len = strlen(in);
  if (len && in[0] == '{' && in[len - 1] == '}') in++, len -= 2;
  for (size_t i = 0; i < len; i++) {
    if (in[i] == '-') continue;
    if (!isxdigit((unsigned char)in[i]) || n == 32) return 0;
    hex[n++] = (char)tolower((unsigned char)in[i]);
  }
  if (n != 32) return 0;
  sprintf(out, "%.8s-%.4s-%.4s-%.4s-%.12s", hex, hex + 8, hex + 12, hex + 16, hex + 20);
  return 1;
}

J(jint, lim_1get_1cpuid)(JNIEnv *je, jclass jc, jobject out) {
  char id[512];
  int rc = cpuid(id, sizeof id);
  if (!rc) lim_sb_set(je, out, id);
  return rc;
}

J(jint, lim_1get_1hostid)(JNIEnv *je, jclass jc, jobject out, jint size) {
  char id[17];
  int rc = size < 17 ? LIMERR_INVALID_INPUT : hostid(id);
  if (!rc) lim_sb_set(je, out, id);
  return rc;
}

J(jint, lim_1get_1macid)(JNIEnv *je, jclass jc, jobject out, jint size) {
  char id[18];
  int rc = size < 18 ? LIMERR_INVALID_INPUT : macid(id);
  if (!rc) lim_sb_set(je, out, id);
  return rc;
}

static int write_jfile(JNIEnv *je, jstring file, const char *text) {
  char *f = lim_jstr(je, file);
  int rc = lim_write_file(f, text, strlen(text));
  free(f);
  return rc;
}

J(jint, lim_1get_1userid)(JNIEnv *je, jclass jc, jstring file) {
  const char *u = user_name();
  return u ? write_jfile(je, file, u) : LIMERR_NOT_AVAILABLE;
}

J(jint, lim_1get_1dmiuuid)(JNIEnv *je, jclass jc, jstring file) {
  char raw[128], uuid[37];
  if (!read_line("/sys/class/dmi/id/product_uuid", raw, sizeof raw) || !canonical(raw, uuid))
    return LIMERR_NOT_AVAILABLE;
  return write_jfile(je, file, uuid);
}

J(jstring, lim_1canonical_1uuid)(JNIEnv *je, jclass jc, jstring in) {
  char *s = lim_jstr(je, in), uuid[37];
  jstring r = s && canonical(s, uuid) ? (*je)->NewStringUTF(je, uuid) : NULL;
  free(s);
  return r;
}

J(jint, lim_1set_1licreq)(JNIEnv *je, jclass jc, jlong lic, jint lic_index, jstring file,
                          jint lic_subidx, jint platform_id, jint lic_flags, jint major) {
  LIMLIC *l = LIM_LIC(lic);
  if (!l) return LIMERR_INVALID_NULL;
  char *f = lim_jstr(je, file);
  int rc = lic_index < 0 || lic_index > 9999 ? LIMERR_RANGE_PRODUCT_CODE
         : !lim_is_platform(platform_id) ? LIMERR_RANGE_PLATFORM_CODE
         : major < 0 || major > 255 ? LIMERR_RANGE_MAJOR_VERSION
         : f && strlen(f) >= sizeof l->keyfile ? LIMERR_INVALID_LICENSE_FILE_NAME : LIM_OK;
  if (!rc) {
    l->has_req = 1;
    l->req_code = lic_index;
    l->req_serial = lic_subidx;
    l->req_platform = platform_id;
    l->req_flags = lic_flags;
    l->req_major = major;
    strcpy(l->keyfile, f ? f : "");
  }
  free(f);
  return lim_rec(l->env, rc, "lim_set_licreq", NULL);
}

/* key file, signature, expiry, requirement, then each bit of the env's host mask */
static int assert_valid(LIMLIC *l) {
  char here[512];
  long *f = l->f;
  int rc = LIM_OK, mask = l->env->hostmask;
  if (!l->loaded) rc = l->keyfile[0] ? lim_lic_fromfile(l, l->keyfile) : LIMERR_LICENSE_NOT_LOADED;
  if (!rc) rc = lim_lic_veri(l);
  if (rc) return rc;
  if (f[LIMPAR_EXPIRY] < lim_today()) return LIMERR_LICENSE_EXPIRED;
  if (l->has_req) {
    if (f[LIMPAR_CODE] != l->req_code || f[LIMPAR_SERIAL] != l->req_serial)
      return LIMERR_INVALID_PRODUCT_CODE;
    if (f[LIMPAR_PLATFORM] != l->req_platform) return LIMERR_INVALID_PLATFORM;
    if (f[LIMPAR_MAJORVER] != l->req_major) return LIMERR_INVALID_PRODUCT_VERSION;
    if ((f[LIMPAR_FEATURE0] & (unsigned int)l->req_flags) != (unsigned int)l->req_flags)
      return LIMERR_NOT_AVAILABLE;
  }
  if ((mask & LIMPAR_HOSTNAME) && (gethostname(here, sizeof here) || strcmp(here, l->s[LIM_HOST])))
    return LIMERR_INVALID_HOST;
  if ((mask & LIMPAR_MACID) && (macid(here) || strcmp(here, l->s[LIM_MACID]))) return LIMERR_INVALID_HOST;
  if ((mask & LIMPAR_CPUID) && (hostid(here) || strcmp(here, l->s[LIM_HOSTID]))) return LIMERR_INVALID_HOST;
  const char *u = user_name();
  if ((mask & LIMPAR_USERID) && (!u || strcmp(u, l->s[LIM_USERINFO]))) return LIMERR_INVALID_USER;
  return LIM_OK;
}

J(jint, lim_1assert_1valid)(JNIEnv *je, jclass jc, jlong lic) {
  LIMLIC *l = LIM_LIC(lic);
  return l ? lim_rec(l->env, assert_valid(l), "lim_assert_valid", l->keyfile) : LIMERR_INVALID_NULL;
}
