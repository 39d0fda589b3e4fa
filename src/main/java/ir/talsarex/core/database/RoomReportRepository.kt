/*
 * Builds accounting and stock reports by reading raw rows from the Room DAOs and the journal
 * repository, converting them into domain movement or balance types, and handing them to pure
 * builders in the report package. Fiscal-year reports go through JournalRepository. Range reports
 * query JournalDao with the range's start and end instants. Most mappings resolve each stored
 * account code with Account.fromCode and silently drop rows whose code has no Account. The
 * dashboard reuses the class's own cashFlow and aging methods, so changes to those also change the
 * dashboard figures.
 */
package ir.talsarex.core.database

import ir.talsarex.core.domain.accounting.Account
import ir.talsarex.core.domain.accounting.JournalEntry
import ir.talsarex.core.domain.accounting.JournalSourceType
import ir.talsarex.core.domain.calendar.JalaliDate
import ir.talsarex.core.domain.inventory.Quantity
import ir.talsarex.core.domain.inventory.StockState
import ir.talsarex.core.domain.report.AccountLedger
import ir.talsarex.core.domain.report.AgingReport
import ir.talsarex.core.domain.report.AgingSide
import ir.talsarex.core.domain.report.BalanceSheet
import ir.talsarex.core.domain.report.BalanceSheetBuilder
import ir.talsarex.core.domain.report.CashFlow
import ir.talsarex.core.domain.report.CashFlowBuilder
import ir.talsarex.core.domain.report.CashFlowMovement
import ir.talsarex.core.domain.report.Dashboard
import ir.talsarex.core.domain.report.DashboardSummary
import ir.talsarex.core.domain.report.InventoryItem
import ir.talsarex.core.domain.report.InventoryReport
import ir.talsarex.core.domain.report.InventoryReportBuilder
import ir.talsarex.core.domain.report.LedgerMovement
import ir.talsarex.core.domain.report.Ledgers
import ir.talsarex.core.domain.report.PartyAgingMovement
import ir.talsarex.core.domain.report.PartyMovement
import ir.talsarex.core.domain.report.PartyReports
import ir.talsarex.core.domain.report.PartyStatement
import ir.talsarex.core.domain.report.ProfitAndLoss
import ir.talsarex.core.domain.report.ReportPeriod
import ir.talsarex.core.domain.report.ReportRange
import ir.talsarex.core.domain.report.Reports
import ir.talsarex.core.domain.report.StockFlow
import ir.talsarex.core.domain.report.StockFlowBuilder
import ir.talsarex.core.domain.report.StockFlowMovement
import ir.talsarex.core.domain.report.TrialBalance
import ir.talsarex.core.domain.repository.JournalRepository
import ir.talsarex.core.domain.repository.ReportRepository

import javax.inject.Inject

/**
 * [ReportRepository] روی Room.
 *
 * مانده/گردش از کوئری‌های [JournalDao] ([JournalDao.balancesBetween]/
 * [JournalDao.temporaryBalancesBetween]/[JournalDao.accountLinesBetween]/
 * [JournalDao.partyMovements]) خوانده می‌شود؛ بازهٔ تقویمیِ هر دوره از
 * [ReportRange] می‌آید.
 */
