/*
 * Factory for DatabaseModule.provideSaleReturnDao. get pulls the database from its provider and returns the
 * SaleReturnDao that DatabaseModule hands out for it.
 */
package ir.talsarex.core.database.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import ir.talsarex.core.database.AppDatabase;
import ir.talsarex.core.database.SaleReturnDao;

/**
 * Turns a database provider into SaleReturnDao instances via DatabaseModule, one per get call.
 */
public final class DatabaseModule_ProvideSaleReturnDaoFactory implements Factory<SaleReturnDao> {
  private final Provider<AppDatabase> databaseProvider;

  /**
   * Only create calls this.
   */
  private DatabaseModule_ProvideSaleReturnDaoFactory(Provider<AppDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public SaleReturnDao get() {
    // The provider is queried each time, so the factory itself holds no database between calls.
    return provideSaleReturnDao(databaseProvider.get());
  }

  public static DatabaseModule_ProvideSaleReturnDaoFactory create(Provider<AppDatabase> databaseProvider) {
    // Always a new factory; two calls give two instances over the same provider.
    return new DatabaseModule_ProvideSaleReturnDaoFactory(databaseProvider);
  }

  public static SaleReturnDao provideSaleReturnDao(AppDatabase database) {
    // NullPointerException if the module returns null for the DAO.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideSaleReturnDao(database));
  }
}
