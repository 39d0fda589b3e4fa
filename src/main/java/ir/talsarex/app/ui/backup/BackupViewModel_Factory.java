/*
 * Supplies BackupViewModel objects for Dagger. create stores four providers. Each get call
 * resolves them in constructor order: database backup, metadata repository, backup repository,
 * then Android context. It passes the results to newInstance, which calls the constructor. No
 * instance is held, so every get call builds a new view model.
 */
package ir.talsarex.app.ui.backup;

import android.content.Context;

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
public final class BackupViewModel_Factory implements Factory<BackupViewModel> {
  private final Provider<DatabaseBackup> databaseBackupProvider;

  private final Provider<AppMetaRepository> appMetaRepositoryProvider;

  private final Provider<BackupRepository> backupRepositoryProvider;

  // The Context comes from the graph like any other dependency; which context it is depends on the
  // binding that supplies it.
  private final Provider<Context> contextProvider;

  private BackupViewModel_Factory(Provider<DatabaseBackup> databaseBackupProvider,
      Provider<AppMetaRepository> appMetaRepositoryProvider,
      Provider<BackupRepository> backupRepositoryProvider, Provider<Context> contextProvider) {
    this.databaseBackupProvider = databaseBackupProvider;
    this.appMetaRepositoryProvider = appMetaRepositoryProvider;
    this.backupRepositoryProvider = backupRepositoryProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public BackupViewModel get() {
    // All four providers are resolved only now, at call time, so a failure in any one of them
    // shows up here rather than when the factory is created.
    return newInstance(databaseBackupProvider.get(), appMetaRepositoryProvider.get(), backupRepositoryProvider.get(), contextProvider.get());
  }

  public static BackupViewModel_Factory create(
      Provider<DatabaseBackup> databaseBackupProvider,
      Provider<AppMetaRepository> appMetaRepositoryProvider,
      Provider<BackupRepository> backupRepositoryProvider, Provider<Context> contextProvider) {
    return new BackupViewModel_Factory(databaseBackupProvider, appMetaRepositoryProvider, backupRepositoryProvider, contextProvider);
  }

  public static BackupViewModel newInstance(DatabaseBackup databaseBackup,
      AppMetaRepository appMetaRepository, BackupRepository backupRepository, Context context) {
    return new BackupViewModel(databaseBackup, appMetaRepository, backupRepository, context);
  }
}
