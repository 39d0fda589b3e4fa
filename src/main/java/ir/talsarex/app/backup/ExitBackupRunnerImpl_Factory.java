/*
 * Builds ExitBackupRunnerImpl objects for Dagger. create keeps the three providers it is given.
 * Each get call asks every provider for its value and passes the results to newInstance, which
 * runs the constructor. Nothing is cached here, so every get call returns a new runner.
 */
package ir.talsarex.app.backup;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ir.talsarex.core.database.backup.DatabaseBackup;
import ir.talsarex.core.domain.repository.AppMetaRepository;
import ir.talsarex.core.domain.repository.BackupRepository;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ExitBackupRunnerImpl_Factory implements Factory<ExitBackupRunnerImpl> {
  private final Provider<AppMetaRepository> appMetaRepositoryProvider;

  private final Provider<DatabaseBackup> databaseBackupProvider;

  private final Provider<BackupRepository> backupRepositoryProvider;

  private ExitBackupRunnerImpl_Factory(Provider<AppMetaRepository> appMetaRepositoryProvider,
      Provider<DatabaseBackup> databaseBackupProvider,
      Provider<BackupRepository> backupRepositoryProvider) {
    this.appMetaRepositoryProvider = appMetaRepositoryProvider;
    this.databaseBackupProvider = databaseBackupProvider;
    this.backupRepositoryProvider = backupRepositoryProvider;
  }

  @Override
  public ExitBackupRunnerImpl get() {
    // The providers are resolved in constructor order: metadata repository, database backup, then
    // backup repository. They are looked up on each call rather than when the factory is built, so
    // a dependency that cannot be produced fails here, at get time.
    return newInstance(appMetaRepositoryProvider.get(), databaseBackupProvider.get(), backupRepositoryProvider.get());
  }

  public static ExitBackupRunnerImpl_Factory create(
      Provider<AppMetaRepository> appMetaRepositoryProvider,
      Provider<DatabaseBackup> databaseBackupProvider,
      Provider<BackupRepository> backupRepositoryProvider) {
    return new ExitBackupRunnerImpl_Factory(appMetaRepositoryProvider, databaseBackupProvider, backupRepositoryProvider);
  }

  public static ExitBackupRunnerImpl newInstance(AppMetaRepository appMetaRepository,
      DatabaseBackup databaseBackup, BackupRepository backupRepository) {
    return new ExitBackupRunnerImpl(appMetaRepository, databaseBackup, backupRepository);
  }
}
