/*
 * Creates RoomExpenseRepository objects for Dagger from three providers: the AppDatabase, the
 * ExpenseDao and a JournalRepository. Each get draws one value from every provider and passes them
 * to newInstance, which calls the constructor with them in that order.
 */
package ir.talsarex.core.database;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ir.talsarex.core.domain.repository.JournalRepository;

public final class RoomExpenseRepository_Factory implements Factory<RoomExpenseRepository> {
  private final Provider<AppDatabase> databaseProvider;

  private final Provider<ExpenseDao> expenseDaoProvider;

  /**
   * Held through the JournalRepository interface, so the repository receives whatever
   * implementation the graph binds.
   */
  private final Provider<JournalRepository> journalRepositoryProvider;

  private RoomExpenseRepository_Factory(Provider<AppDatabase> databaseProvider,
      Provider<ExpenseDao> expenseDaoProvider,
      Provider<JournalRepository> journalRepositoryProvider) {
    this.databaseProvider = databaseProvider;
    this.expenseDaoProvider = expenseDaoProvider;
    this.journalRepositoryProvider = journalRepositoryProvider;
  }

  @Override
  public RoomExpenseRepository get() {
    // Each provider is called once per get, from database to journal repository. If one throws,
    // the constructor is not reached.
    return newInstance(databaseProvider.get(), expenseDaoProvider.get(), journalRepositoryProvider.get());
  }

  public static RoomExpenseRepository_Factory create(Provider<AppDatabase> databaseProvider,
      Provider<ExpenseDao> expenseDaoProvider,
      Provider<JournalRepository> journalRepositoryProvider) {
    return new RoomExpenseRepository_Factory(databaseProvider, expenseDaoProvider, journalRepositoryProvider);
  }

  public static RoomExpenseRepository newInstance(AppDatabase database, ExpenseDao expenseDao,
      JournalRepository journalRepository) {
    return new RoomExpenseRepository(database, expenseDao, journalRepository);
  }
}
