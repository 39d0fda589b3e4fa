package ir.talsarex.feature.dashboard

import ir.talsarex.core.domain.product.Product
import ir.talsarex.core.domain.report.DashboardSummary
import ir.talsarex.core.domain.repository.SaleSummary

/** Full Compose UI state for the dashboard screen. */
data class DashboardUiState(
    val loading: Boolean = true,
    val failed: Boolean = false,
    val summary: DashboardSummary? = null,
    val recentSales: List<SaleSummary> = emptyList(),
    val todayUtc: Long = 0L,
    val backupDue: Boolean = false,
    val isSeller: Boolean = false,
    val expiringProducts: List<Product> = emptyList(),
    val expiryWarningDays: Int = 30,
    val exitDialogOpen: Boolean = false,
    val exitAlways: Boolean = false,
    val exitPassphrase: String = "",
    val exitBusy: Boolean = false,
    val exitPassphraseError: Boolean = false,
)
