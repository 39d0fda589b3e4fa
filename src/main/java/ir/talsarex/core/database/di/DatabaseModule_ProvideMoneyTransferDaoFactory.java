/*
 * Factory for DatabaseModule.provideMoneyTransferDao. get pulls the database from its provider and returns the
 * MoneyTransferDao that DatabaseModule hands out for it.
 */
package ir.talsarex.core.database.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import ir.talsarex.core.database.AppDatabase;
import ir.talsarex.core.database.MoneyTransferDao;

/**
 * Each get yields whatever DatabaseModule returns for the current database; no DAO is held between
 * calls.
 */
public final class DatabaseModule_ProvideMoneyTransferDaoFactory implements Factory<MoneyTransferDao> {
  private final Provider<AppDatabase> databaseProvider;

  private DatabaseModule_ProvideMoneyTransferDaoFactory(Provider<AppDatabase> databaseProvider) {
    // The provider is stored as given; it is not called here.
    this.databaseProvider = databaseProvider;
  }

  @Override
  public MoneyTransferDao get() {
    // Two steps in this order: fetch the database, then pass it to the static method that checks
    // the result.
    return provideMoneyTransferDao(databaseProvider.get());
  }

  public static DatabaseModule_ProvideMoneyTransferDaoFactory create(Provider<AppDatabase> databaseProvider) {
    return new DatabaseModule_ProvideMoneyTransferDaoFactory(databaseProvider);
  }

  public static MoneyTransferDao provideMoneyTransferDao(AppDatabase database) {
    // Fails with NullPointerException when the module method returns null, so get never returns
    // null.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideMoneyTransferDao(database));
  }
}
