/*
 * Enumerates payment methods, each tied to one ledger account, with lookup by exact constant name.
 */
package ir.talsarex.core.domain.payment

import ir.talsarex.core.domain.accounting.Account

/**
 * The money side of a payment.
 * Each method maps to exactly one [Account] for the ledger.
 */
enum class PaymentMethod(val account: Account) {
    CASH(Account.CASH),
    BANK(Account.BANK),
    CARD_TERMINAL(Account.CARD_TERMINAL),
    ;

    companion object {
        /**
         * Match is case-sensitive; any unknown name gives null.
         */
        fun fromName(name: String): PaymentMethod? = entries.firstOrNull { it.name == name }
    }
}
