/*
 * Persists one sales draft that can be loaded, replaced or cleared.
 */
package ir.talsarex.core.domain.invoice

/** پیش‌نویس سبد فروش: یک‌تایی. */
interface SalesDraftRepository {
    suspend fun load(): SalesDraft?
    suspend fun save(draft: SalesDraft)
    suspend fun clear()
}
