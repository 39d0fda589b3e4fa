/*
 * Builds two party reports from journal movements. statement keeps the given movement order,
 * attaches a running debit-minus-credit balance to each line and totals both sides. aging keeps
 * one account's movements up to a cut-off. It replays each party's history oldest first, so later
 * settlements consume the oldest open amounts, and sorts what stays open into age buckets that are
 * then summed report-wide. Math.addExact makes any overflowing sum throw ArithmeticException
 * instead of wrapping.
 */
package ir.talsarex.core.domain.report

import ir.talsarex.core.domain.accounting.Account

object PartyReports {

    /**
     * کاردِکسِ یک طَرَف.
     *
     * مانده به ترتیبِ حَرَکَت‌ها انباشته می‌شود: بِدهکار + و بِستانکار −.
     * جَمعِ بِدهکار و بِستانکار با بَررسیِ سَرریز حِساب می‌شود.
     */
    fun statement(
        partyId: String,
        partyName: String,
        movements: List<PartyMovement>,
    ): PartyStatement {
        var running = 0L
        // Lines follow the input order with no sorting, so runningRial is only meaningful if
        // callers pass movements chronologically; e.g. debit 500 then credit 200 gives running 500
        // then 300.
        val lines = movements.map { m ->
            running += m.debitRial - m.creditRial
            PartyStatementLine(
                occurredAtUtc = m.occurredAtUtc,
                documentNumber = m.documentNumber,
                sourceType = m.sourceType,
                description = m.description,
                debitRial = m.debitRial,
                creditRial = m.creditRial,
                runningRial = running,
            )
        }
        return PartyStatement(
            partyId = partyId,
            partyName = partyName,
            lines = lines,
            totalDebitRial = lines.fold(0L) { acc, line -> Math.addExact(acc, line.debitRial) },
            totalCreditRial = lines.fold(0L) { acc, line -> Math.addExact(acc, line.creditRial) },
        )
    }

    /**
     * گُزارشِ سَنّیدَگی.
     *
     * به شیوهٔ FIFO: هر دَریافت یا پَرداختِ بعدی، از کُهَنه‌ترین فاکتورِ باز
     * کَم می‌خُورَد. پس «کِی چه بَدهیِ زِندَه‌ای داریم» از رُویدادهای خام به
     * دَست می‌آیَد.
     *
     * از [movements] تنها رُویدادهای حِسابِ همان پَهلو که تا [asOfUtc] رُخ
     * داده‌اند به کار می‌روند؛ بَقیه همین‌جا کِنار گُذاشته می‌شوند.
     */
    fun aging(
        side: AgingSide,
        asOfUtc: Long,
        movements: List<PartyAgingMovement>,
    ): AgingReport {
        // Receivable aging reads the RECEIVABLE account and payable aging reads PAYABLE; movements
        // on any other account never reach a row.
        val sourceAccount = if (side == AgingSide.RECEIVABLE) Account.RECEIVABLE else Account.PAYABLE
        val relevant = movements.filter { it.account == sourceAccount && it.occurredAtUtc <= asOfUtc }

        // Each party is aged on its own; a party with nothing left open, such as one fully paid,
        // gets no row. Rows are ordered by largest open total, with ties broken by name.
        val rows = relevant.groupBy { it.partyId }.mapNotNull { (partyId, moves) ->
            val buckets = openBuckets(side, asOfUtc, moves)
            val total = buckets.values.fold(0L) { acc, value -> Math.addExact(acc, value) }
            if (total <= 0) null
            else AgingRow(
                partyId = partyId,
                partyName = moves.first().partyName,
                buckets = buckets,
                totalRial = total,
            )
        }.sortedWith(compareByDescending<AgingRow> { it.totalRial }.thenBy { it.partyName })

        // Every bucket gets an entry even when no row contributes to it.
        val totals = AgeBucket.entries.associateWith { bucket ->
            rows.fold(0L) { acc, row -> Math.addExact(acc, row.buckets[bucket] ?: 0L) }
        }
        return AgingReport(
            side = side,
            asOfUtc = asOfUtc,
            rows = rows,
            totals = totals,
            totalRial = totals.values.fold(0L) { acc, value -> Math.addExact(acc, value) },
        )
    }

    /**
     * مَبلَغ‌های هُنوز‌باز را بر پایهٔ سِنّشان در [asOfUtc] در بازه‌های سِنّی
     * دَسته‌بَندی می‌کُند.
     */
    private fun openBuckets(
        side: AgingSide,
        asOfUtc: Long,
        movements: List<PartyAgingMovement>,
    ): Map<AgeBucket, Long> {
        // Document number breaks ties between movements with the same timestamp, so the FIFO
        // matching is deterministic.
        val orderedItems = movements.sortedWith(compareBy({ it.occurredAtUtc }, { it.documentNumber }))

        val open = ArrayDeque<OpenAmount>()
        for (m in orderedItems) {
            // For payables the roles swap: credits open amounts owed to the party and debits
            // settle them.
            val debit = if (side == AgingSide.RECEIVABLE) m.debitRial else m.creditRial
            var credit = if (side == AgingSide.RECEIVABLE) m.creditRial else m.debitRial
            if (debit > 0) open.addLast(OpenAmount(m.occurredAtUtc, debit))
            // Example: invoices of 100 then 50 followed by a payment of 120 remove the first
            // invoice and leave 30 of the second, still dated at the second invoice.
            while (credit > 0 && open.isNotEmpty()) {
                val oldest = open.first()
                val applied = minOf(oldest.remainingRial, credit)
                oldest.remainingRial -= applied
                credit -= applied
                if (oldest.remainingRial == 0L) open.removeFirst()
            }
            // طَلبِ بیشَتَر: نادیده می‌ماند.
        }

        // Starting every bucket at zero lets getValue below succeed and keeps empty buckets in the
        // result.
        val buckets = AgeBucket.entries.associateWithTo(mutableMapOf()) { 0L }
        for (b in open) {
            val bucket = AgeBucket.of(AgeBucket.ageInDays(b.occurredAtUtc, asOfUtc))
            buckets[bucket] = Math.addExact(buckets.getValue(bucket), b.remainingRial)
        }
        return buckets
    }

    /**
     * remainingRial is mutable so partial settlements shrink the queued amount in place.
     */
    private data class OpenAmount(val occurredAtUtc: Long, var remainingRial: Long)
}
