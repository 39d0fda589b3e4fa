/*
 * Implements AppMetaDao: put writes through an INSERT OR REPLACE adapter, so a second put under
 * the same key overwrites the value; value reads the single column for one key.
 */
package ir.talsarex.core.database

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

/**
 * Takes the database it works on. Each method runs its statement through performSuspending, which
 * obtains a connection for the block.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class AppMetaDao_Impl(
  __db: RoomDatabase,
) : AppMetaDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfAppMetaEntity: EntityInsertAdapter<AppMetaEntity>
  init {
    this.__db = __db
    // Built once and reused by every put.
    this.__insertAdapterOfAppMetaEntity = object : EntityInsertAdapter<AppMetaEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `app_meta` (`key`,`value`) VALUES (?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: AppMetaEntity) {
        statement.bindText(1, entity.key)
        statement.bindText(2, entity.value)
      }
    }
  }

  /**
   * Runs as a write (read-only false) inside a transaction (the third argument).
   */
  public override suspend fun put(entity: AppMetaEntity): Unit = performSuspending(__db, false,
      true) { _connection ->
    __insertAdapterOfAppMetaEntity.insert(_connection, entity)
  }

  public override suspend fun value(key: String): String? {
    val _sql: String = "SELECT value FROM app_meta WHERE `key` = ?"
    // A read-only call with no transaction.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, key)
        val _result: String?
        if (_stmt.step()) {
          if (_stmt.isNull(0)) {
            _result = null
          } else {
            _result = _stmt.getText(0)
          }
        } else {
          _result = null
        }
        _result
      } finally {
        // Closed in finally so a failing bind or step still releases the statement.
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * No type converters are needed; both columns are plain text.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
