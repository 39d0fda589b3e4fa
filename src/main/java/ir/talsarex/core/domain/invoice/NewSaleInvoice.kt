package ir.talsarex.core.domain.invoice

/** Input for a new sale invoice. */
data class NewSaleInvoice(
    val id: String,
    val occurredAtUtc: Long,
    val customerPartyId: String? = null,
    val lines: List<SaleLineInput>,
    val invoiceDiscountRial: Long = 0L,  // whole-invoice discount
    val settlement: InvoiceSettlement,
    val createdBy: String? = null
)
