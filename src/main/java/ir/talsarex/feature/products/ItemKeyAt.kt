/*
 * Turns a per-item key function into an index lookup on a fixed list, so an out-of-range index
 * throws.
 */
package ir.talsarex.feature.products

private class ItemKeyAt(private val key: (Any?) -> Any?, private val items: List<Any?>) :
    (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
