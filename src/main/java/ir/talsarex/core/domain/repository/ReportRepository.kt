/*
 * Declares read-only reports: profit and loss, balance sheet, cash and stock flow, ledgers, trial
 * balance, aging, inventory, party statements, the journal, and a dashboard. Several come in two
 * forms, one keyed by fiscal year and one by a ReportRange, so callers can choose a whole year or
 * a custom period. Every call suspends and returns a finished report value rather than a Flow, so
 * a result does not update by itself.
 */
package ir.talsarex.core.domain.repository

import ir.talsarex.core.domain.accounting.Account
import ir.talsarex.core.domain.accounting.JournalEntry
import ir.talsarex.core.domain.report.AccountLedger
import ir.talsarex.core.domain.report.AgingReport
import ir.talsarex.core.domain.report.AgingSide
import ir.talsarex.core.domain.report.BalanceSheet
import ir.talsarex.core.domain.report.CashFlow
import ir.talsarex.core.domain.report.DashboardSummary
import ir.talsarex.core.domain.report.InventoryReport
import ir.talsarex.core.domain.report.PartyStatement
import ir.talsarex.core.domain.report.ProfitAndLoss
import ir.talsarex.core.domain.report.ReportRange
import ir.talsarex.core.domain.report.StockFlow
import ir.talsarex.core.domain.report.TrialBalance

/**
 * Read-only financial, stock and treasury reports.
 */
interface ReportRepository {
    suspend fun profitAndLoss(fiscalYear: Int): ProfitAndLoss
    suspend fun profitAndLossIn(range: ReportRange): ProfitAndLoss
    suspend fun balanceSheet(fiscalYear: Int): BalanceSheet
    suspend fun balanceSheetAsOf(range: ReportRange): BalanceSheet
    suspend fun cashFlow(range: ReportRange): CashFlow
    suspend fun stockFlow(range: ReportRange): StockFlow
    /**
     * Yields a TrialBalance for a range, the same type trialBalance returns for a whole fiscal
     * year.
     */
    suspend fun accountMovements(range: ReportRange): TrialBalance
    suspend fun accountLedgerIn(account: Account, range: ReportRange): AccountLedger
    /**
     * The side argument selects which AgingSide is aged. asOfUtc fixes the reference instant as a
     * UTC timestamp.
     */
    suspend fun aging(side: AgingSide, asOfUtc: Long): AgingReport
    /**
     * Takes no range or year parameter, unlike the other stock report.
     */
    suspend fun inventory(): InventoryReport
    suspend fun partyStatement(partyId: String): PartyStatement?
    suspend fun accountLedger(account: Account, fiscalYear: Int): AccountLedger
    suspend fun trialBalance(fiscalYear: Int): TrialBalance
    /**
     * Gives one fiscal year's entries as a plain list, not a Flow.
     */
    suspend fun journal(fiscalYear: Int): List<JournalEntry>

    /** Fiscal years available for reports. */
    suspend fun fiscalYears(): List<Int>

    /**
     * The current time is passed in rather than read inside, so callers control the reference
     * instant.
     */
    suspend fun dashboard(nowUtc: Long): DashboardSummary
}
