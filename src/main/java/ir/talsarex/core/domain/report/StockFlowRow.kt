/*
 * One product's report line for a stock flow.
 */
package ir.talsarex.core.domain.report

data class StockFlowRow(
    val productId: String,
    val productName: String,
    val unit: String,
    val openingThousandths: Long,
    val inThousandths: Long,
    val outThousandths: Long,
) {
    /**
     * Example: opening 1000, in 500 and out 200 give a closing of 1300.
     */
    val closingThousandths: Long get() = openingThousandths + inThousandths - outThousandths
}
