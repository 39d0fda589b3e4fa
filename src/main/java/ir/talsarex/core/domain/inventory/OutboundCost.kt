/*
 * The result of an outbound step: the cost charged and the stock remaining afterwards.
 */
package ir.talsarex.core.domain.inventory

data class OutboundCost(
    val cogsRial: Long,
    val stateAfter: StockState,
)
