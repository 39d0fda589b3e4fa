/*
 * Builds the app's single navigation graph, in which every screen is a string route in one NavHost
 * that starts on the dashboard. Screens never hold the controller; they receive lambdas that
 * either navigate to a route or pop the back stack. A license-status view model is obtained here
 * and asked once, when the host enters composition, to refresh from the server if due. Routes that
 * record or change data are wrapped in RequireWriteAccess, which gets the shared license shortcut
 * and back action. Browsing routes such as products, sales, reports and the settings pages open
 * directly.
 */
package ir.talsarex.app.ui

import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import ir.talsarex.app.ui.backup.BackupScreen
import ir.talsarex.app.ui.license.LicenseNoticeBar
import ir.talsarex.app.ui.license.LicenseScreen
import ir.talsarex.app.ui.license.LicenseStatusViewModel
import ir.talsarex.app.ui.license.RequireWriteAccess
import ir.talsarex.app.ui.license.rememberCanWrite
import ir.talsarex.app.ui.lock.LockSetupScreen
import ir.talsarex.app.ui.settings.RoleScreen
import ir.talsarex.feature.dashboard.DashboardScreen
import ir.talsarex.feature.dashboard.DashboardViewModel
import ir.talsarex.feature.fiscal.YearClosingScreen
import ir.talsarex.feature.invoice.InvoiceDetailScreen
import ir.talsarex.feature.invoice.InvoiceScreen
import ir.talsarex.feature.invoice.SaleReturnScreen
import ir.talsarex.feature.invoice.SalesListScreen
import ir.talsarex.feature.invoice.TaxRateScreen
import ir.talsarex.feature.party.PartyScreen
import ir.talsarex.feature.party.PartyStatementScreen
import ir.talsarex.feature.payment.CashCountScreen
import ir.talsarex.feature.payment.ExpenseScreen
import ir.talsarex.feature.payment.PaymentScreen
import ir.talsarex.feature.payment.TransferScreen
import ir.talsarex.feature.products.ProductListScreen
import ir.talsarex.feature.products.WastageScreen
import ir.talsarex.feature.purchase.PurchaseReturnScreen
import ir.talsarex.feature.purchase.PurchaseScreen
import ir.talsarex.feature.reports.AccountLedgerScreen
import ir.talsarex.feature.reports.ReportsScreen

