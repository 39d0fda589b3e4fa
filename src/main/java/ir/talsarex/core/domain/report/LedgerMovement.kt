package ir.talsarex.core.domain.report

import ir.talsarex.core.domain.accounting.JournalSourceType

/** Un movimiento del ledger, listo para calcular saldo corrido. */
data class LedgerMovement(
    val occurredAtUtc: Long,
    val documentNumber: Long,
    val sourceType: JournalSourceType,
    val description: String? = null,
    val partyName: String? = null,
    val debitRial: Long = 0,
    val creditRial: Long = 0,
)
