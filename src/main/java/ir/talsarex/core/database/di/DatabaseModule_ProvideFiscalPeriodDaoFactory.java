/*
 * Factory for DatabaseModule.provideFiscalPeriodDao. get pulls the database from its provider and returns the
 * FiscalPeriodDao that DatabaseModule hands out for it.
 */
package ir.talsarex.core.database.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import ir.talsarex.core.database.AppDatabase;
import ir.talsarex.core.database.FiscalPeriodDao;

/**
 * Hands out a FiscalPeriodDao through DatabaseModule; the factory itself caches neither the
 * database nor the DAO.
 */
public final class DatabaseModule_ProvideFiscalPeriodDaoFactory implements Factory<FiscalPeriodDao> {
  /**
   * Kept as a provider so the database is resolved lazily, at each get.
   */
  private final Provider<AppDatabase> databaseProvider;

  private DatabaseModule_ProvideFiscalPeriodDaoFactory(Provider<AppDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public FiscalPeriodDao get() {
    return provideFiscalPeriodDao(databaseProvider.get());
  }

  public static DatabaseModule_ProvideFiscalPeriodDaoFactory create(Provider<AppDatabase> databaseProvider) {
    // Builds a new factory on each call; create is the sole route in because the constructor is
    // private.
    return new DatabaseModule_ProvideFiscalPeriodDaoFactory(databaseProvider);
  }

  public static FiscalPeriodDao provideFiscalPeriodDao(AppDatabase database) {
    // The module is a Kotlin object reached through INSTANCE; a null result fails with
    // NullPointerException.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideFiscalPeriodDao(database));
  }
}
