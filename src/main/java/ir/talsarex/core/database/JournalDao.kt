/*
 * Room queries over journal_entry and journal_line: inserts, entry and line reads, balances per
 * account (debit minus credit, in rial), party balances and lines, ledgers and counts. Ranges are
 * half-open: start <= occurred_at_utc < end.
 */
package ir.talsarex.core.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

/**
 * Every balance here is SUM(debit) minus SUM(credit), so a positive value is a debit balance and a
 * negative one a credit balance. The queries differ in whether they filter on fiscal_year, a time
 * range, entry_type or source_type.
 */
@Dao
interface JournalDao {
    @Insert
    suspend fun insertEntry(entity: JournalEntryEntity)

    /**
     * Inserts the whole list in one call; a conflicting line makes the call fail.
     */
    @Insert
    suspend fun insertLines(entities: List<JournalLineEntity>)

    /**
     * MAX over no rows is NULL, so a year with no entries gives null. With entries numbered 1 to
     * 14 it gives 14.
     */
    @Query("SELECT MAX(number) FROM journal_entry WHERE fiscal_year = :fiscalYear")
    suspend fun maxNumber(fiscalYear: Int): Long?

    @Query("SELECT * FROM journal_entry WHERE id = :id")
    suspend fun entryById(id: String): JournalEntryEntity?

    @Query("SELECT * FROM journal_line WHERE entry_id = :entryId ORDER BY line_no ASC, rowid ASC")
    suspend fun linesForEntry(entryId: String): List<JournalLineEntity>

    /**
     * Newest first; entries with the same timestamp come with the higher number first.
     */
    @Query("SELECT * FROM journal_entry ORDER BY occurred_at_utc DESC, number DESC")
    fun observeEntries(): Flow<List<JournalEntryEntity>>

    @Query("SELECT * FROM journal_entry WHERE fiscal_year = :fiscalYear ORDER BY number DESC")
    suspend fun entriesForYear(fiscalYear: Int): List<JournalEntryEntity>

    /**
     * Emits every line in the table, unfiltered, each time journal_line changes.
     */
    @Query("SELECT * FROM journal_line")
    fun observeLines(): Flow<List<JournalLineEntity>>

    /**
     * All entries for one source document, across fiscal years, in number order.
     */
    @Query("SELECT * FROM journal_entry WHERE source_type = :sourceType AND source_id = :sourceId ORDER BY number ASC")
    suspend fun entriesForSource(sourceType: String, sourceId: String): List<JournalEntryEntity>

    /**
     * Room expands the list into one placeholder per id. Rows from different entries are
     * interleaved by line_no rather than grouped per entry, and rowid breaks ties.
     */
    @Query("SELECT * FROM journal_line WHERE entry_id IN (:entryIds) ORDER BY line_no ASC, rowid ASC")
    suspend fun linesForEntries(entryIds: List<String>): List<JournalLineEntity>

    /**
     * Per-account balance for one fiscal year, closing entries included; an account with no lines
     * in that year has no row. Example: debits of 500 000 and 200 000 with a credit of 300 000
     * give 400 000.
     */
    @Query(
        """
        SELECT journal_line.account_code AS accountCode,
               SUM(journal_line.debit_rial) - SUM(journal_line.credit_rial) AS balance
        FROM journal_line
        INNER JOIN journal_entry ON journal_entry.id = journal_line.entry_id
        WHERE journal_entry.fiscal_year = :fiscalYear
        GROUP BY journal_line.account_code
        """,
    )
    suspend fun trialBalance(fiscalYear: Int): List<AccountBalanceRow>

    /** Like trialBalance, without CLOSING entries. */
    @Query(
        """
        SELECT journal_line.account_code AS accountCode,
               SUM(journal_line.debit_rial) - SUM(journal_line.credit_rial) AS balance
        FROM journal_line
        INNER JOIN journal_entry ON journal_entry.id = journal_line.entry_id
        WHERE journal_entry.fiscal_year = :fiscalYear AND journal_entry.entry_type != 'CLOSING'
        GROUP BY journal_line.account_code
        """,
    )
    /**
     * The != test also drops any entry whose entry_type is NULL, since SQL treats a comparison
     * with NULL as unknown.
     */
    suspend fun temporaryBalance(fiscalYear: Int): List<AccountBalanceRow>

