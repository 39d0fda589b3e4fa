/*
 * Keeps the button labels of the license status views as RowScope composable lambdas, each showing
 * one localized Text from a string resource, created once in this object and reused across
 * recompositions.
 */
package ir.talsarex.app.ui.license

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import ir.talsarex.app.R

// Shared composable lambdas of the license status views that capture nothing.
object ComposableSingletonsLicenseStatus {
  internal val `lambda$_628353335`: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(R.string.license_notice_open))
  }

  internal val `lambda$1591955570`: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(R.string.license_notice_hide))
  }

  /**
   * Renders the same notice-open string as the first lambda, as a separate instance with identical
   * output.
   */
  internal val `lambda$1532372231`: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(R.string.license_notice_open))
  }

  internal val `lambda$1627045722`: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(R.string.license_back))
  }
}
