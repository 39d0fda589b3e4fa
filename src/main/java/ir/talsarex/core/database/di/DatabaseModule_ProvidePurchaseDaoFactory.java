/*
 * Factory for DatabaseModule.providePurchaseDao. get pulls the database from its provider and returns the
 * PurchaseDao that DatabaseModule hands out for it.
 */
package ir.talsarex.core.database.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import ir.talsarex.core.database.AppDatabase;
import ir.talsarex.core.database.PurchaseDao;

/**
 * Gives out PurchaseDao objects made by DatabaseModule; the factory keeps only the database
 * provider.
 */
public final class DatabaseModule_ProvidePurchaseDaoFactory implements Factory<PurchaseDao> {
  private final Provider<AppDatabase> databaseProvider;

  private DatabaseModule_ProvidePurchaseDaoFactory(Provider<AppDatabase> databaseProvider) {
    // Stored without calling it; the database is fetched later, in get.
    this.databaseProvider = databaseProvider;
  }

  @Override
  public PurchaseDao get() {
    // Calls the provider on every get, then hands the database to the static method below.
    return providePurchaseDao(databaseProvider.get());
  }

  public static DatabaseModule_ProvidePurchaseDaoFactory create(Provider<AppDatabase> databaseProvider) {
    // A new instance each time; instances cannot be built any other way.
    return new DatabaseModule_ProvidePurchaseDaoFactory(databaseProvider);
  }

  public static PurchaseDao providePurchaseDao(AppDatabase database) {
    // Throws NullPointerException rather than ever returning null.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.providePurchaseDao(database));
  }
}
