/*
 * Lists each ledger account with a four-digit code, a category and its normal balance side. The
 * code's leading digit groups accounts by category: 1 assets, 2 liabilities, 3 equity, 4 revenue,
 * 5 and 6 expenses, 7 other. The companion looks accounts up by code, and the code also builds the
 * localization key.
 */
package ir.talsarex.core.domain.accounting

/**
 * Fixed chart of accounts.
 */
enum class Account(val code: String, val type: AccountType, val nature: AccountNature) {
    CASH("1101", AccountType.ASSET, AccountNature.DEBIT),
    BANK("1102", AccountType.ASSET, AccountNature.DEBIT),
    CARD_TERMINAL("1103", AccountType.ASSET, AccountNature.DEBIT),
    RECEIVABLE("1104", AccountType.ASSET, AccountNature.DEBIT),
    PURCHASE_VAT("1105", AccountType.ASSET, AccountNature.DEBIT),
    INVENTORY("1106", AccountType.ASSET, AccountNature.DEBIT),

    PAYABLE("2101", AccountType.LIABILITY, AccountNature.CREDIT),
    SALES_VAT("2102", AccountType.LIABILITY, AccountNature.CREDIT),

    OWNER_CAPITAL("3101", AccountType.EQUITY, AccountNature.CREDIT),
    OWNER_DRAWINGS("3102", AccountType.EQUITY, AccountNature.DEBIT),
    RETAINED_EARNINGS("3103", AccountType.EQUITY, AccountNature.CREDIT),

    SALES_GOODS("4101", AccountType.REVENUE, AccountNature.CREDIT),
    SALES_SERVICES("4102", AccountType.REVENUE, AccountNature.CREDIT),
    /**
     * Returns and discounts sit under REVENUE but carry a DEBIT nature, opposite to the other
     * revenue accounts.
     */
    SALES_RETURNS("4103", AccountType.REVENUE, AccountNature.DEBIT),
    SALES_DISCOUNTS("4104", AccountType.REVENUE, AccountNature.DEBIT),
    CASH_OVERAGE("4105", AccountType.REVENUE, AccountNature.CREDIT),

    COGS("5101", AccountType.EXPENSE, AccountNature.DEBIT),
    PURCHASE_RETURN_DISCREPANCY("5102", AccountType.EXPENSE, AccountNature.DEBIT),
    RENT("6101", AccountType.EXPENSE, AccountNature.DEBIT),
    SALARIES("6102", AccountType.EXPENSE, AccountNature.DEBIT),
    TRANSPORT("6103", AccountType.EXPENSE, AccountNature.DEBIT),
    UTILITIES("6104", AccountType.EXPENSE, AccountNature.DEBIT),
    MISC("6105", AccountType.EXPENSE, AccountNature.DEBIT),
    WASTE("6106", AccountType.EXPENSE, AccountNature.DEBIT),
    CASH_SHORTAGE("6107", AccountType.EXPENSE, AccountNature.DEBIT),
    BANK_FEE_DIFFERENCE("6108", AccountType.EXPENSE, AccountNature.DEBIT),

    PRIOR_YEAR_ADJUSTMENTS("7101", AccountType.OTHER, AccountNature.DEBIT),
    ;

    /**
     * Derived from the code, so SALES_GOODS gives "account_4101"; renaming a constant keeps its
     * key, but changing its code does not.
     */
    val localizationKey: String
        get() = "account_$code"

    companion object {
        /**
         * Scans all entries in order; an unknown code yields null, and only the first match is
         * returned, so codes must stay unique.
         */
        fun fromCode(code: String): Account? = entries.find { it.code == code }
    }
}
