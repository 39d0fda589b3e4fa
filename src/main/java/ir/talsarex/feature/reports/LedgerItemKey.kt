/*
 * Adapts an item-based key function to the index-based key lambda that lazy lists expect.
 */
package ir.talsarex.feature.reports

// Maps a list index to the key of the item at that index.
class LedgerItemKey(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    /**
     * An index outside items throws, as List indexing does.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
