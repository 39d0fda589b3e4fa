/*
 * Holds the party form's editable values with flags for name and amount errors, a locked opening
 * balance and an ongoing save, as one immutable snapshot that the data class copy can replace.
 */
package ir.talsarex.feature.party

import ir.talsarex.core.domain.party.OpeningBalanceDirection
import ir.talsarex.core.domain.party.PartyType

/**
 * Editable state for the party form.
 */
data class PartyFormState(
    val id: String? = null,
    val name: String = "",
    val code: String = "",
    val phone: String = "",
    val type: PartyType = PartyType.CUSTOMER,
    /** Display string for the opening balance amount input. */
    val openingToman: String = "",
    val openingDirection: OpeningBalanceDirection = OpeningBalanceDirection.RECEIVABLE,
    val openingLocked: Boolean = false,
    val nameError: Boolean = false,
    val amountError: Boolean = false,
    val saving: Boolean = false,
) {
    /**
     * The id defaults to null, which marks a new party; any non-null id makes isNew false.
     */
    val isNew: Boolean get() = id == null
}
