package ir.talsarex.core.database

/** یک سطر دفتر صندوق */
data class CashLineRow(
    val number: Long,
    val occurredAtUtc: Long,
    val sourceType: String,
    val description: String?,
    val partyName: String?,
    /** کد حسابِ حرکتِ صندوق در همان سطرِ سند */
    val accountCode: String,
    val debitRial: Long,
    val creditRial: Long,
)