    @Query(
        """
        SELECT journal_line.account_code AS accountCode,
               SUM(journal_line.debit_rial) - SUM(journal_line.credit_rial) AS balance
        FROM journal_line
        INNER JOIN journal_entry ON journal_entry.id = journal_line.entry_id
        WHERE journal_entry.occurred_at_utc >= :startUtc AND journal_entry.occurred_at_utc < :endUtc
          AND journal_entry.entry_type != 'CLOSING'
        GROUP BY journal_line.account_code
        """,
    )
    /**
     * Filters by time, not fiscal year, over the half-open range. With start 1 000 and end 2 000,
     * an entry at 1 000 counts and one at 2 000 does not.
     */
    suspend fun temporaryBalancesBetween(startUtc: Long, endUtc: Long): List<AccountBalanceRow>

    @Query(
        """
        SELECT journal_line.party_id AS partyId,
               SUM(journal_line.debit_rial) - SUM(journal_line.credit_rial) AS balance
        FROM journal_line
        WHERE journal_line.party_id IS NOT NULL
        GROUP BY journal_line.party_id
        """,
    )
    /**
     * Reads journal_line alone, so it spans all fiscal years and entry types, closing entries
     * included, and it re-emits when journal_line changes.
     */
    fun observePartyBalances(): Flow<List<PartyBalanceRow>>

    @Query(
        """
        SELECT SUM(journal_line.debit_rial) - SUM(journal_line.credit_rial)
        FROM journal_line
        WHERE journal_line.party_id = :partyId
        """,
    )
    /**
     * SUM over no rows is NULL, so a party with no lines gives null rather than 0.
     */
    suspend fun partyBalance(partyId: String): Long?

    @Query(
        """
        SELECT journal_entry.number AS number,
               journal_entry.occurred_at_utc AS occurredAtUtc,
               journal_entry.source_type AS sourceType,
               COALESCE(journal_line.description, journal_entry.description) AS description,
               journal_line.debit_rial AS debitRial,
               journal_line.credit_rial AS creditRial
        FROM journal_line
        INNER JOIN journal_entry ON journal_entry.id = journal_line.entry_id
        WHERE journal_line.party_id = :partyId
        ORDER BY journal_entry.occurred_at_utc ASC, journal_entry.number ASC, journal_line.line_no ASC
        """,
    )
    /**
     * Covers all years, oldest first; a line without its own description takes the entry's.
     */
    suspend fun partyLines(partyId: String): List<PartyLineRow>

    @Query(
        """
        SELECT journal_line.party_id AS partyId,
               party.name AS partyName,
               journal_entry.occurred_at_utc AS occurredAtUtc,
               journal_line.account_code AS accountCode,
               journal_line.debit_rial AS debitRial,
               journal_line.credit_rial AS creditRial
        FROM journal_line
        INNER JOIN journal_entry ON journal_entry.id = journal_line.entry_id
        INNER JOIN party ON party.id = journal_line.party_id
        WHERE journal_entry.entry_type != 'CLOSING'
        ORDER BY journal_line.party_id ASC, journal_entry.occurred_at_utc ASC, journal_entry.number ASC
        """,
    )
    /**
     * The INNER JOIN on party drops lines with no party, or with a party_id missing from party.
     * Sorting by party first lets a caller group each party's movements in one pass.
     */
    suspend fun partyMovements(): List<PartyMovementRow>

    @Query(
        """
        SELECT journal_entry.number AS number,
               journal_entry.occurred_at_utc AS occurredAtUtc,
               journal_entry.source_type AS sourceType,
               COALESCE(journal_line.description, journal_entry.description) AS description,
               party.name AS partyName,
               journal_line.debit_rial AS debitRial,
               journal_line.credit_rial AS creditRial
        FROM journal_line
        INNER JOIN journal_entry ON journal_entry.id = journal_line.entry_id
        LEFT JOIN party ON party.id = journal_line.party_id
        WHERE journal_entry.fiscal_year = :fiscalYear AND journal_line.account_code = :accountCode
        ORDER BY journal_entry.occurred_at_utc ASC, journal_entry.number ASC, journal_line.line_no ASC
        """,
    )
    /**
     * The LEFT JOIN keeps lines that name no party, with partyName null.
     */
    suspend fun accountLines(fiscalYear: Int, accountCode: String): List<AccountLineRow>

    @Query(
        """
        SELECT journal_entry.number AS number,
               journal_entry.occurred_at_utc AS occurredAtUtc,
               journal_entry.source_type AS sourceType,
               COALESCE(journal_line.description, journal_entry.description) AS description,
               party.name AS partyName,
               journal_line.debit_rial AS debitRial,
               journal_line.credit_rial AS creditRial
        FROM journal_line
        INNER JOIN journal_entry ON journal_entry.id = journal_line.entry_id
        LEFT JOIN party ON party.id = journal_line.party_id
        WHERE journal_line.account_code = :accountCode
          AND journal_entry.occurred_at_utc >= :startUtc
          AND journal_entry.occurred_at_utc < :endUtc
        ORDER BY journal_entry.occurred_at_utc ASC, journal_entry.number ASC, journal_line.line_no ASC
        """,
    )
    /**
     * Uses a half-open time range instead of a fiscal year, and closing entries are not excluded.
     */
    suspend fun accountLinesBetween(accountCode: String, startUtc: Long, endUtc: Long): List<AccountLineRow>

