package com.obdalin.liman;

import static com.obdalin.liman.limanConstants.*;
import static org.junit.Assert.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import org.junit.Test;

public class HostTest {
  static {
    System.loadLibrary("liman");
  }

  static final SWIGTYPE_p_LIMENV issuer = LicenseTest.envWithKeys();
  static final int ALL = LIMPAR_HOSTNAME | LIMPAR_USERID | LIMPAR_MACID | LIMPAR_CPUID;

  static String call(int rc, StringBuffer out) {
    assertEquals(LIM_OK, rc);
    return out.toString();
  }

  static String user() throws Exception {
    assertEquals(LIM_OK, liman.lim_get_userid("user.txt"));
    return new String(Files.readAllBytes(Paths.get("user.txt")));
  }

  /** Issues a license for this machine (changed by the text form `change`) to host.lic, then
   *  asserts an empty license that holds the requirement and the key file, with the full mask. */
  static int assertValid(String change, int code, int platform, int flags, int major) throws Exception {
    StringBuffer host = new StringBuffer(), mac = new StringBuffer(), pub = new StringBuffer();
    String hostname = new String(Files.readAllBytes(Paths.get("/proc/sys/kernel/hostname"))).trim();
    SWIGTYPE_p_LIMLIC lic = liman.lim_create_lic(issuer, new int[1]);
    assertEquals(LIM_OK, liman.lim_load_lic(lic, "host.lic", 42, 7, LIMPLAT_LNX64X86, 3, 0, LIMTYPE_COMMERCIAL,
        LIMSIZE_STANDARD, call(liman.lim_get_hostid(host, 17), host), hostname,
        call(liman.lim_get_macid(mac, 18), mac), user(), null, 10));
    assertEquals(LIM_OK, liman.lim_copy_str2lic("FEATURE0=0x6\n" + change, lic));
    assertEquals(LIM_OK, liman.lim_sign_lic(lic));
    assertEquals(LIM_OK, liman.lim_write_lickey(lic, null));
    liman.lim_delete_lic(lic);

    SWIGTYPE_p_LIMENV env = liman.lim_create_env(LIMPLAT_LNX64X86, ALL, new int[1]);
    liman.lim_get_keypair(issuer, new StringBuffer(), pub, new StringBuffer());
    assertEquals(LIM_OK, liman.lim_load_public_key(env, pub.toString()));
    SWIGTYPE_p_LIMLIC check = liman.lim_create_lic(env, new int[1]);
    assertEquals(LIM_OK, liman.lim_set_licreq(check, code, "host.lic", 7, platform, flags, major));
    int rc = liman.lim_assert_valid(check);
    liman.lim_delete_env(env);
    return rc;
  }

  static int assertValid(String change) throws Exception {
    return assertValid(change, 42, LIMPLAT_LNX64X86, LIMOPT_FEATURE_1, 3);
  }

  @Test
  public void licenseIssuedForThisMachinePasses() throws Exception {
    assertEquals(LIM_OK, assertValid(""));
  }

  @Test
  public void eachRefusalNamesItsReason() throws Exception {
    assertEquals(LIMERR_LICENSE_EXPIRED, assertValid("EXPIRY=2020-01-01"));
    assertEquals(LIMERR_INVALID_PRODUCT_CODE, assertValid("", 43, LIMPLAT_LNX64X86, 0, 3));
    assertEquals(LIMERR_INVALID_PRODUCT_CODE, assertValid("SERIAL=8"));
    assertEquals(LIMERR_INVALID_PLATFORM, assertValid("", 42, LIMPLAT_LNX64ARM, 0, 3));
    assertEquals(LIMERR_INVALID_PRODUCT_VERSION, assertValid("", 42, LIMPLAT_LNX64X86, 0, 4));
    assertEquals(LIMERR_NOT_AVAILABLE, assertValid("", 42, LIMPLAT_LNX64X86, LIMOPT_FEATURE_0, 3));
    assertEquals(LIMERR_INVALID_HOST, assertValid("HOST=elsewhere"));
    assertEquals(LIMERR_INVALID_HOST, assertValid("MACID=02:00:00:00:00:99"));
    assertEquals(LIMERR_INVALID_HOST, assertValid("HOSTID=0123456789ABCDEF"));
    assertEquals(LIMERR_INVALID_USER, assertValid("USERINFO=someone-else"));
  }

