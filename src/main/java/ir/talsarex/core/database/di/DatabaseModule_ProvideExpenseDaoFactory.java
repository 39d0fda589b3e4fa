/*
 * Factory for DatabaseModule.provideExpenseDao. get pulls the database from its provider and returns the
 * ExpenseDao that DatabaseModule hands out for it.
 */
package ir.talsarex.core.database.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import ir.talsarex.core.database.AppDatabase;
import ir.talsarex.core.database.ExpenseDao;

/**
 * Each get call asks the module for an ExpenseDao anew; this class stores only the database
 * provider.
 */
public final class DatabaseModule_ProvideExpenseDaoFactory implements Factory<ExpenseDao> {
  private final Provider<AppDatabase> databaseProvider;

  /**
   * The constructor is private, so the only way to get an instance is create.
   */
  private DatabaseModule_ProvideExpenseDaoFactory(Provider<AppDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public ExpenseDao get() {
    // The database is pulled from the provider on every call, then passed to the static method.
    return provideExpenseDao(databaseProvider.get());
  }

  public static DatabaseModule_ProvideExpenseDaoFactory create(Provider<AppDatabase> databaseProvider) {
    return new DatabaseModule_ProvideExpenseDaoFactory(databaseProvider);
  }

  public static ExpenseDao provideExpenseDao(AppDatabase database) {
    // Throws NullPointerException if DatabaseModule returns null for the DAO.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideExpenseDao(database));
  }
}
