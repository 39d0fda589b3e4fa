/*
 * Selects what ProductSearch.visible keeps: unarchived products, unarchived ones below minimum, or
 * archived ones only.
 */
package ir.talsarex.core.domain.product

enum class ProductFilter { ALL, LOW_STOCK, ARCHIVED }
