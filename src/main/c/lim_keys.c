/* liman: RSA and EC key pairs as PEM, generated, held by an env, written and read */
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>
#include <openssl/pem.h>
#include "liman.h"

static int exists(const char *path) { return access(path, F_OK) == 0; }

/* PEM of a private key (AES-256 under passwd when it is not empty) or of a public key */
static char *to_pem(EVP_PKEY *k, int priv, const char *passwd) {
  BIO *b = BIO_new(BIO_s_mem());
  int enc = passwd && *passwd;
  int ok = priv ? PEM_write_bio_PrivateKey(b, k, enc ? EVP_aes_256_cbc() : NULL, NULL, 0, NULL,
                                           enc ? (void *)passwd : NULL)
                : PEM_write_bio_PUBKEY(b, k);
  char *data, *r = NULL;
  long n = BIO_get_mem_data(b, &data);
  if (ok && (r = malloc(n + 1))) {
    memcpy(r, data, n);
    r[n] = 0;
  }
  BIO_free(b);
  return r;
}

/* a key from PEM text; a private one is decrypted with passwd (no password: "") */
static EVP_PKEY *from_pem(const char *pem, size_t len, int priv, const char *passwd) {
  BIO *b = BIO_new_mem_buf(pem, (int)len);
  EVP_PKEY *k = priv ? PEM_read_bio_PrivateKey(b, NULL, NULL, (void *)(passwd ? passwd : ""))
                     : PEM_read_bio_PUBKEY(b, NULL, NULL, NULL);
  BIO_free(b);
  return k;
}

static int write_pem(const char *file, EVP_PKEY *k, int priv, const char *passwd) {
  char *pem = to_pem(k, priv, passwd);
  int rc = pem ? lim_write_file(file, pem, strlen(pem)) : LIMERR_OPERATION_FAILED;
  free(pem);
  return rc;
}

/* a new pair is never written over an existing file */
static int check_new(const char *privfile, const char *pubfile) {
  if (!privfile || !pubfile) return LIMERR_INVALID_NULL;
  return exists(privfile) ? LIMERR_PRIVKEY_FILE_EXISTS
       : exists(pubfile) ? LIMERR_PUBKEY_FILE_EXISTS : LIM_OK;
}

static int write_pair(const char *privfile, const char *pubfile, EVP_PKEY *priv, EVP_PKEY *pub,
                      const char *passwd) {
  int rc = check_new(privfile, pubfile);
  if (!rc) rc = write_pem(privfile, priv, 1, passwd);
  return rc ? rc : write_pem(pubfile, pub, 0, NULL);
}

static int gen_to_files(EVP_PKEY *k, int id, const char *passwd) {
  char priv[64], pub[64];
  snprintf(priv, sizeof priv, "lim%d.key", id);
  snprintf(pub, sizeof pub, "lim%d.pub", id);
  int rc = k ? write_pair(priv, pub, k, k, passwd) : LIMERR_OPERATION_FAILED;
  EVP_PKEY_free(k);
  return rc;
}

J(jint, lim_1gen_1keypair)(JNIEnv *je, jclass jc, jint key_id, jint key_size, jstring passwd) {
  if (key_size < 1024 || key_size > 16384) return LIMERR_INVALID_KEYLEN;
  char *pw = lim_jstr(je, passwd);
  int rc = gen_to_files(EVP_RSA_gen((unsigned)key_size), key_id, pw);
  free(pw);
  return rc;
}

J(jint, lim_1gen_1keypair_1ecp)(JNIEnv *je, jclass jc, jint key_size, jint ecid) {
  const char *curve = key_size == 256 ? "P-256" : key_size == 384 ? "P-384"
                    : key_size == 521 ? "P-521" : NULL;
  return curve ? gen_to_files(EVP_EC_gen(curve), ecid, NULL) : LIMERR_INVALID_KEYLEN;
}

static void set_key(EVP_PKEY **slot, EVP_PKEY *k) {
  EVP_PKEY_free(*slot);
  *slot = k;
}

J(jint, lim_1new_1keypair)(JNIEnv *je, jclass jc, jlong env, jint key_id) {
  LIMENV *e = LIM_ENV(env);
  if (!e) return LIMERR_INVALID_NULL;
  EVP_PKEY *k = EVP_RSA_gen(LIMPAR_DEFAULT_KEYSIZE);
  if (!k) return lim_rec(e, LIMERR_OPERATION_FAILED, "lim_new_keypair", NULL);
  EVP_PKEY_up_ref(k);
  set_key(&e->priv, k);
  set_key(&e->pub, k);
  e->key_id = key_id;
  return LIM_OK;
}

static int keys_loaded(LIMENV *e) {
  if (!e->priv && !e->pub) return LIMERR_KEYS_NOT_LOADED;
  return !e->priv ? LIMERR_PRIVKEY_NOT_LOADED : !e->pub ? LIMERR_PUBKEY_NOT_LOADED : LIM_OK;
}

J(jint, lim_1keys_1loaded)(JNIEnv *je, jclass jc, jlong env) {
  return env ? lim_rec(LIM_ENV(env), keys_loaded(LIM_ENV(env)), "lim_keys_loaded", NULL)
             : LIMERR_INVALID_NULL;
}

