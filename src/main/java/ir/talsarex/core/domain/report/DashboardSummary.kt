package ir.talsarex.core.domain.report

/** The owner's home-screen figures. */
data class DashboardSummary(
  val todaySalesRial: Long,  // net sales posted today
  val todayInvoiceCount: Int,
  val monthProfitRial: Long,
  val cashAndBankRial: Long,
  val receivableRial: Long,
  val payableRial: Long,
  val lowStockCount: Int,
  val hasAnyDocument: Boolean,
) {
  /** True iff this month shows a loss. */
  val monthIsLoss: Boolean get() = monthProfitRial < 0
}
