/*
 * Exposes native routines as static methods, each forwarding its arguments in the same order to
 * the same-named method of limanJNI. Handle arguments are unwrapped with the wrappers' getCPtr, so
 * a null wrapper reaches native code as address 0. The four factory methods wrap a returned
 * address in a new SWIGTYPE_p_LIMENV or SWIGTYPE_p_LIMLIC, turning 0 into null; every other
 * non-void method returns the native int or String as is. The class keeps no state of its own. The
 * three calls that return a SWIGTYPE_p_LIMLIC each take a SWIGTYPE_p_LIMENV, which only
 * lim_create_env returns here, so that call comes first.
 */
package com.obdalin.liman;

public class liman implements limanConstants {
  public static SWIGTYPE_p_LIMENV lim_create_env(int platform_id, int features, int[] res) {
    long cPtr = limanJNI.lim_create_env(platform_id, features, res);
    // A native result of 0 becomes null instead of a wrapper, so callers must test for null; any
    // nonzero value, for example 4096, yields a new wrapper holding exactly that value.
    return (cPtr == 0) ? null : new SWIGTYPE_p_LIMENV(cPtr, false);
  }

  /**
   * Takes the double-indirection wrapper, unlike lim_delete_lic; no method in this class returns a
   * SWIGTYPE_p_p_LIMLIC, and a null argument is sent as 0.
   */
  public static int lim_free_lic(SWIGTYPE_p_p_LIMLIC lic) {
    return limanJNI.lim_free_lic(SWIGTYPE_p_p_LIMLIC.getCPtr(lic));
  }

  /**
   * Only the stored long is forwarded; the wrapper object is left untouched, so it still holds
   * that value after the native call returns.
   */
  public static int lim_delete_lic(SWIGTYPE_p_LIMLIC lic) {
    return limanJNI.lim_delete_lic(SWIGTYPE_p_LIMLIC.getCPtr(lic));
  }

  public static int lim_free_env(SWIGTYPE_p_p_LIMENV env) {
    return limanJNI.lim_free_env(SWIGTYPE_p_p_LIMENV.getCPtr(env));
  }

  /**
   * As with lim_delete_lic, the SWIGTYPE_p_LIMENV keeps its stored value afterwards, because
   * nothing in this class clears it.
   */
  public static int lim_delete_env(SWIGTYPE_p_LIMENV env) {
    return limanJNI.lim_delete_env(SWIGTYPE_p_LIMENV.getCPtr(env));
  }

  /**
   * Forwards all fifteen arguments in the same order, unwrapping only lic; many neighbouring
   * parameters share a type, so a reordering here would still compile while pairing values with
   * the wrong native parameters.
   */
  public static int lim_load_lic(SWIGTYPE_p_LIMLIC lic, String file, int lic_index, int lic_subidx, int platform_id, int major, int minor, int lic_type, int lic_size, String lic_hostid, String lic_host, String lic_macid, String lic_user, String lic_usermd, int lic_expiry) {
    return limanJNI.lim_load_lic(SWIGTYPE_p_LIMLIC.getCPtr(lic), file, lic_index, lic_subidx, platform_id, major, minor, lic_type, lic_size, lic_hostid, lic_host, lic_macid, lic_user, lic_usermd, lic_expiry);
  }

  /**
   * The order here is lic, lic_index, file, which differs from lim_load_lic, where file comes
   * before lic_index.
   */
  public static int lim_set_licreq(SWIGTYPE_p_LIMLIC lic, int lic_index, String file, int lic_subidx, int platform_id, int lic_flags, int major) {
    return limanJNI.lim_set_licreq(SWIGTYPE_p_LIMLIC.getCPtr(lic), lic_index, file, lic_subidx, platform_id, lic_flags, major);
  }

