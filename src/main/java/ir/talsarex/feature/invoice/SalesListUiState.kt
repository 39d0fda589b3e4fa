package ir.talsarex.feature.invoice

import ir.talsarex.core.domain.repository.SaleSummary

/** The "past invoices" list's screen state. */
data class SalesListUiState(
    val loading: Boolean = true,
    val failed: Boolean = false,
    val sales: List<SaleSummary> = emptyList(),
)
