/*
 * Closed set of product outcomes, so a when over it needs no else; only Failed carries an
 * ErrorCode.
 */
package ir.talsarex.feature.products

import ir.talsarex.core.common.ErrorCode

sealed interface ProductsEvent {
    data class Failed(val code: ErrorCode) : ProductsEvent
    data object Created : ProductsEvent
    data object Updated : ProductsEvent
    data object Restored : ProductsEvent
    data object Archived : ProductsEvent
}
