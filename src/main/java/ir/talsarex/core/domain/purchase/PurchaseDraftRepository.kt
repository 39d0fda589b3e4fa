/*
 * Suspending storage for a single purchase draft; load returns a nullable draft.
 */
package ir.talsarex.core.domain.purchase

/** Persists the purchase form between sessions. */
interface PurchaseDraftRepository {
    suspend fun load(): PurchaseDraft?
    suspend fun save(draft: PurchaseDraft)
    suspend fun clear()
}
