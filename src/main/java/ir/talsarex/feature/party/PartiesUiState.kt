package ir.talsarex.feature.party

import ir.talsarex.core.domain.party.Party
import ir.talsarex.core.domain.party.PartyFilter

/** وضعیت کامل صفحهٔ طرف‌حساب‌ها. */
data class PartiesUiState(
    val loading: Boolean = true,
    val allParties: List<Party> = emptyList(),
    val visibleParties: List<Party> = emptyList(),
    val query: String = "",
    val filter: PartyFilter = PartyFilter.ALL,
    val form: PartyFormState? = null,
    val archiveCandidate: Party? = null,
)
