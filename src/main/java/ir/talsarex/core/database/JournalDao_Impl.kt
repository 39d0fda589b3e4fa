/*
 * Stores and queries double-entry journal data in SQLite through Room: journal entries and the
 * journal lines that point at them through entry_id. Writes go through two insert adapters, each
 * run in its own write transaction, so an entry and its lines are committed by two separate calls
 * unless the caller wraps both. Every read follows one pattern: get a connection from
 * performSuspending, or from createFlow for observed queries, prepare the SQL, bind parameters in
 * placeholder order, step the rows into entities or row objects, and close the statement in a
 * finally block. The aggregate queries join lines to their entries and report balances as debit
 * minus credit in rial, held as Long.
 */
package ir.talsarex.core.database

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

/**
 * Implements JournalDao on top of one RoomDatabase. It keeps no other state beyond the two insert
 * adapters, so it can be shared by every caller of the DAO.
 */
@Suppress("UNCHECKED_CAST", "ConvertToStringTemplate", "RedundantVisibilityModifier")
public class JournalDao_Impl(
  __db: RoomDatabase,
) : JournalDao {
  /**
   * This is the only handle to the database. Every method opens its connection through it, and the
   * Flow methods also use it to listen for table changes that trigger a re-query.
   */
  private val __db: RoomDatabase

  init {
    this.__db = __db
  }

  /**
   * Writes journal_entry rows. INSERT OR ABORT makes a constraint conflict, such as a duplicate
   * id, abort the statement and throw instead of replacing or skipping the row. The twelve
   * placeholders follow the column list in this exact order.
   */
  private val __insertAdapterOfJournalEntryEntity: EntityInsertAdapter<JournalEntryEntity> = object
      : EntityInsertAdapter<JournalEntryEntity>() {
    protected override fun createQuery(): String =
        "INSERT OR ABORT INTO `journal_entry` (`id`,`number`,`fiscal_year`,`occurred_at_utc`,`source_type`,`source_id`,`description`,`created_by`,`status`,`entry_type`,`entry_purpose`,`reversal_of_entry_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)"

    // The positions 1 to 12 must match the column order in createQuery. Changing one side without
    // the other would store values in the wrong columns without any error, as long as the types
    // still bind.
    protected override fun bind(statement: SQLiteStatement, entity: JournalEntryEntity) {
        statement.bindText(1, entity.id)
        statement.bindLong(2, entity.number)
        // The Int fiscal year is widened to Long because SQLite integer binding takes Long. Every
        // reader narrows it back with toInt().
        statement.bindLong(3, entity.fiscalYear.toLong())
        statement.bindLong(4, entity.occurredAtUtc)
        statement.bindText(5, entity.sourceType)
        // Each nullable property is read once into a local, so the null check and the bind use the
        // same value. Null is written as an explicit SQL NULL, not as an empty string.
        val _tmpSourceId: String? = entity.sourceId
        if (_tmpSourceId == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpSourceId)
        }
        val _tmpDescription: String? = entity.description
        if (_tmpDescription == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpDescription)
        }
        val _tmpCreatedBy: String? = entity.createdBy
        if (_tmpCreatedBy == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpCreatedBy)
        }
        // status and entryType are non-null and are always bound as text. The balance queries
        // below compare entry_type against the literal 'CLOSING', so the exact stored spelling
        // matters.
        statement.bindText(9, entity.status)
        statement.bindText(10, entity.entryType)
        val _tmpEntryPurpose: String? = entity.entryPurpose
        if (_tmpEntryPurpose == null) {
          statement.bindNull(11)
        } else {
          statement.bindText(11, _tmpEntryPurpose)
        }
        // reversalOfEntryId is stored as plain text. Nothing in this adapter checks that the entry
        // it names exists.
        val _tmpReversalOfEntryId: String? = entity.reversalOfEntryId
        if (_tmpReversalOfEntryId == null) {
          statement.bindNull(12)
        } else {
          statement.bindText(12, _tmpReversalOfEntryId)
        }
    }
  }

  /**
   * Writes journal_line rows with nine columns in the order listed. Debit and credit are separate
   * non-null integer columns, so a line can carry one side, the other side, or both.
   */
  private val __insertAdapterOfJournalLineEntity: EntityInsertAdapter<JournalLineEntity> = object
      : EntityInsertAdapter<JournalLineEntity>() {
    protected override fun createQuery(): String =
        "INSERT OR ABORT INTO `journal_line` (`id`,`entry_id`,`line_no`,`account_code`,`debit_rial`,`credit_rial`,`party_id`,`description`,`source_line_id`) VALUES (?,?,?,?,?,?,?,?,?)"

    // Positions 1 to 9 follow the column list in createQuery. entryId links the line to its
    // journal_entry row, and that link is the column every join below uses.
    protected override fun bind(statement: SQLiteStatement, entity: JournalLineEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.entryId)
        statement.bindLong(3, entity.lineNo.toLong())
        statement.bindText(4, entity.accountCode)
        // Amounts are whole rial as Long, with no scaling. The balance queries subtract the credit
        // sum from the debit sum using these values directly.
        statement.bindLong(5, entity.debitRial)
        statement.bindLong(6, entity.creditRial)
        val _tmpPartyId: String? = entity.partyId
        if (_tmpPartyId == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpPartyId)
        }
        val _tmpDescription: String? = entity.description
        if (_tmpDescription == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpDescription)
        }
        val _tmpSourceLineId: String? = entity.sourceLineId
        if (_tmpSourceLineId == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpSourceLineId)
        }
    }
  }

  /**
   * Runs in a writable transaction. If the insert throws, for example on a duplicate id, the
   * exception reaches the caller and nothing from this call is kept.
   */
  public override suspend fun insertEntry(entity: JournalEntryEntity): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfJournalEntryEntity.insert(_connection, entity)
  }

  /**
   * All lines in the list are inserted inside one transaction, so a conflict on any line rolls
   * back the lines before it too. An empty list runs no insert. This call is separate from
   * insertEntry, so the entry may already be committed when the lines fail.
   */
  public override suspend fun insertLines(entities: List<JournalLineEntity>): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfJournalLineEntity.insert(_connection, entities)
  }

  /**
   * Returns the highest entry number in the fiscal year. MAX over no matching rows still yields
   * one row holding NULL, so a year with no entries returns null, not 0. For example, numbers 1, 2
   * and 7 give 7. A caller that derives the next number must handle the null case.
   */
  public override suspend fun maxNumber(fiscalYear: Int): Long? {
    val _sql: String = "SELECT MAX(number) FROM journal_entry WHERE fiscal_year = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, fiscalYear.toLong())
        val _result: Long?
        if (_stmt.step()) {
          if (_stmt.isNull(0)) {
            _result = null
          } else {
            _result = _stmt.getLong(0)
          }
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Looks up one entry by id. Only the first row is read. If there is no match, step() returns
   * false and the result is null.
   */
  public override suspend fun entryById(id: String): JournalEntryEntity? {
    val _sql: String = "SELECT * FROM journal_entry WHERE id = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        // Column positions are looked up by name before stepping, so the column order of SELECT *
        // does not matter. If a column is missing from the table, getColumnIndexOrThrow throws
        // instead of reading the wrong data.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfNumber: Int = getColumnIndexOrThrow(_stmt, "number")
        val _columnIndexOfFiscalYear: Int = getColumnIndexOrThrow(_stmt, "fiscal_year")
        val _columnIndexOfOccurredAtUtc: Int = getColumnIndexOrThrow(_stmt, "occurred_at_utc")
        val _columnIndexOfSourceType: Int = getColumnIndexOrThrow(_stmt, "source_type")
        val _columnIndexOfSourceId: Int = getColumnIndexOrThrow(_stmt, "source_id")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfCreatedBy: Int = getColumnIndexOrThrow(_stmt, "created_by")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfEntryType: Int = getColumnIndexOrThrow(_stmt, "entry_type")
        val _columnIndexOfEntryPurpose: Int = getColumnIndexOrThrow(_stmt, "entry_purpose")
        val _columnIndexOfReversalOfEntryId: Int = getColumnIndexOrThrow(_stmt, "reversal_of_entry_id")
        val _result: JournalEntryEntity?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpNumber: Long
          _tmpNumber = _stmt.getLong(_columnIndexOfNumber)
          val _tmpFiscalYear: Int
          // fiscal_year comes back as Long and is narrowed to Int, which mirrors how it is bound
          // on insert.
          _tmpFiscalYear = _stmt.getLong(_columnIndexOfFiscalYear).toInt()
          val _tmpOccurredAtUtc: Long
          _tmpOccurredAtUtc = _stmt.getLong(_columnIndexOfOccurredAtUtc)
          val _tmpSourceType: String
          _tmpSourceType = _stmt.getText(_columnIndexOfSourceType)
          val _tmpSourceId: String?
          if (_stmt.isNull(_columnIndexOfSourceId)) {
            _tmpSourceId = null
          } else {
            _tmpSourceId = _stmt.getText(_columnIndexOfSourceId)
          }
          val _tmpDescription: String?
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          }
          val _tmpCreatedBy: String?
          if (_stmt.isNull(_columnIndexOfCreatedBy)) {
            _tmpCreatedBy = null
          } else {
            _tmpCreatedBy = _stmt.getText(_columnIndexOfCreatedBy)
          }
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpEntryType: String
          _tmpEntryType = _stmt.getText(_columnIndexOfEntryType)
          val _tmpEntryPurpose: String?
          if (_stmt.isNull(_columnIndexOfEntryPurpose)) {
            _tmpEntryPurpose = null
          } else {
            _tmpEntryPurpose = _stmt.getText(_columnIndexOfEntryPurpose)
          }
          val _tmpReversalOfEntryId: String?
          if (_stmt.isNull(_columnIndexOfReversalOfEntryId)) {
            _tmpReversalOfEntryId = null
          } else {
            _tmpReversalOfEntryId = _stmt.getText(_columnIndexOfReversalOfEntryId)
          }
          // These are positional constructor arguments. Their order must match the parameter order
          // of JournalEntryEntity, or same-typed fields such as the strings would be swapped
          // without any error.
          _result = JournalEntryEntity(_tmpId,_tmpNumber,_tmpFiscalYear,_tmpOccurredAtUtc,_tmpSourceType,_tmpSourceId,_tmpDescription,_tmpCreatedBy,_tmpStatus,_tmpEntryType,_tmpEntryPurpose,_tmpReversalOfEntryId)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns one entry's lines sorted by line_no. Ties are broken by rowid, so two lines with the
   * same line_no still come back in a repeatable order. An entry with no lines gives an empty
   * list.
   */
  public override suspend fun linesForEntry(entryId: String): List<JournalLineEntity> {
    val _sql: String = "SELECT * FROM journal_line WHERE entry_id = ? ORDER BY line_no ASC, rowid ASC"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, entryId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfEntryId: Int = getColumnIndexOrThrow(_stmt, "entry_id")
        val _columnIndexOfLineNo: Int = getColumnIndexOrThrow(_stmt, "line_no")
        val _columnIndexOfAccountCode: Int = getColumnIndexOrThrow(_stmt, "account_code")
        val _columnIndexOfDebitRial: Int = getColumnIndexOrThrow(_stmt, "debit_rial")
        val _columnIndexOfCreditRial: Int = getColumnIndexOrThrow(_stmt, "credit_rial")
        val _columnIndexOfPartyId: Int = getColumnIndexOrThrow(_stmt, "party_id")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfSourceLineId: Int = getColumnIndexOrThrow(_stmt, "source_line_id")
        // The list grows by one element per step() that returns true. If there are no rows, the
        // loop never runs and an empty list is returned.
        val _result: MutableList<JournalLineEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: JournalLineEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpEntryId: String
          _tmpEntryId = _stmt.getText(_columnIndexOfEntryId)
          val _tmpLineNo: Int
          _tmpLineNo = _stmt.getLong(_columnIndexOfLineNo).toInt()
          val _tmpAccountCode: String
          _tmpAccountCode = _stmt.getText(_columnIndexOfAccountCode)
          val _tmpDebitRial: Long
          _tmpDebitRial = _stmt.getLong(_columnIndexOfDebitRial)
          val _tmpCreditRial: Long
          _tmpCreditRial = _stmt.getLong(_columnIndexOfCreditRial)
          val _tmpPartyId: String?
          if (_stmt.isNull(_columnIndexOfPartyId)) {
            _tmpPartyId = null
          } else {
            _tmpPartyId = _stmt.getText(_columnIndexOfPartyId)
          }
          val _tmpDescription: String?
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          }
          val _tmpSourceLineId: String?
          if (_stmt.isNull(_columnIndexOfSourceLineId)) {
            _tmpSourceLineId = null
          } else {
            _tmpSourceLineId = _stmt.getText(_columnIndexOfSourceLineId)
          }
          // Argument order follows JournalLineEntity's constructor. Swapping debit and credit here
          // would compile and would flip the sign of every balance derived from the result.
          _item = JournalLineEntity(_tmpId,_tmpEntryId,_tmpLineNo,_tmpAccountCode,_tmpDebitRial,_tmpCreditRial,_tmpPartyId,_tmpDescription,_tmpSourceLineId)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits the full entry list again whenever journal_entry is written. The order is newest
   * occurred_at_utc first, and within the same instant the higher number comes first. Only
   * journal_entry is watched, so changes that touch journal_line alone do not cause a new
   * emission.
   */
  public override fun observeEntries(): Flow<List<JournalEntryEntity>> {
    val _sql: String = "SELECT * FROM journal_entry ORDER BY occurred_at_utc DESC, number DESC"
    return createFlow(__db, false, arrayOf("journal_entry")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfNumber: Int = getColumnIndexOrThrow(_stmt, "number")
        val _columnIndexOfFiscalYear: Int = getColumnIndexOrThrow(_stmt, "fiscal_year")
        val _columnIndexOfOccurredAtUtc: Int = getColumnIndexOrThrow(_stmt, "occurred_at_utc")
        val _columnIndexOfSourceType: Int = getColumnIndexOrThrow(_stmt, "source_type")
        val _columnIndexOfSourceId: Int = getColumnIndexOrThrow(_stmt, "source_id")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfCreatedBy: Int = getColumnIndexOrThrow(_stmt, "created_by")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfEntryType: Int = getColumnIndexOrThrow(_stmt, "entry_type")
        val _columnIndexOfEntryPurpose: Int = getColumnIndexOrThrow(_stmt, "entry_purpose")
        val _columnIndexOfReversalOfEntryId: Int = getColumnIndexOrThrow(_stmt, "reversal_of_entry_id")
        val _result: MutableList<JournalEntryEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: JournalEntryEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpNumber: Long
          _tmpNumber = _stmt.getLong(_columnIndexOfNumber)
          val _tmpFiscalYear: Int
          // Same Long-to-Int narrowing as in entryById. All the entry readers in this class map
          // columns the same way.
          _tmpFiscalYear = _stmt.getLong(_columnIndexOfFiscalYear).toInt()
          val _tmpOccurredAtUtc: Long
          _tmpOccurredAtUtc = _stmt.getLong(_columnIndexOfOccurredAtUtc)
          val _tmpSourceType: String
          _tmpSourceType = _stmt.getText(_columnIndexOfSourceType)
          val _tmpSourceId: String?
          if (_stmt.isNull(_columnIndexOfSourceId)) {
            _tmpSourceId = null
          } else {
            _tmpSourceId = _stmt.getText(_columnIndexOfSourceId)
          }
          val _tmpDescription: String?
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          }
          val _tmpCreatedBy: String?
          if (_stmt.isNull(_columnIndexOfCreatedBy)) {
            _tmpCreatedBy = null
          } else {
            _tmpCreatedBy = _stmt.getText(_columnIndexOfCreatedBy)
          }
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpEntryType: String
          _tmpEntryType = _stmt.getText(_columnIndexOfEntryType)
          val _tmpEntryPurpose: String?
          if (_stmt.isNull(_columnIndexOfEntryPurpose)) {
            _tmpEntryPurpose = null
          } else {
            _tmpEntryPurpose = _stmt.getText(_columnIndexOfEntryPurpose)
          }
          val _tmpReversalOfEntryId: String?
          if (_stmt.isNull(_columnIndexOfReversalOfEntryId)) {
            _tmpReversalOfEntryId = null
          } else {
            _tmpReversalOfEntryId = _stmt.getText(_columnIndexOfReversalOfEntryId)
          }
          _item = JournalEntryEntity(_tmpId,_tmpNumber,_tmpFiscalYear,_tmpOccurredAtUtc,_tmpSourceType,_tmpSourceId,_tmpDescription,_tmpCreatedBy,_tmpStatus,_tmpEntryType,_tmpEntryPurpose,_tmpReversalOfEntryId)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns every entry of one fiscal year, highest number first. It reads once and does not
   * observe changes. A year with no entries gives an empty list.
   */
  public override suspend fun entriesForYear(fiscalYear: Int): List<JournalEntryEntity> {
    val _sql: String = "SELECT * FROM journal_entry WHERE fiscal_year = ? ORDER BY number DESC"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, fiscalYear.toLong())
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfNumber: Int = getColumnIndexOrThrow(_stmt, "number")
        val _columnIndexOfFiscalYear: Int = getColumnIndexOrThrow(_stmt, "fiscal_year")
        val _columnIndexOfOccurredAtUtc: Int = getColumnIndexOrThrow(_stmt, "occurred_at_utc")
        val _columnIndexOfSourceType: Int = getColumnIndexOrThrow(_stmt, "source_type")
        val _columnIndexOfSourceId: Int = getColumnIndexOrThrow(_stmt, "source_id")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfCreatedBy: Int = getColumnIndexOrThrow(_stmt, "created_by")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfEntryType: Int = getColumnIndexOrThrow(_stmt, "entry_type")
        val _columnIndexOfEntryPurpose: Int = getColumnIndexOrThrow(_stmt, "entry_purpose")
        val _columnIndexOfReversalOfEntryId: Int = getColumnIndexOrThrow(_stmt, "reversal_of_entry_id")
        val _result: MutableList<JournalEntryEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: JournalEntryEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpNumber: Long
          _tmpNumber = _stmt.getLong(_columnIndexOfNumber)
          val _tmpFiscalYear: Int
          _tmpFiscalYear = _stmt.getLong(_columnIndexOfFiscalYear).toInt()
          val _tmpOccurredAtUtc: Long
          _tmpOccurredAtUtc = _stmt.getLong(_columnIndexOfOccurredAtUtc)
          val _tmpSourceType: String
          _tmpSourceType = _stmt.getText(_columnIndexOfSourceType)
          val _tmpSourceId: String?
          if (_stmt.isNull(_columnIndexOfSourceId)) {
            _tmpSourceId = null
          } else {
            _tmpSourceId = _stmt.getText(_columnIndexOfSourceId)
          }
          val _tmpDescription: String?
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          }
          val _tmpCreatedBy: String?
          if (_stmt.isNull(_columnIndexOfCreatedBy)) {
            _tmpCreatedBy = null
          } else {
            _tmpCreatedBy = _stmt.getText(_columnIndexOfCreatedBy)
          }
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpEntryType: String
          _tmpEntryType = _stmt.getText(_columnIndexOfEntryType)
          val _tmpEntryPurpose: String?
          if (_stmt.isNull(_columnIndexOfEntryPurpose)) {
            _tmpEntryPurpose = null
          } else {
            _tmpEntryPurpose = _stmt.getText(_columnIndexOfEntryPurpose)
          }
          val _tmpReversalOfEntryId: String?
          if (_stmt.isNull(_columnIndexOfReversalOfEntryId)) {
            _tmpReversalOfEntryId = null
          } else {
            _tmpReversalOfEntryId = _stmt.getText(_columnIndexOfReversalOfEntryId)
          }
          _item = JournalEntryEntity(_tmpId,_tmpNumber,_tmpFiscalYear,_tmpOccurredAtUtc,_tmpSourceType,_tmpSourceId,_tmpDescription,_tmpCreatedBy,_tmpStatus,_tmpEntryType,_tmpEntryPurpose,_tmpReversalOfEntryId)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits every journal line, across all entries and years, each time journal_line changes. The
   * SQL has no ORDER BY, so the order of the list is whatever SQLite returns, and consumers must
   * not rely on it.
   */
  public override fun observeLines(): Flow<List<JournalLineEntity>> {
    val _sql: String = "SELECT * FROM journal_line"
    return createFlow(__db, false, arrayOf("journal_line")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfEntryId: Int = getColumnIndexOrThrow(_stmt, "entry_id")
        val _columnIndexOfLineNo: Int = getColumnIndexOrThrow(_stmt, "line_no")
        val _columnIndexOfAccountCode: Int = getColumnIndexOrThrow(_stmt, "account_code")
        val _columnIndexOfDebitRial: Int = getColumnIndexOrThrow(_stmt, "debit_rial")
        val _columnIndexOfCreditRial: Int = getColumnIndexOrThrow(_stmt, "credit_rial")
        val _columnIndexOfPartyId: Int = getColumnIndexOrThrow(_stmt, "party_id")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfSourceLineId: Int = getColumnIndexOrThrow(_stmt, "source_line_id")
        val _result: MutableList<JournalLineEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: JournalLineEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpEntryId: String
          _tmpEntryId = _stmt.getText(_columnIndexOfEntryId)
          val _tmpLineNo: Int
          _tmpLineNo = _stmt.getLong(_columnIndexOfLineNo).toInt()
          val _tmpAccountCode: String
          _tmpAccountCode = _stmt.getText(_columnIndexOfAccountCode)
          val _tmpDebitRial: Long
          _tmpDebitRial = _stmt.getLong(_columnIndexOfDebitRial)
          val _tmpCreditRial: Long
          _tmpCreditRial = _stmt.getLong(_columnIndexOfCreditRial)
          val _tmpPartyId: String?
          if (_stmt.isNull(_columnIndexOfPartyId)) {
            _tmpPartyId = null
          } else {
            _tmpPartyId = _stmt.getText(_columnIndexOfPartyId)
          }
          val _tmpDescription: String?
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          }
          val _tmpSourceLineId: String?
          if (_stmt.isNull(_columnIndexOfSourceLineId)) {
            _tmpSourceLineId = null
          } else {
            _tmpSourceLineId = _stmt.getText(_columnIndexOfSourceLineId)
          }
          _item = JournalLineEntity(_tmpId,_tmpEntryId,_tmpLineNo,_tmpAccountCode,_tmpDebitRial,_tmpCreditRial,_tmpPartyId,_tmpDescription,_tmpSourceLineId)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns all entries tied to one source, across every fiscal year, with the lowest number
   * first. The test is equality on source_id, so entries stored with a NULL source_id never match,
   * whatever id is passed in.
   */
  public override suspend fun entriesForSource(sourceType: String, sourceId: String):
      List<JournalEntryEntity> {
    val _sql: String = "SELECT * FROM journal_entry WHERE source_type = ? AND source_id = ? ORDER BY number ASC"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, sourceType)
        _argIndex = 2
        _stmt.bindText(_argIndex, sourceId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfNumber: Int = getColumnIndexOrThrow(_stmt, "number")
        val _columnIndexOfFiscalYear: Int = getColumnIndexOrThrow(_stmt, "fiscal_year")
        val _columnIndexOfOccurredAtUtc: Int = getColumnIndexOrThrow(_stmt, "occurred_at_utc")
        val _columnIndexOfSourceType: Int = getColumnIndexOrThrow(_stmt, "source_type")
        val _columnIndexOfSourceId: Int = getColumnIndexOrThrow(_stmt, "source_id")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfCreatedBy: Int = getColumnIndexOrThrow(_stmt, "created_by")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfEntryType: Int = getColumnIndexOrThrow(_stmt, "entry_type")
        val _columnIndexOfEntryPurpose: Int = getColumnIndexOrThrow(_stmt, "entry_purpose")
        val _columnIndexOfReversalOfEntryId: Int = getColumnIndexOrThrow(_stmt, "reversal_of_entry_id")
        val _result: MutableList<JournalEntryEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: JournalEntryEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpNumber: Long
          _tmpNumber = _stmt.getLong(_columnIndexOfNumber)
          val _tmpFiscalYear: Int
          _tmpFiscalYear = _stmt.getLong(_columnIndexOfFiscalYear).toInt()
          val _tmpOccurredAtUtc: Long
          _tmpOccurredAtUtc = _stmt.getLong(_columnIndexOfOccurredAtUtc)
          val _tmpSourceType: String
          _tmpSourceType = _stmt.getText(_columnIndexOfSourceType)
          val _tmpSourceId: String?
          if (_stmt.isNull(_columnIndexOfSourceId)) {
            _tmpSourceId = null
          } else {
            _tmpSourceId = _stmt.getText(_columnIndexOfSourceId)
          }
          val _tmpDescription: String?
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          }
          val _tmpCreatedBy: String?
          if (_stmt.isNull(_columnIndexOfCreatedBy)) {
            _tmpCreatedBy = null
          } else {
            _tmpCreatedBy = _stmt.getText(_columnIndexOfCreatedBy)
          }
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpEntryType: String
          _tmpEntryType = _stmt.getText(_columnIndexOfEntryType)
          val _tmpEntryPurpose: String?
          if (_stmt.isNull(_columnIndexOfEntryPurpose)) {
            _tmpEntryPurpose = null
          } else {
            _tmpEntryPurpose = _stmt.getText(_columnIndexOfEntryPurpose)
          }
          val _tmpReversalOfEntryId: String?
          if (_stmt.isNull(_columnIndexOfReversalOfEntryId)) {
            _tmpReversalOfEntryId = null
          } else {
            _tmpReversalOfEntryId = _stmt.getText(_columnIndexOfReversalOfEntryId)
          }
          _item = JournalEntryEntity(_tmpId,_tmpNumber,_tmpFiscalYear,_tmpOccurredAtUtc,_tmpSourceType,_tmpSourceId,_tmpDescription,_tmpCreatedBy,_tmpStatus,_tmpEntryType,_tmpEntryPurpose,_tmpReversalOfEntryId)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Builds an IN clause with one placeholder per id. For example, three ids produce "IN (?,?,?)"
   * bound at positions 1 to 3. The result is sorted by line_no across all entries together, so
   * lines from different entries are interleaved, and callers group them by entryId themselves. A
   * very long list is limited by SQLite's maximum number of host parameters.
   */
  public override suspend fun linesForEntries(entryIds: List<String>): List<JournalLineEntity> {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT * FROM journal_line WHERE entry_id IN (")
    val _inputSize: Int = entryIds.size
    // The placeholder count must equal entryIds.size, because the binding loop below binds exactly
    // that many positions, one after another.
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(") ORDER BY line_no ASC, rowid ASC")
    val _sql: String = _stringBuilder.toString()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Ids are bound in list order starting at 1. A repeated id fills two placeholders but does
        // not repeat any rows, because IN only tests membership.
        for (_item: String in entryIds) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfEntryId: Int = getColumnIndexOrThrow(_stmt, "entry_id")
        val _columnIndexOfLineNo: Int = getColumnIndexOrThrow(_stmt, "line_no")
        val _columnIndexOfAccountCode: Int = getColumnIndexOrThrow(_stmt, "account_code")
        val _columnIndexOfDebitRial: Int = getColumnIndexOrThrow(_stmt, "debit_rial")
        val _columnIndexOfCreditRial: Int = getColumnIndexOrThrow(_stmt, "credit_rial")
        val _columnIndexOfPartyId: Int = getColumnIndexOrThrow(_stmt, "party_id")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfSourceLineId: Int = getColumnIndexOrThrow(_stmt, "source_line_id")
        val _result: MutableList<JournalLineEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item_1: JournalLineEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpEntryId: String
          _tmpEntryId = _stmt.getText(_columnIndexOfEntryId)
          val _tmpLineNo: Int
          _tmpLineNo = _stmt.getLong(_columnIndexOfLineNo).toInt()
          val _tmpAccountCode: String
          _tmpAccountCode = _stmt.getText(_columnIndexOfAccountCode)
          val _tmpDebitRial: Long
          _tmpDebitRial = _stmt.getLong(_columnIndexOfDebitRial)
          val _tmpCreditRial: Long
          _tmpCreditRial = _stmt.getLong(_columnIndexOfCreditRial)
          val _tmpPartyId: String?
          if (_stmt.isNull(_columnIndexOfPartyId)) {
            _tmpPartyId = null
          } else {
            _tmpPartyId = _stmt.getText(_columnIndexOfPartyId)
          }
          val _tmpDescription: String?
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          }
          val _tmpSourceLineId: String?
          if (_stmt.isNull(_columnIndexOfSourceLineId)) {
            _tmpSourceLineId = null
          } else {
            _tmpSourceLineId = _stmt.getText(_columnIndexOfSourceLineId)
          }
          _item_1 = JournalLineEntity(_tmpId,_tmpEntryId,_tmpLineNo,_tmpAccountCode,_tmpDebitRial,_tmpCreditRial,_tmpPartyId,_tmpDescription,_tmpSourceLineId)
          _result.add(_item_1)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Produces a trial balance for one fiscal year: one row per account code that has lines, with
   * balance equal to total debit minus total credit. For example, lines of debit 500, credit 200
   * and debit 100 give 400. A positive result means a net debit. Every entry type is included,
   * closing entries among them. Accounts with no lines in the year do not appear.
   */
  public override suspend fun trialBalance(fiscalYear: Int): List<AccountBalanceRow> {
    val _sql: String = """
        |
        |        SELECT journal_line.account_code AS accountCode,
        |               SUM(journal_line.debit_rial) - SUM(journal_line.credit_rial) AS balance
        |        FROM journal_line
        |        INNER JOIN journal_entry ON journal_entry.id = journal_line.entry_id
        |        WHERE journal_entry.fiscal_year = ?
        |        GROUP BY journal_line.account_code
        |        
        """.trimMargin()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, fiscalYear.toLong())
        val _result: MutableList<AccountBalanceRow> = mutableListOf()
        while (_stmt.step()) {
          val _item: AccountBalanceRow
          val _tmpAccountCode: String
          // Columns are read by position, 0 for accountCode and 1 for balance, following the
          // SELECT list. Reordering the SELECT would break these reads.
          _tmpAccountCode = _stmt.getText(0)
          val _tmpBalance: Long
          _tmpBalance = _stmt.getLong(1)
          _item = AccountBalanceRow(_tmpAccountCode,_tmpBalance)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Same grouping as trialBalance, but entries whose entry_type is 'CLOSING' are left out, which
   * shows balances as they stood before closing. For example, an account credited 1000 during the
   * year and then debited 1000 by a closing entry shows 0 in trialBalance but -1000 here.
   */
  public override suspend fun temporaryBalance(fiscalYear: Int): List<AccountBalanceRow> {
    val _sql: String = """
        |
        |        SELECT journal_line.account_code AS accountCode,
        |               SUM(journal_line.debit_rial) - SUM(journal_line.credit_rial) AS balance
        |        FROM journal_line
        |        INNER JOIN journal_entry ON journal_entry.id = journal_line.entry_id
        |        WHERE journal_entry.fiscal_year = ? AND journal_entry.entry_type != 'CLOSING'
        |        GROUP BY journal_line.account_code
        |        
        """.trimMargin()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, fiscalYear.toLong())
        val _result: MutableList<AccountBalanceRow> = mutableListOf()
        while (_stmt.step()) {
          val _item: AccountBalanceRow
          val _tmpAccountCode: String
          _tmpAccountCode = _stmt.getText(0)
          val _tmpBalance: Long
          _tmpBalance = _stmt.getLong(1)
          _item = AccountBalanceRow(_tmpAccountCode,_tmpBalance)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Balances per account for entries with startUtc <= occurred_at_utc < endUtc, leaving out
   * closing entries. The end is exclusive, so two ranges that share a boundary never count the
   * same entry twice. This query has no fiscal-year filter, so a range can span years.
   */
  public override suspend fun temporaryBalancesBetween(startUtc: Long, endUtc: Long):
      List<AccountBalanceRow> {
    val _sql: String = """
        |
        |        SELECT journal_line.account_code AS accountCode,
        |               SUM(journal_line.debit_rial) - SUM(journal_line.credit_rial) AS balance
        |        FROM journal_line
        |        INNER JOIN journal_entry ON journal_entry.id = journal_line.entry_id
        |        WHERE journal_entry.occurred_at_utc >= ? AND journal_entry.occurred_at_utc < ?
        |          AND journal_entry.entry_type != 'CLOSING'
        |        GROUP BY journal_line.account_code
        |        
        """.trimMargin()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Bind order follows the placeholders: position 1 is the inclusive start and position 2 is
        // the exclusive end. Swapping them gives an empty range and no rows.
        _stmt.bindLong(_argIndex, startUtc)
        _argIndex = 2
        _stmt.bindLong(_argIndex, endUtc)
        val _result: MutableList<AccountBalanceRow> = mutableListOf()
        while (_stmt.step()) {
          val _item: AccountBalanceRow
          val _tmpAccountCode: String
          _tmpAccountCode = _stmt.getText(0)
          val _tmpBalance: Long
          _tmpBalance = _stmt.getLong(1)
          _item = AccountBalanceRow(_tmpAccountCode,_tmpBalance)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits the net balance, debit minus credit, for every party that has lines, across all years
   * and entry types. It re-emits only when journal_line changes. Lines without a party are
   * filtered out, so the party id read at column 0 is never NULL.
   */
  public override fun observePartyBalances(): Flow<List<PartyBalanceRow>> {
    val _sql: String = """
        |
        |        SELECT journal_line.party_id AS partyId,
        |               SUM(journal_line.debit_rial) - SUM(journal_line.credit_rial) AS balance
        |        FROM journal_line
        |        WHERE journal_line.party_id IS NOT NULL
        |        GROUP BY journal_line.party_id
        |        
        """.trimMargin()
    return createFlow(__db, false, arrayOf("journal_line")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: MutableList<PartyBalanceRow> = mutableListOf()
        while (_stmt.step()) {
          val _item: PartyBalanceRow
          val _tmpPartyId: String
          _tmpPartyId = _stmt.getText(0)
          val _tmpBalance: Long
          _tmpBalance = _stmt.getLong(1)
          _item = PartyBalanceRow(_tmpPartyId,_tmpBalance)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Net balance for one party over all its lines. For example, debit 300 and credit 450 give -150.
   * With no lines, both SUMs are NULL, so the difference is NULL and null is returned.
   * accountBalanceBefore, by contrast, uses COALESCE and returns 0 in that case.
   */
  public override suspend fun partyBalance(partyId: String): Long? {
    val _sql: String = """
        |
        |        SELECT SUM(journal_line.debit_rial) - SUM(journal_line.credit_rial)
        |        FROM journal_line
        |        WHERE journal_line.party_id = ?
        |        
        """.trimMargin()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, partyId)
        val _result: Long?
        if (_stmt.step()) {
          // The aggregate always returns one row, so a null result here means the party has no
          // lines, not that the query failed.
          if (_stmt.isNull(0)) {
            _result = null
          } else {
            _result = _stmt.getLong(0)
          }
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Lists a party's lines in order of time, then entry number, then line number, across all years
   * and including closing entries. The description comes from the line when it is set, otherwise
   * from the entry, and it is null only when both are NULL.
   */
  public override suspend fun partyLines(partyId: String): List<PartyLineRow> {
    val _sql: String = """
        |
        |        SELECT journal_entry.number AS number,
        |               journal_entry.occurred_at_utc AS occurredAtUtc,
        |               journal_entry.source_type AS sourceType,
        |               COALESCE(journal_line.description, journal_entry.description) AS description,
        |               journal_line.debit_rial AS debitRial,
        |               journal_line.credit_rial AS creditRial
        |        FROM journal_line
        |        INNER JOIN journal_entry ON journal_entry.id = journal_line.entry_id
        |        WHERE journal_line.party_id = ?
        |        ORDER BY journal_entry.occurred_at_utc ASC, journal_entry.number ASC, journal_line.line_no ASC
        |        
        """.trimMargin()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, partyId)
        val _result: MutableList<PartyLineRow> = mutableListOf()
        while (_stmt.step()) {
          val _item: PartyLineRow
          val _tmpNumber: Long
          _tmpNumber = _stmt.getLong(0)
          val _tmpOccurredAtUtc: Long
          _tmpOccurredAtUtc = _stmt.getLong(1)
          val _tmpSourceType: String
          _tmpSourceType = _stmt.getText(2)
          val _tmpDescription: String?
          if (_stmt.isNull(3)) {
            _tmpDescription = null
          } else {
            _tmpDescription = _stmt.getText(3)
          }
          val _tmpDebitRial: Long
          _tmpDebitRial = _stmt.getLong(4)
          val _tmpCreditRial: Long
          _tmpCreditRial = _stmt.getLong(5)
          _item = PartyLineRow(_tmpNumber,_tmpOccurredAtUtc,_tmpSourceType,_tmpDescription,_tmpDebitRial,_tmpCreditRial)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Lists every party's line movements except those in closing entries, sorted by party id and
   * then time and number. Rows for one party therefore come back together and can be grouped in
   * one pass. The INNER JOIN on party drops lines with no party or with a party_id that has no
   * party row.
   */
  public override suspend fun partyMovements(): List<PartyMovementRow> {
    val _sql: String = """
        |
        |        SELECT journal_line.party_id AS partyId,
        |               party.name AS partyName,
        |               journal_entry.occurred_at_utc AS occurredAtUtc,
        |               journal_line.account_code AS accountCode,
        |               journal_line.debit_rial AS debitRial,
        |               journal_line.credit_rial AS creditRial
        |        FROM journal_line
        |        INNER JOIN journal_entry ON journal_entry.id = journal_line.entry_id
        |        INNER JOIN party ON party.id = journal_line.party_id
        |        WHERE journal_entry.entry_type != 'CLOSING'
        |        ORDER BY journal_line.party_id ASC, journal_entry.occurred_at_utc ASC, journal_entry.number ASC
        |        
        """.trimMargin()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: MutableList<PartyMovementRow> = mutableListOf()
        while (_stmt.step()) {
          val _item: PartyMovementRow
          val _tmpPartyId: String
          // Both party id and party name are read as non-null, which is sound because the INNER
          // JOIN keeps only lines that matched a party row.
          _tmpPartyId = _stmt.getText(0)
          val _tmpPartyName: String
          _tmpPartyName = _stmt.getText(1)
          val _tmpOccurredAtUtc: Long
          _tmpOccurredAtUtc = _stmt.getLong(2)
          val _tmpAccountCode: String
          _tmpAccountCode = _stmt.getText(3)
          val _tmpDebitRial: Long
          _tmpDebitRial = _stmt.getLong(4)
          val _tmpCreditRial: Long
          _tmpCreditRial = _stmt.getLong(5)
          _item = PartyMovementRow(_tmpPartyId,_tmpPartyName,_tmpOccurredAtUtc,_tmpAccountCode,_tmpDebitRial,_tmpCreditRial)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The ledger of one account for one fiscal year, in time, number and line order. The party is
   * attached with a LEFT JOIN, so lines with no party still appear, with partyName set to null.
   */
  public override suspend fun accountLines(fiscalYear: Int, accountCode: String):
      List<AccountLineRow> {
    val _sql: String = """
        |
        |        SELECT journal_entry.number AS number,
        |               journal_entry.occurred_at_utc AS occurredAtUtc,
        |               journal_entry.source_type AS sourceType,
        |               COALESCE(journal_line.description, journal_entry.description) AS description,
        |               party.name AS partyName,
        |               journal_line.debit_rial AS debitRial,
        |               journal_line.credit_rial AS creditRial
        |        FROM journal_line
        |        INNER JOIN journal_entry ON journal_entry.id = journal_line.entry_id
        |        LEFT JOIN party ON party.id = journal_line.party_id
        |        WHERE journal_entry.fiscal_year = ? AND journal_line.account_code = ?
        |        ORDER BY journal_entry.occurred_at_utc ASC, journal_entry.number ASC, journal_line.line_no ASC
        |        
        """.trimMargin()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Position 1 is the fiscal year as an integer and position 2 is the account code,
        // following the order of the WHERE clause.
        _stmt.bindLong(_argIndex, fiscalYear.toLong())
        _argIndex = 2
        _stmt.bindText(_argIndex, accountCode)
        val _result: MutableList<AccountLineRow> = mutableListOf()
        while (_stmt.step()) {
          val _item: AccountLineRow
          val _tmpNumber: Long
          _tmpNumber = _stmt.getLong(0)
          val _tmpOccurredAtUtc: Long
          _tmpOccurredAtUtc = _stmt.getLong(1)
          val _tmpSourceType: String
          _tmpSourceType = _stmt.getText(2)
          val _tmpDescription: String?
          if (_stmt.isNull(3)) {
            _tmpDescription = null
          } else {
            _tmpDescription = _stmt.getText(3)
          }
          val _tmpPartyName: String?
          if (_stmt.isNull(4)) {
            _tmpPartyName = null
          } else {
            _tmpPartyName = _stmt.getText(4)
          }
          val _tmpDebitRial: Long
          _tmpDebitRial = _stmt.getLong(5)
          val _tmpCreditRial: Long
          _tmpCreditRial = _stmt.getLong(6)
          _item = AccountLineRow(_tmpNumber,_tmpOccurredAtUtc,_tmpSourceType,_tmpDescription,_tmpPartyName,_tmpDebitRial,_tmpCreditRial)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The ledger of one account over startUtc <= occurred_at_utc < endUtc, with no fiscal-year
   * filter and closing entries included. It pairs with accountBalanceBefore(accountCode,
   * startUtc): that call covers everything before start and this one covers start onward, so the
   * two never overlap.
   */
  public override suspend fun accountLinesBetween(
    accountCode: String,
    startUtc: Long,
    endUtc: Long,
  ): List<AccountLineRow> {
    val _sql: String = """
        |
        |        SELECT journal_entry.number AS number,
        |               journal_entry.occurred_at_utc AS occurredAtUtc,
        |               journal_entry.source_type AS sourceType,
        |               COALESCE(journal_line.description, journal_entry.description) AS description,
        |               party.name AS partyName,
        |               journal_line.debit_rial AS debitRial,
        |               journal_line.credit_rial AS creditRial
        |        FROM journal_line
        |        INNER JOIN journal_entry ON journal_entry.id = journal_line.entry_id
        |        LEFT JOIN party ON party.id = journal_line.party_id
        |        WHERE journal_line.account_code = ?
        |          AND journal_entry.occurred_at_utc >= ?
        |          AND journal_entry.occurred_at_utc < ?
        |        ORDER BY journal_entry.occurred_at_utc ASC, journal_entry.number ASC, journal_line.line_no ASC
        |        
        """.trimMargin()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The bind order here is account, start, end. This differs from the time-range aggregates
        // above, where start comes first, because the account test comes first in this WHERE
        // clause.
        _stmt.bindText(_argIndex, accountCode)
        _argIndex = 2
        _stmt.bindLong(_argIndex, startUtc)
        _argIndex = 3
        _stmt.bindLong(_argIndex, endUtc)
        val _result: MutableList<AccountLineRow> = mutableListOf()
        while (_stmt.step()) {
          val _item: AccountLineRow
          val _tmpNumber: Long
          _tmpNumber = _stmt.getLong(0)
          val _tmpOccurredAtUtc: Long
          _tmpOccurredAtUtc = _stmt.getLong(1)
          val _tmpSourceType: String
          _tmpSourceType = _stmt.getText(2)
          val _tmpDescription: String?
          if (_stmt.isNull(3)) {
            _tmpDescription = null
          } else {
            _tmpDescription = _stmt.getText(3)
          }
          val _tmpPartyName: String?
          if (_stmt.isNull(4)) {
            _tmpPartyName = null
          } else {
            _tmpPartyName = _stmt.getText(4)
          }
          val _tmpDebitRial: Long
          _tmpDebitRial = _stmt.getLong(5)
          val _tmpCreditRial: Long
          _tmpCreditRial = _stmt.getLong(6)
          _item = AccountLineRow(_tmpNumber,_tmpOccurredAtUtc,_tmpSourceType,_tmpDescription,_tmpPartyName,_tmpDebitRial,_tmpCreditRial)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Net balance of an account from all lines strictly before beforeUtc, across all years and entry
   * types. COALESCE turns an empty set into 0 - 0 = 0, so the result is never null. For example,
   * debits of 2000 and a credit of 800 before the cutoff give 1200. Adding the movements from
   * accountLinesBetween starting at the same cutoff gives a running balance.
   */
  public override suspend fun accountBalanceBefore(accountCode: String, beforeUtc: Long): Long {
    val _sql: String = """
        |
        |        SELECT COALESCE(SUM(journal_line.debit_rial), 0) - COALESCE(SUM(journal_line.credit_rial), 0)
        |        FROM journal_line
        |        INNER JOIN journal_entry ON journal_entry.id = journal_line.entry_id
        |        WHERE journal_line.account_code = ? AND journal_entry.occurred_at_utc < ?
        |        
        """.trimMargin()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, accountCode)
        _argIndex = 2
        _stmt.bindLong(_argIndex, beforeUtc)
        val _result: Long
        // The aggregate always yields a row, so 0L in the else branch only covers the case where
        // no row comes back at all.
        if (_stmt.step()) {
          _result = _stmt.getLong(0)
        } else {
          _result = 0L
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns lines for any of the given account codes that occurred before endUtc. There is no
   * lower bound, so the whole history is returned for building running balances. Rows come back in
   * time, number and line order, with the account code included so each row can be attributed.
   */
  public override suspend fun cashLines(accountCodes: List<String>, endUtc: Long):
      List<CashLineRow> {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("""
        |
        |        SELECT journal_entry.number AS number,
        |               journal_entry.occurred_at_utc AS occurredAtUtc,
        |               journal_entry.source_type AS sourceType,
        |               COALESCE(journal_line.description, journal_entry.description) AS description,
        |               party.name AS partyName,
        |               journal_line.account_code AS accountCode,
        |               journal_line.debit_rial AS debitRial,
        |               journal_line.credit_rial AS creditRial
        |        FROM journal_line
        |        INNER JOIN journal_entry ON journal_entry.id = journal_line.entry_id
        |        LEFT JOIN party ON party.id = journal_line.party_id
        |        WHERE journal_line.account_code IN (""".trimMargin())
    val _inputSize: Int = accountCodes.size
    // One placeholder is added per account code. The endUtc placeholder comes after them, so its
    // position depends on the size of the list.
    appendPlaceholders(_stringBuilder, _inputSize)
    // The exclusive end test is appended after the IN list closes. With two codes, the clause
    // reads "IN (?,?) AND occurred_at_utc < ?".
    _stringBuilder.append(") AND journal_entry.occurred_at_utc < ")
    _stringBuilder.append("?")
    _stringBuilder.append("\n")
    _stringBuilder.append("        ORDER BY journal_entry.occurred_at_utc ASC, journal_entry.number ASC, journal_line.line_no ASC")
    _stringBuilder.append("\n")
    _stringBuilder.append("        ")
    val _sql: String = _stringBuilder.toString()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Account codes take positions 1 to N in list order.
        for (_item: String in accountCodes) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        // endUtc always goes right after the codes. With three codes, it is bound at position 4.
        _argIndex = 1 + _inputSize
        _stmt.bindLong(_argIndex, endUtc)
        val _result: MutableList<CashLineRow> = mutableListOf()
        while (_stmt.step()) {
          val _item_1: CashLineRow
          val _tmpNumber: Long
          _tmpNumber = _stmt.getLong(0)
          val _tmpOccurredAtUtc: Long
          _tmpOccurredAtUtc = _stmt.getLong(1)
          val _tmpSourceType: String
          _tmpSourceType = _stmt.getText(2)
          val _tmpDescription: String?
          if (_stmt.isNull(3)) {
            _tmpDescription = null
          } else {
            _tmpDescription = _stmt.getText(3)
          }
          val _tmpPartyName: String?
          if (_stmt.isNull(4)) {
            _tmpPartyName = null
          } else {
            _tmpPartyName = _stmt.getText(4)
          }
          val _tmpAccountCode: String
          _tmpAccountCode = _stmt.getText(5)
          val _tmpDebitRial: Long
          _tmpDebitRial = _stmt.getLong(6)
          val _tmpCreditRial: Long
          _tmpCreditRial = _stmt.getLong(7)
          _item_1 = CashLineRow(_tmpNumber,_tmpOccurredAtUtc,_tmpSourceType,_tmpDescription,_tmpPartyName,_tmpAccountCode,_tmpDebitRial,_tmpCreditRial)
          _result.add(_item_1)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Counts entries for one source within one fiscal year. COUNT(*) always returns exactly one row,
   * so the result is 0 when nothing matches. The Long count is narrowed to Int.
   */
  public override suspend fun countEntriesForSource(
    sourceType: String,
    sourceId: String,
    fiscalYear: Int,
  ): Int {
    val _sql: String = "SELECT COUNT(*) FROM journal_entry WHERE source_type = ? AND source_id = ? AND fiscal_year = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, sourceType)
        _argIndex = 2
        _stmt.bindText(_argIndex, sourceId)
        _argIndex = 3
        _stmt.bindLong(_argIndex, fiscalYear.toLong())
        val _result: Int
        if (_stmt.step()) {
          _result = _stmt.getLong(0).toInt()
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Counts entries in a year whose source_type is neither 'OPENING' nor 'CLOSING'. This filter
   * uses source_type, while the balance queries exclude closing entries by entry_type, so the two
   * kinds of filter can disagree on the same entry.
   */
  public override suspend fun countBusinessEntriesInYear(fiscalYear: Int): Int {
    val _sql: String = "SELECT COUNT(*) FROM journal_entry WHERE fiscal_year = ? AND source_type NOT IN ('OPENING', 'CLOSING')"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, fiscalYear.toLong())
        val _result: Int
        if (_stmt.step()) {
          _result = _stmt.getLong(0).toInt()
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits the source ids of the year's OPENING entries, and emits again on every journal_entry
   * change. The WHERE clause excludes NULL, so the list holds no nulls even though its type allows
   * them. There is no DISTINCT, so several opening entries with the same source id produce
   * repeated ids.
   */
  public override fun observeOpeningPartyIds(fiscalYear: Int): Flow<List<String?>> {
    val _sql: String = "SELECT source_id FROM journal_entry WHERE source_type = 'OPENING' AND fiscal_year = ? AND source_id IS NOT NULL"
    return createFlow(__db, false, arrayOf("journal_entry")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, fiscalYear.toLong())
        val _result: MutableList<String?> = mutableListOf()
        while (_stmt.step()) {
          val _item: String?
          if (_stmt.isNull(0)) {
            _item = null
          } else {
            _item = _stmt.getText(0)
          }
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Balances per account for entries with startUtc <= occurred_at_utc < endUtc. Unlike
   * temporaryBalancesBetween, this includes closing entries, so an account closed inside the range
   * can net to 0.
   */
  public override suspend fun balancesBetween(startUtc: Long, endUtc: Long):
      List<AccountBalanceRow> {
    val _sql: String = """
        |
        |        SELECT journal_line.account_code AS accountCode,
        |               SUM(journal_line.debit_rial) - SUM(journal_line.credit_rial) AS balance
        |        FROM journal_line
        |        INNER JOIN journal_entry ON journal_entry.id = journal_line.entry_id
        |        WHERE journal_entry.occurred_at_utc >= ? AND journal_entry.occurred_at_utc < ?
        |        GROUP BY journal_line.account_code
        |        
        """.trimMargin()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, startUtc)
        _argIndex = 2
        _stmt.bindLong(_argIndex, endUtc)
        val _result: MutableList<AccountBalanceRow> = mutableListOf()
        while (_stmt.step()) {
          val _item: AccountBalanceRow
          val _tmpAccountCode: String
          _tmpAccountCode = _stmt.getText(0)
          val _tmpBalance: Long
          _tmpBalance = _stmt.getLong(1)
          _item = AccountBalanceRow(_tmpAccountCode,_tmpBalance)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Counts journal entries with source_type 'INVOICE_SALE' in the half-open range. Each entry
   * counts separately, so several entries that share one source all add to the total.
   */
  public override suspend fun countSaleDocumentsBetween(startUtc: Long, endUtc: Long): Int {
    val _sql: String = "SELECT COUNT(*) FROM journal_entry WHERE source_type = 'INVOICE_SALE' AND occurred_at_utc >= ? AND occurred_at_utc < ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, startUtc)
        _argIndex = 2
        _stmt.bindLong(_argIndex, endUtc)
        val _result: Int
        if (_stmt.step()) {
          _result = _stmt.getLong(0).toInt()
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Lists each fiscal year that has at least one entry, newest first. An empty journal_entry table
   * gives an empty list.
   */
  public override suspend fun fiscalYearsWithDocuments(): List<Int> {
    val _sql: String = "SELECT DISTINCT fiscal_year FROM journal_entry ORDER BY fiscal_year DESC"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: MutableList<Int> = mutableListOf()
        while (_stmt.step()) {
          val _item: Int
          _item = _stmt.getLong(0).toInt()
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Exposes the converter classes this DAO needs. The list is empty because every column maps
   * directly to String, Long or Int, with no type conversion.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
