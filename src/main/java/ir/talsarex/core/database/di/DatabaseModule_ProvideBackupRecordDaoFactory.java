/*
 * Factory for DatabaseModule.provideBackupRecordDao. get pulls the database from its provider and returns the
 * BackupRecordDao that DatabaseModule hands out for it.
 */
package ir.talsarex.core.database.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import ir.talsarex.core.database.AppDatabase;
import ir.talsarex.core.database.BackupRecordDao;

/**
 * create wires this factory to the database provider once, and get then yields a BackupRecordDao
 * for each injection.
 */
public final class DatabaseModule_ProvideBackupRecordDaoFactory implements Factory<BackupRecordDao> {
  private final Provider<AppDatabase> databaseProvider;

  /**
   * The constructor is private, so a factory can only be made through create.
   */
  private DatabaseModule_ProvideBackupRecordDaoFactory(Provider<AppDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public BackupRecordDao get() {
    // Pulls the database from the provider on each call, so this factory itself keeps no cached
    // DAO.
    return provideBackupRecordDao(databaseProvider.get());
  }

  public static DatabaseModule_ProvideBackupRecordDaoFactory create(Provider<AppDatabase> databaseProvider) {
    return new DatabaseModule_ProvideBackupRecordDaoFactory(databaseProvider);
  }

  /**
   * Callable without a factory instance; a null from DatabaseModule throws here rather than being
   * injected.
   */
  public static BackupRecordDao provideBackupRecordDao(AppDatabase database) {
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideBackupRecordDao(database));
  }
}
