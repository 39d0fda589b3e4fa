/*
 * Editable purchase draft that holds the discount and paid amounts as raw toman text.
 */
package ir.talsarex.core.domain.purchase

data class PurchaseDraft(
    val id: String,
    val supplierId: String? = null,
    val lines: List<PurchaseDraftLine> = emptyList(),
    val discountToman: String = "",
    val taxRecoverable: Boolean = true,
    val paymentMode: String = "CASH",
    val customPaidToman: String = "",
    val updatedAtUtc: Long = 0L
) {
    fun isEmpty(): Boolean {
        // A draft counts as empty only with no lines, no supplier and blank discount and paid
        // text; taxRecoverable and paymentMode are not checked.
        return lines.isEmpty() && supplierId == null && discountToman.isBlank() && customPaidToman.isBlank()
    }
}
