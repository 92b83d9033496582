package com.obdalin.liman;

import static com.obdalin.liman.limanConstants.*;
import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;
import org.junit.Test;

public class BaseTest {
  static {
    System.loadLibrary("liman");
  }

  @Test
  public void constantsLoadAndErrorCodesAreDistinctBetweenTheCards() throws Exception {
    assertEquals(0, LIM_OK);
    assertEquals(LIMERR_LAST_CARD + 1, LIMPAR_NUMBER_OF_ERROR_CODES);
    Set<Integer> codes = new HashSet<>();
    for (Field f : limanConstants.class.getFields()) {
      if (!f.getName().startsWith("LIMERR_")) continue;
      int c = f.getInt(null);
      assertTrue(f.getName(), c >= LIMERR_FIRST_CARD && c <= LIMERR_LAST_CARD);
      assertTrue(f.getName(), codes.add(c));
    }
    assertEquals(LIMERR_LAST_CARD, codes.size());
    assertEquals(2048, LIMPAR_DEFAULT_KEYSIZE);
    assertEquals(32, LIMPAR_DEFAULT_HASHSIZE);
    assertNotEquals(LIMPLAT_OSX64ARM, LIMPLAT_LNX64ARM);
    assertNotEquals(LIMPLAT_LNX64X86, LIMPLAT_LNX64ARM);
  }

  @Test
  public void versionCallsGiveTheLibraryVersionAndPlatform() {
    int[] major = {-1}, minor = {-1}, sp = {-1}, plat = {-1};
    StringBuffer vext = new StringBuffer("old");
    assertEquals(LIM_OK, liman.lim_get_verkey(major, minor, sp, plat, vext));
    assertEquals(LIMVER_MAJOR, major[0]);
    assertEquals(LIMVER_MINOR, minor[0]);
    assertEquals(LIMVER_RELEASE, sp[0]);
    boolean arm = System.getProperty("os.arch").equals("aarch64");
    assertEquals(arm ? LIMPLAT_LNX64ARM : LIMPLAT_LNX64X86, plat[0]);
    assertEquals(String.valueOf(LIMVER_REVISION), vext.toString());
    StringBuffer v = new StringBuffer();
    assertEquals(LIM_OK, liman.lim_get_verstr(v));
    assertTrue(v.toString(), v.toString().contains(LIMVER_MAJOR + "." + LIMVER_MINOR + "." + LIMVER_RELEASE));
  }

  @Test
  public void errorNamesAndMessagesIncludingUnknownCodes() {
    assertEquals("LIM_OK", liman.lim_errmacro(null, LIM_OK));
    assertEquals("LIMERR_FILE_NOT_FOUND", liman.lim_errmacro(null, LIMERR_FILE_NOT_FOUND));
    assertNull(liman.lim_errmacro(null, LIMPAR_NUMBER_OF_ERROR_CODES));
    assertEquals(liman.lim_errmsg(null, LIMERR_BAD_ERRORCODE), liman.lim_errmsg(null, -1));
    StringBuffer msg = new StringBuffer();
    assertEquals(LIM_OK, liman.lim_get_errmsg(null, LIMERR_FILE_NOT_FOUND, msg));
    assertEquals(liman.lim_errmsg(null, LIMERR_FILE_NOT_FOUND), msg.toString());
    assertEquals(LIMERR_BAD_ERRORCODE, liman.lim_get_errmsg(null, 9999, msg));
  }

  @Test
  public void errctxTellsTheLastFailureOfTheEnv() {
    SWIGTYPE_p_LIMENV env = liman.lim_create_env(LIMPLAT_LNX64X86, LIMPAR_NONE, new int[1]);
    assertEquals(LIMERR_BAD_ERRORCODE, liman.lim_get_errmsg(env, 9999, new StringBuffer()));
    String ctx = liman.lim_errctx(env);
    assertTrue(ctx, ctx.startsWith("LIMERR_BAD_ERRORCODE: " + liman.lim_errmsg(env, LIMERR_BAD_ERRORCODE)));
    assertTrue(ctx, ctx.contains("lim_get_errmsg"));
    liman.lim_set_lasterr(env, LIMERR_FILE_IO);
    assertEquals("LIMERR_FILE_IO: " + liman.lim_errmsg(env, LIMERR_FILE_IO), liman.lim_errctx(env));
    assertEquals(LIM_OK, liman.lim_delete_env(env));
  }

  @Test
  public void envIsCreatedAndDeletedAndBadArgumentsAreRefused() {
    int[] res = {-1};
    SWIGTYPE_p_LIMENV env = liman.lim_create_env(LIMPLAT_LNX64ARM, LIMPAR_HOSTNAME | LIMPAR_USERID | LIMPAR_MACID | LIMPAR_CPUID, res);
    assertNotNull(env);
    assertEquals(LIM_OK, res[0]);
    assertEquals(LIM_OK, liman.lim_delete_env(env));
    assertNull(liman.lim_create_env(0, LIMPAR_NONE, res));
    assertEquals(LIMERR_RANGE_PLATFORM_CODE, res[0]);
    assertNull(liman.lim_create_env(LIMPLAT_LNX64X86, LIMPAR_DMI, res));
    assertEquals(LIMERR_INVALID_HOSTMASK, res[0]);
    assertEquals(LIMERR_INVALID_NULL, liman.lim_delete_env(null));
  }
}