J(jint, lim_1get_1keypair)(JNIEnv *je, jclass jc, jlong env, jobject privkey, jobject pubkey,
                           jobject passwd) {
  LIMENV *e = LIM_ENV(env);
  if (!e) return LIMERR_INVALID_NULL;
  int rc = keys_loaded(e);
  if (rc) return lim_rec(e, rc, "lim_get_keypair", NULL);
  char *pw = lim_sb_get(je, passwd);
  char *priv = to_pem(e->priv, 1, pw), *pub = to_pem(e->pub, 0, NULL);
  if (priv && pub) {
    lim_sb_set(je, privkey, priv);
    lim_sb_set(je, pubkey, pub);
  } else rc = LIMERR_OPERATION_FAILED;
  free(pw);
  free(priv);
  free(pub);
  return lim_rec(e, rc, "lim_get_keypair", NULL);
}

J(jint, lim_1write_1keypair)(JNIEnv *je, jclass jc, jlong env, jstring privkey, jstring pubkey) {
  LIMENV *e = LIM_ENV(env);
  if (!e) return LIMERR_INVALID_NULL;
  char *priv = lim_jstr(je, privkey), *pub = lim_jstr(je, pubkey);
  int rc = keys_loaded(e);
  if (!rc) rc = write_pair(priv, pub, e->priv, e->pub, NULL);
  rc = lim_rec(e, rc, "lim_write_keypair", priv);
  free(priv);
  free(pub);
  return rc;
}

/* a PEM as a C source: static const char *lim_<kind>_<id>[] = { "line", ..., 0 }; */
static int write_carr(const char *file, EVP_PKEY *k, int priv, int id) {
  char *pem = to_pem(k, priv, NULL);
  FILE *f = pem ? fopen(file, "w") : NULL;
  if (!f) {
    free(pem);
    return pem ? LIMERR_UNABLE_TO_OPEN_FILE : LIMERR_OPERATION_FAILED;
  }
  fprintf(f, "static const char *lim_%s_%d[] = {\n", priv ? "privkey" : "pubkey", id);
  char *save;
  for (char *line = strtok_r(pem, "\n", &save); line; line = strtok_r(NULL, "\n", &save))
    fprintf(f, "  \"%s\",\n", line);
  fprintf(f, "  0\n};\n");
  free(pem);
  return fclose(f) == 0 ? LIM_OK : LIMERR_FILE_IO;
}

J(jint, lim_1write_1keypair_1carr)(JNIEnv *je, jclass jc, jlong env, jstring privkey,
                                   jstring pubkey) {
  LIMENV *e = LIM_ENV(env);
  if (!e) return LIMERR_INVALID_NULL;
  char *priv = lim_jstr(je, privkey), *pub = lim_jstr(je, pubkey);
  int rc = keys_loaded(e);
  if (!rc) rc = check_new(priv, pub);
  if (!rc) rc = write_carr(priv, e->priv, 1, e->key_id);
  if (!rc) rc = write_carr(pub, e->pub, 0, e->key_id);
  rc = lim_rec(e, rc, "lim_write_keypair_carr", priv);
  free(priv);
  free(pub);
  return rc;
}

/* a key into the env from PEM text, or from a file when file is set */
static int load_key(LIMENV *e, const char *what, const char *text, int file, int priv,
                    const char *passwd) {
  char *data = NULL;
  size_t len = 0;
  int rc = LIM_OK;
  if (!text) rc = LIMERR_INVALID_NULL;
  else if (file) {
    if (lim_read_file(text, &data, &len))
      rc = priv ? LIMERR_PRIVKEY_FILE_NOT_FOUND : LIMERR_PUBKEY_FILE_NOT_FOUND;
  } else len = strlen(text);
  if (!rc) {
    EVP_PKEY *k = from_pem(file ? data : text, len, priv, passwd);
    if (k) set_key(priv ? &e->priv : &e->pub, k);
    else rc = LIMERR_INVALID_KEY;
  }
  free(data);
  return lim_rec(e, rc, what, file ? text : NULL);
}

static int load_jkey(JNIEnv *je, jlong env, const char *what, jstring text, int file, int priv,
                     jstring passwd) {
  if (!env) return LIMERR_INVALID_NULL;
  char *t = lim_jstr(je, text), *pw = lim_jstr(je, passwd);
  int rc = load_key(LIM_ENV(env), what, t, file, priv, pw);
  free(t);
  free(pw);
  return rc;
}

J(jint, lim_1read_1public_1key)(JNIEnv *je, jclass jc, jlong env, jstring file) {
  return load_jkey(je, env, "lim_read_public_key", file, 1, 0, NULL);
}

J(jint, lim_1read_1private_1key)(JNIEnv *je, jclass jc, jlong env, jstring file) {
  return load_jkey(je, env, "lim_read_private_key", file, 1, 1, NULL);
}

J(jint, lim_1load_1public_1key)(JNIEnv *je, jclass jc, jlong env, jstring pem) {
  return load_jkey(je, env, "lim_load_public_key", pem, 0, 0, NULL);
}

J(jint, lim_1load_1private_1key)(JNIEnv *je, jclass jc, jlong env, jstring pem, jstring passwd) {
  return load_jkey(je, env, "lim_load_private_key", pem, 0, 1, passwd);
}

J(jint, lim_1parse_1keypair)(JNIEnv *je, jclass jc, jlong env) {
  LIMENV *e = LIM_ENV(env);
  if (!e) return LIMERR_INVALID_NULL;
  int rc = keys_loaded(e);
  if (!rc && EVP_PKEY_get_bits(e->priv) != EVP_PKEY_get_bits(e->pub))
    rc = LIMERR_KEYSIZE_MISMATCH_ENV;
  else if (!rc && EVP_PKEY_eq(e->priv, e->pub) != 1) rc = LIMERR_INVALID_KEY;
  return lim_rec(e, rc, "lim_parse_keypair", NULL);
}
