/*
 * Immutable screen state for recording a payment with a party; every derived property is
 * recomputed from the raw fields on each read. Direction picks the candidate parties, the query
 * narrows them through PartySearch, and the entered toman text goes through toRialOrNull before it
 * feeds the balance preview and the submit check.
 */
package ir.talsarex.feature.payment

import ir.talsarex.core.domain.party.Party
import ir.talsarex.core.domain.party.PartyFilter
import ir.talsarex.core.domain.party.PartySearch
import ir.talsarex.core.domain.payment.PaymentDirection
import ir.talsarex.core.domain.payment.PaymentMethod
import ir.talsarex.core.domain.payment.PaymentSummary
import java.util.UUID

/**
 * A plain copy() keeps the existing paymentId, while each newly constructed state draws a fresh
 * random one.
 */
data class PaymentUiState(
    val loading: Boolean = true,
    val direction: PaymentDirection = PaymentDirection.RECEIVE,
    val method: PaymentMethod = PaymentMethod.CASH,
    val parties: List<Party> = emptyList(),
    val partyPickerOpen: Boolean = false,
    val partyQuery: String = "",
    val partyId: String? = null,
    val amountToman: String = "",
    val description: String = "",
    val saving: Boolean = false,
    val recent: List<PaymentSummary> = emptyList(),
    val paymentId: String = UUID.randomUUID().toString(),
) {
    val candidates: List<Party>
        get() = parties.filter {
            // Archived parties are dropped whatever the direction.
            !it.archived &&
                when (direction) {
                    PaymentDirection.RECEIVE -> it.isCustomer
                    PaymentDirection.PAY -> it.isSupplier
                }
        }

    /**
     * Looks through all parties rather than candidates, so a chosen id still resolves after the
     * direction flips; null when partyId is null or unmatched.
     */
    val selectedParty: Party? get() = parties.firstOrNull { it.id == partyId }

    /** Customers/suppliers filtered by the search query. */
    val visibleCandidates: List<Party>
        get() = PartySearch.visible(candidates, partyQuery, PartyFilter.ALL)

    /** Amount in rial, or null unless it parses to a positive value. */
    val amountRial: Long?
        get() = amountToman.toRialOrNull()?.takeIf { it > 0 }

    /** Resulting balance (ریال) after applying this payment, or null until it's valid. */
    val balanceAfterRial: Long?
        get() {
            val party = selectedParty ?: return null
            val amount = amountRial ?: return null
            return when (direction) {
                // Receiving lowers the balance: 500000 minus 200000 gives 300000, while paying
                // adds the amount instead.
                PaymentDirection.RECEIVE -> party.balanceRial - amount
                PaymentDirection.PAY -> party.balanceRial + amount
            }
        }

    /**
     * Only the id is checked, not that it matches a listed party.
     */
    val canSubmit: Boolean
        get() = !saving && partyId != null && amountRial != null
}
