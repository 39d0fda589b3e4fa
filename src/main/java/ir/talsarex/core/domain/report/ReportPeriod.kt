package ir.talsarex.core.domain.report

/**
 * بازه‌ی گزارش‌ها بر پایهٔ تقویمِ شمسی.
 */
enum class ReportPeriod {
    /** ماهِ شمسیِ جاری. */
    THIS_MONTH,

    /** سه ماهِ شمسیِ اخیر، به‌شامل ماهِ جاری. */
    LAST_THREE_MONTHS,

    /** کلِ سالِ شمسیِ جاری. */
    THIS_YEAR,

    /** کلِ بازه، بدونِ حد. */
    ALL,
}