@Composable
fun AppNavHost() {
    // rememberNavController keeps the same controller across recompositions, so the back stack
    // survives redraws of this host, and every lambda below closes over that one instance.
    val nav = rememberNavController()

    val ledgerVm: LicenseStatusViewModel = hiltViewModel()
    // LaunchedEffect keyed on Unit runs once when AppNavHost enters composition, not on every
    // recomposition, so moving between screens does not repeat the server check.
    LaunchedEffect(Unit) { ledgerVm.refreshFromServerIfDue() }
    // Shared by the notice bar, the dashboard's license button and every RequireWriteAccess gate,
    // so all license prompts lead to the same route.
    val toLicense: () -> Unit = { nav.navigate("settings/license") }

    // One back action reused by most screens; it returns to whichever route navigated here. For
    // example, the tax-rate screen pops back to the invoice screen that opened it.
    val back: () -> Unit = { nav.popBackStack() }

    NavHost(navController = nav, startDestination = "dashboard") {
        composable("dashboard") {
            // LocalActivity.current may be null, hence the safe call in onExit. Exiting finishes
            // the activity rather than popping, because the dashboard is the root of the graph.
            val activity = LocalActivity.current
            // The figures, reminders and role are read in load: read them again whenever the
            // dashboard shows again, e.g. back from the role or backup screen.
            val dashboard: DashboardViewModel = hiltViewModel()
            LifecycleEventEffect(Lifecycle.Event.ON_RESUME) { dashboard.load() }
            Column(Modifier.fillMaxSize()) {
                LicenseNoticeBar(onOpen = toLicense)
                // weight(1f) gives the dashboard all the height left after the notice bar, so the
                // bar stays pinned on top instead of pushing the dashboard's content off screen.
                Box(Modifier.weight(1f)) {
                    DashboardScreen(
                        onExit = { activity?.finish() },
                        onOpenProducts = { nav.navigate("products") },
                        onOpenParties = { nav.navigate("party") },
                        onNewSale = { nav.navigate("invoice/new") },
                        onNewPurchase = { nav.navigate("purchase/new") },
                        onNewPurchaseReturn = { nav.navigate("purchase/return") },
                        onNewSaleReturn = { nav.navigate("invoice/return") },
                        onOpenSales = { nav.navigate("sales") },
                        onOpenAppLock = { nav.navigate("settings/app-lock") },
                        onOpenBackup = { nav.navigate("settings/backup") },
                        onOpenYear = { nav.navigate("settings/year") },
                        onOpenReports = { nav.navigate("reports") },
                        onPayment = { nav.navigate("payment") },
                        onOpenExpense = { nav.navigate("expense") },
                        onOpenTransfer = { nav.navigate("money") },
                        onOpenSaleDetail = { saleId -> nav.navigate(Routes.invoiceDetail(saleId)) },
                        onOpenRole = { nav.navigate("settings/role") },
                        onOpenWastage = { nav.navigate("stock/waste") },
                        onOpenCashCount = { nav.navigate("money/count") },
                        onOpenLicense = toLicense,
                        viewModel = dashboard,
                    )
                }
            }
        }
        composable("products") {
            ProductListScreen()
        }
        composable("party") {
            // The party list is not gated. It receives a write flag instead, so listing parties
            // and opening statements stays available while editing follows canWrite.
            val canWrite = rememberCanWrite()
            PartyScreen(
                onOpenStatement = { partyId -> nav.navigate(Routes.partyStatement(partyId)) },
                canWrite = canWrite,
            )
        }
        // partyId is declared as a string argument so the path segment is stored in this entry's
        // arguments; the screen takes no id parameter here. Whatever Routes.partyStatement builds
        // has to match this pattern, or navigate finds no destination and throws.
        composable(
            route = "party/{partyId}/statement",
            arguments = listOf(navArgument("partyId") { type = NavType.StringType }),
        ) {
            PartyStatementScreen(
                onBack = back,
                onPayment = { partyId -> nav.navigate(Routes.partyPayment(partyId)) },
            )
        }
        // Reuses the same PaymentScreen as the plain payment route, but it is reached from a party
        // statement with the party in the path. The gate decides before the screen is built.
        composable(
            route = "party/{partyId}/payment",
            arguments = listOf(navArgument("partyId") { type = NavType.StringType }),
        ) {
            RequireWriteAccess(onOpenLicense = toLicense, onBack = back) {
                PaymentScreen(onBack = back)
            }
        }
        composable("invoice/new") {
            RequireWriteAccess(onOpenLicense = toLicense, onBack = back) {
                // Tax-rate editing opens on top of the unfinished invoice and passes through its
                // own gate; popping it returns to the invoice.
                InvoiceScreen(
                    onBack = back,
                    onOpenTaxRate = { nav.navigate("settings/tax-rate") },
                )
            }
        }
        composable("sales") {
            SalesListScreen(
                onBack = back,
                onOpenSale = { saleId -> nav.navigate(Routes.invoiceDetail(saleId)) },
            )
        }
        // Reached both from the dashboard's recent sale and from the sales list, in each case
        // through Routes.invoiceDetail, which must produce a sales/{saleId} path.
        composable(
            route = "sales/{saleId}",
            arguments = listOf(navArgument("saleId") { type = NavType.StringType }),
        ) {
            InvoiceDetailScreen(onBack = { nav.popBackStack() })
        }
        composable("purchase/new") {
            RequireWriteAccess(onOpenLicense = toLicense, onBack = back) {
                PurchaseScreen(onBack = back)
            }
        }
        composable("purchase/return") {
            RequireWriteAccess(onOpenLicense = toLicense, onBack = back) {
                PurchaseReturnScreen(onBack = back)
            }
        }
        composable("invoice/return") {
            RequireWriteAccess(onOpenLicense = toLicense, onBack = back) {
                SaleReturnScreen(onBack = back)
            }
        }
        composable("reports") {
            // An account is opened by its code together with the fiscal year chosen in the reports
            // screen. The two values become the code and year segments of the ledger route below.
            ReportsScreen(
                onBack = back,
                onOpenAccount = { account, fiscalYear ->
                    nav.navigate(Routes.accountLedger(account.code, fiscalYear))
                },
            )
        }
        // year is declared IntType, so that segment must parse as an integer for the route to
        // match. code is kept as a plain string.
        composable(
            route = "reports/account/{code}/{year}",
            arguments = listOf(
                navArgument("code") { type = NavType.StringType },
                navArgument("year") { type = NavType.IntType },
            ),
        ) {
            AccountLedgerScreen(onBack = back)
        }
        composable("payment") {
            RequireWriteAccess(onOpenLicense = toLicense, onBack = back) {
                PaymentScreen(onBack = back)
            }
        }
        composable("expense") {
            RequireWriteAccess(onOpenLicense = toLicense, onBack = back) {
                ExpenseScreen(onBack = back)
            }
        }
        composable("stock/waste") {
            RequireWriteAccess(onOpenLicense = toLicense, onBack = back) {
                WastageScreen(onBack = back)
            }
        }
        composable("money/count") {
            RequireWriteAccess(onOpenLicense = toLicense, onBack = back) {
                CashCountScreen(onBack = back)
            }
        }
        composable("money") {
            RequireWriteAccess(onOpenLicense = toLicense, onBack = back) {
                TransferScreen(onBack = back)
            }
        }
        composable("settings/year") {
            RequireWriteAccess(onOpenLicense = toLicense, onBack = back) {
                YearClosingScreen(onBack = back)
            }
        }
        composable("settings/tax-rate") {
            RequireWriteAccess(onOpenLicense = toLicense, onBack = back) {
                TaxRateScreen(onBack = { nav.popBackStack() })
            }
        }
        // The lock, role, backup and license settings are not gated, so they can be reached
        // whatever the write access. The license screen in particular has to stay open, because
        // every gate points to it.
        composable("settings/app-lock") {
            LockSetupScreen(onClose = back)
        }
        composable("settings/role") {
            RoleScreen(onClose = back)
        }
        composable("settings/backup") {
            BackupScreen(onClose = back)
        }
        composable("settings/license") {
            LicenseScreen(onClose = back)
        }
    }
}
