/*
 * Creates purchase invoices and reads them by id or as recent summaries, twenty by default. It
 * also handles returns: returnableLines lists what a given invoice still allows back, and
 * createReturn records the return.
 */
package ir.talsarex.core.domain.repository

import ir.talsarex.core.common.AppResult
import ir.talsarex.core.domain.purchase.NewPurchaseInvoice
import ir.talsarex.core.domain.purchase.NewPurchaseReturn
import ir.talsarex.core.domain.purchase.PurchaseInvoice
import ir.talsarex.core.domain.purchase.PurchaseReturn

interface PurchaseRepository {
    suspend fun create(invoice: NewPurchaseInvoice): AppResult<PurchaseInvoice>
    suspend fun byId(id: String): PurchaseInvoice?
    suspend fun recent(limit: Int = 20): List<PurchaseSummary>

    /** Lines of a purchase invoice that can still be returned. */
    suspend fun returnableLines(purchaseInvoiceId: String): List<ReturnablePurchaseLine>
    /**
     * Returns AppResult, so a return request the implementation rejects comes back as a failure
     * value.
     */
    suspend fun createReturn(request: NewPurchaseReturn): AppResult<PurchaseReturn>
}
