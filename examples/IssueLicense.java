import com.obdalin.liman.*;
import static com.obdalin.liman.limanConstants.*;

/**
 * liman's example: issues a license from its arguments, signs it, writes its key file, reads the
 * file back into a new license, verifies it and prints it. With only a key file, it reads and
 * verifies a key file written before. The signing pair is kept in lim1.key / lim1.pub in the
 * working directory, made on the first run.
 *
 *   IssueLicense KEYFILE PRODUCT_CODE USER DAYS
 *   IssueLicense KEYFILE
 */
public class IssueLicense {
  static SWIGTYPE_p_LIMENV env;

  static void check(int rc) {
    if (rc != LIM_OK) {
      System.err.println(liman.lim_errctx(env));
      System.exit(1);
    }
  }

  public static void main(String[] args) {
    if (args.length != 1 && args.length != 4) {
      System.err.println("usage: IssueLicense KEYFILE [PRODUCT_CODE USER DAYS]");
      System.exit(2);
    }
    System.loadLibrary("liman");
    int[] res = new int[1], platform = new int[1];
    liman.lim_get_verkey(new int[1], new int[1], new int[1], platform, new StringBuffer());
    env = liman.lim_create_env(platform[0], LIMPAR_NONE, res);
    int rc = liman.lim_gen_keypair(1, LIMPAR_DEFAULT_KEYSIZE, "");
    check(rc == LIMERR_PRIVKEY_FILE_EXISTS ? LIM_OK : rc);
    check(liman.lim_read_private_key(env, "lim1.key"));
    check(liman.lim_read_public_key(env, "lim1.pub"));

    if (args.length == 4) {
      SWIGTYPE_p_LIMLIC lic = liman.lim_create_lic(env, res);
      check(liman.lim_load_lic(lic, args[0], Integer.parseInt(args[1]), 0, platform[0], 1, 0,
          LIMTYPE_COMMERCIAL, LIMSIZE_STANDARD, "", "", "", args[2], "", Integer.parseInt(args[3])));
      check(liman.lim_sign_lic(lic));
      check(liman.lim_write_lickey(lic, null));
      liman.lim_delete_lic(lic);
    }
    SWIGTYPE_p_LIMLIC lic = liman.lim_create_lic_fromfile(env, args[0], res);
    check(res[0]);
    int verified = liman.lim_veri_lic(lic);
    StringBuffer text = new StringBuffer();
    check(liman.lim_print_lic(lic, text));
    System.out.print(text);
    System.out.println("verification: " + liman.lim_errmacro(env, verified));
    liman.lim_delete_lic(lic);
    liman.lim_delete_env(env);
    System.exit(verified == LIM_OK ? 0 : 1);
  }
}
