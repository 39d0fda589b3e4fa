/*
 * Looks up fiscal periods by year and closes or reopens a year. Each change returns the affected
 * FiscalPeriod inside an AppResult, so callers must handle failure.
 */
package ir.talsarex.core.domain.repository

import ir.talsarex.core.common.AppResult
import ir.talsarex.core.domain.accounting.FiscalPeriod

/**
 * Fiscal periods and year closing.
 */
interface FiscalPeriodRepository {
    suspend fun period(fiscalYear: Int): FiscalPeriod?
    suspend fun all(): List<FiscalPeriod>
    suspend fun close(fiscalYear: Int, closedBy: String? = null): AppResult<FiscalPeriod>
    suspend fun reopen(fiscalYear: Int): AppResult<FiscalPeriod>
}
