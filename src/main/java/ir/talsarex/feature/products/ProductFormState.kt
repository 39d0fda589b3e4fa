/*
 * Holds a product form's raw text inputs, per-field error flags and a saving flag as one immutable
 * value.
 */
package ir.talsarex.feature.products

data class ProductFormState(
    val id: String? = null, // null => حالت «محصول جدید»
    val name: String = "",
    val code: String = "",
    val barcode: String = "",
    val unit: String = "",
    val isService: Boolean = false,
    val purchaseToman: String = "",
    val saleToman: String = "",
    val minStock: String = "",
    val expiry: String = "",
    val expiryError: Boolean = false,
    val nameError: Boolean = false,
    val unitError: Boolean = false,
    val amountError: Boolean = false,
    val saving: Boolean = false
) {
    /**
     * Computed on each read, so it follows id after any copy.
     */
    val isNew: Boolean get() = id == null
}
