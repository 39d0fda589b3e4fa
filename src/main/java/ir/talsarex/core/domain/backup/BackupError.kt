/*
 * Lists the reasons BackupArchive throws with. seal raises only PASSPHRASE_TOO_SHORT. open can
 * raise every value, checking the passphrase first, then the header, then decryption, then the
 * payload.
 */
package ir.talsarex.core.domain.backup

/** Why a container could not be sealed or opened. */
enum class BackupError {
    PASSPHRASE_TOO_SHORT,
    /** Not a backup container at all — wrong file type. */
    NOT_A_BACKUP,
    /** A backup of the right kind, from a format this build cannot read. */
    UNSUPPORTED_VERSION,
    /**
     * The passphrase is wrong, or the file is damaged — AES-GCM cannot tell the
     * two apart.
     */
    WRONG_PASSPHRASE_OR_DAMAGED,
    /** Decrypted fine, but the payload is not a database at all. */
    NOT_A_DATABASE,
    /** Decrypted fine, but the database version is newer than this build knows. */
    TOO_NEW_DATABASE,
}
