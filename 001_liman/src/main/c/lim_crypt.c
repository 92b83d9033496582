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
