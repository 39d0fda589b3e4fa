package ir.talsarex.core.database

import androidx.room.Entity
import androidx.room.PrimaryKey

/** One key/value setting of the app (table app_meta). */
@Entity(tableName = "app_meta")
data class AppMetaEntity(
    @PrimaryKey val key: String,
    val value: String,
)