  /**
   * The three LIMLIC factories share one pattern: env is unwrapped (null becomes 0), res is handed
   * to the native call, and a returned 0 maps to null.
   */
  public static SWIGTYPE_p_LIMLIC lim_create_lic_fromfile(SWIGTYPE_p_LIMENV env, String file, int[] res) {
    long cPtr = limanJNI.lim_create_lic_fromfile(SWIGTYPE_p_LIMENV.getCPtr(env), file, res);
    return (cPtr == 0) ? null : new SWIGTYPE_p_LIMLIC(cPtr, false);
  }

  /**
   * The source here is a StringBuffer key rather than the file name used by
   * lim_create_lic_fromfile.
   */
  public static SWIGTYPE_p_LIMLIC lim_create_lic_fromkey(SWIGTYPE_p_LIMENV env, StringBuffer key, int[] res) {
    long cPtr = limanJNI.lim_create_lic_fromkey(SWIGTYPE_p_LIMENV.getCPtr(env), key, res);
    return (cPtr == 0) ? null : new SWIGTYPE_p_LIMLIC(cPtr, false);
  }

  public static SWIGTYPE_p_LIMLIC lim_create_lic(SWIGTYPE_p_LIMENV env, int[] res) {
    long cPtr = limanJNI.lim_create_lic(SWIGTYPE_p_LIMENV.getCPtr(env), res);
    return (cPtr == 0) ? null : new SWIGTYPE_p_LIMLIC(cPtr, false);
  }

  /**
   * lim_write_lickey and lim_write_lickey_carr have identical Java signatures and differ only in
   * which native routine receives the call.
   */
  public static int lim_write_lickey(SWIGTYPE_p_LIMLIC lic, String file) {
    return limanJNI.lim_write_lickey(SWIGTYPE_p_LIMLIC.getCPtr(lic), file);
  }

  public static int lim_write_lickey_carr(SWIGTYPE_p_LIMLIC lic, String file) {
    return limanJNI.lim_write_lickey_carr(SWIGTYPE_p_LIMLIC.getCPtr(lic), file);
  }

  public static int lim_write_secretmsg(SWIGTYPE_p_LIMENV env, String file, String message) {
    return limanJNI.lim_write_secretmsg(SWIGTYPE_p_LIMENV.getCPtr(env), file, message);
  }

  public static String lim_get_lickey(SWIGTYPE_p_LIMLIC lic) {
    return limanJNI.lim_get_lickey(SWIGTYPE_p_LIMLIC.getCPtr(lic));
  }

  /**
   * Needs no handle, so it can be called before any LIMENV exists.
   */
  public static int lim_fget_lickey(String file, StringBuffer key) {
    return limanJNI.lim_fget_lickey(file, key);
  }

  /**
   * rawlen travels as a plain int while srclen is an int array, so only srclen can come back
   * changed to the caller.
   */
  public static int lim_exd_bstream(SWIGTYPE_p_LIMENV env, byte[] raw, int rawlen, byte[] src, int[] srclen, int flags) {
    return limanJNI.lim_exd_bstream(SWIGTYPE_p_LIMENV.getCPtr(env), raw, rawlen, src, srclen, flags);
  }

  public static int lim_get_keypair(SWIGTYPE_p_LIMENV env, StringBuffer privkey, StringBuffer pubkey, StringBuffer passwd) {
    return limanJNI.lim_get_keypair(SWIGTYPE_p_LIMENV.getCPtr(env), privkey, pubkey, passwd);
  }

  public static int lim_new_keypair(SWIGTYPE_p_LIMENV env, int key_id) {
    return limanJNI.lim_new_keypair(SWIGTYPE_p_LIMENV.getCPtr(env), key_id);
  }

  /**
   * Neither keypair generator takes a handle; both pass only numeric and String inputs.
   */
  public static int lim_gen_keypair(int key_id, int key_size, String passwd) {
    return limanJNI.lim_gen_keypair(key_id, key_size, passwd);
  }

  public static int lim_gen_keypair_ecp(int key_size, int ecid) {
    return limanJNI.lim_gen_keypair_ecp(key_size, ecid);
  }

