/*
 * Holds a valued inventory report with its rows, total value and counts; isEmpty and productCount
 * come only from the row list.
 */
package ir.talsarex.core.domain.report

/**
 * Reporte de inventario valorado.
 *
 * [totalValueRial] suma los valores de los renglones.
 */
data class InventoryReport(
    val items: List<InventoryItem>,
    val totalValueRial: Long,
    val belowMinimumCount: Int,
    val emptyCount: Int,
) {
    val isEmpty: Boolean get() = items.isEmpty()
    val productCount: Int get() = items.size
}
