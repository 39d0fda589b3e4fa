/*
 * Implements BackupRecordDao: an OR ABORT insert adapter, a lookup by id, a delete by id, and a
 * flow of all records newest first that re-runs whenever backup_record changes.
 */
package ir.talsarex.core.database

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

/**
 * Takes its database. Reads and writes go through performSuspending, while observeAll builds a
 * Room flow tied to the backup_record table.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class BackupRecordDao_Impl(
  __db: RoomDatabase,
) : BackupRecordDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfBackupRecordEntity: EntityInsertAdapter<BackupRecordEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfBackupRecordEntity = object : EntityInsertAdapter<BackupRecordEntity>() {
      // OR ABORT: an insert whose id already exists fails with a constraint error and leaves the
      // existing record as it was.
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `backup_record` (`id`,`file_name`,`size_bytes`,`created_at_utc`,`kind`) VALUES (?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: BackupRecordEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.fileName)
        statement.bindLong(3, entity.sizeBytes)
        statement.bindLong(4, entity.createdAtUtc)
        statement.bindText(5, entity.kind)
      }
    }
  }

  /**
   * A write inside a transaction, like delete below.
   */
  public override suspend fun insert(entity: BackupRecordEntity): Unit = performSuspending(__db,
      false, true) { _connection ->
    __insertAdapterOfBackupRecordEntity.insert(_connection, entity)
  }

  public override fun observeAll(): Flow<List<BackupRecordEntity>> {
    val _sql: String = "SELECT * FROM backup_record ORDER BY created_at_utc DESC"
    // Room's createFlow re-runs the query whenever backup_record is invalidated and emits the new
    // list; the false argument means no transaction.
    return createFlow(__db, false, arrayOf("backup_record")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: MutableList<BackupRecordEntity> = mutableListOf()
        // An empty table gives an empty list, not null.
        while (_stmt.step()) {
          _result.add(readRow(_stmt))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun byId(id: String): BackupRecordEntity? {
    val _sql: String = "SELECT * FROM backup_record WHERE id = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        // The id is the primary key, so at most one row matches; no row gives null.
        if (_stmt.step()) readRow(_stmt) else null
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Deleting an id that has no row changes nothing and raises no error.
   */
  public override suspend fun delete(id: String): Unit = performSuspending(__db, false, true) {
      _connection ->
    val _stmt: SQLiteStatement = _connection.prepare("DELETE FROM backup_record WHERE id = ?")
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, id)
      // A single step executes the DELETE, which returns no result rows.
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Looks up each column by name, so the SELECT * column order does not matter, and a missing
   * column throws. The lookups repeat for every row read.
   */
  private fun readRow(_stmt: SQLiteStatement): BackupRecordEntity {
    val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
    val _columnIndexOfFileName: Int = getColumnIndexOrThrow(_stmt, "file_name")
    val _columnIndexOfSizeBytes: Int = getColumnIndexOrThrow(_stmt, "size_bytes")
    val _columnIndexOfCreatedAtUtc: Int = getColumnIndexOrThrow(_stmt, "created_at_utc")
    val _columnIndexOfKind: Int = getColumnIndexOrThrow(_stmt, "kind")
    // Arguments follow the entity's constructor order: id, file name, size, creation time, kind.
    return BackupRecordEntity(
      _stmt.getText(_columnIndexOfId),
      _stmt.getText(_columnIndexOfFileName),
      _stmt.getLong(_columnIndexOfSizeBytes),
      _stmt.getLong(_columnIndexOfCreatedAtUtc),
      _stmt.getText(_columnIndexOfKind),
    )
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
