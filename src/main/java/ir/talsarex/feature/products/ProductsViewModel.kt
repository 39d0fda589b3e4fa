/*
 * Display helpers for the products screen: a Jalali expiry formatter and a state extension that
 * rebuilds the visible list from the full list.
 */
package ir.talsarex.feature.products

import ir.talsarex.core.common.PersianNumbers
import ir.talsarex.core.domain.calendar.JalaliDate
import ir.talsarex.core.domain.product.ProductSearch
import kotlin.text.padStart

/**
 * Formats a product expiry, given as UTC epoch millis, as a zero-padded Jalali date in
 * Persian digits like `۱۴۰۵/۰۲/۰۱` for display.
 */
fun expiryLabel(epochMillisUtc: Long): String {
    val date = JalaliDate.fromEpochMillisUtc(epochMillisUtc)
    // Padding to two digits turns month 2 and day 1 into 02 and 01, so year 1405 gives 1405/02/01
    // before the digits are converted.
    val month = date.month.toString().padStart(2, '0')
    val day = date.day.toString().padStart(2, '0')
    return PersianNumbers.toPersianDigits("${date.year}/$month/$day")
}

/** Recomputes [ProductsUiState.visibleProducts] from [ProductsUiState.allProducts], the search query and the filter. */
internal fun ProductsUiState.recomputed(): ProductsUiState =
    copy(visibleProducts = ProductSearch.visible(allProducts, query, filter))
