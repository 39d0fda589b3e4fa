/*
 * Item key function that returns null for every item, whatever the argument.
 */
package ir.talsarex.feature.products

internal object NullItemKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
