/*
 * Factory for DatabaseModule.providePaymentDao. get pulls the database from its provider and returns the
 * PaymentDao that DatabaseModule hands out for it.
 */
package ir.talsarex.core.database.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import ir.talsarex.core.database.AppDatabase;
import ir.talsarex.core.database.PaymentDao;

/**
 * Holds the database provider only, so no PaymentDao survives between get calls in this class.
 */
public final class DatabaseModule_ProvidePaymentDaoFactory implements Factory<PaymentDao> {
  private final Provider<AppDatabase> databaseProvider;

  private DatabaseModule_ProvidePaymentDaoFactory(Provider<AppDatabase> databaseProvider) {
    // Not called here; the provider is first used in get.
    this.databaseProvider = databaseProvider;
  }

  @Override
  public PaymentDao get() {
    // Shares the static method's null check instead of calling the module directly.
    return providePaymentDao(databaseProvider.get());
  }

  public static DatabaseModule_ProvidePaymentDaoFactory create(Provider<AppDatabase> databaseProvider) {
    return new DatabaseModule_ProvidePaymentDaoFactory(databaseProvider);
  }

  public static PaymentDao providePaymentDao(AppDatabase database) {
    // Static, so a caller holding an AppDatabase can get the DAO without a factory; null from the
    // module throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.providePaymentDao(database));
  }
}
