/*
 * Factory for DatabaseModule.providePurchaseDraftDao. get pulls the database from its provider and returns the
 * PurchaseDraftDao that DatabaseModule hands out for it.
 */
package ir.talsarex.core.database.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import ir.talsarex.core.database.AppDatabase;
import ir.talsarex.core.database.PurchaseDraftDao;

/**
 * No PurchaseDraftDao is cached; each get asks DatabaseModule again with a freshly fetched
 * database.
 */
public final class DatabaseModule_ProvidePurchaseDraftDaoFactory implements Factory<PurchaseDraftDao> {
  /**
   * Set once by the private constructor and read only in get.
   */
  private final Provider<AppDatabase> databaseProvider;

  private DatabaseModule_ProvidePurchaseDraftDaoFactory(Provider<AppDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public PurchaseDraftDao get() {
    // The static method owns the null check, so this line only supplies the database.
    return providePurchaseDraftDao(databaseProvider.get());
  }

  public static DatabaseModule_ProvidePurchaseDraftDaoFactory create(Provider<AppDatabase> databaseProvider) {
    return new DatabaseModule_ProvidePurchaseDraftDaoFactory(databaseProvider);
  }

  public static PurchaseDraftDao providePurchaseDraftDao(AppDatabase database) {
    // Reached through the module's INSTANCE, since DatabaseModule is a Kotlin object; a null
    // result throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.providePurchaseDraftDao(database));
  }
}
