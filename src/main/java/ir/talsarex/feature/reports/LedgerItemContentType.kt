/*
 * Index-to-content-type adapter, the counterpart of LedgerItemKey, which looks items up in the
 * captured list.
 */
package ir.talsarex.feature.reports

// Maps a list index to the content type of the item at that index.
class LedgerItemContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    /**
     * A null result passes through unchanged, such as the one LedgerNullItemKey returns.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
