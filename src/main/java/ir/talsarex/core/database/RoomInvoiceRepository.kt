/*
 * Records a sale invoice by turning its computed amounts into stock outflows, a journal entry and
 * stored invoice rows, and rebuilds saved invoices for reading. createSale first runs its checks
 * and the calculator outside any transaction. It then does all writes inside one Room transaction:
 * stock, then journal, then header and lines. Any step's failure is thrown as InvoiceAbort, so
 * Room rolls back the earlier writes, and the catch turns it back into a Failure. storedSale is
 * the shared read path, used both by queries and when an invoice id already exists.
 */
package ir.talsarex.core.database

import androidx.room.withTransaction
import ir.talsarex.core.common.AppResult
import ir.talsarex.core.common.ErrorCode
import ir.talsarex.core.domain.accounting.JournalEntryType
import ir.talsarex.core.domain.accounting.JournalSourceType
import ir.talsarex.core.domain.accounting.NewJournalEntry
import ir.talsarex.core.domain.calendar.JalaliDate
import ir.talsarex.core.domain.inventory.Quantity
import ir.talsarex.core.domain.inventory.StockMovementType
import ir.talsarex.core.domain.invoice.InvoiceSettlement
import ir.talsarex.core.domain.invoice.NewSaleInvoice
import ir.talsarex.core.domain.invoice.SaleInvoiceCalculator
import ir.talsarex.core.domain.invoice.SaleInvoiceEntries
import ir.talsarex.core.domain.invoice.SaleLineAmounts
import ir.talsarex.core.domain.invoice.SaleTotals
import ir.talsarex.core.domain.repository.InvoiceRepository
import ir.talsarex.core.domain.repository.JournalRepository
import ir.talsarex.core.domain.repository.ProductRepository
import ir.talsarex.core.domain.repository.SaleInvoice
import ir.talsarex.core.domain.repository.SaleSummary
import ir.talsarex.core.domain.tax.TaxRateRepository
import java.util.UUID
import javax.inject.Inject

/**
 * مخزن فاکتور فروش روی Room.
 *
 * هر `createSale` پس از محاسبهٔ فاکتور با نرخ مالیات کسب‌وکار، در **یک** تراکنش:
 *  1) برای هر کالای غیرخدماتی خروج انبار (`SALE_OUT`) را ثبت می‌کند و بهای تمام‌شدهٔ
 *     کسرشده (`cogsRial`) را برمی‌دارد؛ خدمات بهای صفر دارند؛
 *  2) سند `INVOICE_SALE` را با خطوط `SaleInvoiceEntries` ثبت می‌کند؛
 *  3) سرفصل و ردیف‌های فاکتور را درج می‌کند.
 *
 * خطای هر گام با [InvoiceAbort] تراکنش را برمی‌گرداند و بیرون از آن به [AppResult.Failure] تبدیل می‌شود.
 */
