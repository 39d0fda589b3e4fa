/*
 * Runs fixed signed balances and hand-built movement lists through the report builders and checks
 * each output against figures worked by hand, along with the moving-average costing those reports
 * rest on. One balances map, with debits positive and credits negative, feeds the trial balance,
 * the profit-and-loss and the balance sheet. The movement lists are given out of time order and
 * straddle the range edges, so the expected rows show what each builder sorts, drops and opens
 * from.
 */
package ir.talsarex.core.domain

import ir.talsarex.core.common.ErrorCode
import ir.talsarex.core.domain.accounting.Account
import ir.talsarex.core.domain.accounting.JournalSourceType
import ir.talsarex.core.domain.inventory.MovingAverage
import ir.talsarex.core.domain.inventory.Quantity
import ir.talsarex.core.domain.inventory.StockState
import ir.talsarex.core.domain.report.AgeBucket
import ir.talsarex.core.domain.report.AgingSide
import ir.talsarex.core.domain.report.BalanceSheetBuilder
import ir.talsarex.core.domain.report.BalanceSheetLine
import ir.talsarex.core.domain.report.CashFlowAccount
import ir.talsarex.core.domain.report.CashFlowBuilder
import ir.talsarex.core.domain.report.CashFlowMovement
import ir.talsarex.core.domain.report.InventoryItem
import ir.talsarex.core.domain.report.InventoryReportBuilder
import ir.talsarex.core.domain.report.PartyAgingMovement
import ir.talsarex.core.domain.report.PartyReports
import ir.talsarex.core.domain.report.ProfitAndLossLine
import ir.talsarex.core.domain.report.ReportRange
import ir.talsarex.core.domain.report.Reports
import ir.talsarex.core.domain.report.StockFlowBuilder
import ir.talsarex.core.domain.report.StockFlowMovement
import ir.talsarex.core.domain.report.StockFlowRow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The reports built from balances and movements, and the stock cost they rest on. */
class ReportBuildersTest {
    /**
     * Milliseconds per day, used to place aging movements by day number.
     */
    private val day = 86_400_000L
    /**
     * The eight signed values sum to zero; INVENTORY is held at zero so the reports can be seen
     * dropping zero accounts.
     */
    private val balances = mapOf(
        Account.SALES_GOODS to -1_000L, Account.CASH to 1_000L, Account.INVENTORY to 0L, Account.PAYABLE to -300L,
        Account.SALES_DISCOUNTS to 100L, Account.COGS to 400L, Account.PRIOR_YEAR_ADJUSTMENTS to 50L,
        Account.OWNER_CAPITAL to -250L,
    )

    @Test
    fun trialBalanceAndProfitAndLossReadTheSignedBalances() {
        val trial = Reports.trialBalance(balances)
        // Positive balances go to the debit column and negative ones to the credit column, without
        // sign, and INVENTORY gets no row. The expected order is not the map's insertion order, so
        // the builder orders the rows itself.
        assertEquals(
            listOf("CASH 1000/0", "PAYABLE 0/300", "OWNER_CAPITAL 0/250", "SALES_GOODS 0/1000", "SALES_DISCOUNTS 100/0", "COGS 400/0", "PRIOR_YEAR_ADJUSTMENTS 50/0"),
            trial.rows.map { "${it.account} ${it.debitRial}/${it.creditRial}" },
        )
        // Debits 1000 + 100 + 400 + 50 and credits 300 + 250 + 1000 both come to 1550.
        assertEquals(1_550L to 1_550L, trial.totalDebitRial to trial.totalCreditRial)
        // Revenue shows negated, its contra accounts reduce it; OTHER counts with the expenses.
        val pl = Reports.profitAndLoss(balances)
        assertEquals(listOf(ProfitAndLossLine(Account.SALES_GOODS, 1_000), ProfitAndLossLine(Account.SALES_DISCOUNTS, -100)), pl.revenue)
        assertEquals(listOf(Account.COGS, Account.PRIOR_YEAR_ADJUSTMENTS), pl.expenses.map { it.account })
        // Revenue is 1000 − 100 = 900, expenses are 400 + 50 = 450, and profit is 900 − 450 = 450.
        assertEquals(listOf(900L, 450L, 450L), listOf(pl.revenueRial, pl.expenseRial, pl.profitRial))
    }

