/*
 * Records sale returns against stored sale invoices and supplies the data a return screen needs.
 * createReturn does its validation and arithmetic outside the database transaction, and checks the
 * request again inside it against the returned totals read there: it builds line
 * snapshots of the invoice, computes per-line return amounts with SaleReturnCalculator, and splits
 * the refund into cash, card and credit. Then, in one Room transaction, it puts non-defective
 * goods back into stock, posts the journal entry, and writes the return header and its lines.
 * Failures inside the transaction are thrown as SaleReturnAbort so that Room rolls back, and the
 * catch turns them back into AppResult.Failure. A repeated request id gets the stored return
 * instead of a second one.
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
import ir.talsarex.core.domain.invoice.NewSaleReturn
import ir.talsarex.core.domain.invoice.SaleLineSnapshot
import ir.talsarex.core.domain.invoice.SaleReturn
import ir.talsarex.core.domain.invoice.SaleReturnCalculator
import ir.talsarex.core.domain.invoice.SaleReturnEntries
import ir.talsarex.core.domain.invoice.SaleReturnLineAmounts
import ir.talsarex.core.domain.invoice.SaleReturnRefund
import ir.talsarex.core.domain.invoice.SaleReturnRefundSplitter
import ir.talsarex.core.domain.repository.JournalRepository
import ir.talsarex.core.domain.repository.ProductRepository
import ir.talsarex.core.domain.repository.ReturnableSaleLine
import ir.talsarex.core.domain.repository.SaleReturnRepository
import ir.talsarex.core.domain.repository.SaleSummary
import java.util.UUID
import javax.inject.Inject

/**
 * `SaleReturnRepository`: برگشت فروش را ثبت می‌کند — ورود کالای برگشتی به
 * انبار و ثبت سند حسابداری از راه `JournalRepository.post`، همه داخل یک
 * تراکنش [withTransaction].
 */
