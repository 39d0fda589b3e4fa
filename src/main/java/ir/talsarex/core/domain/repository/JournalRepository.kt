/*
 * Posts journal entries and reads them back by id, by fiscal year, by originating source, or as a
 * live Flow of all entries. It also gives per-account aggregate maps for a year. Posting returns
 * AppResult, so callers must handle a rejected entry.
 */
package ir.talsarex.core.domain.repository

import ir.talsarex.core.common.AppResult
import ir.talsarex.core.domain.accounting.Account
import ir.talsarex.core.domain.accounting.JournalEntry
import ir.talsarex.core.domain.accounting.JournalSourceType
import ir.talsarex.core.domain.accounting.NewJournalEntry
import kotlinx.coroutines.flow.Flow

/**
 * Journal posting, balance reads and ledger views.
 */
interface JournalRepository {
    suspend fun post(entry: NewJournalEntry): AppResult<JournalEntry>
    suspend fun byId(id: String): JournalEntry?
    suspend fun entriesIn(fiscalYear: Int): List<JournalEntry>
    /**
     * Returns a list, so a single source can map to several entries or none.
     */
    suspend fun forSource(sourceType: JournalSourceType, sourceId: String): List<JournalEntry>
    fun observeAll(): Flow<List<JournalEntry>>

    /** Trial balance: aggregate per account over a fiscal year. */
    suspend fun trialBalance(fiscalYear: Int): Map<Account, Long>

    /** Balances of the temporary (period) accounts for a fiscal year. */
    suspend fun temporaryBalances(fiscalYear: Int): Map<Account, Long>
}
