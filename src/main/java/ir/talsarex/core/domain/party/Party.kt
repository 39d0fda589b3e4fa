/*
 * Holds a party's details with a signed rial balance and derives role and balance flags from the
 * type and the sign.
 */
package ir.talsarex.core.domain.party

/**
 * A customer, supplier, or both: name, code, phone, the relationship and running balance.
 */
data class Party(
    val id: String,
    val name: String,
    val code: String? = null,
    val phone: String? = null,
    val type: PartyType,
    /** Outstanding balance in rial: positive = the party owes the shop (debtor),
     *  negative = the shop owes the party (creditor), zero = settled. */
    val balanceRial: Long = 0,
    /** Whether the party has an opening balance. */
    val hasOpeningBalance: Boolean = false,
    val archived: Boolean = false,
) {
    /**
     * Every type except SUPPLIER counts as a customer, and every type except CUSTOMER counts as a
     * supplier.
     */
    val isCustomer: Boolean
        get() = type != PartyType.SUPPLIER

    val isSupplier: Boolean
        get() = type != PartyType.CUSTOMER

    /**
     * A negative balance means the shop owes the party, so only a positive balance sets this.
     */
    val owesShop: Boolean
        get() = balanceRial > 0

    val isSettled: Boolean
        get() = balanceRial == 0L
}
