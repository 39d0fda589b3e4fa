/*
 * One-shot outcomes of closing or reopening a fiscal year, or the error code.
 */
package ir.talsarex.feature.fiscal

import ir.talsarex.core.common.ErrorCode

sealed interface YearEvent {
    data class Closed(val fiscalYear: Int) : YearEvent
    data class Reopened(val fiscalYear: Int) : YearEvent
    data class Failed(val code: ErrorCode) : YearEvent
}
