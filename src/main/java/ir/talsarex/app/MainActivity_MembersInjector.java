/*
 * Fills MainActivity's exitBackupRunner field from a provider. ActivityC calls injectMembers
 * through the injector method that MainActivity_GeneratedInjector declares.
 */
package ir.talsarex.app;

import dagger.MembersInjector;
import dagger.internal.Provider;

import ir.talsarex.core.domain.repository.ExitBackupRunner;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<ExitBackupRunner> exitBackupRunnerProvider;

  private MainActivity_MembersInjector(Provider<ExitBackupRunner> exitBackupRunnerProvider) {
    this.exitBackupRunnerProvider = exitBackupRunnerProvider;
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // Calls get() on every injection, so reuse of one ExitBackupRunner depends on how that binding
    // is scoped.
    injectExitBackupRunner(instance, exitBackupRunnerProvider.get());
  }

  public static MembersInjector<MainActivity> create(
      Provider<ExitBackupRunner> exitBackupRunnerProvider) {
    return new MainActivity_MembersInjector(exitBackupRunnerProvider);
  }

  public static void injectExitBackupRunner(MainActivity instance,
      ExitBackupRunner exitBackupRunner) {
    // Assigns the field directly, so exitBackupRunner on MainActivity must stay non-private.
    instance.exitBackupRunner = exitBackupRunner;
  }
}
