package ir.talsarex.core.domain.backup

/** One entry of the backup catalogue. */
data class BackupRecord(
    val id: String,
    val fileName: String,
    val sizeBytes: Long,
    val createdAtUtc: Long,
    val kind: BackupKind,
)
