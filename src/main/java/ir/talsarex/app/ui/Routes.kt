/*
 * Holds the app's navigation route strings. Patterns with {placeholders} name destinations, and
 * the matching functions build concrete paths with the same segments.
 */
package ir.talsarex.app.ui

/**
 * مسیرهای ناوبری برنامه.
 */
object Routes {
    const val DASHBOARD = "dashboard"
    const val INVOICE_NEW = "invoice/new"
    const val PURCHASE_NEW = "purchase/new"

    /** مسیر بازگشت از خرید. */
    const val PURCHASE_RETURN = "purchase/return"
    const val SALES = "sales"
    const val PARTY = "party"
    const val PRODUCTS = "products"
    /**
     * TRANSFER is the bare "money" segment, which CASH_COUNT extends as "money/count".
     */
    const val TRANSFER = "money"

    /** مقصدِ ثبتِ شمارش صندوق. */
    const val CASH_COUNT = "money/count"
    const val REPORTS = "reports"

    /** گزارش کارت حساب با کد حساب و سال. */
    const val ACCOUNT_LEDGER = "reports/account/{code}/{year}"

    /**
     * Must keep the segment layout of ACCOUNT_LEDGER, e.g. accountLedger("1101", 1403) gives
     * "reports/account/1101/1403".
     */
    fun accountLedger(code: String, year: Int) = "reports/account/$code/$year"

    const val INVOICE_DETAIL = "sales/{saleId}"

    /**
     * Mirrors INVOICE_DETAIL; saleId is placed as-is in the segment after "sales/".
     */
    fun invoiceDetail(saleId: String) = "sales/$saleId"

    const val EXPENSE = "expense"
    const val PAYMENT = "payment"
    const val TAX_RATE = "settings/tax-rate"

    const val ROLE = "settings/role"
    // مقصدِ اختصاصیِ پنجرهٔ «پشتیبان‌گیری و بازیابی» در تنظیمات.
    const val BACKUP = "settings/backup"
    // مقصدِ اختصاصیِ «کد فعال‌سازی» در بخش تنظیمات (لایسنس).
    const val LICENSE = "settings/license"
    // مقصدِ اختصاصیِ «دستیار بستن سال» در بخش تنظیمات.
    const val YEAR_CLOSING = "settings/year"
    // مقصدِ اختصاصیِ «قفل برنامه» در بخش تنظیمات.
    const val APP_LOCK = "settings/app-lock"
    const val PARTY_STATEMENT = "party/{partyId}/statement"
    const val PARTY_PAYMENT = "party/{partyId}/payment"

    /**
     * partyStatement and partyPayment fill the two party patterns for one id, both under "party/"
     * beside the plain PARTY route.
     */
    fun partyStatement(partyId: String) = "party/$partyId/statement"
    /**
     * مسیر ثبتِ فاکتورِ فروشِ برگشتی.
     */
    const val SALE_RETURN = "invoice/return"

    fun partyPayment(partyId: String) = "party/$partyId/payment"
    /**
     * مسیرِ ثبت ضایعات کالا زیر بخش انبار.
     */
    const val WASTAGE = "stock/waste"
}
