package ir.talsarex.core.domain.report

import ir.talsarex.core.domain.accounting.JournalSourceType

/**
 * یک ردیفِ کاردِکس.
 *
 * [runningRial] ماندهٔ انباشته تا همین ردیف است.
 */
data class PartyStatementLine(
    val occurredAtUtc: Long,
    val documentNumber: Long,
    val sourceType: JournalSourceType,
    val description: String?,
    val debitRial: Long,
    val creditRial: Long,
    val runningRial: Long,
)
