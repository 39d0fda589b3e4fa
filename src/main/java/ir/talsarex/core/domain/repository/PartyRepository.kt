/*
 * Manages parties: creation with an optional opening balance, lookup by id, a Flow of all parties,
 * edits, and archiving. Editing and the opening balance use separate calls, so a PartyEdit never
 * changes the balance. Every change returns AppResult, so callers must handle failure.
 */
package ir.talsarex.core.domain.repository

import ir.talsarex.core.common.AppResult
import ir.talsarex.core.domain.party.NewParty
import ir.talsarex.core.domain.party.Party
import ir.talsarex.core.domain.party.PartyEdit
import ir.talsarex.core.domain.party.PartyOpeningBalance
import kotlinx.coroutines.flow.Flow

/**
 * The interface offers no delete. Passing false to setArchived restores an archived party.
 */
interface PartyRepository {
    /** Creates a party with an optional opening balance. */
    suspend fun create(party: NewParty, opening: PartyOpeningBalance? = null): AppResult<String>
    /**
     * May return null, so callers must handle an unknown id.
     */
    suspend fun byId(id: String): Party?
    fun observeAll(): Flow<List<Party>>

    /** Edits a party. The opening balance is changed through [setOpeningBalance]. */
    suspend fun update(id: String, edit: PartyEdit): AppResult<Unit>

    /** Sets or replaces the opening balance of a party. */
    suspend fun setOpeningBalance(partyId: String, opening: PartyOpeningBalance): AppResult<Unit>

    /** Archives or restores a party. */
    suspend fun setArchived(id: String, archived: Boolean): AppResult<Unit>
}
