/*
 * Implements FiscalPeriodDao. upsert writes a FiscalPeriodEntity through a reusable INSERT OR
 * REPLACE adapter, and byYear and all read rows back into FiscalPeriodEntity by column name. Every
 * call runs inside performSuspending: the write uses a writable connection in a transaction, and
 * the reads use a read-only one. Each read statement is closed in finally, whether mapping
 * succeeds or throws. When the entity gains a field, the insert column list, the bind indexes and
 * both readers must change together.
 */
package ir.talsarex.core.database

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

@Suppress(
    "CAST_NEVER_SUCCEEDS",
    "UNCHECKED_CAST",
    "DEPRECATION",
    "REDUNDANT_PROJECTION",
    "REMOVAL",
)
public class FiscalPeriodDao_Impl(
    __db: RoomDatabase,
) : FiscalPeriodDao {
    private val __db: RoomDatabase

    private val __insertAdapterOfFiscalPeriodEntity: EntityInsertAdapter<FiscalPeriodEntity>
    init {
        this.__db = __db
        this.__insertAdapterOfFiscalPeriodEntity = object : EntityInsertAdapter<FiscalPeriodEntity>() {
            // OR REPLACE deletes any existing row that clashes on a primary key or unique
            // constraint and then inserts this one, so the whole row is overwritten.
            // created_at_utc is written from the entity as given, so a caller updating a period
            // must carry the old value over to keep it.
            protected override fun createQuery(): String =
                "INSERT OR REPLACE INTO `fiscal_period` (`fiscal_year`,`status`,`closed_at_utc`,`created_at_utc`,`updated_at_utc`) VALUES (?,?,?,?,?)"

            protected override fun bind(statement: SQLiteStatement, entity: FiscalPeriodEntity) {
                statement.bindLong(1, entity.fiscalYear.toLong())
                statement.bindText(2, entity.status)
                // closed_at_utc is the only nullable column. A null is bound as SQL NULL, and both
                // readers turn it back into null through isNull.
                val _tmpClosedAtUtc: Long? = entity.closedAtUtc
                if (_tmpClosedAtUtc == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindLong(3, _tmpClosedAtUtc)
                }
                statement.bindLong(4, entity.createdAtUtc)
                statement.bindLong(5, entity.updatedAtUtc)
            }
        }
    }

    /**
     * The flags ask for a writable connection inside a transaction. A failed write throws to the
     * caller and leaves the stored row as it was.
     */
    public override suspend fun upsert(entity: FiscalPeriodEntity): Unit =
        performSuspending(__db, false, true) { _connection ->
            __insertAdapterOfFiscalPeriodEntity.insert(_connection, entity)
        }

    public override suspend fun byYear(fiscalYear: Int): FiscalPeriodEntity? {
        val _sql: String = "SELECT * FROM fiscal_period WHERE fiscal_year = ?"
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                // fiscalYear is bound as Long, and the column is read back with getLong followed
                // by toInt.
                _stmt.bindLong(_argIndex, fiscalYear.toLong())
                // Indexes are looked up by name, so a missing column throws before any row is
                // read.
                val _columnIndexOfFiscalYear: Int =
                    getColumnIndexOrThrow(_stmt, "fiscal_year")
                val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
                val _columnIndexOfClosedAtUtc: Int =
                    getColumnIndexOrThrow(_stmt, "closed_at_utc")
                val _columnIndexOfCreatedAtUtc: Int =
                    getColumnIndexOrThrow(_stmt, "created_at_utc")
                val _columnIndexOfUpdatedAtUtc: Int =
                    getColumnIndexOrThrow(_stmt, "updated_at_utc")
                val _result: FiscalPeriodEntity?
                if (_stmt.step()) {
                    val _tmpFiscalYear: Int
                    _tmpFiscalYear = _stmt.getLong(_columnIndexOfFiscalYear).toInt()
                    val _tmpStatus: String
                    _tmpStatus = _stmt.getText(_columnIndexOfStatus)
                    val _tmpClosedAtUtc: Long?
                    if (_stmt.isNull(_columnIndexOfClosedAtUtc)) {
                        _tmpClosedAtUtc = null
                    } else {
                        _tmpClosedAtUtc = _stmt.getLong(_columnIndexOfClosedAtUtc)
                    }
                    val _tmpCreatedAtUtc: Long
                    _tmpCreatedAtUtc = _stmt.getLong(_columnIndexOfCreatedAtUtc)
                    val _tmpUpdatedAtUtc: Long
                    _tmpUpdatedAtUtc = _stmt.getLong(_columnIndexOfUpdatedAtUtc)
                    _result = FiscalPeriodEntity(_tmpFiscalYear,_tmpStatus,_tmpClosedAtUtc,_tmpCreatedAtUtc,_tmpUpdatedAtUtc)
                } else {
                    _result = null
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    public override suspend fun all(): List<FiscalPeriodEntity> {
        // Latest fiscal year comes first. An empty table gives an empty list, not null.
        val _sql: String = "SELECT * FROM fiscal_period ORDER BY fiscal_year DESC"
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                val _columnIndexOfFiscalYear: Int =
                    getColumnIndexOrThrow(_stmt, "fiscal_year")
                val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
                val _columnIndexOfClosedAtUtc: Int =
                    getColumnIndexOrThrow(_stmt, "closed_at_utc")
                val _columnIndexOfCreatedAtUtc: Int =
                    getColumnIndexOrThrow(_stmt, "created_at_utc")
                val _columnIndexOfUpdatedAtUtc: Int =
                    getColumnIndexOrThrow(_stmt, "updated_at_utc")
                val _result: MutableList<FiscalPeriodEntity> = mutableListOf()
                // Rows are appended in query order, so the list keeps the descending year order.
                while (_stmt.step()) {
                    val _item: FiscalPeriodEntity
                    val _tmpFiscalYear: Int
                    _tmpFiscalYear = _stmt.getLong(_columnIndexOfFiscalYear).toInt()
                    val _tmpStatus: String
                    _tmpStatus = _stmt.getText(_columnIndexOfStatus)
                    val _tmpClosedAtUtc: Long?
                    if (_stmt.isNull(_columnIndexOfClosedAtUtc)) {
                        _tmpClosedAtUtc = null
                    } else {
                        _tmpClosedAtUtc = _stmt.getLong(_columnIndexOfClosedAtUtc)
                    }
                    val _tmpCreatedAtUtc: Long
                    _tmpCreatedAtUtc = _stmt.getLong(_columnIndexOfCreatedAtUtc)
                    val _tmpUpdatedAtUtc: Long
                    _tmpUpdatedAtUtc = _stmt.getLong(_columnIndexOfUpdatedAtUtc)
                    _item =
                        FiscalPeriodEntity(_tmpFiscalYear,_tmpStatus,_tmpClosedAtUtc,_tmpCreatedAtUtc,_tmpUpdatedAtUtc)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    public companion object {
        /**
         * No type converters are needed: status binds as TEXT and every other field binds as
         * INTEGER or NULL.
         */
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