    @Test
    fun balanceSheetCarriesThePeriodProfitIntoEquityAndBalances() {
        val sheet = BalanceSheetBuilder.build(balances)
        assertEquals(listOf(BalanceSheetLine(Account.CASH, 1_000)), sheet.assets)
        assertEquals(listOf(BalanceSheetLine(Account.PAYABLE, 300)), sheet.liabilities)
        // The line with a null account is the period profit of 450, placed after the capital.
        assertEquals(listOf(BalanceSheetLine(Account.OWNER_CAPITAL, 250), BalanceSheetLine(null, 450)), sheet.equity)
        // 300 + 700 matches the 1000 of assets; without the profit line, equity would be 250 and
        // the sheet would not balance.
        assertEquals(listOf(1_000L, 300L, 700L), listOf(sheet.totalAssetsRial, sheet.totalLiabilitiesRial, sheet.totalEquityRial))
        assertTrue(sheet.isBalanced)
    }

    @Test
    fun cashFlowOpensFromEarlierMovementsAndRunsOnePosition() {
        fun move(account: Account, at: Long, doc: Long, dr: Long = 0, cr: Long = 0) =
            CashFlowMovement(account, at, doc, JournalSourceType.ADJUSTMENT, debitRial = dr, creditRial = cr)
        // Movements before 100 build the openings. The credit of 999 at exactly 200 is not
        // counted, as the closing of 1050 shows.
        val flow = CashFlowBuilder.build(
            ReportRange(100, 200),
            listOf(
                move(Account.CASH, 150, 2, dr = 300), move(Account.CASH, 50, 1, dr = 1_000), move(Account.BANK, 150, 1, cr = 100),
                move(Account.BANK, 60, 1, cr = 200), move(Account.CARD_TERMINAL, 120, 5, dr = 50), move(Account.CASH, 200, 9, cr = 999),
            ),
        )
        assertEquals(
            listOf(CashFlowAccount(Account.CASH, 1_000, 300, 0), CashFlowAccount(Account.BANK, -200, 0, 100), CashFlowAccount(Account.CARD_TERMINAL, 0, 50, 0)),
            flow.accounts,
        )
        // Same instant: the lower document number first.
        assertEquals(listOf(Account.CARD_TERMINAL, Account.BANK, Account.CASH), flow.lines.map { it.account })
        // The running balance starts from the summed opening of 800, then goes +50, −100 and +300.
        assertEquals(listOf(850L, 750L, 1_050L), flow.lines.map { it.runningRial })
        // Opening is 1000 − 200 + 0 = 800, and closing is 800 + 350 − 100 = 1050.
        assertEquals(listOf(800L, 350L, 100L, 1_050L), listOf(flow.openingRial, flow.inRial, flow.outRial, flow.closingRial))
    }

    @Test
    fun agingSettlesTheOldestOpenAmountsFirstAndBucketsTheRest() {
        fun m(party: String, account: Account, onDay: Long, doc: Long, dr: Long = 0, cr: Long = 0) =
            PartyAgingMovement(party, party, onDay * day, account, doc, dr, cr)
        val movements = listOf(
            m("A", Account.RECEIVABLE, 0, 1, dr = 100), m("A", Account.RECEIVABLE, 40, 2, dr = 50),
            m("A", Account.RECEIVABLE, 60, 3, cr = 120), m("A", Account.RECEIVABLE, 70, 4, dr = 70),
            m("A", Account.RECEIVABLE, 101, 5, dr = 999), // after the cut-off
            m("B", Account.RECEIVABLE, 95, 6, dr = 200), m("B", Account.RECEIVABLE, 96, 7, cr = 200),
            m("C", Account.RECEIVABLE, 9, 8, dr = 40), m("C", Account.RECEIVABLE, 39, 9, dr = 25),
            m("S", Account.PAYABLE, 0, 10, cr = 500), m("S", Account.PAYABLE, 10, 11, dr = 200),
        )
        // As of day 100: A keeps 30 of day 40 (60 days) and 70 of day 70 (30 days); B is paid up.
        val owed = PartyReports.aging(AgingSide.RECEIVABLE, 100 * day, movements)
        // B's debit and credit cancel, so B has no row.
        assertEquals(listOf("A" to 100L, "C" to 65L), owed.rows.map { it.partyId to it.totalRial })
        // As of day 100, A's 70 is 30 days old and A's 30 is 60 days old, so each bucket includes
        // its upper day. C's 25 is 61 days old and its 40 is 91 days old.
        assertEquals(
            mapOf(AgeBucket.UP_TO_30_DAYS to 70L, AgeBucket.DAYS_31_TO_60 to 30L, AgeBucket.DAYS_61_TO_90 to 25L, AgeBucket.OVER_90_DAYS to 40L),
            owed.totals,
        )
        assertEquals(165L, owed.totalRial)
        // For a supplier, credits open and debits settle.
        val owing = PartyReports.aging(AgingSide.PAYABLE, 100 * day, movements).rows.single()
        assertEquals("S" to 300L, owing.partyId to owing.buckets.getValue(AgeBucket.OVER_90_DAYS))
    }

