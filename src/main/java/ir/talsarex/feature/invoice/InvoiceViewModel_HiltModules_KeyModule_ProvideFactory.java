/*
 * Factory for KeyModule's boolean map entry. get boxes provide's result, which delegates to
 * KeyModule.provide and therefore is always true.
 */
package ir.talsarex.feature.invoice;

import dagger.internal.Factory;

public final class InvoiceViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static InvoiceViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return InvoiceViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * The holder defers creating the one shared instance until create first reads it, and class
     * initialization makes that thread-safe.
     */
    static final InvoiceViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new InvoiceViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
