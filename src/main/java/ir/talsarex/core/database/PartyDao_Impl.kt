/*
 * Implements PartyDao against the party table. Rows are read by column name into PartyEntity; the
 * flow re-runs whenever party changes. Updates return the number of rows changed.
 */
package ir.talsarex.core.database

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

/**
 * Every public query and write takes a connection from __db, binds arguments by 1-based position
 * and closes the prepared statement in a finally block, so a failed bind or row mapping still
 * releases it; count, write and readRows hold the shared parts of that pattern.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class PartyDao_Impl(
  __db: RoomDatabase,
) : PartyDao {
  private val __db: RoomDatabase

  /**
   * Built once in init and reused by insert; it holds the INSERT text and the mapping from entity
   * fields to parameter positions.
   */
  private val __insertAdapterOfPartyEntity: EntityInsertAdapter<PartyEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfPartyEntity = object : EntityInsertAdapter<PartyEntity>() {
      // With OR ABORT, inserting an id that already exists fails with a constraint error, and the
      // stored row is left unchanged rather than replaced.
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `party` (`id`,`name`,`code`,`phone`,`type`,`archived`,`created_at_utc`,`updated_at_utc`) VALUES (?,?,?,?,?,?,?,?)"

      // Parameter positions follow the column list in createQuery, from 1 for id to 8 for
      // updated_at_utc; archived goes in as 1 or 0, and a null code or phone as SQL NULL.
      protected override fun bind(statement: SQLiteStatement, entity: PartyEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.name)
        bindNullableText(statement, 3, entity.code)
        bindNullableText(statement, 4, entity.phone)
        statement.bindText(5, entity.type)
        statement.bindLong(6, if (entity.archived) 1L else 0L)
        statement.bindLong(7, entity.createdAt)
        statement.bindLong(8, entity.updatedAt)
      }
    }
  }

  /**
   * Active parties come first because their archived value is 0; within each group, names sort in
   * SQLite's default binary order, which is case-sensitive. Example: A (active), B (archived) and
   * C (active) come out as A, C, B.
   */
  public override fun observeAll(): Flow<List<PartyEntity>> {
    val _sql: String = "SELECT * FROM party ORDER BY archived ASC, name ASC"
    // The false means the query runs outside a transaction; the whole list is read again each time
    // party is invalidated.
    return createFlow(__db, false, arrayOf("party")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        readRows(_stmt)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns null when no row has that id; id is the primary key, so at most one row can match.
   */
  public override suspend fun byId(id: String): PartyEntity? {
    val _sql: String = "SELECT * FROM party WHERE id = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindText(1, id)
        readRows(_stmt).firstOrNull()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * An exact, case-sensitive match; a row whose code is NULL is never counted, because NULL = ? is
   * not true in SQL.
   */
  public override suspend fun countByCode(code: String): Int =
      count("SELECT COUNT(*) FROM party WHERE code = ?") { it.bindText(1, code) }

  /**
   * Leaves out the row with the given id, so a party being edited is not counted as clashing with
   * its own code.
   */
  public override suspend fun countByCodeExcept(code: String, id: String): Int =
      count("SELECT COUNT(*) FROM party WHERE code = ? AND id != ?") {
        it.bindText(1, code)
        it.bindText(2, id)
      }

  /**
   * Runs inside a write transaction through the insert adapter; a duplicate id throws.
   */
  public override suspend fun insert(entity: PartyEntity): Unit = performSuspending(__db, false,
      true) { _connection ->
    __insertAdapterOfPartyEntity.insert(_connection, entity)
  }

  /**
   * Leaves archived and created_at_utc as stored, and archiving goes through setArchived. Returns
   * 0 when no row has the id, and 1 when the row matches, even if no value differs.
   */
  public override suspend fun update(
    id: String,
    name: String,
    code: String?,
    phone: String?,
    type: String,
    updatedAtUtc: Long,
  ): Int = write("UPDATE party SET name = ?, code = ?, phone = ?, type = ?, updated_at_utc = ? WHERE id = ?") {
    it.bindText(1, name)
    bindNullableText(it, 2, code)
    bindNullableText(it, 3, phone)
    it.bindText(4, type)
    it.bindLong(5, updatedAtUtc)
    it.bindText(6, id)
  }

  public override suspend fun setArchived(id: String, archived: Boolean, updatedAtUtc: Long): Int =
      write("UPDATE party SET archived = ?, updated_at_utc = ? WHERE id = ?") {
        it.bindLong(1, if (archived) 1L else 0L)
        it.bindLong(2, updatedAtUtc)
        it.bindText(3, id)
      }

  /**
   * Returns the first column of the first result row as an Int, or 0 if the query yields no row.
   */
  private suspend fun count(_sql: String, bind: (SQLiteStatement) -> Unit): Int =
      performSuspending(__db, true, false) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      bind(_stmt)
      if (_stmt.step()) _stmt.getLong(0).toInt() else 0
    } finally {
      _stmt.close()
    }
  }

  /**
   * Runs one statement in a write transaction, then asks the same connection how many rows that
   * statement changed.
   */
  private suspend fun write(_sql: String, bind: (SQLiteStatement) -> Unit): Int =
      performSuspending(__db, false, true) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      bind(_stmt)
      // A single step is enough, because an UPDATE returns no rows.
      _stmt.step()
      getTotalChangedRows(_connection)
    } finally {
      _stmt.close()
    }
  }

  /**
   * Column positions are looked up by name once, before the loop; a missing column throws instead
   * of reading the wrong field. An empty result gives an empty list.
   */
  private fun readRows(_stmt: SQLiteStatement): List<PartyEntity> {
    val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
    val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
    val _columnIndexOfCode: Int = getColumnIndexOrThrow(_stmt, "code")
    val _columnIndexOfPhone: Int = getColumnIndexOrThrow(_stmt, "phone")
    val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
    val _columnIndexOfArchived: Int = getColumnIndexOrThrow(_stmt, "archived")
    val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "created_at_utc")
    val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updated_at_utc")
    val _result: MutableList<PartyEntity> = mutableListOf()
    while (_stmt.step()) {
      _result.add(
        PartyEntity(
          _stmt.getText(_columnIndexOfId),
          _stmt.getText(_columnIndexOfName),
          if (_stmt.isNull(_columnIndexOfCode)) null else _stmt.getText(_columnIndexOfCode),
          if (_stmt.isNull(_columnIndexOfPhone)) null else _stmt.getText(_columnIndexOfPhone),
          _stmt.getText(_columnIndexOfType),
          _stmt.getLong(_columnIndexOfArchived) != 0L,
          _stmt.getLong(_columnIndexOfCreatedAt),
          _stmt.getLong(_columnIndexOfUpdatedAt),
        ),
      )
    }
    return _result
  }

  /**
   * bindText takes a non-null String, so a null value is bound as SQL NULL here instead.
   */
  private fun bindNullableText(statement: SQLiteStatement, index: Int, value: String?) {
    if (value == null) statement.bindNull(index) else statement.bindText(index, value)
  }

  public companion object {
    /**
     * No type converters are needed, because every column maps straight to a String or a Long.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
