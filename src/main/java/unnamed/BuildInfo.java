/*
 * Build metadata constants: application id, a release build type, an empty flavor, version code
 * 17, version name 2.6 and debug off.
 */
package unnamed;

/**
 * Build config constants.
 **/
public final class BuildInfo {

  public static final String APPLICATION_ID = "com.mibenex.auto.background";

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR = "";

  public static final int VERSION_CODE = 17;

  public static final String VERSION_NAME = "2.6";

  public static final boolean DEBUG = false;

}
