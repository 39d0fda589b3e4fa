/*
 * Holds the sale-return screen's state: the sale list, the sale being returned with its editable
 * lines and the id the next saved return will use. Its canSubmit flag gates the submit action.
 */
package ir.talsarex.feature.invoice

import ir.talsarex.core.domain.repository.SaleSummary
import java.util.UUID

data class SaleReturnUiState(
    val loading: Boolean = true,
    /** Recent sales offered for return selection. */
    val sales: List<SaleSummary> = emptyList(),
    /** Non-null while the user is composing a return for a sale. */
    val selectedId: String? = null,
    val selectedNumber: Long = 0,
    val lines: List<SaleReturnLineDraft> = emptyList(),
    /** Fresh id per return. */
    val returnId: String = UUID.randomUUID().toString(),
    val saving: Boolean = false,
) {
    /**
     * True only when no save is running, a sale is open and at least one line has a non-null
     * quantityThousandths. Lines left blank do not count.
     */
    val canSubmit: Boolean get() = !saving && selectedId != null && lines.any { it.quantityThousandths != null }
}
