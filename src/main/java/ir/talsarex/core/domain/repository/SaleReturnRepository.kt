package ir.talsarex.core.domain.repository

import ir.talsarex.core.common.AppResult
import ir.talsarex.core.domain.invoice.NewSaleReturn
import ir.talsarex.core.domain.invoice.SaleReturn

/** Recording a sales return. */
interface SaleReturnRepository {

    /** Recent sales an operator may pick from to return. */
    suspend fun recentSales(limit: Int = 20): List<SaleSummary>

    /** Lines of [saleInvoiceId] with how much is still returnable. */
    suspend fun returnableLines(saleInvoiceId: String): List<ReturnableSaleLine>

    /** Record the return. */
    suspend fun createReturn(request: NewSaleReturn): AppResult<SaleReturn>
}
