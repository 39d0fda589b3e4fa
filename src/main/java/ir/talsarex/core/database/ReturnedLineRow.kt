/*
 * Plain result row pairing a purchaseLineId with quantity, amount and tax values.
 */
package ir.talsarex.core.database

data class ReturnedLineRow(
    val purchaseLineId: String,
    val quantity: Long,
    val amount: Long,
    val tax: Long
)
