/*
 * Holds one account's ledger lines alongside debit and credit totals that are stored, not summed
 * from the lines, and derives the closing balance from them.
 */
package ir.talsarex.core.domain.report

import ir.talsarex.core.domain.accounting.Account

/**
 * دفتر کل یک حساب: سطرها + مجموع‌های بدهکار/بستانکار + مانده‌ی اول دوره
 * (+ = بدهکار).
 */
data class AccountLedger(
    val account: Account,
    val lines: List<LedgerLine>,
    val totalDebitRial: Long,
    val totalCreditRial: Long,
    val openingRial: Long = 0L,
) {
    /** مانده‌ی پایان‌دوره = مانده‌ی اول + بدهکار − بستانکار. */
    val closingRial: Long get() = openingRial + totalDebitRial - totalCreditRial

    /**
     * Depends only on the lines, so an empty ledger can still have a nonzero openingRial and
     * closingRial.
     */
    val isEmpty: Boolean get() = lines.isEmpty()
}
