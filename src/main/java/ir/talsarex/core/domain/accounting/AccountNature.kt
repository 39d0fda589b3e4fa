package ir.talsarex.core.domain.accounting

/** Normal balance side — informational metadata for each account. */
enum class AccountNature { DEBIT, CREDIT }
