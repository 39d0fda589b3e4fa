/*
 * Payment choices a sales draft carries; SalesDraft defaults to CASH.
 */
package ir.talsarex.core.domain.invoice

enum class SalesDraftSettlement { CASH, CARD, CREDIT, MIXED }
