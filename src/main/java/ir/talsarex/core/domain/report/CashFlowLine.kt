package ir.talsarex.core.domain.report

import ir.talsarex.core.domain.accounting.Account
import ir.talsarex.core.domain.accounting.JournalSourceType

/** One cash/bank movement line, with a running balance through its account. */
data class CashFlowLine(
    val occurredAtUtc: Long,
    val documentNumber: Long,
    val sourceType: JournalSourceType,
    val account: Account,
    val description: String?,
    val partyName: String?,
    val inRial: Long,
    val outRial: Long,
    val runningRial: Long,
)
