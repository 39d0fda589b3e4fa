package ir.talsarex.feature.party

import ir.talsarex.core.domain.party.PartySearch

/** Recomputes the visible list from the parties, the query and the filter. */
private fun PartiesUiState.recomputed(): PartiesUiState = copy(
    visible = PartySearch.visible(allParties, query, filter),
)
