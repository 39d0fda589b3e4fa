/*
 * Builds an inventory report from stock rows, keeping only positive quantities for the list, total
 * and below-minimum count.
 */
package ir.talsarex.core.domain.report

/**
 * Ensambla el [InventoryReport] con los renglones de existencia positiva.
 */
object InventoryReportBuilder {

    fun build(
        rows: List<InventoryItem>,
        emptyCount: Int,
    ): InventoryReport {
        // Rows with zero or negative quantity are dropped before totals; emptyCount is taken as
        // given from the caller.
        val items = rows.filter { it.quantityThousandths > 0L }
        // addExact throws ArithmeticException on overflow instead of wrapping.
        val totalValueRial = items.fold(0L) { acc, row -> Math.addExact(acc, row.valueRial) }
        // Mayor valor primero; empate por nombre.
        val sorted = items.sortedWith(
            compareByDescending<InventoryItem> { it.valueRial }.thenBy { it.name },
        )
        return InventoryReport(
            items = sorted,
            totalValueRial = totalValueRial,
            belowMinimumCount = items.count { it.belowMinimum },
            emptyCount = emptyCount,
        )
    }
}
