/*
 * Declares how SingletonC injects the TalsaRexApplication (written by hand in Hilt's shape).
 */
package ir.talsarex.app;

public interface TalsaRexApplication_GeneratedInjector {
  void injectTalsaRexApplication(TalsaRexApplication talsaRexApplication);
}
