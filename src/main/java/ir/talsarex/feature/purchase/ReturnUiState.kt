/*
 * Holds the return screen's state: the purchase list, the chosen purchase and its line drafts. The
 * return id is generated once at construction, and copy() keeps it.
 */
package ir.talsarex.feature.purchase

import ir.talsarex.core.domain.repository.PurchaseSummary
import java.util.UUID

data class ReturnUiState(
    val loading: Boolean = true,
    val purchases: List<PurchaseSummary> = emptyList(),
    val selectedId: String? = null,
    val selectedNumber: Long = 0,
    val selectedAtUtc: Long = 0,
    val lines: List<ReturnLineDraft> = emptyList(),
    val returnId: String = UUID.randomUUID().toString(),
    val saving: Boolean = false,
) {
    /**
     * A line with blank or zero text does not count, and one valid line is enough.
     */
    val canSubmit: Boolean
        get() = !saving && selectedId != null && lines.any { it.quantityThousandths != null }
}
