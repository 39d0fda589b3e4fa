/*
 * Picks the parties to show: first by archive flag and balance side, then by matching the query
 * against name, code and phone. Both the query and each party's text go through
 * PersianText.normalize before the substring test.
 */
package ir.talsarex.core.domain.party

import ir.talsarex.core.common.PersianText

internal object PartySearch {
    fun visible(parties: List<Party>, query: String?, filter: PartyFilter): List<Party> {
        val normalizedQuery = PersianText.normalize(query)
        return parties
            .asSequence()
            .filter {
                when (filter) {
                    PartyFilter.ARCHIVED -> it.archived
                    // ALL hides archived parties; only ARCHIVED shows them.
                    PartyFilter.ALL -> !it.archived
                    PartyFilter.DEBTORS -> !it.archived && it.owesShop
                    PartyFilter.CREDITORS -> !it.archived && it.balanceRial < 0L
                }
            }
            .filter { normalizedQuery.isEmpty() || PersianText.normalize(it.searchText()).contains(normalizedQuery) }
            .toList()
    }
}

// Name, code and phone joined by spaces; blank code or phone is left out.
private fun Party.searchText(): String =
    listOfNotNull(name, code?.takeIf { it.isNotBlank() }, phone?.takeIf { it.isNotBlank() }).joinToString(" ")
