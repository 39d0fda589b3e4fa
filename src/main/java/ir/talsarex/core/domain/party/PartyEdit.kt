package ir.talsarex.core.domain.party

/**
 * The editable person fields; the balance is not part of them.
 */
data class PartyEdit(
    val name: String,
    val type: PartyType,
    val code: String? = null,
    val phone: String? = null,
)
