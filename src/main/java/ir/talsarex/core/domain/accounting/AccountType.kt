package ir.talsarex.core.domain.accounting

/**
 * Account categories for the fixed chart of accounts.
 */
enum class AccountType { ASSET, LIABILITY, EQUITY, REVENUE, EXPENSE, OTHER }