  /**
   * Same signature as lim_write_keypair_carr; the two differ only in the native routine called.
   */
  public static int lim_write_keypair(SWIGTYPE_p_LIMENV env, String privkey, String pubkey) {
    return limanJNI.lim_write_keypair(SWIGTYPE_p_LIMENV.getCPtr(env), privkey, pubkey);
  }

  public static int lim_write_keypair_carr(SWIGTYPE_p_LIMENV env, String privkey, String pubkey) {
    return limanJNI.lim_write_keypair_carr(SWIGTYPE_p_LIMENV.getCPtr(env), privkey, pubkey);
  }

  public static int lim_read_public_key(SWIGTYPE_p_LIMENV env, String pubkey) {
    return limanJNI.lim_read_public_key(SWIGTYPE_p_LIMENV.getCPtr(env), pubkey);
  }

  public static int lim_read_private_key(SWIGTYPE_p_LIMENV env, String privkey) {
    return limanJNI.lim_read_private_key(SWIGTYPE_p_LIMENV.getCPtr(env), privkey);
  }

  public static int lim_hash_file(String file, String outp, int algo_id) {
    return limanJNI.lim_hash_file(file, outp, algo_id);
  }

  public static int lim_load_public_key(SWIGTYPE_p_LIMENV env, String pubkey) {
    return limanJNI.lim_load_public_key(SWIGTYPE_p_LIMENV.getCPtr(env), pubkey);
  }

  /**
   * Unlike lim_read_private_key, this form also passes passwd; both unwrap env the same way.
   */
  public static int lim_load_private_key(SWIGTYPE_p_LIMENV env, String privkey, String passwd) {
    return limanJNI.lim_load_private_key(SWIGTYPE_p_LIMENV.getCPtr(env), privkey, passwd);
  }

  public static int lim_set_rsa_dir(SWIGTYPE_p_LIMENV env, int padding) {
    return limanJNI.lim_set_rsa_dir(SWIGTYPE_p_LIMENV.getCPtr(env), padding);
  }

  public static int lim_parse_keypair(SWIGTYPE_p_LIMENV env) {
    return limanJNI.lim_parse_keypair(SWIGTYPE_p_LIMENV.getCPtr(env));
  }

  /**
   * The native int is returned as is; this class gives no particular value a meaning.
   */
  public static int lim_keys_loaded(SWIGTYPE_p_LIMENV env) {
    return limanJNI.lim_keys_loaded(SWIGTYPE_p_LIMENV.getCPtr(env));
  }

  /**
   * The argument order flips between the two copy calls: lic comes first in lim_copy_lic2str, text
   * comes first in lim_copy_str2lic.
   */
  public static int lim_copy_lic2str(SWIGTYPE_p_LIMLIC lic, StringBuffer text) {
    return limanJNI.lim_copy_lic2str(SWIGTYPE_p_LIMLIC.getCPtr(lic), text);
  }

  public static int lim_copy_str2lic(String text, SWIGTYPE_p_LIMLIC lic) {
    return limanJNI.lim_copy_str2lic(text, SWIGTYPE_p_LIMLIC.getCPtr(lic));
  }

  public static int lim_print_lic(SWIGTYPE_p_LIMLIC lic, StringBuffer text) {
    return limanJNI.lim_print_lic(SWIGTYPE_p_LIMLIC.getCPtr(lic), text);
  }

  public static String lim_base16(byte[] in, int length) {
    return limanJNI.lim_base16(in, length);
  }

  public static int lim_get_hostid(StringBuffer hostid, int hostid_size) {
    return limanJNI.lim_get_hostid(hostid, hostid_size);
  }

  public static int lim_get_macid(StringBuffer macid, int macid_size) {
    return limanJNI.lim_get_macid(macid, macid_size);
  }

  public static int lim_get_cpuid(StringBuffer cpuid) {
    return limanJNI.lim_get_cpuid(cpuid);
  }

  public static int lim_get_userid(String userid) {
    return limanJNI.lim_get_userid(userid);
  }

  public static int lim_get_dmiuuid(String uuid) {
    return limanJNI.lim_get_dmiuuid(uuid);
  }

