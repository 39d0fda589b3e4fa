/*
 * Function object that ignores its argument and always returns null.
 */
package ir.talsarex.feature.party

private object PartyNoKey : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = null
}
