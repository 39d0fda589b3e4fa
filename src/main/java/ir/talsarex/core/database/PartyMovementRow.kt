package ir.talsarex.core.database

/** One party line with the party's name and the control account it was posted to. */
data class PartyMovementRow(
    val partyId: String,
    val partyName: String,
    val occurredAtUtc: Long,
    val accountCode: String,
    val debitRial: Long,
    val creditRial: Long,
)
