/*
 * Sorts the movements by time and then by document number. They are split into those before the
 * range start and those inside the range. Earlier movements fold into opening balances for each
 * money account. In-range movements give that account's in and out totals and one running position
 * shared by all accounts.
 */
package ir.talsarex.core.domain.report

import ir.talsarex.core.domain.accounting.Account

/**
 * Builds the [CashFlow] from the money-account movements. The builder splits
 * them into the range, folds the before-range movements into per-account
 * opening balances, and runs a chronological closing position across the
 * whole report.
 */
object CashFlowBuilder {

    /**
     * The money accounts the report shows, in the order they are listed.
     */
    val MONEY_ACCOUNTS: List<Account> = listOf(Account.CASH, Account.BANK, Account.CARD_TERMINAL)

    fun build(
        range: ReportRange,
        movements: List<CashFlowMovement>,
    ): CashFlow {
        // The document-number tie-break fixes the order of movements at the same instant, so the
        // running position is the same on every build.
        val ordered = movements.sortedWith(compareBy({ it.occurredAtUtc }, { it.documentNumber }))
        // Movements after the range are in neither list and affect nothing.
        val before = ordered.filter { it.occurredAtUtc < range.startUtc }
        val inRange = ordered.filter { range.contains(it.occurredAtUtc) }

        // Every money account gets an entry, even with no movement, in the order of
        // `MONEY_ACCOUNTS`.
        val accounts = MONEY_ACCOUNTS.map { account ->
            val opening = before.filter { it.account == account }.sumOf { it.signedRial() }
            val lines = inRange.filter { it.account == account }
            CashFlowAccount(
                account = account,
                openingRial = opening,
                inRial = lines.fold(0L) { sum, movement -> Math.addExact(sum, movement.debitRial) },
                outRial = lines.fold(0L) { sum, movement -> Math.addExact(sum, movement.creditRial) },
            )
        }
        val opening = accounts.sumOf { it.openingRial }

        // A single running position across the whole range, starting from the
        // combined opening balance of all money accounts.
        var position = opening
        // For example, opening 1,000, then a 300 debit gives 1,300, then a 200 credit gives 1,100.
        val lines = inRange.map { movement ->
            position += movement.debitRial - movement.creditRial
            CashFlowLine(
                occurredAtUtc = movement.occurredAtUtc,
                documentNumber = movement.documentNumber,
                sourceType = movement.sourceType,
                account = movement.account,
                description = movement.description,
                partyName = movement.partyName,
                inRial = movement.debitRial,
                outRial = movement.creditRial,
                runningRial = position,
            )
        }

        // Report totals are summed from the lines, not from the per-account entries.
        return CashFlow(
            range = range,
            accounts = accounts,
            lines = lines,
            openingRial = opening,
            inRial = lines.fold(0L) { sum, line -> Math.addExact(sum, line.inRial) },
            outRial = lines.fold(0L) { sum, line -> Math.addExact(sum, line.outRial) },
        )
    }

    /**
     * A debit counts as money in and a credit as money out.
     */
    private fun CashFlowMovement.signedRial(): Long = debitRial - creditRial
}
