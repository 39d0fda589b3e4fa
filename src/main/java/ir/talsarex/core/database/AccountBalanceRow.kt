package ir.talsarex.core.database

/** Net balance (debit minus credit) of one account code. */
data class AccountBalanceRow(val accountCode: String, val balance: Long)
