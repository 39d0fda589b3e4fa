/*
 * Maps a list index to the content-type function's result for that party.
 */
package ir.talsarex.feature.party

import ir.talsarex.core.domain.party.Party

private class PartyContentType(
    private val contentType: (Party) -> Any?,
    private val items: List<Party>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
