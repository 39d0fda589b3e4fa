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
  internal val noticeOpen: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(R.string.license_notice_open))
  }

  internal val noticeHide: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(R.string.license_notice_hide))
  }

  /**
   * Renders the same notice-open string as the first lambda, as a separate instance with identical
   * output.
   */
  internal val noticeOpenInReadOnlyCard: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(R.string.license_notice_open))
  }

  internal val back: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(R.string.license_back))
  }
}
