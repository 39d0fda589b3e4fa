package ir.talsarex.core.domain.party

/** Which slice of the parties list is shown. */
enum class PartyFilter { ALL, DEBTORS, CREDITORS, ARCHIVED }