    @Test
    fun inventoryReportKeepsStockedRowsByValueAndCountsTheLowOnes() {
        fun item(name: String, qty: Long, value: Long, low: Boolean = false) = InventoryItem(name, name, "u", qty, value, null, low)
        val report = InventoryReportBuilder.build(
            listOf(item("b", 2_000, 500, low = true), item("z", 0, 0, low = true), item("a", 1_000, 500), item("w", 5_000, 900)),
            emptyCount = 3,
        )
        // z, at zero quantity, is dropped, and the rest run by value, largest first. a and b tie
        // at 500, and a comes first although it was listed after b.
        assertEquals(listOf("w", "a", "b"), report.items.map { it.name })
        // 900 + 500 + 500 = 1900. z is flagged low too, but being dropped it is not counted.
        // emptyCount is the 3 passed in, not a count of the items.
        assertEquals(listOf(1_900L, 1L, 3L), listOf(report.totalValueRial, report.belowMinimumCount.toLong(), report.emptyCount.toLong()))
    }

    @Test
    fun stockFlowOpensFromTheFirstKnownQuantityAndSkipsIdleProducts() {
        fun m(name: String, at: Long, before: Long, delta: Long) = StockFlowMovement(name, name, "kg", at, before, delta)
        val flow = StockFlowBuilder.build(
            ReportRange(100, 200),
            listOf(
                m("sugar", 150, 11_500, 3_000), m("sugar", 80, 12_000, -500), m("sugar", 50, 10_000, 2_000),
                m("sugar", 160, 14_500, -1_000), m("sugar", 250, 13_500, -7_000),
                m("apple", 300, 1_000, 1_000), m("bread", 120, 4_000, -1_500),
            ),
        )
        // Sugar opens at 11500, its quantity before the first in-range movement at 150, then
        // records 3000 in and 1000 out; the movements at 50, 80 and 250 add nothing. Apple moves
        // only at 300 and gets no row.
        assertEquals(
            listOf(StockFlowRow("bread", "bread", "kg", 4_000, 0, 1_500), StockFlowRow("sugar", "sugar", "kg", 11_500, 3_000, 1_000)),
            flow.rows,
        )
        assertEquals(3_000L to 2_500L, flow.totalInThousandths to flow.totalOutThousandths)
    }

    @Test
    fun movingAverageChargesTheShareOfValueAndEmptiesExactly() {
        val three = MovingAverage.inbound(StockState.Empty, Quantity.ofWhole(3), 1_000).ok()
        assertEquals(333L, three.averageRial)
        // One of three units costs 1000 × 1000 / 3000 = 333.33, charged as 333, which leaves 667
        // on 2000 thousandths.
        val one = MovingAverage.outbound(three, Quantity.ofWhole(1)).ok()
        assertEquals(333L, one.cogsRial)
        assertEquals(StockState(Quantity(2_000), 667), one.stateAfter)
        // The last 2000 take all 667, not 2 × 333 = 666, so quantity and value reach zero
        // together.
        val rest = MovingAverage.outbound(one.stateAfter, Quantity(2_000)).ok()
        assertEquals(667L to StockState(Quantity(0), 0), rest.cogsRial to rest.stateAfter)
        assertEquals(ErrorCode.STOCK_NOT_ENOUGH, MovingAverage.outbound(one.stateAfter, Quantity(2_001)).code())
        assertEquals(ErrorCode.INVALID_QUANTITY, MovingAverage.outbound(three, Quantity(0)).code())
        assertEquals(ErrorCode.INVALID_QUANTITY, MovingAverage.inbound(three, Quantity(0), 10).code())
        assertEquals(ErrorCode.INVALID_AMOUNT, MovingAverage.inbound(three, Quantity(1), -1).code())
        // A cost of Long.MAX_VALUE on top of the 1000 already held is refused.
        assertEquals(ErrorCode.AMOUNT_TOO_LARGE, MovingAverage.inbound(three, Quantity(1), Long.MAX_VALUE).code())
    }
}
