/*
 * The one build field the code reads (Gradle would generate this class).
 */
package ir.talsarex.app;

public final class BuildConfig {
  public static final boolean SHOW_DEV_CODE = false;
}
