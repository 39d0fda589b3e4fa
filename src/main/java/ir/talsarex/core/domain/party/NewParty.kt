package ir.talsarex.core.domain.party

/**
 * Input for creating a party, without the synthetic id and running balance.
 */
data class NewParty(
    val name: String,
    val type: PartyType,
    val code: String? = null,
    val phone: String? = null,
)
