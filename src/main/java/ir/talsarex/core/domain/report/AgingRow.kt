package ir.talsarex.core.domain.report

/** سطر یک مشتری/تأمین‌کننده در گزارش سِن بدهی. */
data class AgingRow(
    val partyId: String,
    val partyName: String,
    /** مبلغ هر خانه‌ی سِن (ریال). */
    val buckets: Map<AgeBucket, Long>,
    val totalRial: Long,
)
