/*
 * Factory for DatabaseModule.provideAppMetaDao. get pulls the database from its provider and returns the
 * AppMetaDao that DatabaseModule hands out for it.
 */
package ir.talsarex.core.database.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import ir.talsarex.core.database.AppDatabase;
import ir.talsarex.core.database.AppMetaDao;

/**
 * Dagger builds this once through create with the database provider, then calls get each time an
 * AppMetaDao is needed.
 */
public final class DatabaseModule_ProvideAppMetaDaoFactory implements Factory<AppMetaDao> {
  private final Provider<AppDatabase> databaseProvider;

  /**
   * The constructor is private, so instances come only from create.
   */
  private DatabaseModule_ProvideAppMetaDaoFactory(Provider<AppDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public AppMetaDao get() {
    // Asks the provider for the database on every call; whether that is the same instance depends
    // on the provider's scope.
    return provideAppMetaDao(databaseProvider.get());
  }

  public static DatabaseModule_ProvideAppMetaDaoFactory create(Provider<AppDatabase> databaseProvider) {
    return new DatabaseModule_ProvideAppMetaDaoFactory(databaseProvider);
  }

  /**
   * Can be called without a factory instance; checkNotNullFromProvides throws when the module
   * returns null.
   */
  public static AppMetaDao provideAppMetaDao(AppDatabase database) {
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideAppMetaDao(database));
  }
}
