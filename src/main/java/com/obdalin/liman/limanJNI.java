/*
 * Declares the Java side of a native license-handling library. Every method is a static native
 * entry point, so the class holds no state and no Java logic of its own. Constants for settings,
 * error codes, platforms, sizes, types and features are read from native code through no-argument
 * getters. The remaining calls pass opaque long handles for an environment and a license between
 * one another: lim_create_env yields an environment handle, the lim_create_lic calls turn one into
 * a license handle, and the free and delete calls take them back. Results beyond the return value
 * can come back only through int arrays, byte arrays and StringBuffers, because Java passes those
 * by reference and a String cannot be changed.
 */
package com.obdalin.liman;

/**
 * Nothing in the class loads the native library, so it has to be loaded, for instance with
 * System.loadLibrary, before any method here runs; otherwise the first call throws
 * UnsatisfiedLinkError. There are no fields and no constructor body, so every use goes through the
 * static methods.
 */
public
class limanJNI {
    
  /**
   * Version numbers come from the loaded native binary at run time, so they describe that binary
   * rather than anything compiled into this class.
   */
  public final static native int LIMVER_MAJOR_get();
  
  public final static native int LIMVER_MINOR_get();
  
  public final static native int LIMVER_RELEASE_get();
  
  public final static native int LIMVER_REVISION_get();
  
  /**
   * Each getter of this kind returns an int that exists only on the native side. Because it is not
   * a Java compile-time constant, it cannot serve as a switch case label. Every read crosses the
   * JNI boundary, so caching the value is worth it inside tight loops.
   */
  public final static native int LIMPAR_NONE_get();
  
  public final static native int LIMPAR_DEFAULT_get();
  
  public final static native int LIMPAR_ENCRYPT_get();
  
  public final static native int LIMPAR_DECRYPT_get();
  
  public final static native int LIMPAR_PUBKEY_get();
  
  public final static native int LIMPAR_PRIVKEY_get();
  
  public final static native int LIMPAR_CPUID_get();
  
  public final static native int LIMPAR_DISKID_get();
  
  public final static native int LIMPAR_HOSTNAME_get();
  
  public final static native int LIMPAR_USERID_get();
  
  public final static native int LIMPAR_DMI_get();
  
  public final static native int LIMPAR_MACID_get();
  
  public final static native int LIMPAR_MACID_2_get();
  
  public final static native int LIMPAR_MACID_3_get();
  
  public final static native int LIMPAR_MACID_4_get();
  
  /**
   * The limits read from here on are run-time values, so code that sizes arrays or buffers from
   * them follows whatever the loaded library reports instead of a number fixed in Java.
   */
  public final static native int LIMPAR_MAX_PATH_get();
  
  public final static native int LIMPAR_MAX_CHARS_PER_LINE_get();
  
  public final static native int LIMPAR_MAX_LIC_STRING_LEN_get();
  
  public final static native int LIMPAR_NUMBER_OF_ERROR_CODES_get();
  
  public final static native int LIMPAR_MAX_LENGTH_ERROR_MESSAGE_get();
  
  public final static native int LIMPAR_NUM_FEATURE_SLOTS_get();
  
  public final static native int LIMPAR_DEFAULT_KEYSIZE_get();
  
  public final static native int LIMPAR_DEFAULT_HASHSIZE_get();
  
  public final static native int LIMPAR_MAX_LEN_PRODUCTID_get();
  
  public final static native int LIMPAR_MAX_LEN_UUID_get();
  
  public final static native int LIMPAR_MAX_LEN_SERIAL_get();
  
  public final static native int LIMPAR_MAX_LEN_HOSTID_get();
  
  public final static native int LIMPAR_MAX_LEN_USERID_get();
  
  public final static native int LIMPAR_MAX_LEN_LICID_get();
  
  /**
   * Error codes are exposed the same way, one getter per code. No literal for any code appears in
   * Java, so comparing a call's int result has to use the value read from the matching getter.
   */
  public final static native int LIM_OK_get();
  
