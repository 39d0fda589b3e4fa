/*
 * Plain result row keyed by invoiceLineId, carrying quantity, amount, tax and cogs values.
 */
package ir.talsarex.core.database

data class ReturnedSaleLineRow(
    val invoiceLineId: String,
    val quantity: Long,
    val amount: Long,
    val tax: Long,
    val cogs: Long
)
