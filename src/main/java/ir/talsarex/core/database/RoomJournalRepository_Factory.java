/*
 * Creates RoomJournalRepository objects for Dagger from providers of the AppDatabase and the
 * JournalDao. Each get reads both, database first, and passes them to newInstance, which calls the
 * repository constructor.
 */
package ir.talsarex.core.database;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class RoomJournalRepository_Factory implements Factory<RoomJournalRepository> {
  private final Provider<AppDatabase> databaseProvider;

  private final Provider<JournalDao> journalDaoProvider;

  private RoomJournalRepository_Factory(Provider<AppDatabase> databaseProvider,
      Provider<JournalDao> journalDaoProvider) {
    this.databaseProvider = databaseProvider;
    this.journalDaoProvider = journalDaoProvider;
  }

  @Override
  public RoomJournalRepository get() {
    return newInstance(databaseProvider.get(), journalDaoProvider.get());
  }

  public static RoomJournalRepository_Factory create(Provider<AppDatabase> databaseProvider,
      Provider<JournalDao> journalDaoProvider) {
    return new RoomJournalRepository_Factory(databaseProvider, journalDaoProvider);
  }

  /**
   * Usable without providers when both the database and the dao are already at hand.
   */
  public static RoomJournalRepository newInstance(AppDatabase database, JournalDao journalDao) {
    return new RoomJournalRepository(database, journalDao);
  }
}
