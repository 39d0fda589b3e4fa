package ir.talsarex.core.domain.repository

import ir.talsarex.core.common.AppResult
import ir.talsarex.core.domain.inventory.NewWastage
import ir.talsarex.core.domain.inventory.Wastage

/**
 * Shrinkage / wastage store.
 */
interface WastageRepository {
    /** Persists one wastage. */
    suspend fun create(request: NewWastage): AppResult<Wastage>

    /** Recent wastages, at most [limit] of them. */
    suspend fun recent(limit: Int = 10): List<Wastage>
}
