package ir.talsarex.feature.invoice

import ir.talsarex.core.domain.repository.SaleInvoice

/** What the invoice detail screen renders. */
internal data class InvoiceDetailUiState(
    val loading: Boolean = true,
    val invoice: SaleInvoice? = null,
    /** There is no sale to show: the id was empty or the sale could not be loaded. */
    val missing: Boolean = false,
)
