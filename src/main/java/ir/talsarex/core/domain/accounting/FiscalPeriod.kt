/*
 * Pairs a fiscal year with its status and optional closing timestamp.
 */
package ir.talsarex.core.domain.accounting

data class FiscalPeriod(
    val fiscalYear: Int,
    val status: FiscalPeriodStatus,
    val closedAtUtc: Long? = null,
)