class RoomInvoiceRepository @Inject constructor(
    private val database: AppDatabase,
    private val invoiceDao: InvoiceDao,
    private val productDao: ProductDao,
    private val partyDao: PartyDao,
    private val productRepository: ProductRepository,
    private val journalRepository: JournalRepository,
    private val taxRateRepository: TaxRateRepository,
) : InvoiceRepository {

    /**
     * A repeated call with the same invoice id returns the stored invoice and writes nothing, so
     * callers can retry without creating a second sale.
     */
    override suspend fun createSale(invoice: NewSaleInvoice): AppResult<SaleInvoice> {
        invoiceDao.byId(invoice.id)?.let { return AppResult.Success(storedSale(it)) }
        val customerId = invoice.customerPartyId
        // A customer id that points to no stored party is rejected before anything is written; a
        // null customer id skips this check.
        if (customerId != null && partyDao.byId(customerId) == null) {
            return AppResult.Failure(ErrorCode.DATABASE_ERROR)
        }
        // The business tax rate in basis points is looked up for the sale's own time, not the
        // current time.
        val basisBp = taxRateRepository.businessRateBp(invoice.occurredAtUtc)
        // A calculator failure is returned unchanged. Nothing has been written yet, so no rollback
        // is needed.
        val calculated = when (val c = SaleInvoiceCalculator.calculate(invoice, basisBp)) {
            is AppResult.Failure -> return c
            is AppResult.Success -> c.value
        }
        // Everything thrown inside the block reaches the catch below. Only an InvoiceAbort
        // anywhere in the cause chain becomes a Failure; any other error, cancellation included,
        // is rethrown.
        return try {
            // Room rolls back every write in this block if it throws, including stock movements
            // already recorded by earlier loop passes.
            database.withTransaction {
                // بررسی دوباره درون تراکنش.
                invoiceDao.byId(invoice.id)?.let { return@withTransaction AppResult.Success(storedSale(it)) }

                // گام ۱ — خروج انبار؛ COGS فقط از هزینهٔ واقعیِ کسرشده.
                val productNames = HashMap<String, String>(calculated.lines.size)
                // Holds one entry per calculated line, in the same order. Line positions later
                // read their own cost from it by index, so every line must add exactly one value.
                val cogs = ArrayList<Long>(calculated.lines.size)
                for (line in calculated.lines) {
                    // A product missing from the database aborts the whole sale with
                    // DATABASE_ERROR.
                    val product = productDao.byId(line.productId) ?: abort(AppResult.Failure(ErrorCode.DATABASE_ERROR))
                    // The name is recorded before the service check, so every line's product has a
                    // name. That is why getValue further down cannot miss.
                    productNames[line.productId] = product.name
                    if (product.isService) {
                        // Services add zero rather than being skipped, which keeps cogs aligned
                        // with calculated.lines.
                        cogs += 0L // خدمات: فاقد بهای تمام‌شده
                        continue
                    }
                    // The outflow is tagged with the sale kind and the invoice id. A failure from
                    // it aborts the transaction and undoes any outflows already recorded for
                    // earlier lines.
                    val movement = when (val outbound = productRepository.recordOutbound(
                        productId = line.productId,
                        type = StockMovementType.SALE_OUT,
                        quantity = line.quantity,
                        occurredAtUtc = invoice.occurredAtUtc,
                        refType = SALE_KIND,
                        refId = invoice.id,
                    )) {
                        is AppResult.Failure -> abort(outbound)
                        is AppResult.Success -> outbound.value
                    }
                    // The line's cost is whatever the stock movement allocated, not a figure
                    // derived from the sale price.
                    cogs += movement.cogsAllocatedRial
                }

                // گام ۲ — ژورنال؛ جمع بها با کنترل سرریز.
                val totalCogs = cogs.fold(0L) { total, cost -> Math.addExact(total, cost) }
                // Builds the debit and credit lines from the calculated totals and the summed
                // cost. addExact above throws ArithmeticException on overflow, and that error is
                // rethrown rather than turned into a Failure.
                val entryLines = when (val e = SaleInvoiceEntries.lines(calculated, totalCogs)) {
                    is AppResult.Failure -> abort(e)
                    is AppResult.Success -> e.value
                }
                // The journal is posted before the header because the header stores its id. A
                // posting failure undoes the stock outflows.
                val journal = when (val posted = journalRepository.post(
                    NewJournalEntry(
                        occurredAtUtc = invoice.occurredAtUtc,
                        sourceType = JournalSourceType.INVOICE_SALE,
                        sourceId = invoice.id,
                        createdBy = invoice.createdBy,
                        entryType = JournalEntryType.NORMAL,
                        entryPurpose = SALE_PURPOSE,
                        lines = entryLines,
                    ),
                )) {
                    is AppResult.Failure -> abort(posted)
                    is AppResult.Success -> posted.value
                }

                // گام ۳ — سرفصل فاکتور.
                val fiscalYear = JalaliDate.fiscalYearOf(invoice.occurredAtUtc)
                // Numbers run per kind and per fiscal year: a highest stored number of 41 gives
                // 42, and a year with no sales gives 1. The read happens inside the transaction
                // alongside the insert.
                val number = (invoiceDao.maxNumber(SALE_KIND, fiscalYear) ?: 0L) + 1L
                // Totals come from the calculator, but settlement amounts are copied from the
                // request as given. Cost is the summed allocation.
                val entity = InvoiceEntity(
                    id = invoice.id,
                    kind = SALE_KIND,
                    number = number,
                    fiscalYear = fiscalYear,
                    occurredAtUtc = invoice.occurredAtUtc,
                    partyId = invoice.customerPartyId,
                    grossRial = calculated.totals.grossRial,
                    discountRial = calculated.totals.discountRial,
                    netRial = calculated.totals.netRial,
                    taxRial = calculated.totals.taxRial,
                    totalRial = calculated.totals.totalRial,
                    cashRial = invoice.settlement.cashRial,
                    cardRial = invoice.settlement.cardRial,
                    creditRial = invoice.settlement.creditRial,
                    cogsRial = totalCogs,
                    journalEntryId = journal.id,
                    createdAtUtc = System.currentTimeMillis(),
                )
                // The header is written before its lines, and both use invoice.id as the link.
                invoiceDao.insert(entity)
                // position keeps the calculator's line order, and storedSale reads lines back as
                // linesFor returns them. The tax base is stored as the line's net amount, after
                // discount and before tax.
                invoiceDao.insertLines(
                    calculated.lines.mapIndexed { index, line ->
                        InvoiceLineEntity(
                            id = UUID.randomUUID().toString(),
                            invoiceId = invoice.id,
                            lineIndex = index,
                            productId = line.productId,
                            productName = productNames.getValue(line.productId),
                            quantityThousandths = line.quantity.thousandths,
                            unitPriceRial = line.unitPriceRial,
                            grossRial = line.grossRial,
                            discountRial = line.discountRial,
                            netRial = line.netRial,
                            taxRateBp = line.taxRateBp,
                            taxRial = line.taxRial,
                            cogsRial = cogs[index],
                            taxBaseRial = line.netRial, // فروش = خالصِ ردیف
                        )
                    },
                )
                // The fresh result is built from in-memory calculated values, while a later read
                // rebuilds it from stored rows through storedSale. The party name is looked up
                // again here, so a customer that is missing yields a null name.
                AppResult.Success(
                    SaleInvoice(
                        id = entity.id,
                        number = entity.number,
                        fiscalYear = entity.fiscalYear,
                        occurredAtUtc = entity.occurredAtUtc,
                        customerPartyId = entity.partyId,
                        customerName = entity.partyId?.let { partyDao.byId(it)?.name },
                        lines = calculated.lines,
                        totals = calculated.totals,
                        settlement = calculated.settlement,
                        cogsRial = totalCogs,
                        journalEntryId = entity.journalEntryId,
                        productNames = calculated.lines.map { productNames[it.productId] ?: "" },
                    ),
                )
            }
        } catch (thrown: Throwable) {
            // آبورتِ [InvoiceAbort] به Failure برمی‌گردد؛ هر خطای دیگر بالا می‌رود.
            abortFailure(thrown) ?: throw thrown
        }
    }

    /**
     * Returns null when no invoice has this id; otherwise rebuilds it through the same path that
     * createSale uses for repeats.
     */
    override suspend fun saleById(id: String): SaleInvoice? =
        invoiceDao.byId(id)?.let { storedSale(it) }

    /**
     * Copies the DAO's summary rows one for one. The ordering and the handling of limit are those
     * of recentSales in the DAO.
     */
    override suspend fun recentSales(limit: Int): List<SaleSummary> =
        invoiceDao.recentSales(limit).map { row ->
            SaleSummary(
                id = row.id,
                number = row.number,
                fiscalYear = row.fiscalYear,
                occurredAtUtc = row.occurredAtUtc,
                customerName = row.customerName,
                totalRial = row.totalRial,
            )
        }

    /**
     * Rebuilds a sale purely from stored rows: per-line amounts, header totals, settlement and the
     * names saved when the sale was made. Product names are therefore the stored ones, while the
     * party name is looked up at read time.
     */
    private suspend fun storedSale(entity: InvoiceEntity): SaleInvoice {
        val stored = invoiceDao.linesFor(entity.id)
        val amounts = stored.map { line ->
            SaleLineAmounts(
                productId = line.productId,
                quantity = Quantity(line.quantityThousandths),
                unitPriceRial = line.unitPriceRial,
                grossRial = line.grossRial,
                discountRial = line.discountRial,
                netRial = line.netRial,
                taxRateBp = line.taxRateBp,
                taxRial = line.taxRial,
            )
        }
        // Per-line cost is not returned, only the invoice total.
        return SaleInvoice(
            id = entity.id,
            number = entity.number,
            fiscalYear = entity.fiscalYear,
            occurredAtUtc = entity.occurredAtUtc,
            customerPartyId = entity.partyId,
            customerName = entity.partyId?.let { partyDao.byId(it)?.name },
            lines = amounts,
            totals = SaleTotals(entity.grossRial, entity.discountRial, entity.netRial, entity.taxRial, entity.totalRial),
            settlement = InvoiceSettlement(entity.cashRial, entity.cardRial, entity.creditRial),
            cogsRial = entity.cogsRial,
            journalEntryId = entity.journalEntryId,
            productNames = stored.map { it.productName },
        )
    }

    // تراکنش را با پرتاب [InvoiceAbort] برمی‌گرداند.
    private fun abort(failure: AppResult.Failure): Nothing = throw InvoiceAbort(failure)

    // نخستین [InvoiceAbort] در زنجیرهٔ علت‌ها را می‌یابد.
    private fun abortFailure(thrown: Throwable): AppResult.Failure? =
        generateSequence(thrown) { it.cause }
            .filterIsInstance<InvoiceAbort>()
            .firstOrNull()
            ?.failure

    /**
     * SALE_KIND serves both as the invoice kind and as the stock movement reference type.
     * SALE_PURPOSE is only the journal note.
     */
    private companion object {
        const val SALE_KIND = "SALE"
        const val SALE_PURPOSE = "SALE"
    }
}