  @Test
  public void badSignatureOrNoKeyFileIsRefused() throws Exception {
    assertEquals(LIM_OK, assertValid(""));
    StringBuffer key = new StringBuffer();
    assertEquals(LIM_OK, liman.lim_fget_lickey("host.lic", key));
    int i = key.length() - 6;
    key.setCharAt(i, key.charAt(i) == 'A' ? 'B' : 'A');
    Files.write(Paths.get("host.lic"), key.toString().getBytes());
    SWIGTYPE_p_LIMLIC check = liman.lim_create_lic(issuer, new int[1]);
    assertEquals(LIM_OK, liman.lim_set_licreq(check, 42, "host.lic", 7, LIMPLAT_LNX64X86, 0, 3));
    assertEquals(LIMERR_INVALID_LICENSE, liman.lim_assert_valid(check));
    assertEquals(LIMERR_RANGE_PRODUCT_CODE, liman.lim_set_licreq(check, -1, null, 7, LIMPLAT_LNX64X86, 0, 3));
    assertEquals(LIM_OK, liman.lim_set_licreq(check, 42, null, 7, LIMPLAT_LNX64X86, 0, 3));
    SWIGTYPE_p_LIMLIC none = liman.lim_create_lic(issuer, new int[1]);
    assertEquals(LIM_OK, liman.lim_set_licreq(none, 42, null, 7, LIMPLAT_LNX64X86, 0, 3));
    assertEquals(LIMERR_LICENSE_NOT_LOADED, liman.lim_assert_valid(none));
    assertEquals(LIM_OK, liman.lim_set_licreq(none, 42, "missing.lic", 7, LIMPLAT_LNX64X86, 0, 3));
    assertEquals(LIMERR_FILE_NOT_FOUND, liman.lim_assert_valid(none));
  }

  @Test
  public void identityCallsAgree() throws Exception {
    StringBuffer cpu = new StringBuffer(), host = new StringBuffer(), mac = new StringBuffer(), hash = new StringBuffer();
    assertEquals(LIM_OK, liman.lim_get_cpuid(cpu));
    assertTrue(cpu.toString(), cpu.toString().matches("[^-]+(-[^-]+){3,4}"));
    assertEquals(LIM_OK, liman.lim_get_hostid(host, 17));
    byte[] id = cpu.toString().getBytes();
    assertEquals(LIM_OK, liman.lim_get_hash16(id, id.length, hash));
    assertEquals(hash.toString(), host.toString());
    assertEquals(LIMERR_INVALID_INPUT, liman.lim_get_hostid(host, 16));
    assertEquals(LIM_OK, liman.lim_get_macid(mac, 18));
    assertTrue(mac.toString(), mac.toString().matches("([0-9a-f]{2}:){5}[0-9a-f]{2}") && !mac.toString().equals("00:00:00:00:00:00"));
    assertEquals(LIMERR_INVALID_INPUT, liman.lim_get_macid(mac, 17));
    assertEquals(System.getProperty("user.name"), user());
  }

  @Test
  public void uuidsAreMadeCanonical() throws Exception {
    String c = "0123abcd-4567-89ef-0123-456789abcdef";
    assertEquals(c, liman.lim_canonical_uuid("0123ABCD456789EF0123456789ABCDEF"));
    assertEquals(c, liman.lim_canonical_uuid("{0123ABCD-4567-89ef-0123-456789ABCDEF}"));
    assertNull(liman.lim_canonical_uuid("0123abcd-4567-89ef-0123-456789abcde"));
    assertNull(liman.lim_canonical_uuid("0123abcd-4567-89ef-0123-456789abcdeg"));
    assertNull(liman.lim_canonical_uuid("0123abcd-4567-89ef-0123-456789abcdef0"));

    Path dmi = Paths.get("/sys/class/dmi/id/product_uuid");
    Files.deleteIfExists(Paths.get("uuid.txt"));
    if (Files.isReadable(dmi)) {
      assertEquals(LIM_OK, liman.lim_get_dmiuuid("uuid.txt"));
      String raw = new String(Files.readAllBytes(dmi)).trim();
      assertEquals(liman.lim_canonical_uuid(raw), new String(Files.readAllBytes(Paths.get("uuid.txt"))));
    } else {
      assertEquals(LIMERR_NOT_AVAILABLE, liman.lim_get_dmiuuid("uuid.txt"));
    }
  }
}
