/*
 * Validates tax rates and records them through TaxRateDao, and reads back the rate effective at a
 * given instant; the class holds no state of its own beyond the DAO.
 */
package ir.talsarex.core.database

import ir.talsarex.core.common.AppResult
import ir.talsarex.core.common.ErrorCode
import ir.talsarex.core.domain.tax.TaxRate
import ir.talsarex.core.domain.tax.TaxRateRepository
import java.util.UUID
import javax.inject.Inject

/**
 * Room-backed [TaxRateRepository]. When no rate is effective at the
 * requested instant, [businessRateBp] returns 0 via `?: 0` instead of
 * failing.
 *
 * **Same-instant replacement.** [addRate] at an `effective_from_utc` that
 * already exists replaces the rate rather than adding a second row: every
 * existing row at that instant is deleted, then the new one is inserted.
 */
class RoomTaxRateRepository @Inject constructor(
    private val taxRateDao: TaxRateDao,
) : TaxRateRepository {

    override suspend fun businessRateBp(atUtc: Long): Int =
        taxRateDao.rateAt(atUtc) ?: 0

    override suspend fun addRate(rate: TaxRate): AppResult<Unit> {
        // The range is inclusive: 0 and 10_000 pass, while 10_001 or -1 return INVALID_TAX_RATE
        // before any DAO call, so existing rows are left untouched.
        if (rate.rateBp !in 0..10_000) {
            return AppResult.Failure(ErrorCode.INVALID_TAX_RATE)
        }
        // One rate per effective instant: replace, never stack.
        taxRateDao.deleteAt(rate.effectiveFromUtc)
        // Each stored row gets a fresh random id and a wall-clock creation time; only rateBp and
        // effectiveFromUtc come from the caller.
        taxRateDao.insert(
            TaxRateEntity(
                id               = UUID.randomUUID().toString(),
                rateBp           = rate.rateBp,
                effectiveFromUtc = rate.effectiveFromUtc,
                createdAtUtc     = System.currentTimeMillis(),
            ),
        )
        return AppResult.Success(Unit)
    }
}
