package ir.talsarex.core.domain.report

import ir.talsarex.core.domain.accounting.Account

/** یک ردیف صورتِ سود و زیان بر حسب ریال. */
data class ProfitAndLossLine(
    val account: Account,
    val amountRial: Long,
)
