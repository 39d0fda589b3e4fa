/*
 * Holds the dashboard's fixed button and dialog labels as composable lambdas stored once in an
 * object, so callers reuse the same instances on every recomposition. Each lambda only reads one
 * string resource and shows it in a Text.
 */
package ir.talsarex.feature.dashboard

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

internal object ComposableSingletons {
  /**
   * The RowScope receiver matches the content slot of Row-based components such as Material 3
   * buttons; the body ignores the scope and only emits the label.
   */
  val exitBackupAndCloseLambda: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.exit_backup_and_close))
  }

  val exitCloseOnlyLambda: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.exit_close_only))
  }

  val exitCancelLambda: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.exit_cancel))
  }

  /**
   * Unlike the button labels, this and the passphrase label take no receiver, so they fit plain
   * composable slots such as a dialog's title or text.
   */
  val exitBackupTitleLambda: @Composable () -> Unit = {
    Text(stringResource(R.string.exit_backup_title))
  }

  val exitBackupPassphraseLambda: @Composable () -> Unit = {
    Text(stringResource(R.string.exit_backup_passphrase))
  }

  val dashboardExpiryActionLambda: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.dashboard_expiry_action))
  }

  val dashboardBackupActionLambda: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.dashboard_backup_action))
  }

  val dashboardLowStockActionLambda: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.dashboard_low_stock_action))
  }

  val dashboardEmptyActionLambda: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.dashboard_empty_action))
  }

  val dashboardAddProductLambda: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.dashboard_add_product))
  }

  val dashboardRetryLambda: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.dashboard_retry))
  }
}
