/*
 * Supplies item content for a lazy ledger list, where the list captured at construction is indexed
 * by the position that the lazy scope passes in.
 */
package ir.talsarex.feature.reports

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable

import ir.talsarex.core.domain.report.LedgerLine

// Renders one ledger line followed by a divider.
class LedgerLineItem(private val items: List<LedgerLine>) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // The index must be within items, and a divider follows every row, including the last.
        val line = items[index]
        LedgerLineRow(line)
        HorizontalDivider()
    }
}