  public final static native int LIMERR_FIRST_CARD_get();
  
  public final static native int LIMERR_MEMORY_get();
  
  public final static native int LIMERR_FILE_NOT_FOUND_get();
  
  public final static native int LIMERR_INVALID_NULL_get();
  
  public final static native int LIMERR_INVALID_LICENSE_get();
  
  public final static native int LIMERR_ENVAR_NOT_FOUND_get();
  
  public final static native int LIMERR_LICENSE_EXPIRED_get();
  
  public final static native int LIMERR_LICENSE_NOT_LOADED_get();
  
  public final static native int LIMERR_INVALID_DOMAIN_get();
  
  public final static native int LIMERR_INVALID_PRODUCT_CODE_get();
  
  public final static native int LIMERR_INVALID_USER_get();
  
  public final static native int LIMERR_INVALID_PRODUCT_VERSION_get();
  
  public final static native int LIMERR_INVALID_PLATFORM_get();
  
  public final static native int LIMERR_INVALID_ENVAR_get();
  
  public final static native int LIMERR_INVALID_ENV_get();
  
  public final static native int LIMERR_INVALID_INPUT_get();
  
  public final static native int LIMERR_UNABLE_TO_OPEN_FILE_get();
  
  public final static native int LIMERR_INVALID_LICENSE_FILE_NAME_get();
  
  public final static native int LIMERR_OPERATION_FAILED_get();
  
  public final static native int LIMERR_PRIVKEY_FILE_NOT_FOUND_get();
  
  public final static native int LIMERR_PUBKEY_FILE_NOT_FOUND_get();
  
  public final static native int LIMERR_NOT_SUPPORTED_get();
  
  public final static native int LIMERR_INVALID_KEYLEN_get();
  
  public final static native int LIMERR_NOT_AVAILABLE_get();
  
  public final static native int LIMERR_INVALID_KEY_get();
  
  public final static native int LIMERR_SHORT_KEY_get();
  
  public final static native int LIMERR_BAD_ERRORCODE_get();
  
  public final static native int LIMERR_INTERNAL_get();
  
  public final static native int LIMERR_ENV_NOT_READY_get();
  
  public final static native int LIMERR_ALREADY_LOADED_get();
  
  public final static native int LIMERR_SYSTEM_get();
  
  public final static native int LIMERR_CLOCK_SETBACK_get();
  
  public final static native int LIMERR_INVALID_HOST_get();
  
  public final static native int LIMERR_KEYS_NOT_LOADED_get();
  
  public final static native int LIMERR_PRIVKEY_FILE_EXISTS_get();
  
  public final static native int LIMERR_PUBKEY_FILE_EXISTS_get();
  
  public final static native int LIMERR_KEYSIZE_MISMATCH_ENV_get();
  
  public final static native int LIMERR_RANGE_TYPE_CODE_get();
  
  public final static native int LIMERR_RANGE_PRODUCT_CODE_get();
  
  public final static native int LIMERR_RANGE_MAJOR_VERSION_get();
  
  public final static native int LIMERR_RANGE_MINOR_VERSION_get();
  
  public final static native int LIMERR_RANGE_SIZE_CODE_get();
  
  public final static native int LIMERR_RANGE_PLATFORM_CODE_get();
  
  public final static native int LIMERR_INVALID_HOSTMASK_get();
  
  public final static native int LIMERR_BUFFER_TOO_LONG_get();
  
  public final static native int LIMERR_MKDIR_FAILED_get();
  
  public final static native int LIMERR_PRIVKEY_NOT_LOADED_get();
  
  public final static native int LIMERR_PUBKEY_NOT_LOADED_get();
  
  public final static native int LIMERR_FILE_TOO_SMALL_get();
  
  public final static native int LIMERR_FILE_IO_get();
  
