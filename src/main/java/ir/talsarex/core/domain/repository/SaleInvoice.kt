/*
 * Holds a recorded sale: header, line amounts, totals, settlement, cost of goods and the id of its
 * journal entry.
 */
package ir.talsarex.core.domain.repository

import ir.talsarex.core.domain.invoice.InvoiceSettlement
import ir.talsarex.core.domain.invoice.SaleLineAmounts
import ir.talsarex.core.domain.invoice.SaleTotals

/**
 * Customer fields are nullable; productNames defaults to empty so callers may omit it.
 */
data class SaleInvoice(
    val id: String,
    val number: Long,
    val fiscalYear: Int,
    val occurredAtUtc: Long,
    val customerPartyId: String?,
    val customerName: String?,
    val lines: List<SaleLineAmounts>,
    val totals: SaleTotals,
    val settlement: InvoiceSettlement,
    val cogsRial: Long,
    val journalEntryId: String,
    val productNames: List<String> = emptyList(),
)
