package ir.talsarex.core.database

/** One line of an account's ledger. */
data class AccountLineRow(
    val number: Long,
    val occurredAtUtc: Long,
    val sourceType: String,
    val description: String?,
    val partyName: String?,
    val debitRial: Long,
    val creditRial: Long,
)
