/*
 * Creates sale invoices, fetches one by id, and lists recent sales, fifty by default.
 */
package ir.talsarex.core.domain.repository

import ir.talsarex.core.common.AppResult
import ir.talsarex.core.domain.invoice.NewSaleInvoice

interface InvoiceRepository {
    suspend fun createSale(invoice: NewSaleInvoice): AppResult<SaleInvoice>
    suspend fun saleById(id: String): SaleInvoice?
    suspend fun recentSales(limit: Int = 50): List<SaleSummary>
}
