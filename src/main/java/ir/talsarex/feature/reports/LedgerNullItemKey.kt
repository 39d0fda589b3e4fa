/*
 * Takes any item, so it fits any item list unchanged.
 */
package ir.talsarex.feature.reports

// Default content type for ledger items: always null.
object LedgerNullItemKey : (Any?) -> Void? {
    override fun invoke(item: Any?): Void? = null
}
