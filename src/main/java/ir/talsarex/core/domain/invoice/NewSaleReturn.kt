package ir.talsarex.core.domain.invoice

/**
 * Input for a sale return. [saleInvoiceId] links back to the original sale;
 * [lines] are the items coming back.
 */
data class NewSaleReturn(
    val id: String,
    val occurredAtUtc: Long,
    val saleInvoiceId: String,
    val lines: List<SaleReturnLineInput>,
    val createdBy: String? = null
)
