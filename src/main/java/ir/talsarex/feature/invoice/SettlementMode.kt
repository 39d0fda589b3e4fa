package ir.talsarex.feature.invoice

/** How the sale is settled. */
enum class SettlementMode { CASH, CARD, CREDIT, MIXED }
