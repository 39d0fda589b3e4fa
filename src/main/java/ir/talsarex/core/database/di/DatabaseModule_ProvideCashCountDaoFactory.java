/*
 * Factory for DatabaseModule.provideCashCountDao. get pulls the database from its provider and returns the
 * CashCountDao that DatabaseModule hands out for it.
 */
package ir.talsarex.core.database.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import ir.talsarex.core.database.AppDatabase;
import ir.talsarex.core.database.CashCountDao;

/**
 * Supplies a CashCountDao on each get and keeps no DAO of its own, so nothing is cached here.
 */
public final class DatabaseModule_ProvideCashCountDaoFactory implements Factory<CashCountDao> {
  /**
   * Holding the provider rather than the database defers fetching it until get runs.
   */
  private final Provider<AppDatabase> databaseProvider;

  private DatabaseModule_ProvideCashCountDaoFactory(Provider<AppDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public CashCountDao get() {
    // Going through the static method gives this path the same null check as direct callers.
    return provideCashCountDao(databaseProvider.get());
  }

  public static DatabaseModule_ProvideCashCountDaoFactory create(Provider<AppDatabase> databaseProvider) {
    return new DatabaseModule_ProvideCashCountDaoFactory(databaseProvider);
  }

  public static CashCountDao provideCashCountDao(AppDatabase database) {
    // A null from the module method makes checkNotNullFromProvides throw NullPointerException.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideCashCountDao(database));
  }
}
