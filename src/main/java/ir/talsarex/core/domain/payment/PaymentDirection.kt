package ir.talsarex.core.domain.payment

/**
 * Direction of a payment from the shop's point of view.
 *
 * - [RECEIVE]: money in from a customer (cash/bank DEBIT; receivable CREDIT).
 * - [PAY]: money out to a supplier (payable DEBIT; cash/bank CREDIT).
 */
enum class PaymentDirection { RECEIVE, PAY }
