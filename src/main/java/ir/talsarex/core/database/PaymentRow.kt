package ir.talsarex.core.database

/** A payments list row: the payment joined to its party's name. */
data class PaymentRow(
    val id: String,
    val number: Long,
    val fiscalYear: Int,
    val occurredAtUtc: Long,
    val partyName: String,
    val direction: String,
    val method: String,
    val amountRial: Long,
)
