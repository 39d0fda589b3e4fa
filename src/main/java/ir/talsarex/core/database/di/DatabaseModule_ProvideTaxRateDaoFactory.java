/*
 * Factory for DatabaseModule.provideTaxRateDao. get pulls the database from its provider and returns the
 * TaxRateDao that DatabaseModule hands out for it.
 */
package ir.talsarex.core.database.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import ir.talsarex.core.database.AppDatabase;
import ir.talsarex.core.database.TaxRateDao;

/**
 * Each get returns what DatabaseModule makes for the database the provider gives at that moment.
 */
public final class DatabaseModule_ProvideTaxRateDaoFactory implements Factory<TaxRateDao> {
  private final Provider<AppDatabase> databaseProvider;

  private DatabaseModule_ProvideTaxRateDaoFactory(Provider<AppDatabase> databaseProvider) {
    // Stores the provider without calling it.
    this.databaseProvider = databaseProvider;
  }

  @Override
  public TaxRateDao get() {
    // Shares the static method's null check rather than repeating it.
    return provideTaxRateDao(databaseProvider.get());
  }

  public static DatabaseModule_ProvideTaxRateDaoFactory create(Provider<AppDatabase> databaseProvider) {
    // The private constructor makes this the only way to obtain a factory.
    return new DatabaseModule_ProvideTaxRateDaoFactory(databaseProvider);
  }

  public static TaxRateDao provideTaxRateDao(AppDatabase database) {
    // A null TaxRateDao from the module throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideTaxRateDao(database));
  }
}
