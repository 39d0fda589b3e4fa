package ir.talsarex.core.domain.backup

/** Thrown by [BackupArchive]; [error] carries the reason. */
class BackupException(val error: BackupError) : Exception(error.name)
