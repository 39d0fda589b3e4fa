package ir.talsarex.core.database

/** One journal line of a party, with its entry's number, date and source. */
data class PartyLineRow(
    val number: Long,
    val occurredAtUtc: Long,
    val sourceType: String,
    val description: String?,
    val debitRial: Long,
    val creditRial: Long,
)
