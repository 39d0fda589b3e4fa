/*
 * Account balances with debit and credit totals in rial, balanced when equal.
 */
package ir.talsarex.core.domain.report

data class TrialBalance(
    val rows: List<AccountBalance>,
    val totalDebitRial: Long,
    val totalCreditRial: Long,
) {
    val isBalanced: Boolean get() = totalDebitRial == totalCreditRial
}
