/*
 * Turns a per-item content-type function into an index lookup on a fixed list.
 */
package ir.talsarex.feature.products

private class ItemContentTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