  public static String lim_canonical_uuid(String uuid) {
    return limanJNI.lim_canonical_uuid(uuid);
  }

  /**
   * These three generators each take env plus ints and a StringBuffer out; a null env reaches
   * native code as 0.
   */
  public static int lim_gen_rkey(SWIGTYPE_p_LIMENV env, int base, int platform_id, int randlen, StringBuffer out) {
    return limanJNI.lim_gen_rkey(SWIGTYPE_p_LIMENV.getCPtr(env), base, platform_id, randlen, out);
  }

  public static int lim_gen_uuid(SWIGTYPE_p_LIMENV env, int uuid_serial, StringBuffer out) {
    return limanJNI.lim_gen_uuid(SWIGTYPE_p_LIMENV.getCPtr(env), uuid_serial, out);
  }

  public static int lim_gen_product_id(SWIGTYPE_p_LIMENV env, int pgrp, StringBuffer out) {
    return limanJNI.lim_gen_product_id(SWIGTYPE_p_LIMENV.getCPtr(env), pgrp, out);
  }

  /**
   * The hash16, hash12 and hash8 variants share one signature and differ only in the native
   * routine called.
   */
  public static int lim_get_hash16(byte[] in, int length, StringBuffer out) {
    return limanJNI.lim_get_hash16(in, length, out);
  }

  public static int lim_get_hash12(byte[] in, int length, StringBuffer out) {
    return limanJNI.lim_get_hash12(in, length, out);
  }

  public static int lim_get_hash8(byte[] in, int length, StringBuffer out) {
    return limanJNI.lim_get_hash8(in, length, out);
  }

  /**
   * outlen goes along with outp here, while lim_get_licsha passes outp alone.
   */
  public static int lim_get_sha(byte[] in, int length, byte[] outp, int outlen) {
    return limanJNI.lim_get_sha(in, length, outp, outlen);
  }

  public static int lim_get_licsha(SWIGTYPE_p_LIMLIC lic, byte[] outp) {
    return limanJNI.lim_get_licsha(SWIGTYPE_p_LIMLIC.getCPtr(lic), outp);
  }

  /**
   * Takes no handle: four int arrays and a StringBuffer are passed straight to the native call.
   */
  public static int lim_get_verkey(int[] major, int[] minor, int[] service_pack, int[] platform_id, StringBuffer vext) {
    return limanJNI.lim_get_verkey(major, minor, service_pack, platform_id, vext);
  }

  public static int lim_get_verstr(StringBuffer vstr) {
    return limanJNI.lim_get_verstr(vstr);
  }

  /**
   * Returns nothing, so this call itself gives back no status.
   */
  public static void lim_set_lasterr(SWIGTYPE_p_LIMENV env, int last_error) {
    limanJNI.lim_set_lasterr(SWIGTYPE_p_LIMENV.getCPtr(env), last_error);
  }

  public static String lim_errctx(SWIGTYPE_p_LIMENV env) {
    return limanJNI.lim_errctx(SWIGTYPE_p_LIMENV.getCPtr(env));
  }

  public static String lim_errmacro(SWIGTYPE_p_LIMENV env, int last_error) {
    return limanJNI.lim_errmacro(SWIGTYPE_p_LIMENV.getCPtr(env), last_error);
  }

  /**
   * lim_errmsg returns the String directly, while lim_get_errmsg below returns an int and takes a
   * StringBuffer msg; both take the same env and last_error.
   */
  public static String lim_errmsg(SWIGTYPE_p_LIMENV env, int last_error) {
    return limanJNI.lim_errmsg(SWIGTYPE_p_LIMENV.getCPtr(env), last_error);
  }

  public static int lim_get_errmsg(SWIGTYPE_p_LIMENV env, int last_error, StringBuffer msg) {
    return limanJNI.lim_get_errmsg(SWIGTYPE_p_LIMENV.getCPtr(env), last_error, msg);
  }