class RoomSaleReturnRepository @Inject constructor(
    private val database: AppDatabase,
    private val saleReturnDao: SaleReturnDao,
    private val invoiceDao: InvoiceDao,
    private val productRepository: ProductRepository,
    private val journalRepository: JournalRepository,
) : SaleReturnRepository {

    /**
     * Lists the latest sales to choose a return from, copying each DAO row into SaleSummary field
     * by field; limit goes to the DAO unchanged.
     */
    override suspend fun recentSales(limit: Int): List<SaleSummary> =
        saleReturnDao.recentSales(limit).map {
            SaleSummary(it.id, it.number, it.fiscalYear, it.occurredAtUtc, it.customerName, it.totalRial)
        }

    /**
     * Pairs every line of one sale invoice with the quantity already returned across earlier
     * returns, so a caller can show sold against returned. A line that was never returned gets
     * zero.
     */
    override suspend fun returnableLines(saleInvoiceId: String): List<ReturnableSaleLine> {
        // Keyed by invoice line id so each line finds its returned totals with one lookup; if a
        // key appeared twice, associateBy would keep the last row.
        val returnedBySaleLine = saleReturnDao.returnedByLine(saleInvoiceId)
            .associateBy { it.invoiceLineId }
        return invoiceDao.linesFor(saleInvoiceId).map { line ->
            val returned = returnedBySaleLine[line.id]
            ReturnableSaleLine(
                saleLineId = line.id,
                productId = line.productId,
                productName = line.productName,
                quantity = Quantity(line.quantityThousandths),
                returnedQuantity = Quantity(returned?.quantity ?: 0L),
                netRial = line.netRial,
                taxRial = line.taxRial,
            )
        }
    }

    /**
     * Gives Failure when the invoice is missing, is not a sale or has no lines, when the
     * calculator, splitter or journal rejects the request, or when stock entry fails; otherwise
     * gives the stored or new return.
     */
    override suspend fun createReturn(request: NewSaleReturn): AppResult<SaleReturn> {
        // شناسهٔ تکراری: برگشتِ ذخیره‌شده برگردانده می‌شود.
        saleReturnDao.returnById(request.id)?.let { return AppResult.Success(it.toDomain()) }
        // A missing invoice is reported as DATABASE_ERROR, the same code used for a wrong invoice
        // kind and for an invoice with no lines.
        val invoice = invoiceDao.byId(request.saleInvoiceId)
            ?: return AppResult.Failure(ErrorCode.DATABASE_ERROR)
        val snapshots = when (val snap = snapshotsOf(invoice)) {
            is AppResult.Failure -> return snap
            is AppResult.Success -> snap.value
        }
        // The snapshots include earlier returns, so the calculator checks the request against what
        // is still left on each line.
        val amounts = when (val calc = SaleReturnCalculator.calculate(snapshots, request.lines)) {
            is AppResult.Failure -> return calc
            is AppResult.Success -> calc.value
        }
        // تسویهٔ سند فروش → سهم نقد/کارت/نسیهٔ برگشت.
        val settlement = InvoiceSettlement(
            cashRial = invoice.cashRial,
            cardRial = invoice.cardRial,
            creditRial = invoice.creditRial,
        )
        // The refund total is amount plus tax summed over the lines. For example, lines of 100,000
        // + 9,000 and 50,000 + 4,500 give 163,500 rial, which is split according to the sale's
        // settlement and its party.
        val refund = when (val split = SaleReturnRefundSplitter.split(
            amounts.sumOf { it.amountRial + it.taxRial }, settlement, invoice.partyId,
        )) {
            is AppResult.Failure -> return split
            is AppResult.Success -> split.value
        }
        // بررسی دوبارهٔ شناسه، ورود کالا و ثبت سند در یک تراکنش؛ خطای میانی
        // تراکنش را برمی‌گرداند و به صورت Failure پاسخ داده می‌شود.
        return try {
            // Anything thrown in this block rolls the whole transaction back, so stock movements
            // and a journal entry made before a later failure are undone together.
            database.withTransaction {
                // A second duplicate check inside the transaction. A call with the same id that
                // committed after the first check gets its stored return here, not a second
                // insert.
                saleReturnDao.returnById(request.id)?.let { return@withTransaction AppResult.Success(it.toDomain()) }
                // The request is checked again against the returned totals read inside this
                // transaction, so another return committed meanwhile is counted.
                val currentSnapshots = when (val snap = snapshotsOf(invoice)) {
                    is AppResult.Failure -> abort(snap)
                    is AppResult.Success -> snap.value
                }
                when (val recheck = SaleReturnCalculator.calculate(currentSnapshots, request.lines)) {
                    is AppResult.Failure -> abort(recheck)
                    is AppResult.Success -> Unit
                }
                // ورود کالای سالم به انبار؛ خدمات موجودی ندارند.
                amounts.filterNot(SaleReturnLineAmounts::defective).forEach { line ->
                    val product = productRepository.byId(line.productId)
                    // Only products flagged as service are skipped; a product the repository
                    // cannot find still goes to recordInbound. Defective lines never reach this
                    // loop, so they stay out of stock but are still refunded and saved.
                    if (product?.isService == true) return@forEach
                    // Each good line comes back at its cogsRial as total value and is tagged with
                    // the return id as its source.
                    when (val move = productRepository.recordInbound(
                        productId = line.productId,
                        type = StockMovementType.SALE_RETURN_IN,
                        quantity = line.quantity,
                        valueInRial = line.cogsRial,
                        occurredAtUtc = request.occurredAtUtc,
                        refType = SALE_RETURN_PURPOSE,
                        refId = request.id,
                    )) {
                        is AppResult.Failure -> abort(move)
                        is AppResult.Success -> Unit
                    }
                }
                // سند حسابداری برگشت فروش.
                val journalLines = when (val entries = SaleReturnEntries.lines(amounts, refund, invoice.partyId)) {
                    is AppResult.Failure -> abort(entries)
                    is AppResult.Success -> entries.value
                }
                // Tagged INVOICE_RETURN with the return id, so the entry points back to this
                // return.
                val posted = journalRepository.post(
                    NewJournalEntry(
                        occurredAtUtc = request.occurredAtUtc,
                        sourceType = JournalSourceType.INVOICE_RETURN,
                        sourceId = request.id,
                        createdBy = request.createdBy,
                        entryType = JournalEntryType.NORMAL,
                        entryPurpose = SALE_RETURN_PURPOSE,
                        lines = journalLines,
                    ),
                )
                // The posted entry's id goes into the header row, so the journal has to be posted
                // before the return is inserted.
                val journalEntry = when (posted) {
                    is AppResult.Failure -> abort(posted)
                    is AppResult.Success -> posted.value
                }
                // addExact throws ArithmeticException on overflow. That is not a SaleReturnAbort,
                // so the catch rethrows it after the rollback instead of returning Failure.
                val totalAmount = amounts.fold(0L) { acc, line -> Math.addExact(acc, line.amountRial) }
                val totalTax = amounts.fold(0L) { acc, line -> Math.addExact(acc, line.taxRial) }
                val totalCogs = amounts.fold(0L) { acc, line -> Math.addExact(acc, line.cogsRial) }
                // Numbering restarts each fiscal year, and the year comes from the return's own
                // occurrence time.
                val fiscalYear = JalaliDate.fiscalYearOf(request.occurredAtUtc)
                // If the highest number for the year is 41, the new return gets 42. With no
                // returns in that year yet, maxNumber is null and the number is 1. The read and
                // the insert sit in the same transaction.
                val entity = SaleReturnEntity(
                    id = request.id,
                    number = (saleReturnDao.maxNumber(fiscalYear) ?: 0L) + 1,
                    fiscalYear = fiscalYear,
                    occurredAtUtc = request.occurredAtUtc,
                    invoiceId = invoice.id,
                    partyId = invoice.partyId,
                    amountRial = totalAmount,
                    taxRial = totalTax,
                    cashRial = refund.cashRial,
                    cardRial = refund.cardRial,
                    creditRial = refund.creditRial,
                    cogsRial = totalCogs,
                    journalEntryId = journalEntry.id,
                    createdAtUtc = System.currentTimeMillis(),
                )
                // The header goes in before its lines, which refer to it through returnId =
                // request.id.
                saleReturnDao.insertReturn(entity)
                // Each row gets a fresh random id. returnedByLine adds these rows up by
                // invoiceLineId, so they lower the returnable quantity for later returns.
                saleReturnDao.insertLines(
                    amounts.map { line ->
                        SaleReturnLineEntity(
                            id = UUID.randomUUID().toString(),
                            returnId = request.id,
                            invoiceLineId = line.saleLineId,
                            quantityThousandths = line.quantity.thousandths,
                            amountRial = line.amountRial,
                            taxRial = line.taxRial,
                            cogsRial = line.cogsRial,
                            defective = line.defective,
                        )
                    },
                )
                AppResult.Success(
                    SaleReturn(
                        id = entity.id,
                        number = entity.number,
                        occurredAtUtc = entity.occurredAtUtc,
                        saleInvoiceId = entity.invoiceId,
                        customerPartyId = entity.partyId,
                        lines = amounts,
                        amountRial = entity.amountRial,
                        taxRial = entity.taxRial,
                        refund = refund,
                        cogsRial = entity.cogsRial,
                        journalEntryId = entity.journalEntryId,
                    ),
                )
            }
        } catch (e: Throwable) {
            // Only failures raised through abort become AppResult.Failure. The cause chain is
            // searched so that an abort still matches when it comes back wrapped. Any other
            // throwable propagates.
            abortFailure(e) ?: throw e
        }
    }

    /** ردیف‌های فاکتور فروش → تصویر هر ردیف همراه با مقدار برگشت‌شدهٔ قبلی (تجمیع‌شده از DAO). */
    private suspend fun snapshotsOf(invoice: InvoiceEntity): AppResult<List<SaleLineSnapshot>> {
        // Returns are accepted only against invoices of kind SALE; any other kind is rejected
        // before lines are read.
        if (invoice.kind != SALE_KIND) {
            return AppResult.Failure(ErrorCode.DATABASE_ERROR)
        }
        // Reads the invoice lines again inside snapshotsOf, so an invoice without lines fails here
        // before any calculation.
        val lines = invoiceDao.linesFor(invoice.id)
        if (lines.isEmpty()) return AppResult.Failure(ErrorCode.DATABASE_ERROR)
        // Earlier returned quantity, amount, tax and cost per line go into each snapshot, so the
        // calculator can cap the new return at what remains.
        val returnedBySaleLine = saleReturnDao.returnedByLine(invoice.id)
            .associateBy { it.invoiceLineId }
        return AppResult.Success(
            lines.map { line ->
                val returned = returnedBySaleLine[line.id]
                // The snapshot takes netRial as the line amount, the same figure returnableLines
                // reports.
                SaleLineSnapshot(
                    id = line.id,
                    productId = line.productId,
                    quantity = Quantity(line.quantityThousandths),
                    netRial = line.netRial,
                    taxRial = line.taxRial,
                    cogsRial = line.cogsRial,
                    alreadyReturnedQuantity = Quantity(returned?.quantity ?: 0L),
                    alreadyReturnedNetRial = returned?.amount ?: 0L,
                    alreadyReturnedTaxRial = returned?.tax ?: 0L,
                    alreadyReturnedCogsRial = returned?.cogs ?: 0L,
                )
            },
        )
    }

    /** سند ذخیره‌شده → دامنه (جلد + خطوط) — برای پاسخ هم‌کلید-تکراری. */
    private suspend fun SaleReturnEntity.toDomain(): SaleReturn =
        SaleReturn(
            id = id,
            number = number,
            occurredAtUtc = occurredAtUtc,
            saleInvoiceId = invoiceId,
            customerPartyId = partyId,
            lines = saleReturnDao.returnLines(id).map {
                // Lines are rebuilt only from stored return rows, so fields that
                // SaleReturnLineEntity does not keep are not filled in from the sale invoice.
                SaleReturnLineAmounts(
                    saleLineId = it.invoiceLineId,
                    productId = "",
                    quantity = Quantity(it.quantityThousandths),
                    amountRial = it.amountRial,
                    taxRial = it.taxRial,
                    cogsRial = it.cogsRial,
                    defective = it.defective,
                )
            },
            amountRial = amountRial,
            taxRial = taxRial,
            refund = SaleReturnRefund(cashRial, cardRial, creditRial),
            cogsRial = cogsRial,
            journalEntryId = journalEntryId,
        )

    /**
     * Returns Nothing, so it can stand in a when branch that then yields no value; the exception
     * carries the Failure out through withTransaction to the catch.
     */
    private fun abort(failure: AppResult.Failure): Nothing = throw SaleReturnAbort(failure)

    /** نخستین [SaleReturnAbort] در زنجیرهٔ علت‌های خطا → Failure آن. */
    private fun abortFailure(thrown: Throwable): AppResult.Failure? =
        generateSequence(thrown) { it.cause }
            .filterIsInstance<SaleReturnAbort>()
            .firstOrNull()
            ?.failure

    private companion object {
        const val SALE_KIND = "SALE"
        const val SALE_RETURN_KIND = "SALE_RETURN"
        /**
         * Used both as the stock movement source type and as the journal entry explanation.
         */
        const val SALE_RETURN_PURPOSE = "SALE_RETURN"
    }
}