  public final static native int LIMERR_INPUT_TOO_BIG_get();
  
  public final static native int LIMERR_LAST_CARD_get();
  
  public final static native int LIMPAR_PLATFORM_get();
  
  public final static native int LIMPAR_CODE_get();
  
  public final static native int LIMPAR_MAJORVER_get();
  
  public final static native int LIMPAR_MINORVER_get();
  
  public final static native int LIMPAR_SIZE_get();
  
  public final static native int LIMPAR_TYPE_get();
  
  public final static native int LIMPAR_SEATS_get();
  
  public final static native int LIMPAR_EXPIRY_get();
  
  public final static native int LIMPAR_RESERVED_get();
  
  public final static native int LIMPAR_FEATURE0_get();
  
  public final static native int LIMPAR_FEATURE1_get();
  
  public final static native int LIMPAR_FEATURE2_get();
  
  public final static native int LIMPAR_FEATURE3_get();
  
  public final static native int LIMPAR_SERIAL_get();
  
  public final static native int LIMPAR_USERINFO_get();
  
  public final static native int LIMPAR_HOSTID_get();
  
  public final static native int LIMPROD_MAJOR_VER_get();
  
  public final static native int LIMPROD_MINOR_VER_get();
  
  /**
   * The platform values are ints, the same type as the platform_id parameters of lim_create_env,
   * lim_load_lic, lim_set_licreq and lim_gen_rkey.
   */
  public final static native int LIMPLAT_WIN32X86_get();
  
  public final static native int LIMPLAT_LNX32X86_get();
  
  public final static native int LIMPLAT_OSX32X86_get();
  
  public final static native int LIMPLAT_SOL32X86_get();
  
  public final static native int LIMPLAT_SSPARC32_get();
  
  public final static native int LIMPLAT_WIN64X86_get();
  
  public final static native int LIMPLAT_LNX64X86_get();
  
  public final static native int LIMPLAT_OSX64X86_get();
  
  public final static native int LIMPLAT_SOL64X86_get();
  
  public final static native int LIMPLAT_SSPARC64_get();
  
  public final static native int LIMPLAT_MINGW32_get();
  
  public final static native int LIMPLAT_MINGW64_get();
  
  public final static native int LIMPLAT_OSX64ARM_get();
  
  public final static native int LIMPLAT_LNX64ARM_get();
  
  public final static native int LIMSIZE_DEMO_get();
  
  public final static native int LIMSIZE_STANDARD_get();
  
  public final static native int LIMSIZE_EXTENDED_get();
  
  public final static native int LIMTYPE_EDUCATIONAL_get();
  
  public final static native int LIMTYPE_COMMERCIAL_get();
  
  public final static native int LIMTYPE_DEVELOPMENT_get();
  
  /**
   * Feature values are plain ints, like the features argument of lim_create_env and the fmask
   * argument of lim_has_feature.
   */
  public final static native int LIMOPT_FEATURE_0_get();
  
  public final static native int LIMOPT_FEATURE_1_get();
  
  public final static native int LIMOPT_FEATURE_2_get();
  
  public final static native int LIMOPT_FEATURE_3_get();
  
  public final static native int LIMOPT_FEATURE_4_get();
  
  public final static native int LIMOPT_FEATURE_5_get();
  
  public final static native int LIMOPT_FEATURE_6_get();
  
  public final static native int LIMOPT_FEATURE_7_get();
  
  /**
   * Returns the environment as a long, which is wide enough to carry a native pointer on both 32-
   * and 64-bit platforms. Java treats the handle as a plain number, so the garbage collector never
   * releases what it refers to. The return slot already holds the handle, so a status can come
   * back only through the res array.
   */
  public final static native long lim_create_env(int platform_id, int features, int[] res);
  
  /**
   * Java keeps the old number in the caller's variable after a release call, so nothing on the
   * Java side stops a released handle from being passed again.
   */
  public final static native int lim_free_lic(long lic);
  
