package com.obdalin.liman;

import static com.obdalin.liman.limanConstants.*;
import static org.junit.Assert.*;

import java.nio.file.Files;
import java.nio.file.Paths;
import org.junit.Test;

public class LicenseTest {
  static {
    System.loadLibrary("liman");
  }

  static SWIGTYPE_p_LIMENV envWithKeys() {
    SWIGTYPE_p_LIMENV env = KeysTest.env();
    assertEquals(LIM_OK, liman.lim_new_keypair(env, 1));
    return env;
  }

  static SWIGTYPE_p_LIMLIC loaded(SWIGTYPE_p_LIMENV env, String file) {
    SWIGTYPE_p_LIMLIC lic = liman.lim_create_lic(env, new int[1]);
    assertEquals(LIM_OK, liman.lim_load_lic(lic, file, 42, 7, LIMPLAT_LNX64X86, 3, 1, LIMTYPE_COMMERCIAL,
        LIMSIZE_STANDARD, "HID", "host1", "02:00:00:00:00:01", "alice", "notes", 30));
    return lic;
  }

  static String text(SWIGTYPE_p_LIMLIC lic) {
    StringBuffer t = new StringBuffer();
    assertEquals(LIM_OK, liman.lim_copy_lic2str(lic, t));
    return t.toString();
  }

  @Test
  public void signedLicenseRoundTripsThroughAKeyFile() {
    SWIGTYPE_p_LIMENV env = envWithKeys();
    SWIGTYPE_p_LIMLIC lic = loaded(env, "rt.lic");
    assertEquals(LIM_OK, liman.lim_sign_lic(lic));
    assertEquals(LIM_OK, liman.lim_write_lickey(lic, null));
    int[] res = {-1};
    SWIGTYPE_p_LIMLIC back = liman.lim_create_lic_fromfile(env, "rt.lic", res);
    assertEquals(LIM_OK, res[0]);
    assertEquals(LIMERR_INVALID_LICENSE, liman.lim_is_verified(back));
    assertEquals(LIM_OK, liman.lim_veri_lic(back));
    assertEquals(LIM_OK, liman.lim_is_verified(back));
    assertEquals(text(lic), text(back));
    assertEquals(liman.lim_lic_id(lic), liman.lim_lic_id(back));
    assertEquals("42-7-3", liman.lim_product_id(back));
    assertEquals(30, liman.lim_days_to_expiry(back));
    assertEquals(LIMPLAT_LNX64X86, liman.lim_platform_id(back));
    assertEquals(3, liman.lim_major_version(back));
    assertEquals(1, liman.lim_minor_version(back));
    assertEquals(LIMTYPE_COMMERCIAL, liman.lim_type_id(back));
    assertEquals(LIMSIZE_STANDARD, liman.lim_size_id(back));
    StringBuffer key = new StringBuffer();
    assertEquals(LIM_OK, liman.lim_fget_lickey("rt.lic", key));
    assertEquals(liman.lim_get_lickey(lic), key.toString());
    StringBuffer printed = new StringBuffer();
    assertEquals(LIM_OK, liman.lim_print_lic(back, printed));
    assertTrue(printed.toString(), printed.toString().contains("LNX64X86") && printed.toString().contains("Verified: yes"));
    liman.lim_delete_lic(lic);
    liman.lim_delete_lic(back);
    liman.lim_delete_env(env);
  }

  @Test
  public void changedKeyOrAnotherKeyPairFailsToVerify() throws Exception {
    SWIGTYPE_p_LIMENV env = envWithKeys(), other = envWithKeys();
    SWIGTYPE_p_LIMLIC lic = loaded(env, "carr.c");
    assertEquals(LIM_OK, liman.lim_sign_lic(lic));
    String key = liman.lim_get_lickey(lic);
    int i = key.length() - 6;
    StringBuffer changed = new StringBuffer(key).replace(i, i + 1, key.charAt(i) == 'A' ? "B" : "A");
    int[] res = {-1};
    SWIGTYPE_p_LIMLIC bad = liman.lim_create_lic_fromkey(env, changed, res);
    assertEquals(LIM_OK, res[0]);
    assertEquals(LIMERR_INVALID_LICENSE, liman.lim_veri_lic(bad));
    SWIGTYPE_p_LIMLIC foreign = liman.lim_create_lic_fromkey(other, new StringBuffer(key), res);
    assertEquals(LIMERR_INVALID_LICENSE, liman.lim_veri_lic(foreign));
    assertNull(liman.lim_create_lic_fromkey(env, new StringBuffer("bm90IGEga2V5"), res));
    assertEquals(LIMERR_INVALID_KEY, res[0]);

    assertEquals(LIM_OK, liman.lim_write_lickey_carr(lic, null));
    String carr = new String(Files.readAllBytes(Paths.get("carr.c")));
    assertTrue(carr.startsWith("static const char *lim_lickey[] = {\n  \"" + key.substring(0, LIMPAR_MAX_CHARS_PER_LINE) + "\",\n"));
    assertTrue(carr.endsWith("  0\n};\n"));
    liman.lim_delete_env(env);
    liman.lim_delete_env(other);
  }

