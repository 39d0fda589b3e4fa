/*
 * Declares how ActivityC injects a MainActivity.
 */
package ir.talsarex.app;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
