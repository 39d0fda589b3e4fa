/*
 * Tells Hilt which Room-backed class to supply whenever a domain repository interface is
 * requested, so callers depend only on the interfaces. Each @Binds method maps one interface to
 * its Room implementation and has no body. Dagger builds the implementation through its own
 * injectable constructor or binding. The @Singleton scope makes every consumer of an interface
 * share one instance for the app's lifetime.
 */
package ir.talsarex.core.database.di

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

import ir.talsarex.core.database.RoomAppMetaRepository
import ir.talsarex.core.database.RoomBackupRepository
import ir.talsarex.core.database.RoomCashCountRepository
import ir.talsarex.core.database.RoomExpenseRepository
import ir.talsarex.core.database.RoomFiscalPeriodRepository
import ir.talsarex.core.database.RoomInvoiceRepository
import ir.talsarex.core.database.RoomJournalRepository
import ir.talsarex.core.database.RoomMoneyTransferRepository
import ir.talsarex.core.database.RoomPartyRepository
import ir.talsarex.core.database.RoomPaymentRepository
import ir.talsarex.core.database.RoomProductRepository
import ir.talsarex.core.database.RoomPurchaseDraftRepository
import ir.talsarex.core.database.RoomPurchaseRepository
import ir.talsarex.core.database.RoomReportRepository
import ir.talsarex.core.database.RoomSaleReturnRepository
import ir.talsarex.core.database.RoomSalesDraftRepository
import ir.talsarex.core.database.RoomTaxRateRepository
import ir.talsarex.core.database.RoomWastageRepository
import ir.talsarex.core.domain.invoice.SalesDraftRepository
import ir.talsarex.core.domain.purchase.PurchaseDraftRepository
import ir.talsarex.core.domain.repository.AppMetaRepository
import ir.talsarex.core.domain.repository.BackupRepository
import ir.talsarex.core.domain.repository.CashCountRepository
import ir.talsarex.core.domain.repository.ExpenseRepository
import ir.talsarex.core.domain.repository.FiscalPeriodRepository
import ir.talsarex.core.domain.repository.InvoiceRepository
import ir.talsarex.core.domain.repository.JournalRepository
import ir.talsarex.core.domain.repository.MoneyTransferRepository
import ir.talsarex.core.domain.repository.PartyRepository
import ir.talsarex.core.domain.repository.PaymentRepository
import ir.talsarex.core.domain.repository.ProductRepository
import ir.talsarex.core.domain.repository.PurchaseRepository
import ir.talsarex.core.domain.repository.ReportRepository
import ir.talsarex.core.domain.repository.SaleReturnRepository
import ir.talsarex.core.domain.repository.WastageRepository
import ir.talsarex.core.domain.tax.TaxRateRepository

import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
abstract class RepositoryModule {

    /**
     * The scope sits on the binding, so injecting JournalRepository always yields the one cached
     * object. Asking for RoomJournalRepository by its concrete type bypasses this binding, and it
     * gets a single instance only if that class is itself scoped.
     */
    @Binds @Singleton
    abstract fun bindJournalRepository(impl: RoomJournalRepository): JournalRepository

    @Binds @Singleton
    abstract fun bindProductRepository(impl: RoomProductRepository): ProductRepository

    @Binds @Singleton
    abstract fun bindBackupRepository(impl: RoomBackupRepository): BackupRepository

    @Binds @Singleton
    abstract fun bindAppMetaRepository(impl: RoomAppMetaRepository): AppMetaRepository

    @Binds @Singleton
    abstract fun bindPartyRepository(impl: RoomPartyRepository): PartyRepository

    @Binds @Singleton
    abstract fun bindInvoiceRepository(impl: RoomInvoiceRepository): InvoiceRepository

    /**
     * The interfaces do not all come from one package. TaxRateRepository is in domain.tax,
     * SalesDraftRepository in domain.invoice and PurchaseDraftRepository in domain.purchase, while
     * the rest are in domain.repository.
     */
    @Binds @Singleton
    abstract fun bindTaxRateRepository(impl: RoomTaxRateRepository): TaxRateRepository

    @Binds @Singleton
    abstract fun bindSalesDraftRepository(impl: RoomSalesDraftRepository): SalesDraftRepository

    /**
     * Each parameter type must be a subtype of its return type, and Dagger checks this at compile
     * time, so pairing an implementation with the wrong interface fails the build.
     */
    @Binds @Singleton
    abstract fun bindReportRepository(impl: RoomReportRepository): ReportRepository

    @Binds @Singleton
    abstract fun bindPurchaseRepository(impl: RoomPurchaseRepository): PurchaseRepository

    @Binds @Singleton
    abstract fun bindFiscalPeriodRepository(impl: RoomFiscalPeriodRepository): FiscalPeriodRepository

    @Binds @Singleton
    abstract fun bindPaymentRepository(impl: RoomPaymentRepository): PaymentRepository

    @Binds @Singleton
    abstract fun bindExpenseRepository(impl: RoomExpenseRepository): ExpenseRepository

    @Binds @Singleton
    abstract fun bindSaleReturnRepository(impl: RoomSaleReturnRepository): SaleReturnRepository

    @Binds @Singleton
    abstract fun bindMoneyTransferRepository(impl: RoomMoneyTransferRepository): MoneyTransferRepository

    @Binds @Singleton
    abstract fun bindWastageRepository(impl: RoomWastageRepository): WastageRepository

    @Binds @Singleton
    abstract fun bindPurchaseDraftRepository(impl: RoomPurchaseDraftRepository): PurchaseDraftRepository

    /**
     * A new repository needs both its implementation and a binding like this one. Without the
     * binding, injecting the interface fails at build time with a missing-binding error.
     */
    @Binds @Singleton
    abstract fun bindCashCountRepository(impl: RoomCashCountRepository): CashCountRepository
}
