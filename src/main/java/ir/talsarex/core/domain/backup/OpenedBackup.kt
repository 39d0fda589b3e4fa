package ir.talsarex.core.domain.backup

/** The contents of an opened backup. */
class OpenedBackup(
    /** The database file image carried by the backup. */
    val payload: ByteArray,
    val createdAtUtc: Long,
    val databaseVersion: Int,
)
