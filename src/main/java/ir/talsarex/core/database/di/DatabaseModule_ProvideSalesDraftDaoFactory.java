/*
 * Factory for DatabaseModule.provideSalesDraftDao. get pulls the database from its provider and returns the
 * SalesDraftDao that DatabaseModule hands out for it.
 */
package ir.talsarex.core.database.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import ir.talsarex.core.database.AppDatabase;
import ir.talsarex.core.database.SalesDraftDao;

/**
 * Leaves all construction of SalesDraftDao to DatabaseModule; this class adds only lazy lookup of
 * the database and a null check.
 */
public final class DatabaseModule_ProvideSalesDraftDaoFactory implements Factory<SalesDraftDao> {
  private final Provider<AppDatabase> databaseProvider;

  private DatabaseModule_ProvideSalesDraftDaoFactory(Provider<AppDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public SalesDraftDao get() {
    // Fetch then delegate, in that order, on every call.
    return provideSalesDraftDao(databaseProvider.get());
  }

  public static DatabaseModule_ProvideSalesDraftDaoFactory create(Provider<AppDatabase> databaseProvider) {
    // The constructor is private, so factories are made only here.
    return new DatabaseModule_ProvideSalesDraftDaoFactory(databaseProvider);
  }

  public static SalesDraftDao provideSalesDraftDao(AppDatabase database) {
    // Also usable directly with an AppDatabase; a null DAO throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideSalesDraftDao(database));
  }
}
