/*
 * One debit-or-credit line of a journal entry. init rejects bad amounts by throwing, and the debit
 * and credit factories each fill exactly one side.
 */
package ir.talsarex.core.domain.accounting

/**
 * One line of a journal entry. Amounts are integer rial — never floating point. A line is exclusively a
 * debit or a credit and is never an entry with both or neither.
 */
data class JournalLine(
    val account: Account,
    val debitRial: Long = 0,
    val creditRial: Long = 0,
    val partyId: String? = null,
    val description: String? = null,
    val sourceLineId: String? = null,
) {
    init {
        require(debitRial >= 0 && creditRial >= 0) { "journal amounts must not be negative" }
        // Compares which side is zero: debit 100 with credit 0 gives false != true and passes,
        // while 0 and 0, or 100 and 50, fail.
        require((debitRial == 0L) != (creditRial == 0L)) {
            "a journal line must be exactly one of debit or credit and never zero"
        }
    }

    companion object {
        /**
         * A zero or negative amount still throws from init.
         */
        fun debit(account: Account, amountRial: Long, partyId: String? = null, description: String? = null) =
            JournalLine(account = account, debitRial = amountRial, partyId = partyId, description = description)

        fun credit(account: Account, amountRial: Long, partyId: String? = null, description: String? = null) =
            JournalLine(account = account, creditRial = amountRial, partyId = partyId, description = description)
    }
}
