package ir.talsarex.core.domain.report

import ir.talsarex.core.domain.accounting.Account

/** Movimiento reducido a lo que el aging necesita. */
data class PartyAgingMovement(
    val partyId: String,
    val partyName: String,
    val occurredAtUtc: Long,
    val account: Account,
    val documentNumber: Long = 0,
    val debitRial: Long = 0,
    val creditRial: Long = 0,
)
