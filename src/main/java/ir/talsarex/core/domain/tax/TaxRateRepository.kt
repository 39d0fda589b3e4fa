package ir.talsarex.core.domain.tax

import ir.talsarex.core.common.AppResult

/**
 * The business-wide tax rate store, versioned by effective-from; [businessRateBp]
 * resolves the rate in effect at an instant.
 */
interface TaxRateRepository {
    /** Adds [rate] as a version effective from its `effectiveFromUtc`. */
    suspend fun addRate(rate: TaxRate): AppResult<Unit>

    /** The basis-point rate in effect at [atUtc]. */
    suspend fun businessRateBp(atUtc: Long): Int
}
