/*
 * Stores and reads string values by string key; reads may yield null.
 */
package ir.talsarex.core.domain.repository

interface AppMetaRepository {
    suspend fun value(key: String): String?
    suspend fun put(key: String, value: String)
}