  /**
   * The accessors from here to lim_lic_id each take only a LIMLIC handle, except lim_has_feature,
   * which also passes fmask and module_index.
   */
  public static int lim_platform_id(SWIGTYPE_p_LIMLIC lic) {
    return limanJNI.lim_platform_id(SWIGTYPE_p_LIMLIC.getCPtr(lic));
  }

  public static String lim_product_id(SWIGTYPE_p_LIMLIC lic) {
    return limanJNI.lim_product_id(SWIGTYPE_p_LIMLIC.getCPtr(lic));
  }

  public static int lim_days_to_expiry(SWIGTYPE_p_LIMLIC lic) {
    return limanJNI.lim_days_to_expiry(SWIGTYPE_p_LIMLIC.getCPtr(lic));
  }

  public static int lim_major_version(SWIGTYPE_p_LIMLIC lic) {
    return limanJNI.lim_major_version(SWIGTYPE_p_LIMLIC.getCPtr(lic));
  }

  public static int lim_minor_version(SWIGTYPE_p_LIMLIC lic) {
    return limanJNI.lim_minor_version(SWIGTYPE_p_LIMLIC.getCPtr(lic));
  }

  public static int lim_type_id(SWIGTYPE_p_LIMLIC lic) {
    return limanJNI.lim_type_id(SWIGTYPE_p_LIMLIC.getCPtr(lic));
  }

  public static int lim_size_id(SWIGTYPE_p_LIMLIC lic) {
    return limanJNI.lim_size_id(SWIGTYPE_p_LIMLIC.getCPtr(lic));
  }

  public static int lim_has_feature(SWIGTYPE_p_LIMLIC lic, int fmask, int module_index) {
    return limanJNI.lim_has_feature(SWIGTYPE_p_LIMLIC.getCPtr(lic), fmask, module_index);
  }

  public static String lim_lic_id(SWIGTYPE_p_LIMLIC lic) {
    return limanJNI.lim_lic_id(SWIGTYPE_p_LIMLIC.getCPtr(lic));
  }

  /**
   * lim_is_verified, lim_assert_valid, lim_sign_lic and lim_veri_lic share the one-argument form;
   * a null lic reaches native code as 0.
   */
  public static int lim_is_verified(SWIGTYPE_p_LIMLIC lic) {
    return limanJNI.lim_is_verified(SWIGTYPE_p_LIMLIC.getCPtr(lic));
  }

  public static int lim_assert_valid(SWIGTYPE_p_LIMLIC lic) {
    return limanJNI.lim_assert_valid(SWIGTYPE_p_LIMLIC.getCPtr(lic));
  }

  public static int lim_sign_lic(SWIGTYPE_p_LIMLIC lic) {
    return limanJNI.lim_sign_lic(SWIGTYPE_p_LIMLIC.getCPtr(lic));
  }

  public static int lim_veri_lic(SWIGTYPE_p_LIMLIC lic) {
    return limanJNI.lim_veri_lic(SWIGTYPE_p_LIMLIC.getCPtr(lic));
  }

  public static int lim_st_encode(String in, String key, String out) {
    return limanJNI.lim_st_encode(in, key, out);
  }

  /**
   * Unlike lim_st_encode, which returns an int and takes out as a String, this method returns the
   * String and passes an int array res.
   */
  public static String lim_st_decode(String in, String key, int[] res) {
    return limanJNI.lim_st_decode(in, key, res);
  }

  /**
   * out_length is a SWIGTYPE_p_int, whose constructors are protected; no method in this class
   * creates one, and null goes through as 0.
   */
  public static void lim_b64_decode(String b64, int b64_length, String out, SWIGTYPE_p_int out_length) {
    limanJNI.lim_b64_decode(b64, b64_length, out, SWIGTYPE_p_int.getCPtr(out_length));
  }

  /**
   * Mirrors lim_b64_decode: void, with out_length unwrapped by getCPtr.
   */
  public static void lim_b64_encode(String in, int inlen, String out, SWIGTYPE_p_int out_length) {
    limanJNI.lim_b64_encode(in, inlen, out, SWIGTYPE_p_int.getCPtr(out_length));
  }

}
