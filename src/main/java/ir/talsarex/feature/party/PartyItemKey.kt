/*
 * Maps a list index to the key function's result for that party.
 */
package ir.talsarex.feature.party

import ir.talsarex.core.domain.party.Party

private class PartyItemKey(
    private val key: (Party) -> Any,
    private val items: List<Party>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
