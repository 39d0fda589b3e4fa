/*
 * Holds the transfer form and its loaded accounts, and derives the parsed amount, both
 * after-transfer balances and the submit flag from those fields on every read; copy keeps
 * transferId, since only a new instance draws a fresh one.
 */
package ir.talsarex.feature.payment

import ir.talsarex.core.domain.payment.MoneyTransferSummary
import ir.talsarex.core.domain.payment.PaymentMethod
import ir.talsarex.core.domain.report.CashFlowAccount
import java.util.UUID

/** State of the transfer screen. */
data class TransferUiState(
    val loading: Boolean = true,
    val failed: Boolean = false,
    val accounts: List<CashFlowAccount> = emptyList(),
    val from: PaymentMethod = PaymentMethod.CASH,
    val to: PaymentMethod = PaymentMethod.BANK,
    val amountToman: String = "",
    val description: String = "",
    val saving: Boolean = false,
    val recent: List<MoneyTransferSummary> = emptyList(),
    /** Random id of this transfer. */
    val transferId: String = UUID.randomUUID().toString(),
) {
    /** Parsed transfer amount in rial, or null unless it parses to a positive value. */
    val amountRial: Long?
        get() = amountToman.toRialOrNull()?.takeIf { it > 0L }

    /**
     * Closing balance of the first account entry matching the method's account; null when none
     * matches, such as while accounts is still empty.
     */
    fun balanceRial(method: PaymentMethod): Long? =
        accounts.firstOrNull { it.account == method.account }?.closingRial

    /** Balance on the source account after the transfer; null while unknown. */
    val fromAfterRial: Long?
        get() = amountRial?.let { amt -> balanceRial(from)?.minus(amt) }

    /** Balance on the destination account after the transfer; null while unknown. */
    val toAfterRial: Long?
        get() = amountRial?.let { amt -> balanceRial(to)?.plus(amt) }

    /**
     * Requires no save in flight, two different methods and a positive parsed amount; CASH to CASH
     * stays false whatever the amount.
     */
    val canSubmit: Boolean
        get() = !saving && from != to && amountRial != null
}
