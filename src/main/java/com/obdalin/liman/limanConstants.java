/*
 * Exposes a fixed set of integer codes whose values come from the native library through one
 * getter per name on limanJNI, rather than being written in Java. The first access to any field
 * initializes the whole interface, which runs every initializer below in textual order, so every
 * getter is called once and the results are held for the life of the class loader. If any getter
 * throws, initialization fails: an Error is rethrown as is, any other exception arrives wrapped in
 * ExceptionInInitializerError, and later accesses to any field give NoClassDefFoundError. Because
 * no initializer is a constant expression, none of these fields is a compile-time constant.
 */
package com.obdalin.liman;

/**
 * Fields in an interface are implicitly public, static and final, so the explicit modifiers change
 * nothing. A class that implements this interface gets these names unqualified, but each read
 * still goes to this interface's own initialized fields.
 */
public interface limanConstants {
  /**
   * The four version fields are read from the native side at run time, so they describe whatever
   * library is actually linked, not anything fixed when the Java code was built.
   */
  public final static int LIMVER_MAJOR = limanJNI.LIMVER_MAJOR_get();
  public final static int LIMVER_MINOR = limanJNI.LIMVER_MINOR_get();
  public final static int LIMVER_RELEASE = limanJNI.LIMVER_RELEASE_get();
  public final static int LIMVER_REVISION = limanJNI.LIMVER_REVISION_get();
  /**
   * Since these values are not constant variables, they cannot appear as switch case labels; for
   * example case LIMPAR_ENCRYPT: does not compile, so callers must compare with == in an if chain
   * instead.
   */
  public final static int LIMPAR_NONE = limanJNI.LIMPAR_NONE_get();
  public final static int LIMPAR_DEFAULT = limanJNI.LIMPAR_DEFAULT_get();
  public final static int LIMPAR_ENCRYPT = limanJNI.LIMPAR_ENCRYPT_get();
  public final static int LIMPAR_DECRYPT = limanJNI.LIMPAR_DECRYPT_get();
  public final static int LIMPAR_PUBKEY = limanJNI.LIMPAR_PUBKEY_get();
  public final static int LIMPAR_PRIVKEY = limanJNI.LIMPAR_PRIVKEY_get();
  /**
   * Eight parameter names follow for machine properties, with four separate MACID entries ending
   * in _2, _3 and _4; each is a distinct native value and the suffixes are not combined or
   * computed in Java.
   */
  public final static int LIMPAR_CPUID = limanJNI.LIMPAR_CPUID_get();
  public final static int LIMPAR_DISKID = limanJNI.LIMPAR_DISKID_get();
  public final static int LIMPAR_HOSTNAME = limanJNI.LIMPAR_HOSTNAME_get();
  public final static int LIMPAR_USERID = limanJNI.LIMPAR_USERID_get();
  public final static int LIMPAR_DMI = limanJNI.LIMPAR_DMI_get();
  public final static int LIMPAR_MACID = limanJNI.LIMPAR_MACID_get();
  public final static int LIMPAR_MACID_2 = limanJNI.LIMPAR_MACID_2_get();
  public final static int LIMPAR_MACID_3 = limanJNI.LIMPAR_MACID_3_get();
  public final static int LIMPAR_MACID_4 = limanJNI.LIMPAR_MACID_4_get();
  /**
   * The size and count limits are read once here, so Java code that sizes buffers or checks string
   * lengths against them will use the limit the loaded native library reports.
   */
  public final static int LIMPAR_MAX_PATH = limanJNI.LIMPAR_MAX_PATH_get();
  public final static int LIMPAR_MAX_CHARS_PER_LINE = limanJNI.LIMPAR_MAX_CHARS_PER_LINE_get();
  public final static int LIMPAR_MAX_LIC_STRING_LEN = limanJNI.LIMPAR_MAX_LIC_STRING_LEN_get();
  /**
   * LIMPAR_NUMBER_OF_ERROR_CODES and LIMPAR_MAX_LENGTH_ERROR_MESSAGE are plain values like the
   * rest; nothing here checks them against the number of error fields declared below.
   */
  public final static int LIMPAR_NUMBER_OF_ERROR_CODES = limanJNI.LIMPAR_NUMBER_OF_ERROR_CODES_get();
  public final static int LIMPAR_MAX_LENGTH_ERROR_MESSAGE = limanJNI.LIMPAR_MAX_LENGTH_ERROR_MESSAGE_get();
  /**
   * Four LIMPAR_FEATURE fields and eight LIMOPT_FEATURE fields are declared further down; no Java
   * code here ties any of them to LIMPAR_NUM_FEATURE_SLOTS.
   */
  public final static int LIMPAR_NUM_FEATURE_SLOTS = limanJNI.LIMPAR_NUM_FEATURE_SLOTS_get();
  public final static int LIMPAR_DEFAULT_KEYSIZE = limanJNI.LIMPAR_DEFAULT_KEYSIZE_get();
  public final static int LIMPAR_DEFAULT_HASHSIZE = limanJNI.LIMPAR_DEFAULT_HASHSIZE_get();
  public final static int LIMPAR_MAX_LEN_PRODUCTID = limanJNI.LIMPAR_MAX_LEN_PRODUCTID_get();
  public final static int LIMPAR_MAX_LEN_UUID = limanJNI.LIMPAR_MAX_LEN_UUID_get();
  public final static int LIMPAR_MAX_LEN_SERIAL = limanJNI.LIMPAR_MAX_LEN_SERIAL_get();
  public final static int LIMPAR_MAX_LEN_HOSTID = limanJNI.LIMPAR_MAX_LEN_HOSTID_get();
  public final static int LIMPAR_MAX_LEN_USERID = limanJNI.LIMPAR_MAX_LEN_USERID_get();
  public final static int LIMPAR_MAX_LEN_LICID = limanJNI.LIMPAR_MAX_LEN_LICID_get();
  /**
   * Callers test results by equality with LIM_OK and the LIMERR fields, so two names whose getters
   * return the same number cannot be told apart by value alone.
   */
  public final static int LIM_OK = limanJNI.LIM_OK_get();
  /**
   * LIMERR_FIRST_CARD and LIMERR_LAST_CARD are initialized like every other field; any ordering or
   * range among the LIMERR values is set by the native getters, not by their position in this
   * list.
   */
  public final static int LIMERR_FIRST_CARD = limanJNI.LIMERR_FIRST_CARD_get();
  public final static int LIMERR_MEMORY = limanJNI.LIMERR_MEMORY_get();
  public final static int LIMERR_FILE_NOT_FOUND = limanJNI.LIMERR_FILE_NOT_FOUND_get();
  public final static int LIMERR_INVALID_NULL = limanJNI.LIMERR_INVALID_NULL_get();
  public final static int LIMERR_INVALID_LICENSE = limanJNI.LIMERR_INVALID_LICENSE_get();
  public final static int LIMERR_ENVAR_NOT_FOUND = limanJNI.LIMERR_ENVAR_NOT_FOUND_get();
  public final static int LIMERR_LICENSE_EXPIRED = limanJNI.LIMERR_LICENSE_EXPIRED_get();
  public final static int LIMERR_LICENSE_NOT_LOADED = limanJNI.LIMERR_LICENSE_NOT_LOADED_get();
  public final static int LIMERR_INVALID_DOMAIN = limanJNI.LIMERR_INVALID_DOMAIN_get();
  public final static int LIMERR_INVALID_PRODUCT_CODE = limanJNI.LIMERR_INVALID_PRODUCT_CODE_get();
  public final static int LIMERR_INVALID_USER = limanJNI.LIMERR_INVALID_USER_get();
  public final static int LIMERR_INVALID_PRODUCT_VERSION = limanJNI.LIMERR_INVALID_PRODUCT_VERSION_get();
  public final static int LIMERR_INVALID_PLATFORM = limanJNI.LIMERR_INVALID_PLATFORM_get();
  public final static int LIMERR_INVALID_ENVAR = limanJNI.LIMERR_INVALID_ENVAR_get();
  public final static int LIMERR_INVALID_ENV = limanJNI.LIMERR_INVALID_ENV_get();
  public final static int LIMERR_INVALID_INPUT = limanJNI.LIMERR_INVALID_INPUT_get();
  public final static int LIMERR_UNABLE_TO_OPEN_FILE = limanJNI.LIMERR_UNABLE_TO_OPEN_FILE_get();
  public final static int LIMERR_INVALID_LICENSE_FILE_NAME = limanJNI.LIMERR_INVALID_LICENSE_FILE_NAME_get();
  public final static int LIMERR_OPERATION_FAILED = limanJNI.LIMERR_OPERATION_FAILED_get();
  public final static int LIMERR_PRIVKEY_FILE_NOT_FOUND = limanJNI.LIMERR_PRIVKEY_FILE_NOT_FOUND_get();
  public final static int LIMERR_PUBKEY_FILE_NOT_FOUND = limanJNI.LIMERR_PUBKEY_FILE_NOT_FOUND_get();
  public final static int LIMERR_NOT_SUPPORTED = limanJNI.LIMERR_NOT_SUPPORTED_get();
  public final static int LIMERR_INVALID_KEYLEN = limanJNI.LIMERR_INVALID_KEYLEN_get();
  public final static int LIMERR_NOT_AVAILABLE = limanJNI.LIMERR_NOT_AVAILABLE_get();
  public final static int LIMERR_INVALID_KEY = limanJNI.LIMERR_INVALID_KEY_get();
  public final static int LIMERR_SHORT_KEY = limanJNI.LIMERR_SHORT_KEY_get();
  /**
   * LIMERR_BAD_ERRORCODE is one more value fetched from the native side; nothing in this interface
   * maps codes to messages.
   */
  public final static int LIMERR_BAD_ERRORCODE = limanJNI.LIMERR_BAD_ERRORCODE_get();
  public final static int LIMERR_INTERNAL = limanJNI.LIMERR_INTERNAL_get();
  public final static int LIMERR_ENV_NOT_READY = limanJNI.LIMERR_ENV_NOT_READY_get();
  public final static int LIMERR_ALREADY_LOADED = limanJNI.LIMERR_ALREADY_LOADED_get();
  public final static int LIMERR_SYSTEM = limanJNI.LIMERR_SYSTEM_get();
  public final static int LIMERR_CLOCK_SETBACK = limanJNI.LIMERR_CLOCK_SETBACK_get();
  public final static int LIMERR_INVALID_HOST = limanJNI.LIMERR_INVALID_HOST_get();
  public final static int LIMERR_KEYS_NOT_LOADED = limanJNI.LIMERR_KEYS_NOT_LOADED_get();
  public final static int LIMERR_PRIVKEY_FILE_EXISTS = limanJNI.LIMERR_PRIVKEY_FILE_EXISTS_get();
  public final static int LIMERR_PUBKEY_FILE_EXISTS = limanJNI.LIMERR_PUBKEY_FILE_EXISTS_get();
  public final static int LIMERR_KEYSIZE_MISMATCH_ENV = limanJNI.LIMERR_KEYSIZE_MISMATCH_ENV_get();
  public final static int LIMERR_RANGE_TYPE_CODE = limanJNI.LIMERR_RANGE_TYPE_CODE_get();
  public final static int LIMERR_RANGE_PRODUCT_CODE = limanJNI.LIMERR_RANGE_PRODUCT_CODE_get();
  public final static int LIMERR_RANGE_MAJOR_VERSION = limanJNI.LIMERR_RANGE_MAJOR_VERSION_get();
  public final static int LIMERR_RANGE_MINOR_VERSION = limanJNI.LIMERR_RANGE_MINOR_VERSION_get();
  public final static int LIMERR_RANGE_SIZE_CODE = limanJNI.LIMERR_RANGE_SIZE_CODE_get();
  public final static int LIMERR_RANGE_PLATFORM_CODE = limanJNI.LIMERR_RANGE_PLATFORM_CODE_get();
  public final static int LIMERR_INVALID_HOSTMASK = limanJNI.LIMERR_INVALID_HOSTMASK_get();
  public final static int LIMERR_BUFFER_TOO_LONG = limanJNI.LIMERR_BUFFER_TOO_LONG_get();
  public final static int LIMERR_MKDIR_FAILED = limanJNI.LIMERR_MKDIR_FAILED_get();
  public final static int LIMERR_PRIVKEY_NOT_LOADED = limanJNI.LIMERR_PRIVKEY_NOT_LOADED_get();
  public final static int LIMERR_PUBKEY_NOT_LOADED = limanJNI.LIMERR_PUBKEY_NOT_LOADED_get();
  public final static int LIMERR_FILE_TOO_SMALL = limanJNI.LIMERR_FILE_TOO_SMALL_get();
  public final static int LIMERR_FILE_IO = limanJNI.LIMERR_FILE_IO_get();
  public final static int LIMERR_INPUT_TOO_BIG = limanJNI.LIMERR_INPUT_TOO_BIG_get();
  /**
   * Initialization keeps going past the error block with no gap, so a failure in any later getter
   * still prevents every field above it from being usable.
   */
  public final static int LIMERR_LAST_CARD = limanJNI.LIMERR_LAST_CARD_get();
  /**
   * These LIMPAR names reuse the LIMPAR prefix of the block at the top, but each is fetched
   * through its own getter; whether any of them share numbers with earlier ones depends only on
   * those getters.
   */
  public final static int LIMPAR_PLATFORM = limanJNI.LIMPAR_PLATFORM_get();
  public final static int LIMPAR_CODE = limanJNI.LIMPAR_CODE_get();
  public final static int LIMPAR_MAJORVER = limanJNI.LIMPAR_MAJORVER_get();
  public final static int LIMPAR_MINORVER = limanJNI.LIMPAR_MINORVER_get();
  public final static int LIMPAR_SIZE = limanJNI.LIMPAR_SIZE_get();
  public final static int LIMPAR_TYPE = limanJNI.LIMPAR_TYPE_get();
  public final static int LIMPAR_SEATS = limanJNI.LIMPAR_SEATS_get();
  public final static int LIMPAR_EXPIRY = limanJNI.LIMPAR_EXPIRY_get();
  public final static int LIMPAR_RESERVED = limanJNI.LIMPAR_RESERVED_get();
  /**
   * Only four numbered LIMPAR_FEATURE fields exist, FEATURE0 through FEATURE3.
   */
  public final static int LIMPAR_FEATURE0 = limanJNI.LIMPAR_FEATURE0_get();
  public final static int LIMPAR_FEATURE1 = limanJNI.LIMPAR_FEATURE1_get();
  public final static int LIMPAR_FEATURE2 = limanJNI.LIMPAR_FEATURE2_get();
  public final static int LIMPAR_FEATURE3 = limanJNI.LIMPAR_FEATURE3_get();
  public final static int LIMPAR_SERIAL = limanJNI.LIMPAR_SERIAL_get();
  public final static int LIMPAR_USERINFO = limanJNI.LIMPAR_USERINFO_get();
  public final static int LIMPAR_HOSTID = limanJNI.LIMPAR_HOSTID_get();
  /**
   * LIMPROD_MAJOR_VER and LIMPROD_MINOR_VER are separate from the LIMVER fields at the top and
   * come from different getters.
   */
  public final static int LIMPROD_MAJOR_VER = limanJNI.LIMPROD_MAJOR_VER_get();
  public final static int LIMPROD_MINOR_VER = limanJNI.LIMPROD_MINOR_VER_get();
  /**
   * Fourteen platform fields follow, each fetched separately; Java code that needs the current
   * platform must compare against these at run time because they cannot be used as switch labels.
   */
  public final static int LIMPLAT_WIN32X86 = limanJNI.LIMPLAT_WIN32X86_get();
  public final static int LIMPLAT_LNX32X86 = limanJNI.LIMPLAT_LNX32X86_get();
  public final static int LIMPLAT_OSX32X86 = limanJNI.LIMPLAT_OSX32X86_get();
  public final static int LIMPLAT_SOL32X86 = limanJNI.LIMPLAT_SOL32X86_get();
  public final static int LIMPLAT_SSPARC32 = limanJNI.LIMPLAT_SSPARC32_get();
  public final static int LIMPLAT_WIN64X86 = limanJNI.LIMPLAT_WIN64X86_get();
  public final static int LIMPLAT_LNX64X86 = limanJNI.LIMPLAT_LNX64X86_get();
  public final static int LIMPLAT_OSX64X86 = limanJNI.LIMPLAT_OSX64X86_get();
  public final static int LIMPLAT_SOL64X86 = limanJNI.LIMPLAT_SOL64X86_get();
  public final static int LIMPLAT_SSPARC64 = limanJNI.LIMPLAT_SSPARC64_get();
  public final static int LIMPLAT_MINGW32 = limanJNI.LIMPLAT_MINGW32_get();
  public final static int LIMPLAT_MINGW64 = limanJNI.LIMPLAT_MINGW64_get();
  public final static int LIMPLAT_OSX64ARM = limanJNI.LIMPLAT_OSX64ARM_get();
  public final static int LIMPLAT_LNX64ARM = limanJNI.LIMPLAT_LNX64ARM_get();
  /**
   * The three LIMSIZE fields are independent native values; any ordering between them is not
   * enforced here.
   */
  public final static int LIMSIZE_DEMO = limanJNI.LIMSIZE_DEMO_get();
  public final static int LIMSIZE_STANDARD = limanJNI.LIMSIZE_STANDARD_get();
  public final static int LIMSIZE_EXTENDED = limanJNI.LIMSIZE_EXTENDED_get();
  /**
   * The three LIMTYPE fields follow the same rule as the rest: fetched once during interface
   * initialization and compared by value.
   */
  public final static int LIMTYPE_EDUCATIONAL = limanJNI.LIMTYPE_EDUCATIONAL_get();
  public final static int LIMTYPE_COMMERCIAL = limanJNI.LIMTYPE_COMMERCIAL_get();
  public final static int LIMTYPE_DEVELOPMENT = limanJNI.LIMTYPE_DEVELOPMENT_get();
  /**
   * Eight LIMOPT_FEATURE fields run from _0 to _7; whether they are meant to be combined, for
   * example as bit flags, is decided only by the values the native getters return.
   */
  public final static int LIMOPT_FEATURE_0 = limanJNI.LIMOPT_FEATURE_0_get();
  public final static int LIMOPT_FEATURE_1 = limanJNI.LIMOPT_FEATURE_1_get();
  public final static int LIMOPT_FEATURE_2 = limanJNI.LIMOPT_FEATURE_2_get();
  public final static int LIMOPT_FEATURE_3 = limanJNI.LIMOPT_FEATURE_3_get();
  public final static int LIMOPT_FEATURE_4 = limanJNI.LIMOPT_FEATURE_4_get();
  public final static int LIMOPT_FEATURE_5 = limanJNI.LIMOPT_FEATURE_5_get();
  public final static int LIMOPT_FEATURE_6 = limanJNI.LIMOPT_FEATURE_6_get();
  /**
   * The last initializer runs only after all the ones before it have returned, so the interface is
   * fully usable only once this getter has also completed.
   */
  public final static int LIMOPT_FEATURE_7 = limanJNI.LIMOPT_FEATURE_7_get();
}
