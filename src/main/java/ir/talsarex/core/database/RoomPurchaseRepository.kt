/*
 * Records supplier purchase invoices and purchase returns in Room, and reads them back as domain
 * objects. Each write runs in the same order: an idempotency check by request id, then validation
 * and pure calculation outside the transaction, then inside one transaction the stock movements,
 * the posted journal entry, the numbered header and the line rows. Failures inside the transaction
 * are thrown as PurchaseAbort, which rolls back every earlier step. The outer catch turns that
 * exception back into the AppResult.Failure it carries. Reads rebuild invoices and returns from
 * the stored header and line rows.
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
import ir.talsarex.core.domain.purchase.NewPurchaseInvoice
import ir.talsarex.core.domain.purchase.NewPurchaseReturn
import ir.talsarex.core.domain.purchase.PurchaseEntries
import ir.talsarex.core.domain.purchase.PurchaseInvoice
import ir.talsarex.core.domain.purchase.PurchaseInvoiceCalculator
import ir.talsarex.core.domain.purchase.PurchaseLineAmounts
import ir.talsarex.core.domain.purchase.PurchaseLineSnapshot
import ir.talsarex.core.domain.purchase.PurchaseReturn
import ir.talsarex.core.domain.purchase.PurchaseReturnCalculator
import ir.talsarex.core.domain.purchase.PurchaseReturnEntries
import ir.talsarex.core.domain.purchase.PurchaseReturnLineAmounts
import ir.talsarex.core.domain.purchase.PurchaseTotals
import ir.talsarex.core.domain.repository.JournalRepository
import ir.talsarex.core.domain.repository.ProductRepository
import ir.talsarex.core.domain.repository.PurchaseRepository
import ir.talsarex.core.domain.repository.PurchaseSummary
import ir.talsarex.core.domain.repository.ReturnablePurchaseLine
import ir.talsarex.core.domain.tax.TaxRateRepository
import java.util.UUID
import javax.inject.Inject

/**
 * ثبت فاکتور خرید کالایی و مرجوعی خرید: حرکت موجودی، پست سند حسابداری و ذخیرهٔ
 * فاکتور در یک تراکنش رخ می‌دهند تا موجودی هرگز بدون ثبت فاکتور و سند تغییر نکند.
 */
