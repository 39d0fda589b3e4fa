package ir.talsarex.core.domain.report

import ir.talsarex.core.domain.accounting.Account
import ir.talsarex.core.domain.accounting.JournalSourceType

/** A single debit/credit movement on a cash or bank account. */
data class CashFlowMovement(
  val account: Account,
  val occurredAtUtc: Long,
  val documentNumber: Long,
  val sourceType: JournalSourceType,
  val description: String? = null,
  val partyName: String? = null,
  val debitRial: Long = 0L,
  val creditRial: Long = 0L,
)
