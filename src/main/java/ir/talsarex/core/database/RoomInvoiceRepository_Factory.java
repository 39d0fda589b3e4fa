/*
 * Creates RoomInvoiceRepository objects for Dagger. The factory keeps seven providers: the
 * AppDatabase, three daos for invoices, products and parties, and three domain repositories for
 * products, journals and tax rates. Each get asks every provider once, in that order, and passes
 * the results to newInstance, which calls the repository constructor with the same argument order.
 */
package ir.talsarex.core.database;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ir.talsarex.core.domain.repository.JournalRepository;
import ir.talsarex.core.domain.repository.ProductRepository;
import ir.talsarex.core.domain.tax.TaxRateRepository;

public final class RoomInvoiceRepository_Factory implements Factory<RoomInvoiceRepository> {
  private final Provider<AppDatabase> databaseProvider;

  private final Provider<InvoiceDao> invoiceDaoProvider;

  /**
   * Products arrive twice, as the ProductDao here and as the ProductRepository below, and the
   * constructor takes both.
   */
  private final Provider<ProductDao> productDaoProvider;

  private final Provider<PartyDao> partyDaoProvider;

  private final Provider<ProductRepository> productRepositoryProvider;

  private final Provider<JournalRepository> journalRepositoryProvider;

  /**
   * TaxRateRepository comes from the core domain tax package, not the repository package the other
   * two interfaces use.
   */
  private final Provider<TaxRateRepository> taxRateRepositoryProvider;

  private RoomInvoiceRepository_Factory(Provider<AppDatabase> databaseProvider,
      Provider<InvoiceDao> invoiceDaoProvider, Provider<ProductDao> productDaoProvider,
      Provider<PartyDao> partyDaoProvider, Provider<ProductRepository> productRepositoryProvider,
      Provider<JournalRepository> journalRepositoryProvider,
      Provider<TaxRateRepository> taxRateRepositoryProvider) {
    this.databaseProvider = databaseProvider;
    this.invoiceDaoProvider = invoiceDaoProvider;
    this.productDaoProvider = productDaoProvider;
    this.partyDaoProvider = partyDaoProvider;
    this.productRepositoryProvider = productRepositoryProvider;
    this.journalRepositoryProvider = journalRepositoryProvider;
    this.taxRateRepositoryProvider = taxRateRepositoryProvider;
  }

  @Override
  public RoomInvoiceRepository get() {
    // The seven providers are called left to right on each get, database first and tax rate
    // repository last. If any of them throws, the constructor is not reached.
    return newInstance(databaseProvider.get(), invoiceDaoProvider.get(), productDaoProvider.get(), partyDaoProvider.get(), productRepositoryProvider.get(), journalRepositoryProvider.get(), taxRateRepositoryProvider.get());
  }

  public static RoomInvoiceRepository_Factory create(Provider<AppDatabase> databaseProvider,
      Provider<InvoiceDao> invoiceDaoProvider, Provider<ProductDao> productDaoProvider,
      Provider<PartyDao> partyDaoProvider,
      Provider<ProductRepository> productRepositoryProvider,
      Provider<JournalRepository> journalRepositoryProvider,
      Provider<TaxRateRepository> taxRateRepositoryProvider) {
    return new RoomInvoiceRepository_Factory(databaseProvider, invoiceDaoProvider, productDaoProvider, partyDaoProvider, productRepositoryProvider, journalRepositoryProvider, taxRateRepositoryProvider);
  }

  /**
   * Lets a caller that already holds all seven dependencies build the repository directly, without
   * providers.
   */
  public static RoomInvoiceRepository newInstance(AppDatabase database, InvoiceDao invoiceDao,
      ProductDao productDao, PartyDao partyDao, ProductRepository productRepository,
      JournalRepository journalRepository, TaxRateRepository taxRateRepository) {
    return new RoomInvoiceRepository(database, invoiceDao, productDao, partyDao, productRepository, journalRepository, taxRateRepository);
  }
}