class RoomPurchaseRepository @Inject constructor(
    private val database: AppDatabase,
    private val purchaseDao: PurchaseDao,
    private val partyDao: PartyDao,
    private val productDao: ProductDao,
    private val productRepository: ProductRepository,
    private val journalRepository: JournalRepository,
    private val taxRateRepository: TaxRateRepository,
) : PurchaseRepository {

    /**
     * Returns the stored invoice unchanged when its id already exists, so retrying the same
     * request is harmless. Otherwise it fails with DATABASE_ERROR for an unknown supplier. It
     * returns the calculator's failure when the amounts cannot be computed. Any failure raised
     * inside the transaction leaves no partial rows or movements.
     */
    override suspend fun create(invoice: NewPurchaseInvoice): AppResult<PurchaseInvoice> {
        purchaseDao.byId(invoice.id)?.let { return AppResult.Success(stored(it)) }
        // A null supplier skips this check entirely. The empty let block only serves to turn a
        // missing party row into a failure.
        invoice.supplierPartyId?.let {
            partyDao.byId(it)?.let { } ?: return AppResult.Failure(ErrorCode.DATABASE_ERROR)
        }
        // The business tax rate in basis points is looked up for the invoice's own timestamp, not
        // the current time. The calculator then applies it to every line.
        val rate = taxRateRepository.businessRateBp(invoice.occurredAtUtc)
        val calc = when (val c = PurchaseInvoiceCalculator.calculate(invoice, rate)) {
            is AppResult.Failure -> return c
            is AppResult.Success -> c.value
        }
        return try {
            database.withTransaction {
                // Repeats the id lookup inside the transaction. An invoice with the same id stored
                // after the first check is then returned instead of recorded twice.
                purchaseDao.byId(invoice.id)?.let { return@withTransaction AppResult.Success(stored(it)) }
                // Keeps each product's current name so the line rows store the name as it was at
                // purchase time.
                val names = HashMap<String, String>(calc.lines.size)
                calc.lines.forEach { line ->
                    val product = productDao.byId(line.productId) ?: abort(AppResult.Failure(ErrorCode.DATABASE_ERROR))
                    names[line.productId] = product.name
                    // The name is captured before this check, but an abort here still rolls back
                    // the inbound movements already recorded for earlier lines.
                    if (product.isService) abort(AppResult.Failure(ErrorCode.SERVICE_NOT_PURCHASABLE))
                    // Inbound stock is valued at the line's inventory value rather than its net
                    // price. Any failure from the product repository aborts the whole transaction.
                    productRepository.recordInbound(
                        productId = line.productId,
                        type = StockMovementType.PURCHASE_IN,
                        quantity = line.quantity,
                        valueInRial = line.inventoryValueRial,
                        occurredAtUtc = invoice.occurredAtUtc,
                        refType = RoomPurchaseRepository.PURCHASE_KIND,
                        refId = invoice.id,
                    ).takeIf { it is AppResult.Failure }?.let { abort(it as AppResult.Failure) }
                }
                // Journal lines are built only after every stock movement succeeded. A failure
                // here therefore also undoes those movements.
                val lines = when (val e = PurchaseEntries.lines(calc)) {
                    is AppResult.Failure -> abort(e)
                    is AppResult.Success -> e.value
                }
                // The journal entry is posted before the header row exists, because the header
                // needs the entry's id.
                val entry = journalRepository.post(
                    NewJournalEntry(
                        occurredAtUtc = invoice.occurredAtUtc,
                        sourceType = JournalSourceType.INVOICE_PURCHASE,
                        sourceId = invoice.id,
                        createdBy = invoice.createdBy,
                        entryType = JournalEntryType.NORMAL,
                        lines = lines, entryPurpose = RoomPurchaseRepository.PURCHASE_PURPOSE,
                    ),
                ).let { when (it) {
                    is AppResult.Failure -> abort(it)
                    is AppResult.Success -> it.value
                } }

                val year = JalaliDate.fiscalYearOf(invoice.occurredAtUtc)
                // Numbering restarts each fiscal year. For example, if the highest number for the
                // year is 41 the new invoice gets 42, and the first invoice of a year gets 1.
                val number = (purchaseDao.maxNumber(year) ?: 0L) + 1L
                val header = PurchaseEntity(
                    id = invoice.id,
                    number = number,
                    fiscalYear = year,
                    occurredAtUtc = invoice.occurredAtUtc,
                    partyId = invoice.supplierPartyId,
                    grossRial = calc.totals.grossRial,
                    discountRial = calc.totals.discountRial,
                    netRial = calc.totals.netRial,
                    taxRial = calc.totals.taxRial,
                    taxRecoverable = calc.taxRecoverable,
                    totalRial = calc.totals.totalRial,
                    paidRial = calc.paidRial,
                    inventoryRial = calc.totals.inventoryRial,
                    journalEntryId = entry.id,
                    createdAtUtc = System.currentTimeMillis(),
                )
                // The header is inserted before its lines, which reference it through invoiceId.
                purchaseDao.insertInvoice(header)
                // Line order is kept through lineNo, which is the line's position in the
                // calculated list and starts at 0.
                val lineRows = calc.lines.mapIndexed { index, line ->
                    PurchaseLineEntity(
                        id = UUID.randomUUID().toString(),
                        invoiceId = invoice.id,
                        lineNo = index,
                        productId = line.productId,
                        productName = names.getValue(line.productId),
                        quantityThousandths = line.quantity.value,
                        unitPriceRial = line.unitPriceRial,
                        grossRial = line.grossRial,
                        discountRial = line.discountRial,
                        netRial = line.netRial,
                        taxRateBp = line.taxRateBp,
                        taxRial = line.taxRial,
                        inventoryValueRial = line.inventoryValueRial,
                    )
                }
                purchaseDao.insertLines(lineRows)
                AppResult.Success(
                    PurchaseInvoice(
                        id = header.id,
                        number = header.number,
                        fiscalYear = header.fiscalYear,
                        occurredAtUtc = header.occurredAtUtc,
                        supplierPartyId = header.partyId,
                        lines = calc.lines,
                        totals = calc.totals,
                        paidRial = header.paidRial,
                        journalEntryId = header.journalEntryId,
                    ),
                )
            }
        } catch (e: Throwable) {
            // A PurchaseAbort anywhere in the exception or its causes becomes its Failure after
            // the rollback. Other errors, such as a failed insert, are rethrown.
            e.abortFailure() ?: throw e
        }
    }

    /**
     * Returns null for an unknown id; otherwise the invoice is rebuilt from stored rows without
     * recalculating anything.
     */
    override suspend fun byId(id: String): PurchaseInvoice? =
        purchaseDao.byId(id)?.let { stored(it) }

    /**
     * Maps the DAO's summary rows one to one, keeping the DAO's order and limit.
     */
    override suspend fun recent(limit: Int): List<PurchaseSummary> =
        purchaseDao.recent(limit).map {
            PurchaseSummary(
                id = it.id, number = it.number, fiscalYear = it.fiscalYear,
                occurredAtUtc = it.occurredAtUtc, supplierName = it.supplierName,
                totalRial = it.totalRial,
            )
        }

    /**
     * Lists every line of the invoice with how much of it has already been returned. An unknown
     * invoice yields an empty list.
     */
    override suspend fun returnableLines(purchaseInvoiceId: String): List<ReturnablePurchaseLine> {
        // Lines with no earlier returns have no entry in this map, so their returned quantity
        // becomes zero below.
        val returned = purchaseDao.returnedByLine(purchaseInvoiceId).associateBy { it.purchaseLineId }
        return purchaseDao.linesFor(purchaseInvoiceId).map { line ->
            val prior = returned[line.id]
            ReturnablePurchaseLine(
                purchaseLineId = line.id, productId = line.productId,
                productName = line.productName,
                quantity = Quantity(line.quantityThousandths),
                returnedQuantity = Quantity(prior?.quantity ?: 0L),
                netRial = line.netRial, taxRial = line.taxRial,
            )
        }
    }

    /**
     * Same pattern as create: an existing return id returns the stored return. A missing invoice
     * or an invoice without lines fails with DATABASE_ERROR. Calculator failures are returned
     * before any write.
     */
    override suspend fun createReturn(request: NewPurchaseReturn): AppResult<PurchaseReturn> {
        purchaseDao.returnById(request.id)?.let { return AppResult.Success(storedReturn(it)) }
        val invoice = purchaseDao.byId(request.purchaseInvoiceId)
            ?: return AppResult.Failure(ErrorCode.DATABASE_ERROR)
        val stored = purchaseDao.linesFor(invoice.id)
        if (stored.isEmpty()) return AppResult.Failure(ErrorCode.DATABASE_ERROR)
        val snapshots = snapshotsOf(invoice.id, stored)
        // The calculator turns the requested lines into per-line amounts. Its failure is returned
        // before the transaction starts.
        val amounts = when (val c = PurchaseReturnCalculator.calculate(snapshots, request.lines)) {
            is AppResult.Failure -> return c; is AppResult.Success -> c.value
        }
        return try {
            database.withTransaction {
                // Second idempotency check inside the transaction, matching the one in create.
                purchaseDao.returnById(request.id)?.let {
                    return@withTransaction AppResult.Success(storedReturn(it))
                }
                // The request is checked again against the returned totals read inside this
                // transaction, so another return committed meanwhile is counted.
                val recheck = PurchaseReturnCalculator.calculate(snapshotsOf(invoice.id, stored), request.lines)
                if (recheck is AppResult.Failure) abort(recheck)
                // Maps each purchase line id to the cost that the outbound movement removed from
                // stock. That cost drives both the journal lines and the stored inventory values.
                val costs = HashMap<String, Long>(amounts.size)
                // Stock leaves at the cost reported by recordOutbound, not at the price on the
                // invoice. Any failure aborts and undoes earlier movements.
                amounts.forEach { line ->
                    when (val m = productRepository.recordOutbound(
                        productId = line.productId, type = StockMovementType.PURCHASE_RETURN_OUT,
                        quantity = line.quantity, occurredAtUtc = request.occurredAtUtc,
                        refType = RoomPurchaseRepository.PURCHASE_RETURN_KIND, refId = request.id,
                    )) {
                        is AppResult.Failure -> abort(m)
                        is AppResult.Success -> costs[line.purchaseLineId] = m.value.cogsAllocatedRial
                    }
                }
                // The supplier from the original invoice is passed along, so the return is booked
                // against the same party.
                val lines = when (val e = PurchaseReturnEntries.lines(amounts, costs, invoice.partyId, invoice.taxRecoverable)) {
                    is AppResult.Failure -> abort(e); is AppResult.Success -> e.value
                }
                val entry = journalRepository.post(
                    NewJournalEntry(
                        occurredAtUtc = request.occurredAtUtc,
                        sourceType = JournalSourceType.INVOICE_RETURN,
                        sourceId = request.id, createdBy = request.createdBy,
                        entryType = JournalEntryType.NORMAL, lines = lines,
                        entryPurpose = RoomPurchaseRepository.PURCHASE_RETURN_PURPOSE,
                    ),
                ).let { when (it) {
                    is AppResult.Failure -> abort(it); is AppResult.Success -> it.value
                } }
                // Math.addExact throws ArithmeticException on overflow. That is not a
                // PurchaseAbort, so the transaction rolls back and the exception is rethrown.
                val amount = amounts.fold(0L) { s, l -> Math.addExact(s, l.amountRial) }
                val tax = amounts.fold(0L) { s, l -> Math.addExact(s, l.taxRial) }
                // A line with no recorded cost counts as zero in the inventory total.
                val inventory = amounts.fold(0L) { s, l -> Math.addExact(s, costs[l.purchaseLineId] ?: 0L) }
                val year = JalaliDate.fiscalYearOf(request.occurredAtUtc)
                // Return numbers form their own sequence per fiscal year, separate from invoice
                // numbers.
                val number = (purchaseDao.maxReturnNumber(year) ?: 0L) + 1L
                // The discrepancy is what the supplier owes, less recoverable tax, minus the stock
                // cost removed, as posted. For example, an amount of 1,000,000 against an
                // inventory cost of 1,050,000 gives -50,000; without recoverable tax, an amount of
                // 1,000,000 plus tax of 100,000 against the same cost gives 50,000.
                val header = PurchaseReturnEntity(
                    id = request.id, number = number, fiscalYear = year,
                    occurredAtUtc = request.occurredAtUtc, purchaseInvoiceId = invoice.id,
                    partyId = invoice.partyId, amountRial = amount, taxRial = tax,
                    inventoryValueRial = inventory,
                    discrepancyRial = (if (invoice.taxRecoverable) amount else amount + tax) - inventory,
                    journalEntryId = entry.id, createdAtUtc = System.currentTimeMillis(),
                )
                purchaseDao.insertReturn(header)
                // Each line row stores the same cost that was summed into the header's inventory
                // value.
                purchaseDao.insertReturnLines(amounts.map { line ->
                    PurchaseReturnLineEntity(
                        id = UUID.randomUUID().toString(), returnId = request.id,
                        purchaseLineId = line.purchaseLineId,
                        quantityThousandths = line.quantity.value,
                        amountRial = line.amountRial, taxRial = line.taxRial,
                        inventoryValueRial = costs[line.purchaseLineId] ?: 0L,
                    )
                })
                // The result is built from the header just inserted, so it matches what a later
                // storedReturn call returns for this id.
                AppResult.Success(
                    PurchaseReturn(
                        id = header.id, number = header.number,
                        occurredAtUtc = header.occurredAtUtc, purchaseInvoiceId = header.purchaseInvoiceId,
                        supplierPartyId = header.partyId, lines = amounts,
                        amountRial = header.amountRial,
                        taxRial = header.taxRial,
                        inventoryValueRial = header.inventoryValueRial,
                        discrepancyRial = header.discrepancyRial,
                        journalEntryId = header.journalEntryId,
                    ),
                )
            }
        } catch (e: Throwable) {
            e.abortFailure() ?: throw e
        }
    }

    /**
     * Rebuilds an invoice purely from stored rows. Totals come from the header instead of being
     * re-summed from the lines.
     */
    private suspend fun stored(entity: PurchaseEntity): PurchaseInvoice {
        val lines = purchaseDao.linesFor(entity.id).map { line ->
            PurchaseLineAmounts(
                productId = line.productId, quantity = Quantity(line.quantityThousandths),
                unitPriceRial = line.unitPriceRial, grossRial = line.grossRial,
                discountRial = line.discountRial, netRial = line.netRial,
                taxRateBp = line.taxRateBp, taxRial = line.taxRial,
                inventoryValueRial = line.inventoryValueRial,
            )
        }
        val totals = PurchaseTotals(
            grossRial = entity.grossRial, discountRial = entity.discountRial,
            netRial = entity.netRial, taxRial = entity.taxRial,
            totalRial = entity.totalRial, inventoryRial = entity.inventoryRial,
        )
        return PurchaseInvoice(
            id = entity.id, number = entity.number, fiscalYear = entity.fiscalYear,
            occurredAtUtc = entity.occurredAtUtc, supplierPartyId = entity.partyId,
            lines = lines, totals = totals, paidRial = entity.paidRial,
            journalEntryId = entity.journalEntryId,
        )
    }

    /**
     * Each snapshot carries the quantity, net amount and tax already returned for its line.
     * The calculator can then limit the new request to what remains.
     */
    private suspend fun snapshotsOf(invoiceId: String, stored: List<PurchaseLineEntity>): List<PurchaseLineSnapshot> {
        val returned = purchaseDao.returnedByLine(invoiceId).associateBy { it.purchaseLineId }
        return stored.map { line ->
            val prior = returned[line.id]
            PurchaseLineSnapshot(
                id = line.id, productId = line.productId,
                quantity = Quantity(line.quantityThousandths),
                netRial = line.netRial, taxRial = line.taxRial,
                alreadyReturnedQuantity = Quantity(prior?.quantity ?: 0L),
                alreadyReturnedNetRial = prior?.amount ?: 0L, alreadyReturnedTaxRial = prior?.tax ?: 0L,
            )
        }
    }

    /**
     * Rebuilds a return from its header and line rows. The header carries the totals, and the
     * lines give only the per-line quantity, amount and tax.
     */
    private suspend fun storedReturn(entity: PurchaseReturnEntity): PurchaseReturn {
        val stored = purchaseDao.returnLines(entity.id)
        val amounts = stored.map { line ->
            PurchaseReturnLineAmounts(
                purchaseLineId = line.purchaseLineId, productId = "",
                quantity = Quantity(line.quantityThousandths), amountRial = line.amountRial,
                taxRial = line.taxRial,
            )
        }
        return PurchaseReturn(
            id = entity.id, number = entity.number, occurredAtUtc = entity.occurredAtUtc,
            purchaseInvoiceId = entity.purchaseInvoiceId, supplierPartyId = entity.partyId,
            lines = amounts, amountRial = entity.amountRial,
            taxRial = entity.taxRial,
            inventoryValueRial = entity.inventoryValueRial,
            discrepancyRial = entity.discrepancyRial,
            journalEntryId = entity.journalEntryId,
        )
    }

    /**
     * Returns Nothing, so it can stand in any branch of a when or an elvis expression. The thrown
     * exception makes Room roll back the open transaction.
     */
    private fun abort(failure: AppResult.Failure): Nothing = throw PurchaseAbort(failure)

    /**
     * Walks the exception and each of its causes in turn. A PurchaseAbort wrapped by another
     * exception is still recognised.
     */
    private fun Throwable.abortFailure(): AppResult.Failure? =
        generateSequence(this) { it.cause }.filterIsInstance<PurchaseAbort>().firstOrNull()?.failure

    /**
     * The kind values tag stock movements by their source, and the purpose values tag journal
     * entries.
     */
    private companion object {
        const val PURCHASE_KIND = "PURCHASE"
        const val PURCHASE_PURPOSE = "PURCHASE"
        const val PURCHASE_RETURN_KIND = "PURCHASE_RETURN"
        const val PURCHASE_RETURN_PURPOSE = "PURCHASE_RETURN"
    }
}