  @Test
  public void textFormRoundTripsAndSetsFeatures() {
    SWIGTYPE_p_LIMENV env = envWithKeys();
    SWIGTYPE_p_LIMLIC lic = loaded(env, null);
    String t = text(lic);
    assertTrue(t, t.startsWith("PLATFORM=" + LIMPLAT_LNX64X86 + "\nCODE=42\n"));
    assertTrue(t, t.contains("\nFEATURE0=0x0\n") && t.endsWith("\nHOST=host1\nMACID=02:00:00:00:00:01\nUSERMD=notes\n"));
    assertEquals(LIM_OK, liman.lim_sign_lic(lic));

    assertEquals(LIM_OK, liman.lim_copy_str2lic("FEATURE1=0x5\nSEATS=10", lic));
    assertEquals(LIMERR_INVALID_LICENSE, liman.lim_veri_lic(lic));
    assertTrue(text(lic).contains("\nSEATS=10\n"));
    SWIGTYPE_p_LIMLIC copy = liman.lim_create_lic(env, new int[1]);
    assertEquals(LIM_OK, liman.lim_copy_str2lic(text(lic), copy));
    assertEquals(text(lic), text(copy));

    assertEquals(LIM_OK, liman.lim_has_feature(copy, LIMOPT_FEATURE_0 | LIMOPT_FEATURE_2, 1));
    assertEquals(LIMERR_NOT_AVAILABLE, liman.lim_has_feature(copy, LIMOPT_FEATURE_1, 1));
    assertEquals(LIMERR_NOT_AVAILABLE, liman.lim_has_feature(copy, LIMOPT_FEATURE_0, 0));
    assertEquals(LIMERR_INVALID_INPUT, liman.lim_has_feature(copy, LIMOPT_FEATURE_0, 4));

    assertEquals(LIMERR_INVALID_INPUT, liman.lim_copy_str2lic("COLOR=red", copy));
    assertEquals(LIMERR_INVALID_INPUT, liman.lim_copy_str2lic("SEATS=ten", copy));
    assertEquals(LIMERR_RANGE_PRODUCT_CODE, liman.lim_copy_str2lic("SEATS=1\nCODE=10000", copy));
    assertEquals(text(lic), text(copy));
    liman.lim_delete_env(env);
  }

  @Test
  public void loadLicRefusesValuesOutOfRange() {
    SWIGTYPE_p_LIMLIC lic = liman.lim_create_lic(KeysTest.env(), new int[1]);
    int p = LIMPLAT_LNX64X86, t = LIMTYPE_DEVELOPMENT, s = LIMSIZE_DEMO;
    assertEquals(LIMERR_RANGE_PRODUCT_CODE, liman.lim_load_lic(lic, null, 10000, 0, p, 1, 0, t, s, "", "", "", "", null, 1));
    assertEquals(LIMERR_RANGE_PLATFORM_CODE, liman.lim_load_lic(lic, null, 1, 0, 99, 1, 0, t, s, "", "", "", "", null, 1));
    assertEquals(LIMERR_RANGE_MAJOR_VERSION, liman.lim_load_lic(lic, null, 1, 0, p, 256, 0, t, s, "", "", "", "", null, 1));
    assertEquals(LIMERR_RANGE_MINOR_VERSION, liman.lim_load_lic(lic, null, 1, 0, p, 1, -1, t, s, "", "", "", "", null, 1));
    assertEquals(LIMERR_RANGE_TYPE_CODE, liman.lim_load_lic(lic, null, 1, 0, p, 1, 0, 0, s, "", "", "", "", null, 1));
    assertEquals(LIMERR_RANGE_SIZE_CODE, liman.lim_load_lic(lic, null, 1, 0, p, 1, 0, t, 9, "", "", "", "", null, 1));
    assertEquals(LIMERR_INPUT_TOO_BIG, liman.lim_load_lic(lic, null, 1, 0, p, 1, 0, t, s, "", "", "", "", "x".repeat(65), 1));
    assertEquals(LIMERR_LICENSE_NOT_LOADED, liman.lim_platform_id(lic));
  }

  @Test
  public void emptyAndUnsignedLicensesAreRefused() throws Exception {
    SWIGTYPE_p_LIMENV env = KeysTest.env();
    SWIGTYPE_p_LIMLIC empty = liman.lim_create_lic(env, new int[1]);
    assertEquals(LIMERR_LICENSE_NOT_LOADED, liman.lim_sign_lic(empty));
    assertEquals(LIMERR_LICENSE_NOT_LOADED, liman.lim_days_to_expiry(empty));
    assertNull(liman.lim_product_id(empty));
    assertEquals(LIMERR_INVALID_NULL, liman.lim_veri_lic(null));

    SWIGTYPE_p_LIMLIC unsigned = loaded(env, "unsigned.lic");
    assertEquals(LIMERR_PRIVKEY_NOT_LOADED, liman.lim_sign_lic(unsigned));
    assertNull(liman.lim_get_lickey(unsigned));
    assertEquals(LIMERR_INVALID_LICENSE, liman.lim_write_lickey(unsigned, null));
    assertEquals(LIM_OK, liman.lim_new_keypair(env, 2));
    assertEquals(LIMERR_INVALID_LICENSE, liman.lim_veri_lic(unsigned));

    Files.write(Paths.get("empty.lic"), " \n".getBytes());
    StringBuffer key = new StringBuffer();
    assertEquals(LIMERR_FILE_NOT_FOUND, liman.lim_fget_lickey("missing.lic", key));
    assertEquals(LIMERR_FILE_TOO_SMALL, liman.lim_fget_lickey("empty.lic", key));
    Files.write(Paths.get("big.lic"), "A".repeat(LIMPAR_MAX_LIC_STRING_LEN + 1).getBytes());
    assertEquals(LIMERR_INPUT_TOO_BIG, liman.lim_fget_lickey("big.lic", key));
    liman.lim_delete_env(env);
  }
}
