/*
 * Lists the kinds of document or process that can produce a journal entry.
 */
package ir.talsarex.core.domain.accounting

/** Where a journal entry originated. */
enum class JournalSourceType {
    INVOICE_SALE, INVOICE_PURCHASE, INVOICE_RETURN,
    PAYMENT_RECEIVE, PAYMENT_PAY,
    EXPENSE,
    TRANSFER,
    OPENING, CLOSING, ADJUSTMENT,
}
