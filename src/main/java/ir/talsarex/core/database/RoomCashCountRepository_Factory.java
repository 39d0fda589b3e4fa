/*
 * Creates RoomCashCountRepository objects for Dagger. The factory keeps four providers: the
 * AppDatabase, the CashCountDao, a ReportRepository and a JournalRepository. Each get asks every
 * provider once, in field order, and passes the results to newInstance, which calls the repository
 * constructor with the same argument order.
 */
package ir.talsarex.core.database;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ir.talsarex.core.domain.repository.JournalRepository;
import ir.talsarex.core.domain.repository.ReportRepository;

public final class RoomCashCountRepository_Factory implements Factory<RoomCashCountRepository> {
  private final Provider<AppDatabase> databaseProvider;

  private final Provider<CashCountDao> cashCountDaoProvider;

  /**
   * The two repositories are held through their domain interfaces, so the repository receives
   * whichever implementations the graph binds.
   */
  private final Provider<ReportRepository> reportRepositoryProvider;

  private final Provider<JournalRepository> journalRepositoryProvider;

  private RoomCashCountRepository_Factory(Provider<AppDatabase> databaseProvider,
      Provider<CashCountDao> cashCountDaoProvider,
      Provider<ReportRepository> reportRepositoryProvider,
      Provider<JournalRepository> journalRepositoryProvider) {
    this.databaseProvider = databaseProvider;
    this.cashCountDaoProvider = cashCountDaoProvider;
    this.reportRepositoryProvider = reportRepositoryProvider;
    this.journalRepositoryProvider = journalRepositoryProvider;
  }

  @Override
  public RoomCashCountRepository get() {
    // Arguments are evaluated left to right, so the database provider is called first and the
    // journal repository provider last. A provider that throws stops creation before the
    // constructor runs.
    return newInstance(databaseProvider.get(), cashCountDaoProvider.get(), reportRepositoryProvider.get(), journalRepositoryProvider.get());
  }

  public static RoomCashCountRepository_Factory create(Provider<AppDatabase> databaseProvider,
      Provider<CashCountDao> cashCountDaoProvider,
      Provider<ReportRepository> reportRepositoryProvider,
      Provider<JournalRepository> journalRepositoryProvider) {
    return new RoomCashCountRepository_Factory(databaseProvider, cashCountDaoProvider, reportRepositoryProvider, journalRepositoryProvider);
  }

  public static RoomCashCountRepository newInstance(AppDatabase database, CashCountDao cashCountDao,
      ReportRepository reportRepository, JournalRepository journalRepository) {
    return new RoomCashCountRepository(database, cashCountDao, reportRepository, journalRepository);
  }
}
