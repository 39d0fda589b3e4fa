/*
 * UI state for a party statement screen, defaulting to loading with no statement.
 */
package ir.talsarex.feature.party

import ir.talsarex.core.domain.report.PartyStatement

data class PartyStatementUiState(
    val loading: Boolean = true,
    val partyId: String = "",
    val statement: PartyStatement? = null
)
