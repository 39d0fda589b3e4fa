/*
 * Ties each expense category to the account its journal debit posts to, builds a label key from
 * the constant name, and finds categories by name.
 */
package ir.talsarex.core.domain.expense

import ir.talsarex.core.domain.accounting.Account

/**
 * The expense categories: Rent, Salaries, Transport, Utilities, Misc.
 * Each maps to a chart-of-accounts [Account] for its journal posting.
 */
public enum class ExpenseCategory(public val account: Account) {
    RENT(Account.RENT),
    SALARIES(Account.SALARIES),
    TRANSPORT(Account.TRANSPORT),
    UTILITIES(Account.UTILITIES),
    MISC(Account.MISC),
    ;

    /** Key for the localized category label. */
    public val localizationKey: String
        get() = "expense_category_$name"

    public companion object {
        /**
         * Matches the constant name exactly, so "RENT" gives RENT but "rent" or an unknown name
         * gives null.
         */
        public fun fromName(name: String): ExpenseCategory? = entries.firstOrNull { it.name == name }
    }
}
