/*
 * Implements AppMetaRepository as a string key-value store by passing each call to AppMetaDao, and
 * put wraps the pair in an AppMetaEntity first.
 */
package ir.talsarex.core.database

import ir.talsarex.core.domain.repository.AppMetaRepository
import javax.inject.Inject

class RoomAppMetaRepository @Inject constructor(
    private val dao: AppMetaDao
) : AppMetaRepository {
    override suspend fun value(key: String): String? = dao.value(key)
    override suspend fun put(key: String, value: String) {
        dao.put(AppMetaEntity(key, value))
    }
}
