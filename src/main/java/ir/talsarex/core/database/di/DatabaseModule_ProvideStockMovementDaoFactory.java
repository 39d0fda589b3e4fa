/*
 * Factory for DatabaseModule.provideStockMovementDao. get pulls the database from its provider and returns the
 * StockMovementDao that DatabaseModule hands out for it.
 */
package ir.talsarex.core.database.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import ir.talsarex.core.database.AppDatabase;
import ir.talsarex.core.database.StockMovementDao;

/**
 * Yields a StockMovementDao per get; the only state kept is the database provider.
 */
public final class DatabaseModule_ProvideStockMovementDaoFactory implements Factory<StockMovementDao> {
  /**
   * Held as a provider so building the factory never touches the database.
   */
  private final Provider<AppDatabase> databaseProvider;

  private DatabaseModule_ProvideStockMovementDaoFactory(Provider<AppDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public StockMovementDao get() {
    // Pulls the database anew each call and routes it through the checked static method.
    return provideStockMovementDao(databaseProvider.get());
  }

  public static DatabaseModule_ProvideStockMovementDaoFactory create(Provider<AppDatabase> databaseProvider) {
    // Sole way to build a factory, one new instance per call.
    return new DatabaseModule_ProvideStockMovementDaoFactory(databaseProvider);
  }

  public static StockMovementDao provideStockMovementDao(AppDatabase database) {
    // Null from the module method throws NullPointerException here.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideStockMovementDao(database));
  }
}
