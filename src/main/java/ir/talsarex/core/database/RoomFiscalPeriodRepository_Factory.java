/*
 * Creates RoomFiscalPeriodRepository objects for Dagger. The factory keeps providers for the
 * AppDatabase, the FiscalPeriodDao, the JournalDao and a JournalRepository. It asks each once per
 * get and passes the four values to newInstance, which calls the repository constructor in the
 * same order.
 */
package ir.talsarex.core.database;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ir.talsarex.core.domain.repository.JournalRepository;

public final class RoomFiscalPeriodRepository_Factory implements Factory<RoomFiscalPeriodRepository> {
  private final Provider<AppDatabase> databaseProvider;

  private final Provider<FiscalPeriodDao> fiscalPeriodDaoProvider;

  /**
   * Journal access comes in twice: as the raw JournalDao here and as the JournalRepository below.
   * The constructor takes both.
   */
  private final Provider<JournalDao> journalDaoProvider;

  private final Provider<JournalRepository> journalRepositoryProvider;

  private RoomFiscalPeriodRepository_Factory(Provider<AppDatabase> databaseProvider,
      Provider<FiscalPeriodDao> fiscalPeriodDaoProvider,
      Provider<JournalDao> journalDaoProvider,
      Provider<JournalRepository> journalRepositoryProvider) {
    this.databaseProvider = databaseProvider;
    this.fiscalPeriodDaoProvider = fiscalPeriodDaoProvider;
    this.journalDaoProvider = journalDaoProvider;
    this.journalRepositoryProvider = journalRepositoryProvider;
  }

  @Override
  public RoomFiscalPeriodRepository get() {
    // Providers are read left to right, database first. A failure in any of them stops creation
    // before the constructor runs.
    return newInstance(databaseProvider.get(), fiscalPeriodDaoProvider.get(), journalDaoProvider.get(), journalRepositoryProvider.get());
  }

  public static RoomFiscalPeriodRepository_Factory create(Provider<AppDatabase> databaseProvider,
      Provider<FiscalPeriodDao> fiscalPeriodDaoProvider,
      Provider<JournalDao> journalDaoProvider,
      Provider<JournalRepository> journalRepositoryProvider) {
    return new RoomFiscalPeriodRepository_Factory(databaseProvider, fiscalPeriodDaoProvider, journalDaoProvider, journalRepositoryProvider);
  }

  public static RoomFiscalPeriodRepository newInstance(AppDatabase database,
      FiscalPeriodDao fiscalPeriodDao, JournalDao journalDao,
      JournalRepository journalRepository) {
    return new RoomFiscalPeriodRepository(database, fiscalPeriodDao, journalDao, journalRepository);
  }
}