    @Query(
        """
        SELECT COALESCE(SUM(journal_line.debit_rial), 0) - COALESCE(SUM(journal_line.credit_rial), 0)
        FROM journal_line
        INNER JOIN journal_entry ON journal_entry.id = journal_line.entry_id
        WHERE journal_line.account_code = :accountCode AND journal_entry.occurred_at_utc < :beforeUtc
        """,
    )
    /**
     * COALESCE turns the empty sum into 0, so the result is never null. With beforeUtc equal to a
     * range's startUtc this is the opening balance for accountLinesBetween over that range: for
     * example, 1 000 000 before the range plus lines of +50 000 and -20 000 ends at 1 030 000.
     */
    suspend fun accountBalanceBefore(accountCode: String, beforeUtc: Long): Long

    @Query(
        """
        SELECT journal_entry.number AS number,
               journal_entry.occurred_at_utc AS occurredAtUtc,
               journal_entry.source_type AS sourceType,
               COALESCE(journal_line.description, journal_entry.description) AS description,
               party.name AS partyName,
               journal_line.account_code AS accountCode,
               journal_line.debit_rial AS debitRial,
               journal_line.credit_rial AS creditRial
        FROM journal_line
        INNER JOIN journal_entry ON journal_entry.id = journal_line.entry_id
        LEFT JOIN party ON party.id = journal_line.party_id
        WHERE journal_line.account_code IN (:accountCodes) AND journal_entry.occurred_at_utc < :endUtc
        ORDER BY journal_entry.occurred_at_utc ASC, journal_entry.number ASC, journal_line.line_no ASC
        """,
    )
    /**
     * Has no lower bound: every line of the given accounts before endUtc, all years and closing
     * entries included, oldest first, so a running balance can be built from zero.
     */
    suspend fun cashLines(accountCodes: List<String>, endUtc: Long): List<CashLineRow>

    /**
     * Counts only within the given fiscal year.
     */
    @Query("SELECT COUNT(*) FROM journal_entry WHERE source_type = :sourceType AND source_id = :sourceId AND fiscal_year = :fiscalYear")
    suspend fun countEntriesForSource(sourceType: String, sourceId: String, fiscalYear: Int): Int

    /**
     * Filters on source_type, while the balance queries above filter on entry_type.
     */
    @Query("SELECT COUNT(*) FROM journal_entry WHERE fiscal_year = :fiscalYear AND source_type NOT IN ('OPENING', 'CLOSING')")
    suspend fun countBusinessEntriesInYear(fiscalYear: Int): Int

    /**
     * The IS NOT NULL filter means no null ids are emitted, though the element type allows them.
     */
    @Query("SELECT source_id FROM journal_entry WHERE source_type = 'OPENING' AND fiscal_year = :fiscalYear AND source_id IS NOT NULL")
    fun observeOpeningPartyIds(fiscalYear: Int): Flow<List<String?>>

    /** Like temporaryBalancesBetween, with CLOSING entries. */
    @Query(
        """
        SELECT journal_line.account_code AS accountCode,
               SUM(journal_line.debit_rial) - SUM(journal_line.credit_rial) AS balance
        FROM journal_line
        INNER JOIN journal_entry ON journal_entry.id = journal_line.entry_id
        WHERE journal_entry.occurred_at_utc >= :startUtc AND journal_entry.occurred_at_utc < :endUtc
        GROUP BY journal_line.account_code
        """,
    )
    /**
     * Unlike trialBalance, the range is by time and may span fiscal years.
     */
    suspend fun balancesBetween(startUtc: Long, endUtc: Long): List<AccountBalanceRow>

    /**
     * Counts journal entries, not invoices, within the half-open range.
     */
    @Query("SELECT COUNT(*) FROM journal_entry WHERE source_type = 'INVOICE_SALE' AND occurred_at_utc >= :startUtc AND occurred_at_utc < :endUtc")
    suspend fun countSaleDocumentsBetween(startUtc: Long, endUtc: Long): Int

    /**
     * Only years with at least one entry, newest first; an empty journal gives an empty list.
     */
    @Query("SELECT DISTINCT fiscal_year FROM journal_entry ORDER BY fiscal_year DESC")
    suspend fun fiscalYearsWithDocuments(): List<Int>
}
