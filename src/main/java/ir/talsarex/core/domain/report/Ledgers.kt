/*
 * Turns an account's movements into ledger lines with a running balance, keeping the order
 * received, then totals debits and credits into an AccountLedger.
 */
package ir.talsarex.core.domain.report

import ir.talsarex.core.domain.accounting.Account

/** Cálculo de saldo corrido del ledger — función pura, en el orden recibido. */
object Ledgers {

    fun of(
        account: Account,
        movements: List<LedgerMovement>,
        openingRial: Long = 0,
    ): AccountLedger {
        val lines = ArrayList<LedgerLine>(movements.size)
        var running = openingRial
        for (m in movements) {
            // Each balance is the previous one plus debit minus credit; for example, opening 1000,
            // debit 500, credit 200 gives 1300.
            running += m.debitRial - m.creditRial
            lines += LedgerLine(
                occurredAtUtc = m.occurredAtUtc,
                documentNumber = m.documentNumber,
                sourceType = m.sourceType,
                description = m.description,
                partyName = m.partyName,
                debitRial = m.debitRial,
                creditRial = m.creditRial,
                runningRial = running,
            )
        }
        // The totals use addExact, so an overflow throws ArithmeticException; the opening balance
        // is not part of either total.
        val totalDebit = lines.fold(0L) { acc, l -> Math.addExact(acc, l.debitRial) }
        val totalCredit = lines.fold(0L) { acc, l -> Math.addExact(acc, l.creditRial) }
        return AccountLedger(
            account,
            lines,
            totalDebit,
            totalCredit,
            openingRial,
        )
    }
}
