package ir.talsarex.core.database

import ir.talsarex.core.domain.party.Party
import ir.talsarex.core.domain.party.PartyType

/** Builds the domain [Party] with the given balance. */
private fun PartyEntity.toDomain(balanceRial: Long, hasOpeningBalance: Boolean): Party = Party(
    id = id,
    name = name,
    code = code,
    phone = phone,
    type = PartyType.valueOf(type),
    balanceRial = balanceRial,
    hasOpeningBalance = hasOpeningBalance,
    archived = archived,
)
