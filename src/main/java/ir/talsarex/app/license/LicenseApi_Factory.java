/*
 * Supplies LicenseApi objects, which need no dependencies. One shared factory comes from the
 * holder class, but each get call still builds a new LicenseApi.
 */
package ir.talsarex.app.license;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class LicenseApi_Factory implements Factory<LicenseApi> {
  @Override
  public LicenseApi get() {
    return newInstance();
  }

  public static LicenseApi_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static LicenseApi newInstance() {
    return new LicenseApi();
  }

  private static final class InstanceHolder {
    static final LicenseApi_Factory INSTANCE = new LicenseApi_Factory();
  }
}
