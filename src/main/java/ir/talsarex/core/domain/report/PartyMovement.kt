package ir.talsarex.core.domain.report

import ir.talsarex.core.domain.accounting.JournalSourceType

/**
 * یک حَرَکَتِ دفترِ روزنامهٔ یک طَرَف.
 */
data class PartyMovement(
    val occurredAtUtc: Long,
    val documentNumber: Long,
    val sourceType: JournalSourceType,
    val description: String? = null,
    val debitRial: Long = 0,
    val creditRial: Long = 0,
)
