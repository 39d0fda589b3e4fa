package ir.talsarex.core.domain.accounting

/** The accounting purpose of a journal entry. */
enum class JournalEntryType { NORMAL, OPENING, ADJUSTMENT, CLOSING, REVERSAL, REDENOMINATION }