  public final static native int lim_delete_lic(long lic);
  
  public final static native int lim_free_env(long env);
  
  public final static native int lim_delete_env(long env);
  
  /**
   * Takes fifteen positional arguments, many of them neighbouring ints or Strings of the same
   * type. Swapping two of them still compiles, so check each argument against its parameter name
   * when editing a call.
   */
  public final static native int lim_load_lic(long lic, String file, int lic_index, int lic_subidx, int platform_id, int major, int minor, int lic_type, int lic_size, String lic_hostid, String lic_host, String lic_macid, String lic_user, String lic_usermd, int lic_expiry);
  
  /**
   * Here lic_index comes before file, while lim_load_lic takes file before lic_index. Mind the
   * order when moving code between the two calls.
   */
  public final static native int lim_set_licreq(long lic, int lic_index, String file, int lic_subidx, int platform_id, int lic_flags, int major);
  
  /**
   * Each license constructor takes an env handle and returns the license as a long, with status
   * space in res just as for lim_create_env.
   */
  public final static native long lim_create_lic_fromfile(long env, String file, int[] res);
  
  /**
   * The key arrives as a StringBuffer rather than a String, so the native side can also write into
   * the buffer it is given.
   */
  public final static native long lim_create_lic_fromkey(long env, StringBuffer key, int[] res);
  
  public final static native long lim_create_lic(long env, int[] res);
  
  public final static native int lim_write_lickey(long lic, String file);
  
  public final static native int lim_write_lickey_carr(long lic, String file);
  
  public final static native int lim_write_secretmsg(long env, String file, String message);
  
  public final static native String lim_get_lickey(long lic);
  
  /**
   * lim_get_lickey returns the key text directly. This call reads from a file and can hand text
   * back only through key, which leaves its int result free for a status.
   */
  public final static native int lim_fget_lickey(String file, StringBuffer key);
  
  /**
   * srclen is an int array so its value can change across the call, while rawlen travels by value.
   * Java does no check of rawlen against raw.length before the native side runs.
   */
  public final static native int lim_exd_bstream(long env, byte[] raw, int rawlen, byte[] src, int[] srclen, int flags);
  
  /**
   * Private key, public key and password come back through three separate StringBuffers, so the
   * caller supplies all three non-null.
   */
  public final static native int lim_get_keypair(long env, StringBuffer privkey, StringBuffer pubkey, StringBuffer passwd);
  
  public final static native int lim_new_keypair(long env, int key_id);
  
  /**
   * Unlike lim_new_keypair, its signature needs no env handle, so a call does not depend on an
   * environment having been created.
   */
  public final static native int lim_gen_keypair(int key_id, int key_size, String passwd);
  
  public final static native int lim_gen_keypair_ecp(int key_size, int ecid);
  
  public final static native int lim_write_keypair(long env, String privkey, String pubkey);
  
  public final static native int lim_write_keypair_carr(long env, String privkey, String pubkey);
  
  public final static native int lim_read_public_key(long env, String pubkey);
  
  public final static native int lim_read_private_key(long env, String privkey);
  
  public final static native int lim_hash_file(String file, String outp, int algo_id);
  
  public final static native int lim_load_public_key(long env, String pubkey);
  
  public final static native int lim_load_private_key(long env, String privkey, String passwd);
  
  public final static native int lim_set_rsa_dir(long env, int padding);
  
  public final static native int lim_parse_keypair(long env);
  
  public final static native int lim_keys_loaded(long env);
  
  public final static native int lim_copy_lic2str(long lic, StringBuffer text);
  
  public final static native int lim_copy_str2lic(String text, long lic);
  
  public final static native int lim_print_lic(long lic, StringBuffer text);
  
  /**
   * The length is passed apart from the array, so it need not equal in.length. Java does not
   * compare the two before the call.
   */
  public final static native String lim_base16(byte[] in, int length);
  
