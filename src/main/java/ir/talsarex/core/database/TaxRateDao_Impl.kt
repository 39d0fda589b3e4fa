package ir.talsarex.core.database

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import javax.`annotation`.processing.Generated
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "LocalVariableName", "REDUNDANT_PROJECTION")
@Generated(value = ["androidx.room.RoomProcessor"])
class TaxRateDao_Impl(__db: RoomDatabase) : TaxRateDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfTaxRateEntity: EntityInsertAdapter<TaxRateEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfTaxRateEntity = object : EntityInsertAdapter<TaxRateEntity>() {
      protected override fun createQuery(): String = "INSERT OR ABORT INTO `tax_rate` (`id`,`rate_bp`,`effective_from_utc`,`created_at_utc`) VALUES (?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: TaxRateEntity) {
        statement.bindText(1, entity.id)
        statement.bindLong(2, entity.rateBp.toLong())
        statement.bindLong(3, entity.effectiveFromUtc)
        statement.bindLong(4, entity.createdAtUtc)
      }
    }
  }

  public override suspend fun insert(entity: TaxRateEntity): Unit = performSuspending(__db, false,
      true) { _connection ->
    __insertAdapterOfTaxRateEntity.insert(_connection, entity)
  }

  public override suspend fun rateAt(atUtc: Long): Int? {
    val _sql: String = "SELECT rate_bp FROM tax_rate WHERE effective_from_utc <= ? ORDER BY effective_from_utc DESC LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, atUtc)
        val _result: Int?
        if (_stmt.step()) {
          if (_stmt.isNull(0)) {
            _result = null
          } else {
            _result = _stmt.getLong(0).toInt()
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

  public override suspend fun deleteAt(effectiveFromUtc: Long): Int {
    val _sql: String = "DELETE FROM tax_rate WHERE effective_from_utc = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, effectiveFromUtc)
        _stmt.step()
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