class RoomReportRepository @Inject constructor(
    private val journalRepository: JournalRepository,
    private val journalDao: JournalDao,
    private val partyDao: PartyDao,
    private val stockMovementDao: StockMovementDao,
    private val productDao: ProductDao,
) : ReportRepository {
    /**
     * Fiscal-year variant: balances come already keyed by Account from JournalRepository, so no
     * code lookup happens here, unlike accountMovements below.
     */
    override suspend fun trialBalance(fiscalYear: Int): TrialBalance =
        Reports.trialBalance(journalRepository.trialBalance(fiscalYear))

    /**
     * Only activity between range.startUtc and range.endUtc is summed, so this is period turnover
     * rather than cumulative balance. If two rows map to the same Account, toMap keeps the later
     * row's balance.
     */
    override suspend fun accountMovements(range: ReportRange): TrialBalance {
        val balances = journalDao.balancesBetween(range.startUtc, range.endUtc)
            .mapNotNull { row -> Account.fromCode(row.accountCode)?.let { it to row.balance } }
            .toMap()
        // Uses the same Reports.trialBalance as the fiscal-year report, so both produce the same
        // TrialBalance shape.
        return Reports.trialBalance(balances)
    }

    override suspend fun profitAndLoss(fiscalYear: Int): ProfitAndLoss =
        Reports.profitAndLoss(journalRepository.temporaryBalances(fiscalYear))

    /**
     * Range counterpart of profitAndLoss: only temporary-account balances inside the range are
     * read, then filtered and keyed by Account the same way as in accountMovements.
     */
    override suspend fun profitAndLossIn(range: ReportRange): ProfitAndLoss =
        Reports.profitAndLoss(
            journalDao.temporaryBalancesBetween(range.startUtc, range.endUtc)
                .mapNotNull { row -> Account.fromCode(row.accountCode)?.let { it to row.balance } }
                .toMap()
        )

    override suspend fun journal(fiscalYear: Int): List<JournalEntry> =
        journalRepository.entriesIn(fiscalYear)

    /**
     * Returns null only when the party row is missing. A party with no journal lines still yields
     * a statement built from an empty movement list.
     */
    override suspend fun partyStatement(partyId: String): PartyStatement? {
        val party = partyDao.byId(partyId) ?: return null
        // JournalSourceType.valueOf throws IllegalArgumentException if a stored sourceType string
        // is not an enum constant name, which aborts the whole statement.
        val movements = journalDao.partyLines(partyId).map { row ->
            PartyMovement(
                occurredAtUtc = row.occurredAtUtc,
                documentNumber = row.number,
                sourceType = JournalSourceType.valueOf(row.sourceType),
                description = row.description,
                debitRial = row.debitRial,
                creditRial = row.creditRial,
            )
        }
        return PartyReports.statement(partyId, party.name, movements)
    }

    /**
     * Movements for every party and both control sides are loaded. Choosing receivable or payable
     * and bucketing by age against asOfUtc are left to PartyReports.aging.
     */
    override suspend fun aging(side: AgingSide, asOfUtc: Long): AgingReport {
        val movements = journalDao.partyMovements().mapNotNull { row ->
            val control = Account.fromCode(row.accountCode) ?: return@mapNotNull null
            // The resolved control Account is kept on each movement so the aging builder can tell
            // which side a line belongs to.
            PartyAgingMovement(
                partyId = row.partyId,
                partyName = row.partyName,
                occurredAtUtc = row.occurredAtUtc,
                account = control,
                debitRial = row.debitRial,
                creditRial = row.creditRial,
            )
        }
        return PartyReports.aging(side, asOfUtc, movements)
    }

    /** Cumulative to the end of the fiscal year, so earlier years' balances carry in. */
    override suspend fun balanceSheet(fiscalYear: Int): BalanceSheet =
        balanceSheetAsOf(ReportRange.fiscalYear(fiscalYear))

    /**
     * The start is Long.MIN_VALUE, so range.startUtc is ignored and the sheet reflects every
     * posting from the beginning of the data up to range.endUtc, as a cumulative balance sheet
     * requires.
     */
    override suspend fun balanceSheetAsOf(range: ReportRange): BalanceSheet =
        BalanceSheetBuilder.build(
            journalDao.balancesBetween(Long.MIN_VALUE, range.endUtc)
                .mapNotNull { row -> Account.fromCode(row.accountCode)?.let { it to row.balance } }
                .toMap()
        )

    override suspend fun accountLedger(account: Account, fiscalYear: Int): AccountLedger {
        // بازهٔ تقویمی سال مالی: از ۱ فروردین همان سال تا ۱ فروردین سال بعد.
        val startUtc = JalaliDate.toEpochMillisUtc(JalaliDate(year = fiscalYear, month = 1, day = 1))
        // Month 1 day 1 of the following year closes the range, so a year of either length is
        // covered without knowing its last day.
        val endUtc = JalaliDate.toEpochMillisUtc(JalaliDate(year = fiscalYear + 1, month = 1, day = 1))
        // Delegating to accountLedgerIn means the fiscal-year and custom-range ledgers share one
        // query and one opening-balance rule.
        return accountLedgerIn(account, ReportRange(startUtc, endUtc))
    }

    /**
     * The opening balance is everything posted to the account before range.startUtc, and the
     * movements are the lines inside the range. Ledgers.of can then run a running balance starting
     * from the carried-in amount.
     */
    override suspend fun accountLedgerIn(account: Account, range: ReportRange): AccountLedger =
        Ledgers.of(
            account = account,
            movements = journalDao.accountLinesBetween(account.code, range.startUtc, range.endUtc)
                .map { row ->
                    LedgerMovement(
                        occurredAtUtc = row.occurredAtUtc,
                        documentNumber = row.number,
                        sourceType = JournalSourceType.valueOf(row.sourceType),
                        description = row.description,
                        partyName = row.partyName,
                        debitRial = row.debitRial,
                        creditRial = row.creditRial,
                    )
                },
            openingRial = journalDao.accountBalanceBefore(account.code, range.startUtc),
        )

    /**
     * cashLines gets no start bound, so lines before the range are also passed in. CashFlowBuilder
     * receives the range and can derive the opening money balance from them. Only the codes in
     * CashFlowBuilder.MONEY_ACCOUNTS are queried.
     */
    override suspend fun cashFlow(range: ReportRange): CashFlow =
        CashFlowBuilder.build(
            range = range,
            movements = journalDao.cashLines(
                accountCodes = CashFlowBuilder.MONEY_ACCOUNTS.map { it.code },
                endUtc = range.endUtc,
            ).mapNotNull { row ->
                Account.fromCode(row.accountCode)?.let { account ->
                    CashFlowMovement(
                        account = account,
                        occurredAtUtc = row.occurredAtUtc,
                        documentNumber = row.number,
                        sourceType = JournalSourceType.valueOf(row.sourceType),
                        description = row.description,
                        partyName = row.partyName,
                        debitRial = row.debitRial,
                        creditRial = row.creditRial,
                    )
                }
            },
        )

    /**
     * Figures come from several independent reads: today's balances and sale count, this month's
     * balances (both without closing entries), the all-time closing cash, both aging totals as of now, low-stock product count,
     * and whether any business entry exists in the current fiscal year.
     */
    override suspend fun dashboard(nowUtc: Long): DashboardSummary {
        val today = JalaliDate.fromEpochMillisUtc(nowUtc)
        // The day range is built from today to today, so the day's figures cover only the Jalali
        // date that nowUtc falls on.
        val day = ReportRange.ofDays(today, today)
        val month = ReportRange.of(ReportPeriod.THIS_MONTH, nowUtc)
        // Arguments are positional, so their order must match Dashboard.build's parameter list.
        // Swapping the two aging totals, for example, would compile and silently mislabel them.
        return Dashboard.build(
            journalDao.temporaryBalancesBetween(day.startUtc, day.endUtc).toBalances(),
            journalDao.countSaleDocumentsBetween(day.startUtc, day.endUtc),
            journalDao.temporaryBalancesBetween(month.startUtc, month.endUtc).toBalances(),
            cashFlow(ReportRange.ALL).closingRial,
            aging(AgingSide.RECEIVABLE, nowUtc).totalRial,
            aging(AgingSide.PAYABLE, nowUtc).totalRial,
            productDao.countBelowMinimum(),
            journalDao.countBusinessEntriesInYear(
                JalaliDate.fiscalYearOf(nowUtc)
            ) > 0,
        )
    }

    /**
     * Only fiscal years that have at least one document are returned, as the DAO query name
     * indicates.
     */
    override suspend fun fiscalYears(): List<Int> = journalDao.fiscalYearsWithDocuments()

    /**
     * All movements before range.endUtc are loaded, including earlier ones. Each carries
     * quantityBeforeThousandths, which lets StockFlowBuilder work out opening stock at the range
     * start.
     */
    override suspend fun stockFlow(range: ReportRange): StockFlow =
        StockFlowBuilder.build(
            range = range,
            movements = stockMovementDao.movementsBefore(range.endUtc).map { row ->
                StockFlowMovement(
                    productId = row.productId,
                    productName = row.productName,
                    unit = row.unit,
                    occurredAtUtc = row.occurredAtUtc,
                    quantityBeforeThousandths = row.quantityBeforeThousandths,
                    quantityDeltaThousandths = row.quantityDeltaThousandths,
                )
            },
        )

    /**
     * Quantities stay in thousandths throughout, so 1.5 units is stored and reported as 1500.
     */
    override suspend fun inventory(): InventoryReport {
        val products = productDao.listAll()
        val items = products.map { product ->
            val averageRial = StockState(
                quantity = Quantity(product.stockQuantityThousandths),
                valueRial = product.stockValueRial,
            ).averageRial
            // belowMinimum needs a positive minimum. For example, min 5000 and quantity 3000 gives
            // true, while min 0 never flags however low the stock is.
            InventoryItem(
                productId = product.id,
                name = product.name,
                unit = product.unit,
                quantityThousandths = product.stockQuantityThousandths,
                valueRial = product.stockValueRial,
                averageRial = averageRial,
                belowMinimum = product.minStockQuantityThousandths > 0 &&
                    product.stockQuantityThousandths < product.minStockQuantityThousandths,
                archived = product.archived,
            )
        }.filterNot { item ->
            // خدمات از گزارش موجودی کنار گذاشته می‌شوند.
            products.first { it.id == item.productId }.isService
        }
        // Items with zero or negative quantity are counted after services are removed, so a
        // service never contributes to emptyCount.
        return InventoryReportBuilder.build(
            rows = items,
            emptyCount = items.count { it.quantityThousandths <= 0 },
        )
    }

    /**
     * Same code-to-Account mapping used inline elsewhere: unknown codes are dropped, and for
     * duplicate accounts the last row wins.
     */
    private fun List<AccountBalanceRow>.toBalances(): Map<Account, Long> =
        mapNotNull { row -> Account.fromCode(row.accountCode)?.let { it to row.balance } }
            .toMap()
}
