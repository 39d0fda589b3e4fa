/*
 * Filters products by archive or low-stock state, then keeps those whose normalized name, code or
 * barcode contains the normalized query, preserving input order.
 */
package ir.talsarex.core.domain.product

import ir.talsarex.core.common.PersianText

/**
 * An empty normalized query keeps every product that passes the filter, and archived products
 * appear only under ARCHIVED.
 */
object ProductSearch{fun visible(products:List<Product>,query:String?,filter:ProductFilter):List<Product> { val q=PersianText.normalize(query); return products.asSequence().filter{ when(filter){ProductFilter.ARCHIVED->it.archived; ProductFilter.ALL->!it.archived; ProductFilter.LOW_STOCK->!it.archived&&it.isBelowMinimum}}.filter{q.isEmpty()||PersianText.normalize(it.searchText()).contains(q)}.toList()}}
