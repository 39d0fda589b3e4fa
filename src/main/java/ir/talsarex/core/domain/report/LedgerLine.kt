package ir.talsarex.core.domain.report

import ir.talsarex.core.domain.accounting.JournalSourceType

/** Renglón del ledger con el saldo corrido ya calculado (D−C). */
data class LedgerLine(
    val occurredAtUtc: Long,
    val documentNumber: Long,
    val sourceType: JournalSourceType,
    val description: String?,
    val partyName: String?,
    val debitRial: Long,
    val creditRial: Long,
    val runningRial: Long,
)
