/*
 * Status of a fiscal year; only OPEN and REOPENED years accept posting.
 */
package ir.talsarex.core.domain.accounting

/**
 * Lifecycle of a fiscal year.
 */
enum class FiscalPeriodStatus {
    OPEN,
    CLOSING,
    CLOSED,
    REOPENED,
    ;

    val acceptsPosting: Boolean
        get() = this == OPEN || this == REOPENED
}