  public final static native int lim_get_hostid(StringBuffer hostid, int hostid_size);
  
  public final static native int lim_get_macid(StringBuffer macid, int macid_size);
  
  public final static native int lim_get_cpuid(StringBuffer cpuid);
  
  public final static native int lim_get_userid(String userid);
  
  public final static native int lim_get_dmiuuid(String uuid);
  
  public final static native String lim_canonical_uuid(String uuid);
  
  public final static native int lim_gen_rkey(long env, int base, int platform_id, int randlen, StringBuffer out);
  
  public final static native int lim_gen_uuid(long env, int uuid_serial, StringBuffer out);
  
  public final static native int lim_gen_product_id(long env, int pgrp, StringBuffer out);
  
  public final static native int lim_get_hash16(byte[] in, int length, StringBuffer out);
  
  public final static native int lim_get_hash12(byte[] in, int length, StringBuffer out);
  
  public final static native int lim_get_hash8(byte[] in, int length, StringBuffer out);
  
  /**
   * Both the input length and the output capacity are passed as ints beside their arrays. Java
   * itself never checks them against in.length or outp.length.
   */
  public final static native int lim_get_sha(byte[] in, int length, byte[] outp, int outlen);
  
  public final static native int lim_get_licsha(long lic, byte[] outp);
  
  /**
   * Each of the four numbers comes back in its own int array, since a single int return cannot
   * carry them all. The extra text comes back through vext.
   */
  public final static native int lim_get_verkey(int[] major, int[] minor, int[] service_pack, int[] platform_id, StringBuffer vext);
  
  public final static native int lim_get_verstr(StringBuffer vstr);
  
  /**
   * Returns nothing, so whether the error was recorded can only be seen by reading it back through
   * the error calls below.
   */
  public final static native void lim_set_lasterr(long env, int last_error);
  
  /**
   * lim_errmsg returns the message as a String, while lim_get_errmsg writes it into msg and keeps
   * its int return for a status. Pick the second form when the outcome of the lookup matters.
   */
  public final static native String lim_errctx(long env);
  
  public final static native String lim_errmacro(long env, int last_error);
  
  public final static native String lim_errmsg(long env, int last_error);
  
  public final static native int lim_get_errmsg(long env, int last_error, StringBuffer msg);
  
  /**
   * These accessors each read one property from a license handle and return it directly, so no
   * buffer is needed.
   */
  public final static native int lim_platform_id(long lic);
  
  public final static native String lim_product_id(long lic);
  
  public final static native int lim_days_to_expiry(long lic);
  
  public final static native int lim_major_version(long lic);
  
  public final static native int lim_minor_version(long lic);
  
  public final static native int lim_type_id(long lic);
  
  public final static native int lim_size_id(long lic);
  
  /**
   * fmask and module_index are separate ints, so one call checks a mask within a single module
   * index.
   */
  public final static native int lim_has_feature(long lic, int fmask, int module_index);
  
  public final static native String lim_lic_id(long lic);
  
  /**
   * lim_is_verified, lim_assert_valid, lim_sign_lic and lim_veri_lic each take only the license
   * handle and report through their int result.
   */
  public final static native int lim_is_verified(long lic);
  
  public final static native int lim_assert_valid(long lic);
  
  public final static native int lim_sign_lic(long lic);
  
  public final static native int lim_veri_lic(long lic);
  
  public final static native int lim_st_encode(String in, String key, String out);
  
  /**
   * The decoded text is the String return value, so any status has to come back through res
   * instead.
   */
  public final static native String lim_st_decode(String in, String key, int[] res);
  
  /**
   * b64_length is an int while out_length is a long. Converting between the two when sizing the
   * output needs care, so a value does not get silently narrowed.
   */
  public final static native void lim_b64_decode(String b64, int b64_length, String out, long out_length);
  
  public final static native void lim_b64_encode(String in, int inlen, String out, long out_length);
  
}
