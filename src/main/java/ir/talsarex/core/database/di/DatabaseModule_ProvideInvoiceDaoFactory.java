/*
 * Factory for DatabaseModule.provideInvoiceDao. get pulls the database from its provider and returns the
 * InvoiceDao that DatabaseModule hands out for it.
 */
package ir.talsarex.core.database.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import ir.talsarex.core.database.AppDatabase;
import ir.talsarex.core.database.InvoiceDao;

/**
 * Holds no state apart from the database provider, so one instance can serve any number of get
 * calls.
 */
public final class DatabaseModule_ProvideInvoiceDaoFactory implements Factory<InvoiceDao> {
  private final Provider<AppDatabase> databaseProvider;

  private DatabaseModule_ProvideInvoiceDaoFactory(Provider<AppDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public InvoiceDao get() {
    // Reuses the static method so the non-null rule lives in one place.
    return provideInvoiceDao(databaseProvider.get());
  }

  public static DatabaseModule_ProvideInvoiceDaoFactory create(Provider<AppDatabase> databaseProvider) {
    // Returns a fresh factory every time; instances share nothing beyond the provider passed in.
    return new DatabaseModule_ProvideInvoiceDaoFactory(databaseProvider);
  }

  public static InvoiceDao provideInvoiceDao(AppDatabase database) {
    // checkNotNullFromProvides rejects a null InvoiceDao with NullPointerException.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideInvoiceDao(database));
  }
}
