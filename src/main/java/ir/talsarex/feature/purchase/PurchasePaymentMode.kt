/*
 * The three modes, CASH, CREDIT and CUSTOM, for paying a purchase.
 */
package ir.talsarex.feature.purchase

enum class PurchasePaymentMode { CASH, CREDIT, CUSTOM }
