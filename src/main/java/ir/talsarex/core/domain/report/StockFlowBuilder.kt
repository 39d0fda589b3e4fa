/*
 * Turns raw stock movements into per-product flow rows: it groups them by product, derives each
 * opening stock, sums the inward and outward deltas within the range, then sorts the rows by name
 * and totals them.
 */
package ir.talsarex.core.domain.report

object StockFlowBuilder {
    fun build(range: ReportRange, movements: List<StockFlowMovement>): StockFlow {
        val byProduct = movements.groupBy { it.productId }
        val rows = byProduct.mapNotNull { (productId, productMovements) ->
            val first = productMovements.minByOrNull { it.occurredAtUtc } ?: return@mapNotNull null
            // Opening stock: quantity before the earliest movement plus every delta before the range start.
            var opening = first.quantityBeforeThousandths
            // Example: a before-quantity of 10000 with earlier deltas of +2000 and -500 gives an
            // opening of 11500; addExact throws on Long overflow.
            productMovements.filter { it.occurredAtUtc < range.startUtc }.forEach { m ->
                opening = Math.addExact(opening, m.quantityDeltaThousandths)
            }
            val rangeMovements = productMovements.filter { range.contains(it.occurredAtUtc) }
            // Products with no movement inside the range are dropped even if they hold stock.
            if (rangeMovements.isEmpty()) return@mapNotNull null
            val inQty = rangeMovements.filter { it.quantityDeltaThousandths > 0 }.fold(0L) { acc, m -> acc + m.quantityDeltaThousandths }
            // Out is summed as a positive amount, so a -300 delta adds 300.
            val outQty = rangeMovements.filter { it.quantityDeltaThousandths < 0 }.fold(0L) { acc, m -> acc + (-m.quantityDeltaThousandths) }
            StockFlowRow(productId, first.productName, first.unit, opening, inQty, outQty)
        }.sortedBy { it.productName }

        var totalIn = 0L
        rows.forEach { totalIn = Math.addExact(totalIn, it.inThousandths) }
        var totalOut = 0L
        rows.forEach { totalOut = Math.addExact(totalOut, it.outThousandths) }

        return StockFlow(range, rows, totalIn, totalOut)
    }
}
