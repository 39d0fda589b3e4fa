package ir.talsarex.core.domain.report

import ir.talsarex.core.domain.accounting.Account

/**
 * موجودی یک حساب در یک مقطع زمانی — «تراز آزمایشی» (trial balance).
 *
 * [debitRial] و [creditRial] جداگانه نگه داشته می‌شوند تا نمایش بدهکار/بستانکار
 * جداگانه ممکن باشد.
 */
data class AccountBalance(
    val account: Account,
    val debitRial: Long,
    val creditRial: Long,
) {
    /** مانده‌ی علامت‌دار: + = بدهکار، − = بستانکار. */
    val signedRial: Long get() = debitRial - creditRial
}
