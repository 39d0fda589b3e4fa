/*
 * Factory for DatabaseModule.provideJournalDao. get pulls the database from its provider and returns the
 * JournalDao that DatabaseModule hands out for it.
 */
package ir.talsarex.core.database.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import ir.talsarex.core.database.AppDatabase;
import ir.talsarex.core.database.JournalDao;

/**
 * Builds no JournalDao itself; each get delegates to DatabaseModule, so changing how the DAO is
 * made means changing the module.
 */
public final class DatabaseModule_ProvideJournalDaoFactory implements Factory<JournalDao> {
  /**
   * Read only inside get, so the database is not touched while the factory is built.
   */
  private final Provider<AppDatabase> databaseProvider;

  private DatabaseModule_ProvideJournalDaoFactory(Provider<AppDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public JournalDao get() {
    return provideJournalDao(databaseProvider.get());
  }

  public static DatabaseModule_ProvideJournalDaoFactory create(Provider<AppDatabase> databaseProvider) {
    // Only entry point, since the constructor is private.
    return new DatabaseModule_ProvideJournalDaoFactory(databaseProvider);
  }

  public static JournalDao provideJournalDao(AppDatabase database) {
    // Callable with a database in hand, without any factory; a null from the module throws
    // NullPointerException.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideJournalDao(database));
  }
}
